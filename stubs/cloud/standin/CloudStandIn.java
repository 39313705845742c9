package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import solrorix.com.wifi.smartsocket.BuildConfig;

/**
 * Stand-in for the maker's cloud, which can't be had here. Every request is a POST of
 * {"action": A, "params": {...}}; the answer comes from the in-memory accounts, sockets, app bindings
 * and timers, seeded from stubs/cloud/seed.json, and changes them. Its MQTT side answers the app's
 * heartbeats on the heart topic with {"action":"appheart"} on that app's own topic.
 */
public class CloudStandIn {

    public static class Account {
        public String solrorix, nickname, password, email;
        public boolean echo;
        public final Set<String> apps = new LinkedHashSet<>();
    }

    public static class Timer {
        public String id, did, command, allow = "1";
    }

    public final Map<String, Account> accounts = new LinkedHashMap<>();
    public final Map<String, SocketStandIn> sockets = new LinkedHashMap<>();
    public final Map<String, Timer> timers = new LinkedHashMap<>();
    public final List<String> outbox = new ArrayList<>();
    private final List<String> mailDomains = new ArrayList<>();
    private String version;
    private int versionSize;
    private int nextId = 1;
    private HttpServer server;
    private MqttAsyncClient heartClient;
    /** The ESPTouch side of the sockets not yet on Wi-Fi, at the host of the setting smartsocket.esptouch. */
    public EsptouchStandIn esptouch;

    /** Loads the seed: accounts, sockets (each started as a socket stand-in), mail domains, version. */
    CloudStandIn(JsonObject seed) {
        for (JsonElement e : seed.getAsJsonArray("accounts")) {
            Account a = new Gson().fromJson(e, Account.class);
            accounts.put(a.solrorix, a);
        }
        for (JsonElement e : seed.getAsJsonArray("sockets")) {
            JsonObject s = e.getAsJsonObject();
            sockets.put(s.get("did").getAsString(), new SocketStandIn(s.get("did").getAsString(),
                    s.get("mac").getAsString(), s.get("name").getAsString(), "1".equals(s.get("online").getAsString()),
                    s.get("switch").getAsInt() == 1, s.get("owner").getAsString()));
        }
        for (JsonElement e : seed.getAsJsonArray("mail_domains")) {
            mailDomains.add(e.getAsString());
        }
        version = seed.getAsJsonObject("version").get("ver").getAsString();
        versionSize = seed.getAsJsonObject("version").get("size").getAsInt();
    }

    void start(String apiUrl, String mqttUrl) throws Exception {
        URI api = URI.create(apiUrl);
        server = HttpServer.create(new InetSocketAddress(api.getHost(), api.getPort()), 0);
        server.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        heartClient = SocketStandIn.connect(mqttUrl, "cloud-standin");
        heartClient.subscribe(BuildConfig.MQTT_HEART_TOPIC, 0, new org.eclipse.paho.client.mqttv3.IMqttMessageListener() {
            @Override
            public void messageArrived(String topic, MqttMessage message) throws Exception {
                JsonObject heart = JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
                if ("appheart".equals(heart.get("action").getAsString())) {
                    String appdid = heart.getAsJsonObject("params").get("appdid").getAsString();
                    heartClient.publish(appdid, SocketStandIn.qos0("{\"action\":\"appheart\"}"));
                }
            }
        }).waitForCompletion();
        for (SocketStandIn socket : sockets.values()) {
            socket.start(mqttUrl);
        }
        esptouch = new EsptouchStandIn(this, System.getProperty("smartsocket.esptouch", "255.255.255.255"));
        esptouch.start();
    }

    /** Stops each part that was started, whatever becomes of the others (the broker may have dropped a client). */
    void stop() {
        quietly(() -> esptouch.close());
        quietly(() -> server.stop(0));
        quietly(() -> heartClient.disconnectForcibly(0, 1000));
        quietly(() -> heartClient.close());
        for (SocketStandIn socket : sockets.values()) {
            quietly(socket::stop);
        }
    }

    interface Step {
        void run() throws Exception;
    }

    private static void quietly(Step step) {
        try {
            step.run();
        } catch (Exception e) {
            System.err.println("stand-in stop: " + e);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] body;
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/download/")) {
            // The update file of the latest version: bytes that are no signed package.
            body = new byte[versionSize];
            for (int i = 0; i < body.length; i++) {
                body[i] = (byte) i;
            }
        } else {
            JsonObject request = JsonParser.parseReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)).getAsJsonObject();
            JsonObject params = request.get("params").isJsonObject() ? request.getAsJsonObject("params") : new JsonObject();
            JsonObject reply;
            synchronized (this) {
                reply = answer(request.get("action").getAsString(), params, "http://" + exchange.getRequestHeaders().getFirst("Host") + "/");
            }
            body = reply.toString().getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static String text(JsonObject params, String key) {
        JsonElement e = params.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonObject reply(int error) {
        JsonObject reply = new JsonObject();
        reply.addProperty("error", error);
        return reply;
    }

    private static JsonObject accountJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("solrorix", a.solrorix);
        o.addProperty("nickname", a.nickname);
        o.addProperty("password", a.password);
        o.addProperty("email", a.email);
        return o;
    }

    private static JsonObject withParams(JsonObject reply, JsonObject... items) {
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            list.add(item);
        }
        reply.add("params", list);
        return reply;
    }

    private JsonObject socketList(List<SocketStandIn> list) {
        JsonObject reply = reply(0);
        reply.add("params", new JsonArray());
        for (SocketStandIn s : list) {
            reply.getAsJsonArray("params").add(s.listJson());
        }
        return reply;
    }

    private SocketStandIn owned(JsonObject params) {
        SocketStandIn s = sockets.get(text(params, "did"));
        return s != null && s.owner.equals(text(params, "solrorix")) ? s : null;
    }

    JsonObject answer(String action, JsonObject params, String base) {
        Account account = accounts.get(text(params, "solrorix"));
        switch (action) {
            case "login_other": {
                String name = text(params, "username");
                for (Account a : accounts.values()) {
                    if (!name.isEmpty() && (name.equals(a.nickname) || name.equals(a.email))) {
                        return a.password.equals(text(params, "password")) ? withParams(reply(0), accountJson(a)) : reply(-10);
                    }
                }
                return reply(-9);
            }
            case "login":
                return account == null ? reply(-9) : withParams(reply(0), accountJson(account));
            case "register": {
                SocketStandIn socket = sockets.get(text(params, "did"));
                if (socket == null) {
                    return reply(-1);
                }
                if (account == null) {
                    account = new Account();
                    account.solrorix = String.valueOf(30000 + nextId++);
                    account.nickname = account.password = account.email = "";
                    accounts.put(account.solrorix, account);
                }
                socket.owner = account.solrorix;
                JsonObject id = new JsonObject();
                id.addProperty("solrorix", account.solrorix);
                return withParams(reply(0), id);
            }
            case "add_app":
            case "delete_app":
                if (account == null) {
                    return reply(-9);
                }
                if (action.equals("add_app")) {
                    account.apps.add(text(params, "appdid"));
                } else {
                    account.apps.remove(text(params, "appdid"));
                }
                return reply(0);
            case "get_did": {
                List<SocketStandIn> list = new ArrayList<>();
                for (SocketStandIn s : sockets.values()) {
                    if (account != null && s.owner.equals(account.solrorix)) {
                        list.add(s);
                    }
                }
                return account == null ? reply(-9) : socketList(list);
            }
            case "checkdid":
                for (SocketStandIn s : sockets.values()) {
                    if (s.mac.equalsIgnoreCase(text(params, "mycheck"))) {
                        return socketList(java.util.Collections.singletonList(s));
                    }
                }
                return reply(-1);
            case "edit_device":
            case "delete_device": {
                SocketStandIn socket = owned(params);
                if (socket == null) {
                    return reply(-1);
                }
                if (action.equals("edit_device")) {
                    socket.name = text(params, "name");
                } else {
                    socket.owner = "";
                }
                return reply(0);
            }
            case "set_nickname":
                for (Account a : accounts.values()) {
                    if (a != account && a.nickname.equals(text(params, "nickname"))) {
                        return reply(-2);
                    }
                }
                // fall through: the name is free
            case "set_password":
            case "set_email":
                if (account == null) {
                    return reply(-9);
                }
                if (action.equals("set_nickname")) {
                    account.nickname = text(params, "nickname");
                } else if (action.equals("set_password")) {
                    account.password = text(params, "password");
                } else {
                    account.email = text(params, "email");
                }
                return reply(0);
            case "get_password": {
                String email = text(params, "email");
                for (Account a : accounts.values()) {
                    if (!email.isEmpty() && email.equals(a.email)) {
                        if (!mailDomains.contains(email.substring(email.indexOf('@') + 1))) {
                            return reply(-7);
                        }
                        outbox.add(email + " " + text(params, "codepage"));
                        return reply(0);
                    }
                }
                return reply(-3);
            }
            case "get_amazon_echo":
                return reply(account != null && account.echo ? -2 : 0);
            case "delete_amazon_echo": {
                boolean removed = account != null && account.echo;
                if (removed) {
                    account.echo = false;
                }
                JsonObject reply = reply(account != null && account.echo ? -2 : 0);
                reply.addProperty("action", removed ? "0" : "-1");
                return reply;
            }
            case "get_version": {
                JsonObject reply = reply(0);
                JsonObject ver = new JsonObject();
                ver.addProperty("ver", version);
                ver.addProperty("url", base + "download/app-" + version + ".apk");
                reply.add("params", ver);
                return reply;
            }
            case "query_timer": {
                JsonObject reply = reply(0);
                reply.add("params", new JsonArray());
                for (Timer t : timers.values()) {
                    if (owned(params) != null && t.did.equals(text(params, "did"))) {
                        reply.getAsJsonArray("params").add(new Gson().toJsonTree(t));
                    }
                }
                return reply;
            }
            case "add_timer": {
                if (owned(params) == null) {
                    return reply(-1);
                }
                Timer t = new Timer();
                t.id = String.valueOf(nextId++);
                t.did = text(params, "did");
                t.command = params.get("command").toString();
                timers.put(t.id, t);
                return reply(0);
            }
            case "edit_timer":
            case "delete_timer":
            case "allow_timer": {
                Timer t = timers.get(text(params, "id"));
                if (t == null) {
                    return reply(-1);
                }
                if (action.equals("edit_timer")) {
                    t.command = params.get("command").toString();
                } else if (action.equals("delete_timer")) {
                    timers.remove(t.id);
                } else {
                    t.allow = text(params, "allow");
                }
                return reply(0);
            }
            default:
                return reply(-1);
        }
    }
}
