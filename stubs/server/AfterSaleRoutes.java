/*
 * Part of the shop back-end stand-in: after-sale, refunds and materials.
 *
 * After-sale cases (Aftersale/*) and refunds (Refound/*) are opened on the buyer's own orders of
 * the order area (order_orders, order_goods, order_deliveries, read here and never changed), one
 * open case or refund per order; their customer-service threads are the case messages
 * (Aftersale/dialog, Aftersale/pump). The shop's side (agreeing, refusing, paying the refund back)
 * has no screen in the app: the seed holds cases in those states, and nothing here moves a refund
 * to refunded. Materials (MateriaSquare/*) are the posts of the material square of one goods: the
 * shop's recommended ones (rec 1) and the agents' own (rec 0), with likes and pictures.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import static server.ShopServer.agentId;
import static server.ShopServer.find;
import static server.ShopServer.imageUrl;
import static server.ShopServer.message;
import static server.ShopServer.money;
import static server.ShopServer.nameOf;
import static server.ShopServer.newestFirst;
import static server.ShopServer.now;
import static server.ShopServer.num;
import static server.ShopServer.pics;
import static server.ShopServer.str;
import static server.ShopServer.user;
import static server.ShopServer.userOfAgent;

final class AfterSaleRoutes {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    /** The order area's order states read here. */
    private static final int TO_SHIP = 2;
    private static final int SHIPPED = 3;
    private static final int DONE = 4;
    /** A completed order may ask for a refund this many days after it was placed. */
    private static final long REFUND_DAYS = 30;

    /** After-sale case states: being handled, finished. */
    private static final String CASE_OPEN = "1";
    private static final String CASE_DONE = "2";

    /** Refund states: applied, agreed (a return is sent back now), goods back / refunding, refunded, refused. */
    private static final String REFUND_APPLIED = "1";
    private static final String REFUND_AGREED = "2";
    private static final String REFUND_RETURNED = "3";
    private static final String REFUND_PAID = "4";
    private static final String REFUND_REFUSED = "10";
    /** Refund types: money only, goods returned for the money. */
    private static final String ONLY_MONEY = "0";
    private static final String WITH_RETURN = "1";

    private AfterSaleRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("aftersale");
        // after-sale cases and their customer-service threads
        s.route("Aftersale/lists", user(AfterSaleRoutes::caseList));
        s.route("Aftersale/confirm", user(AfterSaleRoutes::caseForm));
        s.route("Aftersale/sub", user(AfterSaleRoutes::caseSub));
        s.route("Aftersale/detail", user(AfterSaleRoutes::caseDetail));
        s.route("Aftersale/dialog", user(AfterSaleRoutes::caseDialog));
        s.route("Aftersale/pump", user(AfterSaleRoutes::casePump));
        // refunds
        s.route("Refound/apply", user(AfterSaleRoutes::refundForm));
        s.route("Refound/applyRefound", user(AfterSaleRoutes::refundApply));
        s.route("Refound/detail", user(AfterSaleRoutes::refundDetail));
        s.route("Refound/cancel", user(AfterSaleRoutes::refundCancel));
        s.route("Refound/deliveryList", user((req, u) -> ShopServer.ok(req.server.db.get("aftersale_carriers"))));
        s.route("Refound/delivery", user(AfterSaleRoutes::refundDelivery));
        s.route("Refound/alipayInfo", user(AfterSaleRoutes::refundAlipay));
        s.route("Order/alipayInfo", user(AfterSaleRoutes::orderAlipay));
        // material square
        s.route("MateriaSquare/getMaterialList", user(AfterSaleRoutes::materialList));
        s.route("MateriaSquare/getMyMaterialList", user(AfterSaleRoutes::myMaterialList));
        s.route("MateriaSquare/getMaterial", user(AfterSaleRoutes::material));
        s.route("MateriaSquare/zan", user(AfterSaleRoutes::like));
        s.route("MateriaSquare/delMaterial", user(AfterSaleRoutes::deleteMaterial));
        s.route("MateriaSquare/publishGoods", user(AfterSaleRoutes::publishGoods));
        s.route("MateriaSquare/publish", user(AfterSaleRoutes::publish));
    }

    // ---- helpers ----

    private static int integer(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static JsonArray list(ShopServer s, String key) {
        if (!s.db.has(key)) {
            s.db.add(key, new JsonArray());
        }
        return s.db.getAsJsonArray(key);
    }

    private static JsonArray imageUrls(ShopServer.Req req, JsonArray paths) {
        JsonArray out = new JsonArray();
        if (paths != null) {
            for (JsonElement p : paths) {
                out.add(imageUrl(req, p.getAsString()));
            }
        }
        return out;
    }

    /** The user's own order of the order area, or null. */
    private static JsonObject myOrder(ShopServer.Req req, JsonObject user) {
        JsonObject order = find(req.server.db.getAsJsonArray("order_orders"), "order_id", req.get("order_id"));
        return order != null && agentId(user).equals(str(order, "agent_id")) ? order : null;
    }

    private static JsonObject goods(ShopServer s, String goodsId) {
        JsonObject goods = find(s.db.getAsJsonArray("order_goods"), "goods_id", goodsId);
        return goods == null ? new JsonObject() : goods;
    }

    private static int status(JsonObject order) {
        return order.get("order_status").getAsInt();
    }

    /** The entries of the list that belong to the user and the order, oldest first. */
    private static List<JsonObject> ofOrder(ShopServer s, String key, JsonObject user, String orderId) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(s, key)) {
            JsonObject entry = e.getAsJsonObject();
            if (agentId(user).equals(str(entry, "agent_id")) && orderId.equals(str(entry, "order_id"))) {
                found.add(entry);
            }
        }
        return found;
    }

    private static JsonObject latest(List<JsonObject> entries) {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    // ---- after-sale cases ----

    private static JsonArray problems(ShopServer s, String typeId) {
        JsonArray out = new JsonArray();
        for (JsonElement e : s.db.getAsJsonArray("aftersale_problems")) {
            if (typeId.equals(str(e.getAsJsonObject(), "type_id"))) {
                JsonObject p = new JsonObject();
                p.addProperty("id", str(e.getAsJsonObject(), "id"));
                p.addProperty("name", str(e.getAsJsonObject(), "name"));
                out.add(p);
            }
        }
        return out;
    }

    /** The parcels the order was sent in. */
    private static JsonArray parcels(ShopServer s, String orderId) {
        JsonArray out = new JsonArray();
        JsonArray all = s.db.getAsJsonArray("order_deliveries");
        if (all == null) {
            return out;
        }
        for (JsonElement e : all) {
            JsonObject d = e.getAsJsonObject();
            if (orderId.equals(str(d, "order_id"))) {
                JsonObject parcel = new JsonObject();
                parcel.addProperty("id", str(d, "id"));
                parcel.addProperty("sndStyle", str(d, "delivery"));
                parcel.addProperty("delivery_sn", str(d, "delivery_sn"));
                out.add(parcel);
            }
        }
        return out;
    }

    /** Null when an after-sale case may be opened on the order, else the refusal. */
    private static JsonObject caseRefusal(ShopServer.Req req, JsonObject user, JsonObject order) {
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        if (status(order) != SHIPPED && status(order) != DONE) {
            return ShopServer.fail("订单发货后才能申请售后");
        }
        JsonObject last = latest(ofOrder(req.server, "aftersale_cases", user, str(order, "order_id")));
        if (last != null && CASE_OPEN.equals(str(last, "status"))) {
            return ShopServer.fail("该订单的售后正在处理中");
        }
        return null;
    }

    /** What the after-sale form of the order offers: problems of the kind, carriers, parcels, goods. */
    private static Object caseForm(ShopServer.Req req, JsonObject user) {
        JsonObject order = myOrder(req, user);
        JsonObject refusal = caseRefusal(req, user, order);
        if (refusal != null) {
            return refusal;
        }
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = goods(req.server, str(item, "goods_id"));
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", str(item, "goods_id"));
            row.addProperty("goods_name", str(g, "goods_name"));
            row.addProperty("number", str(item, "number"));
            row.addProperty("pic", imageUrl(req, str(g, "pic")));
            row.addProperty("sku_str", str(g, "sku_str"));
            goods.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("problemList", problems(req.server, req.get("type_id")));
        data.add("delivery", req.server.db.get("aftersale_carriers"));
        data.add("deliveryList", parcels(req.server, str(order, "order_id")));
        data.add("orderGoodsList", goods);
        return ShopServer.ok(data);
    }

    /** Opens a case: the problem, a description, how many of each goods, photos, problem parcels, a return parcel. */
    private static Object caseSub(ShopServer.Req req, JsonObject user) {
        JsonObject order = myOrder(req, user);
        JsonObject refusal = caseRefusal(req, user, order);
        if (refusal != null) {
            return refusal;
        }
        String typeId = req.get("problem_id");
        JsonObject problem = find(req.server.db.getAsJsonArray("aftersale_problems"), "id", req.get("branch_id"));
        if (problem == null || !typeId.equals(str(problem, "type_id"))) {
            return ShopServer.fail("请选择售后问题");
        }
        if (req.get("content").isEmpty()) {
            return ShopServer.fail("请填写描述问题");
        }
        JsonObject counts = new JsonObject();
        int total = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            String goodsId = str(item, "goods_id");
            String sent = req.get("salenum[" + goodsId + "]");
            int count = sent.isEmpty() ? 0 : integer(sent);
            if (count < 0) {
                return ShopServer.fail("售后数量不正确");
            }
            if (count > integer(str(item, "number"))) {
                return ShopServer.fail("售后数量不能超过购买数量");
            }
            if (count > 0) {
                counts.addProperty(goodsId, count);
                total += count;
            }
        }
        if (total == 0) {
            return ShopServer.fail("请选择售后商品数量");
        }
        JsonArray orderParcels = parcels(req.server, str(order, "order_id"));
        JsonArray chosen = new JsonArray();
        for (Map.Entry<String, String> field : req.form.entrySet()) {
            if (field.getKey().startsWith("delivery_id[")) {
                if (find(orderParcels, "id", field.getValue().trim()) == null) {
                    return ShopServer.fail("物流单号不存在");
                }
                chosen.add(field.getValue().trim());
            }
        }
        String backSn = req.get("delivery_back_sn");
        String backId = req.get("delivery_back_id");
        boolean carrierKnown = find(req.server.db.getAsJsonArray("aftersale_carriers"), "id", backId) != null;
        if (!backSn.isEmpty() && !carrierKnown) {
            return ShopServer.fail("请选择寄回快递");
        }
        if (backSn.isEmpty() && !backId.isEmpty()) {
            return ShopServer.fail("请填写快递单号");
        }
        JsonArray pics = pics(req, "issue_pic");
        String id = req.server.nextId();
        JsonObject c = new JsonObject();
        c.addProperty("id", id);
        c.addProperty("agent_id", agentId(user));
        c.addProperty("order_id", str(order, "order_id"));
        c.addProperty("type_id", typeId);
        c.addProperty("problem_id", str(problem, "id"));
        c.addProperty("content", req.get("content"));
        c.addProperty("status", CASE_OPEN);
        c.addProperty("ctime", now());
        c.add("pics", pics);
        c.add("goods", counts);
        c.add("parcels", chosen);
        c.addProperty("delivery_back_id", backSn.isEmpty() ? "" : backId);
        c.addProperty("delivery_back_sn", backSn);
        JsonArray messages = new JsonArray();
        messages.add(message(req, "0", req.get("content"), pics));
        c.add("messages", messages);
        list(req.server, "aftersale_cases").add(c);
        return ShopServer.ok("提交成功", new JsonObject());
    }

    private static String caseStatusText(String status) {
        return CASE_DONE.equals(status) ? "已完成" : "处理中";
    }

    /** The goods of the case with their after-sale counts. */
    private static List<JsonObject> caseGoods(ShopServer.Req req, JsonObject c) {
        List<JsonObject> out = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : c.getAsJsonObject("goods").entrySet()) {
            JsonObject g = goods(req.server, e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("order_id", str(c, "order_id"));
            row.addProperty("goods_id", e.getKey());
            row.addProperty("goods_name", str(g, "goods_name"));
            row.addProperty("pic", imageUrl(req, str(g, "pic")));
            row.addProperty("sku_str", str(g, "sku_str"));
            row.addProperty("number", e.getValue().getAsString());
            out.add(row);
        }
        return out;
    }

    /** The user's cases, newest first; status 1 only those being handled, 2 only the finished ones. */
    private static Object caseList(ShopServer.Req req, JsonObject user) {
        String wanted = req.get("status");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(req.server, "aftersale_cases")) {
            JsonObject c = e.getAsJsonObject();
            if (!agentId(user).equals(str(c, "agent_id"))
                    || !(wanted.isEmpty() || "0".equals(wanted) || wanted.equals(str(c, "status")))) {
                continue;
            }
            JsonObject order = find(req.server.db.getAsJsonArray("order_orders"), "order_id", str(c, "order_id"));
            JsonObject row = new JsonObject();
            row.addProperty("notice_sn", str(order, "notice_sn"));
            row.addProperty("status", str(c, "status"));
            row.addProperty("status_str", caseStatusText(str(c, "status")));
            JsonArray items = new JsonArray();
            for (JsonObject g : caseGoods(req, c)) {
                g.remove("number");
                g.remove("goods_id");
                items.add(g);
            }
            row.add("item", items);
            rows.add(row);
        }
        return ShopServer.ok(ShopServer.page(newestFirst(rows), req));
    }

    private static JsonObject caseOf(ShopServer.Req req, JsonObject user, String orderId) {
        return latest(ofOrder(req.server, "aftersale_cases", user, orderId));
    }

    private static Object caseDetail(ShopServer.Req req, JsonObject user) {
        JsonObject c = caseOf(req, user, req.get("order_id"));
        if (c == null) {
            return ShopServer.fail("售后记录不存在");
        }
        JsonObject problem = find(req.server.db.getAsJsonArray("aftersale_problems"), "id", str(c, "problem_id"));
        JsonObject carrier = find(req.server.db.getAsJsonArray("aftersale_carriers"), "id", str(c, "delivery_back_id"));
        JsonArray orderParcels = parcels(req.server, str(c, "order_id"));
        JsonArray chosen = new JsonArray();
        for (JsonElement id : c.getAsJsonArray("parcels")) {
            JsonObject parcel = find(orderParcels, "id", id.getAsString());
            if (parcel != null) {
                parcel.remove("id");
                chosen.add(parcel);
            }
        }
        JsonObject detail = new JsonObject();
        detail.addProperty("description", str(c, "content"));
        JsonObject issue = new JsonObject();
        issue.addProperty("id", str(c, "id"));
        issue.addProperty("issule", str(problem, "name"));
        issue.addProperty("status", str(c, "status"));
        issue.addProperty("status_str", caseStatusText(str(c, "status")));
        issue.addProperty("ctime", str(c, "ctime"));
        issue.addProperty("delivery", str(carrier, "name"));
        issue.addProperty("delivery_back_sn", str(c, "delivery_back_sn"));
        issue.add("delivery_sn", chosen);
        issue.add("detail", detail);
        issue.add("imgs", imageUrls(req, c.getAsJsonArray("pics")));
        JsonArray goods = new JsonArray();
        for (JsonObject g : caseGoods(req, c)) {
            goods.add(g);
        }
        JsonObject data = new JsonObject();
        data.add("issule", issue);
        data.add("orderGoodsList", goods);
        return ShopServer.ok(data);
    }

    /** The case's thread (id is the order id), oldest first: the agent's messages (admin_id 0) and the replies. */
    private static Object caseDialog(ShopServer.Req req, JsonObject user) {
        JsonObject c = caseOf(req, user, req.get("id"));
        if (c == null) {
            return ShopServer.fail("售后记录不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : c.getAsJsonArray("messages")) {
            rows.add(ShopServer.threadRow(req, user, c, e.getAsJsonObject(), "售后客服"));
        }
        return ShopServer.ok(ShopServer.page(rows, req));
    }

    /** A follow-up question on the case (id is the order id, problem_id the case). */
    private static Object casePump(ShopServer.Req req, JsonObject user) {
        JsonObject c = caseOf(req, user, req.get("id"));
        if (c == null || (!req.get("problem_id").isEmpty() && !req.get("problem_id").equals(str(c, "id")))) {
            return ShopServer.fail("售后记录不存在");
        }
        if (CASE_DONE.equals(str(c, "status"))) {
            return ShopServer.fail("售后已完成，不能再追问");
        }
        if (req.get("content").isEmpty()) {
            return ShopServer.fail("请输入追问内容");
        }
        c.getAsJsonArray("messages").add(message(req, "0", req.get("content"), pics(req, "issue_pic")));
        return ShopServer.ok("追问成功", new JsonObject());
    }

    // ---- refunds ----

    /** "1" no refund, "2" money only (not shipped yet), "3" money only or with the goods returned. */
    private static String refundKinds(JsonObject order) {
        int status = status(order);
        if (status == TO_SHIP) {
            return "2";
        }
        return status == SHIPPED || status == DONE ? "3" : "1";
    }

    /** A completed order is refunded only within REFUND_DAYS of being placed. */
    private static boolean inRefundPeriod(JsonObject order) {
        if (status(order) != DONE) {
            return true;
        }
        try {
            Date placed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).parse(str(order, "ctime"));
            return System.currentTimeMillis() - placed.getTime() <= REFUND_DAYS * 24 * 3600 * 1000;
        } catch (ParseException e) {
            return false;
        }
    }

    private static double orderMoney(ShopServer s, JsonObject order) {
        double goods = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            goods += num(goods(s, str(item, "goods_id")), "price") * num(item, "number");
        }
        return Math.max(0, goods + num(order, "delivery_fee") - num(order, "discount") - num(order, "postfee_discount"));
    }

    /** The order's goods as OrderModel rows. */
    private static JsonArray orderItems(ShopServer.Req req, JsonObject order) {
        JsonArray items = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = goods(req.server, str(item, "goods_id"));
            JsonObject row = new JsonObject();
            row.addProperty("order_id", str(order, "order_id"));
            row.addProperty("goods_id", str(item, "goods_id"));
            row.addProperty("goods_name", str(g, "goods_name"));
            row.addProperty("sku_str", str(g, "sku_str"));
            row.addProperty("pic", imageUrl(req, str(g, "pic")));
            row.addProperty("unit_price", money(num(g, "price")));
            row.addProperty("number", integer(str(item, "number")));
            items.add(row);
        }
        return items;
    }

    private static boolean refundOpen(JsonObject refund) {
        String status = str(refund, "status");
        return REFUND_APPLIED.equals(status) || REFUND_AGREED.equals(status) || REFUND_RETURNED.equals(status);
    }

    private static JsonObject refundOf(ShopServer.Req req, JsonObject user) {
        return latest(ofOrder(req.server, "refounds", user, req.get("order_id")));
    }

    /** What the refund form of the order offers. */
    private static Object refundForm(ShopServer.Req req, JsonObject user) {
        JsonObject order = myOrder(req, user);
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        JsonObject last = refundOf(req, user);
        JsonObject data = new JsonObject();
        data.addProperty("order_id", str(order, "order_id"));
        data.addProperty("refound_type", refundKinds(order));
        data.addProperty("refound_enable", inRefundPeriod(order) ? "1" : "0");
        data.addProperty("other_after_sale_enable", status(order) == SHIPPED || status(order) == DONE ? "1" : "0");
        data.addProperty("refound_money", money(orderMoney(req.server, order)));
        data.addProperty("mobile", str(user, "mobile"));
        data.addProperty("applayed", last != null && refundOpen(last) ? "1" : "0");
        data.add("items", orderItems(req, order));
        data.add("refound_reasons", req.server.db.get("refound_reasons"));
        return ShopServer.ok(data);
    }

    /** A refund application, or (resub 1) a new one in place of a refused one. */
    private static Object refundApply(ShopServer.Req req, JsonObject user) {
        JsonObject order = myOrder(req, user);
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        String type = req.get("type");
        String kinds = refundKinds(order);
        boolean offered = ONLY_MONEY.equals(type) ? !"1".equals(kinds) : WITH_RETURN.equals(type) && "3".equals(kinds);
        if (!offered) {
            return ShopServer.fail("该订单不能申请此类售后");
        }
        JsonObject last = refundOf(req, user);
        if (last != null && refundOpen(last)) {
            return ShopServer.fail("该订单已申请退款");
        }
        if (last != null && REFUND_PAID.equals(str(last, "status"))) {
            return ShopServer.fail("该订单已退款");
        }
        if (!inRefundPeriod(order)) {
            return ShopServer.fail("订单已超过申请期");
        }
        boolean resub = "1".equals(req.get("resub"));
        if (resub && (last == null || !REFUND_REFUSED.equals(str(last, "status")))) {
            return ShopServer.fail("没有被拒绝的申请可重新提交");
        }
        if (find(req.server.db.getAsJsonArray("refound_reasons"), "id", req.get("reason_id")) == null) {
            return ShopServer.fail("请选择退款原因");
        }
        if (!MOBILE.matcher(req.get("contact_mobile")).matches()) {
            return ShopServer.fail("请输入正确的手机号");
        }
        String account = req.get("alipay_account");
        String name = req.get("alipay_name");
        if (account.isEmpty() != name.isEmpty()) {
            return ShopServer.fail(account.isEmpty() ? "支付宝账号不能为空" : "支付宝名称不能为空");
        }
        if (resub) {
            list(req.server, "refounds").remove(last);
        }
        JsonObject refund = new JsonObject();
        refund.addProperty("id", req.server.nextId());
        refund.addProperty("agent_id", agentId(user));
        refund.addProperty("order_id", str(order, "order_id"));
        refund.addProperty("type", type);
        refund.addProperty("reason_id", req.get("reason_id"));
        refund.addProperty("description", req.get("description"));
        refund.addProperty("contact_mobile", req.get("contact_mobile"));
        refund.addProperty("alipay_account", account);
        refund.addProperty("alipay_name", name);
        refund.add("pics", pics(req, "refound_pic"));
        refund.addProperty("status", REFUND_APPLIED);
        refund.addProperty("ctime", now());
        refund.addProperty("disagree_reason", "");
        refund.addProperty("delivery_back_id", "");
        refund.addProperty("delivery_back_sn", "");
        refund.addProperty("delivery_back_time", "");
        list(req.server, "refounds").add(refund);
        return ShopServer.ok("提交成功", new JsonObject());
    }

    private static String steps(JsonObject refund) {
        boolean back = WITH_RETURN.equals(str(refund, "type"));
        switch (str(refund, "status")) {
            case REFUND_APPLIED:
                return "您的申请已提交，等待商家处理";
            case REFUND_AGREED:
                return back ? "商家已同意退货，请将商品寄回并填写物流信息" : "商家已同意退款，等待退款";
            case REFUND_RETURNED:
                return back ? "商品已寄回，商家收货后退款" : "退款处理中";
            case REFUND_PAID:
                return "退款成功";
            case REFUND_REFUSED:
                return "商家拒绝了您的申请";
            default:
                return "";
        }
    }

    private static Object refundDetail(ShopServer.Req req, JsonObject user) {
        JsonObject refund = refundOf(req, user);
        JsonObject order = myOrder(req, user);
        if (refund == null || order == null) {
            return ShopServer.fail("退款记录不存在");
        }
        String status = str(refund, "status");
        boolean back = WITH_RETURN.equals(str(refund, "type"));
        JsonObject reason = find(req.server.db.getAsJsonArray("refound_reasons"), "id", str(refund, "reason_id"));
        boolean alipayOpen = "1".equals(str(req.server.db.getAsJsonObject("sys_conf"), "refound_open_alipay"));
        JsonObject data = new JsonObject();
        data.addProperty("status", status);
        data.addProperty("steps", steps(refund));
        data.addProperty("type", str(refund, "type"));
        data.addProperty("type_str", back ? "退货退款" : "仅退款");
        data.addProperty("reason", str(reason, "reason"));
        data.addProperty("description", str(refund, "description"));
        data.addProperty("contact_mobile", str(refund, "contact_mobile"));
        data.addProperty("show_alipayInfo", alipayOpen && refundOpen(refund) ? "1" : "0");
        data.addProperty("alipay_account", str(refund, "alipay_account"));
        data.addProperty("alipay_name", str(refund, "alipay_name"));
        data.addProperty("voucher_ctime", str(refund, "voucher_ctime"));
        data.addProperty("voucher_notice", str(refund, "voucher_notice"));
        data.addProperty("voucher_serial", str(refund, "voucher_serial"));
        data.addProperty("disagree_reason", str(refund, "disagree_reason"));
        data.addProperty("ctime_str", str(refund, "ctime"));
        data.addProperty("refound_money", money(orderMoney(req.server, order)));
        if (back && (REFUND_AGREED.equals(status) || REFUND_RETURNED.equals(status) || REFUND_PAID.equals(status))) {
            data.add("address", req.server.db.get("refound_address"));
        }
        JsonObject carrier = find(req.server.db.getAsJsonArray("aftersale_carriers"), "id", str(refund, "delivery_back_id"));
        if (carrier != null) {
            JsonObject deliveryBack = new JsonObject();
            deliveryBack.addProperty("name", str(carrier, "name"));
            data.add("delivery_back", deliveryBack);
        }
        data.addProperty("delivery_back_sn", str(refund, "delivery_back_sn"));
        data.addProperty("delivery_back_time", str(refund, "delivery_back_time"));
        JsonArray images = new JsonArray();
        for (JsonElement url : imageUrls(req, refund.getAsJsonArray("pics"))) {
            JsonObject img = new JsonObject();
            img.add("org_img", url);
            images.add(img);
        }
        data.add("images", images);
        data.add("items", orderItems(req, order));
        return ShopServer.ok(data);
    }

    /** Withdraws a refund the shop hasn't acted on beyond agreeing. */
    private static Object refundCancel(ShopServer.Req req, JsonObject user) {
        JsonObject refund = refundOf(req, user);
        if (refund == null) {
            return ShopServer.fail("退款记录不存在");
        }
        String status = str(refund, "status");
        if (!REFUND_APPLIED.equals(status) && !REFUND_AGREED.equals(status)) {
            return ShopServer.fail("当前状态不能撤销申请");
        }
        list(req.server, "refounds").remove(refund);
        return ShopServer.ok("已撤销申请", new JsonObject());
    }

    /** The parcel the goods of an agreed return went back in. */
    private static Object refundDelivery(ShopServer.Req req, JsonObject user) {
        JsonObject refund = refundOf(req, user);
        if (refund == null) {
            return ShopServer.fail("退款记录不存在");
        }
        if (!WITH_RETURN.equals(str(refund, "type")) || !REFUND_AGREED.equals(str(refund, "status"))) {
            return ShopServer.fail("当前状态不需要填写物流");
        }
        if (find(req.server.db.getAsJsonArray("aftersale_carriers"), "id", req.get("delivery_back_id")) == null) {
            return ShopServer.fail("请选择快递公司");
        }
        if (req.get("delivery_back_sn").isEmpty()) {
            return ShopServer.fail("请输入快递单号");
        }
        refund.addProperty("delivery_back_id", req.get("delivery_back_id"));
        refund.addProperty("delivery_back_sn", req.get("delivery_back_sn"));
        refund.addProperty("delivery_back_time", now());
        refund.addProperty("status", REFUND_RETURNED);
        return ShopServer.ok("提交成功", new JsonObject());
    }

    /** The Alipay account an open refund is paid back to. */
    private static Object refundAlipay(ShopServer.Req req, JsonObject user) {
        JsonObject refund = refundOf(req, user);
        if (refund == null || !refundOpen(refund)) {
            return ShopServer.fail("退款记录不存在");
        }
        JsonObject refusal = alipayRefusal(req);
        if (refusal != null) {
            return refusal;
        }
        refund.addProperty("alipay_account", req.get("alipay_account"));
        refund.addProperty("alipay_name", req.get("alipay_name"));
        return ShopServer.ok("保存成功", new JsonObject());
    }

    private static JsonObject alipayRefusal(ShopServer.Req req) {
        if (req.get("alipay_account").isEmpty()) {
            return ShopServer.fail("支付宝账号不能为空");
        }
        if (req.get("alipay_name").isEmpty()) {
            return ShopServer.fail("支付宝名称不能为空");
        }
        return null;
    }

    /** The Alipay account refunds of the order go to, kept by order (aftersale_order_alipay). */
    private static Object orderAlipay(ShopServer.Req req, JsonObject user) {
        JsonObject order = myOrder(req, user);
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        JsonObject refusal = alipayRefusal(req);
        if (refusal != null) {
            return refusal;
        }
        JsonArray all = list(req.server, "aftersale_order_alipay");
        JsonObject entry = find(all, "order_id", str(order, "order_id"));
        if (entry == null) {
            entry = new JsonObject();
            entry.addProperty("order_id", str(order, "order_id"));
            all.add(entry);
        }
        entry.addProperty("alipay_account", req.get("alipay_account"));
        entry.addProperty("alipay_name", req.get("alipay_name"));
        return ShopServer.ok("保存成功", new JsonObject());
    }

    // ---- material square ----

    private static JsonObject materialGoods(ShopServer s, String mainGoodsId) {
        return find(s.db.getAsJsonArray("materil_goods"), "main_goods_id", mainGoodsId);
    }

    /** A material as the app's Material reads it, seen by the user. */
    private static JsonObject materialView(ShopServer.Req req, JsonObject user, JsonObject m) {
        JsonObject goods = materialGoods(req.server, str(m, "main_goods_id"));
        JsonArray likes = m.getAsJsonArray("zan_by");
        boolean official = "0".equals(str(m, "agent_id"));
        JsonObject author = official ? null : userOfAgent(req.server, str(m, "agent_id"));
        JsonObject agentinfo = new JsonObject();
        agentinfo.addProperty("name", official ? str(goods, "official_name") : nameOf(author));
        agentinfo.addProperty("headimgurl", official ? "" : str(author, "headimgurl"));
        JsonArray urls = imageUrls(req, m.getAsJsonArray("pics"));
        JsonObject view = new JsonObject();
        view.addProperty("id", str(m, "id"));
        view.addProperty("agent_id", str(m, "agent_id"));
        view.addProperty("rec", str(m, "rec"));
        view.addProperty("goods_id", str(m, "main_goods_id"));
        view.addProperty("content", str(m, "content"));
        view.addProperty("edit_content", "");
        view.addProperty("couponed", "0");
        view.addProperty("ctime", str(m, "ctime"));
        view.addProperty("status", str(m, "status"));
        view.addProperty("sort", "0");
        view.addProperty("zan", String.valueOf(likes.size()));
        view.addProperty("zaned", likes.contains(user.get("agent_id")) ? 1 : 0);
        view.addProperty("show_buy_url", str(m, "show_buy_url"));
        if ("1".equals(str(m, "show_buy_url"))) {
            view.addProperty("buy_content", str(goods, "buy_content"));
            view.addProperty("buy_url", str(goods, "buy_url"));
        }
        view.addProperty("img_number", urls.size());
        view.add("agentinfo", agentinfo);
        JsonArray thumbs = new JsonArray();
        for (JsonElement url : urls) {
            thumbs.add(url.getAsString().isEmpty() ? "" : url.getAsString() + "?size=300");
        }
        view.add("org_pic_url", urls);
        view.add("thumb_pic_url", thumbs);
        return view;
    }

    private static JsonObject goodsHead(ShopServer.Req req, JsonObject goods) {
        JsonObject head = new JsonObject();
        head.addProperty("pic", imageUrl(req, str(goods, "pic")));
        head.addProperty("goods_pic", imageUrl(req, str(goods, "goods_pic")));
        head.addProperty("goods_name", str(goods, "goods_name"));
        head.addProperty("description", str(goods, "description"));
        return head;
    }

    private interface MaterialFilter {
        boolean keep(JsonObject material);
    }

    /** A page of the goods' materials that pass the filter, newest first, with the goods' head. */
    private static Object materialPage(ShopServer.Req req, JsonObject user, MaterialFilter filter) {
        JsonObject goods = materialGoods(req.server, req.get("main_goods_id"));
        if (goods == null) {
            return ShopServer.fail("商品不存在");
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : list(req.server, "materials")) {
            JsonObject m = e.getAsJsonObject();
            if (str(goods, "main_goods_id").equals(str(m, "main_goods_id")) && filter.keep(m)) {
                rows.add(materialView(req, user, m));
            }
        }
        JsonObject data = ShopServer.page(newestFirst(rows), req);
        data.add("goods", goodsHead(req, goods));
        return ShopServer.ok(data);
    }

    /** The square: rec 1 the shop's recommended materials, rec 0 the agents' own. */
    private static Object materialList(ShopServer.Req req, JsonObject user) {
        String rec = "0".equals(req.get("rec")) ? "0" : "1";
        return materialPage(req, user, m -> rec.equals(str(m, "rec")) && "1".equals(str(m, "status")));
    }

    private static Object myMaterialList(ShopServer.Req req, JsonObject user) {
        return materialPage(req, user, m -> agentId(user).equals(str(m, "agent_id")));
    }

    private static JsonObject materialOf(ShopServer.Req req) {
        return find(list(req.server, "materials"), "id", req.get("material_id"));
    }

    private static Object material(ShopServer.Req req, JsonObject user) {
        JsonObject m = materialOf(req);
        if (m == null || !("1".equals(str(m, "status")) || agentId(user).equals(str(m, "agent_id")))) {
            return ShopServer.fail("素材不存在");
        }
        return ShopServer.ok(materialView(req, user, m));
    }

    /** One like a user per material; answers the new count. */
    private static Object like(ShopServer.Req req, JsonObject user) {
        JsonObject m = materialOf(req);
        if (m == null) {
            return ShopServer.fail("素材不存在");
        }
        JsonArray likes = m.getAsJsonArray("zan_by");
        if (likes.contains(user.get("agent_id"))) {
            return ShopServer.fail("您已经赞过了");
        }
        likes.add(agentId(user));
        JsonObject data = new JsonObject();
        data.addProperty("zan", String.valueOf(likes.size()));
        return ShopServer.ok("点赞成功", data);
    }

    private static Object deleteMaterial(ShopServer.Req req, JsonObject user) {
        JsonObject m = materialOf(req);
        if (m == null) {
            return ShopServer.fail("素材不存在");
        }
        if (!agentId(user).equals(str(m, "agent_id"))) {
            return ShopServer.fail("只能删除自己发布的素材");
        }
        for (Iterator<JsonElement> it = list(req.server, "materials").iterator(); it.hasNext(); ) {
            if (it.next() == m) {
                it.remove();
            }
        }
        return ShopServer.ok("删除成功", new JsonObject());
    }

    /** The goods a material is released for, and the release agreement. */
    private static Object publishGoods(ShopServer.Req req, JsonObject user) {
        JsonObject goods = materialGoods(req.server, req.get("main_goods_id"));
        if (goods == null) {
            return ShopServer.fail("商品不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("pic", imageUrl(req, str(goods, "goods_pic")));
        data.addProperty("goods_name", str(goods, "goods_name"));
        data.addProperty("agreement_url", str(goods, "agreement_url"));
        data.addProperty("agreement_title", str(goods, "agreement_title"));
        return ShopServer.ok(data);
    }

    /** Releases the agent's own material: a text and at least one uploaded picture (pics[i]). */
    private static Object publish(ShopServer.Req req, JsonObject user) {
        JsonObject goods = materialGoods(req.server, req.get("main_goods_id"));
        if (goods == null) {
            return ShopServer.fail("商品不存在");
        }
        if (req.get("contents").isEmpty()) {
            return ShopServer.fail("请输入素材内容");
        }
        JsonArray pics = pics(req, "pics");
        if (pics.size() == 0) {
            return ShopServer.fail("请上传图片");
        }
        String id = req.server.nextId();
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("agent_id", agentId(user));
        m.addProperty("main_goods_id", str(goods, "main_goods_id"));
        m.addProperty("rec", "0");
        m.addProperty("status", "1");
        m.addProperty("content", req.get("contents"));
        m.addProperty("ctime", now());
        m.addProperty("show_buy_url", "0");
        m.add("pics", pics);
        m.add("zan_by", new JsonArray());
        list(req.server, "materials").add(m);
        JsonObject data = new JsonObject();
        data.addProperty("id", id);
        JsonObject reply = ShopServer.ok("发布成功", data);
        reply.addProperty("id", id);
        return reply;
    }
}
