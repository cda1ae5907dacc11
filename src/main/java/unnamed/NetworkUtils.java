package unnamed;

import android.content.Context;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NetworkUtils {
    private static final int TIMEOUT_MS = 5000;

    private NetworkUtils() {
    }

    /** True when the URL answers a HEAD request with a status below 400. */
    public static boolean isUrlAvailable(Context context, String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("HEAD");
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            return connection.getResponseCode() < 400;
        } finally {
            connection.disconnect();
        }
    }
}
