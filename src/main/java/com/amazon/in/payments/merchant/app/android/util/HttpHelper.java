package com.amazon.in.payments.merchant.app.android.util;

import android.content.Context;

import com.amazon.artnative.weblab.internal.Streams;
import com.amazon.in.payments.merchant.app.android.authentication.AccountManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Calls the merchant backend as the signed-in merchant.
 */
public class HttpHelper {
    private final AccountManager accountManager;

    public HttpHelper(Context context) {
        accountManager = new AccountManager(context);
    }

    /**
     * Sends the request with the signed-in account's cookies and returns the response body.
     *
     * @throws IOException when the request fails or answers another status than expectedStatus
     */
    public String makeAuthenticatedRequest(String url, String method, int expectedStatus) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            connection.setRequestProperty("Cookie", accountManager.getCookieString());
            int status = connection.getResponseCode();
            if (status != expectedStatus) {
                throw new IOException(method + " " + url + " answered " + status + " instead of " + expectedStatus);
            }
            try (InputStream input = connection.getInputStream()) {
                return new String(Streams.readAll(input), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
