// Stand-in for the app's HTTP API server: a small working replacement, with its data in seed.json.
// POST /<call> with a JSON body answers {success, message, data, maintenance}; calls as a user carry
// the token of its log-in. Start: apiserver.ApiServer <port>, or new ApiServer().start(0) in a test.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ApiServer {
    static final int PAGE_SIZE = 10;

    public final JsonObject data;
    final Map<String, Integer> tokens = new HashMap<>();
    HttpServer http;

    public ApiServer() {
        data = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public static void main(String[] args) throws IOException {
        new ApiServer().start(Integer.parseInt(args[0]));
    }

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try {
                    JsonObject params = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
                    JsonObject answer;
                    synchronized (ApiServer.this) {
                        answer = answer(exchange.getRequestURI().getPath().substring(1), params);
                        answer.add("maintenance", data.get("maintenance"));
                    }
                    body = answer.toString().getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(200, body.length);
                } catch (RuntimeException e) {
                    body = e.toString().getBytes(StandardCharsets.UTF_8);
                    exchange.sendResponseHeaders(400, body.length);
                }
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        http.start();
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    JsonObject answer(String call, JsonObject params) {
        switch (call) {
            case "login":
                for (JsonElement user : users()) {
                    if (params.get("email").equals(user.getAsJsonObject().get("email"))
                            && params.get("password").equals(user.getAsJsonObject().get("password"))) {
                        return ok(tokenReg(user.getAsJsonObject()));
                    }
                }
                return error("Wrong e-mail or password.");
            case "registerWithFacebook":
                for (JsonElement user : users()) {
                    if (params.get("facebookToken").equals(user.getAsJsonObject().get("facebookToken"))) {
                        return ok(tokenReg(user.getAsJsonObject()));
                    }
                }
                JsonObject user = new JsonObject();
                int userId = 0;
                for (JsonElement other : users()) {
                    userId = Math.max(userId, other.getAsJsonObject().get("userId").getAsInt());
                }
                user.addProperty("userId", userId + 1);
                user.addProperty("name", "New member");
                user.addProperty("sex", params.get("sex").getAsInt() == 2 ? 2 : 1);
                user.add("facebookToken", params.get("facebookToken"));
                users().add(user);
                return ok(tokenReg(user));
            case "infoTexts":
                return ok(data.get("info"));
            case "userInfo": {
                JsonObject found = user(params.get("userId").getAsInt());
                return found == null ? error("No such user.") : ok(profile(found));
            }
            case "members": {
                JsonArray found = new JsonArray();
                for (JsonElement member : users()) {
                    int sex = params.get("sex").getAsInt();
                    if ((sex == 0 || sex == member.getAsJsonObject().get("sex").getAsInt()) && !isTrue(member.getAsJsonObject(), "deleted")) {
                        found.add(profile(member.getAsJsonObject()));
                    }
                }
                return ok(page(found, params));
            }
        }

        JsonObject me = params.has("token") && tokens.containsKey(params.get("token").getAsString())
                ? user(tokens.get(params.get("token").getAsString())) : null;
        if (me == null) {
            return error("Please log in.");
        }
        int myId = me.get("userId").getAsInt();
        switch (call) {
            case "chatInfo": {
                JsonObject info = new JsonObject();
                info.addProperty("isSeen", false);
                for (JsonElement element : data.getAsJsonArray("conversations")) {
                    JsonObject conversation = element.getAsJsonObject();
                    if (conversation.get("owner").getAsInt() == myId && conversation.get("userId").getAsString().equals(params.get("userId").getAsString())
                            && isTrue(conversation, "seen")) {
                        info.addProperty("isSeen", true);
                    }
                }
                return ok(info);
            }
            case "undeleteAccount":
                me.addProperty("deleted", false);
                return ok(profile(me));
            case "conversations": {
                JsonArray found = new JsonArray();
                for (JsonElement conversation : data.getAsJsonArray("conversations")) {
                    if (conversation.getAsJsonObject().get("owner").getAsInt() == myId && conversation.getAsJsonObject().get("type").equals(params.get("type"))) {
                        found.add(conversation);
                    }
                }
                return ok(page(found, params));
            }
            case "googlePlayReceipt": {
                String sku = params.get("sku").getAsString();
                boolean vip = sku.startsWith("subscriptionvip");
                int months = new int[]{0, 1, 3, 6, 12}[sku.charAt(sku.length() - 1) - '0'];
                me.addProperty("vip", vip);
                me.addProperty("premium", !vip);
                me.addProperty("level", vip ? 2 : 1);
                me.addProperty("membershipExpire", String.valueOf(System.currentTimeMillis() / 1000 + months * 30L * 24 * 3600));
                return ok(profile(me));
            }
        }
        return error("Unknown call " + call + ".");
    }

    /** The page asked for of the items whose name holds the search text. */
    static JsonArray page(JsonArray items, JsonObject params) {
        JsonArray page = new JsonArray();
        int skip = (params.get("page").getAsInt() - 1) * PAGE_SIZE;
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("name").getAsString().toLowerCase().contains(params.get("search").getAsString().toLowerCase())
                    && skip-- <= 0 && page.size() < PAGE_SIZE) {
                page.add(item);
            }
        }
        return page;
    }

    JsonArray users() {
        return data.getAsJsonArray("users");
    }

    JsonObject user(int userId) {
        for (JsonElement user : users()) {
            if (user.getAsJsonObject().get("userId").getAsInt() == userId) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    static boolean isTrue(JsonObject object, String field) {
        return object.has(field) && object.get(field).getAsBoolean();
    }

    static JsonObject profile(JsonObject user) {
        JsonObject profile = user.deepCopy();
        profile.remove("email");
        profile.remove("password");
        profile.remove("facebookToken");
        return profile;
    }

    JsonObject tokenReg(JsonObject user) {
        String token = UUID.randomUUID().toString();
        tokens.put(token, user.get("userId").getAsInt());
        JsonObject tokenReg = new JsonObject();
        tokenReg.add("userId", user.get("userId"));
        tokenReg.addProperty("token", token);
        tokenReg.add("userProfile", profile(user));
        return tokenReg;
    }

    static JsonObject ok(JsonElement result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.add("data", result);
        return answer;
    }

    static JsonObject error(String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", false);
        answer.addProperty("message", message);
        return answer;
    }
}
