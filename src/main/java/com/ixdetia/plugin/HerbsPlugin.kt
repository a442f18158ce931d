/*
 * Exposes uni-app JS methods that start payments through several SDKs, register an app with the
 * Alipay share SDK, and share a web page through it. payment stores the caller's callback in the
 * shared top-level mCallback and dispatches on "type" to one launcher per SDK. Results returned to
 * the host's activity result are turned by onActivityResult into a status string, and
 * payResultTips reports that status by toast and by invoking mCallback with {"result": Boolean}.
 * registerAPP must run before sendWebPageWithImg, which sends through the _api field set by
 * registerAPP.
 */
package com.ixdetia.plugin

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.util.Log
import android.widget.Toast

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alipay.share.sdk.openapi.APAPIFactory
import com.alipay.share.sdk.openapi.APMediaMessage
import com.alipay.share.sdk.openapi.APWebPageObject
import com.alipay.share.sdk.openapi.SendMessageToZFB
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.JsonUtils
import com.chinaums.pppay.unify.UnifyPayPlugin
import com.chinaums.pppay.unify.UnifyPayRequest
import com.jdpaysdk.author.JDPayAuthor
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.unionpay.UPPayAssistEx

import io.dcloud.feature.uniapp.annotation.UniJSMethod
import io.dcloud.feature.uniapp.bridge.UniJSCallback
import io.dcloud.feature.uniapp.common.UniModule

/**
 * Implements IWXAPIEventHandler, but onReq and onResp only log what they receive.
 */
class HerbsPlugin : UniModule(), IWXAPIEventHandler {

    // 唤起支付
    @UniJSMethod(uiThread = true)
    fun payment(options: JSONObject, callback: UniJSCallback) {
        // Each call replaces the stored callback, so only the latest payment's result reaches JS.
        // An unlisted type matches no branch: nothing launches and the callback is not invoked
        // here.
        mCallback = callback
        val type: String = options.getString("type")
        Log.e(TAG, "payment-- type $type options  ${JSONObject.toJSON(options)}")
        when (type) {
            "JD_PAY" -> {
                jdPay(options)
            }
            "WECHAT", "YINLIAN_YSF_WXMINI" -> {
                wechatPay(options)
            }
            "ALIPAY" -> {
                aliPay(options)
            }
            "YINLIAN_ALIPAY" -> {
                unifyAliPay(options)
            }
            "YINLIAN_YSF_APP" -> {
                unifyYSFPay(options)
            }
        }
    }

    // 支付宝小程序
    @UniJSMethod(uiThread = true)
    fun unifyAliPay(options: JSONObject) {
        // A missing "data" field becomes an empty string. The payload is passed through unchanged
        // on channel "03".
        var payData = options.getString("data") ?: ""
        val request = UnifyPayRequest()
        request.payChannel = "03"
        request.payData = payData
        Log.e(TAG, "unifyAliPay-- msg ${JSONObject.toJSON(request)} ")
        try {
            // A launch failure here is only logged, and mCallback is not invoked on this path.
            UnifyPayPlugin.getInstance(mUniSDKInstance.context).sendPayRequest(request)
        } catch (e: Exception) {
            e.printStackTrace()
            Log.e(TAG, " unifyAliPay 支付调用异常: $e")
        }

    }

    // 银联云闪付
    fun unifyYSFPay(options: JSONObject) {
        val tn = options.getString("tn") ?: ""
        try {
            // The tn is passed with mode "00"; the result comes back to onActivityResult with request
            // code 10.
            UPPayAssistEx.startPay(mUniSDKInstance.context, null, null, tn, "00");
        } catch (e: Exception) {
            // When the launch itself throws, JS is told {"result": false} at once instead of
            // waiting for onActivityResult.
            Log.e(TAG, " unifyYSFPay 支付调用异常: $e")
            val result = hashMapOf<String, Any>()
            result["result"] = false
            mCallback?.invoke(result)
        }

    }

    // 京东支付
    fun jdPay(options: JSONObject) {
        // Each missing field becomes an empty string rather than stopping the call.
        // onActivityResult reads the outcome from a "jdpay_Result" extra under request code 100.
        val orderId = options.getString("orderId") ?: ""
        val signData = options.getString("signData") ?: ""
        val appId = options.getString("appId") ?: ""
        val merchant = options.getString("merchant") ?: ""
        Log.e(TAG, "jdPay--  orderId $orderId signData $signData appId $appId merchant $merchant ")
        val payAuthor = JDPayAuthor()
        // The module context is cast to Activity because the author call takes an Activity.
        payAuthor.author(mUniSDKInstance.context as Activity, orderId, merchant, appId, signData, "")
    }

    // 支付宝
    fun aliPay(options: JSONObject) {
        val url = options.getString("url") ?: ""
        try {
            // An empty or malformed URL, or a failure to start the viewer, ends in the "打开链接失败"
            // toast, and the callback is not invoked.
            val uri: Uri = Uri.parse(url)
            ActivityUtils.startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: Exception) {
            showToast("打开链接失败")
        }
    }

    // 微信
    fun wechatPay(options: JSONObject) {
        val appId = options.getString("appId") ?: ""
        val userName = options.getString("userName") ?: ""
        val path = options.getString("path") ?: ""
        // A missing "env" defaults to 0 and is passed straight to miniprogramType.
        val env = options.getInteger("env") ?: 0
        // A new API object is created for each call, using the appId from the options.
        val api: IWXAPI = WXAPIFactory.createWXAPI(mUniSDKInstance.context, appId)
        val req = WXLaunchMiniProgram.Req()
        req.userName = userName // 填小程序原始id
        req.path = path ////拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.extData = ""
        req.miniprogramType = env  // 可选打开 开发版，体验版和正式版
        Log.e(TAG, "wechatPay-- req ${JSONObject.toJSON(req)}")
        api.sendReq(req)
    }

    // 注册支付宝APP
    @UniJSMethod(uiThread = true)
    fun registerAPP(options: JSONObject) {
        val appId: String = options.getString("appId")
        // The API is kept in the top-level _api so that sendWebPageWithImg can send through it
        // later.
        _api = APAPIFactory.createZFBApi(mUniSDKInstance.context, appId, false)
        var isSupport = false
        if (_api != null) {
            // isSupport stays false when the factory returns null. The result map built below is
            // only logged and is not returned to JS.
            isSupport = _api!!.isZFBSupportAPI
        }
        System.out.print(isSupport)
        val result = hashMapOf<String, Any>()
        result["platform"] = "Android"
        result["result"] = isSupport
        Log.e(TAG, "registerAPP-- appId $appId isSupport $isSupport result ${JSONObject.toJSON(result)}")
    }

    // 分享
    @UniJSMethod(uiThread = true)
    fun sendWebPageWithImg(options: JSONObject, callback: UniJSCallback) {
        val message = APMediaMessage()
        message.title = options.getString("title")
        message.description = options.getString("desc")
        message.thumbUrl = options.getString("imageUrl")
        val webPageObject = APWebPageObject()
        // The key read is "wepageUrl", so callers must send exactly that spelling.
        webPageObject.webpageUrl = options.getString("wepageUrl")
        message.mediaObject = webPageObject
        val webReq = SendMessageToZFB.Req()
        webReq.message = message
        // Gives a tag plus the current milliseconds, for example "webpage123".
        webReq.transaction = buildTransaction("webpage")
        Log.e(TAG, "sendWebPageWithImg-- webReq ${JSONObject.toJSON(webReq)} ")
        // This is null when registerAPP has not set _api, and the callback then receives null.
        val result = _api?.sendReq(webReq)
        Log.e(TAG, "sendWebPageWithImg-- result $result")
        // 保持持续回调
        callback.invokeAndKeepAlive(result)
    }

    /**
     * A null type yields only the millisecond count.
     */
    private fun buildTransaction(type: String?): String {
        return if (type == null) System.currentTimeMillis()
            .toString() else type + System.currentTimeMillis()
    }

    // 回调
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e(TAG, "payResult-- requestCode $requestCode resultCode $resultCode data $data")
        var payStatus = ""
        var errorMessage = ""
        // All three values start empty. A request code other than 10 or 100 therefore leaves
        // payStatus as "", which matches no branch in payResultTips, so no toast or callback
        // follows.
        var payResult = ""
        // Request code 10 reads "pay_result"; a missing extra or intent counts as "fail".
        if (requestCode == 10) {
            val bundle = data?.extras
            payStatus = bundle?.getString("pay_result") ?: "fail"
        }
        if (requestCode == 100) {
            payResult = data?.getStringExtra("jdpay_Result").toString()
            // A missing "jdpay_Result" yields "null", which parses to null: no status, no branch.
            payStatus = JSON.parseObject(payResult)?.getString("payStatus") ?: ""
            // An error message is extracted only for JDP_PAY_FAIL, the one branch that shows it.
            errorMessage = if (payStatus == "JDP_PAY_FAIL") JsonUtils.getString(
                payResult,
                "errorMessage"
            ) else ""
        }
        Log.e(TAG, "payResult-- payStatus $payStatus payResult $payResult payStatusDes $errorMessage")
        payResultTips(payStatus, errorMessage)

    }

    /**
     * Merges both SDKs' statuses into four outcomes, and only success sends {"result": true}. For
     * example, "JDP_PAY_CANCEL" shows the cancel toast and sends {"result": false}. An unmatched
     * status does nothing.
     */
    private fun payResultTips(payStatus: String, errorMessage: String) {
        when (payStatus) {
            "success", "JDP_PAY_SUCCESS" -> {
                showToast("支付成功")
                val result = hashMapOf<String, Any>()
                result["result"] = true
                mCallback?.invoke(result)
            }
            "cancel", "JDP_PAY_CANCEL" -> {
                showToast("支付取消")
                val result = hashMapOf<String, Any>()
                result["result"] = false
                mCallback?.invoke(result)
            }
            "fail" -> {
                showToast("支付失败")
                val result = hashMapOf<String, Any>()
                result["result"] = false
                mCallback?.invoke(result)
            }
            "JDP_PAY_FAIL" -> {
                // The toast text is the SDK's own errorMessage rather than a fixed string.
                showToast(errorMessage)
                val result = hashMapOf<String, Any>()
                result["result"] = false
                mCallback?.invoke(result)
            }
        }

    }

    private fun showToast(message: String) {
        Log.e(TAG, "showToast-- message $message")
        // The toast uses the module instance's context and also logs the message.
        Toast.makeText(mUniSDKInstance.context, message, Toast.LENGTH_LONG).show()
    }

    override fun onReq(req: BaseReq?) {
        Log.e(TAG, "onReq-- $req")
    }

    override fun onResp(resp: BaseResp?) {
        Log.e(TAG, "onResp--$resp")
    }
}
