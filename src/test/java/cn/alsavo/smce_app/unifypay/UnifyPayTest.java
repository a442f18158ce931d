/*
 * Checks the unified pay flow: the plugin's request shows up in the SDK's log, and
 * AlipayMiniProgramCallbackActivity, opened with a wallet return URI, toasts a status, answers the
 * stored callback with success, cancel or fail, and finishes. It also checks how getStatusMessage
 * maps codes to messages.
 */
package cn.alsavo.smce_app.unifypay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UnifyPayTest {
    private final List<Object> answers = new ArrayList<>();

    private AlipayMiniProgramCallbackActivity walletReturns(String uri) {
        // A null uri gives an Intent with no data, a return that carries no errCode.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri == null ? null : Uri.parse(uri));
        return Robolectric.buildActivity(AlipayMiniProgramCallbackActivity.class, intent).setup().get();
    }

    @Test
    public void paySendsPayDataOnChannel03AndSuccessAnswers() {
        Activity host = Robolectric.setupActivity(Activity.class);
        new UnifyPayPlugin(host).onMethodCall("pay", Collections.singletonMap("payData", "{\"order\":\"A1\"}"), answers::add);
        // Reads the request back from the SDK's log line: channel 03 and the payData exactly as
        // passed.
        assertEquals("sendPayRequest payChannel 03 payData {\"order\":\"A1\"}",
                ShadowLog.getLogsForTag("UnifyPayPlugin").get(0).msg);

        assertTrue(walletReturns("smceunifypay://pay?errCode=0000").isFinishing());
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("success"), answers);
    }

    @Test
    public void otherReturnsToastAndAnswerCancelOrFail() {
        // Kotlin's companion var is set from Java through Companion.setResult; this fills the same
        // slot a pay call fills, so the returns have a callback to answer without a pay request.
        UnifyPayPlugin.Companion.setResult(answers::add);
        walletReturns("smceunifypay://pay?errCode=1000");
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        walletReturns("smceunifypay://pay?errCode=2003");
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        // A return with no URI at all counts as a failure.
        walletReturns(null);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertEquals(List.of("cancel", "fail", "fail"), answers);
    }

    @Test
    public void statusMessageOfUnknownCodeSaysItDoesNotExist() {
        AlipayMiniProgramCallbackActivity activity = walletReturns(null);
        // Codes are trimmed before the lookup, so " 1000 " finds the user-cancel message.
        assertEquals("用户取消支付", activity.getStatusMessage(" 1000 "));
        // Unknown codes and null both give the does-not-exist message rather than throwing.
        assertEquals("状态不存在", activity.getStatusMessage("4321"));
        assertEquals("状态不存在", activity.getStatusMessage(null));
    }
}
