/*
 * Part of the shop back-end stand-in: chat, groups and push.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.team.model.Team;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static server.ShopServer.levelName;
import static server.ShopServer.user;

final class ImRoutes {

    private ImRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("im");
        for (JsonElement e : s.db.getAsJsonArray("im_teams")) {
            toImCloud(e.getAsJsonObject());
        }
        s.route("Agent/getLevels", ImRoutes::getLevels);
        s.route("Im/shoplist", user((req, u) -> memberList(req, u, false)));
        s.route("Im/shopGrouplist", user((req, u) -> memberList(req, u, true)));
        s.route("im/createTeam", user(ImRoutes::createTeam));
        s.route("im/addteam", user(ImRoutes::addTeam));
        s.route("im/getGroupQrcode", user(ImRoutes::groupQrcode));
        s.route("im/groupQrcodePng", ImRoutes::groupQrcodePng);
        s.route("Examine/getOrderExamineStatus", ImRoutes::orderExamineStatus);
    }

    /** The agent levels: [{id, levelname}]. */
    private static Object getLevels(ShopServer.Req req) {
        return ShopServer.ok(req.server.db.getAsJsonArray("agent_levels"));
    }

    /**
     * The user's members, paged: the direct ones (Im/shoplist) or everyone below the user
     * (Im/shopGrouplist), narrowed to a level id and to a keyword in the name. With a team id,
     * can_be_inteam is "0" for those already in that team.
     */
    private static Object memberList(ShopServer.Req req, JsonObject user, boolean all) {
        JsonObject team = req.get("tid").isEmpty() ? null : team(req.server, req.get("tid"));
        String level = req.get("level");
        String keyword = req.get("keyword");
        JsonArray found = new JsonArray();
        for (JsonObject member : below(req.server, user.get("agent_id").getAsString(), all)) {
            if (!level.isEmpty() && !level.equals(member.get("level").getAsString())) {
                continue;
            }
            if (!keyword.isEmpty() && !member.get("name").getAsString().contains(keyword)) {
                continue;
            }
            String accid = member.get("accid").getAsString();
            JsonObject item = new JsonObject();
            item.add("id", member.get("id"));
            item.add("name", member.get("name"));
            item.addProperty("levelname", levelName(req.server, member.get("level").getAsString()));
            item.add("headimgurl", member.get("headimgurl"));
            item.addProperty("accid", accid);
            item.add("imsync", member.get("imsync"));
            boolean friend = isFriend(user, accid);
            item.addProperty("is_friends", friend ? "1" : "0");
            item.addProperty("can_be_friends", friend ? "0" : "1");
            item.addProperty("can_be_talk", "1");
            item.addProperty("can_be_inteam", team != null && inTeam(team, accid) ? "0" : "1");
            found.add(item);
        }
        return ShopServer.ok(ShopServer.page(found, req));
    }

    /** A new team of the user and the members picked: {status, msg, tid}. */
    private static Object createTeam(ShopServer.Req req, JsonObject user) {
        List<String> members = members(req);
        if (members.isEmpty()) {
            return ShopServer.fail("请选择群成员");
        }
        String owner = user.get("accid").getAsString();
        JsonArray accids = new JsonArray();
        accids.add(owner);
        for (String accid : members) {
            if (!accid.equals(owner) && !accids.contains(new JsonPrimitive(accid))) {
                accids.add(accid);
            }
        }
        JsonObject team = new JsonObject();
        String tid = req.server.nextId();
        team.addProperty("tid", tid);
        team.addProperty("name", user.getAsJsonObject("info").get("agent_name").getAsString() + "的群");
        team.addProperty("owner", owner);
        team.add("members", accids);
        req.server.db.getAsJsonArray("im_teams").add(team);
        toImCloud(team);
        JsonObject reply = ShopServer.ok("创建成功", team);
        reply.addProperty("tid", tid);
        return reply;
    }

    /**
     * Puts the members into team tid: the user joining by the group's code, or members the user
     * invites. Those already in are left as they are; if all are, the answer says so.
     */
    private static Object addTeam(ShopServer.Req req, JsonObject user) {
        if (req.get("tid").isEmpty()) {
            return ShopServer.fail("请输入群号");
        }
        JsonObject team = team(req.server, req.get("tid"));
        if (team == null) {
            return ShopServer.fail("群不存在");
        }
        List<String> members = members(req);
        if (members.isEmpty()) {
            return ShopServer.fail("请选择群成员");
        }
        int added = 0;
        for (String accid : members) {
            if (!inTeam(team, accid)) {
                team.getAsJsonArray("members").add(accid);
                added++;
            }
        }
        boolean self = members.size() == 1 && members.get(0).equals(user.get("accid").getAsString());
        if (added == 0) {
            return ShopServer.fail(self ? "你已在该群中" : "所选成员已在群中");
        }
        toImCloud(team);
        return ShopServer.ok(self ? "加入成功" : "邀请成功", new JsonObject());
    }

    /** The address of the team's QR code picture (see groupQrcodePng): {img_url}. */
    private static Object groupQrcode(ShopServer.Req req, JsonObject user) {
        if (req.get("tid").isEmpty()) {
            return ShopServer.fail("请输入群号");
        }
        if (team(req.server, req.get("tid")) == null) {
            return ShopServer.fail("群不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("img_url", ShopServer.imageUrl(req, "im/groupQrcodePng?tid=" + req.get("tid")));
        return ShopServer.ok(data);
    }

    /** The PNG of the QR code holding the team's tid. */
    private static Object groupQrcodePng(ShopServer.Req req) {
        return team(req.server, req.get("tid")) == null ? ShopServer.fail("群不存在") : qrPng(req.get("tid"));
    }

    /**
     * How far the review of an order is: {examine_status_value} of the order in the review list
     * (examine_orders, kept by ExamineRoutes: 0 waiting, 1 agreed, 2 refused); 0 for an order not
     * in it.
     */
    private static Object orderExamineStatus(ShopServer.Req req) {
        String orderId = req.get("order_id");
        if (orderId.isEmpty()) {
            return ShopServer.fail("缺少订单号");
        }
        int value = 0;
        JsonArray orders = req.server.db.getAsJsonArray("examine_orders");
        for (JsonElement e : orders == null ? new JsonArray() : orders) {
            if (orderId.equals(e.getAsJsonObject().get("order_id").getAsString())) {
                value = e.getAsJsonObject().get("examine_status_value").getAsInt();
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("examine_status_value", value);
        return ShopServer.ok(data);
    }

    /** The members[0], members[1]... fields, in order, without empty ones. */
    private static List<String> members(ShopServer.Req req) {
        List<String> members = new ArrayList<>();
        for (int i = 0; req.form.containsKey("members[" + i + "]"); i++) {
            String accid = req.get("members[" + i + "]");
            if (!accid.isEmpty()) {
                members.add(accid);
            }
        }
        return members;
    }

    /** The members whose parent is agentId, and with all, theirs too, and so on. */
    private static List<JsonObject> below(ShopServer s, String agentId, boolean all) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("im_members")) {
            JsonObject member = e.getAsJsonObject();
            if (agentId.equals(member.get("parent").getAsString())) {
                found.add(member);
                if (all) {
                    found.addAll(below(s, member.get("id").getAsString(), true));
                }
            }
        }
        return found;
    }

    private static JsonObject team(ShopServer s, String tid) {
        for (JsonElement e : s.db.getAsJsonArray("im_teams")) {
            if (tid.equals(e.getAsJsonObject().get("tid").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean inTeam(JsonObject team, String accid) {
        for (JsonElement e : team.getAsJsonArray("members")) {
            if (accid.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Friends are kept on the user as im_friends (see im/addFriends in OrderRoutes). */
    private static boolean isFriend(JsonObject user, String faccid) {
        if (!user.has("im_friends")) {
            return false;
        }
        for (JsonElement e : user.getAsJsonArray("im_friends")) {
            if (faccid.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Makes the team known to the IM cloud (the IM stand-in in this process), as the back end
     * does when it creates a team or adds members.
     */
    private static void toImCloud(JsonObject team) {
        NimUIKit.getTeamProvider().addTeam(new Team(team.get("tid").getAsString(), team.get("name").getAsString(), "",
                team.getAsJsonArray("members").size()));
    }

    /** A PNG of the QR code of text. */
    private static byte[] qrPng(String text) {
        try {
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < matrix.getWidth(); x++) {
                for (int y = 0; y < matrix.getHeight(); y++) {
                    image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (WriterException | IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
