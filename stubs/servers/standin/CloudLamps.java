// Stand-in cloud, lamps part (written from CloudBulbApi, ScenesApi, CloudBulbDevice and the lamp,
// group and scene screens): each account's lamps, groups and scenes, commands relayed to the lamps'
// LampState and answered from it, and the Alexa change reports, all kept in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import standin.CloudAccounts.Account;

import static standin.CloudAccounts.fail;
import static standin.StandInCloud.date;
import static standin.StandInCloud.obj;

final class CloudLamps {
    static final class Lamp {
        final String id, mac;
        String title, status = "enabled";
        final Date createdAt = new Date();
        Date modifiedAt = createdAt;

        Lamp(String id, String mac) {
            this.id = id;
            this.mac = mac;
        }
    }

    static final class Group {
        final String id;
        String title;
        final Date createdAt = new Date();
        final List<Lamp> lamps = new ArrayList<>();

        Group(String id) {
            this.id = id;
        }
    }

    private final CloudAccounts accounts;
    private final Map<String, LampState> states = new HashMap<>();
    private final Set<String> offline = new HashSet<>();
    private final Map<String, String> sceneCreated = new HashMap<>();
    final List<String[]> changeReports = new ArrayList<>();
    private int lastId;

    CloudLamps(CloudAccounts accounts) {
        this.accounts = accounts;
    }

    void addRoutes(Map<String, StandInCloud.Route> routes) {
        routes.put("GET /bulbs", call -> accounts.withAccount(call, a -> {
            JsonArray list = new JsonArray();
            for (Lamp l : a.lamps) list.add(lampJson(l));
            return obj("ok", true, "list", list, "total", list.size());
        }));
        routes.put("POST /bulbs", call -> accounts.withAccount(call, a -> update(a, call.json().getAsJsonArray(), true)));
        routes.put("PUT /bulbs", call -> accounts.withAccount(call, a -> {
            JsonElement body = call.json();
            return body.isJsonArray() ? update(a, body.getAsJsonArray(), false) : command(a, body.getAsJsonObject());
        }));
        routes.put("DELETE /bulbs", call -> accounts.withAccount(call, a -> {
            Lamp l = find(a, call.param("mac"));
            a.lamps.remove(l);
            for (Group g : a.groups) g.lamps.remove(l);
            return obj("ok", true, "responses", new JsonArray());
        }));
        routes.put("GET /groups", call -> accounts.withAccount(call, a -> {
            JsonArray list = new JsonArray();
            for (Group g : a.groups) {
                JsonArray bulbs = new JsonArray();
                for (Lamp l : g.lamps) bulbs.add(lampJson(l));
                list.add(obj("id", g.id, "title", g.title, "createdAt", date(g.createdAt), "bulbs", bulbs));
            }
            return obj("ok", true, "list", list);
        }));
        routes.put("POST /groups", call -> accounts.withAccount(call, a -> {
            JsonObject req = call.json().getAsJsonObject();
            String id = str(req, "id");
            Group g = new Group(id == null || id.isEmpty() || group(a, id) != null ? newId() : id);
            g.title = str(req, "title");
            a.groups.add(g);
            return obj("ok", true);
        }));
        routes.put("PUT /groups", call -> accounts.withAccount(call, a -> {
            JsonObject req = call.json().getAsJsonObject();
            Group g = group(a, str(req, "id"));
            if (g == null) return fail("group");
            g.title = str(req, "title");
            return obj("ok", true);
        }));
        routes.put("DELETE /groups", call -> accounts.withAccount(call, a ->
                a.groups.remove(group(a, call.param("id"))) ? obj("ok", true) : fail("group")));
        routes.put("PUT /groupBulbs", call -> accounts.withAccount(call, a -> {
            JsonObject req = call.json().getAsJsonObject();
            Group g = group(a, str(req, "groupId"));
            if (g == null) return fail("group");
            g.lamps.clear();
            for (JsonElement id : req.getAsJsonArray("bulbs")) {
                for (Lamp l : a.lamps) if (!id.isJsonNull() && l.id.equals(id.getAsString())) g.lamps.add(l);
            }
            return obj("ok", true, "responses", new JsonArray());
        }));
        // The report is only appended to changeReports; nothing is passed on to Alexa.
        routes.put("POST /alexa/changereport", call -> accounts.withAccount(call, a -> {
            JsonObject req = call.json().getAsJsonObject();
            changeReports.add(new String[]{str(req, "mac"), str(req, "cmd")});
            return obj("ok", true, "responses", new JsonArray());
        }));
        routes.put("GET /scenes", call -> accounts.withAccount(call, a -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : a.scenes) list.add(sceneModel(e.getAsJsonObject()));
            return obj("ok", true, "list", list);
        }));
        routes.put("PUT /scenes", call -> accounts.withAccount(call, a -> {
            JsonArray scenes = call.json().getAsJsonArray();
            for (JsonElement e : scenes) {
                JsonObject scene = e.getAsJsonObject();
                if (str(scene, "id") == null || str(scene, "id").isEmpty()) scene.addProperty("id", UUID.randomUUID().toString());
                sceneCreated.putIfAbsent(str(scene, "id"), StandInCloud.dateTime(new Date()));
            }
            a.scenes = scenes;
            return obj("ok", true);
        }));
    }

    /** POST /bulbs registers (or updates) the lamps sent; PUT /bulbs with a list renames known ones. */
    private JsonObject update(Account a, JsonArray remoteBulbs, boolean create) {
        for (JsonElement e : remoteBulbs) {
            JsonObject b = e.getAsJsonObject();
            upsert(a, str(b, "mac"), str(b, "title"), str(b, "status"), create);
        }
        return obj("ok", true, "responses", new JsonArray());
    }

    void upsert(Account a, String mac, String title, String status, boolean create) {
        Lamp l = find(a, mac);
        if (l == null) {
            if (!create || mac == null) return;
            l = new Lamp(newId(), mac);
            a.lamps.add(l);
        }
        if (title != null) l.title = title;
        if (status != null) l.status = status;
        l.modifiedAt = new Date();
    }

    /** {to:["mac:..."|"group:..."], cmd:hex}: the frame goes to each online target, replies come back as hex. */
    private JsonObject command(Account a, JsonObject req) {
        byte[] frame = fromHex(str(req, "cmd"));
        Set<Lamp> targets = new LinkedHashSet<>();
        for (JsonElement e : req.getAsJsonArray("to")) {
            String to = e.getAsString();
            Lamp l = to.startsWith("mac:") ? find(a, to.substring(4)) : null;
            Group g = to.startsWith("group:") ? group(a, to.substring(6)) : null;
            if (l != null) targets.add(l);
            if (g != null) targets.addAll(g.lamps);
        }
        JsonArray responses = new JsonArray();
        for (Lamp l : targets) {
            byte[] reply = offline.contains(l.mac) ? null : state(l.mac).handle(frame);
            if (reply != null) responses.add(obj("mac", l.mac, "data", hex(reply), "timeout", 0));
        }
        return obj("ok", true, "responses", responses);
    }

    /** PUT /scenes shape (SceneData) to GET /scenes shape (SceneModel with SceneDataModel). */
    private JsonObject sceneModel(JsonObject s) {
        String id = str(s, "id");
        JsonArray behaviors = new JsonArray();
        JsonElement actions = s.get("actionsArray");
        for (JsonElement e : actions == null || actions.isJsonNull() ? new JsonArray() : actions.getAsJsonArray()) {
            JsonObject action = e.getAsJsonObject();
            JsonArray bulbs = new JsonArray();
            JsonElement sent = action.get("bulbsArray");
            for (JsonElement b : sent == null || sent.isJsonNull() ? new JsonArray() : sent.getAsJsonArray()) {
                JsonObject bulb = b.getAsJsonObject();
                bulbs.add(obj("address", bulb.has("address") ? str(bulb, "address") : str(bulb, "mac"), "name", str(bulb, "name")));
            }
            behaviors.add(obj("dataId", id, "colorHex", action.get("colorHex"), "isColorMode", action.get("isColorMode"),
                    "isEnable", action.get("isEnable"), "alphaWhite", action.get("alphaWhite"), "bulbs", bulbs));
        }
        JsonObject data = obj("uuid", id, "name", s.get("iconName"), "description", s.get("name"),
                "enabled", s.get("isDefault"), "tag", s.get("lastUpdateDate"), "behaviors", behaviors);
        return obj("id", id, "name", sceneCreated.get(id), "description", s.get("name"), "data", data);
    }

    private JsonObject lampJson(Lamp l) {
        return obj("id", l.id, "mac", l.mac, "title", l.title, "createdAt", date(l.createdAt),
                "lastModifiedAt", date(l.modifiedAt), "statusHex", hex(state(l.mac).stateReply()),
                "status", l.status, "online", offline.contains(l.mac) ? "no" : "yes");
    }

    LampState state(String mac) {
        StandInLamp lamp = StandInLamp.find(mac);
        return lamp != null ? lamp.state() : states.computeIfAbsent(mac, m -> new LampState());
    }

    void setOnline(String mac, boolean online) {
        if (online) offline.remove(mac);
        else offline.add(mac);
    }

    private static Lamp find(Account a, String mac) {
        for (Lamp l : a.lamps) if (l.mac.equals(mac)) return l;
        return null;
    }

    private static Group group(Account a, String id) {
        for (Group g : a.groups) if (g.id.equals(id)) return g;
        return null;
    }

    private String newId() {
        return String.valueOf(++lastId);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) s.append(String.format("%02X", b & 0xFF));
        return s.toString();
    }

    static byte[] fromHex(String hex) {
        byte[] bytes = new byte[hex == null ? 0 : hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return bytes;
    }
}
