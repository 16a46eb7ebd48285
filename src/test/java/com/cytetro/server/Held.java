package com.cytetro.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** What the replacement server holds, read by the tests, and the changes its operator makes. */
public final class Held {
    private Held() {}

    /** A user's personalised-recommendation switch (1 on, 2 off). */
    public static int recommend(Server server, String phone) {
        synchronized (server.db) {
            return server.db.users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().get().onOff;
        }
    }

    /** The push client id bound to a user ("" when none). */
    public static String clientId(Server server, String phone) {
        synchronized (server.db) {
            return server.db.users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().get().clientId;
        }
    }

    /** The reports, feedback and appeals of a kind ("feedback", ...), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> reports(Server server, String kind) {
        synchronized (server.db) {
            return server.db.reports.stream().map(o -> (Map<String, Object>) o).filter(m -> kind.equals(m.get("kind"))).collect(Collectors.toList());
        }
    }

    /** The operator's change of the app's remote config: json's fields replace those of a part ("android" or "agrees"). */
    public static void configure(Server server, String part, String json) {
        synchronized (server.db) {
            JsonObject config = server.db.seed.getAsJsonObject(part);
            JsonParser.parseString(json).getAsJsonObject().entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
        }
    }

    /** The operator's upload of a file (e.g. a new APK) to the file store; answers its path on the server. */
    public static String upload(Server server, String key, byte[] bytes) {
        synchronized (server.db) {
            server.db.files.put(key, bytes);
        }
        return "/files/" + key;
    }

    /** Time passes for a user's access tokens: they run seconds closer to their end; with forget, the refresh tokens are gone too. */
    public static void ageTokens(Server server, String phone, long seconds, boolean forget) {
        synchronized (server.db) {
            String uid = server.db.users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().get().id;
            server.db.tokens.values().stream().filter(t -> t[0].equals(uid)).forEach(t -> t[1] = (long) t[1] - seconds);
            if (forget) server.db.refreshTokens.values().removeIf(uid::equals);
        }
    }

    /** The operator's station notice to a user (e.g. content taken down): extend is the notice's detail, as JSON. */
    public static void stationNotice(Server server, String phone, String title, String content, String extend) {
        synchronized (server.db) {
            String uid = server.db.users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().get().id;
            server.db.notice(uid, null, "station_service", title, content, "", "cytetro://message/depotnotice", extend);
        }
    }
}
