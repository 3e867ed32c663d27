/*
 * Drains an InputStream into a byte array, reading up to 1024 bytes at a time; the caller's stream
 * stays open.
 */
package com.amazon.artnative.weblab.internal;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class Streams {
    public static byte[] readAll(InputStream stream) throws IOException {
        try (final ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            final byte[] buffer = new byte[1024];
            while (true) {
                final int read = stream.read(buffer);
                // A read of 0 bytes does not end the loop; only a negative count stops it.
                if (read < 0) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            return outputStream.toByteArray();
        }
    }
}
