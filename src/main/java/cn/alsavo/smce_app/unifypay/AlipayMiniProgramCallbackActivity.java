/*
 * Receives the return from a payment mini program as an intent URI and maps its errCode to
 * success, cancel or fail. It then shows a toast and sends that word to UnifyPayPlugin's result
 * callback. onCreate must fill statusMessages before handlePayResult, because the logged
 * description is looked up in that map.
 */
package cn.alsavo.smce_app.unifypay;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import channel.PluginChannel;

import util.ToastUtils;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class AlipayMiniProgramCallbackActivity extends Activity {

    /**
     * Maps each known errCode to a description, used here only for the log line. It is filled by
     * initStatusMessages.
     */
    public HashMap<Object, Object> statusMessages = new HashMap<>();

    public final String getStatusMessage(String code) {
        if (!TextUtils.isEmpty(code)) {
            Intrinsics.checkNotNull(code);
            // Strip whitespace and control characters from both ends
            int length = code.length() - 1;
            int start = 0;
            boolean startFound = false;
            while (start <= length) {
                // Characters at or below code 32, the space, count as blank. The front index
                // advances first; once a non-blank start is found, the back index retreats
                // instead.
                boolean isBlank = Intrinsics.compare(code.charAt(!startFound ? start : length), 32) <= 0;
                if (!startFound) {
                    if (!isBlank) {
                        startFound = true;
                    } else {
                        start++;
                    }
                } else {
                    if (!isBlank) {
                        break;
                    } else {
                        length--;
                    }
                }
            }
            code = code.subSequence(start, length + 1).toString();
        }
        String message = String.valueOf(this.statusMessages.getOrDefault(code, ""));
        // An unknown code and a code mapped to an empty string both return the not-found text.
        return message.length() == 0 ? "状态不存在" : message;
    }

    public final void handlePayResult() {
        String errCode;
        if (getIntent() != null) {
            try {
                Uri data = getIntent().getData();
                if (data != null) {
                    // errCode stays null when the intent has no data URI or the URI lacks the
                    // parameter; null later falls into the fail branch.
                    errCode = data.getQueryParameter("errCode");
                } else {
                    errCode = null;
                }
                Log.d("showMsg", "errCode " + errCode + " errStr " + getStatusMessage(errCode));
                // finish only schedules closing, so the toast and the result below still run on
                // this pass.
                finish();
                // Only 0000 reports success and only 1000 reports cancel. Every other code,
                // including null and known codes such as 2001, reports fail.
                if (Intrinsics.areEqual(errCode, "0000")) {
                    ToastUtils.show("支付成功");
                    PluginChannel.ResultCallback result = UnifyPayPlugin.Companion.getResult();
                    if (result != null) {
                        result.success("success");
                    }
                } else if (Intrinsics.areEqual(errCode, "1000")) {
                    ToastUtils.show("支付取消");
                    PluginChannel.ResultCallback result = UnifyPayPlugin.Companion.getResult();
                    if (result != null) {
                        result.success("cancel");
                    }
                } else {
                    ToastUtils.show("支付失败");
                    PluginChannel.ResultCallback result = UnifyPayPlugin.Companion.getResult();
                    if (result != null) {
                        result.success("fail");
                    }
                }
                return;
            } catch (Exception e) {
                // On an exception only a toast is shown, and no result is sent to the plugin.
                e.getStackTrace();
                ToastUtils.show("支付失败");
                return;
            }
        }
        ToastUtils.show("支付失败");
    }

    public final void initStatusMessages() {
        this.statusMessages.put("0000", "支付请求发送成功。商户订单是否成功支付应该以商户后台收到支付结果。");
        this.statusMessages.put("1000", "用户取消支付");
        this.statusMessages.put("1001", "参数错误");
        this.statusMessages.put("1002", "网络连接错误");
        this.statusMessages.put("1003", "支付客户端未安装");
        this.statusMessages.put("2001", "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态");
        this.statusMessages.put("2002", "订单号重复");
        this.statusMessages.put("2003", "订单支付失败");
        this.statusMessages.put("9999", "其他支付错误");
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        initStatusMessages();
        handlePayResult();
    }
}
