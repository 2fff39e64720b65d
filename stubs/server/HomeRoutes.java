/*
 * Part of the shop back-end stand-in: the opening ad, the app version, the home page, goods, the
 * cart, gift plans, red bags, the VIP purchase and the anti-fake queries.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

import static server.ShopServer.str;

import static server.ShopServer.user;

final class HomeRoutes {

    private HomeRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("home");
        s.route("index/openAd", HomeRoutes::openAd);
        s.route("sys/getAdroidVersion", HomeRoutes::androidVersion);
        s.route("index/index", HomeRoutes::index);
        s.route("index/goodslist", HomeRoutes::goodsList);
        s.route("shop/item", HomeRoutes::item);
        s.route("Shopcart/lists", user(HomeRoutes::cartLists));
        s.route("Shopcart/addCart", user(HomeRoutes::addCart));
        s.route("Shopcart/checkGoods", user(HomeRoutes::checkGoods));
        s.route("Shopcart/checkALLGoods", user(HomeRoutes::checkAllGoods));
        s.route("Shopcart/sysCart", user(HomeRoutes::sysCart));
        s.route("Shopcart/delCart", user(HomeRoutes::delCart));
        s.route("Shopcart/delrePurcheseCart", user(HomeRoutes::delRepurchaseCart));
        s.route("Shopcart/repurchaseList", user(HomeRoutes::repurchaseList));
        s.route("Shopcart/addGoodsToCart", user(HomeRoutes::addGoodsToCart));
        s.route("Gift/createPlan", user(HomeRoutes::createGiftPlan));
        s.route("Coupon/getRedbag", user(HomeRoutes::getRedbag));
        s.route("Coupon/getAllRegbag", user(HomeRoutes::getAllRedbags));
        s.route("agent/openvipPay", user(HomeRoutes::openVipPay));
        s.route("Payment/openvipQuery", user(HomeRoutes::openVipQuery));
        s.route("Agent/openVipCheck", user(HomeRoutes::openVipCheck));
        s.route("Agent/openshop", user(HomeRoutes::openShop));
        s.route("antifake/queryResult", HomeRoutes::queryResult);
        s.route("Trace/getQueryList", user(HomeRoutes::queryList));
    }

    /** The opening ad of the seed, or data null when there is none. */
    private static Object openAd(ShopServer.Req req) {
        JsonElement ad = req.server.db.get("ad");
        return ad == null ? ShopServer.fail("暂无广告") : ShopServer.ok(ad);
    }

    /** The newest app version; below android_base_code, or with force not 0, the update is forced. */
    private static Object androidVersion(ShopServer.Req req) {
        return ShopServer.ok(req.server.db.get("android_version"));
    }

    // ---- home and goods ----

    /** The home page: shop header, brand tabs, tags, banners and the red bag and SVIP offers. */
    private static Object index(ShopServer.Req req) {
        JsonObject db = req.server.db;
        JsonObject data = db.getAsJsonObject("home").deepCopy();
        JsonObject user = req.user();
        if (user != null && user.has("info") && user.getAsJsonObject("info").has("shop_name")) {
            JsonObject shop = data.getAsJsonObject("shopinfo");
            shop.add("shop_name", user.getAsJsonObject("info").get("shop_name"));
        }
        data.add("banner", db.get("banners"));
        JsonArray brands = new JsonArray();
        for (JsonElement b : db.getAsJsonArray("brands")) {
            JsonObject brand = new JsonObject();
            brand.add("id", b.getAsJsonObject().get("id"));
            brand.add("brand_name", b.getAsJsonObject().get("brand_name"));
            brands.add(brand);
        }
        data.add("brand", brands);
        data.add("tag", db.get("tags"));
        return ShopServer.ok(data);
    }

    /**
     * A page of the goods of one brand (brand_id) and one tag (tag_id; "0" or none for all tags);
     * without a brand, the goods of the tag in every brand.
     */
    private static Object goodsList(ShopServer.Req req) {
        String brandId = req.get("brand_id");
        String tagId = req.get("tag_id");
        JsonArray list = new JsonArray();
        for (JsonElement g : req.server.db.getAsJsonArray("goods")) {
            JsonObject goods = g.getAsJsonObject();
            if (!brandId.isEmpty() && !brandId.equals(str(goods, "brand_id"))) {
                continue;
            }
            if (!tagId.isEmpty() && !tagId.equals("0") && !contains(goods.getAsJsonArray("tag_ids"), tagId)) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"main_goods_id", "goods_name", "pics", "price", "market_price",
                    "vipprice", "showvip"}) {
                row.add(key, goods.get(key));
            }
            row.add("sellersNum", goods.get("monthSellNum"));
            row.add("title", goods.get("goods_name"));
            list.add(row);
        }
        return ShopServer.ok(ShopServer.page(list, req));
    }

    /** One product with its pictures, specs and the stock of each spec combination. */
    private static Object item(ShopServer.Req req) {
        if (req.get("main_goods_id").isEmpty()) {
            return ShopServer.fail("商品不存在");
        }
        JsonObject goods = mainGoods(req.server, req.get("main_goods_id"));
        if (goods == null) {
            return ShopServer.fail("商品不存在");
        }
        JsonObject home = req.server.db.getAsJsonObject("home");
        JsonObject data = goods.deepCopy();
        for (JsonElement sub : data.getAsJsonArray("subGoodsList")) {
            JsonObject o = sub.getAsJsonObject();
            o.addProperty("market_price", ShopServer.money(o.get("market_price").getAsDouble()));
        }
        data.remove("brand_id");
        data.remove("tag_ids");
        data.add("openvipurl", home.get("openvipurl"));
        data.add("show_share", home.get("show_share"));
        JsonObject share = new JsonObject();
        share.add("title", goods.get("goods_name"));
        share.addProperty("desc", str(home.getAsJsonObject("shareData"), "desc"));
        share.add("imgUrlStr", goods.get("pics"));
        share.addProperty("webpageUrl", str(goods, "detail_url"));
        data.add("shareData", share);
        return ShopServer.ok(data);
    }

    // ---- cart ----

    /**
     * The user's cart by brand, each line with its goods, and the cart rules (repurchase and VIP
     * thresholds) at the top level of the reply.
     */
    private static Object cartLists(ShopServer.Req req, JsonObject user) {
        JsonObject db = req.server.db;
        JsonArray cart = cartOf(req.server, user);
        JsonArray lists = new JsonArray();
        for (JsonElement b : db.getAsJsonArray("brands")) {
            JsonObject brand = b.getAsJsonObject();
            JsonArray lines = new JsonArray();
            for (JsonElement l : cart) {
                JsonObject line = l.getAsJsonObject();
                // a repurchase offer is its own goods, sold from the spec it names
                String subId = line.has("sub_goods_id") ? str(line, "sub_goods_id") : str(line, "goods_id");
                JsonObject main = mainGoodsOfSub(req.server, subId);
                if (main == null || !str(main, "brand_id").equals(str(brand, "id"))) {
                    continue;
                }
                lines.add(cartRow(req.server, line, main, subGoods(main, subId)));
            }
            if (lines.size() == 0) {
                continue;
            }
            JsonObject group = new JsonObject();
            group.add("brand", brand.deepCopy());
            group.add("list", lines);
            group.addProperty("vip_activity", "0");
            group.addProperty("vip_activity_title", "");
            JsonObject activity = new JsonObject();
            activity.add("repurchase", new JsonArray());
            activity.add("give", new JsonArray());
            group.add("vip_activity_list", activity);
            lists.add(group);
        }
        JsonObject data = new JsonObject();
        data.add("lists", lists);
        JsonObject reply = ShopServer.ok(data);
        for (Map.Entry<String, JsonElement> rule : db.getAsJsonObject("cart_rules").entrySet()) {
            reply.add(rule.getKey(), rule.getValue());
        }
        for (String key : new String[]{"repurchase_limit_money", "vip_base_price", "vip_activity_base_price"}) {
            reply.addProperty(key, ShopServer.money(reply.get(key).getAsDouble()));
        }
        reply.addProperty("vipcheck", str(user, "vipcheck"));
        reply.addProperty("nickname", user.has("vip_nickname") ? str(user, "vip_nickname") : ShopServer.nameOf(user));
        return reply;
    }

    private static JsonObject cartRow(ShopServer s, JsonObject line, JsonObject main, JsonObject sub) {
        JsonObject row = new JsonObject();
        row.add("id", line.get("id"));
        row.add("goods_id", line.get("goods_id"));
        // a repurchase line carries the offer's own name and spec
        row.add("goods_name", line.has("goods_name") ? line.get("goods_name") : main.get("goods_name"));
        row.addProperty("sku_str", line.has("sku_str") ? str(line, "sku_str") : skuText(main, sub));
        row.add("imgs", sub.get("imgs"));
        boolean repurchase = "1".equals(str(line, "is_repurchase_goods"));
        row.addProperty("price", repurchase ? str(line, "price") : str(sub, "price"));
        row.add("number", line.get("number"));
        row.addProperty("maxNum", Math.min(sub.get("maxNum").getAsInt(), stock(sub)));
        row.addProperty("baseNum", String.valueOf(sub.get("baseNum").getAsInt()));
        row.addProperty("goods_status", stock(sub) > 0 ? "normal" : "soldout");
        row.add("checked", line.get("checked"));
        row.addProperty("repurchase", repurchase ? "0" : brandRepurchase(s, main));
        row.addProperty("is_repurchase_goods", repurchase ? "1" : "0");
        row.add("showvip", main.get("showvip"));
        row.add("vipprice", sub.get("vipprice"));
        row.addProperty("vip_activity_price", "0.00");
        row.addProperty("is_vip_activity_goods", "0");
        return row;
    }

    private static Object addCart(ShopServer.Req req, JsonObject user) {
        JsonObject main = mainGoodsOfSub(req.server, req.get("goods_id"));
        if (main == null) {
            return ShopServer.fail("请选择商品规格");
        }
        int number = number(req.get("number"));
        if (number <= 0) {
            return ShopServer.fail("请选择购买数量");
        }
        JsonObject sub = subGoods(main, req.get("goods_id"));
        JsonArray cart = cartOf(req.server, user);
        JsonObject line = cartLine(cart, req.get("goods_id"));
        int total = number + (line == null ? 0 : number(str(line, "number")));
        if (total > stock(sub)) {
            return ShopServer.fail("库存不足");
        }
        if (total > sub.get("maxNum").getAsInt()) {
            return ShopServer.fail("最多只能购买" + sub.get("maxNum").getAsInt() + "件");
        }
        if (line == null) {
            line = new JsonObject();
            line.addProperty("id", req.server.nextId());
            line.addProperty("goods_id", req.get("goods_id"));
            line.addProperty("checked", "1");
            line.addProperty("is_repurchase_goods", "0");
            cart.add(line);
        }
        line.addProperty("number", String.valueOf(total));
        return ShopServer.ok("加入购物车成功", JsonNull.INSTANCE);
    }

    private static Object checkGoods(ShopServer.Req req, JsonObject user) {
        if (!req.get("checked").equals("0") && !req.get("checked").equals("1")) {
            return ShopServer.fail("参数错误");
        }
        JsonObject line = cartLine(cartOf(req.server, user), req.get("goods_id"));
        if (line == null) {
            return ShopServer.fail("购物车中没有该商品");
        }
        line.addProperty("checked", req.get("checked"));
        return ShopServer.ok(JsonNull.INSTANCE);
    }

    /** Checks or unchecks every line of one brand. */
    private static Object checkAllGoods(ShopServer.Req req, JsonObject user) {
        if (!req.get("checked").equals("0") && !req.get("checked").equals("1")) {
            return ShopServer.fail("参数错误");
        }
        int changed = 0;
        for (JsonElement l : cartOf(req.server, user)) {
            JsonObject line = l.getAsJsonObject();
            JsonObject main = mainGoodsOfSub(req.server, str(line, "goods_id"));
            if (main != null && str(main, "brand_id").equals(req.get("brand_id"))) {
                line.addProperty("checked", req.get("checked"));
                changed++;
            }
        }
        if (changed == 0) {
            return ShopServer.fail("购物车中没有该品牌的商品");
        }
        return ShopServer.ok(JsonNull.INSTANCE);
    }

    /** Sets the count of one line, within the stock and the once-limit. */
    private static Object sysCart(ShopServer.Req req, JsonObject user) {
        JsonObject line = cartLine(cartOf(req.server, user), req.get("goods_id"));
        if (line == null) {
            return ShopServer.fail("购物车中没有该商品");
        }
        int number = number(req.get("number"));
        if (number <= 0) {
            return ShopServer.fail("最少购买1件");
        }
        JsonObject sub = subGoods(mainGoodsOfSub(req.server, req.get("goods_id")), req.get("goods_id"));
        if (number > stock(sub)) {
            return ShopServer.fail("库存不足");
        }
        if (number > sub.get("maxNum").getAsInt()) {
            return ShopServer.fail("最多只能购买" + sub.get("maxNum").getAsInt() + "件");
        }
        line.addProperty("number", String.valueOf(number));
        return ShopServer.ok(JsonNull.INSTANCE);
    }

    private static Object delCart(ShopServer.Req req, JsonObject user) {
        JsonArray cart = cartOf(req.server, user);
        JsonObject line = cartLine(cart, req.get("goods_id"));
        if (line == null) {
            return ShopServer.fail("购物车中没有该商品");
        }
        cart.remove(line);
        return ShopServer.ok("删除成功", JsonNull.INSTANCE);
    }

    /** Drops the repurchase lines from the cart. */
    private static Object delRepurchaseCart(ShopServer.Req req, JsonObject user) {
        JsonArray cart = cartOf(req.server, user);
        for (int i = cart.size() - 1; i >= 0; i--) {
            if ("1".equals(str(cart.get(i).getAsJsonObject(), "is_repurchase_goods"))) {
                cart.remove(i);
            }
        }
        return ShopServer.ok(JsonNull.INSTANCE);
    }

    /** The goods offered at a low price once the cart's repurchase sum passes the limit. */
    private static Object repurchaseList(ShopServer.Req req, JsonObject user) {
        return ShopServer.ok(req.server.db.get("repurchase_goods"));
    }

    /**
     * Puts the chosen repurchase goods (fields goods[ID] = count) into the cart; allowed only when
     * the checked repurchase-brand goods of the cart come to more than the limit.
     */
    private static Object addGoodsToCart(ShopServer.Req req, JsonObject user) {
        JsonArray cart = cartOf(req.server, user);
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement l : cart) {
            JsonObject line = l.getAsJsonObject();
            JsonObject main = mainGoodsOfSub(req.server, str(line, "goods_id"));
            if (main != null && "1".equals(str(line, "checked")) && "1".equals(brandRepurchase(req.server, main))
                    && !"1".equals(str(line, "is_repurchase_goods"))) {
                sum = sum.add(new BigDecimal(str(subGoods(main, str(line, "goods_id")), "price"))
                        .multiply(new BigDecimal(number(str(line, "number")))));
            }
        }
        BigDecimal limit = req.server.db.getAsJsonObject("cart_rules").get("repurchase_limit_money").getAsBigDecimal();
        if (sum.compareTo(limit) <= 0) {
            return ShopServer.fail("满" + limit.toPlainString() + "元才可换购");
        }
        JsonArray chosen = new JsonArray();
        for (Map.Entry<String, String> field : req.form.entrySet()) {
            if (!field.getKey().startsWith("goods[") || !field.getKey().endsWith("]")) {
                continue;
            }
            String goodsId = field.getKey().substring(6, field.getKey().length() - 1);
            JsonObject offer = null;
            for (JsonElement r : req.server.db.getAsJsonArray("repurchase_goods")) {
                if (goodsId.equals(str(r.getAsJsonObject(), "goods_id"))) {
                    offer = r.getAsJsonObject();
                }
            }
            if (offer == null || number(field.getValue()) <= 0) {
                return ShopServer.fail("换购商品不存在");
            }
            JsonObject line = new JsonObject();
            line.addProperty("id", req.server.nextId());
            line.addProperty("goods_id", goodsId);
            line.addProperty("number", String.valueOf(number(field.getValue())));
            line.addProperty("checked", "1");
            line.addProperty("is_repurchase_goods", "1");
            line.add("price", offer.get("price"));
            line.add("goods_name", offer.get("goods_name"));
            line.add("sku_str", offer.get("sku_str"));
            line.add("imgs", offer.get("imgs"));
            line.add("sub_goods_id", offer.get("sub_goods_id"));
            chosen.add(line);
        }
        if (chosen.size() == 0) {
            return ShopServer.fail("请选择换购商品");
        }
        for (int i = cart.size() - 1; i >= 0; i--) {
            if ("1".equals(str(cart.get(i).getAsJsonObject(), "is_repurchase_goods"))) {
                cart.remove(i);
            }
        }
        cart.addAll(chosen);
        return ShopServer.ok("换购成功", JsonNull.INSTANCE);
    }

    // ---- gifts ----

    /**
     * A gift plan: numbers of one goods split unit_number a friend, to be claimed within endtime
     * seconds, kept in gift_plans; the reply is what the sender shares.
     */
    private static Object createGiftPlan(ShopServer.Req req, JsonObject user) {
        JsonObject main = mainGoodsOfSub(req.server, req.get("goods_id"));
        if (main == null) {
            return ShopServer.fail("请选择商品规格");
        }
        JsonObject sub = subGoods(main, req.get("goods_id"));
        int numbers = number(req.get("numbers"));
        int unit = number(req.get("unit_number"));
        long endtime = number(req.get("endtime"));
        if (numbers <= 0 || unit <= 0 || numbers % unit != 0) {
            return ShopServer.fail("请您重新选择要赠送的人数");
        }
        if (numbers > sub.get("maxGiftNum").getAsInt() || numbers > stock(sub)) {
            return ShopServer.fail("最多只能赠送" + Math.min(sub.get("maxGiftNum").getAsInt(), stock(sub)) + "件");
        }
        if (endtime <= 0 || endtime > sub.get("giftEndTime").getAsLong()) {
            return ShopServer.fail("请选择领取限时");
        }
        String id = req.server.nextId();
        JsonObject share = new JsonObject();
        share.addProperty("title", "我送你一份" + str(main, "goods_name"));
        share.addProperty("desc", req.get("saywords"));
        share.add("imgUrlStr", sub.get("imgs"));
        share.addProperty("webpageUrl", "https://h5.ginger.example/gift/" + id);
        // the shape of the mine tab's gift_plans (Gift/mySendLists): claimed by receivers, who
        // then pay their orders
        JsonObject plan = new JsonObject();
        plan.addProperty("id", id);
        plan.add("agent_id", user.get("agent_id"));
        plan.addProperty("gift_sn", "GP" + id);
        plan.addProperty("goods_id", req.get("goods_id"));
        plan.addProperty("numbers", String.valueOf(numbers));
        plan.addProperty("unit_number", String.valueOf(unit));
        plan.addProperty("status", "1");
        plan.addProperty("status_str", "送礼中");
        plan.addProperty("can_share", "1");
        plan.addProperty("delivery_fee_ipay", "1".equals(req.get("delivery_fee_ipay")) ? 1 : 0);
        plan.addProperty("endtime", endtime);
        plan.addProperty("pay_endtime", 0);
        plan.addProperty("ctime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.ROOT)
                .format(new java.util.Date()));
        plan.addProperty("saywords", req.get("saywords"));
        plan.add("shareData", share);
        JsonObject goods = new JsonObject();
        goods.add("goods_name", main.get("goods_name"));
        goods.addProperty("sku_str", skuText(main, sub));
        goods.add("pic", sub.get("imgs"));
        goods.add("price", sub.get("price"));
        goods.addProperty("number", String.valueOf(numbers));
        plan.add("goods", goods);
        plan.add("receivers", new JsonArray());
        if (!req.server.db.has("gift_plans")) {
            req.server.db.add("gift_plans", new JsonArray());
        }
        req.server.db.getAsJsonArray("gift_plans").add(plan);
        JsonObject data = new JsonObject();
        data.add("shareData", share);
        data.addProperty("words", "礼物已备好，共" + (numbers / unit) + "份，分享给好友领取吧");
        return ShopServer.ok(data);
    }

    // ---- red bags ----

    private static Object getRedbag(ShopServer.Req req, JsonObject user) {
        for (JsonElement r : req.server.db.getAsJsonArray("redbags")) {
            JsonObject bag = r.getAsJsonObject();
            if (str(bag, "coupon_id").equals(req.get("coupon_id"))
                    && str(bag, "from_agent_id").equals(req.get("from_agent_id"))) {
                if (contains(bag.getAsJsonArray("claimed_by"), str(user, "agent_id"))) {
                    return ShopServer.fail("您已领取过该红包");
                }
                bag.getAsJsonArray("claimed_by").add(str(user, "agent_id"));
                return ShopServer.ok("领取成功", JsonNull.INSTANCE);
            }
        }
        return ShopServer.fail("红包不存在");
    }

    private static Object getAllRedbags(ShopServer.Req req, JsonObject user) {
        int claimed = 0;
        for (JsonElement r : req.server.db.getAsJsonArray("redbags")) {
            JsonObject bag = r.getAsJsonObject();
            if (str(bag, "from_agent_id").equals(req.get("from_agent_id"))
                    && !contains(bag.getAsJsonArray("claimed_by"), str(user, "agent_id"))) {
                bag.getAsJsonArray("claimed_by").add(str(user, "agent_id"));
                claimed++;
            }
        }
        if (claimed == 0) {
            return ShopServer.fail("没有可领取的红包");
        }
        return ShopServer.ok("成功领取" + claimed + "个红包", JsonNull.INSTANCE);
    }

    // ---- VIP and shop ----

    /**
     * Starts a VIP purchase with Alipay (payment_id 1) or WeChat (4): a payment order the pay
     * apps would take. Billing: nothing here ever pays it; the order stays is_paid 0 in
     * vip_orders.
     */
    private static Object openVipPay(ShopServer.Req req, JsonObject user) {
        String paymentId = req.get("payment_id");
        if (!paymentId.equals("1") && !paymentId.equals("4")) {
            return ShopServer.fail("请选择支付方式");
        }
        String noticeSn = "VIP" + req.server.nextId();
        String money = str(req.server.db.getAsJsonObject("vip"), "money");
        JsonObject order = new JsonObject();
        order.addProperty("notice_sn", noticeSn);
        order.add("agent_id", user.get("agent_id"));
        order.addProperty("payment_id", paymentId);
        order.addProperty("money", money);
        order.addProperty("is_paid", 0);
        if (!req.server.db.has("vip_orders")) {
            req.server.db.add("vip_orders", new JsonArray());
        }
        req.server.db.getAsJsonArray("vip_orders").add(order);
        JsonObject reply = ShopServer.ok(JsonNull.INSTANCE);
        reply.addProperty("notice_sn", noticeSn);
        reply.addProperty("money", money);
        ShopServer.addPayOrder(reply, noticeSn, money, paymentId.equals("1"));
        return reply;
    }

    /** The VIP order of agent/openvipPay as it is kept: never paid here. */
    private static Object openVipQuery(ShopServer.Req req, JsonObject user) {
        JsonObject order = ShopServer.find(req.server.db.getAsJsonArray("vip_orders"), "notice_sn", req.get("notice_sn"));
        boolean mine = order != null && str(order, "agent_id").equals(str(user, "agent_id"));
        JsonObject data = new JsonObject();
        data.addProperty("is_paid", mine ? order.get("is_paid").getAsInt() : 0);
        data.addProperty("upgrade", 0);
        JsonObject reply = ShopServer.ok(mine ? "订单未支付" : "订单不存在", data);
        reply.addProperty("status", mine ? 1 : 0);
        return reply;
    }

    /** The cart's member sign-up: from then on the cart is the member's (vipcheck 1), under the nickname. */
    private static Object openVipCheck(ShopServer.Req req, JsonObject user) {
        if (req.get("nickname").isEmpty()) {
            return ShopServer.fail("昵称不能为空");
        }
        user.addProperty("vipcheck", "1");
        user.addProperty("vip_nickname", req.get("nickname"));
        return ShopServer.ok("开通成功", JsonNull.INSTANCE);
    }

    /** Whether the user runs a shop (openshop 1) or not (0), as chosen after buying VIP. */
    private static Object openShop(ShopServer.Req req, JsonObject user) {
        String open = req.get("openshop");
        if (!open.equals("0") && !open.equals("1")) {
            return ShopServer.fail("参数错误");
        }
        user.addProperty("show_shop", open);
        if (user.has("info")) {
            user.getAsJsonObject("info").addProperty("show_shop", Integer.parseInt(open));
        }
        return ShopServer.ok("设置成功", JsonNull.INSTANCE);
    }

    // ---- anti-fake queries ----

    /**
     * The product of an anti-fake query: a past query by its id, or a scanned code by its barcode.
     * A scanned code is a new query, recorded for the user, that says how often the code was queried.
     */
    private static Object queryResult(ShopServer.Req req) {
        JsonArray all = req.server.db.getAsJsonArray("antifake_queries");
        String code = req.get("code");
        JsonObject query = code.isEmpty() ? ShopServer.find(all, "id", req.get("id")) : ShopServer.find(all, "barcode", code);
        if (query == null) {
            return ShopServer.fail("查询记录不存在");
        }
        if (!code.isEmpty()) {
            int times = 0;
            for (JsonElement q : all) {
                times += code.equals(str(q.getAsJsonObject(), "barcode")) ? 1 : 0;
            }
            query = query.deepCopy();
            query.addProperty("id", req.server.nextId());
            query.addProperty("agent_id", ShopServer.agentId(req.user()));
            query.addProperty("ctime", ShopServer.now());
            query.addProperty("info", "该码已被查询" + times + "次，谨防假冒");
            query.addProperty("infocolor", "red");
            all.add(query);
        }
        JsonObject data = new JsonObject();
        for (String key : new String[]{"productname", "delivery_time", "info", "infocolor", "productimg"}) {
            data.add(key, query.get(key));
        }
        return ShopServer.ok(data);
    }

    /** The user's anti-fake queries, newest first, a page at a time. */
    private static Object queryList(ShopServer.Req req, JsonObject user) {
        JsonArray mine = new JsonArray();
        JsonArray all = req.server.db.getAsJsonArray("antifake_queries");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject query = all.get(i).getAsJsonObject();
            if (str(query, "agent_id").equals(str(user, "agent_id"))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "productname", "barcode", "ctime"}) {
                    row.add(key, query.get(key));
                }
                mine.add(row);
            }
        }
        return ShopServer.ok(ShopServer.page(mine, req));
    }

    // ---- helpers ----

    private static boolean contains(JsonArray array, String value) {
        if (array != null) {
            for (JsonElement e : array) {
                if (value.equals(e.getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject mainGoods(ShopServer s, String mainGoodsId) {
        for (JsonElement g : s.db.getAsJsonArray("goods")) {
            if (mainGoodsId.equals(str(g.getAsJsonObject(), "main_goods_id"))) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    /** The main goods one of whose spec combinations has this goods id, or null. */
    private static JsonObject mainGoodsOfSub(ShopServer s, String goodsId) {
        for (JsonElement g : s.db.getAsJsonArray("goods")) {
            if (subGoods(g.getAsJsonObject(), goodsId) != null) {
                return g.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject subGoods(JsonObject main, String goodsId) {
        if (main == null || goodsId.isEmpty()) {
            return null;
        }
        for (JsonElement sub : main.getAsJsonArray("subGoodsList")) {
            if (goodsId.equals(str(sub.getAsJsonObject(), "goods_id"))) {
                return sub.getAsJsonObject();
            }
        }
        return null;
    }

    private static int stock(JsonObject sub) {
        return number(str(sub, "stock"));
    }

    /** The spec values of a combination, e.g. "10袋装 原味". */
    static String skuText(JsonObject main, JsonObject sub) {
        StringBuilder text = new StringBuilder();
        for (String valueId : str(sub, "skustr").split("-")) {
            for (JsonElement group : main.getAsJsonArray("sku")) {
                for (JsonElement value : group.getAsJsonObject().getAsJsonArray("sku_list")) {
                    if (valueId.equals(str(value.getAsJsonObject(), "skuv_id"))) {
                        if (text.length() > 0) {
                            text.append(' ');
                        }
                        text.append(str(value.getAsJsonObject(), "sku_value_str"));
                    }
                }
            }
        }
        return text.toString();
    }

    /** "1" when the goods' brand offers repurchase goods. */
    private static String brandRepurchase(ShopServer s, JsonObject main) {
        for (JsonElement b : s.db.getAsJsonArray("brands")) {
            if (str(b.getAsJsonObject(), "id").equals(str(main, "brand_id"))) {
                return str(b.getAsJsonObject(), "repurchase");
            }
        }
        return "0";
    }

    static JsonArray cartOf(ShopServer s, JsonObject user) {
        JsonObject carts = s.db.getAsJsonObject("carts");
        String agentId = str(user, "agent_id");
        if (!carts.has(agentId)) {
            carts.add(agentId, new JsonArray());
        }
        return carts.getAsJsonArray(agentId);
    }

    private static JsonObject cartLine(JsonArray cart, String goodsId) {
        for (JsonElement l : cart) {
            JsonObject line = l.getAsJsonObject();
            if (goodsId.equals(str(line, "goods_id")) && !"1".equals(str(line, "is_repurchase_goods"))) {
                return line;
            }
        }
        return null;
    }
}
