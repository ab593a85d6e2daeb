// Stand-in for the site's app server, which can't be had here: a small game server on 127.0.0.1 that
// computes every answer of the app's endpoints from games.json beside this file, and serves its
// download files. Tests and the README's start run it in-process.
package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

public class GameServer implements HttpHandler {
    public static final int PAGE = 4, COMMENT_PAGE = 10, CHUNK = 8192;
    private final JSONObject data;
    private final HttpServer server;

    public GameServer() throws IOException {
        data = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/gameserver/games.json")),
                StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Byte i of every download file. */
    public static byte content(long i) {
        return (byte) (i % 251);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        String path = exchange.getRequestURI().getPath();
        JSONObject file = data.getJSONObject("files").getJSONObject(path.replace("/files/", ""));
        if (path.startsWith("/files/") && file != null) {
            sendFile(exchange, file.getLongValue("size"), file.getLongValue("delay"));
            return;
        }
        String body;
        try {
            synchronized (this) {
                body = answer(path, query);
            }
        } catch (RuntimeException e) {
            body = null;
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private void sendFile(HttpExchange exchange, long size, long delay) throws IOException {
        exchange.sendResponseHeaders(200, size);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[CHUNK];
            for (long at = 0; at < size; at += CHUNK) {
                int n = (int) Math.min(CHUNK, size - at);
                for (int i = 0; i < n; i++) chunk[i] = content(at + i);
                out.write(chunk, 0, n);
                Thread.sleep(delay);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private String answer(String path, Map<String, String> q) {
        String id = q.get("id");
        switch (path) {
            case "/appInterface/classlist":
                return json("type", data.get("classes"));
            case "/app_index_2/typeList":
                return page(games(q.get("type"), q.get("four_type"), "new".equals(q.get("order")) ? "newstime" : "hits"),
                        q.get("page"), PAGE);
            case "/app_index_2/getZx":
                return page(games(id, "", "newstime"), q.get("p"), PAGE);
            case "/app_index_2/getZw":
                return page(games(id, "zw", "newstime"), q.get("p"), PAGE);
            case "/app_index_2/getJp":
                return page(games(id, "jp", "newstime"), q.get("p"), PAGE);
            case "/app_index_2/getPh":
                return page(games(id, "", "hits"), q.get("p"), PAGE);
            case "/app_index_2/index":
                return page(games("", new String[]{"", "jp", "wy"}[Integer.parseInt(q.get("type")) - 1], "newstime"),
                        q.get("page"), PAGE);
            case "/app_index_2/paihang":
                return page(games("", "", new String[]{"week", "month", "hits"}[Integer.parseInt(q.get("type")) - 1]),
                        q.get("page"), PAGE);
            case "/app_index_2/index_image":
                return JSON.toJSONString(banners(false));
            case "/app_index_2/sjwy/":
                JSONObject web = new JSONObject();
                web.put("hot", games(id, "wy", "hits"));
                web.put("zuixin", games(id, "wy", "newstime"));
                web.put("wy_piclist", banners(true));
                return web.toJSONString();
            case "/app_index_2/getPinLun":
                List<JSONObject> comments = comments(id);
                JSONObject list = new JSONObject();
                list.put("pinglun_list", slice(comments, q.get("p"), COMMENT_PAGE));
                list.put("total", comments.size());
                return list.toJSONString();
            case "/app_index_2/gameinfo":
                return gameInfo(id);
            case "/app_index_2/hfsave":
                String text = q.get("retext");
                if (game(id) == null || text == null || text.trim().isEmpty()) return "false";
                JSONObject comment = new JSONObject();
                comment.put("gameid", id);
                comment.put("username", "游客");
                comment.put("saytext", text);
                comment.put("saytime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                data.getJSONArray("comments").add(comment);
                return "true";
            default:
                return null;
        }
    }

    private String gameInfo(String id) {
        JSONObject game = game(id);
        if (game == null) return null;
        JSONArray downloads = new JSONArray();
        for (Object o : game.getJSONArray("xiazai") == null ? new JSONArray() : game.getJSONArray("xiazai")) {
            JSONObject link = new JSONObject();
            link.put("name", ((JSONObject) o).getString("name"));
            link.put("url", url() + "/files/" + ((JSONObject) o).getString("file"));
            downloads.add(link);
        }
        JSONObject info = new JSONObject();
        info.put("info", game);
        info.put("otherxiazai", downloads);
        info.put("pinglun_count", comments(id).size());
        return info.toJSONString();
    }

    private JSONObject game(String id) {
        for (JSONObject game : games("", "", "hits")) {
            if (game.getString("id").equals(id)) return game;
        }
        return null;
    }

    /** The games in class (or with tag) cls that have tag, highest field first. */
    private List<JSONObject> games(String cls, String tag, final String field) {
        List<JSONObject> games = new ArrayList<>();
        for (Object o : data.getJSONArray("games")) {
            JSONObject game = (JSONObject) o;
            if (is(game, cls) && is(game, tag)) games.add(game);
        }
        games.sort(Comparator.comparingLong((JSONObject game) -> game.getLongValue(field)).reversed());
        return games;
    }

    private static boolean is(JSONObject game, String value) {
        return value == null || value.isEmpty() || "0".equals(value) || value.equals(game.getString("classid"))
                || (" " + game.getString("tags") + " ").contains(" " + value + " ");
    }

    private List<Object> banners(boolean web) {
        List<Object> banners = new ArrayList<>();
        for (Object o : data.getJSONArray("banners")) {
            if (web == "wy".equals(((JSONObject) o).getString("tags"))) banners.add(o);
        }
        return banners;
    }

    /** The game's comments, newest first. */
    private List<JSONObject> comments(String id) {
        List<JSONObject> comments = new ArrayList<>();
        for (Object o : data.getJSONArray("comments")) {
            if (((JSONObject) o).getString("gameid").equals(id)) comments.add((JSONObject) o);
        }
        Collections.reverse(comments);
        return comments;
    }

    private static <T> List<T> slice(List<T> list, String page, int size) {
        int from = Integer.parseInt(page) * size;
        return from >= list.size() ? new ArrayList<T>() : list.subList(from, Math.min(list.size(), from + size));
    }

    /** A page of a list; a page past the end is an empty body. */
    private static String page(List<?> list, String page, int size) {
        List<?> slice = slice(list, page, size);
        return slice.isEmpty() ? "" : JSON.toJSONString(slice);
    }

    private static String json(String key, Object value) {
        JSONObject json = new JSONObject();
        json.put(key, value);
        return json.toJSONString();
    }
}
