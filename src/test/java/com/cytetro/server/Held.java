package com.cytetro.server;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/** What the replacement server holds, read by the tests. */
public final class Held {
    private Held() {}

    /** A user's personalised-recommendation switch (1 on, 2 off). */
    public static int recommend(Server server, String phone) {
        synchronized (server.db) {
            return server.db.users.values().stream().filter(u -> u.phone.equals(phone)).findFirst().get().onOff;
        }
    }

    /** The reports, feedback and appeals of a kind ("feedback", ...), oldest first. */
    @SuppressWarnings("unchecked")
    public static List<Map<String, Object>> reports(Server server, String kind) {
        synchronized (server.db) {
            return server.db.reports.stream().map(o -> (Map<String, Object>) o).filter(m -> kind.equals(m.get("kind"))).collect(Collectors.toList());
        }
    }
}
