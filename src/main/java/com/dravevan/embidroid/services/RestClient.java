package com.dravevan.embidroid.services;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends the added name/value pairs form-encoded (application/x-www-form-urlencoded) to one URL and
 * keeps the response body. getResponse() stays null when Execute failed.
 */
public class RestClient {

    public enum RequestMethod {
        POST
    }

    private final String url;
    private final List<String[]> params = new ArrayList<String[]>();
    private String response;

    /** The context is not needed for the request itself. */
    public RestClient(String url, Context context) {
        this.url = url;
    }

    public void AddParam(String name, String value) {
        params.add(new String[]{name, value});
    }

    public String getResponse() {
        return response;
    }

    /**
     * Throws IOException when the host cannot be reached or answers with an error status.
     */
    public void Execute(RequestMethod method) throws IOException {
        StringBuilder body = new StringBuilder();
        for (String[] param : params) {
            if (body.length() > 0) {
                body.append('&');
            }
            // A null value (e.g. embiDeviceVersion, which nothing sets) is sent empty.
            body.append(URLEncoder.encode(param[0], "UTF-8")).append('=')
                    .append(URLEncoder.encode(param[1] == null ? "" : param[1], "UTF-8"));
        }
        byte[] bytes = body.toString().getBytes("UTF-8");

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method.name());
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            connection.setFixedLengthStreamingMode(bytes.length);
            OutputStream out = connection.getOutputStream();
            out.write(bytes);
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream received = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                received.write(buffer, 0, n);
            }
            in.close();
            response = received.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
