/*
 * Stand-in for the shop's back end (goods, carts, orders, payments, stores, warehouses, courses),
 * which can't be had here. A small HTTP server on 127.0.0.1 that answers the relative paths the
 * app sends, in the envelope the app parses: {status, msg, data}, status 1 for success. Data comes
 * from the seed/*.json files beside this file and is kept in memory, so what the app sends shows on the next
 * read. Payments are billing: every payment query answers unpaid.
 *
 * Run: java -cp <classes> server.ShopServer PORT
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ShopServer {

    /** Answers one path: a reply (sent as JSON) or the bytes of a PNG picture. */
    public interface Route {
        Object handle(Req req);
    }

    private final HttpServer http;
    private static final int PAGE_SIZE = 10;

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    /** The uploaded pictures by their path (uploads/...), as they were sent. */
    final Map<String, byte[]> uploads = new HashMap<>();
    private final java.util.Random random = new java.util.Random();
    private int lastId = 10000;
    /** The seed data, changed in place as the app writes. */
    public final JsonObject db;

    public ShopServer(int port) throws IOException {
        db = new JsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        AccountRoutes.register(this);
        HomeRoutes.register(this);
        OrderRoutes.register(this);
        MineRoutes.register(this);
        ImRoutes.register(this);
        StoreRoutes.register(this);
        ExamineRoutes.register(this);
        ToolsRoutes.register(this);
        AfterSaleRoutes.register(this);
        LiveRoutes.register(this);
    }

    public static ShopServer start(int port) throws IOException {
        ShopServer server = new ShopServer(port);
        server.http.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        ShopServer server = start(port);
        System.out.println("shop server on http://127.0.0.1:" + server.port() + "/api.php/");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** Registers a path, matched without case and without a trailing slash. */
    public void route(String path, Route route) {
        if (routes.putIfAbsent(key(path), route) != null) {
            System.err.println("WARNING: path registered twice, the first one answers: " + path);
        }
    }

    /** Adds the top-level entries of seed/NAME.json beside this class to the data. */
    public void seed(String name) {
        try (InputStream in = ShopServer.class.getResourceAsStream("seed/" + name + ".json")) {
            if (in == null) {
                throw new IllegalStateException("server/seed/" + name + ".json not on the class path");
            }
            JsonObject part = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, JsonElement> entry : part.entrySet()) {
                db.add(entry.getKey(), served(entry.getValue()));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seed with each picture address (.png, .jpg, .gif) pointed at this server's uploads/; pages stay. */
    private JsonElement served(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray out = new JsonArray();
            for (JsonElement item : e.getAsJsonArray()) {
                out.add(served(item));
            }
            return out;
        }
        if (e.isJsonObject()) {
            JsonObject out = new JsonObject();
            for (Map.Entry<String, JsonElement> entry : e.getAsJsonObject().entrySet()) {
                out.add(entry.getKey(), served(entry.getValue()));
            }
            return out;
        }
        if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()
                && e.getAsString().matches("(?i)https?://[^/]+/.+\\.(png|jpe?g|gif)")) {
            String path = e.getAsString().replaceFirst("https?://[^/]+/", "");
            return new JsonPrimitive(url("uploads/" + path));
        }
        return e;
    }

    /** A path as it is matched: trimmed, without leading or trailing slashes, in lower case. */
    static String key(String path) {
        String p = path.trim();
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p.toLowerCase(Locale.ROOT);
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int api = path.indexOf("api.php/");
        if (api >= 0) {
            path = path.substring(api + "api.php/".length());
        }
        Route route = routes.get(key(path));
        byte[] body;
        int code;
        String type = "application/json; charset=utf-8";
        if (route == null && key(path).startsWith("uploads/")) {
            code = 200;
            body = uploads.containsKey(key(path)) ? uploads.get(key(path)) : placeholderPng();
            type = "image/png";
        } else if (route == null) {
            code = 404;
            body = ("no such path: " + path).getBytes(StandardCharsets.UTF_8);
        } else {
            Req req = new Req(this, exchange);
            Object reply;
            synchronized (this) {
                reply = route.handle(req);
            }
            code = 200;
            if (reply instanceof byte[]) {
                body = (byte[]) reply;
                type = "image/png";
            } else {
                body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
            }
        }
        exchange.getResponseHeaders().add("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** A plain grey square, the picture of a seed path that no upload stands behind. */
    private static byte[] placeholderPng() {
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(120, 120, java.awt.image.BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(java.awt.Color.LIGHT_GRAY);
        g.fillRect(0, 0, 120, 120);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            javax.imageio.ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** Page p (from 1) of the list, 10 a page: {list, pageinfo: {page, total}}, total counting pages. */
    public static JsonObject page(JsonArray all, Req req) {
        int p = 1;
        try {
            p = Math.max(1, Integer.parseInt(req.get("p")));
        } catch (NumberFormatException ignored) {
            // no page asked: the first
        }
        JsonArray list = new JsonArray();
        for (int i = (p - 1) * PAGE_SIZE; i < Math.min(all.size(), p * PAGE_SIZE); i++) {
            list.add(all.get(i));
        }
        JsonObject pageinfo = new JsonObject();
        pageinfo.addProperty("page", p);
        pageinfo.addProperty("total", Math.max(1, (all.size() + PAGE_SIZE - 1) / PAGE_SIZE));
        JsonObject data = new JsonObject();
        data.add("list", list);
        data.add("pageinfo", pageinfo);
        return data;
    }

    /** A new id for something the app creates. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** Makes an SMS code for the mobile and prints it, as the SMS gateway would send it. */
    public String sendSms(String mobile) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        smsCodes.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return code;
    }

    /** True when the code is the last one sent to the mobile. */
    public boolean checkSms(String mobile, String code) {
        return !code.isEmpty() && code.equals(smsCodes.get(mobile));
    }

    /** A route that needs the logged-in agent. */
    public interface UserRoute {
        Object handle(Req req, JsonObject user);
    }

    /** The route for the logged-in agent; a guest gets status 0. */
    public static Route user(UserRoute route) {
        return req -> {
            JsonObject user = req.user();
            if (user == null) {
                return fail("请先登录");
            }
            return route.handle(req, user);
        };
    }

    /** A field of a stored object as text, "" when the object or the field is missing or null. */
    public static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** A field of a stored object as a number, 0 when it is missing or no number. */
    public static double num(JsonObject o, String key) {
        try {
            return Double.parseDouble(str(o, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An amount as the app shows it, two decimals. */
    public static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    /** The time now, as the records keep it. */
    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    public static String agentId(JsonObject user) {
        return str(user, "agent_id");
    }

    /** The entry of the list whose field is the value, or null (also for an empty value). */
    public static JsonObject find(JsonArray entries, String key, String value) {
        if (entries == null || value.isEmpty()) {
            return null;
        }
        for (JsonElement e : entries) {
            if (e.isJsonObject() && value.equals(str(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The entries, the last added first. */
    public static JsonArray newestFirst(List<JsonObject> entries) {
        JsonArray out = new JsonArray();
        for (int i = entries.size() - 1; i >= 0; i--) {
            out.add(entries.get(i));
        }
        return out;
    }

    /** The user of the agent, or null. */
    public static JsonObject userOfAgent(ShopServer s, String agentId) {
        return find(s.db.getAsJsonArray("users"), "agent_id", agentId);
    }

    /** The name the agent goes by: the real name, else the shop name. */
    public static String nameOf(JsonObject user) {
        JsonObject info = user == null ? null : user.getAsJsonObject("info");
        String name = str(info, "name");
        return name.isEmpty() ? str(info, "agent_name") : name;
    }

    /** The name of the agent level of the id, "" for none. */
    public static String levelName(ShopServer server, String id) {
        JsonObject level = find(server.db.getAsJsonArray("agent_levels"), "id", id);
        return level == null ? "" : str(level, "levelname");
    }

    /** The address of an uploaded picture (a stored path) on this server; full addresses stay. */
    public static String imageUrl(Req req, String path) {
        if (path.isEmpty() || path.startsWith("http")) {
            return path;
        }
        return req.server.url(path);
    }

    /** The address of a path on this server. */
    String url(String path) {
        return "http://127.0.0.1:" + port() + "/" + path;
    }

    /** Pictures in the app's ImgPath shape. */
    public static JsonArray imgs(Req req, JsonArray paths) {
        JsonArray out = new JsonArray();
        if (paths != null) {
            for (JsonElement p : paths) {
                String url = imageUrl(req, p.getAsString());
                JsonObject img = new JsonObject();
                img.addProperty("url", url);
                img.addProperty("fix480_url", url);
                img.addProperty("wex480_url", url);
                img.addProperty("width", 300);
                out.add(img);
            }
        }
        return out;
    }

    /** The uploaded picture paths sent as name[0], name[1], ... */
    public static JsonArray pics(Req req, String name) {
        JsonArray paths = new JsonArray();
        for (int i = 0; !req.get(name + "[" + i + "]").isEmpty(); i++) {
            paths.add(req.get(name + "[" + i + "]"));
        }
        return paths;
    }

    /** A message of a service thread: the agent's (admin_id 0) or a reply. */
    public static JsonObject message(Req req, String adminId, String text, JsonArray pics) {
        JsonObject m = new JsonObject();
        m.addProperty("id", req.server.nextId());
        m.addProperty("admin_id", adminId);
        m.addProperty("description", text);
        m.addProperty("ctime", now());
        m.add("pics", pics);
        return m;
    }

    /** A message of the thread as the app lists it; staff names the replies. */
    public static JsonObject threadRow(Req req, JsonObject user, JsonObject thread, JsonObject m, String staff) {
        boolean mine = "0".equals(str(m, "admin_id"));
        JsonObject row = new JsonObject();
        row.addProperty("id", str(m, "id"));
        row.addProperty("arbitrary_id", str(thread, "id"));
        row.addProperty("description", str(m, "description"));
        row.addProperty("agent_id", agentId(user));
        row.addProperty("ctime", str(m, "ctime"));
        row.addProperty("admin_id", str(m, "admin_id"));
        row.addProperty("nickname", mine ? nameOf(user) : staff);
        row.addProperty("headimgurl", mine ? str(user, "headimgurl") : "");
        JsonArray pics = m.getAsJsonArray("pics");
        row.addProperty("imgnum", String.valueOf(pics == null ? 0 : pics.size()));
        row.add("imgs", imgs(req, pics));
        return row;
    }

    /**
     * Adds the order the payment app takes (orderStr): the Alipay order string or the WeChat
     * request. Nothing here pays it.
     */
    public static void addPayOrder(JsonObject reply, String noticeSn, String money, boolean alipay) {
        if (alipay) {
            reply.addProperty("orderStr", "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8"
                    + "&biz_content=%7B%22out_trade_no%22%3A%22" + noticeSn + "%22%2C%22total_amount%22%3A%22"
                    + money + "%22%7D&sign_type=RSA2&sign=stand-in");
        } else {
            JsonObject orderStr = new JsonObject();
            orderStr.addProperty("appid", "wx0000000000000000");
            orderStr.addProperty("partnerid", "1900000000");
            orderStr.addProperty("prepayid", "wx-prepay-" + noticeSn);
            orderStr.addProperty("noncestr", "stand-in");
            orderStr.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            orderStr.addProperty("package", "Sign=WXPay");
            orderStr.addProperty("sign", "stand-in");
            reply.add("orderStr", orderStr);
        }
    }

    /** {status: 1, msg, data}. */
    public static JsonObject ok(String msg, Object data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 1);
        reply.addProperty("msg", msg);
        reply.add("data", data instanceof JsonElement ? (JsonElement) data : new Gson().toJsonTree(data));
        return reply;
    }

    public static JsonObject ok(Object data) {
        return ok("", data);
    }

    /** {status: 0, msg}. */
    public static JsonObject fail(String msg) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", 0);
        reply.addProperty("msg", msg);
        return reply;
    }

    /** One request: its form fields (or query), uploaded file names and the login token. */
    public static class Req {
        public final ShopServer server;
        public final String method;
        public final Map<String, String> form = new LinkedHashMap<>();
        public final Map<String, String> files = new LinkedHashMap<>();
        /** The bytes of each uploaded file, by field name. */
        public final Map<String, byte[]> fileBytes = new LinkedHashMap<>();
        public final String token;

        Req(ShopServer server, HttpExchange exchange) throws IOException {
            this.server = server;
            method = exchange.getRequestMethod();
            token = exchange.getRequestHeaders().getFirst("access-token");
            String query = exchange.getRequestURI().getRawQuery();
            if (query != null) {
                parseForm(query);
            }
            byte[] body = readAll(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                Multipart.parse(body, type, form, files, fileBytes);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String encoded) throws IOException {
            for (String pair : encoded.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                form.put(name, value);
            }
        }

        public String get(String name) {
            String value = form.get(name);
            return value == null ? "" : value.trim();
        }

        /** The logged-in user of the token, or null for a guest. */
        public JsonObject user() {
            return AccountRoutes.userOfToken(server, token);
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
