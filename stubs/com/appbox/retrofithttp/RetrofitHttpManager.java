/*
 * Stand-in for the app's HTTP library, which can't be had here: a form POST over HttpURLConnection on a
 * background thread, with the cookies of CookieUtils; the body, or an ApiException, goes to the callback on
 * the main thread. The system property api.example.url (scheme://host:port) points https://api.example elsewhere.
 */
package com.appbox.retrofithttp;

import android.os.Handler;
import android.os.Looper;

import com.appbox.retrofithttp.callback.SimpleCallBack;
import com.appbox.retrofithttp.exception.ApiException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class RetrofitHttpManager {
    private final String url;
    private Map<String, String> params = new HashMap<>();

    private RetrofitHttpManager(String url) {
        this.url = url;
    }

    public static RetrofitHttpManager post(String url) {
        return new RetrofitHttpManager(url);
    }

    public RetrofitHttpManager params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> void execute(SimpleCallBack<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                String body = send();
                main.post(() -> callback.onSuccess((T) body));
            } catch (IOException e) {
                main.post(() -> callback.onError(new ApiException(e)));
            }
        }).start();
    }

    private String send() throws IOException {
        String base = System.getProperty("api.example.url", "https://api.example");
        HttpURLConnection connection = (HttpURLConnection) new URL(url.replace("https://api.example/", base + "/")).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setRequestProperty("Cookie", CookieUtils.header());
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.toString().getBytes(StandardCharsets.UTF_8));
        }
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
