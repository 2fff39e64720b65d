/*
 * Part of the shop back-end stand-in: the store hub, store account and branch stores.
 * Each logged-in agent's shop is db.store_shops[agent_id] (seed/store.json). Seed records give
 * their age as days_ago; at start they get "ts" (seconds), "time" (yyyy-MM-dd HH:mm:ss) and
 * "date" (yyyy-MM-dd) counted back from today, and records made later get the same from now.
 * Payments (recharge, the opening fee) are billing: they make an unpaid order and never succeed.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.ShopServer.find;
import static server.ShopServer.levelName;
import static server.ShopServer.money;
import static server.ShopServer.num;
import static server.ShopServer.str;

final class StoreRoutes {

    /** Ledger types that add to the balance, and their names in the filter. */
    private static final String[] INCOME = {"syscharge", "receivetransfer", "charge", "receivecharge"};
    private static final String[] INCOME_NAMES = {"系统充值", "收到转账", "在线充值", "收到货款"};
    /** Ledger types that take from the balance. */
    private static final String[] OUTCOME = {"orderdown", "dotransfer", "docharge"};
    private static final String[] OUTCOME_NAMES = {"订单扣款", "转账支出", "货款转出"};
    /** Locked-amount types that add to the locked sum; the others release it. */
    private static final String[] LOCK_IN = {"transfter_in", "commisionLock"};

    private StoreRoutes() {
    }

    /** A route that needs the logged-in agent's shop. */
    private interface ShopRoute {
        Object handle(ShopServer.Req req, JsonObject shop);
    }

    static void register(ShopServer s) {
        s.seed("store");
        for (Map.Entry<String, JsonElement> shop : s.db.getAsJsonObject("store_shops").entrySet()) {
            shop.getValue().getAsJsonObject().addProperty("owner", shop.getKey());
            stampAll(shop.getValue());
        }
        // store tab
        s.route("Agent/index", shop(StoreRoutes::index));
        s.route("Business/setLisence", shop(StoreRoutes::setLicence));
        s.route("Business/getLisence", shop(StoreRoutes::getLicence));
        s.route("Agent/getHistoryAssessment", shop(StoreRoutes::historyAssessment));
        s.route("data/orderStatics", shop(StoreRoutes::orderStatics));
        s.route("data/viewStatics", shop(StoreRoutes::viewStatics));
        // sharing the store
        s.route("Agent/bindVipQr", shop(StoreRoutes::bindVipQr));
        s.route("agent/bindLevels", shop(StoreRoutes::bindLevels));
        s.route("agent/bindQrcode", shop(StoreRoutes::bindQrcode));
        s.route("agent/bindUrl", shop(StoreRoutes::bindUrl));
        // opening one's own store: the binding fee
        s.route("Agent/bindChargeDetail", shop(StoreRoutes::bindChargeDetail));
        s.route("agent/bindpay", shop(StoreRoutes::bindPay));
        s.route("agent/binddopay", shop(StoreRoutes::bindDoPay));
        // account
        s.route("Account/info", shop(StoreRoutes::accountInfo));
        s.route("Account/getChargeThreshold", shop(StoreRoutes::chargeThreshold));
        s.route("charge/pay", shop(StoreRoutes::chargePay));
        s.route("Account/getSettleMoney", shop(StoreRoutes::settleMoney));
        s.route("Account/settleBank", shop(StoreRoutes::settleBank));
        s.route("Account/settleDetail", shop(StoreRoutes::settleDetail));
        s.route("Account/settleList", shop(StoreRoutes::settleList));
        s.route("user/bank", shop(StoreRoutes::bank));
        s.route("User/banklist", StoreRoutes::bankList);
        s.route("user/banksms", shop(StoreRoutes::bankSms));
        s.route("user/verifyBankCode", shop(StoreRoutes::verifyBankCode));
        s.route("user/setBank", shop(StoreRoutes::setBank));
        s.route("Account/surplusCharge", shop(StoreRoutes::surplusCharge));
        s.route("Account/doChargeAgent", shop(StoreRoutes::doChargeAgent));
        s.route("Account/doCharge", shop(StoreRoutes::doCharge));
        s.route("Account/surplusList", shop(StoreRoutes::surplusList));
        s.route("Account/filterMap", shop(StoreRoutes::filterMap));
        s.route("Account/surplusDetail", shop(StoreRoutes::surplusDetail));
        s.route("Account/orderLockList", shop(StoreRoutes::orderLockList));
        s.route("Account/orderLockDetail", shop(StoreRoutes::orderLockDetail));
        s.route("Agent/unacceptShopDetail", shop(StoreRoutes::unacceptShopDetail));
        s.route("Agent/acceptShop", shop(StoreRoutes::acceptShop));
        s.route("Agent/refuseShop", shop(StoreRoutes::refuseShop));
        s.route("agent/binddochargeAgent", shop(StoreRoutes::bindDoChargeAgent));
        s.route("agent/binddoCharge", shop(StoreRoutes::bindDoCharge));
        // branch stores
        s.route("Agent/preShopLists", shop(StoreRoutes::preShopLists));
        s.route("Agent/fuzzyShoplist", shop(StoreRoutes::fuzzyShopList));
        s.route("Agent/shopGrouplist", shop(StoreRoutes::shopGroupList));
        s.route("Agent/agentRelation", shop(StoreRoutes::agentRelation));
        s.route("Agent/getAgentachievement", shop(StoreRoutes::achievement));
        s.route("Agent/getAgentachievementByDay", shop(StoreRoutes::achievementByDay));
        s.route("Agent/unaccept", shop(StoreRoutes::unaccept));
        s.route("Agent/upgradeDetail", shop(StoreRoutes::upgradeDetail));
        s.route("Agent/acceptUpgrade", shop(StoreRoutes::acceptUpgrade));
        s.route("Agent/refuseUpgrade", shop(StoreRoutes::refuseUpgrade));
    }

    private static ShopServer.Route shop(ShopRoute route) {
        return req -> {
            JsonObject user = req.user();
            if (user == null) {
                return ShopServer.fail("请先登录");
            }
            JsonElement shop = req.server.db.getAsJsonObject("store_shops").get(str(user, "agent_id"));
            if (shop == null || !shop.isJsonObject()) {
                return ShopServer.fail("您还没有店铺");
            }
            return route.handle(req, shop.getAsJsonObject());
        };
    }

    // ---- the store tab ----

    private static Object index(ShopServer.Req req, JsonObject shop) {
        JsonObject index = shop.getAsJsonObject("index");
        JsonObject data = new JsonObject();
        for (Map.Entry<String, JsonElement> e : index.entrySet()) {
            if (!e.getKey().equals("examineOrderNum") && !e.getKey().equals("self_order_numbers")) {
                data.add(e.getKey(), e.getValue());
            }
        }
        double amount = 0;
        for (JsonElement order : shop.getAsJsonArray("orders")) {
            amount += num(order.getAsJsonObject(), "money");
        }
        int views = 0;
        for (JsonElement visit : shop.getAsJsonArray("visits")) {
            views += (int) num(visit.getAsJsonObject(), "views");
        }
        JsonObject statistics = new JsonObject();
        statistics.addProperty("orderNumbers", String.valueOf(shop.getAsJsonArray("orders").size()));
        statistics.addProperty("views", String.valueOf(views));
        statistics.addProperty("actualAmount", money(amount));
        statistics.addProperty("unAcceptNum", pendingShops(shop).size() + pendingUpgrades(shop).size());
        statistics.add("examineOrderNum", index.get("examineOrderNum"));
        statistics.add("self_order_numbers", index.get("self_order_numbers"));
        data.add("statistics", statistics);
        JsonObject profile = shop.getAsJsonObject("profile");
        JsonObject info = new JsonObject();
        for (String key : new String[]{"logo", "shop_name", "levelname", "invitation_code"}) {
            info.addProperty(key, str(profile, key));
        }
        // the name and logo as the agent last edited them (Agent/editShopInfo keeps them in its info)
        JsonObject edited = req.user().getAsJsonObject("info");
        if (!str(edited, "shop_name").isEmpty()) {
            info.addProperty("shop_name", str(edited, "shop_name"));
        }
        if (!str(edited, "shop_logo").isEmpty()) {
            info.addProperty("logo", str(edited, "shop_logo"));
        }
        data.add("info", info);
        data.addProperty("setBusiness", shop.get("licence").isJsonObject() ? 1 : 0);
        JsonObject assessment = shop.getAsJsonObject("assessment");
        for (String key : new String[]{"achievement_time", "achievement_standard", "achievement_standard_formate",
                "achievement", "achievement_percent", "tips"}) {
            data.addProperty(key, str(assessment, key));
        }
        return ShopServer.ok(data);
    }

    /** type 1 a company, 2 a sole trader. */
    private static Object setLicence(ShopServer.Req req, JsonObject shop) {
        String[][] required = {
                {"name", "请填写名称"}, {"reg_code", "请填写注册号"}, {"legal_person", "请填写法人姓名"},
                {"licence_pic", "请上传营业执照"}, {"idcard_front", "请上传身份证正面照"}, {"idcard_back", "请上传身份证反面照"}};
        JsonObject licence = new JsonObject();
        for (String[] field : required) {
            if (req.get(field[0]).isEmpty()) {
                return ShopServer.fail(field[1]);
            }
            licence.addProperty(field[0], req.get(field[0]));
        }
        if (!req.get("type").equals("1") && !req.get("type").equals("2")) {
            return ShopServer.fail("请选择认证类型");
        }
        licence.addProperty("type", req.get("type"));
        stampNow(licence);
        shop.add("licence", licence);
        return ShopServer.ok("提交成功", new JsonObject());
    }

    /** The licence the agent sent, with its pictures' addresses; nobody reviews it here. */
    private static Object getLicence(ShopServer.Req req, JsonObject shop) {
        if (!shop.get("licence").isJsonObject()) {
            return ShopServer.fail("尚未提交营业执照");
        }
        JsonObject licence = shop.getAsJsonObject("licence");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"name", "reg_code", "legal_person"}) {
            data.addProperty(key, str(licence, key));
        }
        for (String key : new String[]{"licence_pic", "idcard_front", "idcard_back"}) {
            data.addProperty(key, ShopServer.imageUrl(req, str(licence, key)));
        }
        data.addProperty("type_str", str(licence, "type").equals("1") ? "企业认证" : "个体工商户");
        data.addProperty("status_str", "审核中");
        return ShopServer.ok(data);
    }

    private static Object historyAssessment(ShopServer.Req req, JsonObject shop) {
        JsonObject assessment = shop.getAsJsonObject("assessment");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"achievement_percent", "achievement_standard", "tips", "achievement_time",
                "achievement", "achievement_standard_formate"}) {
            data.addProperty(key, str(assessment, key));
        }
        data.addProperty("achievement_rule_url", str(shop.getAsJsonObject("index"), "achievement_rule_url"));
        data.add("historyAssessmentList", assessment.get("history"));
        return ShopServer.ok(data);
    }

    /** time: week, month or threeMonth. */
    private static int days(String time) {
        switch (time) {
            case "week":
                return 7;
            case "month":
                return 30;
            case "threeMonth":
                return 90;
            default:
                return 0;
        }
    }

    private static Object orderStatics(ShopServer.Req req, JsonObject shop) {
        int days = days(req.get("time"));
        if (days == 0) {
            return ShopServer.fail("请选择统计时间");
        }
        JsonArray list = new JsonArray();
        double[] money = new double[days];
        int[] count = new int[days];
        double total = 0;
        for (JsonObject order : newestFirst(shop.getAsJsonArray("orders"))) {
            int ago = (int) num(order, "days_ago");
            if (ago >= days) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("notice_sn", str(order, "notice_sn"));
            row.addProperty("ctime", str(order, "time"));
            row.addProperty("money", str(order, "money"));
            list.add(row);
            money[ago] += num(order, "money");
            count[ago]++;
            total += num(order, "money");
        }
        JsonArray daysOrder = new JsonArray();
        JsonArray daysMoney = new JsonArray();
        for (int ago = days - 1; ago >= 0; ago--) {
            JsonObject o = new JsonObject();
            o.addProperty("date", date(ago));
            o.addProperty("ordernum", count[ago]);
            daysOrder.add(o);
            JsonObject m = new JsonObject();
            m.addProperty("date", date(ago));
            m.addProperty("money", money(money[ago]));
            daysMoney.add(m);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderNums", String.valueOf(list.size()));
        data.addProperty("totalMoney", money(total));
        data.add("orderlist", list);
        data.add("daysOrder", daysOrder);
        data.add("daysMoney", daysMoney);
        return ShopServer.ok(data);
    }

    private static Object viewStatics(ShopServer.Req req, JsonObject shop) {
        int days = days(req.get("time"));
        if (days == 0) {
            return ShopServer.fail("请选择统计时间");
        }
        JsonArray list = new JsonArray();
        int[] visitors = new int[days];
        int[] views = new int[days];
        int totalViews = 0;
        for (JsonObject visit : newestFirst(shop.getAsJsonArray("visits"))) {
            int ago = (int) num(visit, "days_ago");
            if (ago >= days) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("headimgurl", str(visit, "headimgurl"));
            row.addProperty("nickname", str(visit, "nickname"));
            row.addProperty("viewtime", str(visit, "time"));
            list.add(row);
            visitors[ago]++;
            views[ago] += (int) num(visit, "views");
            totalViews += (int) num(visit, "views");
        }
        JsonArray daysVisitnum = new JsonArray();
        JsonArray daysViews = new JsonArray();
        for (int ago = days - 1; ago >= 0; ago--) {
            JsonObject v = new JsonObject();
            v.addProperty("date", date(ago));
            v.addProperty("visitnum", visitors[ago]);
            daysVisitnum.add(v);
            JsonObject w = new JsonObject();
            w.addProperty("date", date(ago));
            w.addProperty("views", views[ago]);
            daysViews.add(w);
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalVisitnum", String.valueOf(list.size()));
        data.addProperty("totalViews", String.valueOf(totalViews));
        data.add("viewlist", list);
        data.add("daysVisitnum", daysVisitnum);
        data.add("daysViews", daysViews);
        return ShopServer.ok(data);
    }

    // ---- sharing ----

    /** The invitation of one category ("type"), the first when none is asked, with all categories. */
    private static Object bindVipQr(ShopServer.Req req, JsonObject shop) {
        JsonObject share = shop.getAsJsonObject("share");
        JsonArray category = share.getAsJsonArray("category");
        String type = req.get("type");
        if (type.isEmpty()) {
            type = str(category.get(0).getAsJsonObject(), "type");
        }
        JsonElement invite = share.get(type);
        if (invite == null || !invite.isJsonObject()) {
            return ShopServer.fail("没有这种分享");
        }
        JsonObject data = invite.getAsJsonObject().deepCopy();
        data.add("category", category);
        return ShopServer.ok(data);
    }

    /** The levels this agent may invite: those below its own (agent_levels rank upwards). */
    private static JsonArray bindableLevels(ShopServer.Req req) {
        int mine = (int) num(req.user(), "level");
        JsonArray levels = new JsonArray();
        for (JsonElement level : req.server.db.getAsJsonArray("agent_levels")) {
            if (num(level.getAsJsonObject(), "id") < mine) {
                levels.add(level);
            }
        }
        return levels;
    }

    private static Object bindLevels(ShopServer.Req req, JsonObject shop) {
        return ShopServer.ok(bindableLevels(req));
    }

    private static String bindLevelError(ShopServer.Req req) {
        if (req.get("bindLevel").isEmpty()) {
            return "请选择邀请等级";
        }
        for (JsonElement level : bindableLevels(req)) {
            if (str(level.getAsJsonObject(), "id").equals(req.get("bindLevel"))) {
                return null;
            }
        }
        return "不能邀请该等级";
    }

    private static Object bindQrcode(ShopServer.Req req, JsonObject shop) {
        String error = bindLevelError(req);
        if (error != null) {
            return ShopServer.fail(error);
        }
        String code = str(shop.getAsJsonObject("profile"), "invitation_code");
        return ShopServer.ok(ShopServer.imageUrl(req, "uploads/qr/bind-" + code + "-" + req.get("bindLevel") + ".png"));
    }

    private static Object bindUrl(ShopServer.Req req, JsonObject shop) {
        String error = bindLevelError(req);
        if (error != null) {
            return ShopServer.fail(error);
        }
        JsonObject profile = shop.getAsJsonObject("profile");
        JsonObject data = new JsonObject();
        data.addProperty("title", "邀请你在姜力开店");
        data.addProperty("desc", str(profile, "shop_name") + "邀请你一起开店");
        data.addProperty("imgUrlStr", str(profile, "logo"));
        data.addProperty("webpageUrl", "https://h5.ginger.example/invite/shop?code="
                + str(profile, "invitation_code") + "&level=" + req.get("bindLevel"));
        return ShopServer.ok(data);
    }

    // ---- opening one's own store ----

    private static Object bindChargeDetail(ShopServer.Req req, JsonObject shop) {
        return ShopServer.ok(bindView(shop.getAsJsonObject("my_bind")));
    }

    /** payment_id 1 Alipay, 3 WeChat: a charge of the opening fee, unpaid. */
    private static Object bindPay(ShopServer.Req req, JsonObject shop) {
        JsonObject bind = shop.getAsJsonObject("my_bind");
        if (!req.get("bind_id").equals(str(bind, "bind_id"))) {
            return ShopServer.fail("开店记录不存在");
        }
        if (!str(bind, "accept").equals("3")) {
            return ShopServer.fail("当前无需打款");
        }
        Double money = amount(req.get("money"));
        if (money == null) {
            return ShopServer.fail("请输入打款金额");
        }
        if (!req.get("payment_id").equals("1") && !req.get("payment_id").equals("3")) {
            return ShopServer.fail("请选择支付方式");
        }
        JsonObject charge = new JsonObject();
        charge.addProperty("charge_id", req.server.nextId());
        charge.addProperty("money", money(money));
        charge.addProperty("payment_id", req.get("payment_id"));
        charge.addProperty("is_paid", 0);
        stampNow(charge);
        array(bind, "charges").add(charge);
        JsonObject data = new JsonObject();
        data.addProperty("charge_id", str(charge, "charge_id"));
        return ShopServer.ok(data);
    }

    private static Object bindDoPay(ShopServer.Req req, JsonObject shop) {
        JsonObject charge = find(array(shop.getAsJsonObject("my_bind"), "charges"), "charge_id", req.get("charge_id"));
        if (charge == null) {
            return ShopServer.fail("付款单不存在");
        }
        if (!req.get("payment_id").equals(str(charge, "payment_id"))) {
            return ShopServer.fail("支付方式与付款单不符");
        }
        charge.addProperty("notice_sn", "BP" + str(charge, "charge_id"));
        return payReply(req, str(charge, "notice_sn"), str(charge, "money"), req.get("payment_id").equals("1"));
    }

    /**
     * A payment order as the payment apps take it: orderStr at the top level, the Alipay order
     * string or the WeChat request. The order stays unpaid whatever the app does with it.
     */
    private static JsonObject payReply(ShopServer.Req req, String noticeSn, String money, boolean alipay) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", "");
        reply.addProperty("notice_sn", noticeSn);
        reply.addProperty("money", money);
        ShopServer.addPayOrder(reply, noticeSn, money, alipay);
        return reply;
    }

    // ---- account ----

    private static JsonObject account(JsonObject shop) {
        return shop.getAsJsonObject("account");
    }

    private static double surplus(JsonObject shop) {
        return num(account(shop), "surplusAmount");
    }

    private static void setSurplus(JsonObject shop, double value) {
        account(shop).addProperty("surplusAmount", Math.round(value * 100) / 100.0);
    }

    private static boolean realnameDone(JsonObject shop) {
        return num(account(shop), "realname_done") == 1;
    }

    private static JsonObject bankOf(JsonObject shop) {
        JsonElement bank = shop.get("bank");
        return bank != null && bank.isJsonObject() ? bank.getAsJsonObject() : null;
    }

    private static double lockedSum(JsonObject shop) {
        double sum = 0;
        for (JsonElement lock : shop.getAsJsonArray("locks")) {
            JsonObject l = lock.getAsJsonObject();
            sum += (contains(LOCK_IN, str(l, "type")) ? 1 : -1) * num(l, "money");
        }
        return sum;
    }

    private static Object accountInfo(ShopServer.Req req, JsonObject shop) {
        JsonObject account = account(shop);
        double locked = lockedSum(shop);
        JsonObject data = new JsonObject();
        data.addProperty("allSurplusAmount", money(surplus(shop) + locked));
        data.addProperty("surplusAmount", money(surplus(shop)));
        data.addProperty("orderLockAmount", money(locked));
        data.addProperty("bondMoneyStr", str(account, "bondMoneyStr"));
        data.addProperty("show_withdraw", "1");
        data.addProperty("show_withdraw_record", "1");
        data.addProperty("show_charge", "1");
        data.addProperty("show_surplus_charge", "1");
        data.addProperty("bindBank", bankOf(shop) == null ? 0 : 1);
        JsonObject realname = new JsonObject();
        realname.addProperty("need", realnameDone(shop) ? 0 : 1);
        realname.addProperty("realname_authentication_alert", str(account, "realname_alert"));
        realname.addProperty("realname_need_handhold", 0);
        data.add("realname_authentication", realname);
        return ShopServer.ok(data);
    }

    private static Object chargeThreshold(ShopServer.Req req, JsonObject shop) {
        JsonObject data = new JsonObject();
        data.addProperty("charge_threshol", str(account(shop), "charge_threshol"));
        data.addProperty("tips", str(account(shop), "charge_tips"));
        return ShopServer.ok(data);
    }

    /** payment_id 1 Alipay, 4 WeChat: a top-up order, unpaid. */
    private static Object chargePay(ShopServer.Req req, JsonObject shop) {
        Double money = amount(req.get("money"));
        if (money == null) {
            return ShopServer.fail("请输入充值金额");
        }
        if (money < num(account(shop), "charge_threshol")) {
            return ShopServer.fail(str(account(shop), "charge_tips"));
        }
        if (!req.get("payment_id").equals("1") && !req.get("payment_id").equals("4")) {
            return ShopServer.fail("请选择支付方式");
        }
        JsonObject charge = new JsonObject();
        charge.addProperty("notice_sn", "CZ" + req.server.nextId());
        charge.addProperty("money", money(money));
        charge.addProperty("payment_id", req.get("payment_id"));
        charge.addProperty("is_paid", 0);
        stampNow(charge);
        shop.getAsJsonArray("charges").add(charge);
        return payReply(req, str(charge, "notice_sn"), str(charge, "money"), req.get("payment_id").equals("1"));
    }

    private static String tail(String cardno) {
        return cardno.length() > 4 ? "****" + cardno.substring(cardno.length() - 4) : cardno;
    }

    private static Object settleMoney(ShopServer.Req req, JsonObject shop) {
        JsonObject bank = bankOf(shop);
        if (bank == null) {
            return ShopServer.fail("请先绑定银行卡");
        }
        JsonObject card = new JsonObject();
        card.addProperty("bank_id", str(bank, "bank_id"));
        card.addProperty("bankname", str(bank, "bankname"));
        card.addProperty("cardno", tail(str(bank, "cardno")));
        JsonObject data = new JsonObject();
        data.addProperty("money", money(surplus(shop)));
        data.addProperty("warehouseAccount", "0.00");
        data.addProperty("warehouseCommsion", "0.00");
        data.addProperty("selfAccount", "0.00");
        data.add("bank", card);
        return ShopServer.ok(data);
    }

    /** A withdrawal to the bound card: taken from the balance at once, then reviewed. */
    private static Object settleBank(ShopServer.Req req, JsonObject shop) {
        if (!realnameDone(shop)) {
            return ShopServer.fail("请先完成实名认证");
        }
        JsonObject bank = bankOf(shop);
        if (bank == null) {
            return ShopServer.fail("请先绑定银行卡");
        }
        Double money = amount(req.get("money"));
        if (money == null) {
            return ShopServer.fail("请输入提现金额");
        }
        if (money > surplus(shop) + 0.001) {
            return ShopServer.fail("可提现金额不足");
        }
        setSurplus(shop, surplus(shop) - money);
        JsonObject settle = new JsonObject();
        settle.addProperty("id", "S" + req.server.nextId());
        settle.addProperty("settle_money", money(money));
        settle.addProperty("status", "0");
        settle.addProperty("status_msg", "审核中");
        settle.addProperty("bankname", str(bank, "bankname"));
        settle.addProperty("cardNo", tail(str(bank, "cardno")));
        stampNow(settle);
        shop.getAsJsonArray("settles").add(settle);
        JsonObject data = new JsonObject();
        data.addProperty("settle_id", str(settle, "id"));
        return ShopServer.ok("提现申请已提交", data);
    }

    private static Object settleDetail(ShopServer.Req req, JsonObject shop) {
        JsonObject settle = find(shop.getAsJsonArray("settles"), "id", req.get("settle_id"));
        if (settle == null) {
            return ShopServer.fail("提现记录不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", str(settle, "status"));
        data.addProperty("ctime", str(settle, "time"));
        data.addProperty("dealtime", str(settle, "time"));
        data.addProperty("donetime", str(settle, "status").equals("1") ? str(settle, "time") : "");
        data.addProperty("settle_money", str(settle, "settle_money"));
        data.addProperty("bankname", str(settle, "bankname"));
        data.addProperty("cardNo", str(settle, "cardNo"));
        data.addProperty("title", "提现到" + str(settle, "bankname"));
        data.addProperty("date", str(settle, "date"));
        return ShopServer.ok(data);
    }

    private static Object settleList(ShopServer.Req req, JsonObject shop) {
        JsonArray list = new JsonArray();
        for (JsonObject settle : newestFirst(shop.getAsJsonArray("settles"))) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(settle, "id"));
            row.addProperty("ctime", str(settle, "time"));
            row.addProperty("settle_money", str(settle, "settle_money"));
            row.addProperty("status", str(settle, "status"));
            row.addProperty("status_msg", str(settle, "status_msg"));
            list.add(row);
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    /** The bound card; without one, empty fields and the agent's own mobile for the SMS code. */
    private static Object bank(ShopServer.Req req, JsonObject shop) {
        JsonObject bank = bankOf(shop);
        JsonObject data = new JsonObject();
        for (String key : new String[]{"bank_id", "bankname", "cardno", "openbank"}) {
            data.addProperty(key, bank == null ? "" : str(bank, key));
        }
        data.addProperty("agent_mobile", bank == null ? str(req.user(), "mobile") : str(bank, "mobile"));
        return ShopServer.ok(data);
    }

    private static Object bankList(ShopServer.Req req) {
        return ShopServer.ok(req.server.db.getAsJsonArray("store_banks"));
    }

    private static Object bankSms(ShopServer.Req req, JsonObject shop) {
        if (req.get("mobile").isEmpty()) {
            return ShopServer.fail("请输入预留手机号");
        }
        req.server.sendSms(req.get("mobile"));
        return ShopServer.ok("发送成功", new JsonObject());
    }

    private static Object verifyBankCode(ShopServer.Req req, JsonObject shop) {
        if (req.get("code").isEmpty()) {
            return ShopServer.fail("请输入验证码");
        }
        if (!req.server.checkSms(req.get("mobile"), req.get("code"))) {
            return ShopServer.fail("验证码错误");
        }
        shop.addProperty("bank_verified_mobile", req.get("mobile"));
        return ShopServer.ok("验证成功", new JsonObject());
    }

    /** Binds the card of the mobile just verified; the holder's ID also settles the real-name check. */
    private static Object setBank(ShopServer.Req req, JsonObject shop) {
        if (req.get("mobile").isEmpty() || !req.get("mobile").equals(str(shop, "bank_verified_mobile"))) {
            return ShopServer.fail("请先验证预留手机号");
        }
        String[][] required = {
                {"name", "请输入持卡人姓名"}, {"idcard", "请输入身份证号"}, {"idcard_front", "请上传您的身份证照"},
                {"idcard_back", "请上传您的身份证照"}, {"cardno", "请输入银行卡号"}, {"openbank", "请输入开户支行"}};
        for (String[] field : required) {
            if (req.get(field[0]).isEmpty()) {
                return ShopServer.fail(field[1]);
            }
        }
        JsonObject bankKind = find(req.server.db.getAsJsonArray("store_banks"), "id", req.get("bank_id"));
        if (bankKind == null) {
            return ShopServer.fail("请选择开户银行");
        }
        JsonObject bank = new JsonObject();
        bank.addProperty("bank_id", req.get("bank_id"));
        bank.addProperty("bankname", str(bankKind, "name"));
        for (String key : new String[]{"cardno", "openbank", "name", "idcard", "idcard_front", "idcard_back", "mobile"}) {
            bank.addProperty(key, req.get(key));
        }
        shop.add("bank", bank);
        shop.remove("bank_verified_mobile");
        account(shop).addProperty("realname_done", 1);
        return ShopServer.ok("绑定成功", new JsonObject());
    }

    /** The agent's direct branches to transfer to, by name. */
    private static Object surplusCharge(ShopServer.Req req, JsonObject shop) {
        JsonArray list = new JsonArray();
        for (JsonObject branch : branches(shop, true)) {
            if (str(branch, "name").contains(req.get("keyword"))) {
                JsonObject row = new JsonObject();
                row.addProperty("id", str(branch, "id"));
                row.addProperty("name", str(branch, "name"));
                row.addProperty("levelname", levelName(req.server, str(branch, "level")));
                row.addProperty("headimgurl", str(branch, "headimgurl"));
                list.add(row);
            }
        }
        JsonObject data = ShopServer.page(list, req);
        data.addProperty("surplusAmount", money(surplus(shop)));
        data.addProperty("bondMoneyStr", str(account(shop), "bondMoneyStr"));
        return ShopServer.ok(data);
    }

    private static JsonObject directBranch(JsonObject shop, String id) {
        for (JsonObject branch : branches(shop, true)) {
            if (str(branch, "id").equals(id)) {
                return branch;
            }
        }
        return null;
    }

    private static Object doChargeAgent(ShopServer.Req req, JsonObject shop) {
        JsonObject branch = directBranch(shop, req.get("agent_id"));
        if (branch == null) {
            return ShopServer.fail("该代理不是您的分店");
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", str(branch, "name"));
        data.addProperty("levelname", levelName(req.server, str(branch, "level")));
        data.addProperty("headimgurl", str(branch, "headimgurl"));
        data.addProperty("surplusAmount", money(surplus(shop)));
        data.addProperty("transfer_threshol", str(account(shop), "transfer_threshol"));
        data.addProperty("transfer_threshol_tips", str(account(shop), "transfer_tips"));
        return ShopServer.ok(data);
    }

    private static Object doCharge(ShopServer.Req req, JsonObject shop) {
        JsonObject branch = directBranch(shop, req.get("agent_id"));
        if (branch == null) {
            return ShopServer.fail("该代理不是您的分店");
        }
        if (!realnameDone(shop)) {
            return ShopServer.fail("请先完成实名认证");
        }
        Double money = amount(req.get("money"));
        if (money == null) {
            return ShopServer.fail("请输入转账金额");
        }
        if (money < num(account(shop), "transfer_threshol")) {
            return ShopServer.fail(str(account(shop), "transfer_tips"));
        }
        if (money > surplus(shop) + 0.001) {
            return ShopServer.fail("余额不足");
        }
        setSurplus(shop, surplus(shop) - money);
        addLedger(req, shop, "docharge", "货款转出", money, str(branch, "id"));
        return ShopServer.ok("转账成功", new JsonObject());
    }

    private static void addLedger(ShopServer.Req req, JsonObject shop, String type, String event, double money, String agentId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", "B" + req.server.nextId());
        entry.addProperty("type", type);
        entry.addProperty("event", event);
        entry.addProperty("money", money(money));
        entry.addProperty("agent_id", agentId);
        entry.addProperty("status_str", "已转出");
        entry.addProperty("notice_sn", "ZZ" + req.server.nextId());
        stampNow(entry);
        shop.getAsJsonArray("ledger").add(entry);
    }

    /** Name and avatar of an agent the shop deals with: a branch, an applicant or the shop itself. */
    private static JsonObject agentInfo(ShopServer.Req req, JsonObject shop, String agentId) {
        if (agentId.isEmpty()) {
            return null;
        }
        JsonObject who = find(shop.getAsJsonArray("branches"), "id", agentId);
        if (who == null) {
            who = find(shop.getAsJsonArray("applications"), "agent_id", agentId);
        }
        if (who == null) {
            return null;
        }
        JsonObject info = new JsonObject();
        info.addProperty("name", str(who, "name"));
        info.addProperty("headimgurl", str(who, "headimgurl"));
        return info;
    }

    /**
     * The ledger, newest first. type "income" or "outcome" keeps that side; any of the seven type
     * flags set to 1 keeps only the flagged types; begintime and endtime (yyyy-MM-dd) bound the
     * days. Both sides' totals are of the same days.
     */
    private static Object surplusList(ShopServer.Req req, JsonObject shop) {
        List<String> flagged = new ArrayList<>();
        for (String type : INCOME) {
            if (req.get(type).equals("1")) {
                flagged.add(type);
            }
        }
        for (String type : OUTCOME) {
            if (req.get(type).equals("1")) {
                flagged.add(type);
            }
        }
        String begin = req.get("begintime");
        String end = req.get("endtime");
        double[] income = new double[INCOME.length];
        double[] outcome = new double[OUTCOME.length];
        JsonArray list = new JsonArray();
        for (JsonObject entry : newestFirst(shop.getAsJsonArray("ledger"))) {
            String date = str(entry, "date");
            if ((!begin.isEmpty() && date.compareTo(begin) < 0) || (!end.isEmpty() && date.compareTo(end) > 0)) {
                continue;
            }
            String type = str(entry, "type");
            int in = indexOf(INCOME, type);
            int out = indexOf(OUTCOME, type);
            if (in >= 0) {
                income[in] += num(entry, "money");
            }
            if (out >= 0) {
                outcome[out] += num(entry, "money");
            }
            if ((req.get("type").equals("income") && in < 0) || (req.get("type").equals("outcome") && out < 0)) {
                continue;
            }
            if (!flagged.isEmpty() && !flagged.contains(type)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(entry, "id"));
            row.addProperty("type", type);
            row.addProperty("event", str(entry, "event"));
            row.addProperty("ctime", str(entry, "time"));
            row.addProperty("money", str(entry, "money"));
            JsonObject info = agentInfo(req, shop, str(entry, "agent_id"));
            row.add("agentinfo", info == null ? JsonNull.INSTANCE : info);
            list.add(row);
        }
        JsonObject data = ShopServer.page(list, req);
        data.add("income", totals(INCOME, INCOME_NAMES, income, "收入合计"));
        data.add("outcome", totals(OUTCOME, OUTCOME_NAMES, outcome, "支出合计"));
        return ShopServer.ok(data);
    }

    private static JsonObject totals(String[] types, String[] names, double[] sums, String totalName) {
        JsonObject totals = new JsonObject();
        double all = 0;
        for (int i = 0; i < types.length; i++) {
            totals.add(types[i], nameMoney(names[i], sums[i]));
            all += sums[i];
        }
        totals.add("total", nameMoney(totalName, all));
        return totals;
    }

    private static JsonObject nameMoney(String name, double money) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("money", money(money));
        return o;
    }

    private static Object filterMap(ShopServer.Req req, JsonObject shop) {
        JsonObject data = new JsonObject();
        data.addProperty("begintime", (long) num(shop, "opened_ts"));
        data.add("income", kinds(INCOME, INCOME_NAMES));
        data.add("outcome", kinds(OUTCOME, OUTCOME_NAMES));
        return ShopServer.ok(data);
    }

    private static JsonArray kinds(String[] types, String[] names) {
        JsonArray kinds = new JsonArray();
        for (int i = 0; i < types.length; i++) {
            JsonObject kind = new JsonObject();
            kind.addProperty("type", types[i]);
            kind.addProperty("event", names[i]);
            kinds.add(kind);
        }
        return kinds;
    }

    private static Object surplusDetail(ShopServer.Req req, JsonObject shop) {
        JsonObject entry = find(shop.getAsJsonArray("ledger"), "id", req.get("id"));
        if (entry == null) {
            return ShopServer.fail("记录不存在");
        }
        JsonObject info = agentInfo(req, shop, str(entry, "agent_id"));
        JsonObject data = new JsonObject();
        data.addProperty("type", str(entry, "type"));
        data.addProperty("event", str(entry, "event"));
        data.addProperty("name", info != null ? str(info, "name") : str(shop.getAsJsonObject("profile"), "shop_name"));
        data.addProperty("money", str(entry, "money"));
        data.addProperty("status_str", str(entry, "status_str"));
        data.addProperty("notice_sn", str(entry, "notice_sn"));
        data.addProperty("ctime", str(entry, "time"));
        data.addProperty("order_id", str(entry, "order_id"));
        data.addProperty("isMineOrder", (int) num(entry, "isMineOrder"));
        data.addProperty("self_delivery_order", (int) num(entry, "self_delivery_order"));
        return ShopServer.ok(data);
    }

    private static Object orderLockList(ShopServer.Req req, JsonObject shop) {
        JsonArray list = new JsonArray();
        for (JsonObject lock : newestFirst(shop.getAsJsonArray("locks"))) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "event", "type", "money"}) {
                row.addProperty(key, str(lock, key));
            }
            row.addProperty("ctime", str(lock, "time"));
            list.add(row);
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    private static Object orderLockDetail(ShopServer.Req req, JsonObject shop) {
        JsonObject lock = find(shop.getAsJsonArray("locks"), "id", req.get("id"));
        if (lock == null) {
            return ShopServer.fail("记录不存在");
        }
        JsonObject info = agentInfo(req, shop, str(lock, "agent_id"));
        JsonObject data = new JsonObject();
        for (String key : new String[]{"type", "money", "order_id", "notice_sn"}) {
            data.addProperty(key, str(lock, key));
        }
        data.addProperty("name", info == null ? "" : str(info, "name"));
        data.addProperty("headimgurl", info == null ? "" : str(info, "headimgurl"));
        data.addProperty("ctime", str(lock, "time"));
        data.addProperty("self_delivery_order", (int) num(lock, "self_delivery_order"));
        return ShopServer.ok(data);
    }

    // ---- applications to open a branch under this shop ----

    /** accept: 0 waiting for this shop, 1 opened, 2 refused, 3 accepted and waiting for the fee. */
    private static String bindStatus(String accept) {
        switch (accept) {
            case "0":
                return "待确认";
            case "1":
                return "已开店";
            case "2":
                return "已拒绝";
            case "3":
                return "待打款";
            default:
                return "";
        }
    }

    private static JsonObject bindView(JsonObject bind) {
        JsonObject data = new JsonObject();
        for (String key : new String[]{"bind_id", "name", "levelname", "idcard", "wechat", "mobile", "city",
                "delivery_address", "typestr", "headimgurl", "money", "suremoney", "payway", "paywaystr", "accept"}) {
            data.addProperty(key, str(bind, key));
        }
        data.addProperty("bind_status_str", bindStatus(str(bind, "accept")));
        data.add("chargeList", array(bind, "chargeList"));
        return data;
    }

    private static List<JsonObject> pendingShops(JsonObject shop) {
        List<JsonObject> pending = new ArrayList<>();
        for (JsonObject app : newestFirst(shop.getAsJsonArray("applications"))) {
            if (str(app, "accept").equals("0") || str(app, "accept").equals("3")) {
                pending.add(app);
            }
        }
        return pending;
    }

    private static List<JsonObject> pendingUpgrades(JsonObject shop) {
        List<JsonObject> pending = new ArrayList<>();
        for (JsonObject upgrade : newestFirst(shop.getAsJsonArray("upgrades"))) {
            if (str(upgrade, "status").equals("1")) {
                pending.add(upgrade);
            }
        }
        return pending;
    }

    private static Object unacceptShopDetail(ShopServer.Req req, JsonObject shop) {
        JsonObject app = find(shop.getAsJsonArray("applications"), "agent_id", req.get("agent_id"));
        if (app == null) {
            return ShopServer.fail("开店申请不存在");
        }
        return ShopServer.ok(bindView(app));
    }

    /** An application that has its fee in full becomes a direct branch of this shop. */
    private static void openIfPaid(ShopServer.Req req, JsonObject shop, JsonObject app) {
        if (num(app, "suremoney") + 0.001 < num(app, "money")) {
            app.addProperty("accept", "3");
            return;
        }
        app.addProperty("accept", "1");
        JsonObject branch = new JsonObject();
        branch.addProperty("id", str(app, "agent_id"));
        branch.addProperty("parent", str(req.user(), "agent_id"));
        branch.addProperty("name", str(app, "name"));
        branch.addProperty("level", levelId(req.server, str(app, "levelname")));
        branch.addProperty("mobile", str(app, "mobile"));
        branch.addProperty("wechat", str(app, "wechat"));
        branch.addProperty("headimgurl", str(app, "headimgurl"));
        branch.addProperty("accid", "acc" + str(app, "agent_id"));
        branch.addProperty("imsync", "0");
        branch.addProperty("is_friends", "0");
        branch.addProperty("can_be_friends", "1");
        branch.addProperty("can_be_talk", "1");
        branch.add("sales", new JsonArray());
        stampNow(branch);
        branch.addProperty("joined_ts", num(branch, "ts"));
        shop.getAsJsonArray("branches").add(branch);
    }

    private static Object acceptShop(ShopServer.Req req, JsonObject shop) {
        JsonObject app = find(shop.getAsJsonArray("applications"), "bind_id", req.get("bind_id"));
        if (app == null) {
            return ShopServer.fail("开店申请不存在");
        }
        if (!str(app, "accept").equals("0")) {
            return ShopServer.fail("该申请已处理");
        }
        openIfPaid(req, shop, app);
        return ShopServer.ok("已同意" + str(app, "name") + "开店", new JsonObject());
    }

    private static Object refuseShop(ShopServer.Req req, JsonObject shop) {
        JsonObject app = find(shop.getAsJsonArray("applications"), "bind_id", req.get("bind_id"));
        if (app == null) {
            return ShopServer.fail("开店申请不存在");
        }
        if (!str(app, "accept").equals("0")) {
            return ShopServer.fail("该申请已处理");
        }
        if (req.get("reason").isEmpty()) {
            return ShopServer.fail("请填写拒绝理由");
        }
        app.addProperty("accept", "2");
        app.addProperty("reason", req.get("reason"));
        return ShopServer.ok("已拒绝该申请", new JsonObject());
    }

    private static Object bindDoChargeAgent(ShopServer.Req req, JsonObject shop) {
        JsonObject app = find(shop.getAsJsonArray("applications"), "bind_id", req.get("bind_id"));
        if (app == null) {
            return ShopServer.fail("开店申请不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("name", str(app, "name"));
        data.addProperty("levelname", str(app, "levelname"));
        data.addProperty("headimgurl", str(app, "headimgurl"));
        data.addProperty("surplusAmount", money(surplus(shop)));
        return ShopServer.ok(data);
    }

    /** Pays an accepted applicant's fee from the goods balance; paid in full, it opens. */
    private static Object bindDoCharge(ShopServer.Req req, JsonObject shop) {
        JsonObject app = find(shop.getAsJsonArray("applications"), "bind_id", req.get("bind_id"));
        if (app == null) {
            return ShopServer.fail("开店申请不存在");
        }
        if (!str(app, "accept").equals("3")) {
            return ShopServer.fail("当前无需打款");
        }
        Double money = amount(req.get("money"));
        if (money == null) {
            return ShopServer.fail("请输入转账金额");
        }
        if (money > surplus(shop) + 0.001) {
            return ShopServer.fail("可转账货款金额不足");
        }
        setSurplus(shop, surplus(shop) - money);
        addLedger(req, shop, "dotransfer", "开店打款", money, str(app, "agent_id"));
        JsonObject charge = new JsonObject();
        stampNow(charge);
        charge.addProperty("ctime", String.valueOf((long) num(charge, "ts")));
        charge.addProperty("payway", "货款转账");
        charge.addProperty("money", money(money));
        charge.addProperty("status", "1");
        charge.addProperty("status_str", "已确认");
        array(app, "chargeList").add(charge);
        app.addProperty("suremoney", money(num(app, "suremoney") + money));
        app.addProperty("paywaystr", "货款转账");
        openIfPaid(req, shop, app);
        return ShopServer.ok("转账成功", new JsonObject());
    }

    // ---- branch stores ----

    /** The shop's branches: its direct ones, or all below it. */
    private static List<JsonObject> branches(JsonObject shop, boolean directOnly) {
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement b : shop.getAsJsonArray("branches")) {
            all.add(b.getAsJsonObject());
        }
        List<JsonObject> below = new ArrayList<>();
        List<String> parents = new ArrayList<>();
        parents.add(ownerOf(shop));
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject b : all) {
                if (!below.contains(b) && parents.contains(str(b, "parent"))) {
                    below.add(b);
                    grew = !directOnly;
                    if (grew) {
                        parents.add(str(b, "id"));
                    }
                }
            }
        }
        return below;
    }

    /** The agent id the shop belongs to (its key in store_shops). */
    private static String ownerOf(JsonObject shop) {
        return str(shop, "owner");
    }

    private static JsonObject branchRow(ShopServer server, JsonObject branch) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "name", "headimgurl", "accid", "imsync", "is_friends", "can_be_friends", "can_be_talk"}) {
            row.addProperty(key, str(branch, key));
        }
        row.addProperty("levelname", levelName(server, str(branch, "level")));
        return row;
    }

    private static JsonObject numbers(JsonObject shop) {
        JsonObject number = new JsonObject();
        int shops = pendingShops(shop).size();
        int upgrades = pendingUpgrades(shop).size();
        number.addProperty("shopNum", branches(shop, true).size());
        number.addProperty("unacceptShopNum", String.valueOf(shops));
        number.addProperty("upgradeShopNum", String.valueOf(upgrades));
        number.addProperty("unacceptNum", String.valueOf(shops + upgrades));
        return number;
    }

    /** The shop's customers (by keyword in the name), with the counts of what waits for its answer. */
    private static Object preShopLists(ShopServer.Req req, JsonObject shop) {
        JsonArray list = new JsonArray();
        for (JsonElement customer : shop.getAsJsonArray("customers")) {
            if (!str(customer.getAsJsonObject(), "name").contains(req.get("keyword"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "name", "levelname", "headimgurl", "accid", "imsync", "is_friends",
                    "can_be_friends", "can_be_talk"}) {
                row.addProperty(key, str(customer.getAsJsonObject(), key));
            }
            list.add(row);
        }
        JsonObject data = ShopServer.page(list, req);
        data.add("number", numbers(shop));
        return ShopServer.ok(data);
    }

    private static JsonArray branchRows(ShopServer.Req req, JsonObject shop, boolean directOnly, String words) {
        JsonArray list = new JsonArray();
        for (JsonObject branch : branches(shop, directOnly)) {
            if (!req.get("level").isEmpty() && !req.get("level").equals(str(branch, "level"))) {
                continue;
            }
            if (str(branch, "name").contains(words)) {
                list.add(branchRow(req.server, branch));
            }
        }
        return list;
    }

    private static Object fuzzyShopList(ShopServer.Req req, JsonObject shop) {
        return ShopServer.ok(ShopServer.page(branchRows(req, shop, true, req.get("fuzzywords")), req));
    }

    private static Object shopGroupList(ShopServer.Req req, JsonObject shop) {
        return ShopServer.ok(ShopServer.page(branchRows(req, shop, false, req.get("keyword")), req));
    }

    private static JsonObject descendant(JsonObject shop, String id) {
        for (JsonObject branch : branches(shop, false)) {
            if (str(branch, "id").equals(id)) {
                return branch;
            }
        }
        return null;
    }

    /** The line from this shop down to the branch, top first. */
    private static Object agentRelation(ShopServer.Req req, JsonObject shop) {
        JsonObject branch = descendant(shop, req.get("agent_id"));
        if (branch == null) {
            return ShopServer.fail("该代理不是您的分店");
        }
        List<JsonObject> line = new ArrayList<>();
        for (JsonObject b = branch; b != null; b = find(shop.getAsJsonArray("branches"), "id", str(b, "parent"))) {
            line.add(0, b);
        }
        JsonArray data = new JsonArray();
        JsonObject profile = shop.getAsJsonObject("profile");
        JsonObject me = new JsonObject();
        me.addProperty("headimgurl", str(profile, "headimgurl"));
        me.addProperty("levelname", str(profile, "levelname"));
        me.addProperty("name", str(req.user().getAsJsonObject("info"), "agent_name"));
        data.add(me);
        for (JsonObject b : line) {
            JsonObject row = new JsonObject();
            row.addProperty("headimgurl", str(b, "headimgurl"));
            row.addProperty("levelname", levelName(req.server, str(b, "level")));
            row.addProperty("name", str(b, "name"));
            data.add(row);
        }
        return ShopServer.ok(data);
    }

    /** Sales of this month and the two before, this month first. */
    private static Object achievement(ShopServer.Req req, JsonObject shop) {
        JsonObject branch = descendant(shop, req.get("agent_id"));
        if (branch == null) {
            return ShopServer.fail("该代理不是您的分店");
        }
        JsonArray list = new JsonArray();
        Calendar month = Calendar.getInstance();
        for (int i = 0; i < 3; i++) {
            String prefix = new SimpleDateFormat("yyyy-MM", Locale.ROOT).format(month.getTime());
            double sum = 0;
            for (JsonElement sale : array(branch, "sales")) {
                if (str(sale.getAsJsonObject(), "date").startsWith(prefix)) {
                    sum += num(sale.getAsJsonObject(), "money");
                }
            }
            JsonObject row = new JsonObject();
            row.addProperty("month", (month.get(Calendar.MONTH) + 1) + "月");
            row.addProperty("money", money(sum));
            list.add(row);
            month.add(Calendar.MONTH, -1);
        }
        JsonObject data = new JsonObject();
        data.addProperty("headimgurl", str(branch, "headimgurl"));
        data.addProperty("beginTime", (long) num(branch, "joined_ts"));
        data.add("list", list);
        return ShopServer.ok(data);
    }

    /** Sales between two days (yyyy-MM-dd), both included. */
    private static Object achievementByDay(ShopServer.Req req, JsonObject shop) {
        JsonObject branch = descendant(shop, req.get("agent_id"));
        if (branch == null) {
            return ShopServer.fail("该代理不是您的分店");
        }
        String begin = req.get("begintime");
        String end = req.get("endtime");
        if (!isDate(begin) || !isDate(end)) {
            return ShopServer.fail("请选择起止时间");
        }
        if (begin.compareTo(end) > 0) {
            return ShopServer.fail("开始时间不能晚于结束时间");
        }
        double sum = 0;
        for (JsonElement sale : array(branch, "sales")) {
            String date = str(sale.getAsJsonObject(), "date");
            if (date.compareTo(begin) >= 0 && date.compareTo(end) <= 0) {
                sum += num(sale.getAsJsonObject(), "money");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("begintime", begin);
        data.addProperty("endtime", end);
        data.addProperty("money", money(sum));
        return ShopServer.ok(data);
    }

    /** Applications to open a branch and branches asking to move up, waiting for this shop. */
    private static Object unaccept(ShopServer.Req req, JsonObject shop) {
        JsonArray shops = new JsonArray();
        for (JsonObject app : pendingShops(shop)) {
            JsonObject row = new JsonObject();
            row.addProperty("id", str(app, "bind_id"));
            row.addProperty("parent_agent_id", ownerOf(shop));
            for (String key : new String[]{"agent_id", "accept", "headimgurl", "name", "levelname"}) {
                row.addProperty(key, str(app, key));
            }
            row.addProperty("ctime", String.valueOf((long) num(app, "ts")));
            shops.add(row);
        }
        JsonArray upgrades = new JsonArray();
        for (JsonObject upgrade : pendingUpgrades(shop)) {
            upgrades.add(upgradeView(req, shop, upgrade));
        }
        JsonObject data = new JsonObject();
        data.add("number", numbers(shop));
        data.add("unacceptShop", shops);
        data.add("upgradeShop", upgrades);
        return ShopServer.ok(data);
    }

    /** status: 1 waiting for this shop, 2 agreed, 3 refused. */
    private static JsonObject upgradeView(ShopServer.Req req, JsonObject shop, JsonObject upgrade) {
        JsonObject branch = find(shop.getAsJsonArray("branches"), "id", str(upgrade, "agent_id"));
        JsonObject row = new JsonObject();
        row.addProperty("id", str(upgrade, "id"));
        row.addProperty("agent_id", str(upgrade, "agent_id"));
        row.addProperty("befrore_level", str(upgrade, "before_level"));
        row.addProperty("after_level", str(upgrade, "after_level"));
        row.addProperty("status", str(upgrade, "status"));
        row.addProperty("status_str", str(upgrade, "status").equals("2") ? "已同意"
                : str(upgrade, "status").equals("3") ? "已拒绝" : "待确认");
        row.addProperty("ctime", String.valueOf((long) num(upgrade, "ts")));
        row.addProperty("name", branch == null ? "" : str(branch, "name"));
        row.addProperty("headimgurl", branch == null ? "" : str(branch, "headimgurl"));
        row.addProperty("mobile", branch == null ? "" : str(branch, "mobile"));
        row.addProperty("wechat", branch == null ? "" : str(branch, "wechat"));
        row.addProperty("levelname", levelName(req.server, str(upgrade, "before_level")));
        row.addProperty("afterLevelname", levelName(req.server, str(upgrade, "after_level")));
        return row;
    }

    private static Object upgradeDetail(ShopServer.Req req, JsonObject shop) {
        JsonObject upgrade = find(shop.getAsJsonArray("upgrades"), "id", req.get("id"));
        if (upgrade == null) {
            return ShopServer.fail("升级申请不存在");
        }
        return ShopServer.ok(upgradeView(req, shop, upgrade));
    }

    private static Object acceptUpgrade(ShopServer.Req req, JsonObject shop) {
        JsonObject upgrade = find(shop.getAsJsonArray("upgrades"), "id", req.get("id"));
        if (upgrade == null) {
            return ShopServer.fail("升级申请不存在");
        }
        if (!str(upgrade, "status").equals("1")) {
            return ShopServer.fail("该申请已处理");
        }
        upgrade.addProperty("status", "2");
        JsonObject branch = find(shop.getAsJsonArray("branches"), "id", str(upgrade, "agent_id"));
        if (branch != null) {
            branch.addProperty("level", str(upgrade, "after_level"));
        }
        return ShopServer.ok("已同意升级", new JsonObject());
    }

    private static Object refuseUpgrade(ShopServer.Req req, JsonObject shop) {
        JsonObject upgrade = find(shop.getAsJsonArray("upgrades"), "id", req.get("id"));
        if (upgrade == null) {
            return ShopServer.fail("升级申请不存在");
        }
        if (!str(upgrade, "status").equals("1")) {
            return ShopServer.fail("该申请已处理");
        }
        if (req.get("reason").isEmpty()) {
            return ShopServer.fail("请填写拒绝理由");
        }
        upgrade.addProperty("status", "3");
        upgrade.addProperty("reason", req.get("reason"));
        return ShopServer.ok("已拒绝升级", new JsonObject());
    }

    private static String levelId(ShopServer server, String name) {
        JsonObject level = find(server.db.getAsJsonArray("agent_levels"), "levelname", name);
        return level == null ? "" : str(level, "id");
    }

    // ---- small helpers ----

    /** A positive amount of money, or null for empty or bad text. */
    private static Double amount(String text) {
        try {
            double value = Double.parseDouble(text);
            return value > 0 && !Double.isInfinite(value) ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static boolean contains(String[] values, String value) {
        return indexOf(values, value) >= 0;
    }

    private static int indexOf(String[] values, String value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private static JsonArray array(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || !e.isJsonArray()) {
            e = new JsonArray();
            o.add(key, e);
        }
        return e.getAsJsonArray();
    }

    /** The records, latest first. */
    private static List<JsonObject> newestFirst(JsonArray records) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : records) {
            list.add(e.getAsJsonObject());
        }
        list.sort((a, b) -> Double.compare(num(b, "ts"), num(a, "ts")));
        return list;
    }

    private static boolean isDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT);
        format.setLenient(false);
        try {
            return text.length() == 10 && format.parse(text) != null;
        } catch (ParseException e) {
            return false;
        }
    }

    private static Calendar daysAgo(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return c;
    }

    private static String date(int daysAgo) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(daysAgo(daysAgo).getTime());
    }

    private static void stamp(JsonObject o, Date when) {
        o.addProperty("ts", when.getTime() / 1000);
        o.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(when));
        o.addProperty("date", new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(when));
    }

    private static void stampNow(JsonObject o) {
        o.addProperty("days_ago", 0);
        stamp(o, new Date());
    }

    /**
     * Gives every seed record with days_ago its dates, earlier in the day the older it is, and
     * the shop and its branches their opening days.
     */
    private static void stampAll(JsonElement e) {
        if (e.isJsonArray()) {
            for (JsonElement item : e.getAsJsonArray()) {
                stampAll(item);
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("days_ago")) {
                Calendar c = daysAgo(o.get("days_ago").getAsInt());
                c.set(Calendar.HOUR_OF_DAY, 9);
                c.set(Calendar.MINUTE, 30);
                c.set(Calendar.SECOND, 0);
                stamp(o, c.getTime());
            }
            for (String key : new String[]{"joined_days_ago", "opened_days_ago"}) {
                if (o.has(key)) {
                    o.addProperty(key.replace("days_ago", "ts"), daysAgo(o.get(key).getAsInt()).getTimeInMillis() / 1000);
                }
            }
            for (Map.Entry<String, JsonElement> child : o.entrySet()) {
                stampAll(child.getValue());
            }
        }
    }
}
