/* Stand-in for the phone-number sign-in SDK (no carrier network here); not the real SDK. */
package com.mobile.auth.gatewayauth;

import android.view.View;

public class AuthRegisterViewConfig {
    View view;
    CustomInterface customInterface;

    public static class Builder {
        private final AuthRegisterViewConfig config = new AuthRegisterViewConfig();

        public Builder setView(View view) {
            config.view = view;
            return this;
        }

        /**
         * Ignored in this stub; the real SDK places the view by this id.
         */
        public Builder setRootViewId(int rootViewId) {
            return this;
        }

        public Builder setCustomInterface(CustomInterface customInterface) {
            config.customInterface = customInterface;
            return this;
        }

        public AuthRegisterViewConfig build() {
            return config;
        }
    }
}
