/*
 * Each request goes through handle, which splits the path, picks an answer by the path's first
 * segment and builds it from the parsed data file; a RuntimeException thrown while answering, such
 * as a bad number in the path, becomes a 500 whose body is the exception's text.
 */
package cn.ixmeren.fuli.stub;

// Stand-in for the remote sites the app reads (the gank API, the dbmeinv and meizitu pages, fir's
// latest build, the online parameters and all their images), which this machine cannot reach. One
// HTTP server (the JDK's) on 127.0.0.1 at a free port; every answer is computed from the request and
// the small data file sites.json (stubs/resources). Point the app at it with
// System.setProperty("fuli.endpoint", server.url()) before the app makes its services.

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class SiteServer {

    private static final String GANK_CATEGORY = "福利";

    private final JsonObject mData;
    private HttpServer mServer;

    public SiteServer() {
        mData = new JsonParser().parse(new InputStreamReader(
                SiteServer.class.getResourceAsStream("/sites.json"), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    public SiteServer start() throws IOException {
        mServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
        return this;
    }

    /**
     * The base URL, "http://127.0.0.1:PORT/", for the "fuli.endpoint" setting.
     */
    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        String host = "http://" + ex.getRequestHeaders().getFirst("Host");
        // "/a/b" splits into "", "a", "b"
        String[] p = ex.getRequestURI().getPath().split("/");
        Map<String, String> q = query(ex.getRequestURI().getQuery());
        String first = p.length > 1 ? p[1] : "";
        try {
            if (first.equals("api") && p.length == 6 && p[2].equals("data")) {
                // Only GANK_CATEGORY has entries here, and any other category gives an empty list,
                // while the gank API serves several categories.
                List<JsonObject> items = p[3].equals(GANK_CATEGORY) ? items("gank") : Collections.emptyList();
                JsonArray results = new JsonArray();
                for (JsonObject item : page(items, Integer.parseInt(p[5]), Integer.parseInt(p[4]))) {
                    results.add(gankEntry(host, item));
                }
                sendJson(ex, 200, gankResult(results));
            } else if (first.equals("api") && p.length == 6 && p[2].equals("day")) {
                // Entry i is dated i days before today.
                LocalDate day = LocalDate.of(Integer.parseInt(p[3]), Integer.parseInt(p[4]), Integer.parseInt(p[5]));
                long i = ChronoUnit.DAYS.between(day, LocalDate.now());
                List<JsonObject> items = items("gank");
                JsonObject results = new JsonObject();
                JsonArray category = new JsonArray();
                if (i >= 0 && i < items.size()) {
                    JsonArray entries = new JsonArray();
                    entries.add(gankEntry(host, items.get((int) i)));
                    results.add(GANK_CATEGORY, entries);
                    category.add(GANK_CATEGORY);
                }
                JsonObject answer = gankResult(results);
                answer.add("category", category);
                sendJson(ex, 200, answer);
            } else if (first.equals("dbgroup") && p.length == 3 && (p[2].equals("show.htm") || p[2].equals("rank.htm"))) {
                List<JsonObject> items = items("dbmeinv");
                if (p[2].equals("rank.htm")) {
                    items.sort((a, b) -> b.get("likes").getAsInt() - a.get("likes").getAsInt());
                } else {
                    // cid 0 is every category
                    items = filter(items, "cid", q.get("cid").equals("0") ? null : q.get("cid"));
                }
                StringBuilder html = new StringBuilder("<html><body>\n");
                for (JsonObject item : page(items, Integer.parseInt(q.get("pager_offset")), pageSize())) {
                    html.append("<div class=\"img_single\"><a href=\"").append(host).append("/dbgroup/").append(id(item))
                            .append("\">").append(img(host, "dbmeinv", item, id(item), title(item))).append("</a></div>\n");
                }
                sendHtml(ex, html.append("</body></html>"));
            } else if (first.equals("mm") && p.length >= 4 && p[2].equals("group")) {
                meizituGroup(ex, host, p[3], p.length > 4 ? Integer.parseInt(p[4]) : 1);
            } else if (first.equals("mm")) {
                // /mm, /mm/{cid}, /mm/page/{page}, /mm/{cid}/page/{page}
                String cid = p.length == 3 || p.length == 5 ? p[2] : null;
                int page = p.length >= 4 ? Integer.parseInt(p[p.length - 1]) : 1;
                StringBuilder html = new StringBuilder("<html><body>\n<ul class=\"groups\">\n");
                for (JsonObject item : page(filter(items("meizitu"), "cid", cid), page, pageSize())) {
                    html.append("<li class=\"group\"><a href=\"").append(host).append("/mm/group/").append(id(item))
                            .append("\">").append(img(host, "meizitu", item, id(item), title(item))).append("</a></li>\n");
                }
                sendHtml(ex, html.append("</ul>\n</body></html>"));
            } else if (first.equals("apps") && p.length == 4 && p[2].equals("latest")) {
                // Any non-empty token passes, and the token is not checked against an account as
                // fir's service does.
                if (q.get("api_token") == null || q.get("api_token").isEmpty()) {
                    sendJson(ex, 401, message("api_token is required"));
                } else {
                    sendJson(ex, 200, withDownloadUrls(host, p[3], mData.getAsJsonObject("fir")));
                }
            } else if (first.equals("onlineconfig")) {
                // Each parameter is a string; an object in the data file is sent as its JSON text.
                JsonObject params = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : mData.getAsJsonObject("online").entrySet()) {
                    JsonElement value = entry.getValue();
                    params.addProperty(entry.getKey(), value.isJsonObject()
                            ? withDownloadUrls(host, "cn.ixmeren.fuli", value.getAsJsonObject()).toString() : value.getAsString());
                }
                sendJson(ex, 200, params);
            } else if (first.equals("img") && p.length == 4 && p[3].endsWith(".png")) {
                // /img/{site}/{id}.png, or {id}_{index}.png for a page of a meizitu group
                String name = p[3].substring(0, p[3].length() - 4);
                JsonObject item = find(p[2], name.split("_")[0]);
                if (item == null) {
                    send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    // Each image is a generated PNG of one flat colour, sized from the data file,
                    // where the sites serve photographs; the colour is the low 24 bits of the
                    // name's hashCode, so the same name gives the same picture on every request.
                    send(ex, 200, "image/png", png(item.get("w").getAsInt(), item.get("h").getAsInt(), name.hashCode() & 0xffffff));
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /**
     * Page index of a meizitu group: its picture, and a pager linking all its pages. Past the
     * group's pages there is no such page.
     */
    private void meizituGroup(HttpExchange ex, String host, String id, int index) throws IOException {
        JsonObject item = find("meizitu", id);
        int count = item == null ? 0 : item.get("n").getAsInt();
        if (item == null || index < 1 || (index > count && index > 1)) {
            send(ex, 404, "text/plain", "no such page".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StringBuilder html = new StringBuilder("<html><body>\n");
        if (index <= count) {
            html.append("<div class=\"picture\">").append(img(host, "meizitu", item, id + "_" + index,
                    title(item) + " " + index + "/" + count)).append("</div>\n");
        }
        html.append("<div class=\"pager\">");
        for (int i = 1; i <= count; i++) {
            html.append("<a href=\"").append(host).append("/mm/group/").append(id).append('/').append(i).append("\">")
                    .append(i).append("</a>");
        }
        sendHtml(ex, html.append("</div>\n</body></html>"));
    }

    private JsonObject gankEntry(String host, JsonObject item) {
        JsonObject entry = new JsonObject();
        entry.addProperty("_id", id(item));
        entry.addProperty("desc", item.get("desc").getAsString());
        // The date is computed from today, so every entry's date moves forward one day each day,
        // unlike the fixed dates the gank API keeps.
        entry.addProperty("publishedAt", LocalDate.now().minusDays(items("gank").indexOf(item)) + "T12:00:00.000Z");
        entry.addProperty("type", GANK_CATEGORY);
        entry.addProperty("url", host + "/img/gank/" + id(item) + ".png");
        return entry;
    }

    private static JsonObject gankResult(JsonElement results) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", false);
        answer.add("results", results);
        return answer;
    }

    /**
     * A copy of the build with its page and package addresses on this server.
     */
    private static JsonObject withDownloadUrls(String host, String pkg, JsonObject build) {
        JsonObject answer = new JsonParser().parse(build.toString()).getAsJsonObject();
        answer.addProperty("update_url", host + "/fir/" + pkg);
        answer.addProperty("direct_install_url", host + "/fir/" + pkg + "/download");
        return answer;
    }

    private static JsonObject message(String text) {
        JsonObject answer = new JsonObject();
        answer.addProperty("message", text);
        return answer;
    }

    private static String img(String host, String site, JsonObject item, String name, String alt) {
        return "<img src=\"" + host + "/img/" + site + "/" + name + ".png\" alt=\"" + alt
                + "\" width=\"" + item.get("w").getAsInt() + "\" height=\"" + item.get("h").getAsInt() + "\">";
    }

    private List<JsonObject> items(String site) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonElement element : mData.getAsJsonArray(site)) {
            items.add(element.getAsJsonObject());
        }
        return items;
    }

    private JsonObject find(String site, String id) {
        List<JsonObject> found = mData.has(site) && mData.get(site).isJsonArray()
                ? filter(items(site), "id", id) : Collections.emptyList();
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * The items whose key has the value's text; all of them when value is null or empty.
     */
    private static List<JsonObject> filter(List<JsonObject> items, String key, String value) {
        if (value == null || value.isEmpty()) {
            return items;
        }
        List<JsonObject> result = new ArrayList<>();
        for (JsonObject item : items) {
            if (item.get(key).getAsString().equals(value)) {
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Page counts from 1; a page before the first or past the data is empty.
     */
    private static List<JsonObject> page(List<JsonObject> items, int page, int size) {
        int from = (page - 1) * size;
        if (page < 1 || from >= items.size()) {
            return Collections.emptyList();
        }
        return items.subList(from, Math.min(items.size(), from + size));
    }

    private int pageSize() {
        return mData.get("pageSize").getAsInt();
    }

    private static String id(JsonObject item) {
        return item.get("id").getAsString();
    }

    private static String title(JsonObject item) {
        return item.get("title").getAsString();
    }

    private static Map<String, String> query(String query) {
        Map<String, String> map = new HashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                map.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : pair.substring(eq + 1));
            }
        }
        return map;
    }

    private static void sendJson(HttpExchange ex, int code, JsonElement json) throws IOException {
        send(ex, code, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendHtml(HttpExchange ex, CharSequence html) throws IOException {
        send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    /**
     * A PNG of one colour (0xRRGGBB): 8-bit RGB rows, each with filter byte 0.
     */
    private static byte[] png(int width, int height, int rgb) throws IOException {
        byte[] row = new byte[1 + width * 3];
        for (int x = 0; x < width; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream zip = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                zip.write(row);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes(StandardCharsets.US_ASCII));
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(type.getBytes(StandardCharsets.US_ASCII));
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
