package com.jalrovex.sandeep.CMPS;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a web service answer. The callers strip its XML wrapper and parse the JSON inside.
 */
public class JsonParser {

    /**
     * Returns the body of an HTTP GET of the url. An unreachable server or an error status
     * throws, and each caller turns that into its error text.
     */
    public String getJSON(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
