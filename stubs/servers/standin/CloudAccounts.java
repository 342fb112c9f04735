// Stand-in cloud, accounts part (written from AccountApi, EmailApi, FacebookAuthApi, FeedbackApi and
// the sign-in, sign-up, account and chat screens): accounts, session tokens, e-mail confirmation
// links, the Facebook token exchange and the support chat, all kept in memory.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import static standin.StandInCloud.obj;

final class CloudAccounts {
    static final class Account {
        final String id, email;
        String name, password, confirmCode = UUID.randomUUID().toString();
        final Date createdAt = new Date();
        boolean confirmed;
        final List<CloudLamps.Lamp> lamps = new ArrayList<>();
        final List<CloudLamps.Group> groups = new ArrayList<>();
        final List<JsonObject> messages = new ArrayList<>();
        JsonArray scenes = new JsonArray();

        Account(String id, String email) {
            this.id = id;
            this.email = email;
        }
    }

    private final Map<String, Account> byEmail = new LinkedHashMap<>();
    private final Map<String, Account> byToken = new HashMap<>();
    final Map<String, String[]> facebookPeople = new HashMap<>();

    void addRoutes(Map<String, StandInCloud.Route> routes) {
        routes.put("POST /signup", this::signUp);
        routes.put("POST /signin", this::signIn);
        routes.put("POST /getUser", call -> withAccount(call, a -> session(a, call.token)));
        routes.put("POST /logout", call -> withAccount(call, a -> {
            byToken.remove(call.token);
            return obj("ok", true);
        }));
        // No e-mail is sent here; the answer only reports one as sent.
        routes.put("POST /forgot", call -> get(call.param("email")) == null ? fail("user")
                : obj("ok", true, "status", "sent_email"));
        routes.put("POST /updatePwd", call -> withAccount(call, a -> {
            if (a.password == null || !a.password.equals(call.param("oldPwd"))) return fail("password");
            if (!passwordValid(call.param("newPwd"))) return fail("password");
            a.password = call.param("newPwd");
            return obj("ok", true);
        }));
        // An unconfirmed account gets a new confirmation code but no link is mailed, so the old
        // code stops matching in GET /email/confirm.
        routes.put("GET /email/verify", call -> withAccount(call, a -> {
            if (!a.confirmed) a.confirmCode = UUID.randomUUID().toString();
            return obj("ok", true);
        }));
        routes.put("GET /email/confirm", this::confirm);
        routes.put("POST /fb/auth", this::facebook);
        routes.put("GET /feedback/list", call -> withAccount(call, a -> {
            JsonArray list = new JsonArray();
            for (JsonObject m : a.messages) {
                list.add(m.deepCopy());
                m.addProperty("isNew", false);
            }
            return obj("ok", true, "messages", list);
        }));
        routes.put("POST /feedback/store", call -> withAccount(call, a -> {
            addMessage(a, call.param("message"), true);
            return obj("ok", true);
        }));
    }

    private Object signUp(StandInCloud.Call call) {
        String email = call.param("email");
        if (email == null || !email.contains("@") || get(email) != null) return fail("user");
        if (!passwordValid(call.param("password"))) return fail("password");
        Account a = create(email, call.param("password"), call.param("name"));
        return session(a, newToken(a));
    }

    private Object signIn(StandInCloud.Call call) {
        Account a = get(call.param("email"));
        if (a == null) return fail("user");
        if (a.password == null || !a.password.equals(call.param("password"))) return fail("password");
        return session(a, newToken(a));
    }

    private Object confirm(StandInCloud.Call call) {
        for (Account a : byEmail.values()) {
            if (a.confirmCode.equals(call.param("code"))) {
                a.confirmed = true;
                return new StandInCloud.Reply(200, "text/plain; charset=utf-8", "E-mail " + a.email + " confirmed.");
            }
        }
        return new StandInCloud.Reply(404, "text/plain; charset=utf-8", "Unknown or expired link.");
    }

    /**
     * The access token is only looked up in facebookPeople and is never checked with Facebook; an
     * unknown token gets a 401 with the "facebook" error.
     */
    private Object facebook(StandInCloud.Call call) {
        String[] person = facebookPeople.get(call.param("access_token"));
        if (person == null) return new StandInCloud.Reply(401, fail("facebook"));
        Account a = get(person[0]);
        if (a == null) a = create(person[0], null, person[1]);
        a.confirmed = true;
        return session(a, newToken(a));
    }

    interface AccountAction {
        Object run(Account a);
    }

    /** Runs action for the account of the call's token; without a valid token the "user" error. */
    Object withAccount(StandInCloud.Call call, AccountAction action) {
        Account a = call.token == null ? null : byToken.get(call.token);
        return a == null ? fail("user") : action.run(a);
    }

    static JsonObject fail(String error) {
        return obj("ok", false, "error", error);
    }

    private static boolean passwordValid(String password) {
        return password != null && password.length() >= 6;
    }

    Account get(String email) {
        return email == null ? null : byEmail.get(email.toLowerCase(Locale.US));
    }

    Account create(String email, String password, String name) {
        Account a = new Account(String.valueOf(byEmail.size() + 1), email);
        a.password = password;
        a.name = name;
        byEmail.put(email.toLowerCase(Locale.US), a);
        return a;
    }

    String newToken(Account a) {
        String token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(token, a);
        return token;
    }

    private JsonObject session(Account a, String token) {
        int unread = 0;
        for (JsonObject m : a.messages) if (m.get("isNew").getAsBoolean()) unread++;
        long days = TimeUnit.MILLISECONDS.toDays(System.currentTimeMillis() - a.createdAt.getTime());
        JsonObject user = obj("userId", a.id, "email", a.email, "name", a.name,
                "createdAt", StandInCloud.date(a.createdAt), "daysLife", days, "confirmed_email", a.confirmed);
        return obj("ok", true, "token", token, "msgsUnreadCount", unread, "user", user);
    }

    void addMessage(Account a, String text, boolean mine) {
        a.messages.add(obj("message", text, "isNew", !mine, "isMy", mine, "isOnline", false,
                "senderId", mine ? a.id : "support", "createdAt", StandInCloud.date(new Date()), "type", "text"));
    }
}
