/*
 * Stand-in for the channel's web API, http://api-host.example/app/api, which cannot be had here.
 * It answers the three requests of the app's sync (Update_data), computed from its tables, which
 * it reads from stubs/api-data.json (each table a JSON array of rows):
 *   ?ac=sectionsWithNewData&T=N&...  {"T": count of the rows of T with id > N, ...}
 *   ?ac=items&section=T&perPage=P&page=K&id=N  page K of the rows of T with id > N
 *   ?updated=X&section=T&perPage=P&page=K  page K of the rows of T named by the sync rows with
 *                                          id > X and action 1 (page 0 counts as page 1)
 * A page carries the headers nextPage (0 on the last), total, pages, currItem (rows delivered up
 * to this page) and perPage. Rows of sync name their table under "table".
 * It listens on 127.0.0.1:80; the hosts line of the README sends api-host.example there.
 */
package channelapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ChannelApiStub {

    /** The tables by name, each a JSON array of rows; lock it to change them while serving. */
    public final JSONObject tables;
    /** How many requests it has answered. */
    public final AtomicInteger requests = new AtomicInteger();
    private final HttpServer server;

    public ChannelApiStub(String dataFile) throws IOException, JSONException {
        tables = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
        server.createContext("/app/api", this::answer);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        int status = 200;
        String body;
        try {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            String section = query.get("section");
            synchronized (tables) {
                if ("sectionsWithNewData".equals(query.get("ac"))) {
                    JSONObject counts = new JSONObject();
                    for (String name : query.keySet()) {
                        if (tables.has(name)) {
                            counts.put(name, rows(name, Long.parseLong(query.get(name)), null).size());
                        }
                    }
                    body = counts.toString();
                } else if ("items".equals(query.get("ac"))) {
                    body = page(exchange, rows(section, Long.parseLong(query.get("id")), null), query);
                } else if (query.containsKey("updated")) {
                    body = page(exchange, rows(section, 0, updated(section, Long.parseLong(query.get("updated")))), query);
                } else {
                    status = 404;
                    body = "{\"error\":\"unknown request\"}";
                }
            }
        } catch (Exception e) {
            status = 400;
            body = JSONObject.quote("" + e);
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new HashMap<>();
        for (String pair : (raw == null ? "" : raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    /** The rows of a table with id greater than afterId, and, when ids is given, an id in it. */
    private List<JSONObject> rows(String table, long afterId, List<Long> ids) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        JSONArray all = tables.getJSONArray(table);
        for (int i = 0; i < all.length(); i++) {
            JSONObject row = all.getJSONObject(i);
            long id = row.getLong("id");
            if (id > afterId && (ids == null || ids.contains(id))) {
                found.add(row);
            }
        }
        found.sort((a, b) -> Long.compare(a.optLong("id"), b.optLong("id")));
        return found;
    }

    /** The row ids of a table that sync rows after syncId mark as changed (action 1). */
    private List<Long> updated(String table, long syncId) throws JSONException {
        List<Long> ids = new ArrayList<>();
        for (JSONObject sync : rows("sync", syncId, null)) {
            if (sync.getString("table").equals(table) && sync.getString("action").equals("1")) {
                ids.add(sync.getLong("row_id"));
            }
        }
        return ids;
    }

    private static String page(HttpExchange exchange, List<JSONObject> rows, Map<String, String> query) {
        int perPage = Integer.parseInt(query.get("perPage"));
        int page = Math.max(1, Integer.parseInt(query.get("page")));
        int total = rows.size();
        int pages = (total + perPage - 1) / perPage;
        int from = Math.min((page - 1) * perPage, total);
        int to = Math.min(from + perPage, total);
        exchange.getResponseHeaders().set("nextPage", "" + (page < pages ? page + 1 : 0));
        exchange.getResponseHeaders().set("total", "" + total);
        exchange.getResponseHeaders().set("pages", "" + pages);
        exchange.getResponseHeaders().set("currItem", "" + to);
        exchange.getResponseHeaders().set("perPage", "" + perPage);
        return new JSONArray(rows.subList(from, to)).toString();
    }
}
