/*
 * Part of the shop back-end stand-in: live rooms and courses (the business school): the live home,
 * course categories and lists, course detail with comments, study records and coins, course
 * purchase (billing: never paid), the live detail page, the user centre with the daily sign-in,
 * class tests, and the anchor's live room.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import static server.ShopServer.agentId;
import static server.ShopServer.str;
import static server.ShopServer.user;

final class LiveRoutes {

    private LiveRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("live");
        placeRooms(s);
        // live home, IM signature, live rooms
        s.route("Live/index", user(LiveRoutes::index));
        s.route("Live/getSign", user(LiveRoutes::getSign));
        s.route("Live/liveList", LiveRoutes::liveList);
        s.route("Live/subscribeLive", user(LiveRoutes::subscribeLive));
        s.route("Live/addLiveStudy", user(LiveRoutes::addLiveStudy));
        s.route("Live/getLiveDetail", LiveRoutes::liveDetail);
        s.route("Live/getLiveInfo", user(LiveRoutes::liveInfo));
        s.route("Live/roomsOnAir", LiveRoutes::roomsOnAir);
        // courses
        s.route("live/indexVodList", LiveRoutes::indexVodList);
        s.route("Live/vodSubCate", LiveRoutes::vodSubCate);
        s.route("Live/vodlist", LiveRoutes::vodList);
        s.route("Live/vodDetail", LiveRoutes::vodDetail);
        s.route("live/comment", user(LiveRoutes::comment));
        s.route("live/vodCommentList", LiveRoutes::commentList);
        s.route("live/relateVodList", LiveRoutes::relateVodList);
        s.route("live/updateVodDuration", user(LiveRoutes::updateVodDuration));
        s.route("live/addStudyTime", user(LiveRoutes::addStudyTime));
        s.route("live/goldCoinChange", user(LiveRoutes::goldCoinChange));
        // purchase (billing)
        s.route("Live/getPayway", user(LiveRoutes::payWays));
        s.route("Live/liveDopay", user(LiveRoutes::doPay));
        s.route("Payment/liveOrderQuery", user(LiveRoutes::orderQuery));
        s.route("live/getLivePayDoneStatus", user(LiveRoutes::payDoneStatus));
        // user centre
        s.route("Live/userCenter", user(LiveRoutes::userCenter));
        s.route("Live/signIn", user(LiveRoutes::signIn));
        s.route("live/studyClasses", user(LiveRoutes::studyClasses));
        s.route("live/orderedClasses", user(LiveRoutes::orderedClasses));
        s.route("Live/delStudyClass", user(LiveRoutes::delStudyClass));
        // class tests
        s.route("Live/getClassTest", user(LiveRoutes::getClassTest));
        s.route("Live/answerClassTest", user(LiveRoutes::answerClassTest));
        s.route("live/seeClassTestResult", user(LiveRoutes::seeClassTestResult));
        s.route("Live/seeRightAnswer", user(LiveRoutes::seeRightAnswer));
    }

    /** How long before its start the anchor may enter a live room. */
    private static final long ENTER_EARLY_SECONDS = 30 * 60;

    // ---------------------------------------------------------------- helpers

    private static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.ROOT).format(new Date(seconds * 1000));
    }

    private static String now() {
        return format("yyyy-MM-dd HH:mm:ss", nowSeconds());
    }

    private static JsonArray array(ShopServer s, String key) {
        return s.db.getAsJsonArray(key);
    }

    private static JsonObject byId(ShopServer s, String key, String id) {
        for (JsonElement e : array(s, key)) {
            if (!id.isEmpty() && id.equals(str(e.getAsJsonObject(), "id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject conf(ShopServer s) {
        return s.db.getAsJsonObject("live_conf");
    }

    private static String page(ShopServer s, String path) {
        return str(conf(s), "page_base") + path;
    }

    /** Seconds as "mm:ss", or "hh:mm:ss" from an hour on. */
    private static String duration(long seconds) {
        if (seconds >= 3600) {
            return String.format(Locale.ROOT, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.ROOT, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /** A number without a trailing ".0": 12.0 gives "12", 12.5 gives "12.5". */
    private static String plain(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static JsonObject share(String title, String desc, String img, String url) {
        JsonObject share = new JsonObject();
        share.addProperty("title", title);
        share.addProperty("desc", desc);
        share.addProperty("imgUrlStr", img);
        share.addProperty("webpageUrl", url);
        return share;
    }

    /** The live profile of the agent (coins, study time, sign-in days), made on first use. */
    private static JsonObject profile(ShopServer s, String agent) {
        JsonObject all = s.db.getAsJsonObject("live_profiles");
        if (!all.has(agent)) {
            JsonObject fresh = new JsonObject();
            fresh.addProperty("goldcoin", 0);
            fresh.addProperty("study_seconds", 0);
            fresh.add("sign_dates", new JsonArray());
            all.add(agent, fresh);
        }
        return all.getAsJsonObject(agent);
    }

    private static boolean owns(ShopServer s, String agent, String type, String id) {
        for (JsonElement e : array(s, "live_owned")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "agent_id").equals(agent) && str(o, "type").equals(type) && str(o, "item_id").equals(id)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject studyRecord(ShopServer s, String agent, String type, String id) {
        for (JsonElement e : array(s, "live_study")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "agent_id").equals(agent) && str(o, "type").equals(type) && str(o, "item_id").equals(id)) {
                return o;
            }
        }
        return null;
    }

    private static JsonObject addStudyRecord(ShopServer s, String agent, String type, String id) {
        JsonObject record = new JsonObject();
        record.addProperty("id", s.nextId());
        record.addProperty("agent_id", agent);
        record.addProperty("type", type);
        record.addProperty("item_id", id);
        record.addProperty("playtime", 0);
        record.addProperty("ctime", now());
        array(s, "live_study").add(record);
        return record;
    }

    // ---------------------------------------------------------------- courses (vods)

    private static boolean isArticle(JsonObject vod) {
        return "2".equals(str(vod, "type"));
    }

    /** Free courses count as owned; a paid one once bought (or exchanged for coins). */
    private static boolean vodPaid(ShopServer s, String agent, JsonObject vod) {
        return !"1".equals(str(vod, "needpay")) || owns(s, agent, "vod", str(vod, "id"));
    }

    /** read (an article), study, or for a paid course not bought: tryread or vodpay. */
    private static String vodStatus(ShopServer s, String agent, JsonObject vod) {
        if (isArticle(vod)) {
            return "read";
        }
        if (vodPaid(s, agent, vod)) {
            return "study";
        }
        return "1".equals(str(vod, "tryread")) ? "tryread" : "vodpay";
    }

    private static long seconds(JsonObject vod) {
        return vod.get("seconds").getAsLong();
    }

    /** One course as the lists show it. */
    private static JsonObject vodRow(ShopServer s, String agent, JsonObject vod) {
        JsonObject row = new JsonObject();
        String id = str(vod, "id");
        for (String key : new String[]{"id", "name", "subtitle", "author", "author_title", "cover", "category",
                "sub_category", "type", "needpay", "price", "tryread", "tryreadtime", "studynum", "description",
                "agent_id", "ref_live_id", "sort", "show_index", "ctime", "status"}) {
            row.addProperty(key, str(vod, key));
        }
        row.addProperty("vod_id", str(vod, "file_id"));
        row.addProperty("itemType", 2);
        row.addProperty("Duration", isArticle(vod) ? "" : duration(seconds(vod)));
        row.addProperty("read_url", str(vod, "read_url"));
        row.addProperty("read_h5_title", isArticle(vod) ? str(vod, "name") : "");
        row.addProperty("is_paid", vodPaid(s, agent, vod) ? "1" : "0");
        row.addProperty("vodStatus", vodStatus(s, agent, vod));
        String url = isArticle(vod) ? str(vod, "read_url") : page(s, "vod?vod_id=" + id);
        row.add("shareData", share(str(vod, "name"), str(vod, "subtitle"), str(vod, "cover"), url));
        return row;
    }

    /** Courses in list order (by sort). */
    private static JsonArray vodsWhere(ShopServer s, String agent, String category, String subCategory, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s, "live_vods")) {
            JsonObject vod = e.getAsJsonObject();
            if (!category.isEmpty() && !category.equals(str(vod, "category"))) {
                continue;
            }
            if (!subCategory.isEmpty() && !subCategory.equals(str(vod, "sub_category"))) {
                continue;
            }
            if (!type.isEmpty() && !"0".equals(type) && !type.equals(str(vod, "type"))) {
                continue;
            }
            out.add(vodRow(s, agent, vod));
        }
        return out;
    }

    private static JsonArray questions(ShopServer s, String vodId) {
        JsonObject tests = s.db.getAsJsonObject("live_class_tests");
        return tests.has(vodId) ? tests.getAsJsonArray(vodId) : new JsonArray();
    }

    private static JsonArray attempts(ShopServer s, String agent, String vodId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s, "live_class_answers")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "agent_id").equals(agent) && str(o, "vod_id").equals(vodId)) {
                out.add(o);
            }
        }
        return out;
    }

    private static int leftTimes(ShopServer s, String agent, JsonObject vod) {
        int times = Integer.parseInt(str(vod, "answer_times"));
        return Math.max(0, times - attempts(s, agent, str(vod, "id")).size());
    }

    private static boolean passed(ShopServer s, String agent, String vodId) {
        for (JsonElement e : attempts(s, agent, vodId)) {
            if (e.getAsJsonObject().get("wrong").getAsInt() == 0) {
                return true;
            }
        }
        return false;
    }

    /** passed (one attempt all right), answering (chances left) or failed (none left). */
    private static String answerStat(ShopServer s, String agent, JsonObject vod) {
        if (passed(s, agent, str(vod, "id"))) {
            return "passed";
        }
        return leftTimes(s, agent, vod) > 0 ? "answering" : "failed";
    }

    /** The right answers are shown once the test is passed or no chance is left. */
    private static String showRightAnswer(ShopServer s, String agent, JsonObject vod) {
        return "answering".equals(answerStat(s, agent, vod)) ? "0" : "1";
    }

    // ---------------------------------------------------------------- live rooms

    /** Gives each room its begin and end time (seconds since 1970) from its offset to now. */
    private static void placeRooms(ShopServer s) {
        long now = nowSeconds();
        for (JsonElement e : array(s, "live_rooms")) {
            JsonObject room = e.getAsJsonObject();
            long begin = now + room.get("begin_in_min").getAsLong() * 60;
            room.addProperty("begintime", String.valueOf(begin));
            room.addProperty("endtime", String.valueOf(begin + room.get("length_min").getAsLong() * 60));
        }
    }

    private static long begin(JsonObject room) {
        return Long.parseLong(str(room, "begintime"));
    }

    private static long end(JsonObject room) {
        return Long.parseLong(str(room, "endtime"));
    }

    private static boolean started(JsonObject room) {
        long now = nowSeconds();
        return now >= begin(room) && now < end(room);
    }

    private static boolean ended(JsonObject room) {
        return nowSeconds() >= end(room);
    }

    private static boolean livePaid(ShopServer s, String agent, JsonObject room) {
        return !"1".equals(str(room, "needpay")) || owns(s, agent, "live", str(room, "id"));
    }

    private static boolean subscribed(ShopServer s, String agent, String liveId) {
        for (JsonElement e : array(s, "live_subscriptions")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "agent_id").equals(agent) && str(o, "live_id").equals(liveId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * What the user can do with the room: before it starts notstartlive_pay (paid, not bought),
     * subscribed or can_subscribe; while it runs startlive_pay (not bought), in_show_room (the
     * anchor is on) or show_break; after it see_playback or playback_not_exist.
     */
    private static String liveStatus(ShopServer s, String agent, JsonObject room) {
        boolean paid = livePaid(s, agent, room);
        if (ended(room)) {
            return str(room, "playback_vod").isEmpty() ? "playback_not_exist" : "see_playback";
        }
        if (started(room)) {
            if (!paid) {
                return "startlive_pay";
            }
            return "1".equals(str(room, "is_living")) ? "in_show_room" : "show_break";
        }
        if (!paid) {
            return "notstartlive_pay";
        }
        return subscribed(s, agent, str(room, "id")) ? "subscribed" : "can_subscribe";
    }

    private static String livingText(JsonObject room) {
        if (ended(room)) {
            return "已结束";
        }
        if (started(room)) {
            return "1".equals(str(room, "is_living")) ? "直播中" : "休息中";
        }
        return "未开始";
    }

    /** One live room as the lists and the detail page show it. */
    private static JsonObject roomRow(ShopServer s, String agent, JsonObject room) {
        JsonObject row = new JsonObject();
        String id = str(room, "id");
        for (String key : new String[]{"id", "name", "subtitle", "cover", "category", "needpay", "price",
                "begintime", "endtime", "im_room_suffix", "playback_vod", "description"}) {
            row.addProperty(key, str(room, key));
        }
        row.addProperty("agent_id", str(room, "anchor_agent_id"));
        row.addProperty("userId", str(room, "anchor_agent_id"));
        row.addProperty("StreamName", str(room, "im_room_suffix"));
        row.addProperty("im_group_id", str(room, "im_room_suffix"));
        row.addProperty("pushurl", "");
        row.addProperty("show_index", "1");
        row.addProperty("ctime", format("yyyy-MM-dd HH:mm:ss", begin(room)));
        row.addProperty("play_url", "rtmp://play.service.example/live/" + str(room, "im_room_suffix"));
        row.addProperty("begintime_str", format("MM-dd HH:mm", begin(room)));
        row.addProperty("begintime_str_formate", format("MM月dd日 HH:mm", begin(room)) + "开播");
        row.addProperty("endtime_str_formate", format("MM月dd日 HH:mm", end(room)));
        row.addProperty("start_live", started(room) ? "1" : "0");
        row.addProperty("isLiving", started(room) && "1".equals(str(room, "is_living")) ? "1" : "0");
        row.addProperty("living_status", livingText(room));
        row.addProperty("liveStatus", liveStatus(s, agent, room));
        row.addProperty("subscribed", subscribed(s, agent, id) ? "1" : "0");
        row.addProperty("is_paid", livePaid(s, agent, room) ? "1" : "0");
        row.addProperty("study", studyRecord(s, agent, "live", id) == null ? 0 : 1);
        String detail = page(s, "detail?live_id=" + id);
        row.addProperty("indexLive_pay_detail_url", detail);
        row.addProperty("indexLive_pay_detail_title", str(room, "name"));
        row.addProperty("ucenterLiveDetail_url", detail + "&ucenter=1");
        row.addProperty("ucenterLiveDetail_title", str(room, "name"));
        row.add("shareData", share(str(room, "name"), str(room, "subtitle"), str(room, "cover"), detail));
        return row;
    }

    private static JsonArray roomsOf(ShopServer s, String agent, String category) {
        JsonArray out = new JsonArray();
        for (JsonElement e : array(s, "live_rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (category.equals(str(room, "category"))) {
                out.add(roomRow(s, agent, room));
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- live home

    private static String userName(JsonObject user) {
        JsonObject info = user.getAsJsonObject("info");
        String name = info == null ? "" : str(info, "name");
        return name.isEmpty() && info != null ? str(info, "agent_name") : name;
    }

    private static String headImg(JsonObject user) {
        JsonObject info = user.getAsJsonObject("info");
        return info == null ? str(user, "headimgurl") : str(info, "headimgurl");
    }

    private static String studyHours(JsonObject profile) {
        return plain(Math.round(profile.get("study_seconds").getAsLong() / 360.0) / 10.0);
    }

    private static boolean isAnchor(ShopServer s, String agent) {
        for (JsonElement e : array(s, "live_rooms")) {
            if (agent.equals(str(e.getAsJsonObject(), "anchor_agent_id"))) {
                return true;
            }
        }
        return false;
    }

    private static Object index(ShopServer.Req req, JsonObject user) {
        ShopServer s = req.server;
        String agent = agentId(user);
        JsonObject profile = profile(s, agent);
        JsonObject data = new JsonObject();
        data.addProperty("headimgurl", headImg(user));
        data.addProperty("name", userName(user));
        data.addProperty("study_time", studyHours(profile));
        data.addProperty("goldcoin", profile.get("goldcoin").getAsString());
        data.addProperty("live_show", isAnchor(s, agent) ? "1" : "0");
        data.addProperty("indexLive_detail_url", page(s, "anchor?agent_id=" + agent));
        data.add("banner", conf(s).get("banners").deepCopy());
        data.add("category", array(s, "live_categories").deepCopy());
        JsonArray sections = new JsonArray();
        for (JsonElement e : array(s, "live_categories")) {
            JsonObject category = e.getAsJsonObject();
            JsonArray rooms = roomsOf(s, agent, str(category, "id"));
            if (rooms.size() == 0) {
                continue;
            }
            JsonObject section = new JsonObject();
            section.addProperty("cateName", str(category, "cate_name"));
            section.addProperty("cate_id", str(category, "id"));
            section.add("list", rooms);
            sections.add(section);
        }
        data.add("liveList", sections);
        return ShopServer.ok(data);
    }

    /** The IM identity of the user and its signature, for the live rooms' chat. */
    private static Object getSign(ShopServer.Req req, JsonObject user) {
        String agent = agentId(user);
        JsonObject data = new JsonObject();
        data.addProperty("userid", "live" + agent);
        data.addProperty("username", userName(user));
        data.addProperty("sign", "usersig-live" + agent + "-" + Integer.toHexString(str(user, "token").hashCode()));
        data.addProperty("headimgurl", headImg(user));
        return ShopServer.ok(data);
    }

    /** The rooms of one category. */
    private static Object liveList(ShopServer.Req req) {
        String category = req.get("cate_id");
        if (category.isEmpty()) {
            return ShopServer.fail("请选择分类");
        }
        return ShopServer.ok(roomsOf(req.server, agentId(req.user()), category));
    }

    /** The rooms on air (started, the anchor in), which the live module's list manager reads. */
    private static Object roomsOnAir(ShopServer.Req req) {
        JsonArray rooms = new JsonArray();
        for (JsonElement e : array(req.server, "live_rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (started(room) && "1".equals(str(room, "is_living"))) {
                rooms.add(roomRow(req.server, agentId(req.user()), room));
            }
        }
        return ShopServer.ok(rooms);
    }

    private static Object subscribeLive(ShopServer.Req req, JsonObject user) {
        ShopServer s = req.server;
        String agent = agentId(user);
        JsonObject room = byId(s, "live_rooms", req.get("live_id"));
        if (room == null) {
            return ShopServer.fail("直播不存在");
        }
        if (ended(room)) {
            return ShopServer.fail("直播已结束");
        }
        if (started(room)) {
            return ShopServer.fail("直播已开始，请直接观看");
        }
        if (!livePaid(s, agent, room)) {
            return ShopServer.fail("请先购买该直播");
        }
        if (subscribed(s, agent, str(room, "id"))) {
            return ShopServer.fail("您已预约该直播");
        }
        JsonObject subscription = new JsonObject();
        subscription.addProperty("agent_id", agent);
        subscription.addProperty("live_id", str(room, "id"));
        subscription.addProperty("ctime", now());
        array(s, "live_subscriptions").add(subscription);
        return ShopServer.ok("预约成功", JsonNull.INSTANCE);
    }

    /** Puts a live room (type live) or a course (type vod) on the user's study list. */
    private static Object addLiveStudy(ShopServer.Req req, JsonObject user) {
        ShopServer s = req.server;
        String type = req.get("type");
        String id = req.get("id");
        if (!"live".equals(type) && !"vod".equals(type)) {
            return ShopServer.fail("参数错误");
        }
        if (byId(s, "live".equals(type) ? "live_rooms" : "live_vods", id) == null) {
            return ShopServer.fail("课程不存在");
        }
        JsonObject record = studyRecord(s, agentId(user), type, id);
        if (record == null) {
            addStudyRecord(s, agentId(user), type, id);
        } else {
            record.addProperty("ctime", now());
        }
        return ShopServer.ok(JsonNull.INSTANCE);
    }

    private static Object liveDetail(ShopServer.Req req) {
        ShopServer s = req.server;
        JsonObject room = byId(s, "live_rooms", req.get("live_id"));
        if (room == null) {
            return ShopServer.fail("直播不存在");
        }
        return ShopServer.ok(roomRow(s, agentId(req.user()), room));
    }

    /**
     * The user's next live room as its anchor; can_in_show 1 from half an hour before it starts
     * until it ends.
     */
    private static Object liveInfo(ShopServer.Req req, JsonObject user) {
        JsonObject next = null;
        for (JsonElement e : array(req.server, "live_rooms")) {
            JsonObject room = e.getAsJsonObject();
            if (agentId(user).equals(str(room, "anchor_agent_id")) && !ended(room)
                    && (next == null || begin(room) < begin(next))) {
                next = room;
            }
        }
        if (next == null) {
            return ShopServer.fail("您暂无直播安排");
        }
        String suffix = str(next, "im_room_suffix");
        JsonObject data = new JsonObject();
        data.addProperty("can_in_show", nowSeconds() >= begin(next) - ENTER_EARLY_SECONDS ? 1 : 0);
        data.addProperty("name", str(next, "name"));
        data.addProperty("cover", str(next, "cover"));
        data.addProperty("pushurl", "rtmp://push.service.example/live/" + suffix + "?txSecret="
                + Integer.toHexString((suffix + agentId(user)).hashCode()));
        data.addProperty("im_room_suffix", suffix);
        return ShopServer.ok(data);
    }

    // ---------------------------------------------------------------- course lists and detail

    /** The courses of the live home: type 1 videos, 2 articles, 0 (or none) all. */
    private static Object indexVodList(ShopServer.Req req) {
        String agent = agentId(req.user());
        return ShopServer.ok(ShopServer.page(vodsWhere(req.server, agent, "", "", req.get("type")), req));
    }

    /** The sub-categories of a category, with their course counts, and the course types. */
    private static Object vodSubCate(ShopServer.Req req) {
        ShopServer s = req.server;
        String id = req.get("cate_id");
        if (id.isEmpty()) {
            return ShopServer.fail("请选择分类");
        }
        if (byId(s, "live_categories", id) == null) {
            return ShopServer.fail("分类不存在");
        }
        JsonArray cate = new JsonArray();
        for (JsonElement e : array(s, "live_sub_categories")) {
            JsonObject sub = e.getAsJsonObject();
            if (!id.equals(str(sub, "parent"))) {
                continue;
            }
            int count = vodsWhere(s, "", "", str(sub, "id"), "").size();
            JsonObject row = new JsonObject();
            row.addProperty("id", str(sub, "id"));
            row.addProperty("name", str(sub, "cate_name"));
            row.addProperty("cate_name", str(sub, "cate_name"));
            row.addProperty("number", String.valueOf(count));
            row.addProperty("vodnum", String.valueOf(count));
            row.addProperty("cat_type", "vod");
            cate.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("cate", cate);
        data.add("type", conf(s).get("types").deepCopy());
        return ShopServer.ok(data);
    }

    /**
     * The courses of a sub-category (paged by p) and, on the first page of all types, its rooms
     * that have not ended.
     */
    private static Object vodList(ShopServer.Req req) {
        ShopServer s = req.server;
        String agent = agentId(req.user());
        String sub = req.get("sub_category");
        String type = req.get("type");
        JsonObject data = ShopServer.page(vodsWhere(s, agent, "", sub, type), req);
        JsonArray rooms = new JsonArray();
        boolean firstPage = req.get("p").isEmpty() || "1".equals(req.get("p"));
        if ((type.isEmpty() || "0".equals(type)) && !sub.isEmpty() && firstPage) {
            for (JsonElement e : array(s, "live_rooms")) {
                JsonObject room = e.getAsJsonObject();
                if (sub.equals(str(room, "sub_category")) && !ended(room)) {
                    rooms.add(roomRow(s, agent, room));
                }
            }
        }
        data.add("livelist", rooms);
        return ShopServer.ok(data);
    }

    private static Object vodDetail(ShopServer.Req req) {
        ShopServer s = req.server;
        String agent = agentId(req.user());
        JsonObject vod = byId(s, "live_vods", req.get("vod_id"));
        if (vod == null) {
            return ShopServer.fail("课程不存在");
        }
        String id = str(vod, "id");
        JsonObject data = vodRow(s, agent, vod);
        long seconds = seconds(vod);
        data.addProperty("Duration_minute", String.valueOf((seconds + 59) / 60));
        data.addProperty("Duration_org", seconds);
        data.addProperty("detail_url", page(s, "vod?vod_id=" + id));
        data.addProperty("need_pay_goldcoin", str(vod, "need_pay_goldcoin"));
        data.addProperty("playSign", "psign-" + Integer.toHexString((str(vod, "file_id") + agent).hashCode()));
        data.addProperty("answer_times", str(vod, "answer_times"));
        int count = questions(s, id).size();
        boolean test = count > 0 && Integer.parseInt(str(vod, "answer_times")) > 0;
        data.addProperty("classTest", String.valueOf(test ? count : 0));
        data.addProperty("show_classTest", test ? "1" : "0");
        data.addProperty("show_classTest_refound_str", str(vod, "refund_str"));
        data.addProperty("left_answer_times", String.valueOf(leftTimes(s, agent, vod)));
        data.addProperty("answer_stat", answerStat(s, agent, vod));
        JsonObject record = studyRecord(s, agent, "vod", id);
        data.addProperty("study", record == null ? "0" : "1");
        data.addProperty("playtime", record == null ? 0 : record.get("playtime").getAsInt());
        return ShopServer.ok(data);
    }

    private static Object comment(ShopServer.Req req, JsonObject user) {
        String content = req.get("content");
        if (content.isEmpty()) {
            return ShopServer.fail("评论内容不能为空");
        }
        if (byId(req.server, "live_vods", req.get("vod_id")) == null) {
            return ShopServer.fail("课程不存在");
        }
        JsonObject comment = new JsonObject();
        comment.addProperty("vod_id", req.get("vod_id"));
        comment.addProperty("agent_id", agentId(user));
        comment.addProperty("name", userName(user));
        comment.addProperty("headimgurl", headImg(user));
        comment.addProperty("ctime", format("yyyy-MM-dd HH:mm", nowSeconds()));
        comment.addProperty("content", content);
        array(req.server, "live_comments").add(comment);
        return ShopServer.ok("评论成功", JsonNull.INSTANCE);
    }

    /** The comments of a course, newest first. */
    private static Object commentList(ShopServer.Req req) {
        String vodId = req.get("vod_id");
        JsonArray list = new JsonArray();
        JsonArray all = array(req.server, "live_comments");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject comment = all.get(i).getAsJsonObject();
            if (vodId.equals(str(comment, "vod_id"))) {
                list.add(comment.deepCopy());
            }
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    /** Other courses of the same category. */
    private static Object relateVodList(ShopServer.Req req) {
        ShopServer s = req.server;
        JsonObject vod = byId(s, "live_vods", req.get("vod_id"));
        if (vod == null) {
            return ShopServer.fail("课程不存在");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : vodsWhere(s, agentId(req.user()), str(vod, "category"), "", "")) {
            if (!str(vod, "id").equals(str(e.getAsJsonObject(), "id"))) {
                list.add(e);
            }
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    /** Keeps where the user stopped watching (study_time, in seconds) on the course's study record. */
    private static Object updateVodDuration(ShopServer.Req req, JsonObject user) {
        long position;
        try {
            position = Long.parseLong(req.get("study_time"));
        } catch (NumberFormatException e) {
            return ShopServer.fail("参数错误");
        }
        String vodId = req.get("vod_id");
        if (byId(req.server, "live_vods", vodId) == null) {
            return ShopServer.fail("课程不存在");
        }
        JsonObject record = studyRecord(req.server, agentId(user), "vod", vodId);
        if (record == null) {
            record = addStudyRecord(req.server, agentId(user), "vod", vodId);
        }
        record.addProperty("playtime", Math.max(0, position));
        return ShopServer.ok(JsonNull.INSTANCE);
    }

    /** Adds the seconds watched to the user's study time. */
    private static Object addStudyTime(ShopServer.Req req, JsonObject user) {
        long seconds;
        try {
            seconds = Long.parseLong(req.get("time"));
        } catch (NumberFormatException e) {
            return ShopServer.fail("参数错误");
        }
        if (byId(req.server, "live_vods", req.get("vod_id")) == null) {
            return ShopServer.fail("课程不存在");
        }
        JsonObject profile = profile(req.server, agentId(user));
        profile.addProperty("study_seconds", profile.get("study_seconds").getAsLong() + Math.max(0, seconds));
        return ShopServer.ok(JsonNull.INSTANCE);
    }

    /** Exchanges the user's gold coins (earned by signing in) for a paid course. */
    private static Object goldCoinChange(ShopServer.Req req, JsonObject user) {
        ShopServer s = req.server;
        String agent = agentId(user);
        JsonObject vod = byId(s, "live_vods", req.get("vod_id"));
        if (vod == null) {
            return ShopServer.fail("课程不存在");
        }
        if (vodPaid(s, agent, vod)) {
            return ShopServer.fail("您已拥有该课程");
        }
        int need = Integer.parseInt(str(vod, "need_pay_goldcoin"));
        JsonObject profile = profile(s, agent);
        int coins = profile.get("goldcoin").getAsInt();
        if (need <= 0) {
            return ShopServer.fail("该课程不支持金币兑换");
        }
        if (coins < need) {
            return ShopServer.fail("金币不足");
        }
        profile.addProperty("goldcoin", coins - need);
        JsonObject owned = new JsonObject();
        owned.addProperty("agent_id", agent);
        owned.addProperty("type", "vod");
        owned.addProperty("item_id", str(vod, "id"));
        owned.addProperty("via", "goldcoin");
        owned.addProperty("ctime", now());
        array(s, "live_owned").add(owned);
        return ShopServer.ok("兑换成功", JsonNull.INSTANCE);
    }

    // ---------------------------------------------------------------- purchase (billing)

    /** The course (vod_id) or room (live_id) to buy, or null. */
    private static JsonObject goods(ShopServer.Req req) {
        if (!req.get("vod_id").isEmpty()) {
            return byId(req.server, "live_vods", req.get("vod_id"));
        }
        return byId(req.server, "live_rooms", req.get("live_id"));
    }

    private static String goodsType(ShopServer.Req req) {
        return req.get("vod_id").isEmpty() ? "live" : "vod";
    }

    /** Null when the user may buy the goods, else the refusal. */
    private static JsonObject checkBuy(ShopServer.Req req, JsonObject user, JsonObject goods) {
        if (goods == null) {
            return ShopServer.fail("课程不存在");
        }
        if (!"1".equals(str(goods, "needpay"))) {
            return ShopServer.fail("该课程免费，无需购买");
        }
        if (owns(req.server, agentId(user), goodsType(req), str(goods, "id"))) {
            return ShopServer.fail("您已购买该课程");
        }
        if ("live".equals(goodsType(req)) && ended(goods)) {
            return ShopServer.fail("直播已结束");
        }
        return null;
    }

    private static JsonObject payWay(int id, String name) {
        JsonObject way = new JsonObject();
        way.addProperty("payment_id", id);
        way.addProperty("payway", name);
        way.addProperty("method", "liveDopay");
        way.addProperty("canuse", 1);
        return way;
    }

    private static Object payWays(ShopServer.Req req, JsonObject user) {
        JsonObject goods = goods(req);
        JsonObject refused = checkBuy(req, user, goods);
        if (refused != null) {
            return refused;
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("name", str(goods, "name"));
        detail.addProperty("subtitle", str(goods, "subtitle"));
        detail.addProperty("cover", str(goods, "cover"));
        detail.addProperty("price", str(goods, "price"));
        detail.addProperty("duration", "vod".equals(goodsType(req)) ? str(goods, "seconds") : "");
        JsonArray ways = new JsonArray();
        ways.add(payWay(1, "支付宝"));
        ways.add(payWay(4, "微信支付"));
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        data.add("payway", ways);
        return ShopServer.ok(data);
    }

    /**
     * Makes an unpaid order and the request for the payment app: an Alipay order string (1) or a
     * WeChat request (4). Billing: nothing here ever pays it.
     */
    private static Object doPay(ShopServer.Req req, JsonObject user) {
        JsonObject goods = goods(req);
        JsonObject refused = checkBuy(req, user, goods);
        if (refused != null) {
            return refused;
        }
        String paymentId = req.get("payment_id");
        if (!"1".equals(paymentId) && !"4".equals(paymentId)) {
            return ShopServer.fail("请选择支付方式");
        }
        String sn = "LV" + req.server.nextId();
        String money = str(goods, "price");
        JsonObject order = new JsonObject();
        order.addProperty("notice_sn", sn);
        order.addProperty("agent_id", agentId(user));
        order.addProperty("type", goodsType(req));
        order.addProperty("item_id", str(goods, "id"));
        order.addProperty("money", money);
        order.addProperty("payment_id", paymentId);
        order.addProperty("is_paid", 0);
        order.addProperty("ctime", now());
        array(req.server, "live_orders").add(order);
        JsonObject reply = ShopServer.ok(JsonNull.INSTANCE);
        reply.addProperty("notice_sn", sn);
        reply.addProperty("money", money);
        ShopServer.addPayOrder(reply, sn, money, "1".equals(paymentId));
        return reply;
    }

    private static JsonObject order(ShopServer.Req req, JsonObject user) {
        for (JsonElement e : array(req.server, "live_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(o, "notice_sn").equals(req.get("notice_sn")) && str(o, "agent_id").equals(agentId(user))) {
                return o;
            }
        }
        return null;
    }

    /** Payment/liveOrderQuery: the payment services can't be reached, so never paid. */
    private static Object orderQuery(ShopServer.Req req, JsonObject user) {
        JsonObject order = order(req, user);
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_paid", order.get("is_paid").getAsInt());
        return ShopServer.ok(order.get("is_paid").getAsInt() == 1 ? "支付成功" : "订单未支付", data);
    }

    /** Where to go after a paid order: the live room while it runs, else back to the school. */
    private static Object payDoneStatus(ShopServer.Req req, JsonObject user) {
        JsonObject order = order(req, user);
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        if (order.get("is_paid").getAsInt() != 1) {
            return ShopServer.fail("订单未支付");
        }
        JsonObject data = new JsonObject();
        JsonObject room = "live".equals(str(order, "type")) ? byId(req.server, "live_rooms", str(order, "item_id")) : null;
        JsonObject livedata = room == null ? new JsonObject() : roomRow(req.server, agentId(user), room);
        data.add("livedata", livedata);
        data.addProperty("nagpage", room != null && "in_show_room".equals(str(livedata, "liveStatus"))
                ? "in_show_room" : "back_to_university");
        return ShopServer.ok(data);
    }

    // ---------------------------------------------------------------- user centre

    private static String day(Calendar c) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime());
    }

    private static boolean signedOn(JsonObject profile, String day) {
        for (JsonElement e : profile.getAsJsonArray("sign_dates")) {
            if (day.equals(e.getAsString())) {
                return true;
            }
        }
        return false;
    }

    /** Days signed in a row, up to today (or up to yesterday when today is not signed yet). */
    private static int continueDays(JsonObject profile) {
        Calendar c = Calendar.getInstance();
        if (!signedOn(profile, day(c))) {
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        int days = 0;
        while (signedOn(profile, day(c))) {
            days++;
            c.add(Calendar.DAY_OF_MONTH, -1);
        }
        return days;
    }

    /** This week, Monday to Sunday: each day's coins, whether it is today and whether it is signed. */
    private static JsonArray week(ShopServer s, JsonObject profile) {
        Calendar today = Calendar.getInstance();
        Calendar c = (Calendar) today.clone();
        int fromMonday = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
        c.add(Calendar.DAY_OF_MONTH, -fromMonday);
        JsonArray days = new JsonArray();
        for (int i = 0; i < 7; i++) {
            JsonObject cell = new JsonObject();
            cell.addProperty("day", new SimpleDateFormat("MM.dd", Locale.ROOT).format(c.getTime()));
            cell.addProperty("gold_coin", "+" + conf(s).get("sign_in_coin").getAsInt());
            cell.addProperty("is_today", day(c).equals(day(today)) ? "1" : "0");
            cell.addProperty("sign_in", signedOn(profile, day(c)) ? "1" : "0");
            days.add(cell);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }

    private static Object userCenter(ShopServer.Req req, JsonObject user) {
        JsonObject profile = profile(req.server, agentId(user));
        JsonObject signIn = new JsonObject();
        signIn.addProperty("continueDays", continueDays(profile));
        signIn.add("calendar", week(req.server, profile));
        JsonObject data = new JsonObject();
        data.addProperty("name", userName(user));
        data.addProperty("headimgurl", headImg(user));
        data.addProperty("study_time", studyHours(profile));
        data.addProperty("goldcoin", profile.get("goldcoin").getAsString());
        data.add("signIn", signIn);
        return ShopServer.ok(data);
    }

    /** Signs today in once and adds the day's coins. */
    private static Object signIn(ShopServer.Req req, JsonObject user) {
        JsonObject profile = profile(req.server, agentId(user));
        String today = day(Calendar.getInstance());
        if (signedOn(profile, today)) {
            return ShopServer.fail("您今日已签到");
        }
        int coins = conf(req.server).get("sign_in_coin").getAsInt();
        profile.getAsJsonArray("sign_dates").add(today);
        profile.addProperty("goldcoin", profile.get("goldcoin").getAsInt() + coins);
        return ShopServer.ok("签到成功", String.valueOf(coins));
    }

    /** A course on the user's lists: the record with the course or room as its detail. */
    private static JsonObject kecheng(ShopServer s, String agent, String type, String itemId, String recordId, String ctime) {
        JsonObject record = studyRecord(s, agent, type, itemId);
        long playtime = record == null ? 0 : record.get("playtime").getAsLong();
        JsonObject row = new JsonObject();
        row.addProperty("id", recordId);
        row.addProperty("agent_id", agent);
        row.addProperty("vod_id", "vod".equals(type) ? itemId : "");
        row.addProperty("live_id", "live".equals(type) ? itemId : "");
        row.addProperty("study_time", String.valueOf(playtime));
        row.addProperty("ctime", ctime);
        JsonObject detail;
        if ("vod".equals(type)) {
            JsonObject vod = byId(s, "live_vods", itemId);
            detail = vodRow(s, agent, vod);
            long seconds = seconds(vod);
            double percent = seconds > 0 ? Math.min(1.0, playtime / (double) seconds) : 0;
            row.addProperty("percent", isArticle(vod) ? "0" : String.valueOf(Math.round(percent * 10000) / 10000.0));
            row.addProperty("duration", String.valueOf(seconds));
            if ("study".equals(str(detail, "vodStatus")) && playtime > 0) {
                detail.addProperty("vodStatus", percent >= 1 ? "restudy" : "continue_study");
            }
            detail.addProperty("detail_url", page(s, "vod?vod_id=" + itemId));
        } else {
            JsonObject room = byId(s, "live_rooms", itemId);
            detail = roomRow(s, agent, room);
            row.addProperty("percent", "0");
            row.addProperty("duration", String.valueOf(end(room) - begin(room)));
        }
        row.add("detail", detail);
        return row;
    }

    /** The user's study list of the type (live or vod), newest first. */
    private static Object studyClasses(ShopServer.Req req, JsonObject user) {
        ShopServer s = req.server;
        String type = req.get("type");
        JsonArray list = new JsonArray();
        JsonArray all = array(s, "live_study");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject record = all.get(i).getAsJsonObject();
            if (str(record, "agent_id").equals(agentId(user)) && str(record, "type").equals(type)) {
                list.add(kecheng(s, agentId(user), type, str(record, "item_id"), str(record, "id"), str(record, "ctime")));
            }
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    /** The courses or rooms the user bought (or exchanged), newest first. */
    private static Object orderedClasses(ShopServer.Req req, JsonObject user) {
        ShopServer s = req.server;
        String type = req.get("type");
        JsonArray list = new JsonArray();
        JsonArray all = array(s, "live_owned");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject owned = all.get(i).getAsJsonObject();
            if (str(owned, "agent_id").equals(agentId(user)) && str(owned, "type").equals(type)) {
                list.add(kecheng(s, agentId(user), type, str(owned, "item_id"), "o" + i, str(owned, "ctime")));
            }
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    /** Takes a record off the user's study list. */
    private static Object delStudyClass(ShopServer.Req req, JsonObject user) {
        Iterator<JsonElement> it = array(req.server, "live_study").iterator();
        while (it.hasNext()) {
            JsonObject record = it.next().getAsJsonObject();
            if (str(record, "id").equals(req.get("id")) && str(record, "agent_id").equals(agentId(user))) {
                it.remove();
                return ShopServer.ok("删除成功", JsonNull.INSTANCE);
            }
        }
        return ShopServer.fail("记录不存在");
    }

    // ---------------------------------------------------------------- class tests

    /** Null when the user may take the course's test now, else the refusal. */
    private static JsonObject checkTest(ShopServer s, String agent, JsonObject vod) {
        if (vod == null) {
            return ShopServer.fail("课程不存在");
        }
        if (!vodPaid(s, agent, vod)) {
            return ShopServer.fail("请先购买课程");
        }
        if (questions(s, str(vod, "id")).size() == 0 || Integer.parseInt(str(vod, "answer_times")) <= 0) {
            return ShopServer.fail("该课程没有随堂测试");
        }
        if (passed(s, agent, str(vod, "id"))) {
            return ShopServer.fail("您已通过随堂测试");
        }
        if (leftTimes(s, agent, vod) <= 0) {
            return ShopServer.fail("测试次数已用完");
        }
        return null;
    }

    /** The questions with their options (no answers). */
    private static Object getClassTest(ShopServer.Req req, JsonObject user) {
        JsonObject vod = byId(req.server, "live_vods", req.get("vod_id"));
        JsonObject refused = checkTest(req.server, agentId(user), vod);
        if (refused != null) {
            return refused;
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : questions(req.server, str(vod, "id"))) {
            JsonObject q = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            row.addProperty("id", str(q, "id"));
            row.addProperty("title", str(q, "title"));
            row.add("options", q.get("options").deepCopy());
            list.add(row);
        }
        return ShopServer.ok(list);
    }

    /** Marks the answers (answers[question id] = A..D): one chance used; all right passes. */
    private static Object answerClassTest(ShopServer.Req req, JsonObject user) {
        ShopServer s = req.server;
        String agent = agentId(user);
        JsonObject vod = byId(s, "live_vods", req.get("vod_id"));
        JsonObject refused = checkTest(s, agent, vod);
        if (refused != null) {
            return refused;
        }
        JsonObject answers = new JsonObject();
        int right = 0;
        int wrong = 0;
        for (JsonElement e : questions(s, str(vod, "id"))) {
            JsonObject q = e.getAsJsonObject();
            String answer = req.get("answers[" + str(q, "id") + "]");
            if (!answer.matches("[ABCD]")) {
                return ShopServer.fail("有未答的题");
            }
            answers.addProperty(str(q, "id"), answer);
            if (answer.equals(str(q, "right_answer"))) {
                right++;
            } else {
                wrong++;
            }
        }
        JsonObject attempt = new JsonObject();
        attempt.addProperty("agent_id", agent);
        attempt.addProperty("vod_id", str(vod, "id"));
        attempt.add("answers", answers);
        attempt.addProperty("right", right);
        attempt.addProperty("wrong", wrong);
        attempt.addProperty("ctime", now());
        array(s, "live_class_answers").add(attempt);
        JsonObject data = new JsonObject();
        data.addProperty("right_answer_num", String.valueOf(right));
        data.addProperty("wrong_answer_num", String.valueOf(wrong));
        data.addProperty("show_right_answer", showRightAnswer(s, agent, vod));
        return ShopServer.ok(wrong == 0 ? "恭喜您通过随堂测试" : "未全部答对", data);
    }

    private static JsonObject lastAttempt(ShopServer s, String agent, String vodId) {
        JsonArray all = attempts(s, agent, vodId);
        return all.size() == 0 ? null : all.get(all.size() - 1).getAsJsonObject();
    }

    private static Object seeClassTestResult(ShopServer.Req req, JsonObject user) {
        ShopServer s = req.server;
        String agent = agentId(user);
        JsonObject vod = byId(s, "live_vods", req.get("vod_id"));
        if (vod == null) {
            return ShopServer.fail("课程不存在");
        }
        JsonObject last = lastAttempt(s, agent, str(vod, "id"));
        if (last == null) {
            return ShopServer.fail("暂无测试记录");
        }
        int right = last.get("right").getAsInt();
        JsonObject data = new JsonObject();
        data.addProperty("answer_stat", answerStat(s, agent, vod));
        data.addProperty("isRefound", "0");
        data.addProperty("show_str", "共" + (right + last.get("wrong").getAsInt()) + "题，答对" + right + "题");
        data.addProperty("show_right_answer", showRightAnswer(s, agent, vod));
        return ShopServer.ok(data);
    }

    /** The questions with the user's last answers, the right answers and their explanations. */
    private static Object seeRightAnswer(ShopServer.Req req, JsonObject user) {
        ShopServer s = req.server;
        String agent = agentId(user);
        JsonObject vod = byId(s, "live_vods", req.get("vod_id"));
        if (vod == null) {
            return ShopServer.fail("课程不存在");
        }
        JsonObject last = lastAttempt(s, agent, str(vod, "id"));
        if (last == null) {
            return ShopServer.fail("暂无答题记录");
        }
        if (!"1".equals(showRightAnswer(s, agent, vod))) {
            return ShopServer.fail("测试机会用完或通过后可查看答案");
        }
        JsonObject answers = last.getAsJsonObject("answers");
        JsonArray list = new JsonArray();
        for (JsonElement e : questions(s, str(vod, "id"))) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            q.addProperty("answer", str(answers, str(q, "id")));
            list.add(q);
        }
        return ShopServer.ok(list);
    }
}
