package lendingserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stands for the app's lending server, for runs and tests: plain Java on the JDK's HTTP server,
 * bound to 127.0.0.1, state in memory. This is its core: routes under /fyd/api/v1/, requests
 * (query, urlencoded and multipart forms), users and their JSESSIONID sessions, the JSON envelope
 * and the log. The area classes register the endpoints.
 */
public class LendingServer {
    private static final String PREFIX = "/fyd/api/v1/";

    /** An endpoint: gives the reply envelope (see ok and fail) for a request. */
    public interface Handler {
        JSONObject handle(Request req) throws Exception;
    }

    /** An endpoint that answers plain text instead of the envelope. */
    public interface TextHandler {
        String handle(Request req) throws Exception;
    }

    /** A file of a multipart request. */
    public static class Upload {
        public final String fileName;
        public final byte[] data;

        Upload(String fileName, byte[] data) {
            this.fileName = fileName;
            this.data = data;
        }
    }

    /** One request: its parameters from the query and the form body, its files and its user. */
    public static class Request {
        public final String method;
        public final String path;
        final Map<String, String> params = new HashMap<>();
        final Map<String, Upload> files = new HashMap<>();
        final List<String> setCookies = new ArrayList<>();
        String session;
        User user;

        Request(String method, String path) {
            this.method = method;
            this.path = path;
        }

        /** The parameter's value, "" when it is absent. */
        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        /** The uploaded file of that form field, or null. */
        public Upload file(String field) {
            return files.get(field);
        }

        /** The user of the request's session, or null. */
        public User user() {
            return user;
        }

        public void setCookie(String name, String value) {
            setCookies.add(name + "=" + value + "; Path=/");
        }
    }

    public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
    public final Map<String, User> users = new ConcurrentHashMap<>();
    private final Map<String, String> sessions = new ConcurrentHashMap<>();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, TextHandler> textRoutes = new ConcurrentHashMap<>();
    private final Map<String, byte[]> published = new ConcurrentHashMap<>();
    private int lastId = 10000;
    private HttpServer server;

    public final AccountApi account;
    public final TaskApi tasks;
    public final CardApi cards;
    public final BillApi bills;
    public final MessageApi messages;

    public LendingServer() {
        account = new AccountApi(this);
        tasks = new TaskApi(this);
        cards = new CardApi(this);
        bills = new BillApi(this);
        new RepayApi(this);
        messages = new MessageApi(this);
        // The page of the home tab's "吃喝玩乐" tile (WebActivity); its content isn't in the app.
        publish("/fyd/h5/play.html", "<html><head><meta charset=\"utf-8\"><title>吃喝玩乐</title></head><body><h1>吃喝玩乐</h1></body></html>".getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        System.out.println(new LendingServer().start(port));
    }

    /** Starts on 127.0.0.1 and the port (0: a free one); returns the bound port. */
    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Registers an endpoint under /fyd/api/v1/, e.g. "user/account/newLogin". */
    public void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    /** Registers an endpoint that needs a logged-in user: without one it answers -100. */
    public void routeUser(String path, Handler handler) {
        route(path, req -> req.user == null ? fail(-100, "请重新登录") : handler.handle(req));
    }

    /** Registers a plain-text endpoint under /fyd/api/v1/. */
    public void routeText(String path, TextHandler handler) {
        textRoutes.put(path, handler);
    }

    /** Serves the bytes at the path (e.g. "/fyd/upload/a.jpg") from now on; gives the path back. */
    public String publish(String path, byte[] data) {
        published.put(path, data);
        return path;
    }

    public JSONObject ok(Object content) throws JSONException {
        return new JSONObject().put("resultCode", 1).put("resultMsg", "成功")
                .put("content", content == null ? JSONObject.NULL : content);
    }

    public JSONObject fail(int code, String msg) throws JSONException {
        return new JSONObject().put("resultCode", code).put("resultMsg", msg);
    }

    public void log(String line) {
        log.add(line);
        System.out.println(line);
    }

    /** A new id, unique in this server, for users and whatever the areas create. */
    public synchronized String nextId() {
        return String.valueOf(++lastId);
    }

    public User userByPhone(String phone) {
        for (User user : users.values()) {
            if (user.phone.equals(phone)) {
                return user;
            }
        }
        return null;
    }

    /** Opens a session for the user: the reply sets its JSESSIONID cookie. */
    public void login(Request req, User user) {
        req.session = UUID.randomUUID().toString().replace("-", "").toUpperCase();
        sessions.put(req.session, user.id);
        req.user = user;
    }

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
        boolean api = path.startsWith(PREFIX);
        String route = api ? path.substring(PREFIX.length()) : path;
        Request req = new Request(ex.getRequestMethod(), route);
        byte[] file = published.get(path);
        TextHandler text = textRoutes.get(route);
        if (file != null || text != null) {
            String type = path.endsWith(".html") ? "text/html" : path.endsWith(".jpg") ? "image/jpeg"
                    : path.endsWith(".png") ? "image/png" : "text/plain";
            try {
                parseForm(req, ex.getRequestURI().getRawQuery());
                byte[] out = file != null ? file : text.handle(req).getBytes(StandardCharsets.UTF_8);
                log(req.method + " " + route);
                ex.getResponseHeaders().set("Content-Type", type + ";charset=UTF-8");
                ex.sendResponseHeaders(200, out.length);
                ex.getResponseBody().write(out);
            } catch (Exception e) {
                ex.sendResponseHeaders(500, -1);
            }
            ex.close();
            return;
        }
        int status = 200;
        JSONObject reply;
        try {
            log("URL " + ex.getRequestURI());
            parseForm(req, ex.getRequestURI().getRawQuery());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            byte[] body = ex.getRequestBody().readAllBytes();
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(req, new String(body, StandardCharsets.UTF_8));
            } else if (type.startsWith("multipart/form-data")) {
                String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0]
                        .replace("\"", "");
                parseMultipart(req, body, boundary);
            }
            findSession(req, ex.getRequestHeaders().get("Cookie"));
            Handler handler = api ? routes.get(req.path) : null;
            if (handler == null) {
                status = 404;
                reply = fail(0, "no such api: " + path);
            } else {
                reply = handler.handle(req);
            }
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            try {
                reply = fail(0, String.valueOf(e));
            } catch (JSONException e1) {
                throw new IOException(e1);
            }
        }
        log(req.method + " " + req.path + " -> " + reply.opt("resultCode"));
        if (req.session != null) {
            // Sent again with every answer of a session, as the app reads it off any answer.
            req.setCookie("JSESSIONID", req.session);
        }
        for (String cookie : req.setCookies) {
            ex.getResponseHeaders().add("Set-Cookie", cookie);
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private void findSession(Request req, List<String> cookieHeaders) {
        if (cookieHeaders == null) {
            return;
        }
        for (String header : cookieHeaders) {
            for (String cookie : header.split(";")) {
                String[] kv = cookie.trim().split("=", 2);
                boolean jsession = kv[0].equals("JSESSIONID") && kv.length == 2;
                String userId = jsession ? sessions.get(kv[1]) : null;
                if (userId != null) {
                    req.session = kv[1];
                    req.user = users.get(userId);
                }
            }
        }
    }

    private static void parseForm(Request req, String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            req.params.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Splits a multipart/form-data body into its fields (params) and files. */
    private static void parseMultipart(Request req, byte[] body, String boundary) {
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        // A CRLF in front lets the first boundary be found like the others.
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0) {
            int partStart = start + delimiter.length + 2;
            int next = indexOf(data, delimiter, partStart);
            int head = indexOf(data, headEnd, partStart);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(data, partStart, head - partStart, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, head + headEnd.length, next);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName != null) {
                req.files.put(name, new Upload(fileName, content));
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            start = next;
        }
    }

    private static String attribute(String headers, String key) {
        int at = headers.indexOf(" " + key + "=\"");
        if (at < 0) {
            at = headers.indexOf(";" + key + "=\"");
        }
        if (at < 0) {
            return null;
        }
        int from = at + key.length() + 3;
        return headers.substring(from, headers.indexOf('"', from));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** The server's address as the app reaches it, e.g. for the URLs of published files. */
    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }
}
