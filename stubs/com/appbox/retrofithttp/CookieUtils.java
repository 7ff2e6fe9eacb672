/* Stand-in for the app's HTTP library (see RetrofitHttpManager): the cookies sent with each request. */
package com.appbox.retrofithttp;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CookieUtils {
    private static final Map<String, String> cookies = new ConcurrentHashMap<>();

    public static void addCookie(String name, String value) {
        cookies.put(name, value);
    }

    static String header() {
        StringBuilder header = new StringBuilder();
        for (Map.Entry<String, String> cookie : cookies.entrySet()) {
            header.append(header.length() == 0 ? "" : "; ").append(cookie.getKey()).append('=').append(cookie.getValue());
        }
        return header.toString();
    }
}
