/*
 * Tests HerbsPlugin as the uni-app runtime would call it: each test parses a JSON argument with
 * fastjson, calls a module method with a callback that records one-shot and kept-alive answers in
 * separate lists, and checks what reached the outside. Requests to the payment SDKs are read back
 * from their log tags, started Intents from Robolectric's shadow application, and results from the
 * toasts and the recorded answers. Apps that would handle an Intent are faked by adding an
 * activity and an intent filter to the shadow package manager.
 */
package com.ixdetia.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HerbsPluginTest {
    /**
     * Pay results arrive here through invoke.
     */
    private final List<Object> invoked = new ArrayList<>();
    /**
     * The share result arrives here through invokeAndKeepAlive.
     */
    private final List<Object> keptAlive = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            invoked.add(data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            keptAlive.add(data);
        }
    };
    /**
     * JUnit makes a new test instance per test method, so each test starts with a fresh plugin and
     * empty lists.
     */
    private final HerbsPlugin plugin = new HerbsPlugin();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void giveInstance() {
        Utils.init(app); // blankj keeps the Application of an earlier test
        // Every test gives the module a runtime instance over a freshly set-up Activity.
        plugin.mUniSDKInstance = new UniSDKInstance(Robolectric.setupActivity(Activity.class));
    }

    private String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Takes the last entry because one tag can log several times in a test, as HerbsKit does
        // for WECHAT and YINLIAN_YSF_WXMINI; an empty list makes get(-1) throw and fails the test.
        return logs.get(logs.size() - 1).msg;
    }

    private void installHandler(String packageName, IntentFilter filter) throws Exception {
        // The class name is arbitrary; only the package and the filter decide which Intents
        // resolve to it.
        ComponentName component = new ComponentName(packageName, "Handler");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(component);
        // Implicit Intents sent with startActivity resolve only to filters that include
        // CATEGORY_DEFAULT, so the fake handler needs it.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private void pay(String json) {
        plugin.payment(JSONObject.parseObject(json), callback);
    }

    @Test
    public void paymentReachesEachSdk() throws Exception {
        // fastjson's default parse accepts unquoted keys and single-quoted strings, which keeps
        // these arguments short.
        pay("{type:'JD_PAY',orderId:'o1',signData:'s1',appId:'a1',merchant:'m1'}");
        assertEquals("author orderId o1 merchant m1 appId a1 signData s1", lastLog("JDPayAuthor"));
        for (String type : new String[] {"WECHAT", "YINLIAN_YSF_WXMINI"}) {
            pay("{type:'" + type + "',appId:'wx1',userName:'gh_1',path:'pages/pay',env:2}");
            // The HerbsKit line is the prefix "wechatPay-- req " followed by the request as JSON,
            // so cutting the prefix leaves parseable JSON.
            JSONObject req = JSONObject.parseObject(lastLog("HerbsKit").substring("wechatPay-- req ".length()));
            assertEquals("gh_1", req.getString("userName"));
            assertEquals("pages/pay", req.getString("path"));
            // env 2 from the arguments reaches the request as miniprogramType 2, for both types.
            assertEquals(2, (int) req.getInteger("miniprogramType"));
        }
        pay("{type:'YINLIAN_ALIPAY',data:'d1'}");
        assertEquals("sendPayRequest payChannel 03 payData d1", lastLog("UnifyPayPlugin"));
        pay("{type:'YINLIAN_YSF_APP',tn:'tn1'}");
        // tn passes through unchanged and mode is fixed at 00.
        assertEquals("startPay tn tn1 mode 00", lastLog("UPPayAssistEx"));

        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        // A handler for alipays URIs is installed before the ALIPAY call, and the started Intent's
        // data is the url unchanged.
        installHandler("com.example.browser", filter);
        pay("{type:'ALIPAY',url:'alipays://platformapi/startapp?appId=1'}");
        assertEquals(Uri.parse("alipays://platformapi/startapp?appId=1"), shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void payResultAnswersStoredCallback() {
        // A NONE payment is used only to store the callback that the results below answer.
        pay("{type:'NONE'}");
        // Each row holds the request code, extra name, extra value, expected toast and expected
        // result flag.
        String[][] results = {
            {"10", "pay_result", "success", "支付成功", "true"},
            {"10", "pay_result", "cancel", "支付取消", "false"},
            {"10", "pay_result", "fail", "支付失败", "false"},
            {"100", "jdpay_Result", "{payStatus:'JDP_PAY_SUCCESS'}", "支付成功", "true"},
            {"100", "jdpay_Result", "{payStatus:'JDP_PAY_CANCEL'}", "支付取消", "false"},
            {"100", "jdpay_Result", "{\"payStatus\":\"JDP_PAY_FAIL\",\"errorMessage\":\"余额不足\"}", "余额不足", "false"},
        };
        for (String[] result : results) {
            invoked.clear();
            // Code 10 carries pay_result as plain success, cancel or fail; code 100 carries
            // jdpay_Result JSON, whose errorMessage replaces the failure toast, as in 余额不足.
            plugin.onActivityResult(Integer.parseInt(result[0]), Activity.RESULT_OK, new Intent().putExtra(result[1], result[2]));
            assertEquals(result[3], ShadowToast.getTextOfLatestToast());
            // Each row answers once through invoke, with result true only on success.
            assertEquals(List.of(Map.of("result", Boolean.parseBoolean(result[4]))), invoked);
        }
        invoked.clear();
        plugin.onActivityResult(100, Activity.RESULT_CANCELED, new Intent());
        plugin.onActivityResult(7, Activity.RESULT_CANCELED, null);
        // A canceled JD return and an unknown request code 7 leave the callback unanswered.
        assertTrue(invoked.isEmpty());
        // Request code 10 answers false on cancel, even with no Intent.
        plugin.onActivityResult(10, Activity.RESULT_CANCELED, null);
        assertEquals(List.of(Map.of("result", false)), invoked);
    }

    @Test
    public void sharesWebPageToAlipay() throws Exception {
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "text/plain");
        // The share Intent targets this package with type text/plain, so this handler lets it
        // resolve.
        installHandler("com.eg.android.AlipayGphone", filter);
        plugin.registerAPP(JSONObject.parseObject("{appId:'2021'}"));
        plugin.sendWebPageWithImg(JSONObject.parseObject(
                "{title:'t',desc:'d',imageUrl:'https://x/i.png',wepageUrl:'https://x/p'}"), callback);
        // The share answers true once through invokeAndKeepAlive, not invoke.
        assertEquals(List.of(true), keptAlive);
        // wepageUrl from the arguments arrives as the webpageUrl extra.
        assertEquals("https://x/p", shadowOf(app).getNextStartedActivity().getStringExtra("webpageUrl"));
    }

    @Test
    public void alipayReturnToastsByErrCode() {
        String[][] returns = {{"0000", "支付成功"}, {"1000", "支付取消"}, {"2002", "支付失败"}};
        for (String[] r : returns) {
            // Same return shape as the unified pay return, but on the herbsplugin scheme and
            // handled by this package's callback activity.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("herbsplugin://pay?errCode=" + r[0]));
            assertTrue(Robolectric.buildActivity(AlipayMiniProgramCallbackActivity.class, intent).setup().get().isFinishing());
            assertEquals(r[1], ShadowToast.getTextOfLatestToast());
        }
    }
}
