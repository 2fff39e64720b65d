/*
 * Part of the shop back-end stand-in: login, registration, password reset, WeChat sign-in and
 * binding, the login agreement, the app's switches, and the agent's own profile.
 */
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

import static server.ShopServer.user;

/**
 * Serves the login and account routes from the users array held in the server's JSON store, where
 * each handler reads request fields with req.get and edits the matching user object in place.
 * Users are found by token, by mobile together with an area code that defaults to "86", or by
 * another stored key such as wx_unionid or agent_id. Each successful login gives the user a new
 * random token and keeps only that one. New users are added by code login, registration or WeChat
 * mobile verification, once the invitation code passes checkInvite. A password reset takes two
 * calls in order: varifyFindPassCode stores a verify_id on the user, then resetPass must send that
 * same id, and the reset also removes the token and the verify_id.
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("account");
        s.route("Login/loginByPass", AccountRoutes::loginByPass);
        s.route("Login/getLoginCode", AccountRoutes::getLoginCode);
        s.route("Login/loginByCode", AccountRoutes::loginByCode);
        s.route("Login/regcode", AccountRoutes::regcode);
        s.route("Login/reg", AccountRoutes::reg);
        s.route("Login/getFindCode", AccountRoutes::getFindCode);
        s.route("Login/varifyFindPassCode", AccountRoutes::varifyFindPassCode);
        s.route("Login/resetPass", AccountRoutes::resetPass);
        s.route("Login/loginByWechat", AccountRoutes::loginByWechat);
        s.route("Login/loginByWechatGetMobileVerifyCode", AccountRoutes::wechatMobileCode);
        s.route("Login/loginByWechatVerifyMobileVerifyCode", AccountRoutes::wechatVerifyMobile);
        s.route("User/bindWx", user(AccountRoutes::bindWx));
        s.route("Agent/get_need_agreement", user(AccountRoutes::needAgreement));
        s.route("Sys/agreement_on", AccountRoutes::agreementOn);
        s.route("sys/getconf", AccountRoutes::getConf);
        s.route("Agent/info", user(AccountRoutes::agentInfo));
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

    /** The user of this mobile under this area code ("86" when the app sends none), or null. */
    private static JsonObject userOf(ShopServer.Req req) {
        JsonObject user = userOfMobile(req.server, req.get("mobile"));
        String area = req.get("areaCode").isEmpty() ? "86" : req.get("areaCode");
        return user != null && area.equals(text(user, "area_code")) ? user : null;
    }

    private static JsonObject userOfKey(ShopServer s, String key, String value) {
        for (JsonElement user : s.db.getAsJsonArray("users")) {
            if (value.equals(text(user.getAsJsonObject(), key))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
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
        // Asked for as long as the user has not accepted the login agreement (Sys/agreement_on).
        if (user.has("confirm_loginfo")) {
            data.add("confirm_loginfo", user.get("confirm_loginfo"));
        }
        data.addProperty("need_verify_mobile", "0");
        data.addProperty("need_invitation_code", "0");
        return ShopServer.ok("登录成功", data);
    }

    private static boolean inviteNeeded(ShopServer s) {
        return "1".equals(text(s.db.getAsJsonObject("sys_conf"), "need_invitation_code"));
    }

    /** Null when the code may be used for a new user, else the refusal. */
    private static JsonObject checkInvite(ShopServer.Req req) {
        String code = req.get("invitation_code");
        if (code.isEmpty()) {
            return inviteNeeded(req.server) ? ShopServer.fail("请输入邀请码") : null;
        }
        return userOfKey(req.server, "invite_code", code) == null ? ShopServer.fail("邀请码不存在") : null;
    }

    /** Adds a user for the mobile of the request (area code, password "" for code-only sign-ups). */
    private static JsonObject addUser(ShopServer.Req req, String password) {
        ShopServer s = req.server;
        String id = s.nextId();
        String mobile = req.get("mobile");
        JsonObject user = new JsonObject();
        user.addProperty("mobile", mobile);
        user.addProperty("area_code", req.get("areaCode").isEmpty() ? "86" : req.get("areaCode"));
        user.addProperty("password", password);
        user.addProperty("imtoken", "im-token-" + id);
        user.addProperty("accid", "acc" + id);
        user.addProperty("agent_id", id);
        user.addProperty("level", "1");
        user.addProperty("show_shop", "0");
        user.addProperty("need_bind_wx", "0");
        user.addProperty("bind_wx_force", 0);
        user.addProperty("invite_code", "JL" + id);
        user.addProperty("inviter", req.get("invitation_code"));
        user.addProperty("headimgurl", "");
        JsonObject info = new JsonObject();
        info.addProperty("agent_id", id);
        info.addProperty("agent_name", mobile);
        info.addProperty("mobile", mobile);
        info.addProperty("level", "1");
        info.addProperty("levelname", ShopServer.levelName(s, "1"));
        info.addProperty("show_shop", 0);
        info.addProperty("can_edit", "1");
        user.add("info", info);
        s.db.getAsJsonArray("users").add(user);
        return user;
    }

    /** Null when the SMS-code request carries a mobile, t and sign, else the refusal. */
    private static JsonObject checkCodeRequest(ShopServer.Req req) {
        if (req.get("mobile").isEmpty()) {
            return ShopServer.fail("请输入手机号");
        }
        if (req.get("t").isEmpty() || req.get("sign").isEmpty()) {
            return ShopServer.fail("签名错误");
        }
        return null;
    }

    private static Object loginByPass(ShopServer.Req req) {
        if (req.get("mobile").isEmpty()) {
            return ShopServer.fail("请输入手机号");
        }
        if (req.get("password").isEmpty()) {
            return ShopServer.fail("请输入密码");
        }
        JsonObject user = userOf(req);
        if (user == null || !user.get("password").getAsString().equals(req.get("password"))) {
            return ShopServer.fail("账号或密码错误");
        }
        return loginReply(user);
    }

    /** Sends a login code; a mobile not yet registered is told whether it needs an invitation code. */
    private static Object getLoginCode(ShopServer.Req req) {
        JsonObject refused = checkCodeRequest(req);
        if (refused != null) {
            return refused;
        }
        req.server.sendSms(req.get("mobile"));
        JsonObject data = new JsonObject();
        data.addProperty("need_invitation_code", userOf(req) == null && inviteNeeded(req.server) ? "1" : "0");
        return ShopServer.ok("验证码已发送", data);
    }

    /** Logs in with the SMS code; a new mobile becomes a user. */
    private static Object loginByCode(ShopServer.Req req) {
        if (req.get("mobile").isEmpty()) {
            return ShopServer.fail("请输入手机号");
        }
        if (!req.server.checkSms(req.get("mobile"), req.get("code"))) {
            return ShopServer.fail("验证码错误");
        }
        JsonObject user = userOf(req);
        if (user == null) {
            JsonObject refused = checkInvite(req);
            if (refused != null) {
                return refused;
            }
            user = addUser(req, "");
        }
        return loginReply(user);
    }

    private static Object regcode(ShopServer.Req req) {
        JsonObject refused = checkCodeRequest(req);
        if (refused != null) {
            return refused;
        }
        if (userOfMobile(req.server, req.get("mobile")) != null) {
            return ShopServer.fail("该手机号已注册");
        }
        req.server.sendSms(req.get("mobile"));
        return ShopServer.ok("验证码已发送", new JsonObject());
    }

    private static Object reg(ShopServer.Req req) {
        if (req.get("mobile").isEmpty()) {
            return ShopServer.fail("请输入手机号");
        }
        if (!req.server.checkSms(req.get("mobile"), req.get("code"))) {
            return ShopServer.fail("验证码错误");
        }
        if (req.get("password").isEmpty()) {
            return ShopServer.fail("请设置密码");
        }
        if (userOfMobile(req.server, req.get("mobile")) != null) {
            return ShopServer.fail("该手机号已注册");
        }
        JsonObject refused = checkInvite(req);
        if (refused != null) {
            return refused;
        }
        addUser(req, req.get("password"));
        return ShopServer.ok("注册成功", new JsonObject());
    }

    private static Object getFindCode(ShopServer.Req req) {
        JsonObject refused = checkCodeRequest(req);
        if (refused != null) {
            return refused;
        }
        if (userOf(req) == null) {
            return ShopServer.fail("该手机号未注册");
        }
        req.server.sendSms(req.get("mobile"));
        return ShopServer.ok("验证码已发送", new JsonObject());
    }

    /** Checks the reset code and answers a verify_id, which Login/resetPass takes once. */
    private static Object varifyFindPassCode(ShopServer.Req req) {
        if (req.get("mobile").isEmpty()) {
            return ShopServer.fail("请输入手机号");
        }
        JsonObject user = userOf(req);
        if (user == null) {
            return ShopServer.fail("该手机号未注册");
        }
        if (!req.server.checkSms(req.get("mobile"), req.get("code"))) {
            return ShopServer.fail("验证码错误");
        }
        String verifyId = UUID.randomUUID().toString().replace("-", "");
        user.addProperty("verify_id", verifyId);
        JsonObject data = new JsonObject();
        data.addProperty("verify_id", verifyId);
        return ShopServer.ok(data);
    }

    private static Object resetPass(ShopServer.Req req) {
        JsonObject user = userOf(req);
        if (user == null) {
            return ShopServer.fail("该手机号未注册");
        }
        if (req.get("verify_id").isEmpty() || !req.get("verify_id").equals(text(user, "verify_id"))) {
            return ShopServer.fail("验证已失效，请重新获取验证码");
        }
        if (req.get("password").isEmpty()) {
            return ShopServer.fail("请输入新密码");
        }
        if (!req.get("password").equals(req.get("repassword"))) {
            return ShopServer.fail("密码输入不一致");
        }
        user.addProperty("password", req.get("password"));
        user.remove("verify_id");
        // The old sessions end with the old password.
        user.remove("token");
        return ShopServer.ok("设置成功", new JsonObject());
    }

    /** Copies the WeChat profile fields of the request onto the user. */
    private static void keepWechat(JsonObject user, ShopServer.Req req) {
        user.addProperty("wx_unionid", req.get("unionid"));
        user.addProperty("wx_openid", req.get("openid"));
        user.addProperty("wx_nickname", req.get("nickname"));
        if (text(user, "headimgurl").isEmpty()) {
            user.addProperty("headimgurl", req.get("headimgurl"));
        }
        user.addProperty("need_bind_wx", "0");
    }

    /** Logs in the user bound to this WeChat; an unknown WeChat must first verify a mobile. */
    private static Object loginByWechat(ShopServer.Req req) {
        if (req.get("unionid").isEmpty()) {
            return ShopServer.fail("微信授权失败");
        }
        JsonObject user = userOfKey(req.server, "wx_unionid", req.get("unionid"));
        if (user != null) {
            return loginReply(user);
        }
        JsonObject data = new JsonObject();
        data.addProperty("need_verify_mobile", "1");
        data.addProperty("need_invitation_code", inviteNeeded(req.server) ? "1" : "0");
        return ShopServer.ok("请绑定手机号", data);
    }

    private static Object wechatMobileCode(ShopServer.Req req) {
        JsonObject refused = checkCodeRequest(req);
        if (refused != null) {
            return refused;
        }
        req.server.sendSms(req.get("mobile"));
        return ShopServer.ok("验证码已发送", new JsonObject());
    }

    /** Binds the WeChat to the verified mobile (a new mobile becomes a user) and logs in. */
    private static Object wechatVerifyMobile(ShopServer.Req req) {
        if (req.get("mobile").isEmpty()) {
            return ShopServer.fail("请输入手机号");
        }
        if (!req.server.checkSms(req.get("mobile"), req.get("code"))) {
            return ShopServer.fail("验证码错误");
        }
        if (req.get("unionid").isEmpty()) {
            return ShopServer.fail("微信授权失败");
        }
        JsonObject bound = userOfKey(req.server, "wx_unionid", req.get("unionid"));
        JsonObject user = userOf(req);
        if (bound != null && bound != user) {
            return ShopServer.fail("该微信已绑定其他账号");
        }
        if (user != null && !text(user, "wx_unionid").isEmpty() && bound != user) {
            return ShopServer.fail("该手机号已绑定其他微信");
        }
        if (user == null) {
            JsonObject refused = checkInvite(req);
            if (refused != null) {
                return refused;
            }
            user = addUser(req, "");
        }
        keepWechat(user, req);
        return loginReply(user);
    }

    private static Object bindWx(ShopServer.Req req, JsonObject user) {
        if (req.get("unionid").isEmpty()) {
            return ShopServer.fail("微信授权失败");
        }
        JsonObject bound = userOfKey(req.server, "wx_unionid", req.get("unionid"));
        if (bound != null && bound != user) {
            return ShopServer.fail("该微信已绑定其他账号");
        }
        keepWechat(user, req);
        return ShopServer.ok("绑定成功", new JsonObject());
    }

    private static Object needAgreement(ShopServer.Req req, JsonObject user) {
        JsonObject data = new JsonObject();
        data.addProperty("headimgurl", text(user, "headimgurl"));
        data.addProperty("mobile", text(user, "mobile"));
        return ShopServer.ok(data);
    }

    /** The agent accepts the login agreement: later logins no longer ask for it. */
    private static Object agreementOn(ShopServer.Req req) {
        if (req.get("agent_id").isEmpty()) {
            return ShopServer.fail("参数错误");
        }
        JsonObject user = userOfKey(req.server, "agent_id", req.get("agent_id"));
        if (user == null) {
            return ShopServer.fail("用户不存在");
        }
        user.remove("confirm_loginfo");
        return ShopServer.ok("已确认", new JsonObject());
    }

    /** The app's switches and the addresses of its agreements. */
    private static Object getConf(ShopServer.Req req) {
        return ShopServer.ok(req.server.db.get("sys_conf"));
    }

    /**
     * The stored profile, "" for what is not filled in yet, with the name the agent goes by,
     * whether a password is set and the bound WeChat.
     */
    private static Object agentInfo(ShopServer.Req req, JsonObject user) {
        JsonObject info = user.getAsJsonObject("info").deepCopy();
        for (String key : new String[]{"headimgurl", "levelname", "idcard", "wechat", "city", "delivery_address",
                "type", "typestr", "open_shop_url"}) {
            info.addProperty(key, text(info, key));
        }
        info.addProperty("name", ShopServer.nameOf(user));
        info.addProperty("password", text(user, "password").isEmpty() ? "" : "1");
        info.addProperty("unionid", text(user, "wx_unionid"));
        return ShopServer.ok(info);
    }
}
