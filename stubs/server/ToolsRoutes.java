/*
 * Part of the shop back-end stand-in: store tools, promotion and the cloud warehouse.
 * Service tickets (Service/*, TdService/*), price reports (Arbitrary/*) and their message threads,
 * delivery traces (Trace/*), shop upgrades (Auto/*, auto/*), promotion materials (Material/*) and
 * the agent's cloud warehouse (Warehouse/*, Account/income*). Records of an agent carry its
 * agent_id. The tools menu reads sys/getConf, which AccountRoutes answers (sys/getconf).
 * Payments are billing: the upgrade charges and warehouse orders made here never become paid on
 * their own; the warehouse orders go into the order area's list (order_orders), where its pay
 * paths take them.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import static server.ShopServer.agentId;
import static server.ShopServer.find;
import static server.ShopServer.imageUrl;
import static server.ShopServer.imgs;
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

final class ToolsRoutes {

    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    /** The order area's order states that the warehouse records read. */
    private static final int UNPAID = 1;
    private static final int DONE = 4;
    private static final int CLOSED = 10;
    /** A cloud-warehouse shipment of fewer items than this pays postage. */
    private static final int FREE_POSTAGE_ITEMS = 5;
    private static final double POSTAGE = 12.0;

    private ToolsRoutes() {
    }

    static void register(ShopServer s) {
        s.seed("tools");
        // service tickets, and the copies for dedicated service
        s.route("Service/ProblemList", req -> ShopServer.ok(req.server.db.get("tools_service_problems")));
        s.route("Service/sub", user((req, u) -> ticketSub(req, u, "tools_services", "tools_service_problems")));
        s.route("Service/lists", user((req, u) -> ticketList(req, u, "tools_services", "tools_service_problems")));
        s.route("Service/detail", user((req, u) -> ticketDetail(req, u, "tools_services", "tools_service_problems")));
        s.route("TdService/ProblemList", req -> ShopServer.ok(req.server.db.get("tools_tdservice_problems")));
        s.route("TdService/sub", user((req, u) -> ticketSub(req, u, "tools_tdservices", "tools_tdservice_problems")));
        s.route("TdService/lists", user((req, u) -> ticketList(req, u, "tools_tdservices", "tools_tdservice_problems")));
        s.route("TdService/detail", user((req, u) -> ticketDetail(req, u, "tools_tdservices", "tools_tdservice_problems")));
        // customer-service threads and follow-up questions
        s.route("Service/dialog", user((req, u) -> dialog(req, u, "tools_services")));
        s.route("Service/pump", user((req, u) -> pump(req, u, "tools_services", "service_pic")));
        s.route("Arbitrary/dialog", user((req, u) -> dialog(req, u, "tools_arbitraries")));
        s.route("Arbitrary/pump", user((req, u) -> pump(req, u, "tools_arbitraries", "issue_pic")));
        // price reports
        s.route("Arbitrary/sub", user(ToolsRoutes::arbitrarySub));
        s.route("Arbitrary/lists", user(ToolsRoutes::arbitraryList));
        s.route("Arbitrary/detail", user(ToolsRoutes::arbitraryDetail));
        // delivery traces
        s.route("Trace/sub", user(ToolsRoutes::traceSub));
        s.route("Trace/lists", user(ToolsRoutes::traceList));
        s.route("Trace/detail", user(ToolsRoutes::traceDetail));
        // shop upgrade
        s.route("Auto/upgrade", user(ToolsRoutes::upgradeLevels));
        s.route("auto/submit", user(ToolsRoutes::upgradeSubmit));
        s.route("auto/lists", user(ToolsRoutes::upgradeList));
        s.route("auto/detail", user(ToolsRoutes::upgradeDetail));
        s.route("auto/pay", user(ToolsRoutes::upgradePay));
        s.route("auto/dopay", user(ToolsRoutes::upgradeDoPay));
        s.route("auto/chargeBank", user(ToolsRoutes::upgradeChargeBank));
        s.route("Payment/upgradeChargeQuery", user(ToolsRoutes::upgradeChargeQuery));
        // promotion materials
        s.route("Material/lists", user(ToolsRoutes::materialTasks));
        s.route("Material/getMaterialList", user(ToolsRoutes::materialList));
        s.route("Material/mylist", user(ToolsRoutes::myMaterials));
        s.route("Material/getCat", user(ToolsRoutes::materialCats));
        s.route("Material/upload", user(ToolsRoutes::materialUpload));
        // cloud warehouse: account, withdrawals, profit into goods money
        s.route("Warehouse/account", user(ToolsRoutes::warehouseAccount));
        s.route("Warehouse/getSettleMoney", user((req, u) -> settleMoney(req, u, true)));
        s.route("Warehouse/getTransferMoney", user((req, u) -> settleMoney(req, u, false)));
        s.route("Warehouse/settleBank", user(ToolsRoutes::settleBank));
        s.route("Warehouse/settleBankDetail", user(ToolsRoutes::settleDetail));
        s.route("Warehouse/settleBankList", user(ToolsRoutes::settleList));
        s.route("Warehouse/commisionTransferSurplus", user(ToolsRoutes::transferToGoodsMoney));
        // commissions
        s.route("Warehouse/getWarehouseAccout", user(ToolsRoutes::commissionAccount));
        s.route("Warehouse/warehouseCommsionList", user((req, u) -> commissionList(req, u, true)));
        s.route("Warehouse/warehouseUnsettleCommsionList", user((req, u) -> commissionList(req, u, false)));
        s.route("Warehouse/warehouseCommsionDetail", user(ToolsRoutes::commissionDetail));
        s.route("Warehouse/warehouseUnsettleCommsionDetail", user(ToolsRoutes::unsettledCommissionDetail));
        // (warehouse/warehouseUnsettleCommsionList2 and warehouseRefoundList are MineRoutes')
        // stock, replenishing, stock in and out
        s.route("Warehouse/tagBrand", user(ToolsRoutes::tagBrand));
        s.route("Warehouse/goodsLists", user(ToolsRoutes::goodsLists));
        s.route("Warehouse/replenish", user(ToolsRoutes::replenish));
        s.route("Warehouse/inorderConfirm", user((req, u) -> confirm(req, u, true)));
        s.route("Warehouse/outOrderConfirm", user((req, u) -> confirm(req, u, false)));
        s.route("Warehouse/inorder", user(ToolsRoutes::inorder));
        s.route("Warehouse/orderOut", user(ToolsRoutes::orderOut));
        s.route("warehouse/getMergeSplitDetail", user(ToolsRoutes::mergeSplitDetail));
        s.route("warehouse/splitMergeCalcu", user((req, u) -> packing(req, u, "", req.get("number"))));
        s.route("warehouse/merge", user((req, u) -> mergeSplit(req, u, "merge")));
        s.route("warehouse/split", user((req, u) -> mergeSplit(req, u, "split")));
        // stock records
        s.route("Warehouse/warehouseRecord", user((req, u) -> records(req, u, "done")));
        s.route("Warehouse/incompleteWarehouseRecord", user((req, u) -> records(req, u, "incomplete")));
        s.route("Warehouse/unPaidWarehouseRecord", user((req, u) -> records(req, u, "unpaid")));
        s.route("Warehouse/warehouseRecordDetail", user((req, u) -> recordDetail(req, u, "id", "done")));
        s.route("Warehouse/incompleteWarehouseRecordDetail", user((req, u) -> recordDetail(req, u, "order_id", "incomplete")));
        s.route("Warehouse/unPaidWarehouseRecordDetail", user((req, u) -> recordDetail(req, u, "order_id", "unpaid")));
        // suppliers
        s.route("Warehouse/sellerlist", user(ToolsRoutes::sellerList));
        s.route("Warehouse/addSeller", user(ToolsRoutes::addSeller));
        // income
        s.route("Account/income", user(ToolsRoutes::income));
        s.route("Account/income_getSettleMoney", user(ToolsRoutes::incomeSettleMoney));
    }

    // ---- helpers ----

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }

    private static JsonArray list(ShopServer s, String key) {
        if (!s.db.has(key)) {
            s.db.add(key, new JsonArray());
        }
        return s.db.getAsJsonArray(key);
    }

    /** The entries of the list that belong to the user, oldest first. */
    private static List<JsonObject> mine(ShopServer s, JsonObject user, String key) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(s, key)) {
            if (agentId(user).equals(str(e.getAsJsonObject(), "agent_id"))) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    private static JsonObject byId(List<JsonObject> entries, String key, String value) {
        if (value.isEmpty()) {
            return null;
        }
        for (JsonObject entry : entries) {
            if (value.equals(str(entry, key))) {
                return entry;
            }
        }
        return null;
    }

    /** A positive amount, or null. */
    private static Double amount(String text) {
        try {
            double value = Double.parseDouble(text);
            return value > 0 ? value : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The reply the app reads an id from at the top level (TResultService and its kin). */
    private static JsonObject okWithId(String msg, String key, String id) {
        JsonObject data = new JsonObject();
        data.addProperty(key, id);
        JsonObject reply = ShopServer.ok(msg, data);
        reply.addProperty(key, id);
        return reply;
    }

    // ---- service tickets ----

    private static String problemName(ShopServer s, String problemsKey, String id) {
        return str(find(s.db.getAsJsonArray(problemsKey), "id", id), "typestr");
    }

    private static Object ticketSub(ShopServer.Req req, JsonObject user, String key, String problemsKey) {
        String problem = req.get("service_id");
        if (problem.isEmpty() || find(req.server.db.getAsJsonArray(problemsKey), "id", problem) == null) {
            return ShopServer.fail("请选择问题类型");
        }
        JsonArray pics = pics(req, "service_pic");
        // the picture form (SendPic) sends pictures without a description
        if (req.get("content").isEmpty() && pics.size() == 0) {
            return ShopServer.fail("请输入问题描述");
        }
        JsonObject ticket = new JsonObject();
        String id = req.server.nextId();
        ticket.addProperty("id", id);
        ticket.addProperty("agent_id", agentId(user));
        ticket.addProperty("problem_id", problem);
        ticket.addProperty("content", req.get("content"));
        ticket.addProperty("ctime", now());
        ticket.add("pics", pics);
        JsonArray messages = new JsonArray();
        messages.add(message(req, "0", req.get("content"), pics));
        ticket.add("messages", messages);
        list(req.server, key).add(ticket);
        return okWithId("提交成功", "id", id);
    }

    private static JsonObject ticketView(ShopServer.Req req, JsonObject ticket, String problemsKey) {
        JsonObject view = new JsonObject();
        view.addProperty("id", str(ticket, "id"));
        view.addProperty("problem_str", problemName(req.server, problemsKey, str(ticket, "problem_id")));
        view.addProperty("content", str(ticket, "content"));
        view.addProperty("ctime", str(ticket, "ctime"));
        view.add("imgs", imgs(req, ticket.getAsJsonArray("pics")));
        return view;
    }

    private static Object ticketList(ShopServer.Req req, JsonObject user, String key, String problemsKey) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(mine(req.server, user, key))) {
            rows.add(ticketView(req, e.getAsJsonObject(), problemsKey));
        }
        return ShopServer.ok(ShopServer.page(rows, req));
    }

    private static Object ticketDetail(ShopServer.Req req, JsonObject user, String key, String problemsKey) {
        JsonObject ticket = byId(mine(req.server, user, key), "id", req.get("id"));
        if (ticket == null) {
            return ShopServer.fail("记录不存在");
        }
        return ShopServer.ok(ticketView(req, ticket, problemsKey));
    }

    /** The thread of a ticket or report, oldest first: the agent's messages (admin_id 0) and replies. */
    private static Object dialog(ShopServer.Req req, JsonObject user, String key) {
        JsonObject thread = byId(mine(req.server, user, key), "id", req.get("id"));
        if (thread == null) {
            return ShopServer.fail("记录不存在");
        }
        JsonArray rows = new JsonArray();
        for (JsonElement e : thread.getAsJsonArray("messages")) {
            rows.add(ShopServer.threadRow(req, user, thread, e.getAsJsonObject(), "客服"));
        }
        return ShopServer.ok(ShopServer.page(rows, req));
    }

    private static Object pump(ShopServer.Req req, JsonObject user, String key, String picName) {
        JsonObject thread = byId(mine(req.server, user, key), "id", req.get("id"));
        if (thread == null) {
            return ShopServer.fail("记录不存在");
        }
        if (req.get("content").isEmpty()) {
            return ShopServer.fail("请输入追问内容");
        }
        thread.getAsJsonArray("messages").add(message(req, "0", req.get("content"), pics(req, picName)));
        return ShopServer.ok("追问成功", new JsonObject());
    }

    // ---- price reports ----

    private static Object arbitrarySub(ShopServer.Req req, JsonObject user) {
        JsonArray barcodes = pics(req, "barcode_pic");
        JsonArray trades = pics(req, "trade_pic");
        if (barcodes.size() == 0) {
            return ShopServer.fail("请上传产品防伪码");
        }
        if (trades.size() == 0) {
            return ShopServer.fail("请上传交易截图");
        }
        if (req.get("wechat").isEmpty()) {
            return ShopServer.fail("请输入举报人微信");
        }
        if (!MOBILE.matcher(req.get("mobile")).matches()) {
            return ShopServer.fail("请输入有效的11位手机号码");
        }
        String id = req.server.nextId();
        JsonObject report = new JsonObject();
        report.addProperty("id", id);
        report.addProperty("agent_id", agentId(user));
        report.addProperty("wechat", req.get("wechat"));
        report.addProperty("mobile", req.get("mobile"));
        report.addProperty("content", req.get("content"));
        report.addProperty("ctime", now());
        report.addProperty("status", "0");
        report.addProperty("statustr", "待处理");
        report.add("barcode_pics", barcodes);
        report.add("trade_pics", trades);
        JsonArray messages = new JsonArray();
        JsonArray all = new JsonArray();
        all.addAll(barcodes);
        all.addAll(trades);
        messages.add(message(req, "0", req.get("content").isEmpty() ? "乱价举报" : req.get("content"), all));
        report.add("messages", messages);
        list(req.server, "tools_arbitraries").add(report);
        return okWithId("举报已提交", "arbitrary_id", id);
    }

    private static JsonObject arbitraryView(ShopServer.Req req, JsonObject user, JsonObject report) {
        JsonObject view = new JsonObject();
        for (String key : new String[]{"id", "content", "ctime", "status", "statustr", "agent_id", "mobile", "wechat"}) {
            view.addProperty(key, str(report, key));
        }
        view.addProperty("is_del", "0");
        view.addProperty("agentis", "1");
        JsonObject agent = new JsonObject();
        agent.addProperty("name", nameOf(user));
        agent.addProperty("mobile", str(report, "mobile"));
        agent.addProperty("wechat", str(report, "wechat"));
        agent.addProperty("headimgurl", str(user, "headimgurl"));
        view.add("agentInfo", agent);
        JsonArray barcodes = imgs(req, report.getAsJsonArray("barcode_pics"));
        JsonArray trades = imgs(req, report.getAsJsonArray("trade_pics"));
        view.add("barcodeimgs", barcodes);
        view.addProperty("barcodeimgnum", barcodes.size());
        view.add("tradeimgs", trades);
        view.addProperty("tradeimgnum", trades.size());
        return view;
    }

    private static Object arbitraryList(ShopServer.Req req, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(mine(req.server, user, "tools_arbitraries"))) {
            rows.add(arbitraryView(req, user, e.getAsJsonObject()));
        }
        return ShopServer.ok(ShopServer.page(rows, req));
    }

    private static Object arbitraryDetail(ShopServer.Req req, JsonObject user) {
        JsonObject report = byId(mine(req.server, user, "tools_arbitraries"), "id", req.get("id"));
        if (report == null) {
            return ShopServer.fail("记录不存在");
        }
        return ShopServer.ok(arbitraryView(req, user, report));
    }

    // ---- delivery traces ----

    private static Object traceSub(ShopServer.Req req, JsonObject user) {
        if (req.get("receive").isEmpty()) {
            return ShopServer.fail("请输入收货人姓名");
        }
        if (!MOBILE.matcher(req.get("mobile")).matches()) {
            return ShopServer.fail("请输入有效的11位手机号码");
        }
        if (req.get("address").isEmpty()) {
            return ShopServer.fail("请输入收货地址");
        }
        if (req.get("delivery_notice").isEmpty()) {
            return ShopServer.fail("请添加快递单号");
        }
        JsonArray codes = new JsonArray();
        for (String code : req.get("barcode").split("\n")) {
            if (!code.trim().isEmpty()) {
                codes.add(code.trim());
            }
        }
        if (codes.size() == 0) {
            return ShopServer.fail("请添加产品条码");
        }
        List<JsonObject> traces = mine(req.server, user, "tools_traces");
        for (JsonElement c : codes) {
            String code = c.getAsString();
            if (find(req.server.db.getAsJsonArray("tools_trace_codes"), "barcode", code) == null) {
                return ShopServer.fail("条码" + code + "不存在");
            }
            // A product leaves once: a code already traced belongs to an earlier shipment.
            for (JsonObject trace : traces) {
                if (trace.getAsJsonArray("barcodes").contains(c)) {
                    return ShopServer.fail("条码" + code + "已登记过");
                }
            }
        }
        String id = req.server.nextId();
        JsonObject trace = new JsonObject();
        trace.addProperty("id", id);
        trace.addProperty("agent_id", agentId(user));
        trace.addProperty("delivery_notice", req.get("delivery_notice"));
        trace.addProperty("receive", req.get("receive"));
        trace.addProperty("mobile", req.get("mobile"));
        trace.addProperty("address", req.get("address"));
        trace.addProperty("memo", req.get("memo"));
        trace.addProperty("ctime", String.valueOf(System.currentTimeMillis() / 1000));
        trace.add("barcodes", codes);
        list(req.server, "tools_traces").add(trace);
        return okWithId("提交成功", "id", id);
    }

    private static String traceTime(JsonObject trace) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT)
                .format(new Date((long) num(trace, "ctime") * 1000));
    }

    private static Object traceList(ShopServer.Req req, JsonObject user) {
        String keyword = req.get("keyword");
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(mine(req.server, user, "tools_traces"))) {
            JsonObject trace = e.getAsJsonObject();
            if (!keyword.isEmpty() && !str(trace, "delivery_notice").contains(keyword)
                    && !str(trace, "receive").contains(keyword) && !trace.getAsJsonArray("barcodes").toString().contains(keyword)) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(trace, "id"));
            row.addProperty("delivery_notice", str(trace, "delivery_notice"));
            row.addProperty("receive", str(trace, "receive"));
            row.addProperty("ctime", traceTime(trace));
            rows.add(row);
        }
        return ShopServer.ok(ShopServer.page(rows, req));
    }

    private static Object traceDetail(ShopServer.Req req, JsonObject user) {
        JsonObject trace = byId(mine(req.server, user, "tools_traces"), "id", req.get("id"));
        if (trace == null) {
            return ShopServer.fail("记录不存在");
        }
        JsonObject detail = new JsonObject();
        for (String key : new String[]{"delivery_notice", "receive", "mobile", "address", "memo", "ctime"}) {
            detail.addProperty(key, str(trace, key));
        }
        JsonArray rows = new JsonArray();
        for (JsonElement c : trace.getAsJsonArray("barcodes")) {
            JsonObject known = find(req.server.db.getAsJsonArray("tools_trace_codes"), "barcode", c.getAsString());
            JsonObject type = new JsonObject();
            type.addProperty("typestr", str(known, "typestr"));
            type.addProperty("bigBarcode", str(known, "bigBarcode"));
            JsonObject row = new JsonObject();
            row.addProperty("barcode", c.getAsString());
            row.add("type", type);
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("detail", detail);
        data.add("list", rows);
        return ShopServer.ok(data);
    }

    // ---- shop upgrade ----

    /** The levels above the agent's own that it may apply for. */
    private static List<JsonObject> levelsFor(ShopServer s, JsonObject user) {
        List<JsonObject> levels = new ArrayList<>();
        JsonElement all = s.db.getAsJsonObject("tools_upgrade_levels").get(agentId(user));
        double own = num(user, "level");
        if (all != null) {
            for (JsonElement e : all.getAsJsonArray()) {
                if (num(e.getAsJsonObject(), "level") > own) {
                    levels.add(e.getAsJsonObject());
                }
            }
        }
        return levels;
    }

    private static Object upgradeLevels(ShopServer.Req req, JsonObject user) {
        List<JsonObject> levels = levelsFor(req.server, user);
        if (levels.isEmpty()) {
            return ShopServer.fail("暂无可申请的升级级别");
        }
        JsonArray data = new JsonArray();
        for (JsonObject level : levels) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"level", "levelname", "unlimit", "memo"}) {
                row.addProperty(key, str(level, key));
            }
            data.add(row);
        }
        return ShopServer.ok(data);
    }

    private static boolean open(JsonObject upgrade) {
        return "0".equals(str(upgrade, "status")) || "1".equals(str(upgrade, "status"));
    }

    /**
     * An application for a level above the agent's own. A level that asks for proof (unlimit 1)
     * goes to review first; one without proof waits for its fee.
     */
    private static Object upgradeSubmit(ShopServer.Req req, JsonObject user) {
        JsonObject level = byId(levelsFor(req.server, user), "level", req.get("after_level"));
        if (level == null) {
            return ShopServer.fail("请选择升级级别");
        }
        JsonArray pics = pics(req, "charge_pic");
        boolean proof = "1".equals(str(level, "unlimit"));
        if (proof && pics.size() == 0) {
            return ShopServer.fail("请上传图片");
        }
        for (JsonObject upgrade : mine(req.server, user, "tools_upgrades")) {
            if (open(upgrade)) {
                return ShopServer.fail("您已有升级申请在处理中");
            }
        }
        String id = req.server.nextId();
        JsonObject upgrade = new JsonObject();
        upgrade.addProperty("id", id);
        upgrade.addProperty("agent_id", agentId(user));
        upgrade.addProperty("befrore_level", str(user, "level"));
        upgrade.addProperty("after_level", str(level, "level"));
        upgrade.addProperty("afterLevelname", str(level, "levelname"));
        upgrade.addProperty("ctime", now());
        upgrade.addProperty("status", proof ? "0" : "1");
        upgrade.addProperty("status_str", proof ? "审核中" : "待付款");
        upgrade.addProperty("afterrejectReason", "");
        upgrade.addProperty("payway", "0");
        upgrade.addProperty("needpay", num(level, "fee") > 0 ? "1" : "0");
        upgrade.addProperty("fee", str(level, "fee"));
        upgrade.add("pics", pics);
        upgrade.add("charges", new JsonArray());
        list(req.server, "tools_upgrades").add(upgrade);
        return okWithId("提交成功", "auto_id", id);
    }

    private static JsonObject upgradeRow(JsonObject upgrade) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"id", "agent_id", "befrore_level", "after_level", "afterLevelname", "ctime",
                "status", "status_str", "payway", "needpay"}) {
            row.addProperty(key, str(upgrade, key));
        }
        return row;
    }

    private static Object upgradeList(ShopServer.Req req, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(mine(req.server, user, "tools_upgrades"))) {
            rows.add(upgradeRow(e.getAsJsonObject()));
        }
        return ShopServer.ok(rows);
    }

    private static String paywayName(String payway) {
        switch (payway) {
            case "1":
                return "支付宝支付";
            case "2":
                return "打款支付";
            case "3":
                return "微信支付";
            default:
                return "";
        }
    }

    private static Object upgradeDetail(ShopServer.Req req, JsonObject user) {
        JsonObject upgrade = byId(mine(req.server, user, "tools_upgrades"), "id", req.get("id"));
        if (upgrade == null) {
            return ShopServer.fail("记录不存在");
        }
        JsonObject data = upgradeRow(upgrade);
        JsonObject info = user.getAsJsonObject("info");
        JsonObject superior = req.server.db.getAsJsonObject("tools_upgrade_superior");
        data.addProperty("name", nameOf(user));
        data.addProperty("headimgurl", str(info, "headimgurl"));
        data.addProperty("levelname", str(info, "levelname"));
        data.addProperty("afterrejectReason", str(upgrade, "afterrejectReason"));
        data.addProperty("pidname", str(superior, "name"));
        data.addProperty("pidheadimgurl", str(superior, "headimgurl"));
        data.addProperty("nowname", str(superior, "name"));
        data.addProperty("nowheadimgurl", str(superior, "headimgurl"));
        data.addProperty("show_upgrade_online_charge", "1");
        data.addProperty("payway_str", paywayName(str(upgrade, "payway")));
        data.add("imgs", imgs(req, upgrade.getAsJsonArray("pics")));
        // Only the transfers the finance team confirmed count as paid; none is confirmed here.
        double paid = 0;
        JsonArray charges = new JsonArray();
        for (JsonElement e : upgrade.getAsJsonArray("charges")) {
            JsonObject charge = e.getAsJsonObject();
            if ("1".equals(str(charge, "status"))) {
                paid += num(charge, "money");
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"ctime", "payway", "money", "status", "status_str"}) {
                row.addProperty(key, str(charge, key));
            }
            charges.add(row);
        }
        data.add("chargelist", charges);
        data.addProperty("paymoney", money(paid));
        if (upgrade.has("bank")) {
            JsonObject bank = upgrade.getAsJsonObject("bank");
            JsonObject record = new JsonObject();
            for (String key : new String[]{"name", "account", "money", "memo"}) {
                record.addProperty(key, str(bank, key));
            }
            record.add("imgs", imgs(req, bank.getAsJsonArray("pics")));
            data.add("bankChargeRecord", record);
        }
        return ShopServer.ok(data);
    }

    /** The application when it is waiting for its fee, else null. */
    private static JsonObject payable(ShopServer.Req req, JsonObject user) {
        JsonObject upgrade = byId(mine(req.server, user, "tools_upgrades"), "id", req.get("id"));
        return upgrade != null && "1".equals(str(upgrade, "status")) && "1".equals(str(upgrade, "needpay"))
                ? upgrade : null;
    }

    /** Starts an online payment (payment_id 1 Alipay, 3 WeChat) of part or all of the fee. */
    private static Object upgradePay(ShopServer.Req req, JsonObject user) {
        JsonObject upgrade = payable(req, user);
        if (upgrade == null) {
            return ShopServer.fail("该申请无需付款");
        }
        String payment = req.get("payment_id");
        if (!"1".equals(payment) && !"3".equals(payment)) {
            return ShopServer.fail("请选择支付方式");
        }
        Double money = amount(req.get("money"));
        if (money == null) {
            return ShopServer.fail("请输入正确的打款金额");
        }
        if (money > num(upgrade, "fee") + 1e-9) {
            return ShopServer.fail("打款金额不能超过应付金额");
        }
        String id = req.server.nextId();
        JsonObject charge = new JsonObject();
        charge.addProperty("charge_id", id);
        charge.addProperty("agent_id", agentId(user));
        charge.addProperty("upgrade_id", str(upgrade, "id"));
        charge.addProperty("charge_sn", "UP" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id);
        charge.addProperty("payment_id", payment);
        charge.addProperty("money", money(money));
        charge.addProperty("is_paid", "0");
        list(req.server, "tools_upgrade_charges").add(charge);
        upgrade.addProperty("payway", payment);
        JsonObject data = new JsonObject();
        data.addProperty("charge_id", id);
        return ShopServer.ok(data);
    }

    /** The payment app's order for the charge: an Alipay order string (1) or a WeChat request (3). */
    private static Object upgradeDoPay(ShopServer.Req req, JsonObject user) {
        JsonObject charge = byId(mine(req.server, user, "tools_upgrade_charges"), "charge_id", req.get("charge_id"));
        if (charge == null) {
            return ShopServer.fail("支付记录不存在");
        }
        String sn = str(charge, "charge_sn");
        JsonObject reply = ShopServer.ok("", new JsonObject());
        reply.addProperty("notice_sn", sn);
        reply.addProperty("money", str(charge, "money"));
        ShopServer.addPayOrder(reply, sn, str(charge, "money"), "1".equals(req.get("payment_id")));
        return reply;
    }

    /** Billing: a charge is never paid here. */
    private static Object upgradeChargeQuery(ShopServer.Req req, JsonObject user) {
        JsonObject charge = byId(mine(req.server, user, "tools_upgrade_charges"), "charge_sn", req.get("charge_sn"));
        if (charge == null) {
            return ShopServer.fail("支付记录不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("is_paid", str(charge, "is_paid"));
        return ShopServer.ok(data);
    }

    /** An offline transfer with its proof: recorded for the finance team to confirm. */
    private static Object upgradeChargeBank(ShopServer.Req req, JsonObject user) {
        JsonObject upgrade = payable(req, user);
        if (upgrade == null) {
            return ShopServer.fail("该申请无需付款");
        }
        JsonArray pics = pics(req, "charge_pic");
        if (pics.size() == 0) {
            return ShopServer.fail("请上传打款凭证");
        }
        if (req.get("name").isEmpty()) {
            return ShopServer.fail("请输入打款人姓名");
        }
        if (req.get("account").isEmpty()) {
            return ShopServer.fail("请输入打款人账号");
        }
        Double money = amount(req.get("money"));
        if (money == null) {
            return ShopServer.fail("请输入正确的打款金额");
        }
        JsonObject bank = new JsonObject();
        bank.addProperty("name", req.get("name"));
        bank.addProperty("account", req.get("account"));
        bank.addProperty("money", money(money));
        bank.addProperty("memo", req.get("memo"));
        bank.add("pics", pics);
        upgrade.add("bank", bank);
        upgrade.addProperty("payway", "2");
        JsonObject charge = new JsonObject();
        charge.addProperty("ctime", now());
        charge.addProperty("payway", "打款支付");
        charge.addProperty("money", money(money));
        charge.addProperty("status", "0");
        charge.addProperty("status_str", "待确认");
        upgrade.getAsJsonArray("charges").add(charge);
        return ShopServer.ok("提交成功", new JsonObject());
    }

    // ---- promotion materials ----

    private static Object materialTasks(ShopServer.Req req, JsonObject user) {
        long today = System.currentTimeMillis() / 1000;
        JsonArray rows = new JsonArray();
        for (JsonElement e : req.server.db.getAsJsonArray("tools_material_tasks")) {
            JsonObject task = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            for (String key : new String[]{"title", "content", "ctime", "type", "url", "urlcontent"}) {
                row.addProperty(key, str(task, key));
            }
            row.addProperty("fixedtime", today - (long) num(task, "days_ago") * 24 * 3600);
            row.add("imgs", imgs(req, task.getAsJsonArray("imgs")));
            rows.add(row);
        }
        return ShopServer.ok(ShopServer.page(rows, req));
    }

    private static JsonObject findCat(JsonArray cats, String id) {
        for (JsonElement e : cats) {
            JsonObject cat = e.getAsJsonObject();
            if (id.equals(str(cat, "id"))) {
                return cat;
            }
            if (cat.has("children")) {
                JsonObject found = findCat(cat.getAsJsonArray("children"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static JsonObject titleRow(ShopServer.Req req, JsonObject cat, String month, JsonArray list) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(cat, "id"));
        row.addProperty("name", str(cat, "name"));
        row.addProperty("cat_name", str(cat, "cat_name"));
        row.addProperty("img_thumb", str(cat, "img_thumb").isEmpty() ? "" : imageUrl(req, str(cat, "img_thumb")));
        row.addProperty("month", month);
        row.add("list", list);
        row.addProperty("select", 0);
        return row;
    }

    /**
     * Without cat_id the top categories (type "cat"); a category with sub-categories lists them
     * (type "cat_list"); any other category lists its pictures by month (type "pic_list").
     */
    private static Object materialList(ShopServer.Req req, JsonObject user) {
        JsonArray cats = req.server.db.getAsJsonArray("tools_material_cats");
        JsonArray data = new JsonArray();
        JsonObject reply;
        if (req.get("cat_id").isEmpty()) {
            for (JsonElement e : cats) {
                data.add(titleRow(req, e.getAsJsonObject(), "", new JsonArray()));
            }
            reply = ShopServer.ok(data);
            reply.addProperty("type", "cat");
            return reply;
        }
        JsonObject cat = findCat(cats, req.get("cat_id"));
        if (cat == null) {
            return ShopServer.fail("分类不存在");
        }
        if (cat.has("children")) {
            for (JsonElement e : cat.getAsJsonArray("children")) {
                data.add(titleRow(req, e.getAsJsonObject(), "", new JsonArray()));
            }
            reply = ShopServer.ok(data);
            reply.addProperty("type", "cat_list");
            return reply;
        }
        for (JsonElement g : cat.getAsJsonArray("groups")) {
            JsonObject group = g.getAsJsonObject();
            JsonArray pictures = new JsonArray();
            for (JsonElement p : group.getAsJsonArray("pics")) {
                JsonObject picture = new JsonObject();
                picture.addProperty("pic", imageUrl(req, p.getAsString()));
                picture.addProperty("img_thumb", imageUrl(req, p.getAsString()));
                picture.addProperty("select", 0);
                pictures.add(picture);
            }
            data.add(titleRow(req, cat, str(group, "month"), pictures));
        }
        reply = ShopServer.ok(data);
        reply.addProperty("type", "pic_list");
        return reply;
    }

    private static Object myMaterials(ShopServer.Req req, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(mine(req.server, user, "tools_my_materials"))) {
            JsonObject material = e.getAsJsonObject();
            JsonObject row = new JsonObject();
            JsonObject agent = new JsonObject();
            agent.addProperty("name", nameOf(user));
            agent.addProperty("headimgurl", str(user, "headimgurl"));
            row.add("agentInfo", agent);
            row.addProperty("id", str(material, "id"));
            row.addProperty("cat_name", str(find(req.server.db.getAsJsonArray("tools_material_upload_cats"), "id",
                    str(material, "cat_id")), "name"));
            row.addProperty("ctime", str(material, "ctime"));
            row.addProperty("status", str(material, "status"));
            row.addProperty("status_str", "1".equals(str(material, "status")) ? "已通过" : "审核中");
            JsonArray pictures = new JsonArray();
            for (JsonElement p : material.getAsJsonArray("pics")) {
                JsonObject picture = new JsonObject();
                picture.addProperty("url", imageUrl(req, p.getAsString()));
                picture.addProperty("thumb_url", imageUrl(req, p.getAsString()));
                pictures.add(picture);
            }
            row.add("imgs", pictures);
            rows.add(row);
        }
        return ShopServer.ok(rows.size() == 0 ? "暂无素材" : "", ShopServer.page(rows, req));
    }

    private static Object materialCats(ShopServer.Req req, JsonObject user) {
        JsonObject reply = ShopServer.ok(req.server.db.get("tools_material_upload_cats"));
        reply.add("agreement", req.server.db.get("tools_material_agreement"));
        return reply;
    }

    /** A published material waits for review before others see it. */
    private static Object materialUpload(ShopServer.Req req, JsonObject user) {
        if (find(req.server.db.getAsJsonArray("tools_material_upload_cats"), "id", req.get("cat_id")) == null) {
            return ShopServer.fail("请选择发布类型");
        }
        JsonArray pics = pics(req, "pics");
        if (pics.size() == 0) {
            return ShopServer.fail("请上传图片");
        }
        String id = req.server.nextId();
        JsonObject material = new JsonObject();
        material.addProperty("id", id);
        material.addProperty("agent_id", agentId(user));
        material.addProperty("cat_id", req.get("cat_id"));
        material.addProperty("ctime", now());
        material.addProperty("status", "0");
        material.add("pics", pics);
        list(req.server, "tools_my_materials").add(material);
        return okWithId("发布成功，等待审核", "id", id);
    }

    // ---- cloud warehouse: account ----

    /** The agent's warehouse; a new agent gets an empty one. */
    private static JsonObject warehouse(ShopServer s, JsonObject user) {
        JsonObject all = s.db.getAsJsonObject("tools_warehouses");
        if (!all.has(agentId(user))) {
            JsonObject w = new JsonObject();
            w.addProperty("bindBank", 0);
            w.addProperty("warehouseCommsion", 0);
            w.addProperty("warehouseAccount", 0);
            w.addProperty("settle_rule_url", "");
            w.addProperty("realname_need", 0);
            w.add("stock", new JsonObject());
            all.add(agentId(user), w);
        }
        return all.getAsJsonObject(agentId(user));
    }

    private static boolean isAccount(String type) {
        return "warehouseCommsion".equals(type) || "warehouseAccount".equals(type);
    }

    private static double unsettled(ShopServer s, JsonObject user, String account) {
        double sum = 0;
        for (JsonObject c : mine(s, user, "tools_commissions")) {
            if (!"1".equals(str(c, "settled")) && (account == null || account.equals(str(c, "account")))) {
                sum += num(c, "money") - num(c, "settled_commision");
            }
        }
        return round(sum);
    }

    private static JsonObject realname(JsonObject w) {
        JsonObject realname = new JsonObject();
        realname.addProperty("need", (int) num(w, "realname_need"));
        realname.addProperty("realname_authentication_alert", "根据监管要求，提现前请先完成实名认证");
        realname.addProperty("realname_need_handhold", 0);
        return realname;
    }

    private static Object warehouseAccount(ShopServer.Req req, JsonObject user) {
        JsonObject w = warehouse(req.server, user);
        JsonObject data = new JsonObject();
        data.addProperty("warehouseCommsion", money(num(w, "warehouseCommsion")));
        data.addProperty("warehouseAccount", money(num(w, "warehouseAccount")));
        data.addProperty("warehouseTotal", money(num(w, "warehouseCommsion") + num(w, "warehouseAccount")));
        data.addProperty("warehouseUnsettle", money(unsettled(req.server, user, null)));
        data.addProperty("bindBank", (int) num(w, "bindBank"));
        data.addProperty("settle_rule_url", str(w, "settle_rule_url"));
        data.add("realname_authentication", realname(w));
        return ShopServer.ok(data);
    }

    /** The two profit balances; a withdrawal also needs the bound card. */
    private static Object settleMoney(ShopServer.Req req, JsonObject user, boolean withdraw) {
        JsonObject w = warehouse(req.server, user);
        if (withdraw && num(w, "bindBank") != 1) {
            return ShopServer.fail("请先绑定银行卡");
        }
        JsonObject data = new JsonObject();
        data.addProperty("money", money(num(w, "warehouseCommsion") + num(w, "warehouseAccount")));
        data.addProperty("warehouseCommsion", money(num(w, "warehouseCommsion")));
        data.addProperty("warehouseAccount", money(num(w, "warehouseAccount")));
        data.addProperty("selfAccount", "0.00");
        if (w.has("bank")) {
            data.add("bank", w.get("bank"));
        }
        return ShopServer.ok(data);
    }

    /** Null with the amount taken from the balance type, or the refusal. */
    private static Object takeFrom(ShopServer.Req req, JsonObject w, String what) {
        String type = req.get("type");
        if (!isAccount(type)) {
            return ShopServer.fail("请选择" + what + "方式");
        }
        Double money = amount(req.get("money"));
        if (money == null) {
            return ShopServer.fail("请输入" + what + "金额");
        }
        if (money > num(w, type) + 1e-9) {
            return ShopServer.fail("可" + what + "金额不足");
        }
        w.addProperty(type, round(num(w, type) - money));
        return money;
    }

    private static JsonObject ledger(ShopServer.Req req, JsonObject user, String account, String type, String typestr,
                                     double money) {
        JsonObject entry = new JsonObject();
        entry.addProperty("id", req.server.nextId());
        entry.addProperty("agent_id", agentId(user));
        entry.addProperty("account", account);
        entry.addProperty("settled", "1");
        entry.addProperty("type", type);
        entry.addProperty("typestr", typestr);
        entry.addProperty("money", money(money));
        entry.addProperty("commision", money(money));
        entry.addProperty("color", "red");
        entry.addProperty("ctime", now());
        entry.addProperty("order_id", "");
        entry.addProperty("notice_sn", "");
        entry.addProperty("from_name", "");
        list(req.server, "tools_commissions").add(entry);
        return entry;
    }

    /** A withdrawal to the bound card: taken from the chosen balance at once, then reviewed. */
    private static Object settleBank(ShopServer.Req req, JsonObject user) {
        JsonObject w = warehouse(req.server, user);
        if (num(w, "realname_need") == 1) {
            return ShopServer.fail("请先完成实名认证");
        }
        if (num(w, "bindBank") != 1) {
            return ShopServer.fail("请先绑定银行卡");
        }
        Object taken = takeFrom(req, w, "提现");
        if (!(taken instanceof Double)) {
            return taken;
        }
        double money = (Double) taken;
        String id = req.server.nextId();
        JsonObject settle = new JsonObject();
        settle.addProperty("id", id);
        settle.addProperty("agent_id", agentId(user));
        settle.addProperty("type", req.get("type"));
        settle.addProperty("ctime", now());
        settle.addProperty("dealtime", "");
        settle.addProperty("donetime", "");
        settle.addProperty("settle_money", money);
        settle.addProperty("status", "0");
        settle.addProperty("status_msg", "审核中");
        list(req.server, "tools_settles").add(settle);
        ledger(req, user, req.get("type"), req.get("type") + "Withdraw", "利润提现", money).addProperty("settle_id", id);
        JsonObject data = new JsonObject();
        data.addProperty("settle_id", id);
        return ShopServer.ok("提现申请已提交", data);
    }

    private static Object settleDetail(ShopServer.Req req, JsonObject user) {
        JsonObject settle = byId(mine(req.server, user, "tools_settles"), "id", req.get("settle_id"));
        if (settle == null) {
            return ShopServer.fail("提现记录不存在");
        }
        JsonObject bank = warehouse(req.server, user).getAsJsonObject("bank");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"status", "ctime", "dealtime", "donetime"}) {
            data.addProperty(key, str(settle, key));
        }
        data.addProperty("settle_money", money(num(settle, "settle_money")));
        data.addProperty("bankname", str(bank, "bankname"));
        data.addProperty("cardNo", str(bank, "cardno"));
        data.addProperty("title", "提现详情");
        return ShopServer.ok(data);
    }

    private static Object settleList(ShopServer.Req req, JsonObject user) {
        String type = req.get("type");
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(mine(req.server, user, "tools_settles"))) {
            JsonObject settle = e.getAsJsonObject();
            if (!type.isEmpty() && !type.equals(str(settle, "type"))) {
                continue;
            }
            JsonObject row = new JsonObject();
            for (String key : new String[]{"id", "ctime", "status", "status_msg"}) {
                row.addProperty(key, str(settle, key));
            }
            row.addProperty("settle_money", money(num(settle, "settle_money")));
            rows.add(row);
        }
        return ShopServer.ok(ShopServer.page(rows, req));
    }

    /** Profit into goods money: it leaves the warehouse balance and pays orders from then on. */
    private static Object transferToGoodsMoney(ShopServer.Req req, JsonObject user) {
        JsonObject w = warehouse(req.server, user);
        if (num(w, "realname_need") == 1) {
            return ShopServer.fail("请先完成实名认证");
        }
        Object taken = takeFrom(req, w, "转账");
        if (!(taken instanceof Double)) {
            return taken;
        }
        double money = (Double) taken;
        if (!req.server.db.has("order_balance")) {
            req.server.db.add("order_balance", new JsonObject());
        }
        JsonObject balances = req.server.db.getAsJsonObject("order_balance");
        double before = balances.has(agentId(user)) ? balances.get(agentId(user)).getAsDouble() : 0;
        balances.addProperty(agentId(user), round(before + money));
        ledger(req, user, req.get("type"), "commisionTransferSurplus", "利润转货款", money);
        return ShopServer.ok("转入成功", new JsonObject());
    }

    // ---- commissions ----

    private static Object commissionAccount(ShopServer.Req req, JsonObject user) {
        JsonObject w = warehouse(req.server, user);
        JsonObject data = new JsonObject();
        data.addProperty("warehouseCommsion", money(num(w, "warehouseCommsion")));
        data.addProperty("warehouseAccount", money(num(w, "warehouseAccount")));
        data.addProperty("unsettleWarehouseCommsion", money(unsettled(req.server, user, "warehouseCommsion")));
        data.addProperty("unsettleWarehouseAccount", money(unsettled(req.server, user, "warehouseAccount")));
        data.addProperty("warehouseAccountUnsettle", money(unsettled(req.server, user, "warehouseAccount")));
        data.addProperty("refoundMoney", "0.00");
        JsonObject reply = ShopServer.ok(data);
        reply.addProperty("status", "1");
        return reply;
    }

    private static JsonObject commissionRow(JsonObject c) {
        JsonObject row = new JsonObject();
        row.addProperty("id", str(c, "id"));
        row.addProperty("order_id", str(c, "order_id"));
        row.addProperty("typestr", str(c, "typestr"));
        row.addProperty("account_type", str(c, "typestr"));
        row.addProperty("money", str(c, "money"));
        row.addProperty("unsettled_commision", money(num(c, "money") - num(c, "settled_commision")));
        row.addProperty("color", str(c, "color"));
        row.addProperty("headimgurl", "");
        row.addProperty("ctime", str(c, "ctime"));
        return row;
    }

    /** The settled or unsettled ledger of one balance (type warehouseCommsion or warehouseAccount). */
    private static Object commissionList(ShopServer.Req req, JsonObject user, boolean settled) {
        String type = req.get("type");
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(mine(req.server, user, "tools_commissions"))) {
            JsonObject c = e.getAsJsonObject();
            if ("1".equals(str(c, "settled")) == settled && (type.isEmpty() || type.equals(str(c, "account")))) {
                rows.add(commissionRow(c));
            }
        }
        JsonObject reply = ShopServer.ok(ShopServer.page(rows, req));
        reply.addProperty("status", "1");
        return reply;
    }

    private static Object commissionDetail(ShopServer.Req req, JsonObject user) {
        JsonObject c = byId(mine(req.server, user, "tools_commissions"), "id", req.get("id"));
        if (c == null || !"1".equals(str(c, "settled"))) {
            return ShopServer.fail("记录不存在");
        }
        JsonObject data = commissionRow(c);
        data.addProperty("type", str(c, "type"));
        data.addProperty("agent_id", agentId(user));
        data.addProperty("statustr", "已结算");
        data.addProperty("notice_sn", str(c, "notice_sn"));
        data.addProperty("name", str(c, "from_name"));
        data.addProperty("settle_fee", "0.00");
        data.addProperty("settle_id", str(c, "settle_id"));
        data.addProperty("is_pas", "0");
        data.addProperty("show_out_items", 0);
        JsonObject reply = ShopServer.ok(data);
        reply.addProperty("status", "1");
        return reply;
    }

    private static Object unsettledCommissionDetail(ShopServer.Req req, JsonObject user) {
        JsonObject c = byId(mine(req.server, user, "tools_commissions"), "id", req.get("id"));
        if (c == null || "1".equals(str(c, "settled"))) {
            return ShopServer.fail("记录不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("id", str(c, "id"));
        data.addProperty("agent_id", agentId(user));
        data.addProperty("order_id", str(c, "order_id"));
        data.addProperty("type", str(c, "type"));
        data.addProperty("notice_sn", str(c, "notice_sn"));
        data.addProperty("status_str", "待结算");
        data.addProperty("ctime", str(c, "ctime"));
        data.addProperty("account_type", str(c, "typestr"));
        data.addProperty("commision", money(num(c, "money")));
        data.addProperty("settled_commision", money(num(c, "settled_commision")));
        data.addProperty("unsettled_commision", money(num(c, "money") - num(c, "settled_commision")));
        data.addProperty("is_pas", "0");
        data.add("list", new JsonArray());
        JsonObject reply = ShopServer.ok(data);
        reply.addProperty("status", "1");
        return reply;
    }

    // ---- stock ----

    private static Object tagBrand(ShopServer.Req req, JsonObject user) {
        JsonObject data = new JsonObject();
        data.add("brand", req.server.db.get("tools_brands"));
        data.add("tag", req.server.db.get("tools_tags"));
        return ShopServer.ok(data);
    }

    /** The catalogue price: the order area's when it sells the goods, so a payment there matches. */
    private static double price(ShopServer s, JsonObject sku) {
        if (s.db.has("order_goods")) {
            JsonObject sold = find(s.db.getAsJsonArray("order_goods"), "goods_id", str(sku, "goods_id"));
            if (sold != null) {
                return num(sold, "price");
            }
        }
        return num(sku, "price");
    }

    private static int stockOf(JsonObject w, String goodsId) {
        JsonObject stock = w.getAsJsonObject("stock");
        return stock.has(goodsId) ? stock.get(goodsId).getAsInt() : 0;
    }

    /** The SKU and its goods (keys "sku", "goods"), or null. */
    private static JsonObject sku(ShopServer s, String goodsId) {
        for (JsonElement g : s.db.getAsJsonArray("tools_goods")) {
            for (JsonElement k : g.getAsJsonObject().getAsJsonArray("skus")) {
                if (goodsId.equals(str(k.getAsJsonObject(), "goods_id"))) {
                    JsonObject found = new JsonObject();
                    found.add("sku", k);
                    found.add("goods", g);
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean inFilter(ShopServer.Req req, JsonObject goods) {
        String brand = req.get("brand_id");
        String tag = req.get("tag_id");
        return (brand.isEmpty() || brand.equals(str(goods, "brand_id"))) && (tag.isEmpty() || tag.equals(str(goods, "tag_id")));
    }

    /** The agent's stock of the brand and tag: goods with at least one piece in the warehouse. */
    private static Object goodsLists(ShopServer.Req req, JsonObject user) {
        JsonObject w = warehouse(req.server, user);
        JsonArray rows = new JsonArray();
        int total = 0;
        for (JsonElement e : req.server.db.getAsJsonArray("tools_goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (!inFilter(req, goods)) {
                continue;
            }
            JsonArray skus = new JsonArray();
            for (JsonElement k : goods.getAsJsonArray("skus")) {
                JsonObject sku = k.getAsJsonObject();
                int stock = stockOf(w, str(sku, "goods_id"));
                if (stock <= 0) {
                    continue;
                }
                total += stock;
                JsonObject row = new JsonObject();
                row.addProperty("goods_id", str(sku, "goods_id"));
                row.addProperty("skustr", str(sku, "skustr"));
                row.addProperty("price", money(price(req.server, sku)));
                row.addProperty("stock", String.valueOf(stock));
                JsonObject big = packOf(req.server, str(sku, "goods_id"));
                row.addProperty("merge", big != null && stock >= num(big, "pack_num") ? "1" : "0");
                row.addProperty("split", sku.has("pack_of") ? "1" : "0");
                skus.add(row);
            }
            if (skus.size() > 0) {
                rows.add(goodsRow(req, goods, skus));
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("str", "云仓库存共" + total + "件");
        data.addProperty("totolSurplus", String.valueOf(total));
        data.add("list", rows);
        return ShopServer.ok(data);
    }

    private static JsonObject goodsRow(ShopServer.Req req, JsonObject goods, JsonArray skus) {
        JsonObject row = new JsonObject();
        String pic = str(goods, "pic").isEmpty() ? "" : imageUrl(req, str(goods, "pic"));
        row.addProperty("main_goods_id", str(goods, "main_goods_id"));
        row.addProperty("goods_name", str(goods, "goods_name"));
        row.addProperty("pics", pic);
        row.addProperty("img_url", pic);
        row.addProperty("warehousePos", str(goods, "warehousePos"));
        row.add("lists", skus);
        return row;
    }

    /** The bigger spec that packs pack_num of the goods (pack_of), or null. */
    private static JsonObject packOf(ShopServer s, String goodsId) {
        for (JsonElement g : s.db.getAsJsonArray("tools_goods")) {
            for (JsonElement k : g.getAsJsonObject().getAsJsonArray("skus")) {
                if (goodsId.equals(str(k.getAsJsonObject(), "pack_of"))) {
                    return k.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The reckoning (warehouse/splitMergeCalcu) of a merge (pack_num of the goods into one of the
     * bigger spec that packs them) or a split (one of a bigger spec into pack_num of the goods it
     * packs) of number of the goods in stock, its step when empty: the goods it makes as the app
     * lists them, and beside them the type, number, step and the most the stock allows; or the
     * refusal. An empty type takes the goods' own.
     */
    private static JsonObject packing(ShopServer.Req req, JsonObject user, String type, String number) {
        String id = req.get("goods_id");
        JsonObject found = sku(req.server, id);
        boolean split = found != null && found.getAsJsonObject("sku").has("pack_of");
        JsonObject big = split ? found.getAsJsonObject("sku") : packOf(req.server, id);
        if (big == null || !type.isEmpty() && !type.equals(split ? "split" : "merge")) {
            return ShopServer.fail("该商品不能" + ("split".equals(type) ? "拆分" : "合并"));
        }
        int per = (int) num(big, "pack_num");
        int step = split ? 1 : per;
        int stock = stockOf(warehouse(req.server, user), id);
        int n = number.isEmpty() ? step : number.matches("\\d+") ? Integer.parseInt(number) : 0;
        if (n <= 0 || n % step != 0) {
            return ShopServer.fail("数量须为" + step + "的倍数");
        }
        if (n > stock) {
            return ShopServer.fail("云仓库存不足");
        }
        String to = split ? str(big, "pack_of") : str(big, "goods_id");
        JsonObject made = sku(req.server, to);
        JsonObject item = new JsonObject();
        item.addProperty("goods_id", to);
        item.addProperty("goods_name", str(made.getAsJsonObject("goods"), "goods_name") + " " + str(made.getAsJsonObject("sku"), "skustr"));
        item.addProperty("number", String.valueOf(split ? n * per : n / per));
        JsonArray list = new JsonArray();
        list.add(item);
        JsonObject reply = ShopServer.ok(list);
        reply.addProperty("type", split ? "split" : "merge");
        reply.addProperty("number", String.valueOf(n));
        reply.addProperty("step", String.valueOf(step));
        reply.addProperty("most", String.valueOf(stock - stock % step));
        return reply;
    }

    private static Object mergeSplitDetail(ShopServer.Req req, JsonObject user) {
        JsonObject plan = packing(req, user, req.get("type"), "");
        if (!plan.has("type")) {
            return plan;
        }
        JsonObject data = new JsonObject();
        data.addProperty("goods_id", req.get("goods_id"));
        data.addProperty("type", str(plan, "type"));
        data.addProperty("splitMergeNum", str(plan, "most"));
        data.addProperty("showEditNumber", str(plan, "number"));
        data.addProperty("stepNum", str(plan, "step"));
        data.add("splitMergeList", plan.get("data"));
        return ShopServer.ok(data);
    }

    /** The merge or split done on the stock: the goods go out, what they make comes in. */
    private static Object mergeSplit(ShopServer.Req req, JsonObject user, String type) {
        JsonObject plan = packing(req, user, type, req.get("number"));
        if (!plan.has("type")) {
            return plan;
        }
        JsonObject w = warehouse(req.server, user);
        JsonObject made = plan.getAsJsonArray("data").get(0).getAsJsonObject();
        String id = req.get("goods_id");
        String to = str(made, "goods_id");
        w.getAsJsonObject("stock").addProperty(id, stockOf(w, id) - Integer.parseInt(str(plan, "number")));
        w.getAsJsonObject("stock").addProperty(to, stockOf(w, to) + Integer.parseInt(str(made, "number")));
        return ShopServer.ok("merge".equals(type) ? "合并成功" : "拆分成功", new JsonObject());
    }

    /** The goods of the brand and tag that may be put into the warehouse, none chosen yet. */
    private static Object replenish(ShopServer.Req req, JsonObject user) {
        JsonObject w = warehouse(req.server, user);
        JsonArray rows = new JsonArray();
        for (JsonElement e : req.server.db.getAsJsonArray("tools_goods")) {
            JsonObject goods = e.getAsJsonObject();
            if (!inFilter(req, goods)) {
                continue;
            }
            JsonArray skus = new JsonArray();
            for (JsonElement k : goods.getAsJsonArray("skus")) {
                JsonObject sku = k.getAsJsonObject();
                JsonObject row = new JsonObject();
                row.addProperty("goods_id", str(sku, "goods_id"));
                row.addProperty("skustr", str(sku, "skustr"));
                row.addProperty("price", money(price(req.server, sku)));
                row.addProperty("stock", String.valueOf(stockOf(w, str(sku, "goods_id"))));
                row.addProperty("number", "0");
                row.addProperty("maxNum", str(sku, "maxNum"));
                row.addProperty("baseNum", str(sku, "baseNum"));
                skus.add(row);
            }
            rows.add(goodsRow(req, goods, skus));
        }
        JsonObject data = new JsonObject();
        data.add("list", rows);
        data.addProperty("replenish_show_alert", "0");
        data.add("alert_content", new JsonArray());
        return ShopServer.ok(data);
    }

    /** "501_0_2.502_0_1" or the skus[i] fields: goods id and number of each line. */
    private static List<String[]> lines(ShopServer.Req req) {
        List<String[]> lines = new ArrayList<>();
        StringBuilder all = new StringBuilder(req.get("skus"));
        for (int i = 0; !req.get("skus[" + i + "]").isEmpty(); i++) {
            all.append(all.length() > 0 ? "." : "").append(req.get("skus[" + i + "]"));
        }
        for (String line : all.toString().split("\\.")) {
            String[] parts = line.trim().split("_");
            if (parts.length == 3 && parts[2].matches("\\d+") && Integer.parseInt(parts[2]) > 0) {
                lines.add(new String[]{parts[0], parts[2]});
            }
        }
        return lines;
    }

    /** Null when every line names known goods (and, going out, goods in stock), else the refusal. */
    private static JsonObject checkLines(ShopServer.Req req, JsonObject user, List<String[]> lines, boolean in) {
        if (lines.isEmpty()) {
            return ShopServer.fail("请选择商品");
        }
        JsonObject w = warehouse(req.server, user);
        for (String[] line : lines) {
            JsonObject found = sku(req.server, line[0]);
            if (found == null) {
                return ShopServer.fail("商品不存在或已下架");
            }
            if (!in && stockOf(w, line[0]) < Integer.parseInt(line[1])) {
                return ShopServer.fail(str(found.getAsJsonObject("goods"), "goods_name") + "云仓库存不足");
            }
        }
        return null;
    }

    private static double goodsValue(ShopServer s, List<String[]> lines) {
        double sum = 0;
        for (String[] line : lines) {
            sum += price(s, sku(s, line[0]).getAsJsonObject("sku")) * Integer.parseInt(line[1]);
        }
        return round(sum);
    }

    private static int count(List<String[]> lines) {
        int n = 0;
        for (String[] line : lines) {
            n += Integer.parseInt(line[1]);
        }
        return n;
    }

    private static double postage(List<String[]> lines) {
        return count(lines) >= FREE_POSTAGE_ITEMS ? 0 : POSTAGE;
    }

    /** The agent's address of the id, or the default one when no id is given; null when none. */
    private static JsonObject address(ShopServer s, JsonObject user, String id) {
        for (Map.Entry<String, JsonElement> entry : s.db.entrySet()) {
            if (!entry.getValue().isJsonArray()) {
                continue;
            }
            for (JsonElement e : entry.getValue().getAsJsonArray()) {
                if (!e.isJsonObject() || !e.getAsJsonObject().has("consignee")) {
                    continue;
                }
                JsonObject a = e.getAsJsonObject();
                if (!agentId(user).equals(str(a, "agent_id"))) {
                    continue;
                }
                if (id.isEmpty() ? "1".equals(str(a, "isdefault")) : id.equals(str(a, "id"))) {
                    return a;
                }
            }
        }
        return null;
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

    /**
     * The bill of a stock-in (the goods, paid now; they stay in the warehouse) or a stock-out
     * (goods already paid; only the postage to the address is due).
     */
    private static Object confirm(ShopServer.Req req, JsonObject user, boolean in) {
        List<String[]> lines = lines(req);
        JsonObject refused = checkLines(req, user, lines, in);
        if (refused != null) {
            return refused;
        }
        JsonArray goodslist = new JsonArray();
        JsonObject groups = new JsonObject();
        for (String[] line : lines) {
            JsonObject found = sku(req.server, line[0]);
            JsonObject goods = found.getAsJsonObject("goods");
            JsonObject sku = found.getAsJsonObject("sku");
            String brand = str(find(req.server.db.getAsJsonArray("tools_brands"), "id", str(goods, "brand_id")), "brand_name");
            if (!groups.has(brand)) {
                JsonObject group = new JsonObject();
                group.addProperty("brandName", brand);
                group.add("list", new JsonArray());
                groups.add(brand, group);
                goodslist.add(group);
            }
            JsonObject row = new JsonObject();
            row.addProperty("goods_id", line[0]);
            row.addProperty("goods_name", str(goods, "goods_name"));
            row.addProperty("skustr", str(sku, "skustr"));
            row.addProperty("unit_price", money(price(req.server, sku)));
            row.addProperty("num", line[1]);
            row.addProperty("imgs", str(goods, "pic"));
            groups.getAsJsonObject(brand).getAsJsonArray("list").add(row);
        }
        double value = goodsValue(req.server, lines);
        double postfee = in ? 0 : postage(lines);
        JsonObject paybill = new JsonObject();
        paybill.addProperty("totalPrice", money(value));
        paybill.addProperty("discount", "0.00");
        paybill.addProperty("postfee", money(postfee));
        paybill.addProperty("postfee_discount", "0.00");
        paybill.addProperty("finalprice", money(in ? value : postfee));
        JsonObject data = new JsonObject();
        data.add("goodslist", goodslist);
        data.addProperty("totalNum", count(lines));
        data.add("paybill", paybill);
        if (!in) {
            JsonObject address = address(req.server, user, req.get("address_id"));
            data.add("address", addressBean(address));
            data.addProperty("hasDefaultAddress", address != null && "1".equals(str(address, "isdefault")) ? 1 : 0);
        }
        data.addProperty("allow_taster", false);
        data.add("realname_authentication", realname(warehouse(req.server, user)));
        data.addProperty("show_order_confirm_contract", "1");
        data.addProperty("contract_name", "云仓服务协议");
        data.addProperty("ginger_contract_url", "https://h5.example/contract/warehouse");
        return ShopServer.ok(data);
    }

    /** An order in the order area's list, so its pay paths and order screens take it. */
    private static JsonObject order(ShopServer.Req req, JsonObject user, List<String[]> lines, JsonObject address,
                                    double deliveryFee, String memo) {
        String id = req.server.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("agent_id", agentId(user));
        order.addProperty("order_id", id);
        order.addProperty("notice_id", "N" + id);
        order.addProperty("notice_sn", "SN" + new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + id);
        order.addProperty("order_status", UNPAID);
        order.addProperty("orderType", "2");
        order.addProperty("ctime", now());
        order.addProperty("payed_time", "");
        order.addProperty("payway", "");
        order.addProperty("delivery", "");
        order.addProperty("delivery_fee", deliveryFee);
        order.addProperty("discount", 0);
        order.addProperty("postfee_discount", 0);
        order.addProperty("deliveryAgentId", "0");
        order.addProperty("accid", "");
        order.addProperty("distributor", "");
        order.addProperty("deliveryType", "0");
        order.addProperty("delivery_notice_id", "");
        order.addProperty("memo", memo);
        order.addProperty("closeOrderTime", 1800);
        order.addProperty("confirm_receipt_time", 0);
        order.addProperty("extended", 0);
        JsonArray items = new JsonArray();
        for (String[] line : lines) {
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", line[0]);
            item.addProperty("number", Integer.parseInt(line[1]));
            items.add(item);
        }
        order.add("items", items);
        order.add("address", addressBean(address));
        list(req.server, "order_orders").add(order);
        return order;
    }

    private static JsonObject record(ShopServer.Req req, JsonObject user, String type, List<String[]> lines,
                                     JsonObject order, double money) {
        JsonObject record = new JsonObject();
        record.addProperty("id", req.server.nextId());
        record.addProperty("agent_id", agentId(user));
        record.addProperty("type", type);
        record.addProperty("typestr", "warehousein".equals(type) ? "云仓入库" : "云仓出库");
        record.addProperty("recordstr", "warehousein".equals(type) ? "入库" : "出库");
        record.addProperty("order_id", order == null ? "" : str(order, "order_id"));
        record.addProperty("notice_sn", order == null ? "" : str(order, "notice_sn"));
        record.addProperty("ctime", now());
        record.addProperty("money", money);
        JsonArray items = new JsonArray();
        for (String[] line : lines) {
            JsonObject item = new JsonObject();
            item.addProperty("goods_id", line[0]);
            item.addProperty("number", Integer.parseInt(line[1]));
            items.add(item);
        }
        record.add("items", items);
        record.addProperty("done", order == null ? 1 : 0);
        list(req.server, "tools_warehouse_records").add(record);
        return record;
    }

    private static JsonObject placed(JsonObject order) {
        JsonObject reply = ShopServer.ok("下单成功", new JsonObject());
        reply.addProperty("notice_id", order == null ? "" : str(order, "notice_id"));
        reply.addProperty("needpay", order == null ? "0" : "1");
        return reply;
    }

    /** A stock-in: an unpaid order of the goods; they enter the warehouse once it is done. */
    private static Object inorder(ShopServer.Req req, JsonObject user) {
        List<String[]> lines = lines(req);
        JsonObject refused = checkLines(req, user, lines, true);
        if (refused != null) {
            return refused;
        }
        double value = goodsValue(req.server, lines);
        JsonObject order = order(req, user, lines, address(req.server, user, ""), 0, "云仓补货");
        record(req, user, "warehousein", lines, order, value);
        return placed(order);
    }

    /**
     * A stock-out to an address: the goods leave the stock at once; the postage, when due, is an
     * unpaid postage order (postage_only) the order area's postage paths take.
     */
    private static Object orderOut(ShopServer.Req req, JsonObject user) {
        List<String[]> lines = lines(req);
        JsonObject refused = checkLines(req, user, lines, false);
        if (refused != null) {
            return refused;
        }
        JsonObject address = req.get("address_id").isEmpty() ? null : address(req.server, user, req.get("address_id"));
        if (address == null) {
            return ShopServer.fail("请选择收货地址");
        }
        JsonObject stock = warehouse(req.server, user).getAsJsonObject("stock");
        for (String[] line : lines) {
            stock.addProperty(line[0], stock.get(line[0]).getAsInt() - Integer.parseInt(line[1]));
        }
        double postfee = postage(lines);
        JsonObject order = null;
        if (postfee > 0) {
            order = order(req, user, lines, address, postfee, req.get("memo").isEmpty() ? "云仓出库" : req.get("memo"));
            order.addProperty("postage_only", 1);
        }
        record(req, user, "warehouseout", lines, order, order == null ? goodsValue(req.server, lines) : postfee);
        return placed(order);
    }

    /** The state of a record: done, incomplete (paid, being handled), unpaid, or closed. */
    private static String state(ShopServer s, JsonObject record) {
        if (num(record, "done") == 1) {
            return "done";
        }
        JsonObject order = s.db.has("order_orders")
                ? find(s.db.getAsJsonArray("order_orders"), "order_id", str(record, "order_id")) : null;
        if (order == null) {
            return "closed";
        }
        int status = order.get("order_status").getAsInt();
        if (status == UNPAID) {
            return "unpaid";
        }
        if (status == CLOSED) {
            return "closed";
        }
        return status == DONE ? "done" : "incomplete";
    }

    private static Object records(ShopServer.Req req, JsonObject user, String wanted) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : newestFirst(mine(req.server, user, "tools_warehouse_records"))) {
            JsonObject record = e.getAsJsonObject();
            if (!wanted.equals(state(req.server, record))) {
                continue;
            }
            JsonObject row = new JsonObject();
            row.addProperty("id", str(record, "id"));
            row.addProperty("order_id", str(record, "order_id"));
            row.addProperty("typestr", str(record, "typestr"));
            row.addProperty("account_type", str(record, "recordstr"));
            row.addProperty("money", money(record.has("money") ? num(record, "money") : value(req.server, record)));
            row.addProperty("ctime", str(record, "ctime"));
            rows.add(row);
        }
        JsonObject reply = ShopServer.ok(ShopServer.page(rows, req));
        reply.addProperty("status", "1");
        return reply;
    }

    private static double value(ShopServer s, JsonObject record) {
        List<String[]> lines = new ArrayList<>();
        for (JsonElement e : record.getAsJsonArray("items")) {
            lines.add(new String[]{str(e.getAsJsonObject(), "goods_id"), str(e.getAsJsonObject(), "number")});
        }
        return goodsValue(s, lines);
    }

    private static Object recordDetail(ShopServer.Req req, JsonObject user, String key, String wanted) {
        JsonObject record = byId(mine(req.server, user, "tools_warehouse_records"), key, req.get(key));
        if (record == null || !wanted.equals(state(req.server, record))) {
            return ShopServer.fail("记录不存在");
        }
        JsonArray items = new JsonArray();
        for (JsonElement e : record.getAsJsonArray("items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject found = sku(req.server, str(line, "goods_id"));
            JsonObject item = new JsonObject();
            item.addProperty("goods_name", str(found.getAsJsonObject("goods"), "goods_name"));
            item.addProperty("number", str(line, "number"));
            item.addProperty("unit", "件");
            item.addProperty("total_price", money(price(req.server, found.getAsJsonObject("sku")) * num(line, "number")));
            items.add(item);
        }
        JsonObject data = new JsonObject();
        for (String k : new String[]{"type", "typestr", "recordstr", "notice_sn", "order_id", "ctime"}) {
            data.addProperty(k, str(record, k));
        }
        data.addProperty("totalPrice", money(value(req.server, record)));
        data.addProperty("is_pas", 0);
        data.add("items", items);
        return ShopServer.ok(data);
    }

    // ---- suppliers ----

    private static String sellerState(String status) {
        switch (status) {
            case "0":
                return "待确认";
            case "1":
                return "已绑定";
            default:
                return "已拒绝";
        }
    }

    private static Object sellerList(ShopServer.Req req, JsonObject user) {
        JsonArray rows = new JsonArray();
        for (JsonObject seller : mine(req.server, user, "tools_sellers")) {
            JsonObject agent = userOfAgent(req.server, str(seller, "seller_agent_id"));
            JsonObject row = new JsonObject();
            row.addProperty("id", str(seller, "id"));
            row.addProperty("seller_agent_id", str(seller, "seller_agent_id"));
            row.addProperty("shopname", nameOf(agent));
            row.addProperty("mobile", str(agent, "mobile"));
            row.addProperty("logo", str(agent, "headimgurl"));
            row.addProperty("status", str(seller, "status"));
            row.addProperty("status_str", sellerState(str(seller, "status")));
            row.addProperty("select", "0");
            rows.add(row);
        }
        return ShopServer.ok(rows);
    }

    /** Asks the agent of the mobile to supply this one; it waits for that agent's consent. */
    private static Object addSeller(ShopServer.Req req, JsonObject user) {
        String mobile = req.get("mobile");
        if (!MOBILE.matcher(mobile).matches()) {
            return ShopServer.fail("请输入正确的手机号");
        }
        JsonObject seller = AccountRoutes.userOfMobile(req.server, mobile);
        if (seller == null) {
            return ShopServer.fail("该手机号未注册");
        }
        if (seller == user) {
            return ShopServer.fail("不能添加自己为供货商");
        }
        if (byId(mine(req.server, user, "tools_sellers"), "seller_agent_id", agentId(seller)) != null) {
            return ShopServer.fail("该供货商已添加");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("id", req.server.nextId());
        entry.addProperty("agent_id", agentId(user));
        entry.addProperty("seller_agent_id", agentId(seller));
        entry.addProperty("status", "0");
        list(req.server, "tools_sellers").add(entry);
        return ShopServer.ok("添加成功", new JsonObject());
    }

    // ---- income ----

    private static JsonObject incomeOf(ShopServer s, JsonObject user) {
        JsonObject all = s.db.getAsJsonObject("tools_income");
        JsonObject income = all.getAsJsonObject(agentId(user));
        return income == null ? new JsonObject() : income;
    }

    private static Object income(ShopServer.Req req, JsonObject user) {
        JsonObject w = warehouse(req.server, user);
        JsonObject income = incomeOf(req.server, user);
        double warehouse = round(num(w, "warehouseCommsion") + num(w, "warehouseAccount"));
        double self = num(income, "self_income");
        JsonObject data = new JsonObject();
        data.addProperty("total", money(warehouse + self));
        data.addProperty("retail_income_month", money(num(income, "retail_income_month")));
        data.addProperty("wholesale_income_month", money(num(income, "wholesale_income_month")));
        data.addProperty("self_income", money(self));
        data.addProperty("show_self", str(income, "show_self").isEmpty() ? "0" : str(income, "show_self"));
        data.addProperty("bindBank", String.valueOf((int) num(w, "bindBank")));
        data.addProperty("warehouseAccount", money(warehouse));
        data.addProperty("selfAccount", money(self));
        data.add("realname_authentication", realname(w));
        return ShopServer.ok(data);
    }

    private static Object incomeSettleMoney(ShopServer.Req req, JsonObject user) {
        JsonObject w = warehouse(req.server, user);
        if (num(w, "bindBank") != 1) {
            return ShopServer.fail("请先绑定银行卡");
        }
        // what Warehouse/settleBank draws on for type warehouseAccount
        double warehouse = num(w, "warehouseAccount");
        double self = num(incomeOf(req.server, user), "self_income");
        JsonObject data = new JsonObject();
        data.addProperty("money", money(warehouse + self));
        data.addProperty("warehouseAccount", money(warehouse));
        data.addProperty("warehouseCommsion", money(num(w, "warehouseCommsion")));
        data.addProperty("selfAccount", money(self));
        data.add("bank", w.get("bank"));
        return ShopServer.ok(data);
    }
}
