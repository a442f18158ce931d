package cn.alsavo.smce_app.unifypay

import android.app.Activity
import channel.PluginChannel
import com.chinaums.pppay.unify.UnifyPayRequest
import com.chinaums.pppay.unify.UnifyPayPlugin as UmsPayPlugin

/**
 * Unified pay: "pay" keeps the answer callback for AlipayMiniProgramCallbackActivity and sends
 * the payData to the Alipay mini program channel ("03").
 */
class UnifyPayPlugin(private val activity: Activity) : PluginChannel {

    override fun onMethodCall(method: String, arguments: Map<String, Any>?, result: PluginChannel.ResultCallback) {
        // Other method names are ignored and never answered.
        if (method == "pay") {
            // Static so the wallet return page can answer; a second pay replaces the earlier
            // callback.
            Companion.result = result
            val request = UnifyPayRequest()
            request.payChannel = "03"
            // A missing or null payData is sent as an empty string; other values are sent by
            // toString().
            request.payData = arguments?.get("payData")?.toString() ?: ""
            UmsPayPlugin.getInstance(activity).sendPayRequest(request)
        }
    }

    companion object {
        var result: PluginChannel.ResultCallback? = null
    }
}
