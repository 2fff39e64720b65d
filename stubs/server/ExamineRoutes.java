/*
 * Part of the shop back-end stand-in: new-media orders, order review and the self-help warehouse.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static server.ShopServer.money;
import static server.ShopServer.str;

final class ExamineRoutes {

    private ExamineRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("examine");
        startClocks(s);
        // order review
        s.route("Examine/lists", ExamineRoutes::examineLists);
        s.route("Examine/detail", ExamineRoutes::examineDetail);
        s.route("Examine/subdetail", ExamineRoutes::examineDetail);
        s.route("Examine/detailPas", ExamineRoutes::examineDetail);
        s.route("Examine/agreeOrderExamine", ExamineRoutes::agree);
        s.route("Examine/disagreeOrderExamine", ExamineRoutes::disagree);
        s.route("Examine/warehouseShortage", ExamineRoutes::examineShortage);
        s.route("Examine/selfDelivery", ExamineRoutes::selfDelivery);
        s.route("Examine/getPayWay", ExamineRoutes::getPayWay);
        s.route("Examine/subOrder", ExamineRoutes::subOrder);
        s.route("Warehouse/wareHouseDelivery", ExamineRoutes::wareHouseDelivery);
        s.route("Examine/wl", ExamineRoutes::wl);
        s.route("Examine/cacalateWl", ExamineRoutes::cacalateWl);
        s.route("Examine/wlInOrder", ExamineRoutes::wlInOrder);
        s.route("Examine/wlgived", ExamineRoutes::wlgived);
        // self-help warehouse
        s.route("SelfWare/account", ExamineRoutes::selfAccount);
        s.route("SelfWare/getSettleMoney", ExamineRoutes::getSettleMoney);
        s.route("SelfWare/getTransferMoney", ExamineRoutes::getSettleMoney);
        s.route("SelfWare/settleBank", ExamineRoutes::settleBank);
        s.route("SelfWare/settleBankDetail", ExamineRoutes::settleBankDetail);
        s.route("SelfWare/settleBankList", ExamineRoutes::settleBankList);
        s.route("SelfWare/commisionTransferSurplus", ExamineRoutes::transferToGoodsMoney);
        s.route("SelfWare/lists", ExamineRoutes::selfLists);
        s.route("SelfWare/orderDetail", ExamineRoutes::selfOrderDetail);
        s.route("SelfWare/detailedList", ExamineRoutes::detailedList);
        s.route("SelfWare/deliverySet", ExamineRoutes::deliverySet);
        s.route("SelfWare/deliveryRecord", ExamineRoutes::deliveryRecord);
        s.route("order/closeOrder", ExamineRoutes::closeOrder);
        s.route("SelfWare/settleList", req -> settleRecords(req, "selfware_settles"));
        s.route("SelfWare/unsettleList", req -> settleRecords(req, "selfware_unsettles"));
        s.route("SelfWare/settleDetail", ExamineRoutes::settleDetail);
        // new-media orders
        s.route("daren/index", ExamineRoutes::darenIndex);
        s.route("daren/lists", ExamineRoutes::darenLists);
        s.route("daren/detail", ExamineRoutes::darenDetail);
        s.route("Daren/warehouseShortage", ExamineRoutes::darenShortage);
        s.route("Daren/payway", ExamineRoutes::darenPayway);
        s.route("Daren/postfeeThirdPay", ExamineRoutes::postfeeThirdPay);
        s.route("Daren/salesDetail", ExamineRoutes::salesDetail);
    }

    private static final String LOGIN = "请先登录";

    /** Review deadlines and new-media order dates count from the server's start. */
    private static void startClocks(ShopServer s) {
        long now = System.currentTimeMillis();
        for (JsonElement e : s.db.getAsJsonArray("examine_orders")) {
            JsonObject order = e.getAsJsonObject();
            if (order.has("_countdown")) {
                order.addProperty("_deadline", now + order.get("_countdown").getAsLong() * 1000);
            }
        }
        for (JsonElement e : s.db.getAsJsonArray("daren_orders")) {
            JsonObject order = e.getAsJsonObject();
            long at = now - order.get("_days_ago").getAsLong() * 24 * 3600 * 1000;
            order.addProperty("ctime", at / 1000);
            order.addProperty("ctime_str", time(at));
        }
    }

    // ---------------------------------------------------------------- order review

    private static Object examineLists(ShopServer.Req req) {
        JsonObject user = req.user();
        if (user == null) {
            return ShopServer.fail(LOGIN);
        }
        String status = req.get("status").isEmpty() ? "0" : req.get("status");
        String payway = req.get("payway");
        String keyword = req.get("keyword");
        JsonArray found = new JsonArray();
        int unpass = 0;
        int passed = 0;
        for (JsonObject order : mine(req, "examine_orders")) {
            int orderStatus = order.get("_status").getAsInt();
            if (orderStatus == 0) {
                unpass++;
            } else {
                passed++;
            }
            if (!String.valueOf(orderStatus).equals(status)) {
                continue;
            }
            if (!payway.isEmpty() && !payway.equals(str(order, "payway"))) {
                continue;
            }
            if (!keyword.isEmpty() && !matches(order, keyword)) {
                continue;
            }
            found.add(reviewView(order));
        }
        JsonObject data = ShopServer.page(found, req);
        JsonObject number = new JsonObject();
        number.addProperty("unpass", String.valueOf(unpass));
        number.addProperty("passed", String.valueOf(passed));
        data.add("number", number);
        data.addProperty("pageshow", true);
        return ShopServer.ok(data);
    }

    private static boolean matches(JsonObject order, String keyword) {
        if (str(order, "notice_sn").contains(keyword)
                || str(order.getAsJsonObject("agentinfo"), "name").contains(keyword)) {
            return true;
        }
        for (JsonElement item : order.getAsJsonArray("items")) {
            if (str(item.getAsJsonObject(), "goods_name").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    /** The order as the review screens read it, with the seconds left to review. */
    private static JsonObject reviewView(JsonObject order) {
        JsonObject view = visible(order);
        long left = 0;
        if (order.has("_deadline") && order.get("_status").getAsInt() == 0) {
            left = Math.max(0, (order.get("_deadline").getAsLong() - System.currentTimeMillis()) / 1000);
        }
        view.addProperty("examine_endtime", left);
        view.addProperty("postfee_discount", money(order.get("postfee_discount").getAsDouble()));
        view.addProperty("coupon_card_disount", money(order.get("coupon_card_disount").getAsDouble()));
        return view;
    }

    private static Object examineDetail(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        return ShopServer.ok(reviewView(order));
    }

    private static JsonObject reviewOrder(ShopServer.Req req) {
        return req.user() == null ? null : byField(mine(req, "examine_orders"), "order_id", req.get("order_id"));
    }

    /** A reply whose data carries msg, as the review screens read it. */
    private static JsonObject done(String msg) {
        JsonObject data = new JsonObject();
        data.addProperty("msg", msg);
        return ShopServer.ok(msg, data);
    }

    private static Object agree(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        if (order.get("_status").getAsInt() != 0 || order.get("examine_status_value").getAsInt() != 0) {
            return ShopServer.fail("该订单已审核");
        }
        order.addProperty("examine_status_value", 1);
        order.addProperty("examine_status", "1");
        order.addProperty("refuse", false);
        return done("审核通过");
    }

    /** Refuses a review order, or (with a reason) a new-media order. */
    private static Object disagree(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        JsonObject order = reviewOrder(req);
        if (order != null) {
            if (order.get("_status").getAsInt() != 0 || !order.get("refuse").getAsBoolean()) {
                return ShopServer.fail("该订单不能拒绝");
            }
            order.addProperty("_status", 1);
            order.addProperty("examine_status_value", 2);
            order.addProperty("examine_status", "2");
            order.addProperty("refuse", false);
            order.addProperty("show_warehouse_button", "0");
            order.addProperty("show_self_button", "0");
            return done("已拒绝该订单");
        }
        JsonObject daren = byField(mine(req, "daren_orders"), "id", req.get("order_id"));
        if (daren == null) {
            return ShopServer.fail("订单不存在");
        }
        if (req.get("reject_reason").isEmpty()) {
            return ShopServer.fail("请输入拒绝理由");
        }
        if (!"0".equals(str(daren, "warehouseStatus"))) {
            return ShopServer.fail("该订单不能拒绝");
        }
        daren.addProperty("warehouseStatus", "3");
        daren.addProperty("warehouseStatus_str", "已拒绝");
        daren.addProperty("reject_reason", req.get("reject_reason"));
        return done("已拒绝该订单");
    }

    /** Goods of the items the agent's cloud warehouse lacks: {enough, list}. */
    private static JsonObject shortage(ShopServer.Req req, JsonArray items) {
        JsonObject stock = stock(req);
        JsonArray lacking = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            int want = Integer.parseInt(str(item, "number"));
            int have = stock.has(str(item, "goods_id")) ? stock.get(str(item, "goods_id")).getAsInt() : 0;
            if (have < want) {
                JsonObject lack = new JsonObject();
                lack.addProperty("goods_name", str(item, "goods_name"));
                lack.addProperty("sku_str", str(item, "sku_str"));
                lack.addProperty("number", String.valueOf(want - have));
                lacking.add(lack);
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("enough", lacking.size() == 0 ? "1" : "0");
        data.add("list", lacking);
        return data;
    }

    private static JsonObject stock(ShopServer.Req req) {
        return req.server.db.getAsJsonObject("examine_stock").getAsJsonObject(agentId(req));
    }

    private static Object examineShortage(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        return ShopServer.ok(shortage(req, order.getAsJsonArray("items")));
    }

    /** Handles the review order; it leaves the pending list. */
    private static void handled(JsonObject order, int value, String dealway, String paid) {
        order.addProperty("_status", 1);
        order.addProperty("examine_status_value", value);
        order.addProperty("examine_status", String.valueOf(value));
        order.addProperty("pas_examine_status_value", 4);
        order.addProperty("pas_examine_status_str", "已处理完毕");
        order.addProperty("dealway", dealway);
        order.addProperty("mypaidstatus", paid);
        order.addProperty("refuse", false);
        order.addProperty("show_countdown", "0");
        order.addProperty("show_warehouse_button", "0");
        order.addProperty("show_self_button", "0");
    }

    private static String unhandled(JsonObject order) {
        if (order.get("_status").getAsInt() != 0) {
            return "该订单已处理";
        }
        if (order.get("examine_status_value").getAsInt() == 0) {
            return "订单尚未审核通过";
        }
        return null;
    }

    /** Cloud-warehouse delivery: the goods leave the agent's stock. */
    private static Object wareHouseDelivery(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        String refused = unhandled(order);
        if (refused == null && !"1".equals(str(order, "show_warehouse_button"))) {
            refused = "该订单不能云仓发货";
        }
        if (refused != null) {
            return ShopServer.fail(refused);
        }
        if (shortage(req, order.getAsJsonArray("items")).get("enough").getAsString().equals("0")) {
            return ShopServer.fail("云仓库存不足");
        }
        JsonObject stock = stock(req);
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String id = str(item, "goods_id");
            stock.addProperty(id, stock.get(id).getAsInt() - Integer.parseInt(str(item, "number")));
        }
        handled(order, 4, "云仓发货", "已支付");
        return ShopServer.ok("云仓发货成功", new JsonObject());
    }

    /**
     * Self delivery: the agent ships from own goods, so the order becomes a self-help order waiting
     * for its tracking number.
     */
    private static Object selfDelivery(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        String refused = unhandled(order);
        if (refused == null && !"1".equals(str(order, "show_self_button"))) {
            refused = "该订单不能自助发货";
        }
        if (refused != null) {
            return ShopServer.fail(refused);
        }
        handled(order, 4, "自助发货", "已支付");
        order.addProperty("payway", "self");
        JsonObject self = new JsonObject();
        self.addProperty("_agent_id", agentId(req));
        // the same order, now shipped by the agent: the reviewed list opens it by this id
        String id = str(order, "order_id");
        self.addProperty("order_id", id);
        self.addProperty("notice_id", str(order, "notice_id"));
        self.addProperty("notice_sn", str(order, "notice_sn"));
        self.addProperty("order_status", 2);
        self.addProperty("order_state", "待发货");
        self.addProperty("ctime", str(order, "ctime"));
        self.addProperty("payed_time", time(System.currentTimeMillis()));
        self.addProperty("payway", str(order, "subpaywaystr"));
        self.addProperty("total_price", str(order, "goods_price"));
        self.addProperty("goods_price", str(order, "goods_price"));
        self.addProperty("delivery_money", "0.00");
        self.addProperty("discount", "0.00");
        self.addProperty("totalGoodsNum", Integer.parseInt(str(order, "totalGoodsNum")));
        JsonObject brand = new JsonObject();
        brand.addProperty("brand_name", str(order, "brandName"));
        self.add("brand", brand);
        self.addProperty("deliveryAgentId", agentId(req));
        self.addProperty("deliveryType", "");
        self.addProperty("accid", "");
        self.addProperty("show_buyer_contact", "0");
        self.addProperty("distributor", "");
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("order_id", id);
            item.addProperty("unit", "件");
            int n = Integer.parseInt(str(item, "number"));
            item.addProperty("total_price", money(Double.parseDouble(str(item, "unit_price")) * n));
            item.addProperty("number", n);
            items.add(item);
        }
        self.add("items", items);
        JsonObject profile = order.getAsJsonObject("profile").deepCopy();
        profile.addProperty("order_id", id);
        self.add("profile", profile);
        req.server.db.getAsJsonArray("selfware_orders").add(self);
        return ShopServer.ok("已选择自助发货", new JsonObject());
    }

    private static JsonObject examineAccount(ShopServer.Req req) {
        return req.server.db.getAsJsonObject("examine_accounts").getAsJsonObject(agentId(req));
    }

    private static Object getPayWay(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        String refused = unhandled(order);
        if (refused != null) {
            return ShopServer.fail(refused);
        }
        JsonArray ways = new JsonArray();
        JsonObject surplus = new JsonObject();
        surplus.addProperty("payway", "surplus");
        surplus.addProperty("payway_str", "货款余额");
        surplus.addProperty("surplusAmount", str(examineAccount(req), "goods_money"));
        ways.add(surplus);
        JsonObject offline = new JsonObject();
        offline.addProperty("payway", "offline");
        offline.addProperty("payway_str", "线下支付");
        ways.add(offline);
        return ShopServer.ok(ways);
    }

    /** Pays the agent's share from the goods money, or leaves it to be collected offline. */
    private static Object subOrder(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        String payway = req.get("payway");
        if (!payway.equals("surplus") && !payway.equals("offline")) {
            return ShopServer.fail("请选择支付方式");
        }
        String refused = unhandled(order);
        if (refused != null) {
            return ShopServer.fail(refused);
        }
        if (!str(order, "notice_id").equals(req.get("notice_id"))) {
            return ShopServer.fail("订单信息有误，请刷新后重试");
        }
        if (payway.equals("surplus")) {
            JsonObject account = examineAccount(req);
            double balance = Double.parseDouble(str(account, "goods_money"));
            double price = Double.parseDouble(str(order, "total_price"));
            if (balance < price) {
                return ShopServer.fail("货款余额不足");
            }
            account.addProperty("goods_money", money(balance - price));
            handled(order, 4, "货款余额支付", "已支付");
            order.addProperty("had_receive_total_price", str(order, "receive_total_price"));
        } else {
            handled(order, 3, "线下支付", "待确认收款");
        }
        return ShopServer.ok("提交成功", new JsonObject());
    }

    // gift materials

    private static int wlLimit(JsonObject order) {
        return order.has("_wl_limit") ? order.get("_wl_limit").getAsInt() : 0;
    }

    private static Object wl(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        if (order.get("show_wl_button").getAsInt() != 1) {
            return ShopServer.fail("该订单不能申请物料");
        }
        JsonObject stock = stock(req);
        JsonArray list = new JsonArray();
        for (JsonElement e : req.server.db.getAsJsonArray("examine_wl_goods")) {
            JsonObject goods = e.getAsJsonObject().deepCopy();
            String id = str(goods, "goods_id");
            goods.addProperty("warehouseStock", String.valueOf(stock.has(id) ? stock.get(id).getAsInt() : 0));
            goods.addProperty("chnum", 0);
            list.add(goods);
        }
        JsonObject data = new JsonObject();
        data.addProperty("limitnum", wlLimit(order));
        data.add("list", list);
        return ShopServer.ok(data);
    }

    /** The goods[id]=count fields of the request, known goods only. */
    private static Map<JsonObject, Integer> picked(ShopServer.Req req) {
        Map<JsonObject, Integer> picked = new LinkedHashMap<>();
        for (JsonElement e : req.server.db.getAsJsonArray("examine_wl_goods")) {
            JsonObject goods = e.getAsJsonObject();
            String n = req.get("goods[" + str(goods, "goods_id") + "]");
            if (!n.isEmpty() && Integer.parseInt(n) > 0) {
                picked.put(goods, Integer.parseInt(n));
            }
        }
        return picked;
    }

    /**
     * Fees of the picked materials: those the agent's cloud stock holds are deducted from the goods
     * fee, each piece costs 0.50 to pack, and a parcel 6.00 to send.
     */
    private static JsonObject wlFee(ShopServer.Req req, Map<JsonObject, Integer> picked) {
        JsonObject stock = stock(req);
        double all = 0;
        double deduct = 0;
        int pieces = 0;
        StringBuilder sku = new StringBuilder();
        for (Map.Entry<JsonObject, Integer> entry : picked.entrySet()) {
            String id = str(entry.getKey(), "goods_id");
            double price = entry.getKey().get("price").getAsDouble();
            int n = entry.getValue();
            int have = stock.has(id) ? stock.get(id).getAsInt() : 0;
            all += price * n;
            deduct += price * Math.min(n, have);
            pieces += n;
            sku.append(sku.length() == 0 ? "" : ".").append(id).append('_').append(n);
        }
        double operation = 0.5 * pieces;
        double delivery = pieces > 0 ? 6 : 0;
        JsonObject fee = new JsonObject();
        fee.addProperty("all_total_fee", money(all));
        fee.addProperty("deduct_stock_goods_fee", money(deduct));
        fee.addProperty("goods_fee", money(all - deduct));
        fee.addProperty("operation_fee", money(operation));
        fee.addProperty("delivery_fee", money(delivery));
        fee.addProperty("totalfee", money(all - deduct + operation + delivery));
        fee.addProperty("sku", sku.toString());
        return fee;
    }

    private static int pieces(Map<JsonObject, Integer> picked) {
        int n = 0;
        for (int count : picked.values()) {
            n += count;
        }
        return n;
    }

    private static Object cacalateWl(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        Map<JsonObject, Integer> picked = picked(req);
        if (pieces(picked) > wlLimit(order)) {
            return ShopServer.fail("最多选择" + wlLimit(order) + "件");
        }
        return ShopServer.ok(wlFee(req, picked));
    }

    /** Puts the picked materials into the order; their fee is to be paid under a new notice. */
    private static Object wlInOrder(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        if (order.get("show_wl_button").getAsInt() != 1) {
            return ShopServer.fail("该订单不能申请物料");
        }
        Map<JsonObject, Integer> picked = picked(req);
        if (picked.isEmpty()) {
            return ShopServer.fail("请选择物料");
        }
        if (pieces(picked) > wlLimit(order)) {
            return ShopServer.fail("最多选择" + wlLimit(order) + "件");
        }
        JsonObject fee = wlFee(req, picked);
        JsonArray list = new JsonArray();
        JsonObject stock = stock(req);
        for (Map.Entry<JsonObject, Integer> entry : picked.entrySet()) {
            JsonObject goods = entry.getKey().deepCopy();
            String id = str(goods, "goods_id");
            goods.addProperty("warehouseStock", String.valueOf(stock.has(id) ? stock.get(id).getAsInt() : 0));
            goods.addProperty("chnum", entry.getValue());
            list.add(goods);
        }
        JsonObject given = new JsonObject();
        given.add("list", list);
        JsonObject givenFee = new JsonObject();
        givenFee.addProperty("goods_fee", str(fee, "goods_fee"));
        givenFee.addProperty("deduct_stock_fee", str(fee, "deduct_stock_goods_fee"));
        givenFee.addProperty("operation_fee", str(fee, "operation_fee"));
        givenFee.addProperty("delivery_fee", str(fee, "delivery_fee"));
        givenFee.addProperty("total_fee", str(fee, "totalfee"));
        given.add("fee", givenFee);
        given.addProperty("status_msg", "物料待支付，支付后随订单发出");
        order.add("_wl", given);
        order.addProperty("wuliao_fee_total", str(fee, "totalfee"));
        JsonObject notice = new JsonObject();
        String noticeId = req.server.nextId();
        notice.addProperty("_agent_id", agentId(req));
        notice.addProperty("notice_id", noticeId);
        notice.addProperty("order_id", str(order, "order_id"));
        notice.addProperty("money", str(fee, "totalfee"));
        notice.addProperty("is_paid", 0);
        req.server.db.getAsJsonArray("examine_wl_notices").add(notice);
        JsonObject data = new JsonObject();
        data.addProperty("notice_id", noticeId);
        return ShopServer.ok(data);
    }

    private static Object wlgived(ShopServer.Req req) {
        JsonObject order = reviewOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        if (!order.has("_wl")) {
            return ShopServer.fail("该订单没有赠送物料");
        }
        return ShopServer.ok(order.get("_wl"));
    }

    // ---------------------------------------------------------------- self-help warehouse

    private static JsonObject selfAccountOf(ShopServer.Req req) {
        return req.server.db.getAsJsonObject("selfware_accounts").getAsJsonObject(agentId(req));
    }

    private static double sum(List<JsonObject> records, String color) {
        double total = 0;
        for (JsonObject record : records) {
            if (color == null || color.equals(str(record, "color"))) {
                total += Double.parseDouble(str(record, "money"));
            }
        }
        return total;
    }

    private static Object selfAccount(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        JsonObject account = selfAccountOf(req);
        int waiting = 0;
        for (JsonObject order : mine(req, "selfware_orders")) {
            if (order.get("order_status").getAsInt() == 2) {
                waiting++;
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("income", money(account.get("money").getAsDouble()));
        data.addProperty("settleIncome", money(sum(mine(req, "selfware_settles"), "green")));
        data.addProperty("unsettleIncome", money(sum(mine(req, "selfware_unsettles"), null)));
        data.addProperty("order_numbers", String.valueOf(waiting));
        data.addProperty("settle_rule_url", str(account, "settle_rule_url"));
        data.addProperty("bindBank", account.get("bindBank").getAsInt());
        JsonObject realname = new JsonObject();
        realname.addProperty("need", 0);
        realname.addProperty("realname_need_handhold", 0);
        realname.addProperty("realname_authentication_alert", "");
        data.add("realname_authentication", realname);
        return ShopServer.ok(data);
    }

    /** The withdrawable money (also what may go into goods money) and the bound card. */
    private static Object getSettleMoney(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        JsonObject account = selfAccountOf(req);
        JsonObject data = new JsonObject();
        data.addProperty("money", money(account.get("money").getAsDouble()));
        data.addProperty("selfAccount", money(account.get("money").getAsDouble()));
        data.add("bank", account.get("bank"));
        return ShopServer.ok(data);
    }

    /** The amount of the money field when it is a positive number within the account, else null. */
    private static Double amount(ShopServer.Req req, JsonObject account) {
        try {
            double money = Double.parseDouble(req.get("money"));
            return money > 0 && money <= account.get("money").getAsDouble() + 1e-9 ? money : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static JsonObject settleRecord(ShopServer.Req req, String type, String typestr, double money,
                                           String color, String statusStr) {
        JsonObject record = new JsonObject();
        record.addProperty("_agent_id", agentId(req));
        record.addProperty("id", req.server.nextId());
        record.addProperty("type", type);
        record.addProperty("typestr", typestr);
        record.addProperty("account_type", "self");
        record.addProperty("money", money(money));
        record.addProperty("color", color);
        record.addProperty("ctime", time(System.currentTimeMillis()));
        record.addProperty("order_id", "");
        record.addProperty("notice_sn", "");
        record.addProperty("order_status_str", statusStr);
        record.addProperty("settle_fee", "0.00");
        record.addProperty("settle_id", "");
        record.addProperty("headimgurl", "");
        return record;
    }

    private static Object settleBank(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        JsonObject account = selfAccountOf(req);
        if (account.get("bindBank").getAsInt() != 1) {
            return ShopServer.fail("请先绑定银行卡");
        }
        Double money = amount(req, account);
        if (money == null) {
            return req.get("money").isEmpty() ? ShopServer.fail("请输入提现金额") : ShopServer.fail("提现金额有误");
        }
        account.addProperty("money", Math.round((account.get("money").getAsDouble() - money) * 100) / 100.0);
        JsonObject withdraw = new JsonObject();
        withdraw.addProperty("_agent_id", agentId(req));
        String id = req.server.nextId();
        withdraw.addProperty("id", id);
        withdraw.addProperty("ctime", time(System.currentTimeMillis()));
        withdraw.addProperty("dealtime", "");
        withdraw.addProperty("donetime", "");
        withdraw.addProperty("settle_money", money(money));
        withdraw.addProperty("status", "0");
        withdraw.addProperty("status_msg", "处理中");
        req.server.db.getAsJsonArray("selfware_withdraws").add(withdraw);
        JsonObject record = settleRecord(req, "withdraw", "提现", money, "red", "处理中");
        record.addProperty("settle_id", id);
        req.server.db.getAsJsonArray("selfware_settles").add(record);
        JsonObject data = new JsonObject();
        data.addProperty("settle_id", id);
        return ShopServer.ok("提现申请已提交", data);
    }

    private static Object settleBankDetail(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        JsonObject withdraw = byField(mine(req, "selfware_withdraws"), "id", req.get("settle_id"));
        if (withdraw == null) {
            return ShopServer.fail("提现记录不存在");
        }
        JsonObject data = visible(withdraw);
        JsonObject bank = selfAccountOf(req).getAsJsonObject("bank");
        data.addProperty("bankname", str(bank, "bankname"));
        data.addProperty("cardNo", str(bank, "cardno"));
        data.addProperty("title", "提现详情");
        return ShopServer.ok(data);
    }

    private static Object settleBankList(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        return ShopServer.ok(ShopServer.page(newestFirst(mine(req, "selfware_withdraws")), req));
    }

    /** Profit into goods money: it leaves the self-help account and pays for orders from then on. */
    private static Object transferToGoodsMoney(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        JsonObject account = selfAccountOf(req);
        Double money = amount(req, account);
        if (money == null) {
            return req.get("money").isEmpty() ? ShopServer.fail("请输入转入金额") : ShopServer.fail("转入金额有误");
        }
        account.addProperty("money", Math.round((account.get("money").getAsDouble() - money) * 100) / 100.0);
        JsonObject goods = examineAccount(req);
        goods.addProperty("goods_money", money(Double.parseDouble(str(goods, "goods_money")) + money));
        req.server.db.getAsJsonArray("selfware_settles")
                .add(settleRecord(req, "commisionChargeDec", "利润转货款", money, "red", "已转入货款"));
        return ShopServer.ok("转入成功", new JsonObject());
    }

    /** Tabs: 0 all, 1 waiting for delivery, 2 shipped, 3 done. */
    private static Object selfLists(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        String tab = req.get("order_status");
        String keyword = req.get("keyword");
        JsonArray found = new JsonArray();
        List<JsonObject> orders = mine(req, "selfware_orders");
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i);
            int status = order.get("order_status").getAsInt();
            boolean inTab = tab.isEmpty() || tab.equals("0")
                    || (tab.equals("1") && status == 2)
                    || (tab.equals("2") && status == 3)
                    || (tab.equals("3") && status == 4);
            if (!inTab) {
                continue;
            }
            if (!keyword.isEmpty() && !str(order, "notice_sn").contains(keyword)
                    && !str(order.getAsJsonObject("profile"), "consignee").contains(keyword)) {
                continue;
            }
            found.add(visible(order));
        }
        return ShopServer.ok(ShopServer.page(found, req));
    }

    private static JsonObject selfOrder(ShopServer.Req req) {
        return req.user() == null ? null : byField(mine(req, "selfware_orders"), "order_id", req.get("order_id"));
    }

    private static JsonObject keyValue(String key, String value) {
        JsonObject kv = new JsonObject();
        kv.addProperty("key", key);
        kv.addProperty("value", value);
        return kv;
    }

    private static Object selfOrderDetail(ShopServer.Req req) {
        JsonObject order = selfOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        JsonObject data = new JsonObject();
        int status = order.get("order_status").getAsInt();
        data.addProperty("status_msg", str(order, "order_state"));
        data.addProperty("totalGoodsNum", order.get("totalGoodsNum").getAsInt());
        data.add("items", order.get("items"));
        JsonObject head = new JsonObject();
        for (String key : new String[]{"order_id", "notice_id", "notice_sn", "ctime", "payway", "goods_price",
                "total_price", "discount", "deliveryAgentId", "distributor"}) {
            head.addProperty(key, str(order, key));
        }
        head.addProperty("order_status", status);
        head.addProperty("agent_id", agentId(req));
        head.addProperty("delivery", order.has("_delivery") ? str(order.getAsJsonObject("_delivery"), "deliveryType_str") : "");
        head.addProperty("delivery_notice_id", "");
        data.add("order", head);
        data.addProperty("payed", 1);
        data.addProperty("payed_time", str(order, "payed_time"));
        data.add("profile", order.get("profile"));
        data.addProperty("show_delivery_button", status == 2 ? "1" : "0");
        data.addProperty("show_address", "1");
        data.addProperty("confirm_receipt_time", 0);
        data.addProperty("show_confirm_receipt_time", "0");
        data.addProperty("show_contract", "0");
        data.addProperty("contract_url", "");
        data.addProperty("distributor", str(order, "distributor"));
        data.addProperty("deliveryType", str(order, "deliveryType"));
        data.addProperty("orderTypestr", "自助订单");
        data.addProperty("accid", str(order, "accid"));
        data.addProperty("show_buyer_contact", str(order, "show_buyer_contact"));
        data.add("brand", order.get("brand"));
        JsonObject settle = new JsonObject();
        settle.add("money", keyValue("商品金额", str(order, "goods_price")));
        settle.add("delivery_money", keyValue("运费", str(order, "delivery_money")));
        settle.add("allmoney", keyValue("实付款", str(order, "total_price")));
        data.add("settle", settle);
        data.addProperty("closeOrderTime", 0);
        data.addProperty("timediff", 0);
        return ShopServer.ok(data);
    }

    /**
     * Closes a self-help order that has not been shipped yet. The path also closes the buyer's own
     * unpaid orders: an id that is no self-help order goes to OrderRoutes.
     */
    private static Object closeOrder(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        JsonObject order = selfOrder(req);
        if (order == null) {
            Object buyers = OrderRoutes.closeBuyerOrder(req);
            return buyers != null ? buyers : ShopServer.fail("订单不存在");
        }
        if (order.get("order_status").getAsInt() != 2) {
            return ShopServer.fail("该订单不能关闭");
        }
        order.addProperty("order_status", 8);
        order.addProperty("order_state", "已关闭");
        return ShopServer.ok("订单已关闭", new JsonObject());
    }

    private static Object detailedList(ShopServer.Req req) {
        JsonObject order = selfOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        JsonObject data = new JsonObject();
        data.add("profile", order.get("profile"));
        data.add("items", order.get("items"));
        data.add("delivery", req.server.db.get("selfware_express"));
        return ShopServer.ok(data);
    }

    /**
     * Ships a waiting order: by parcel (deliveryType 0, delivery[i] = companyId_number) or by local
     * delivery (1). Its money then waits to be settled.
     */
    private static Object deliverySet(ShopServer.Req req) {
        JsonObject order = selfOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        if (order.get("order_status").getAsInt() != 2) {
            return ShopServer.fail("该订单已发货");
        }
        String type = req.get("deliveryType");
        if (!type.equals("0") && !type.equals("1")) {
            return ShopServer.fail("请选择配送方式");
        }
        JsonArray parcels = new JsonArray();
        if (type.equals("0")) {
            for (Map.Entry<String, String> field : req.form.entrySet()) {
                if (!field.getKey().startsWith("delivery[")) {
                    continue;
                }
                String value = field.getValue().trim();
                int cut = value.indexOf('_');
                JsonObject company = cut > 0
                        ? byField(listOf(req.server.db.getAsJsonArray("selfware_express")), "id", value.substring(0, cut)) : null;
                if (company == null || value.substring(cut + 1).trim().isEmpty()) {
                    return ShopServer.fail("快递信息有误");
                }
                JsonObject parcel = new JsonObject();
                parcel.addProperty("SndStyle", str(company, "name"));
                parcel.addProperty("delivery_sn", value.substring(cut + 1).trim());
                parcels.add(parcel);
            }
            if (parcels.size() == 0) {
                return ShopServer.fail("请选择快递公司和输入对应的快递单号");
            }
        }
        JsonObject delivery = new JsonObject();
        delivery.addProperty("deliveryType", type);
        delivery.addProperty("deliveryType_str", type.equals("0") ? "快递配送" : "同城配送");
        delivery.addProperty("memo", req.get("memo"));
        delivery.add("delivery_sn", parcels);
        order.add("_delivery", delivery);
        order.addProperty("deliveryType", type.equals("0") ? "0" : "1");
        order.addProperty("order_status", 3);
        order.addProperty("order_state", "已发货");
        order.addProperty("distributor", "本店");
        JsonObject unsettled = settleRecord(req, "order", "订单收入", Double.parseDouble(str(order, "total_price")), "green", "已发货");
        unsettled.addProperty("order_id", str(order, "order_id"));
        unsettled.addProperty("notice_sn", str(order, "notice_sn"));
        req.server.db.getAsJsonArray("selfware_unsettles").add(unsettled);
        return ShopServer.ok("发货成功", new JsonObject());
    }

    private static Object deliveryRecord(ShopServer.Req req) {
        JsonObject order = selfOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        if (!order.has("_delivery")) {
            return ShopServer.fail("该订单尚未发货");
        }
        JsonObject data = new JsonObject();
        data.add("profile", order.get("profile"));
        data.add("items", order.get("items"));
        data.add("delivery", order.get("_delivery"));
        return ShopServer.ok(data);
    }

    /** Settled or to-be-settled records, newest first; pageinfo.total is text here. */
    private static Object settleRecords(ShopServer.Req req, String key) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        JsonObject data = ShopServer.page(newestFirst(mine(req, key)), req);
        JsonObject pageinfo = data.getAsJsonObject("pageinfo");
        pageinfo.addProperty("total", pageinfo.get("total").getAsString());
        return ShopServer.ok(data);
    }

    private static Object settleDetail(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        JsonObject record = byField(mine(req, "selfware_settles"), "id", req.get("id"));
        if (record == null) {
            record = byField(mine(req, "selfware_unsettles"), "id", req.get("id"));
        }
        if (record == null) {
            return ShopServer.fail("记录不存在");
        }
        JsonObject reply = ShopServer.ok(visible(record));
        reply.addProperty("status", "1");
        return reply;
    }

    // ---------------------------------------------------------------- new-media orders

    private static JsonObject stats(List<JsonObject> orders) {
        JsonObject stats = new JsonObject();
        double total = sumPrices(orders);
        stats.addProperty("order_number", orders.size());
        stats.addProperty("totalMoney", money(total));
        stats.addProperty("kedan_money", money(orders.isEmpty() ? 0 : total / orders.size()));
        return stats;
    }

    private static double sumPrices(List<JsonObject> orders) {
        double total = 0;
        for (JsonObject order : orders) {
            total += Double.parseDouble(str(order, "total_price"));
        }
        return total;
    }

    private static Object darenIndex(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        List<JsonObject> orders = mine(req, "daren_orders");
        String today = time(System.currentTimeMillis()).substring(0, 10);
        String yesterday = time(System.currentTimeMillis() - 24L * 3600 * 1000).substring(0, 10);
        List<JsonObject> ofToday = new ArrayList<>();
        List<JsonObject> ofYesterday = new ArrayList<>();
        int[] byStatus = new int[3];
        for (JsonObject order : orders) {
            String day = str(order, "ctime_str").substring(0, 10);
            if (day.equals(today)) {
                ofToday.add(order);
            } else if (day.equals(yesterday)) {
                ofYesterday.add(order);
            }
            int status = Integer.parseInt(str(order, "warehouseStatus"));
            if (status < byStatus.length) {
                byStatus[status]++;
            }
        }
        double total = sumPrices(orders);
        JsonObject data = new JsonObject();
        data.addProperty("order_number", orders.size());
        data.addProperty("totalMoney", money(total));
        data.addProperty("kedan_money", money(orders.isEmpty() ? 0 : total / orders.size()));
        data.add("today", stats(ofToday));
        data.add("yesterday", stats(ofYesterday));
        JsonObject byTab = new JsonObject();
        byTab.addProperty("daifahuo", byStatus[0]);
        byTab.addProperty("yifahuo", byStatus[1]);
        byTab.addProperty("shouhou", byStatus[2]);
        data.add("order", byTab);
        return ShopServer.ok(data);
    }

    /** Tabs by warehouseStatus: 0 waiting for delivery, 1 shipped, 2 after-sale. */
    private static Object darenLists(ShopServer.Req req) {
        if (req.user() == null) {
            return ShopServer.fail(LOGIN);
        }
        String tab = req.get("warehouseStatus");
        String keyword = req.get("keyword");
        JsonArray found = new JsonArray();
        for (JsonObject order : mine(req, "daren_orders")) {
            if (!tab.isEmpty() && !tab.equals(str(order, "warehouseStatus"))) {
                continue;
            }
            if (!keyword.isEmpty() && !str(order, "online_trade_no").contains(keyword)
                    && !str(order.getAsJsonObject("profile"), "consignee").contains(keyword)
                    && !goodsNamed(order, keyword)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "ctime_str", "total_price", "warehouseStatus_str"}) {
                row.addProperty(key, str(order, key));
            }
            row.add("shopinfo", order.get("shopinfo"));
            JsonArray items = new JsonArray();
            for (JsonElement e : order.getAsJsonArray("items")) {
                JsonObject item = e.getAsJsonObject();
                JsonObject line = new JsonObject();
                line.addProperty("order_id", str(order, "id"));
                for (String key : new String[]{"goods_name", "sku_str", "number", "pic"}) {
                    line.addProperty(key, str(item, key));
                }
                line.addProperty("total_price", money(Double.parseDouble(str(item, "unit_price"))
                        * Integer.parseInt(str(item, "number"))));
                items.add(line);
            }
            row.add("items", items);
            found.add(row);
        }
        return ShopServer.ok(ShopServer.page(found, req));
    }

    private static boolean goodsNamed(JsonObject order, String keyword) {
        for (JsonElement item : order.getAsJsonArray("items")) {
            if (str(item.getAsJsonObject(), "goods_name").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject darenOrder(ShopServer.Req req) {
        return req.user() == null ? null : byField(mine(req, "daren_orders"), "id", req.get("order_id"));
    }

    private static Object darenDetail(ShopServer.Req req) {
        JsonObject order = darenOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        return ShopServer.ok(visible(order));
    }

    private static Object darenShortage(ShopServer.Req req) {
        JsonObject order = darenOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        if (!"0".equals(str(order, "warehouseStatus"))) {
            return ShopServer.fail("该订单已处理");
        }
        return ShopServer.ok(shortage(req, order.getAsJsonArray("items")));
    }

    private static JsonObject payWay(String id, String method) {
        JsonObject way = new JsonObject();
        way.addProperty("payment_id", id);
        way.addProperty("method", method);
        way.addProperty("payway", method);
        way.addProperty("canuse", "1");
        return way;
    }

    private static Object darenPayway(ShopServer.Req req) {
        JsonObject order = darenOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        JsonArray ways = new JsonArray();
        ways.add(payWay("1", "支付宝"));
        ways.add(payWay("4", "微信支付"));
        for (JsonElement way : ways) {
            way.getAsJsonObject().addProperty("order_id", str(order, "id"));
        }
        return ShopServer.ok(ways);
    }

    /**
     * Opens a postage bill for the cloud-warehouse delivery and hands the payment app its order.
     * Billing: the bill stays unpaid, nothing here marks it paid.
     */
    private static Object postfeeThirdPay(ShopServer.Req req) {
        JsonObject order = darenOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        String paymentId = req.get("payment_id");
        if (!paymentId.equals("1") && !paymentId.equals("4")) {
            return ShopServer.fail("请选择支付方式");
        }
        if (!"0".equals(str(order, "warehouseStatus"))) {
            return ShopServer.fail("该订单已处理");
        }
        JsonObject notice = new JsonObject();
        String sn = "PF" + req.server.nextId();
        notice.addProperty("notice_sn", sn);
        notice.addProperty("order_id", str(order, "id"));
        notice.addProperty("payment_id", paymentId);
        notice.addProperty("money", str(order, "warehouse_postfee"));
        notice.addProperty("is_paid", 0);
        req.server.db.getAsJsonArray("daren_paynotices").add(notice);
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", "");
        reply.addProperty("notice_sn", sn);
        reply.addProperty("money", str(order, "warehouse_postfee"));
        ShopServer.addPayOrder(reply, sn, str(order, "warehouse_postfee"), paymentId.equals("1"));
        return reply;
    }

    private static Object salesDetail(ShopServer.Req req) {
        JsonObject order = darenOrder(req);
        if (order == null) {
            return req.user() == null ? ShopServer.fail(LOGIN) : ShopServer.fail("订单不存在");
        }
        if (!order.has("_aftersale")) {
            return ShopServer.fail("该订单没有售后");
        }
        JsonObject aftersale = order.getAsJsonObject("_aftersale");
        JsonObject reply = ShopServer.ok(aftersale.get("list"));
        reply.addProperty("return_fee", str(aftersale, "return_fee"));
        return reply;
    }

    // ---------------------------------------------------------------- helpers

    private static String agentId(ShopServer.Req req) {
        return req.user().get("agent_id").getAsString();
    }

    /** The entries of db[key] that belong to the logged-in agent (live objects). */
    private static List<JsonObject> mine(ShopServer.Req req, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (req.user() == null) {
            return list;
        }
        String agent = agentId(req);
        for (JsonElement e : req.server.db.getAsJsonArray(key)) {
            if (agent.equals(str(e.getAsJsonObject(), "_agent_id"))) {
                list.add(e.getAsJsonObject());
            }
        }
        return list;
    }

    private static List<JsonObject> listOf(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static JsonObject byField(List<JsonObject> list, String field, String value) {
        if (value.isEmpty()) {
            return null;
        }
        for (JsonObject o : list) {
            if (value.equals(str(o, field))) {
                return o;
            }
        }
        return null;
    }

    private static JsonArray newestFirst(List<JsonObject> list) {
        List<JsonObject> sorted = new ArrayList<>(list);
        sorted.sort((a, b) -> str(b, "ctime").compareTo(str(a, "ctime")));
        JsonArray array = new JsonArray();
        for (JsonObject o : sorted) {
            array.add(visible(o));
        }
        return array;
    }

    /** A copy without the server's own fields (those starting with "_"). */
    private static JsonObject visible(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : o.entrySet()) {
            if (!entry.getKey().startsWith("_")) {
                copy.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        return copy;
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }
}
