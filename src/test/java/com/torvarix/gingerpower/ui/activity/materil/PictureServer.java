package com.torvarix.gingerpower.ui.activity.materil;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import server.ShopServer;

/**
 * The picture host of the materials (the shop server answers only its API): serves a small PNG for
 * every path on 127.0.0.1 and keeps the addresses asked for (path and query).
 */
final class PictureServer {

    private final HttpServer http;
    private final List<String> asked = new CopyOnWriteArrayList<>();

    PictureServer() throws IOException {
        byte[] png = pngBytes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().toString());
            exchange.getResponseHeaders().add("Content-Type", "image/png");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(png);
            }
        });
        http.start();
    }

    /** The bytes of a small PNG picture. */
    private static byte[] pngBytes() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    String url(String path) {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/" + path;
    }

    /** Moves the pictures of the server's materials onto this host, under the same paths. */
    void host(ShopServer server) {
        for (JsonElement e : server.db.getAsJsonArray("materials")) {
            JsonObject material = e.getAsJsonObject();
            JsonArray pics = new JsonArray();
            for (JsonElement path : material.getAsJsonArray("pics")) {
                pics.add(url(path.getAsString()));
            }
            material.add("pics", pics);
        }
    }

    List<String> asked() {
        return Collections.unmodifiableList(asked);
    }

    void stop() {
        http.stop(0);
    }
}
