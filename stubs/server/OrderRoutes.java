/*
 * Part of the shop back-end stand-in: order confirm, payments and orders.
 *
 * Balance and offline payments are recorded as the shop's own ledger answers them (the order moves on
 * to the store's review); Alipay and WeChat are billing services that can't be reached here: their
 * orders are handed out, but every payment query (orderQuery, postFeeQuery, wlFeeQuery) answers
 * not paid.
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


import static server.ShopServer.find;
import static server.ShopServer.money;
import static server.ShopServer.now;
import static server.ShopServer.num;
import static server.ShopServer.str;
import static server.ShopServer.user;

final class OrderRoutes {

    private static final int UNPAID = 1;
    private static final int TO_SHIP = 2;
    private static final int SHIPPED = 3;
    private static final int DONE = 4;
    private static final int IN_REVIEW = 5;
    private static final int OFFLINE_REVIEW = 8;
    private static final int CLOSED = 10;

    /** Orders at or above this goods price ship free; below it the postage is charged. */
    private static final double FREE_POSTAGE = 199;
    private static final double POSTAGE = 10;
    /** Extra seconds "extend receipt" adds to the automatic receipt. */
    private static final long EXTEND_SECONDS = 3 * 24 * 3600;

    private OrderRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("order");
        s.route("order/confirm", user(OrderRoutes::confirm));
        s.route("order/inorder", user(OrderRoutes::inorder));
        s.route("Coupon/orderCouponCardList", user(OrderRoutes::orderCouponCardList));

        s.route("Payment/getPayWay", user((req, u) -> payWays(req, u, false)));
        s.route("Warehouse/getPostFeePayWay", user((req, u) -> payWays(req, u, true)));
        s.route("Payment/subSurplus", user((req, u) -> balancePay(req, u, "余额支付", false)));
        s.route("Payment/pay", user((req, u) -> balancePay(req, u, "余额支付", false)));
        s.route("Payment/tasterpay", user((req, u) -> balancePay(req, u, "试用金支付", true)));
        s.route("Warehouse/postfeeSurplusPay", user((req, u) -> balancePay(req, u, "余额支付", false)));
        s.route("Payment/suboffline", user(OrderRoutes::offlinePay));
        s.route("Payment/dopay", user(OrderRoutes::thirdPay));
        s.route("Warehouse/postfeeThirdPay", user(OrderRoutes::thirdPay));
        s.route("Payment/orderQuery", user(OrderRoutes::orderQuery));
        s.route("payment/postFeeQuery", user(OrderRoutes::orderQuery));
        s.route("Examine/wlpayway", user(OrderRoutes::materialPayWays));
        s.route("Examine/wlfeeThirdPay", user(OrderRoutes::materialThirdPay));
        s.route("Payment/wlFeeQuery", user(OrderRoutes::materialQuery));
        // paying for the receivers of a gift plan (MineRoutes keeps the plans)
        s.route("Giftpayment/getPayWay", user(OrderRoutes::giftPayWays));
        s.route("Giftpayment/subSurplus", user(OrderRoutes::giftBalancePay));
        s.route("Giftpayment/suboffline", user(OrderRoutes::giftOfflinePay));
        s.route("Giftpayment/dopay", user(OrderRoutes::giftThirdPay));

        s.route("order/lists", user(OrderRoutes::lists));
        s.route("Gift/myReceiveList", user(OrderRoutes::giftLists));
        s.route("order/orderDetail", user((req, u) -> detail(req, u, "order_orders")));
        s.route("Gift/orderDetail", user((req, u) -> detail(req, u, "order_gifts")));
        s.route("order/orderConfirm", OrderRoutes::confirmReceipt);
        s.route("Order/extendreceipt", OrderRoutes::extendReceipt);
        s.route("order/remindExamine", OrderRoutes::remindExamine);
        s.route("im/addFriends", user(OrderRoutes::addFriend));
        s.route("Order/orderAddress", user(OrderRoutes::orderAddress));
        s.route("Order/editaddress", user(OrderRoutes::editAddress));
        s.route("order/deliveryList", user(OrderRoutes::deliveryList));
        s.route("order/deliveryTrace", user(OrderRoutes::deliveryTrace));

        s.route("Order/svipOrder", user(OrderRoutes::svipOrders));
        s.route("Integral/cardList", user(OrderRoutes::pointCards));
    }

    // ---- helpers ----------------------------------------------------------------------------

    private static String agentOf(JsonObject user) {
        return str(user, "agent_id");
    }

    /**
     * The goods of the id as {goods_id, goods_name, brand_name, sku_str, price, pic}: from the order
     * seed, or from a catalog another part of the stand-in keeps (the home goods with their
     * subGoodsList, repurchase goods, card goods...). Null when no catalog has it.
     */
    private static JsonObject goods(ShopServer s, String id) {
        JsonObject own = find(s.db.getAsJsonArray("order_goods"), "goods_id", id);
        if (own != null || id.isEmpty()) {
            return own;
        }
        for (Map.Entry<String, JsonElement> entry : s.db.entrySet()) {
            if (!"order_goods".equals(entry.getKey())) {
                JsonObject found = findGoods(s, entry.getValue(), id, null);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Searches the data for the goods, remembering the nearest entry that names it (a main goods). */
    private static JsonObject findGoods(ShopServer s, JsonElement data, String id, JsonObject named) {
        if (data.isJsonArray()) {
            for (JsonElement e : data.getAsJsonArray()) {
                JsonObject found = findGoods(s, e, id, named);
                if (found != null) {
                    return found;
                }
            }
        } else if (data.isJsonObject()) {
            JsonObject o = data.getAsJsonObject();
            JsonObject owner = o.has("goods_name") ? o : named;
            if (id.equals(str(o, "goods_id")) && owner != null && o.has("price")) {
                JsonObject g = new JsonObject();
                g.addProperty("goods_id", id);
                g.addProperty("goods_name", str(owner, "goods_name"));
                g.addProperty("brand_name", brandName(s, str(owner, "brand_id")));
                g.addProperty("sku_str", o.has("sku_str") ? str(o, "sku_str")
                        : owner.has("sku") ? HomeRoutes.skuText(owner, o) : str(o, "skustr"));
                g.addProperty("price", num(o, "price"));
                g.addProperty("pic", o.has("imgs") && o.get("imgs").isJsonPrimitive() ? str(o, "imgs") : str(o, "pic"));
                return g;
            }
            for (Map.Entry<String, JsonElement> child : o.entrySet()) {
                if (child.getValue().isJsonArray() || child.getValue().isJsonObject()) {
                    JsonObject found = findGoods(s, child.getValue(), id, owner);
                    if (found != null) {
                        return found;
                    }
                }
            }
        }
        return null;
    }

    private static String brandName(ShopServer s, String brandId) {
        JsonElement brands = s.db.get("brands");
        JsonObject brand = brands != null && brands.isJsonArray() && !brandId.isEmpty()
                ? find(brands.getAsJsonArray(), "id", brandId) : null;
        return brand != null ? str(brand, "brand_name") : "姜力";
    }

    /** The user's order (or gift order) of the id, or null. */
    private static JsonObject orderOf(ShopServer s, String listKey, JsonObject user, String key, String value) {
        if (value.isEmpty()) {
            return null;
        }
        JsonObject order = find(s.db.getAsJsonArray(listKey), key, value);
        return order != null && agentOf(user).equals(str(order, "agent_id")) ? order : null;
    }

    /** The goods rows of an order in the shape of the app's OrderModel. */
    private static JsonArray items(ShopServer s, JsonObject order) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject g = goods(s, str(item, "goods_id"));
            JsonObject row = new JsonObject();
            row.addProperty("order_id", str(order, "order_id"));
            row.addProperty("goods_id", str(item, "goods_id"));
            row.addProperty("goods_name", str(g, "goods_name"));
            row.addProperty("sku_str", str(g, "sku_str"));
            row.addProperty("unit_price", item.has("unit_price") ? str(item, "unit_price") : money(num(g, "price")));
            row.addProperty("number", item.get("number").getAsInt());
            row.addProperty("pic", str(g, "pic"));
            rows.add(row);
        }
        return rows;
    }

    private static int goodsCount(JsonObject order) {
        int n = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            n += e.getAsJsonObject().get("number").getAsInt();
        }
        return n;
    }

    private static double goodsPrice(ShopServer s, JsonObject order) {
        double sum = 0;
        for (JsonElement e : order.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            sum += num(goods(s, str(item, "goods_id")), "price") * item.get("number").getAsInt();
        }
        return sum;
    }

    private static double totalPrice(ShopServer s, JsonObject order) {
        return Math.max(0, goodsPrice(s, order) + num(order, "delivery_fee") - num(order, "discount")
                - num(order, "postfee_discount"));
    }

    /** What paying the order's notice costs: the postage alone for a warehouse shipment. */
    private static double amountDue(ShopServer s, JsonObject order) {
        return order.has("postage_only") ? num(order, "delivery_fee") : totalPrice(s, order);
    }

    private static String stateText(int status) {
        switch (status) {
            case UNPAID:
                return "待付款";
            case TO_SHIP:
                return "待发货";
            case SHIPPED:
                return "已发货";
            case DONE:
                return "已完成";
            case IN_REVIEW:
                return "待审核";
            case OFFLINE_REVIEW:
                return "线下支付审核中";
            case CLOSED:
                return "已关闭";
            default:
                return "";
        }
    }

    private static String orderTypeText(JsonObject order) {
        return "2".equals(str(order, "orderType")) ? "云仓出库" : "普通订单";
    }

    private static JsonObject brand(ShopServer s, JsonObject order) {
        JsonObject first = order.getAsJsonArray("items").get(0).getAsJsonObject();
        JsonObject brand = new JsonObject();
        brand.addProperty("brand_name", str(goods(s, str(first, "goods_id")), "brand_name"));
        return brand;
    }

    /** One row of the order lists (OrderListModel.ListBean). */
    private static JsonObject listRow(ShopServer s, JsonObject order) {
        int status = order.get("order_status").getAsInt();
        JsonObject row = new JsonObject();
        for (String key : new String[]{"order_id", "notice_id", "notice_sn", "deliveryAgentId", "deliveryType", "orderType"}) {
            row.addProperty(key, str(order, key));
        }
        row.addProperty("order_state", stateText(status));
        row.addProperty("order_status", status);
        row.addProperty("total_price", money(amountDue(s, order)));
        row.addProperty("totalGoodsNum", goodsCount(order));
        row.add("brand", brand(s, order));
        row.add("items", items(s, order));
        row.addProperty("showAfterSaleButton", status == DONE ? "1" : "0");
        row.addProperty("showEditAddress", canEditAddress(status) ? "1" : "0");
        if (order.has("giftSender")) {
            row.add("giftSender", order.get("giftSender"));
        }
        return row;
    }

    private static boolean canEditAddress(int status) {
        return status == UNPAID || status == TO_SHIP || status == IN_REVIEW || status == OFFLINE_REVIEW;
    }

    /** The address shown on confirm: the one asked for, else the default of the user's address book, else none. */
    private static JsonObject confirmAddress(ShopServer s, JsonObject user, String addressId) {
        JsonObject address = findAddress(s, user, addressId);
        if (address == null) {
            for (JsonElement e : s.db.getAsJsonArray("addresses")) {
                JsonObject a = e.getAsJsonObject();
                if (agentOf(user).equals(str(a, "agent_id")) && "1".equals(str(a, "isdefault"))) {
                    address = a;
                }
            }
        }
        return address;
    }

    /** The address of the id in the user's address book (the one the Mine tab keeps), or null. */
    private static JsonObject findAddress(ShopServer s, JsonObject user, String id) {
        JsonObject address = find(s.db.getAsJsonArray("addresses"), "id", id);
        return address != null && agentOf(user).equals(str(address, "agent_id")) ? address : null;
    }

    private static JsonObject addressBean(JsonObject address) {
        JsonObject bean = new JsonObject();
        if (address != null) {
            for (String key : new String[]{"id", "consignee", "mobile", "region_name", "address", "isdefault", "region_lv3", "region_lv4"}) {
                bean.addProperty(key, str(address, key));
            }
        }
        return bean;
    }

    /** "501_0_2.502_0_1" or the skus[i] fields: goods id and number of each line. */
    private static JsonArray parseSkus(ShopServer.Req req) {
        JsonArray lines = new JsonArray();
        StringBuilder all = new StringBuilder(req.get("skus"));
        for (int i = 0; !req.get("skus[" + i + "]").isEmpty(); i++) {
            all.append(all.length() > 0 ? "." : "").append(req.get("skus[" + i + "]"));
        }
        for (String sku : all.toString().split("\\.")) {
            String[] parts = sku.trim().split("_");
            if (parts.length != 3) {
                continue;
            }
            JsonObject line = new JsonObject();
            line.addProperty("goods_id", parts[0]);
            try {
                line.addProperty("number", Integer.parseInt(parts[2]));
            } catch (NumberFormatException e) {
                continue;
            }
            lines.add(line);
        }
        return lines;
    }

    private static JsonObject coupon(ShopServer s, JsonObject user, String id) {
        JsonObject coupon = id.isEmpty() ? null : find(s.db.getAsJsonArray("order_coupons"), "id", id);
        return coupon != null && agentOf(user).equals(str(coupon, "agent_id")) && "0".equals(str(coupon, "used"))
                ? coupon : null;
    }

    /** The coupon the request names: a red bag by coupon_card_id, the taster credit by use_taster. */
    private static JsonObject chosenCoupon(ShopServer s, JsonObject user, ShopServer.Req req) {
        if ("1".equals(req.get("use_taster")) || "1".equals(req.get("usetaster"))) {
            for (JsonElement e : s.db.getAsJsonArray("order_coupons")) {
                JsonObject c = e.getAsJsonObject();
                if ("taster".equals(str(c, "type")) && coupon(s, user, str(c, "id")) != null) {
                    return c;
                }
            }
        }
        JsonObject c = coupon(s, user, req.get("coupon_card_id"));
        return c != null ? c : coupon(s, user, req.get("card_id"));
    }

    private static double postage(double goodsPrice) {
        return goodsPrice >= FREE_POSTAGE ? 0 : POSTAGE;
    }

    // ---- confirm and place ------------------------------------------------------------------

    private static Object confirm(ShopServer.Req req, JsonObject user) {
        JsonArray lines = parseSkus(req);
        if (lines.size() == 0) {
            return ShopServer.fail("请选择商品");
        }
        double goodsPrice = 0;
        int totalNum = 0;
        JsonObject groups = new JsonObject();
        for (JsonElement e : lines) {
            JsonObject line = e.getAsJsonObject();
            JsonObject g = goods(req.server, str(line, "goods_id"));
            if (g == null) {
                return ShopServer.fail("商品不存在或已下架");
            }
            int n = line.get("number").getAsInt();
            goodsPrice += num(g, "price") * n;
            totalNum += n;
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", str(g, "goods_id"));
            row.addProperty("goods_name", str(g, "goods_name"));
            row.addProperty("skustr", str(g, "sku_str"));
            row.addProperty("unit_price", money(num(g, "price")));
            row.addProperty("num", String.valueOf(n));
            row.addProperty("imgs", str(g, "pic"));
            String brand = str(g, "brand_name");
            if (!groups.has(brand)) {
                groups.add(brand, new JsonArray());
            }
            groups.getAsJsonArray(brand).add(row);
        }
        JsonArray goodslist = new JsonArray();
        for (Map.Entry<String, JsonElement> group : groups.entrySet()) {
            JsonObject g = new JsonObject();
            g.addProperty("brandName", group.getKey());
            g.add("list", group.getValue());
            goodslist.add(g);
        }
        JsonObject coupon = chosenCoupon(req.server, user, req);
        double discount = coupon != null && goodsPrice >= num(coupon, "min_price") ? Math.min(goodsPrice, num(coupon, "money")) : 0;
        double postfee = postage(goodsPrice);
        JsonObject paybill = new JsonObject();
        paybill.addProperty("totalPrice", money(goodsPrice));
        paybill.addProperty("discount", money(discount));
        paybill.addProperty("postfee", money(postfee));
        paybill.addProperty("postfee_discount", "0.00");
        paybill.addProperty("finalprice", money(Math.max(0, goodsPrice + postfee - discount)));

        JsonObject address = confirmAddress(req.server, user, req.get("address_id"));
        JsonObject data = new JsonObject();
        data.add("address", addressBean(address));
        data.addProperty("hasDefaultAddress", address != null && "1".equals(str(address, "isdefault")) ? 1 : 0);
        data.add("goodslist", goodslist);
        data.addProperty("totalNum", totalNum);
        data.add("paybill", paybill);
        data.addProperty("allow_taster", true);
        JsonObject realname = new JsonObject();
        realname.addProperty("need", 0);
        data.add("realname_authentication", realname);
        data.addProperty("show_order_confirm_contract", "1");
        data.addProperty("contract_name", "姜力产品购销合同");
        data.addProperty("ginger_contract_url", "https://h5.example/contract/order");
        return ShopServer.ok(data);
    }

    private static Object inorder(ShopServer.Req req, JsonObject user) {
        JsonArray lines = parseSkus(req);
        if (lines.size() == 0) {
            return ShopServer.fail("请选择商品");
        }
        for (JsonElement e : lines) {
            if (goods(req.server, str(e.getAsJsonObject(), "goods_id")) == null) {
                return ShopServer.fail("商品不存在或已下架");
            }
        }
        JsonObject address = findAddress(req.server, user, req.get("address_id"));
        if (address == null) {
            return ShopServer.fail("请选择收货地址");
        }
        String id = req.server.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("agent_id", agentOf(user));
        order.addProperty("order_id", id);
        order.addProperty("notice_id", "N" + id);
        order.addProperty("notice_sn", "SN" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id);
        order.addProperty("order_status", UNPAID);
        order.addProperty("orderType", "1");
        order.addProperty("ctime", now());
        order.addProperty("payed_time", "");
        order.addProperty("payway", "");
        order.addProperty("delivery", "");
        order.addProperty("deliveryAgentId", "0");
        order.addProperty("accid", "");
        order.addProperty("distributor", "");
        order.addProperty("deliveryType", "0");
        order.addProperty("delivery_notice_id", "");
        order.addProperty("memo", req.get("memo"));
        order.addProperty("closeOrderTime", 1800);
        order.addProperty("confirm_receipt_time", 0);
        order.addProperty("extended", 0);
        order.addProperty("openvip", req.get("openvip"));
        order.add("items", lines);
        order.add("address", addressBean(address));
        double goodsPrice = goodsPrice(req.server, order);
        order.addProperty("delivery_fee", postage(goodsPrice));
        JsonObject coupon = chosenCoupon(req.server, user, req);
        double discount = 0;
        if (coupon != null && goodsPrice >= num(coupon, "min_price")) {
            discount = Math.min(goodsPrice, num(coupon, "money"));
            coupon.addProperty("used", "1");
            order.addProperty("coupon_id", str(coupon, "id"));
        }
        order.addProperty("discount", discount);
        order.addProperty("postfee_discount", 0);
        boolean needPay = totalPrice(req.server, order) > 0;
        if (!needPay) {
            order.addProperty("order_status", IN_REVIEW);
            order.addProperty("payway", "卡券兑换");
            order.addProperty("payed_time", now());
        }
        for (JsonObject placed : byBrand(req.server, order)) {
            req.server.db.getAsJsonArray("order_orders").add(placed);
        }
        // the checked cart lines of the goods ordered leave the cart, as a checkout does
        HomeRoutes.cartOf(req.server, user).asList().removeIf(l -> "1".equals(str(l.getAsJsonObject(), "checked"))
                && find(lines, "goods_id", str(l.getAsJsonObject(), "goods_id")) != null);
        JsonObject reply = ShopServer.ok("下单成功", new JsonObject());
        reply.addProperty("notice_id", str(order, "notice_id"));
        reply.addProperty("needpay", needPay ? "1" : "0");
        return reply;
    }

    /**
     * The order as one order per brand, as confirm groups its goods, all under its notice: the
     * first keeps the postage and the discount.
     */
    private static List<JsonObject> byBrand(ShopServer s, JsonObject order) {
        Map<String, JsonObject> orders = new LinkedHashMap<>();
        for (JsonElement e : order.getAsJsonArray("items")) {
            String brand = str(goods(s, str(e.getAsJsonObject(), "goods_id")), "brand_name");
            if (!orders.containsKey(brand)) {
                JsonObject part = order.deepCopy();
                if (!orders.isEmpty()) {
                    String id = s.nextId();
                    part.addProperty("order_id", id);
                    part.addProperty("notice_sn", "SN" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id);
                    part.addProperty("delivery_fee", 0);
                    part.addProperty("discount", 0);
                    part.remove("coupon_id");
                }
                part.add("items", new JsonArray());
                orders.put(brand, part);
            }
            orders.get(brand).getAsJsonArray("items").add(e);
        }
        return new ArrayList<>(orders.values());
    }

    private static Object orderCouponCardList(ShopServer.Req req, JsonObject user) {
        String type = req.get("type");
        JsonArray usable = new JsonArray();
        for (JsonElement e : req.server.db.getAsJsonArray("order_coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (agentOf(user).equals(str(c, "agent_id")) && "0".equals(str(c, "used"))
                    && ("all".equals(type) || type.equals(str(c, "type")))) {
                usable.add(c);
            }
        }
        JsonObject data = new JsonObject();
        if ("all".equals(type)) {
            JsonArray category = new JsonArray();
            for (JsonElement e : req.server.db.getAsJsonArray("order_coupon_categories")) {
                JsonObject cat = e.getAsJsonObject().deepCopy();
                int n = 0;
                for (JsonElement c : usable) {
                    if (str(cat, "cat_type").equals(str(c.getAsJsonObject(), "type"))) {
                        n++;
                    }
                }
                cat.addProperty("number", String.valueOf(n));
                category.add(cat);
            }
            data.add("category", category);
        }
        data.add("list", usable);
        return ShopServer.ok(data);
    }

    // ---- payment ----------------------------------------------------------------------------

    /** The user's order of the notice (an unpaid one if any), or null. */
    private static JsonObject notice(ShopServer.Req req, JsonObject user) {
        JsonObject order = orderOf(req.server, "order_orders", user, "notice_id", req.get("notice_id"));
        List<JsonObject> unpaid = order == null ? new ArrayList<>() : unpaid(req.server, order);
        return unpaid.isEmpty() ? order : unpaid.get(0);
    }

    /** The unpaid orders of the order's notice: those placed together (one per brand) are paid together. */
    private static List<JsonObject> unpaid(ShopServer s, JsonObject order) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonElement e : s.db.getAsJsonArray("order_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (str(order, "notice_id").equals(str(o, "notice_id")) && o.get("order_status").getAsInt() == UNPAID) {
                orders.add(o);
            }
        }
        return orders;
    }

    private static double noticeDue(ShopServer s, JsonObject order) {
        double due = 0;
        for (JsonObject o : unpaid(s, order)) {
            due += amountDue(s, o);
        }
        return due;
    }

    private static JsonObject payWay(int id, String name, String method, int canuse, String tips) {
        JsonObject way = new JsonObject();
        way.addProperty("payment_id", id);
        way.addProperty("payway", name);
        way.addProperty("method", method);
        way.addProperty("canuse", canuse);
        way.addProperty("tips", tips);
        return way;
    }

    private static Object payWays(ShopServer.Req req, JsonObject user, boolean postage) {
        JsonObject order = notice(req, user);
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        if (order.get("order_status").getAsInt() != UNPAID) {
            return ShopServer.fail("该订单无需支付");
        }
        return payWays(req, user, noticeDue(req.server, order), postage);
    }

    private static Object payWays(ShopServer.Req req, JsonObject user, double due, boolean postage) {
        JsonArray ways = new JsonArray();
        ways.add(payWay(1, "支付宝", "dopay", 1, ""));
        ways.add(payWay(4, "微信支付", "dopay", 1, ""));
        double balance = balanceOf(req.server, user, false);
        JsonObject surplus = payWay(5, "余额支付", postage ? "postfeeSurplusPay" : "subSurplus",
                balance >= due ? 1 : 0, balance >= due ? "" : "余额不足");
        surplus.addProperty("surplusAmount", money(balance));
        surplus.addProperty("alert_title", "余额支付");
        surplus.addProperty("alert_msg", "确认使用余额支付" + money(due) + "元吗?");
        ways.add(surplus);
        if (!postage) {
            JsonObject offline = payWay(7, "线下支付", "suboffline", 1, "");
            offline.addProperty("alert_title", "线下支付");
            offline.addProperty("alert_msg", "请线下转账" + money(due) + "元后提交，由店主审核收款");
            ways.add(offline);
        }
        return ShopServer.ok(ways);
    }

    /** Takes due from the user's balance (or taster credit); false when that is too small. */
    private static boolean debit(ShopServer s, JsonObject user, double due, boolean taster) {
        double balance = balanceOf(s, user, taster);
        if (balance < due) {
            return false;
        }
        s.db.getAsJsonObject(taster ? "order_taster" : "order_balance")
                .addProperty(agentOf(user), Math.round((balance - due) * 100) / 100.0);
        return true;
    }

    private static double balanceOf(ShopServer s, JsonObject user, boolean taster) {
        JsonObject book = s.db.getAsJsonObject(taster ? "order_taster" : "order_balance");
        return book.has(agentOf(user)) ? book.get(agentOf(user)).getAsDouble() : 0;
    }

    /**
     * Pays an unpaid order from the user's balance (or taster credit): the amount is deducted and
     * the order goes to the store's review (a postage payment: to shipping).
     */
    private static Object balancePay(ShopServer.Req req, JsonObject user, String payway, boolean taster) {
        JsonObject order = notice(req, user);
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        if (order.get("order_status").getAsInt() != UNPAID) {
            return ShopServer.fail("该订单无需支付");
        }
        if (!debit(req.server, user, noticeDue(req.server, order), taster)) {
            return ShopServer.fail(taster ? "试用金不足" : "余额不足");
        }
        boolean postage = order.has("postage_only");
        for (JsonObject o : unpaid(req.server, order)) {
            o.addProperty("order_status", postage ? TO_SHIP : IN_REVIEW);
            o.addProperty("payway", payway);
            o.addProperty("payed_time", now());
        }
        return ShopServer.ok(postage ? "支付成功，等待发货" : "支付成功，等待店主审核", new JsonObject());
    }

    /** Records an offline transfer: nothing is paid yet, the store reviews the transfer. */
    private static Object offlinePay(ShopServer.Req req, JsonObject user) {
        JsonObject order = notice(req, user);
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        if (order.get("order_status").getAsInt() != UNPAID) {
            return ShopServer.fail("该订单无需支付");
        }
        for (JsonObject o : unpaid(req.server, order)) {
            o.addProperty("order_status", OFFLINE_REVIEW);
            o.addProperty("payway", "线下支付");
        }
        return ShopServer.ok("已提交线下支付，等待审核", new JsonObject());
    }

    /** The order for the payment app: an Alipay order string (1) or a WeChat request (4). */
    private static Object billingOrder(String noticeSn, double due, String paymentId) {
        if (!"1".equals(paymentId) && !"4".equals(paymentId)) {
            return ShopServer.fail("请选择支付方式");
        }
        JsonObject reply = ShopServer.ok("", new JsonObject());
        reply.addProperty("notice_sn", noticeSn);
        reply.addProperty("money", money(due));
        ShopServer.addPayOrder(reply, noticeSn, money(due), "1".equals(paymentId));
        return reply;
    }

    private static Object thirdPay(ShopServer.Req req, JsonObject user) {
        JsonObject order = notice(req, user);
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        if (order.get("order_status").getAsInt() != UNPAID) {
            return ShopServer.fail("该订单无需支付");
        }
        return billingOrder(str(order, "notice_sn"), noticeDue(req.server, order), req.get("payment_id"));
    }

    /**
     * Payment/orderQuery and payment/postFeeQuery: never paid (the billing services can't be
     * reached). A group-buy (SVIP) order carries its share card.
     */
    private static Object orderQuery(ShopServer.Req req, JsonObject user) {
        JsonObject order = orderOf(req.server, "order_orders", user, "notice_sn", req.get("notice_sn"));
        JsonObject share = new JsonObject();
        if (order != null && "1".equals(str(order, "openvip"))) {
            share.addProperty("show", "1");
            JsonObject shareData = new JsonObject();
            shareData.addProperty("title", "我在姜力拼团，快来一起拼");
            shareData.addProperty("desc", "邀请好友参团，成团后领红包");
            shareData.addProperty("imgUrlStr", "");
            shareData.addProperty("webpageUrl", "https://h5.example/svip/" + str(order, "order_id"));
            share.add("shareData", shareData);
        } else {
            share.addProperty("show", "0");
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_paid", 0);
        data.addProperty("upgrade", 0);
        data.addProperty("show_shop", 0);
        data.addProperty("showopenshop", "0");
        data.add("vipshareData", share);
        JsonObject reply = ShopServer.ok(order == null ? "订单不存在" : "订单未支付", data);
        if (order == null) {
            reply.addProperty("status", 0);
        }
        return reply;
    }

    /**
     * The material-fee notice: one of the order seed's, or one Examine/wlInOrder made for the
     * user's review (ExamineRoutes keeps those as examine_wl_notices).
     */
    private static JsonObject materialNotice(ShopServer.Req req, JsonObject user) {
        JsonObject notice = find(req.server.db.getAsJsonArray("order_material_notices"), "notice_id", req.get("notice_id"));
        if (notice != null) {
            return agentOf(user).equals(str(notice, "agent_id")) ? notice : null;
        }
        JsonElement examined = req.server.db.get("examine_wl_notices");
        return examined != null && examined.isJsonArray() && !req.get("notice_id").isEmpty()
                ? find(examined.getAsJsonArray(), "notice_id", req.get("notice_id")) : null;
    }

    private static Object materialPayWays(ShopServer.Req req, JsonObject user) {
        if (materialNotice(req, user) == null) {
            return ShopServer.fail("物料费订单不存在");
        }
        JsonArray ways = new JsonArray();
        ways.add(payWay(1, "支付宝", "wlfeeThirdPay", 1, ""));
        ways.add(payWay(4, "微信支付", "wlfeeThirdPay", 1, ""));
        return ShopServer.ok(ways);
    }

    private static Object materialThirdPay(ShopServer.Req req, JsonObject user) {
        JsonObject notice = materialNotice(req, user);
        if (notice == null) {
            return ShopServer.fail("物料费订单不存在");
        }
        return billingOrder("WL" + str(notice, "notice_id"), num(notice, "money"), req.get("payment_id"));
    }

    // ---- gift payment -----------------------------------------------------------------------

    /** The receivers of the user's plan sent as order_id[i], else all of them; those still to pay. */
    private static JsonArray giftReceivers(ShopServer.Req req, JsonObject user) {
        JsonObject plan = orderOf(req.server, "gift_plans", user, "id", req.get("plan_id"));
        JsonArray out = new JsonArray();
        if (plan == null) {
            return out;
        }
        List<String> chosen = new ArrayList<>();
        for (Map.Entry<String, String> field : req.form.entrySet()) {
            if (field.getKey().startsWith("order_id[")) {
                chosen.add(field.getValue());
            }
        }
        for (JsonElement e : plan.getAsJsonArray("receivers")) {
            JsonObject r = e.getAsJsonObject();
            if (r.get("checkable").getAsInt() == 1 && (chosen.isEmpty() || chosen.contains(str(r, "order_id")))) {
                out.add(r);
            }
        }
        return out;
    }

    private static double giftDue(JsonArray receivers) {
        double due = 0;
        for (JsonElement e : receivers) {
            due += num(e.getAsJsonObject(), "pay_price");
        }
        return due;
    }

    /** The receivers' orders leave the payable ones (checkable 0), with their state. */
    private static void giftPaid(JsonArray receivers, int isPaid, String status, String payway) {
        for (JsonElement e : receivers) {
            JsonObject r = e.getAsJsonObject();
            r.addProperty("is_paid", isPaid);
            r.addProperty("checkable", 0);
            r.addProperty("delable", 0);
            r.addProperty("order_status_str", status);
            r.addProperty("payway", payway);
        }
    }

    private static Object giftPayWays(ShopServer.Req req, JsonObject user) {
        JsonArray receivers = giftReceivers(req, user);
        if (receivers.size() == 0) {
            return ShopServer.fail("没有待支付的礼物订单");
        }
        return payWays(req, user, giftDue(receivers), false);
    }

    /** Pays the receivers' orders from the balance, as Payment/subSurplus pays an order. */
    private static Object giftBalancePay(ShopServer.Req req, JsonObject user) {
        JsonArray receivers = giftReceivers(req, user);
        if (receivers.size() == 0) {
            return ShopServer.fail("没有待支付的礼物订单");
        }
        if (!debit(req.server, user, giftDue(receivers), false)) {
            return ShopServer.fail("余额不足");
        }
        giftPaid(receivers, 1, "已支付", "余额支付");
        return ShopServer.ok("支付成功", new JsonObject());
    }

    /** Records an offline transfer for the receivers' orders: nothing is paid yet, it is reviewed. */
    private static Object giftOfflinePay(ShopServer.Req req, JsonObject user) {
        JsonArray receivers = giftReceivers(req, user);
        if (receivers.size() == 0) {
            return ShopServer.fail("没有待支付的礼物订单");
        }
        giftPaid(receivers, 0, "线下支付审核中", "线下支付");
        return ShopServer.ok("已提交线下支付，等待审核", new JsonObject());
    }

    private static Object giftThirdPay(ShopServer.Req req, JsonObject user) {
        JsonArray receivers = giftReceivers(req, user);
        if (receivers.size() == 0) {
            return ShopServer.fail("没有待支付的礼物订单");
        }
        return billingOrder("GIFT" + req.server.nextId(), giftDue(receivers), req.get("payment_id"));
    }

    /** Never paid: status 0 is the "not paid" answer WuliaoPayActivity reads. */
    private static Object materialQuery(ShopServer.Req req, JsonObject user) {
        return ShopServer.fail(materialNotice(req, user) == null ? "物料费订单不存在" : "物料费未支付");
    }

    // ---- orders -----------------------------------------------------------------------------

    /** Statuses each tab of the order list shows (order_status 0 is all). */
    private static boolean inTab(int tab, int status) {
        switch (tab) {
            case 0:
                return true;
            case 1:
                return status == UNPAID;
            case 2:
                return status == TO_SHIP || status == IN_REVIEW || status == OFFLINE_REVIEW;
            case 3:
                return status == SHIPPED;
            case 4:
                return status == DONE;
            case 5:
                return status == CLOSED;
            default:
                return false;
        }
    }

    private static boolean matches(ShopServer s, JsonObject order, String keyword) {
        if (keyword.isEmpty() || str(order, "notice_sn").contains(keyword)) {
            return true;
        }
        for (JsonElement e : items(s, order)) {
            if (str(e.getAsJsonObject(), "goods_name").contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private static Object lists(ShopServer.Req req, JsonObject user) {
        int tab;
        try {
            tab = req.get("order_status").isEmpty() ? 0 : Integer.parseInt(req.get("order_status"));
        } catch (NumberFormatException e) {
            return ShopServer.fail("订单状态有误");
        }
        JsonArray orders = req.server.db.getAsJsonArray("order_orders");
        JsonArray rows = new JsonArray();
        for (int i = orders.size() - 1; i >= 0; i--) {
            JsonObject order = orders.get(i).getAsJsonObject();
            if (agentOf(user).equals(str(order, "agent_id")) && inTab(tab, order.get("order_status").getAsInt())
                    && matches(req.server, order, req.get("keyword"))) {
                rows.add(listRow(req.server, order));
            }
        }
        return ShopServer.ok(ShopServer.page(rows, req));
    }

    private static Object giftLists(ShopServer.Req req, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : req.server.db.getAsJsonArray("order_gifts")) {
            if (agentOf(user).equals(str(e.getAsJsonObject(), "agent_id"))) {
                rows.add(listRow(req.server, e.getAsJsonObject()));
            }
        }
        return ShopServer.ok(ShopServer.page(rows, req));
    }

    private static Object detail(ShopServer.Req req, JsonObject user, String listKey) {
        JsonObject order = orderOf(req.server, listKey, user, "order_id", req.get("order_id"));
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        ShopServer s = req.server;
        int status = order.get("order_status").getAsInt();
        JsonObject o = new JsonObject();
        for (String key : new String[]{"order_id", "agent_id", "notice_id", "notice_sn", "ctime", "payway", "delivery",
                "orderType", "deliveryAgentId", "accid", "distributor", "payed_time", "delivery_notice_id"}) {
            o.addProperty(key, str(order, key));
        }
        o.addProperty("order_status", status);
        o.addProperty("orderTypestr", orderTypeText(order));
        o.addProperty("goods_price", money(goodsPrice(s, order)));
        o.addProperty("delivery_fee", money(num(order, "delivery_fee")));
        o.addProperty("discount", money(num(order, "discount")));
        o.addProperty("postfee_discount", money(num(order, "postfee_discount")));
        o.addProperty("total_price", money(amountDue(s, order)));

        JsonObject address = order.getAsJsonObject("address");
        JsonObject profile = new JsonObject();
        for (String key : new String[]{"consignee", "mobile", "region_name", "address", "region_lv3", "region_lv4"}) {
            profile.addProperty(key, str(address, key));
        }
        profile.addProperty("order_id", str(order, "order_id"));
        profile.addProperty("memo", str(order, "memo"));

        JsonObject data = new JsonObject();
        data.add("order", o);
        data.add("profile", profile);
        data.add("items", items(s, order));
        data.addProperty("totalGoodsNum", goodsCount(order));
        data.add("brand", brand(s, order));
        data.addProperty("status_msg", stateText(status));
        data.addProperty("orderTypestr", orderTypeText(order));
        data.addProperty("show_address", "1");
        data.addProperty("show_contract", "1");
        data.addProperty("contract_url", "https://h5.example/contract/" + str(order, "order_id"));
        data.addProperty("showEditAddress", canEditAddress(status) ? "1" : "0");
        data.addProperty("showAfterSaleButton", status == DONE ? "1" : "0");
        data.addProperty("deliveryType", str(order, "deliveryType"));
        data.addProperty("closeOrderTime", status == UNPAID ? order.get("closeOrderTime").getAsLong() : 0);
        data.addProperty("show_confirm_receipt_time", status == SHIPPED ? "1" : "0");
        data.addProperty("confirm_receipt_time", order.get("confirm_receipt_time").getAsLong());
        JsonObject latest = latestTrace(s, str(order, "delivery_notice_id"));
        if (latest != null) {
            data.add("delivery_trace_new", latest);
        }
        return ShopServer.ok(data);
    }

    private static JsonObject latestTrace(ShopServer s, String deliveryId) {
        JsonObject parcel = deliveryId.isEmpty() ? null : find(s.db.getAsJsonArray("order_deliveries"), "id", deliveryId);
        JsonObject latest = new JsonObject();
        if (parcel == null || parcel.getAsJsonArray("trace").size() == 0) {
            latest.addProperty("status", "");
            latest.addProperty("time", "");
        } else {
            latest = parcel.getAsJsonArray("trace").get(0).getAsJsonObject().deepCopy();
        }
        return parcel == null ? null : latest;
    }

    /** Order actions: the order must be the user's and in the status the action needs. */
    private interface Action {
        Object apply(JsonObject order);
    }

    private static Object act(ShopServer.Req req, String key, int status, String wrongStatus, Action action) {
        JsonObject user = req.user();
        if (user == null) {
            return ShopServer.fail("请先登录");
        }
        JsonObject order = orderOf(req.server, "order_orders", user, key, req.get(key));
        if (order == null) {
            order = orderOf(req.server, "order_gifts", user, key, req.get(key));
        }
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        if (order.get("order_status").getAsInt() != status) {
            return ShopServer.fail(wrongStatus);
        }
        return action.apply(order);
    }

    /**
     * order/closeOrder for the buyer's own unpaid orders (OrderDetailsActivity, OrderSection). The
     * path is registered once, by ExamineRoutes, for a store's own-warehouse orders; its handler can
     * hand an order_id it doesn't know to this. Null when the order is none of the user's orders.
     */
    static Object closeBuyerOrder(ShopServer.Req req) {
        JsonObject user = req.user();
        if (user == null || orderOf(req.server, "order_orders", user, "order_id", req.get("order_id")) == null) {
            return null;
        }
        return act(req, "order_id", UNPAID, "该订单不能取消", order -> {
            order.addProperty("order_status", CLOSED);
            if (order.has("coupon_id")) {
                JsonObject used = find(req.server.db.getAsJsonArray("order_coupons"), "id", str(order, "coupon_id"));
                if (used != null) {
                    used.addProperty("used", "0");
                }
            }
            return ShopServer.ok("订单已取消", new JsonObject());
        });
    }

    private static Object confirmReceipt(ShopServer.Req req) {
        return act(req, "notice_sn", SHIPPED, "该订单不能确认收货", order -> {
            order.addProperty("order_status", DONE);
            return ShopServer.ok("确认收货成功", new JsonObject());
        });
    }

    private static Object extendReceipt(ShopServer.Req req) {
        return act(req, "order_id", SHIPPED, "该订单不能延长收货", order -> {
            if (order.get("extended").getAsInt() == 1) {
                return ShopServer.fail("每个订单只能延长一次收货");
            }
            order.addProperty("extended", 1);
            order.addProperty("confirm_receipt_time", order.get("confirm_receipt_time").getAsLong() + EXTEND_SECONDS);
            return ShopServer.ok("已延长3天收货", new JsonObject());
        });
    }

    private static Object remindExamine(ShopServer.Req req) {
        return act(req, "order_id", IN_REVIEW, "该订单无需审核", order -> {
            order.addProperty("reminded", order.has("reminded") ? order.get("reminded").getAsInt() + 1 : 1);
            return ShopServer.ok("已提醒店主审核", new JsonObject());
        });
    }

    /** A friend request to another agent's IM account (the seller of an order): kept on the user as im_friends. */
    private static Object addFriend(ShopServer.Req req, JsonObject user) {
        String faccid = req.get("faccid");
        if (faccid.isEmpty()) {
            return ShopServer.fail("请选择好友");
        }
        if (faccid.equals(str(user, "accid"))) {
            return ShopServer.fail("不能添加自己为好友");
        }
        JsonArray friends = user.has("im_friends") ? user.getAsJsonArray("im_friends") : new JsonArray();
        for (JsonElement e : friends) {
            if (faccid.equals(e.getAsString())) {
                return ShopServer.ok("已经是好友", new JsonObject());
            }
        }
        friends.add(faccid);
        user.add("im_friends", friends);
        return ShopServer.ok("添加成功", new JsonObject());
    }

    private static Object orderAddress(ShopServer.Req req, JsonObject user) {
        JsonObject order = orderOf(req.server, "order_orders", user, "order_id", req.get("order_id"));
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        return ShopServer.ok(order.getAsJsonObject("address"));
    }

    private static Object editAddress(ShopServer.Req req, JsonObject user) {
        JsonObject order = orderOf(req.server, "order_orders", user, "order_id", req.get("order_id"));
        if (order == null) {
            return ShopServer.fail("订单不存在");
        }
        if (!canEditAddress(order.get("order_status").getAsInt())) {
            return ShopServer.fail("订单已发货，不能修改地址");
        }
        for (String[] field : new String[][]{{"consignee", "请填写收货人姓名"}, {"mobile", "请填写手机号"},
                {"region_id", "请选择所在地区"}, {"address", "请填写详细地址"}}) {
            if (req.get(field[0]).isEmpty()) {
                return ShopServer.fail(field[1]);
            }
        }
        if (!req.get("mobile").matches("1\\d{10}")) {
            return ShopServer.fail("请输入正确的手机号");
        }
        JsonObject address = order.getAsJsonObject("address");
        JsonObject regions = req.server.db.getAsJsonObject("order_regions");
        String region = req.get("region_id");
        if (!region.equals(str(address, "region_lv3")) && !region.equals(str(address, "region_lv4"))) {
            if (!regions.has(region)) {
                return ShopServer.fail("所在地区有误");
            }
            address.addProperty("region_name", regions.get(region).getAsString());
            address.addProperty("region_lv3", region);
            address.addProperty("region_lv4", "0");
        }
        address.addProperty("consignee", req.get("consignee"));
        address.addProperty("mobile", req.get("mobile"));
        address.addProperty("address", req.get("address"));
        return ShopServer.ok("修改成功", new JsonObject());
    }

    private static Object deliveryList(ShopServer.Req req, JsonObject user) {
        JsonObject order = orderOf(req.server, "order_orders", user, "order_id", req.get("order_id"));
        JsonArray parcels = new JsonArray();
        if (order != null) {
            for (JsonElement e : req.server.db.getAsJsonArray("order_deliveries")) {
                JsonObject parcel = e.getAsJsonObject();
                if (str(order, "order_id").equals(str(parcel, "order_id"))) {
                    JsonObject row = new JsonObject();
                    row.addProperty("id", str(parcel, "id"));
                    row.addProperty("delivery", str(parcel, "delivery"));
                    row.addProperty("delivery_sn", str(parcel, "delivery_sn"));
                    row.add("delivery_trace_new", latestTrace(req.server, str(parcel, "id")));
                    parcels.add(row);
                }
            }
        }
        return ShopServer.ok(parcels);
    }

    private static Object deliveryTrace(ShopServer.Req req, JsonObject user) {
        JsonObject parcel = find(req.server.db.getAsJsonArray("order_deliveries"), "id", req.get("delivery_notice_id"));
        if (parcel == null || orderOf(req.server, "order_orders", user, "order_id", str(parcel, "order_id")) == null) {
            JsonObject none = new JsonObject();
            none.add("trace", new JsonArray());
            JsonObject reply = ShopServer.ok("暂无物流信息", none);
            reply.addProperty("status", 0);
            return reply;
        }
        JsonObject data = new JsonObject();
        data.addProperty("mobile", str(parcel, "mobile"));
        data.addProperty("delivery_sn", str(parcel, "delivery_sn"));
        data.addProperty("delivery", str(parcel, "delivery"));
        data.add("trace", parcel.getAsJsonArray("trace"));
        return ShopServer.ok(data);
    }

    // ---- SVIP records, settlements, points ---------------------------------------------------

    private static Object svipOrders(ShopServer.Req req, JsonObject user) {
        String type = req.get("type");
        JsonArray rows = new JsonArray();
        for (JsonElement e : req.server.db.getAsJsonArray("order_svip")) {
            JsonObject record = e.getAsJsonObject();
            if (!agentOf(user).equals(str(record, "agent_id")) || !(type.isEmpty() || type.equals(str(record, "type")))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"order_id", "order_state", "show_seeredbag_btn", "show_share_svip_button"}) {
                row.addProperty(key, str(record, key));
            }
            JsonObject brand = new JsonObject();
            brand.addProperty("brand_name", str(record, "brand_name"));
            row.add("brand", brand);
            row.addProperty("totalGoodsNum", String.valueOf(goodsCount(record)));
            row.addProperty("total_price", money(num(record, "total_price")));
            row.addProperty("endtime", record.get("endtime").getAsLong());
            row.add("svip_headimgurl", record.get("svip_headimgurl"));
            if (record.has("svip_shareData")) {
                row.add("svip_shareData", record.get("svip_shareData"));
            }
            JsonArray items = items(req.server, record);
            for (JsonElement item : items) {
                JsonObject it = item.getAsJsonObject();
                it.addProperty("number", it.get("number").getAsString());
            }
            row.add("items", items);
            rows.add(row);
        }
        return ShopServer.ok(ShopServer.page(rows, req));
    }

    private static Object pointCards(ShopServer.Req req, JsonObject user) {
        JsonObject cards = req.server.db.getAsJsonObject("order_point_cards").getAsJsonObject(agentOf(user));
        JsonObject data = new JsonObject();
        data.add("unusedCard", cards == null ? new JsonArray() : cards.getAsJsonArray("unusedCard"));
        data.add("exchangeCard", cards == null ? new JsonArray() : cards.getAsJsonArray("exchangeCard"));
        return ShopServer.ok(data);
    }
}
