// Stand-in for the app's cloud servers, which cannot be had here, written from the app's web clients
// and their callers: one in-memory HTTP server on 127.0.0.1 that every client's base URL points at
// (accounts, e-mail, Facebook sign-in, lamps, groups, scenes, support chat, stats, Spotify look-ups).
// It keeps what it is sent and answers from it; the parts live in CloudAccounts, CloudLamps and
// CloudSpotify, the plain records (metrics, logs, orders, ratings, device tracking, push ids,
// customers) here.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.Executors;

public final class StandInCloud implements Closeable {
    interface Route {
        Object answer(Call call);
    }

    private static final Gson GSON = new Gson();
    private final HttpServer server;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, List<Map<String, String>>> records = new HashMap<>();
    final CloudAccounts accounts = new CloudAccounts();
    final CloudLamps lamps = new CloudLamps(accounts);
    final CloudSpotify spotify = new CloudSpotify(this::baseUrl);

    private static StandInCloud shared;

    /** The one cloud of this JVM, started on first use. */
    public static synchronized StandInCloud shared() throws IOException {
        if (shared == null) shared = new StandInCloud();
        return shared;
    }

    private StandInCloud() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        accounts.addRoutes(routes);
        lamps.addRoutes(routes);
        spotify.addRoutes(routes);
        JsonObject success = obj("success", true);
        record("GET /465", success);
        record("GET /507", success);
        record("GET /store.order.id.php", success);
        record("POST /bulb_feedback", success);
        record("GET /track.app.devices", success);
        record("GET /trackBulbLog", success);
        record("POST /api/smartbulb/addAmazonCustomer.php", obj("error", 0));
        record("POST /storeDevicePushId", obj("ok", true));
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in cloud");
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }

    /** http://127.0.0.1:port, without a trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void record(String route, JsonObject reply) {
        routes.put(route, call -> {
            records.computeIfAbsent(call.path, p -> new ArrayList<>()).add(call.params);
            return reply;
        });
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Call call = new Call(ex);
            synchronized (this) {
                Route route = routes.get(call.method + " " + call.path);
                Object answer = route != null ? route.answer(call)
                        : call.path.startsWith("/v1/") ? spotify.webApi(call)
                        : new Reply(404, obj("ok", false, "error", "not found"));
                reply = answer instanceof Reply ? (Reply) answer : new Reply(200, (JsonElement) answer);
            }
        } catch (RuntimeException e) {
            reply = new Reply(500, obj("ok", false, "error", String.valueOf(e)));
        }
        byte[] body = reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** One request: method, path, query and form fields, JSON body, token headers. */
    static final class Call {
        final String method, path, body, token, bearer;
        final Map<String, String> params = new LinkedHashMap<>();

        Call(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            path = ex.getRequestURI().getPath();
            token = ex.getRequestHeaders().getFirst("token");
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            bearer = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = ex.getRequestBody()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
            }
            body = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            parse(ex.getRequestURI().getRawQuery());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) parse(body);
        }

        private void parse(String encoded) throws UnsupportedEncodingException {
            if (encoded == null || encoded.isEmpty()) return;
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                params.put(URLDecoder.decode(name, "UTF-8"), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        String param(String name) {
            return params.get(name);
        }

        JsonElement json() {
            return new JsonParser().parse(body);
        }
    }

    static final class Reply {
        final int status;
        final String type, body;

        Reply(int status, JsonElement json) {
            this(status, "application/json; charset=utf-8", json.toString());
        }

        Reply(int status, String type, String body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    /** Dates as the clients' Gson reads them (yyyy-MM-dd'T'HH:mm:ssz). */
    static String date(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(date);
    }

    /** Date and time as the scenes' Gson writes them (yyyy-MM-dd HH:mm:ss). */
    static String dateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    // ---- for tests ----

    /** Query and form fields of each call to path, in order (e.g. "/465" metrics, "/trackBulbLog"). */
    public synchronized List<Map<String, String>> requests(String path) {
        return new ArrayList<>(records.getOrDefault(path, new ArrayList<>()));
    }

    /** Creates an account, as sign-up and (if confirmed) the mail's link would. */
    public synchronized void addAccount(String email, String password, String name, boolean confirmed) {
        accounts.create(email, password, name).confirmed = confirmed;
    }

    /** A new session token for the account, as a sign-in gives. */
    public synchronized String newToken(String email) {
        return accounts.newToken(accounts.get(email));
    }

    /** The link the confirmation mail would carry (GET marks the e-mail confirmed). */
    public synchronized String confirmationLink(String email) {
        return baseUrl() + "/email/confirm?code=" + accounts.get(email).confirmCode;
    }

    public synchronized void confirmEmail(String email) {
        accounts.get(email).confirmed = true;
    }

    /** Lets /fb/auth accept accessToken for this person (there is no Facebook here). */
    public synchronized void registerFacebookToken(String accessToken, String email, String name) {
        accounts.facebookPeople.put(accessToken, new String[]{email, name});
    }

    /** A message from support into the account's chat. */
    public synchronized void replyAsSupport(String email, String text) {
        accounts.addMessage(accounts.get(email), text, false);
    }

    /** Texts of the account's chat, in order. */
    public synchronized List<String> chatMessages(String email) {
        List<String> texts = new ArrayList<>();
        for (JsonObject m : accounts.get(email).messages) texts.add(m.get("message").getAsString());
        return texts;
    }

    /** Registers a lamp in the account, as POST /bulbs does. */
    public synchronized void addLamp(String email, String mac, String title) {
        lamps.upsert(accounts.get(email), mac, title, null, true);
    }

    /** The lamp the cloud commands: the running StandInLamp with this MAC, else the cloud's own. */
    public synchronized LampState lampState(String mac) {
        return lamps.state(mac);
    }

    /** Online lamps are listed online "yes" and get commands; all are online at first. */
    public synchronized void setOnline(String mac, boolean online) {
        lamps.setOnline(mac, online);
    }

    /** Alexa change reports, in order: {mac, cmd hex}. */
    public synchronized List<String[]> changeReports() {
        return new ArrayList<>(lamps.changeReports);
    }

    /** The account's scenes as last uploaded (PUT /scenes body). */
    public synchronized String scenes(String email) {
        return accounts.get(email).scenes.toString();
    }
}
