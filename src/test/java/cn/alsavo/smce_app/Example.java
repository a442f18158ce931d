/*
 * Runs as one Robolectric test in a fixed order: both login modes, then a unified pay call and
 * three wallet returns, then HerbsPlugin's payment, JD result and share calls. Each callback
 * prints what it receives, and after each step the latest toast is printed, so the output shows
 * answers and toasts together. The pay call comes before its returns because the returns answer
 * the callback that call stores. Log output is sent to standard output, so the SDK request lines
 * appear in the same stream.
 */
package cn.alsavo.smce_app;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alsavo.smce_app.numauth.NumAuthPlugin;
import cn.alsavo.smce_app.numauth.OneKeyLoginActivity;
import cn.alsavo.smce_app.unifypay.UnifyPayPlugin;

import com.alibaba.fastjson.JSONObject;
import com.ixdetia.plugin.HerbsPlugin;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start: no host program is here, so this plays the app's UI layer, the wallet and the uni-app
 * runtime, and prints what comes back. Run by the README's start command, not by the test command.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
    /**
     * One plain Activity made once for the run; every plugin here launches its pages from it.
     */
    private final Activity host = Robolectric.setupActivity(Activity.class);

    private static void print(String what, Object value) {
        System.out.println(what + ": " + value);
    }

    private void login(boolean mobileLogin) {
        // The lambda is the callback the plugin stores; it prints whatever the login page later
        // answers.
        new NumAuthPlugin(host).onMethodCall("login", Map.of("mobileLogin", mobileLogin), answer -> print("login answer", answer));
        // Android opens the page that the plugin asked for
        Activity loginPage = Robolectric.buildActivity(OneKeyLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The first child of the content frame is the page root, and every child of it is cast to
        // TextView, so any other kind of view on the page would make this loop throw.
        ViewGroup page = (ViewGroup) ((ViewGroup) loginPage.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            print("login page (mobileLogin " + mobileLogin + ") shows", ((TextView) page.getChildAt(i)).getText());
        }
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS); // no carrier network: the gateway times out
        // The latest toast so far, which can be one left from an earlier step, or null if none has
        // been shown.
        print("toast", ShadowToast.getTextOfLatestToast());
    }

    private void walletReturns(Class<? extends Activity> activity, String uri) {
        // The return URI rides on an ACTION_VIEW Intent, as a wallet app would open the activity;
        // setup drives it through create, start and resume.
        Robolectric.buildActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
        print("wallet returns " + uri + ", toast", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void run() {
        // Sends Log output, including the SDK request lines, to standard output.
        ShadowLog.stream = System.out;
        // Without and then with the mobile-login flag; the second page also carries the 手机号码登录
        // button, as OneKeyLoginActivityTest checks.
        login(false);
        login(true);

        // Fills UnifyPayPlugin's shared callback slot, so the two smceunifypay returns below
        // answer this lambda: 0000 with success and 1000 with cancel, as UnifyPayTest expects.
        new UnifyPayPlugin(host).onMethodCall("pay", Map.of("payData", "{\"orderId\":\"20261212001\"}"), answer -> print("pay answer", answer));
        walletReturns(cn.alsavo.smce_app.unifypay.AlipayMiniProgramCallbackActivity.class, "smceunifypay://pay?errCode=0000");
        walletReturns(cn.alsavo.smce_app.unifypay.AlipayMiniProgramCallbackActivity.class, "smceunifypay://pay?errCode=1000");
        // A different class of the same name, in the HerbsPlugin package, handles returns on the
        // herbsplugin scheme.
        walletReturns(com.ixdetia.plugin.AlipayMiniProgramCallbackActivity.class, "herbsplugin://pay?errCode=2003");

        HerbsPlugin module = new HerbsPlugin();
        // Gives the module a runtime instance wrapping the host Activity before any module call is
        // made.
        module.mUniSDKInstance = new UniSDKInstance(host);
        // invoke receives one-shot answers such as pay results; invokeAndKeepAlive receives
        // answers that leave the callback usable, such as the share result in HerbsPluginTest.
        UniJSCallback callback = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                print("uni-app callback", data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                print("uni-app callback (kept alive)", data);
            }
        };
        // The data field is itself a JSON string, escaped twice, once for the Java literal and
        // once inside the outer JSON; YINLIAN_ALIPAY passes it on as the unified pay data.
        module.payment(JSONObject.parseObject("{\"type\":\"YINLIAN_ALIPAY\",\"data\":\"{\\\"orderId\\\":\\\"A1\\\"}\"}"), callback);
        // JD_PAY hands orderId, merchant, appId and signData to JDPayAuthor, whose log line the
        // run prints.
        module.payment(JSONObject.parseObject("{\"type\":\"JD_PAY\",\"orderId\":\"J1\",\"merchant\":\"M1\",\"appId\":\"jd1\",\"signData\":\"S\"}"), callback);
        // Request code 100 with a jdpay_Result extra is how a JD result comes back;
        // JDP_PAY_SUCCESS toasts 支付成功 and answers result true, as HerbsPluginTest checks.
        module.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("jdpay_Result", "{\"payStatus\":\"JDP_PAY_SUCCESS\"}"));
        print("toast", ShadowToast.getTextOfLatestToast());
        // Registers the share app id before sharing, the same order HerbsPluginTest uses.
        module.registerAPP(JSONObject.parseObject("{\"appId\":\"2021000000000000\"}"));
        // The keys are spelled as the module reads them; unlike HerbsPluginTest, no handler for
        // the Alipay package is installed here first.
        module.sendWebPageWithImg(JSONObject.parseObject(
                "{\"title\":\"Herbs\",\"desc\":\"A page\",\"imageUrl\":\"https://example.com/a.png\",\"wepageUrl\":\"https://example.com\"}"), callback);
    }
}
