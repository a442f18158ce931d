/*
 * Shows the outcome of a payment whose result comes back as an "errCode" query parameter on the
 * launching intent's data URI. onCreate fills the code table before showMsg runs, because
 * getResultMsg looks the code up in that table for the log line. The activity then finishes and
 * shows a toast.
 */
package com.ixdetia.plugin

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.widget.Toast

class AlipayMiniProgramCallbackActivity : Activity() {

    /**
     * Maps result code strings to descriptions. It is filled per instance by initPayResultCode and
     * only read by getResultMsg.
     */
    private val payResultCode = HashMap<Any?, Any?>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initPayResultCode()
        showMsg()
    }

    private fun initPayResultCode() {
        payResultCode["0000"] = "支付请求发送成功。商户订单是否成功支付应该以商户后台收到支付结果。"
        payResultCode["1000"] = "用户取消支付"
        payResultCode["1001"] = "参数错误"
        payResultCode["1002"] = "网络连接错误"
        payResultCode["1003"] = "支付客户端未安装"
        payResultCode["2001"] = "订单处理中，支付结果未知(有可能已经支付成功)，请通过后台接口查询订单状态"
        payResultCode["2002"] = "订单号重复"
        payResultCode["2003"] = "订单支付失败"
        payResultCode["9999"] = "其他支付错误"
    }

    /**
     * A non-empty code is trimmed of characters up to ' ' (spaces and control characters) before
     * lookup, so " 1000 " finds the "1000" entry. A null or empty code matches no key, and any
     * miss falls back to "状态不存在".
     */
    private fun getResultMsg(code: String?): String {
        val key = if (TextUtils.isEmpty(code)) code else code!!.trim { it <= ' ' }
        return payResultCode[key]?.toString().orEmpty().run {
            ifEmpty { "状态不存在" }
        }
    }

    private fun showMsg() {
        if (intent != null) {
            try {
                val errCode = intent.data?.getQueryParameter("errCode")
                val errStr = getResultMsg(errCode)
                Log.e(TAG, "showMsg-- errCode $errCode errStr $errStr")
                finish()
                // The toast compares the raw errCode, not the trimmed key. So "0000" shows
                // success, while " 0000", null or any unknown code shows failure.
                if (errCode == "0000") {
                    showToast("支付成功")
                } else if (errCode == "1000") {
                    showToast("支付取消")
                } else {
                    showToast("支付失败")
                }
            } catch (e: Exception) {
                e.stackTrace
                showToast("支付失败")
            }
        } else {
            // Without an intent there is no code to read, so failure is reported.
            showToast("支付失败")
        }
    }

    private fun showToast(message: String) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }

}
