// Stand-in for the one-click login SDK's custom view registration on its auth page (the page never shows here).
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.view.View;

public class AuthRegisterViewConfig {
    public enum RootViewId { ROOT_VIEW_ID_BODY }

    public interface CustomInterface {
        void onClick(Context context);
    }

    public static class Builder {
        public Builder setRootViewId(RootViewId id) {
            return this;
        }

        public Builder setView(View view) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            return this;
        }

        public AuthRegisterViewConfig build() {
            return new AuthRegisterViewConfig();
        }
    }
}
