// Stand-in for the GRAS challan portal's server: one HTTP call as its PHP pages see it (the
// path, the merged query and form-encoded body parameters) and the reply written back.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class Call {
    final HttpExchange exchange;
    final String host;
    final String path;
    final String query;
    final Map<String, String> params = new LinkedHashMap<>();

    Call(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        String h = exchange.getRequestHeaders().getFirst("Host");
        this.host = h == null ? "" : h.replaceFirst(":\\d+$", "");
        this.path = exchange.getRequestURI().getPath();
        this.query = exchange.getRequestURI().getRawQuery();
        parse(query);
        parse(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private void parse(String form) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(key), decode(value));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    /** The parameter's value, trimmed; "" when absent. */
    String get(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    void json(Object value) throws IOException {
        send(200, "application/json; charset=UTF-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    void text(String text) throws IOException {
        send(200, "text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    void html(String title, String body) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\""
                + " content=\"width=device-width\"><title>" + esc(title) + "</title></head><body"
                + " style=\"font-family:sans-serif\"><h3>" + esc(title) + "</h3>" + body + "</body></html>";
        send(200, "text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** HTML-escapes a value for the pages. */
    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
