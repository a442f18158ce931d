/* Stand-in for the phone-number sign-in SDK (no carrier network here); not the real SDK. */
package com.mobile.auth.gatewayauth;

public class AuthUIConfig {
    public boolean switchAccHidden;

    public static class Builder {
        private final AuthUIConfig config = new AuthUIConfig();

        public Builder setSwitchAccHidden(boolean hidden) {
            config.switchAccHidden = hidden;
            return this;
        }

        public AuthUIConfig create() {
            return config;
        }
    }
}
