// Stand-in for the app's HTTP API server, working on the data of seed.json: POST /<call> with a JSON
// body answers {success, message, data, maintenance}. Tests and LaunchApp start it.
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
    public final JsonObject data = JsonParser.parseReader(new InputStreamReader(ApiServer.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    final Map<String, JsonObject> tokens = new HashMap<>();
    HttpServer http;

    public int start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String body;
                try {
                    synchronized (ApiServer.this) {
                        JsonObject answer = answer(exchange.getRequestURI().getPath().substring(1),
                                JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject());
                        answer.add("maintenance", data.get("maintenance"));
                        body = answer.toString();
                    }
                } catch (RuntimeException e) {
                    status = 400;
                    body = e.toString();
                }
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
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
        JsonArray users = data.getAsJsonArray("users");
        JsonArray found = new JsonArray();
        switch (call) {
            case "login":
            case "registerWithFacebook":
                for (JsonElement user : users) {
                    JsonObject u = user.getAsJsonObject();
                    if (call.equals("login") ? params.get("email").equals(u.get("email")) && params.get("password").equals(u.get("password"))
                            : params.get("facebookToken").equals(u.get("facebookToken"))) {
                        return ok(tokenReg(u));
                    }
                }
                if (call.equals("login")) {
                    return error("Wrong e-mail or password.");
                }
                JsonObject user = new JsonObject();
                user.addProperty("userId", 1156789 + users.size());
                user.addProperty("name", "New member");
                user.addProperty("sex", params.get("sex").getAsInt() == 2 ? 2 : 1);
                user.add("facebookToken", params.get("facebookToken"));
                users.add(user);
                return ok(tokenReg(user));
            case "infoTexts":
                return ok(data.get("info"));
            case "userInfo":
            case "members":
                for (JsonElement member : users) {
                    JsonObject u = member.getAsJsonObject();
                    int sex = params.has("sex") ? params.get("sex").getAsInt() : 0;
                    if (call.equals("members") ? (sex == 0 || sex == u.get("sex").getAsInt()) && !isTrue(u, "deleted") : u.get("userId").equals(params.get("userId"))) {
                        found.add(profile(u));
                    }
                }
                return call.equals("members") ? ok(page(found, params)) : found.size() == 0 ? error("No such user.") : ok(found.get(0));
        }

        JsonObject me = params.has("token") ? tokens.get(params.get("token").getAsString()) : null;
        if (me == null) {
            return error("Please log in.");
        }
        switch (call) {
            case "undeleteAccount":
                me.addProperty("deleted", false);
                return ok(profile(me));
            case "googlePlayReceipt":
                String sku = params.get("sku").getAsString();
                boolean vip = sku.startsWith("subscriptionvip");
                int months = new int[]{0, 1, 3, 6, 12}[sku.charAt(sku.length() - 1) - '0'];
                me.addProperty("vip", vip);
                me.addProperty("premium", !vip);
                me.addProperty("level", vip ? 2 : 1);
                me.addProperty("membershipExpire", String.valueOf(System.currentTimeMillis() / 1000 + months * 30L * 24 * 3600));
                return ok(profile(me));
            case "chatInfo":
            case "conversations":
                boolean seen = false;
                for (JsonElement element : data.getAsJsonArray("conversations")) {
                    JsonObject conversation = element.getAsJsonObject();
                    if (conversation.get("owner").equals(me.get("userId"))) {
                        if (call.equals("chatInfo") && conversation.get("userId").getAsString().equals(params.get("userId").getAsString())) {
                            seen |= isTrue(conversation, "seen");
                        } else if (conversation.get("type").equals(params.get("type"))) {
                            found.add(conversation);
                        }
                    }
                }
                JsonObject chatInfo = new JsonObject();
                chatInfo.addProperty("isSeen", seen);
                return ok(call.equals("chatInfo") ? chatInfo : page(found, params));
        }
        return error("Unknown call " + call + ".");
    }

    static JsonArray page(JsonArray items, JsonObject params) {
        JsonArray page = new JsonArray();
        int skip = (params.get("page").getAsInt() - 1) * 10;
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("name").getAsString().toLowerCase().contains(params.get("search").getAsString().toLowerCase())
                    && skip-- <= 0 && page.size() < 10) {
                page.add(item);
            }
        }
        return page;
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
        tokens.put(token, user);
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
