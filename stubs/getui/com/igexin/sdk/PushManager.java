// Stand-in for the Getui push SDK's PushManager: there is no push cloud here; initialize hands the app's receiving service (declared in its manifest) this install's client id.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

public class PushManager {
    private static final PushManager INSTANCE = new PushManager();
    private IUserLoggerInterface logger;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context) {
        SharedPreferences store = context.getSharedPreferences("getui", Context.MODE_PRIVATE);
        String clientId = store.getString("cid", null);
        if (clientId == null) {
            clientId = UUID.randomUUID().toString().replace("-", "");
            store.edit().putString("cid", clientId).apply();
        }
        if (logger != null) {
            logger.log("client id " + clientId);
        }
        context.startService(new Intent(GTIntentService.ACTION).setPackage(context.getPackageName())
                .putExtra(GTIntentService.EXTRA_CLIENT_ID, clientId));
    }

    public void setDebugLogger(Context context, IUserLoggerInterface logger) {
        this.logger = logger;
    }
}
