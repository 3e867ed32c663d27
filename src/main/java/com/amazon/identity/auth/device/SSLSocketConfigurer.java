package com.amazon.identity.auth.device;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * Configures the TLS sockets the sign-in library opens: only TLS 1.2 and 1.3 are enabled, of the
 * protocols the socket supports.
 */
public final class SSLSocketConfigurer {
    private SSLSocketConfigurer() {
    }

    public static void configure(final Socket socket) {
        if (socket instanceof SSLSocket) {
            final SSLSocket sslSocket = (SSLSocket) socket;
            final List<String> protocols = new ArrayList<>();
            for (final String protocol : sslSocket.getSupportedProtocols()) {
                if ("TLSv1.2".equals(protocol) || "TLSv1.3".equals(protocol)) {
                    protocols.add(protocol);
                }
            }
            if (!protocols.isEmpty()) {
                sslSocket.setEnabledProtocols(protocols.toArray(new String[0]));
            }
        }
    }
}
