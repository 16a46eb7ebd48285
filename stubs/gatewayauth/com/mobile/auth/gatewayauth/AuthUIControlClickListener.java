// Stand-in for the one-click login SDK's auth page click callback (the page never shows here).
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
