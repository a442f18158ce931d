/* Stand-in for the phone-number sign-in SDK (no carrier network here); not the real SDK. */
package com.mobile.auth.gatewayauth;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Lays out the auth page on the calling Activity with the registered views and reports it shown
 * (600001). No token can be had, so when the timeout passes before quitLoginPage, the listener
 * hears onTokenFailed.
 */
public class PhoneNumberAuthHelper {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, AuthRegisterViewConfig> viewConfigs = new LinkedHashMap<>();
    private TokenResultListener listener;
    private RelativeLayout page;

    private final Runnable timeout = () -> {
        if (listener != null) {
            listener.onTokenFailed("{\"code\":\"600015\",\"msg\":\"no token within the timeout\"}");
        }
    };

    private PhoneNumberAuthHelper(TokenResultListener listener) {
        this.listener = listener;
    }

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        return new PhoneNumberAuthHelper(listener);
    }

    public PnsReporter getReporter() {
        return new PnsReporter();
    }

    public void closeAuthPageReturnBack(boolean close) {
    }

    /**
     * The listener is dropped in this stub, so no 7000xx page events arrive; the real SDK reports
     * auth page control clicks through it.
     */
    public void setUIClickListener(AuthUIControlClickListener clickListener) {
    }

    public void setAuthSDKInfo(String info) {
    }

    /**
     * The config is dropped here, unlike the real SDK, which styles its page from it.
     */
    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public void setAuthListener(TokenResultListener listener) {
        this.listener = listener;
    }

    public void getLoginToken(Context context, int timeoutMillis) {
        page = new RelativeLayout(context);
        ((Activity) context).setContentView(page);
        for (AuthRegisterViewConfig config : viewConfigs.values()) {
            addToPage(config);
        }
        listener.onTokenSuccess("{\"code\":\"600001\",\"msg\":\"auth page shown\"}");
        handler.postDelayed(timeout, timeoutMillis);
    }

    public void addAuthRegistViewConfig(String id, AuthRegisterViewConfig config) {
        viewConfigs.put(id, config);
        if (page != null) {
            addToPage(config);
        }
    }

    private void addToPage(AuthRegisterViewConfig config) {
        page.addView(config.view);
        config.view.setOnClickListener(v -> config.customInterface.onClick(v.getContext()));
    }

    public void removeAuthRegisterViewConfig() {
        viewConfigs.clear();
    }

    public void hideLoginLoading() {
    }

    public void quitLoginPage() {
        handler.removeCallbacks(timeout);
        if (page != null && page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page = null;
    }
}
