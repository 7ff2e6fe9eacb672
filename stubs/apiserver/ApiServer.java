/*
 * Stand-in for the app's API server, which can't be had here: a small HTTP server for the four paths the app
 * posts to, over the accounts and rewards of accounts.json beside it. An account's "yid" is an open session.
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {
    private final HttpServer server;
    private final JSONArray accounts;
    private final JSONObject rewards;
    private final Map<String, JSONObject> sessions = new HashMap<>();

    /** Starts the server on 127.0.0.1 at a free port. */
    public ApiServer() throws IOException, JSONException {
        try (InputStream in = ApiServer.class.getResourceAsStream("accounts.json")) {
            JSONObject file = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            accounts = file.getJSONArray("accounts");
            rewards = file.getJSONObject("rewards");
        }
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (account.has("yid")) {
                sessions.put(account.getString("yid"), account);
            }
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            String[] parts = pair.split("=", 2);
            if (parts.length == 2) {
                form.put(URLDecoder.decode(parts[0], "UTF-8"), URLDecoder.decode(parts[1], "UTF-8"));
            }
        }
        String cookie = exchange.getRequestHeaders().getFirst("Cookie");
        JSONObject account = null;
        for (String pair : cookie == null ? new String[0] : cookie.split(";\\s*")) {
            if (pair.startsWith("yid=")) {
                account = sessions.get(pair.substring(4));
            }
        }
        byte[] reply;
        try {
            switch (exchange.getRequestURI().getPath()) {
                case "/user/login/tourists_bind_wechat_submit":
                    reply = bind("unionid", form.get("unionid"));
                    break;
                case "/user/login/tourists_bind_phone_submit":
                    reply = bind("phone_number", form.get("phone_number"));
                    break;
                case "/user/info":
                    reply = account == null ? refuse("未登录") : answer(new JSONObject()
                            .put("user_name", account.getString("user_name"))
                            .put("head_url", account.optString("head_url"))
                            .put("coin", account.getInt("coin"))
                            .put("cash", account.getString("cash"))
                            .put("server_time", System.currentTimeMillis()));
                    break;
                case "/user/reward":
                    reply = reward(account, form.get("reward_id"));
                    break;
                default:
                    exchange.sendResponseHeaders(404, -1);
                    return;
            }
        } catch (JSONException e) {
            throw new IOException(e);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, reply.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply);
        }
    }

    /** Opens a new session for the account whose key has the value. */
    private byte[] bind(String key, String value) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            JSONObject account = accounts.getJSONObject(i);
            if (value != null && value.equals(account.optString(key, null))) {
                String yid = UUID.randomUUID().toString();
                sessions.put(yid, account);
                return answer(new JSONObject().put("yid", yid)
                        .put("user_name", account.getString("user_name"))
                        .put("user_id", account.getString("user_id")));
            }
        }
        return refuse("账号不存在");
    }

    private byte[] reward(JSONObject account, String rewardId) throws JSONException {
        if (account == null || rewardId == null || !rewards.has(rewardId)) {
            return refuse("无效的奖励");
        }
        account.put("coin", account.getInt("coin") + rewards.getInt(rewardId));
        return answer(new JSONObject().put("coin", account.getInt("coin")));
    }

    private static byte[] answer(JSONObject data) throws JSONException {
        return new JSONObject().put("code", 1).put("data", data).toString().getBytes(StandardCharsets.UTF_8);
    }

    private static byte[] refuse(String msg) throws JSONException {
        return new JSONObject().put("code", 0).put("msg", msg).toString().getBytes(StandardCharsets.UTF_8);
    }
}
