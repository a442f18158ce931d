/*
 * Runs a one-key phone number login through the PhoneNumberAuthHelper SDK and reports the outcome
 * to NumAuthPlugin's result callback as a string map. onCreate calls startOneKeyLogin, which shows
 * a loading dialog, stores a configured helper in the static authHelper, requests a login token
 * and registers extra views on the SDK's page. The outcome then arrives through tokenListener,
 * through clickListener for page events, or through clicks on the added views. Each path writes a
 * type, plus a token on success, into callbackParams, sends that map and calls releaseLoginPage to
 * tear down the SDK page and finish the activity.
 */
package cn.alsavo.smce_app.numauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.alsavo.smce_app.R;

import channel.PluginChannel;

import com.blankj.utilcode.util.LogUtils;
import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthUIControlClickListener;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PnsReporter;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;

import config.AuthUiConfigBuilder;
import dialog.LoadingDialog;
import res.ResUtils;
import util.DensityUtils;
import util.ToastUtils;

import java.util.HashMap;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class OneKeyLoginActivity extends Activity {
    /**
     * Static, so it is shared by all instances and read through Companion by the listeners. It
     * holds whatever helper the most recent startOneKeyLogin obtained.
     */
    public static PhoneNumberAuthHelper authHelper;

    /**
     * One map reused for every report from this activity. Entries persist between puts, so a later
     * report keeps any earlier keys and only overwrites the ones it sets.
     */
    public final HashMap<String, String> callbackParams = new HashMap<>();

    /**
     * Created lazily by showLoading and then kept for reuse; it stays null until then.
     */
    public LoadingDialog loadingDialog;
    /**
     * Mirrors the latest isChecked flag sent with page event 700003.
     */
    public boolean termsChecked;
    public static final Companion Companion = new Companion(null);

    /**
     * Receives the result of getLoginToken. Both callbacks first dismiss the loading dialog shown
     * by startOneKeyLogin.
     */
    public final TokenResultListener tokenListener = new TokenResultListener() {
        @Override
        public void onTokenSuccess(String json) {
            OneKeyLoginActivity.this.dismissLoading();
            TokenRet tokenRet = TokenRet.fromJson(json);
            LogUtils.i("获取token成功==> " + tokenRet);
            String code = tokenRet.getCode();
            // Only code 600000 counts as success. Any other code reaching this callback sends
            // nothing and leaves the page open.
            if (!Intrinsics.areEqual(code, "600001") && Intrinsics.areEqual(code, "600000")) {
                PhoneNumberAuthHelper helper = OneKeyLoginActivity.Companion.getAuthHelper();
                if (helper != null) {
                    // Hides the SDK's own loading state on its page before the page is torn down.
                    helper.hideLoginLoading();
                }
                OneKeyLoginActivity.this.getCallbackParams().put("type", "success");
                HashMap<String, String> callbackParams = OneKeyLoginActivity.this.getCallbackParams();
                String token = tokenRet.getToken();
                // A null token is sent as an empty string, so the map never holds a null value.
                if (token == null) {
                    token = "";
                }
                callbackParams.put("token", token);
                PluginChannel.ResultCallback result = NumAuthPlugin.Companion.getResult();
                if (result != null) {
                    // The result is sent only if the plugin currently holds a callback. With none,
                    // the outcome is dropped, but the page is still released.
                    result.success(OneKeyLoginActivity.this.getCallbackParams());
                }
                OneKeyLoginActivity.this.releaseLoginPage();
            }
        }

        @Override
        public void onTokenFailed(String json) {
            OneKeyLoginActivity.this.dismissLoading();
            TokenRet tokenRet = TokenRet.fromJson(json);
            LogUtils.i("获取token失败==> " + tokenRet);
            // Code 700000 is reported as cancel without a toast. Every other failure code shows
            // the enter-your-mobile toast and reports fail.
            if (!Intrinsics.areEqual(tokenRet.getCode(), "700000")) {
                ToastUtils.show(ResUtils.getString(R.string.login_one_key_failed_please_enter_your_mobile_login));
                OneKeyLoginActivity.this.getCallbackParams().put("type", "fail");
            } else {
                OneKeyLoginActivity.this.getCallbackParams().put("type", "cancel");
            }
            PluginChannel.ResultCallback result = NumAuthPlugin.Companion.getResult();
            if (result != null) {
                result.success(OneKeyLoginActivity.this.getCallbackParams());
            }
            OneKeyLoginActivity.this.releaseLoginPage();
        }
    };

    /**
     * Wraps handleClickEvent so that its checked JSONException, thrown when the event data is not
     * valid JSON, surfaces as an unchecked RuntimeException. A lambda for this listener interface
     * cannot throw the checked exception directly.
     */
    public final AuthUIControlClickListener clickListener = (code, context, jsonString) -> {
        try {
            handleClickEvent(this, code, context, jsonString);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    };

    public static final class Companion {
        public Companion() {
        }

        /**
         * Delegates to the no-argument constructor. The marker is ignored and is passed as null by
         * the static field initializer.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final PhoneNumberAuthHelper getAuthHelper() {
            return OneKeyLoginActivity.accessAuthHelper();
        }
    }

    public static final PhoneNumberAuthHelper accessAuthHelper() {
        return authHelper;
    }

    // Handles UI events reported by the auth page; the event data is a JSON string
    public static final void handleClickEvent(OneKeyLoginActivity oneKeyLoginActivity, String code, Context context, String jsonString) throws JSONException {
        // Throws if the activity is null, before any event is handled.
        Intrinsics.checkNotNullParameter(oneKeyLoginActivity, "this$0");
        JSONObject json = new JSONObject(jsonString);
        LogUtils.i("clickListener==> " + code);
        if (code != null) {
            // Switches on the string's hash and confirms each match with equals, so a different
            // code whose hash collides just breaks. Codes other than the three below are only
            // logged.
            switch (code.hashCode()) {
                case 1620409945:
                    if (!code.equals("700000")) {
                        break;
                    } else {
                        // Event 700000 is reported as cancel and closes the page, the same outcome
                        // as failure code 700000 in tokenListener.
                        oneKeyLoginActivity.callbackParams.put("type", "cancel");
                        PluginChannel.ResultCallback result = NumAuthPlugin.Companion.getResult();
                        if (result != null) {
                            result.success(oneKeyLoginActivity.callbackParams);
                        }
                        oneKeyLoginActivity.releaseLoginPage();
                        break;
                    }
                case 1620409947:
                    if (!code.equals("700002")) {
                        break;
                    } else {
                        // optBoolean yields false when isChecked is missing, so an event without
                        // the flag also shows the read-the-terms toast. Nothing else happens for
                        // 700002.
                        if (!json.optBoolean("isChecked")) {
                            ToastUtils.show(ResUtils.getString(R.string.login_please_read_and_agree_terms_service_first));
                            break;
                        }
                        break;
                    }
                case 1620409948:
                    if (!code.equals("700003")) {
                        break;
                    } else {
                        // Records the latest checkbox state; a missing flag resets it to false.
                        oneKeyLoginActivity.termsChecked = json.optBoolean("isChecked");
                        break;
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Bound to the qualification link added in startOneKeyLogin. It reports switch_aptitude and
     * closes the page.
     */
    public static final void onSwitchAptitudeClick(OneKeyLoginActivity oneKeyLoginActivity, Context context) {
        Intrinsics.checkNotNullParameter(oneKeyLoginActivity, "this$0");
        oneKeyLoginActivity.callbackParams.put("type", "switch_aptitude");
        PluginChannel.ResultCallback result = NumAuthPlugin.Companion.getResult();
        if (result != null) {
            result.success(oneKeyLoginActivity.callbackParams);
        }
        oneKeyLoginActivity.releaseLoginPage();
    }

    /**
     * Bound to the mobile-number button, which exists only when the mobileLogin extra was true. It
     * reports switch_other and closes the page.
     */
    public static final void onSwitchOtherClick(OneKeyLoginActivity oneKeyLoginActivity, Context context) {
        Intrinsics.checkNotNullParameter(oneKeyLoginActivity, "this$0");
        oneKeyLoginActivity.callbackParams.put("type", "switch_other");
        PluginChannel.ResultCallback result = NumAuthPlugin.Companion.getResult();
        if (result != null) {
            result.success(oneKeyLoginActivity.callbackParams);
        }
        oneKeyLoginActivity.releaseLoginPage();
    }

    /**
     * Quits the SDK page, detaches its listener and removes the views added by startOneKeyLogin,
     * then finishes. A null helper skips all three steps, but the activity still finishes.
     */
    public final void releaseLoginPage() {
        if (authHelper != null) {
            authHelper.quitLoginPage();
        }
        if (authHelper != null) {
            authHelper.setAuthListener(null);
        }
        if (authHelper != null) {
            authHelper.removeAuthRegisterViewConfig();
        }
        finish();
    }

    public final HashMap<String, String> getCallbackParams() {
        return this.callbackParams;
    }

    /**
     * Does nothing if showLoading never ran.
     */
    public final void dismissLoading() {
        LoadingDialog dialog = this.loadingDialog;
        if (dialog == null) {
            return;
        }
        dialog.dismiss();
    }

    /**
     * Builds the qualification link text, centred horizontally and placed topSpacing pixels from
     * its parent's top. Its 50 height is in raw pixels, not dp.
     */
    public final View createQualificationView(int topSpacing) {
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 50);
        layoutParams.setMargins(0, topSpacing, 0, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setText("查看平台资质");
        textView.setTextColor(ResUtils.getColor(R.color.public_999));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.0f);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * Builds the full-width mobile-login button with 80-pixel side margins and a 130-pixel height.
     * topSpacing arrives already converted from dp by the caller.
     */
    public final View createMobileLoginButton(int topSpacing) {
        TextView textView = new TextView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 130);
        layoutParams.setMargins(80, topSpacing, 80, 0);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        textView.setText("手机号码登录");
        textView.setTextColor(ResUtils.getColor(R.color.public_222));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.bg_login_switch);
        textView.setLayoutParams(layoutParams);
        return textView;
    }

    /**
     * The dialog is created once, so hint takes effect only on the first call; later calls reshow
     * the same dialog with its original text. The dialog is cancelable, so the user can dismiss it
     * before the token result arrives.
     */
    public final void showLoading(String hint) {
        Intrinsics.checkNotNullParameter(hint, "hint");
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this, hint);
        }
        LoadingDialog dialog = this.loadingDialog;
        if (dialog != null) {
            dialog.setCancelable(true);
        }
        LoadingDialog shownDialog = this.loadingDialog;
        if (shownDialog == null) {
            return;
        }
        shownDialog.show();
    }

    public final void startOneKeyLogin() {
        showLoading("加载中...");
        // Obtains the helper with tokenListener attached, so the outcome of the getLoginToken call
        // below is reported there.
        authHelper = PhoneNumberAuthHelper.getInstance(this, this.tokenListener);
        if (authHelper != null) {
            PnsReporter reporter = authHelper.getReporter();
            if (reporter != null) {
                reporter.setLoggerEnable(true);
            }
        }
        if (authHelper != null) {
            authHelper.closeAuthPageReturnBack(true);
        }
        if (authHelper != null) {
            authHelper.setUIClickListener(this.clickListener);
        }
        if (authHelper != null) {
            authHelper.setAuthSDKInfo("YOUR_AUTH_SDK_INFO");
        }
        if (authHelper != null) {
            authHelper.setAuthUIConfig(new AuthUiConfigBuilder(this).build());
        }
        if (authHelper != null) {
            // Starts the token request with this activity and 5000. The custom views below are
            // registered only after this call returns.
            authHelper.getLoginToken(this, 5000);
        }
        Bundle extras = getIntent().getExtras();
        boolean mobileLogin = false;
        // mobileLogin is true only when the launching intent carries the extra set to true. A
        // missing bundle or key leaves it false.
        if (extras != null && extras.containsKey("mobileLogin") && extras.getBoolean("mobileLogin")) {
            mobileLogin = true;
        }
        // The mobile login switch is only offered when requested; the qualification link moves below it
        if (mobileLogin) {
            if (authHelper != null) {
                // Registers the button under key switch_other at 335 dp, which dp2px converts to
                // pixels. Its click runs onSwitchOtherClick.
                authHelper.addAuthRegistViewConfig("switch_other", new AuthRegisterViewConfig.Builder().setView(createMobileLoginButton(DensityUtils.INSTANCE.dp2px(this, 335))).setRootViewId(0).setCustomInterface(new CustomInterface() {
                    @Override
                    public final void onClick(Context context) {
                        OneKeyLoginActivity.onSwitchOtherClick(OneKeyLoginActivity.this, context);
                    }
                }).build());
            }
        }
        if (authHelper == null) {
            return;
        }
        // For example, with mobileLogin false the link goes at dp2px(this, 335), the slot the
        // mobile button would otherwise take. Its click runs onSwitchAptitudeClick.
        authHelper.addAuthRegistViewConfig("switch_aptitude", new AuthRegisterViewConfig.Builder().setView(createQualificationView(DensityUtils.INSTANCE.dp2px(this, mobileLogin ? 400 : 335))).setRootViewId(0).setCustomInterface(new CustomInterface() {
            @Override
            public final void onClick(Context context) {
                OneKeyLoginActivity.onSwitchAptitudeClick(OneKeyLoginActivity.this, context);
            }
        }).build());
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The login flow starts on every creation, including re-creation with a saved state
        // bundle, since the bundle is not consulted.
        startOneKeyLogin();
    }
}
