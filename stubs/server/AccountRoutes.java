/*
 * Part of the shop back-end stand-in: login and the agent's own profile.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("account");
        s.route("Login/loginByPass", AccountRoutes::loginByPass);
        s.route("Agent/info", AccountRoutes::agentInfo);
    }

    /** The user whose token this is, or null. */
    static JsonObject userOfToken(ShopServer s, String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (JsonElement user : s.db.getAsJsonArray("users")) {
            JsonElement saved = user.getAsJsonObject().get("token");
            if (saved != null && token.equals(saved.getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject userOfMobile(ShopServer s, String mobile) {
        for (JsonElement user : s.db.getAsJsonArray("users")) {
            if (mobile.equals(user.getAsJsonObject().get("mobile").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /** A new token for the user, and the login reply. */
    static JsonObject loginReply(JsonObject user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("token", token);
        JsonObject data = new JsonObject();
        data.addProperty("token", token);
        for (String key : new String[]{"imtoken", "accid", "agent_id", "level", "show_shop", "need_bind_wx", "bind_wx_force"}) {
            data.add(key, user.get(key));
        }
        return ShopServer.ok("登录成功", data);
    }

    private static Object loginByPass(ShopServer.Req req) {
        if (req.get("mobile").isEmpty()) {
            return ShopServer.fail("请输入手机号");
        }
        if (req.get("password").isEmpty()) {
            return ShopServer.fail("请输入密码");
        }
        JsonObject user = userOfMobile(req.server, req.get("mobile"));
        if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
            return ShopServer.fail("账号或密码错误");
        }
        return loginReply(user);
    }

    private static Object agentInfo(ShopServer.Req req) {
        JsonObject user = req.user();
        if (user == null) {
            return ShopServer.fail("请先登录");
        }
        return ShopServer.ok(user.get("info"));
    }
}
