/*
 * Part of the shop back-end stand-in: the mine tab: profile, addresses, coupons, gifts, messages,
 * settings, authorization certificates and quit-authorization records.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Iterator;
import java.util.regex.Pattern;

import static server.ShopServer.agentId;
import static server.ShopServer.imageUrl;
import static server.ShopServer.str;
import static server.ShopServer.user;

final class MineRoutes {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");

    private MineRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("mine");
        // profile
        s.route("Agent/editAgentInfo", user(MineRoutes::editAgentInfo));
        s.route("Agent/editShopInfo", user(MineRoutes::editShopInfo));
        s.route("img/upload", user(MineRoutes::uploadImage));
        s.route("Agent/bindMobileCode", user(MineRoutes::bindMobileCode));
        s.route("Agent/setMobile", user(MineRoutes::setMobile));
        s.route("user/setPass", user(MineRoutes::setPass));
        s.route("user/resetPass", user(MineRoutes::resetPass));
        // addresses
        s.route("User/address", user(MineRoutes::addressList));
        s.route("User/addaddress", user(MineRoutes::addAddress));
        s.route("User/editaddress", user(MineRoutes::editAddress));
        s.route("User/delOrderAddress", user(MineRoutes::delAddress));
        // certificates, real name
        s.route("Agent/auth", user(MineRoutes::auth));
        s.route("Agent/agreement_realname", user(MineRoutes::realName));
        // coupons
        s.route("Coupon/couponCardList", user(MineRoutes::couponCardList));
        s.route("Coupon/couponCard", user(MineRoutes::couponCard));
        s.route("Coupon/exchageCard", user(MineRoutes::couponCard));
        s.route("Coupon/exchageOrder", user(MineRoutes::exchangeOrder));
        s.route("Account/cardlist", user(MineRoutes::orderCardList));
        // gifts
        s.route("Gift/mySendLists", user(MineRoutes::giftSendList));
        s.route("Gift/detail", user(MineRoutes::giftDetail));
        s.route("Gift/del", user(MineRoutes::giftDel));
        // messages
        s.route("msg/index", user(MineRoutes::msgIndex));
        s.route("msg/lists", user(MineRoutes::msgList));
        s.route("msg/markSee", user(MineRoutes::msgMarkSee));
        // settings
        s.route("sys/aboutGinger", req -> ShopServer.ok(req.server.db.get("about")));
        s.route("Login/logout", MineRoutes::logout);
        s.route("Agent/quit", user(MineRoutes::quit));
        // quit-authorization records
        s.route("audit/records", user(MineRoutes::auditRecords));
        s.route("audit/records/add", user(MineRoutes::auditAdd));
        s.route("audit/records/detail", user(MineRoutes::auditDetail));
        // invitation
        s.route("Agent/refresh", user(MineRoutes::invitation));
        // warehouse commission records: the unsettled list of the three-tab screens, and refunds
        // (Warehouse/warehouseCommsionList and warehouseUnsettleCommsionList are ToolsRoutes')
        s.route("warehouse/warehouseUnsettleCommsionList2", user(MineRoutes::unsettledCommissions));
        s.route("warehouse/warehouseRefoundList", user(MineRoutes::refunds));
    }

    // ---------------------------------------------------------------- helpers

    /** The entries of db[key] that belong to the user. */
    private static JsonArray mine(ShopServer.Req req, String key, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : req.server.db.getAsJsonArray(key)) {
            if (agentId(user).equals(str(e.getAsJsonObject(), "agent_id"))) {
                out.add(e);
            }
        }
        return out;
    }

    /** The user's entry of db[key] whose idKey is id, or null. */
    private static JsonObject find(ShopServer.Req req, String key, String idKey, String id, JsonObject user) {
        for (JsonElement e : mine(req, key, user)) {
            if (!id.isEmpty() && id.equals(str(e.getAsJsonObject(), idKey))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject info(JsonObject user) {
        return user.getAsJsonObject("info");
    }

    // ---------------------------------------------------------------- profile

    /** Saves the fields sent: agent_name (the nickname), agent_logo (avatar path), and the profile. */
    private static Object editAgentInfo(ShopServer.Req req, JsonObject user) {
        JsonObject info = info(user);
        if (req.form.containsKey("agent_name")) {
            String name = req.get("agent_name");
            if (name.length() < 2 || name.length() > 16) {
                return ShopServer.fail("昵称为2到16个字");
            }
            info.addProperty("name", name);
            info.addProperty("agent_name", name);
        }
        if (req.form.containsKey("agent_logo")) {
            String logo = req.get("agent_logo");
            if (logo.isEmpty()) {
                return ShopServer.fail("请上传头像");
            }
            info.addProperty("headimgurl", imageUrl(req, logo));
        }
        if (req.form.containsKey("idcard") || req.form.containsKey("wechat") || req.form.containsKey("city")
                || req.form.containsKey("delivery_address")) {
            if (!"1".equals(str(info, "can_edit"))) {
                return ShopServer.fail("资料不可修改");
            }
            String idcard = req.get("idcard");
            if (!idcard.isEmpty() && !ID_CARD.matcher(idcard).matches()) {
                return ShopServer.fail("身份证号格式不正确");
            }
            for (String key : new String[]{"idcard", "wechat", "city", "delivery_address", "type"}) {
                if (req.form.containsKey(key)) {
                    info.addProperty(key, req.get(key));
                }
            }
        }
        return ShopServer.ok("修改成功", new JsonObject());
    }

    private static Object editShopInfo(ShopServer.Req req, JsonObject user) {
        JsonObject info = info(user);
        if (req.form.containsKey("shop_name")) {
            String name = req.get("shop_name");
            if (name.length() < 2 || name.length() > 16) {
                return ShopServer.fail("门店简称为2到16个字");
            }
            info.addProperty("shop_name", name);
        }
        // the store editor sends the picked picture as "logo"
        for (String key : new String[]{"shop_logo", "logo"}) {
            if (req.form.containsKey(key)) {
                info.addProperty("shop_logo", imageUrl(req, req.get(key)));
            }
        }
        return ShopServer.ok("修改成功", new JsonObject());
    }

    /** Keeps an uploaded picture (by name) and answers the path to save and the address to show. */
    private static Object uploadImage(ShopServer.Req req, JsonObject user) {
        String fileName = req.files.get("Filedata");
        if (fileName == null || fileName.isEmpty()) {
            return ShopServer.fail("请选择图片");
        }
        String id = req.server.nextId();
        String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : ".jpg";
        String path = "uploads/" + id + ext;
        req.server.uploads.put(ShopServer.key(path), req.fileBytes.get("Filedata"));
        JsonObject data = new JsonObject();
        data.addProperty("img_id", id);
        data.addProperty("path", path);
        data.addProperty("path_show", imageUrl(req, path));
        data.addProperty("path_s", imageUrl(req, path));
        return ShopServer.ok("上传成功", data);
    }

    private static Object bindMobileCode(ShopServer.Req req, JsonObject user) {
        String mobile = req.get("mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            return ShopServer.fail("请输入正确的手机号");
        }
        JsonObject owner = AccountRoutes.userOfMobile(req.server, mobile);
        if (owner != null && owner != user) {
            return ShopServer.fail("该手机号已被绑定");
        }
        req.server.sendSms(mobile);
        return ShopServer.ok("验证码已发送", new JsonObject());
    }

    private static Object setMobile(ShopServer.Req req, JsonObject user) {
        String mobile = req.get("mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            return ShopServer.fail("请输入正确的手机号");
        }
        if (!req.server.checkSms(mobile, req.get("code"))) {
            return ShopServer.fail("验证码错误");
        }
        JsonObject owner = AccountRoutes.userOfMobile(req.server, mobile);
        if (owner != null && owner != user) {
            return ShopServer.fail("该手机号已被绑定");
        }
        user.addProperty("mobile", mobile);
        info(user).addProperty("mobile", mobile);
        return ShopServer.ok("绑定成功", new JsonObject());
    }

    /** Sets the first password of a user who has none. */
    private static Object setPass(ShopServer.Req req, JsonObject user) {
        if (!str(user, "password").isEmpty()) {
            return ShopServer.fail("已设置过密码，请修改密码");
        }
        Object bad = checkNewPassword(req);
        if (bad != null) {
            return bad;
        }
        savePassword(user, req.get("password"));
        return ShopServer.ok("设置成功", new JsonObject());
    }

    private static Object resetPass(ShopServer.Req req, JsonObject user) {
        if (req.get("orgpassword").isEmpty()) {
            return ShopServer.fail("请输入原密码");
        }
        if (!req.get("orgpassword").equals(str(user, "password"))) {
            return ShopServer.fail("原密码错误");
        }
        Object bad = checkNewPassword(req);
        if (bad != null) {
            return bad;
        }
        savePassword(user, req.get("password"));
        return ShopServer.ok("修改成功", new JsonObject());
    }

    private static Object checkNewPassword(ShopServer.Req req) {
        String password = req.get("password");
        if (password.isEmpty()) {
            return ShopServer.fail("请输入新密码");
        }
        if (password.length() < 6 || password.length() > 20) {
            return ShopServer.fail("密码为6到20位");
        }
        if (!password.equals(req.get("repassword"))) {
            return ShopServer.fail("密码输入不一致");
        }
        return null;
    }

    private static void savePassword(JsonObject user, String password) {
        user.addProperty("password", password);
    }

    // ---------------------------------------------------------------- addresses

    private static Object addressList(ShopServer.Req req, JsonObject user) {
        String keyword = req.get("keyword");
        JsonArray list = new JsonArray();
        // the default address first
        for (int pass = 0; pass < 2; pass++) {
            for (JsonElement e : mine(req, "addresses", user)) {
                JsonObject a = e.getAsJsonObject();
                if ("1".equals(str(a, "isdefault")) != (pass == 0)) {
                    continue;
                }
                if (keyword.isEmpty() || str(a, "consignee").contains(keyword) || str(a, "mobile").contains(keyword)
                        || (str(a, "region_name") + str(a, "address")).contains(keyword)) {
                    list.add(a);
                }
            }
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    private static JsonObject region(ShopServer.Req req, String id) {
        for (JsonElement e : req.server.db.getAsJsonArray("regions")) {
            if (!id.isEmpty() && id.equals(str(e.getAsJsonObject(), "region_id"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Checks the form of User/addaddress and User/editaddress and writes it into the address. */
    private static Object fillAddress(ShopServer.Req req, JsonObject address, JsonObject user) {
        if (req.get("consignee").isEmpty()) {
            return ShopServer.fail("请填写收货人姓名");
        }
        if (!MOBILE.matcher(req.get("mobile")).matches()) {
            return ShopServer.fail("请输入正确的手机号");
        }
        JsonObject region = region(req, req.get("region_id"));
        if (region == null || "0".equals(str(region, "parent_id"))) {
            return ShopServer.fail("请选择所在地区");
        }
        if (req.get("address").isEmpty()) {
            return ShopServer.fail("请填写详细地址");
        }
        // region_id is a district (lv4) or a city without districts (lv3)
        JsonObject parent = region(req, str(region, "parent_id"));
        JsonObject city;
        JsonObject district;
        if (parent != null && !"0".equals(str(parent, "parent_id"))) {
            city = parent;
            district = region;
        } else {
            city = region;
            district = null;
        }
        JsonObject province = region(req, str(city, "parent_id"));
        String name = (province == null ? "" : str(province, "region_name") + " ") + str(city, "region_name") + " "
                + (district == null ? "" : str(district, "region_name") + " ");
        address.addProperty("consignee", req.get("consignee"));
        address.addProperty("mobile", req.get("mobile"));
        address.addProperty("address", req.get("address"));
        address.addProperty("region_name", name);
        address.addProperty("region_lv3", str(city, "region_id"));
        address.addProperty("region_lv4", district == null ? "0" : str(district, "region_id"));
        boolean makeDefault = "1".equals(req.get("default")) || mine(req, "addresses", user).size() == 0;
        if (makeDefault) {
            for (JsonElement e : mine(req, "addresses", user)) {
                e.getAsJsonObject().addProperty("isdefault", "0");
            }
        }
        address.addProperty("isdefault", makeDefault ? "1" : "0");
        return null;
    }

    private static Object addAddress(ShopServer.Req req, JsonObject user) {
        JsonObject address = new JsonObject();
        address.addProperty("id", req.server.nextId());
        address.addProperty("agent_id", agentId(user));
        Object bad = fillAddress(req, address, user);
        if (bad != null) {
            return bad;
        }
        req.server.db.getAsJsonArray("addresses").add(address);
        return ShopServer.ok("添加成功", address);
    }

    private static Object editAddress(ShopServer.Req req, JsonObject user) {
        JsonObject address = find(req, "addresses", "id", req.get("id"), user);
        if (address == null) {
            return ShopServer.fail("地址不存在");
        }
        // checked on a copy, so a refused edit changes nothing
        JsonObject edited = address.deepCopy();
        Object bad = fillAddress(req, edited, user);
        if (bad != null) {
            return bad;
        }
        for (String key : edited.keySet()) {
            address.add(key, edited.get(key));
        }
        return ShopServer.ok("修改成功", address);
    }

    private static Object delAddress(ShopServer.Req req, JsonObject user) {
        JsonObject address = find(req, "addresses", "id", req.get("id"), user);
        if (address == null) {
            return ShopServer.fail("地址不存在");
        }
        req.server.db.getAsJsonArray("addresses").remove(address);
        return ShopServer.ok("删除成功", new JsonObject());
    }

    // ---------------------------------------------------------------- certificates, real name

    private static Object auth(ShopServer.Req req, JsonObject user) {
        JsonObject auth = find(req, "auths", "agent_id", agentId(user), user);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"wsAuth", "tbAuth", "shitiAuth"}) {
            JsonObject one = auth != null && auth.has(key) ? auth.getAsJsonObject(key).deepCopy() : new JsonObject();
            if (!one.has("url")) {
                one.addProperty("legal", false);
                one.addProperty("url", "");
            }
            data.add(key, one);
        }
        // a profile still to complete hides the new-media certificate
        String showEdit = str(info(user), "idcard").isEmpty() ? "1" : "0";
        data.getAsJsonObject("wsAuth").addProperty("showEditProfile", showEdit);
        return ShopServer.ok(data);
    }

    private static Object realName(ShopServer.Req req, JsonObject user) {
        if (req.get("name").isEmpty()) {
            return ShopServer.fail("请输入您的姓名");
        }
        if (!ID_CARD.matcher(req.get("idcard")).matches()) {
            return ShopServer.fail("身份证号格式不正确");
        }
        JsonObject realname = new JsonObject();
        realname.addProperty("name", req.get("name"));
        realname.addProperty("idcard", req.get("idcard"));
        realname.addProperty("handhold", req.get("handhold"));
        user.add("realname", realname);
        info(user).addProperty("realname_status", 1);
        return ShopServer.ok("认证成功", new JsonObject());
    }

    // ---------------------------------------------------------------- coupons

    /** A card as the lists show it: without the goods it exchanges for. */
    private static JsonObject card(JsonObject card) {
        JsonObject out = card.deepCopy();
        out.remove("goods");
        out.remove("agent_id");
        return out;
    }

    private static boolean usable(JsonObject card) {
        return "0".equals(str(card, "used")) && "0".equals(str(card, "expired"));
    }

    /** type "all" also answers the categories with their card counts. */
    private static Object couponCardList(ShopServer.Req req, JsonObject user) {
        String type = req.get("type");
        if (type.isEmpty()) {
            return ShopServer.fail("请选择卡券类型");
        }
        JsonArray cards = mine(req, "coupon_cards", user);
        JsonArray list = new JsonArray();
        // usable cards first
        for (int pass = 0; pass < 2; pass++) {
            for (JsonElement e : cards) {
                JsonObject c = e.getAsJsonObject();
                if (usable(c) == (pass == 0) && ("all".equals(type) || type.equals(str(c, "type")))) {
                    list.add(card(c));
                }
            }
        }
        JsonObject data = new JsonObject();
        if ("all".equals(type)) {
            JsonArray category = new JsonArray();
            for (JsonElement e : req.server.db.getAsJsonArray("coupon_categories")) {
                JsonObject cat = e.getAsJsonObject().deepCopy();
                int n = 0;
                for (JsonElement c : cards) {
                    if ("all".equals(str(cat, "cat_type")) || str(cat, "cat_type").equals(str(c.getAsJsonObject(), "type"))) {
                        n++;
                    }
                }
                cat.addProperty("number", String.valueOf(n));
                category.add(cat);
            }
            data.add("category", category);
        }
        data.add("list", list);
        JsonObject pageinfo = new JsonObject();
        pageinfo.addProperty("page", 1);
        pageinfo.addProperty("total", 1);
        data.add("pageinfo", pageinfo);
        return ShopServer.ok(data);
    }

    private static JsonObject defaultAddress(ShopServer.Req req, JsonObject user) {
        for (JsonElement e : mine(req, "addresses", user)) {
            if ("1".equals(str(e.getAsJsonObject(), "isdefault"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Coupon/couponCard (a product voucher) and Coupon/exchageCard (a gift-pack card): the card,
     * the goods it exchanges for, and the default address to send them to.
     */
    private static Object couponCard(ShopServer.Req req, JsonObject user) {
        JsonObject card = find(req, "coupon_cards", "id", req.get("id"), user);
        if (card == null) {
            return ShopServer.fail("卡券不存在");
        }
        if ("1".equals(str(card, "used"))) {
            return ShopServer.fail("该卡券已使用");
        }
        if ("1".equals(str(card, "expired"))) {
            return ShopServer.fail("该卡券已过期");
        }
        JsonObject data = new JsonObject();
        data.add("coupon_card", card(card));
        data.add("goodslist", card.has("goods") ? card.get("goods").deepCopy() : new JsonArray());
        JsonObject address = defaultAddress(req, user);
        data.add("address", address == null ? new JsonObject() : address.deepCopy());
        data.addProperty("hasDefaultAddress", address == null ? 0 : 1);
        data.addProperty("showtips", "0");
        data.addProperty("tips", "");
        data.addProperty("replenish_show_alert", "0");
        data.add("replenish_alert_content", new JsonArray());
        return ShopServer.ok(data);
    }

    /** Exchanges a card for its goods, sent to the address: the card is used up. */
    private static Object exchangeOrder(ShopServer.Req req, JsonObject user) {
        JsonObject card = find(req, "coupon_cards", "id", req.get("coupon_card_id"), user);
        if (card == null) {
            return ShopServer.fail("卡券不存在");
        }
        if (!usable(card)) {
            return ShopServer.fail("1".equals(str(card, "used")) ? "该卡券已使用" : "该卡券已过期");
        }
        if (req.get("address_id").isEmpty()) {
            return ShopServer.fail("请选择收货地址");
        }
        JsonObject address = find(req, "addresses", "id", req.get("address_id"), user);
        if (address == null) {
            return ShopServer.fail("收货地址不存在");
        }
        card.addProperty("used", "1");
        JsonObject exchange = new JsonObject();
        String id = req.server.nextId();
        exchange.addProperty("notice_id", id);
        exchange.addProperty("agent_id", agentId(user));
        exchange.addProperty("coupon_card_id", str(card, "id"));
        exchange.add("address", address.deepCopy());
        exchange.add("goods", card.has("goods") ? card.get("goods").deepCopy() : new JsonArray());
        req.server.db.getAsJsonArray("coupon_exchanges").add(exchange);
        JsonObject reply = ShopServer.ok("兑换成功", new JsonObject());
        reply.addProperty("notice_id", id);
        reply.addProperty("needpay", "0");
        return reply;
    }

    /** The usable vouchers the order of the given skus may take. */
    private static Object orderCardList(ShopServer.Req req, JsonObject user) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : mine(req, "coupon_cards", user)) {
            JsonObject c = e.getAsJsonObject();
            if (usable(c) && "goods_coupon".equals(str(c, "type"))) {
                JsonObject one = new JsonObject();
                one.addProperty("id", str(c, "id"));
                one.addProperty("money", str(c, "money"));
                cards.add(one);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("taster", "");
        data.add("coupon_card", cards);
        return ShopServer.ok(data);
    }

    // ---------------------------------------------------------------- gifts

    /** A plan as the lists show it: counts and sums worked out from its receivers. */
    private static JsonObject plan(JsonObject plan) {
        JsonObject out = plan.deepCopy();
        JsonArray receivers = out.has("receivers") ? out.getAsJsonArray("receivers") : new JsonArray();
        out.remove("receivers");
        out.remove("agent_id");
        int total = Integer.parseInt(str(plan, "numbers").isEmpty() ? "0" : str(plan, "numbers"));
        int paid = 0;
        int unpaid = 0;
        double paidMoney = 0;
        double unpaidMoney = 0;
        for (JsonElement e : receivers) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("is_paid").getAsInt() == 1) {
                paid++;
                paidMoney += r.get("pay_price").getAsDouble();
            } else {
                unpaid++;
                unpaidMoney += r.get("pay_price").getAsDouble();
            }
        }
        out.addProperty("total_gift_number", String.valueOf(total));
        out.addProperty("receive_gift_number", String.valueOf(receivers.size()));
        out.addProperty("unreceive_gift_number", Math.max(0, total - receivers.size()));
        out.addProperty("paid_gift_number", String.valueOf(paid));
        out.addProperty("paid_gift_money", String.format(java.util.Locale.ROOT, "%.2f", paidMoney));
        out.addProperty("unpaid_gift_number", unpaid);
        out.addProperty("unpaid_gift_money", ShopServer.money(unpaidMoney));
        return out;
    }

    private static Object giftSendList(ShopServer.Req req, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mine(req, "gift_plans", user)) {
            list.add(plan(e.getAsJsonObject()));
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    private static Object giftDetail(ShopServer.Req req, JsonObject user) {
        JsonObject plan = find(req, "gift_plans", "id", req.get("plan_id"), user);
        if (plan == null) {
            return ShopServer.fail("送礼记录不存在");
        }
        JsonArray receivers = new JsonArray();
        for (JsonElement e : plan.getAsJsonArray("receivers")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            r.addProperty("total_price", ShopServer.money(r.get("total_price").getAsDouble()));
            r.addProperty("pay_price", ShopServer.money(r.get("pay_price").getAsDouble()));
            receivers.add(r);
        }
        JsonObject data = ShopServer.page(receivers, req);
        data.add("giftDetail", plan(plan));
        return ShopServer.ok(data);
    }

    /** Takes a receiver's unpaid order off the plan. */
    private static Object giftDel(ShopServer.Req req, JsonObject user) {
        JsonObject plan = find(req, "gift_plans", "id", req.get("plan_id"), user);
        if (plan == null) {
            return ShopServer.fail("送礼记录不存在");
        }
        Iterator<JsonElement> it = plan.getAsJsonArray("receivers").iterator();
        while (it.hasNext()) {
            JsonObject r = it.next().getAsJsonObject();
            if (str(r, "order_id").equals(req.get("order_id"))) {
                if (r.get("delable").getAsInt() != 1) {
                    return ShopServer.fail("该订单不能删除");
                }
                it.remove();
                return ShopServer.ok("删除成功", new JsonObject());
            }
        }
        return ShopServer.fail("订单不存在");
    }

    // ---------------------------------------------------------------- messages

    /** The categories, each with its newest message and whether any is unread. */
    private static Object msgIndex(ShopServer.Req req, JsonObject user) {
        JsonArray data = new JsonArray();
        for (JsonElement e : req.server.db.getAsJsonArray("msg_categories")) {
            JsonObject cat = e.getAsJsonObject().deepCopy();
            String newest = "";
            int unread = 0;
            for (JsonElement m : mine(req, "msgs", user)) {
                JsonObject msg = m.getAsJsonObject();
                if (str(cat, "id").equals(str(msg, "category_id"))) {
                    if (newest.isEmpty()) {
                        newest = str(msg, "title");
                    }
                    if (msg.get("unread").getAsInt() == 1) {
                        unread = 1;
                    }
                }
            }
            cat.addProperty("titles", "");
            cat.addProperty("content", newest.isEmpty() ? "暂无消息" : newest);
            cat.addProperty("unread", unread);
            data.add(cat);
        }
        return ShopServer.ok(data);
    }

    private static Object msgList(ShopServer.Req req, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement m : mine(req, "msgs", user)) {
            if (req.get("category_id").equals(str(m.getAsJsonObject(), "category_id"))) {
                JsonObject msg = m.getAsJsonObject().deepCopy();
                msg.remove("agent_id");
                list.add(msg);
            }
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    private static Object msgMarkSee(ShopServer.Req req, JsonObject user) {
        JsonObject msg = find(req, "msgs", "id", req.get("id"), user);
        if (msg == null) {
            return ShopServer.fail("消息不存在");
        }
        msg.addProperty("unread", 0);
        return ShopServer.ok(new JsonObject());
    }

    // ---------------------------------------------------------------- settings

    /** Ends the session of the token. */
    private static Object logout(ShopServer.Req req) {
        JsonObject user = req.user();
        // a token already ended (the account logged in elsewhere) has no session left to end
        if (user != null) {
            user.remove("token");
        }
        return ShopServer.ok("退出成功", new JsonObject());
    }

    /** Deletes the account: the user and everything kept for it in this area are gone. */
    private static Object quit(ShopServer.Req req, JsonObject user) {
        for (String key : new String[]{"addresses", "coupon_cards", "gift_plans", "msgs", "auths", "audit_records", "warehouse_refunds"}) {
            for (JsonElement e : mine(req, key, user)) {
                req.server.db.getAsJsonArray(key).remove(e);
            }
        }
        req.server.db.getAsJsonArray("users").remove(user);
        return ShopServer.ok("注销成功", new JsonObject());
    }

    // ---------------------------------------------------------------- quit-authorization

    private static Object auditRecords(ShopServer.Req req, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mine(req, "audit_records", user)) {
            if (req.get("type").isEmpty() || req.get("type").equals(str(e.getAsJsonObject(), "status"))) {
                list.add(e);
            }
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    /** A request to give up the authorization; one may be pending at a time. */
    private static Object auditAdd(ShopServer.Req req, JsonObject user) {
        if (req.get("alipay").isEmpty()) {
            return ShopServer.fail("请填写退款支付宝账号");
        }
        if (req.get("reason").isEmpty()) {
            return ShopServer.fail("请填写退出原因");
        }
        for (JsonElement e : mine(req, "audit_records", user)) {
            if ("0".equals(str(e.getAsJsonObject(), "status"))) {
                return ShopServer.fail("已有待审核的申请");
            }
        }
        JsonObject record = new JsonObject();
        record.addProperty("id", req.server.nextId());
        record.addProperty("agent_id", agentId(user));
        record.addProperty("type", "0");
        record.addProperty("status", "0");
        record.addProperty("status_str", "待审核");
        record.addProperty("companyName", str(info(user), "name"));
        record.addProperty("tel", str(user, "mobile"));
        record.addProperty("time", new java.text.SimpleDateFormat("yyyy/MM/dd", java.util.Locale.ROOT).format(new java.util.Date()));
        record.addProperty("alipay", req.get("alipay"));
        record.addProperty("reason", req.get("reason"));
        req.server.db.getAsJsonArray("audit_records").add(record);
        return ShopServer.ok("提交成功", record);
    }

    private static Object auditDetail(ShopServer.Req req, JsonObject user) {
        JsonObject record = find(req, "audit_records", "id", req.get("id"), user);
        if (record == null && req.get("id").isEmpty()) {
            // without an id: the newest request of the type
            for (JsonElement e : mine(req, "audit_records", user)) {
                if (req.get("type").isEmpty() || req.get("type").equals(str(e.getAsJsonObject(), "type"))) {
                    record = e.getAsJsonObject();
                }
            }
        }
        if (record == null) {
            return ShopServer.fail("记录不存在");
        }
        return ShopServer.ok(record);
    }

    // ---------------------------------------------------------------- invitation

    /** Puts the user under the agent whose invitation code was typed. */
    private static Object invitation(ShopServer.Req req, JsonObject user) {
        String code = req.get("invitation_code");
        if (code.isEmpty()) {
            return ShopServer.fail("请输入邀请码");
        }
        JsonObject inviter = null;
        for (JsonElement e : req.server.db.getAsJsonArray("users")) {
            if (code.equalsIgnoreCase(str(e.getAsJsonObject(), "invite_code"))) {
                inviter = e.getAsJsonObject();
            }
        }
        if (inviter == null) {
            return ShopServer.fail("邀请码不存在");
        }
        if (inviter == user) {
            return ShopServer.fail("不能填写自己的邀请码");
        }
        if (!str(user, "inviter_id").isEmpty()) {
            return ShopServer.fail("已填写过邀请码");
        }
        user.addProperty("inviter_id", agentId(inviter));
        return ShopServer.ok("提交成功", new JsonObject());
    }

    // ---------------------------------------------------------------- warehouse commission

    /**
     * The user's unsettled warehouse commissions of the account "type" (warehouseCommsion,
     * warehouseAccount), from the ledger ToolsRoutes keeps (tools_commissions), in the rows its
     * settled and unsettled lists answer.
     */
    private static Object unsettledCommissions(ShopServer.Req req, JsonObject user) {
        String type = req.get("type");
        JsonArray list = new JsonArray();
        JsonArray ledger = req.server.db.getAsJsonArray("tools_commissions");
        for (int i = ledger == null ? -1 : ledger.size() - 1; i >= 0; i--) {
            JsonObject c = ledger.get(i).getAsJsonObject();
            if (agentId(user).equals(str(c, "agent_id")) && !"1".equals(str(c, "settled"))
                    && (type.isEmpty() || type.equals(str(c, "account")))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "order_id", "typestr", "money", "color", "ctime"}) {
                    row.addProperty(key, str(c, key));
                }
                row.addProperty("account_type", str(c, "typestr"));
                double settled = str(c, "settled_commision").isEmpty() ? 0 : Double.parseDouble(str(c, "settled_commision"));
                row.addProperty("unsettled_commision", String.format(java.util.Locale.ROOT, "%.2f",
                        Double.parseDouble(str(c, "money")) - settled));
                row.addProperty("headimgurl", "");
                list.add(row);
            }
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    /** Money paid back from the warehouse account for refunded orders. */
    private static Object refunds(ShopServer.Req req, JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : mine(req, "warehouse_refunds", user)) {
            JsonObject one = e.getAsJsonObject().deepCopy();
            one.remove("agent_id");
            list.add(one);
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }
}
