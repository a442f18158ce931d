package config;

import android.content.Context;

import com.mobile.auth.gatewayauth.AuthUIConfig;

/** The auth page's look; the page registers its own 手机号码登录 button, so the SDK's switch link is hidden. */
public final class AuthUiConfigBuilder {

    public AuthUiConfigBuilder(Context context) {
    }

    public AuthUIConfig build() {
        // Only the switch link is set; every other look is left as the SDK builds it.
        return new AuthUIConfig.Builder().setSwitchAccHidden(true).create();
    }
}
