// Part of the stand-in servers in stubs/services (servers that can't be had here).
package services;

import android.util.Log;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URI;

/** Opens the HTTP server of a stand-in on this machine. */
final class LocalServers {
    private LocalServers() {
    }

    /** A server on the port of the URL's localhost address, or null when that port is already served. */
    static HttpServer create(String url, String tag) throws IOException {
        try {
            return HttpServer.create(new InetSocketAddress("localhost", URI.create(url).getPort()), 0);
        } catch (BindException e) {
            Log.i(tag, url + " is already served");
            return null;
        }
    }
}
