/*
 * Answers only "login": it parks the caller's callback in the shared companion slot for the login
 * page, then starts OneKeyLoginActivity.
 */
package cn.alsavo.smce_app.numauth

import android.app.Activity
import android.content.Intent
import channel.PluginChannel

/**
 * One-key login: "login" keeps the answer callback for OneKeyLoginActivity and opens it.
 */
class NumAuthPlugin(private val activity: Activity) : PluginChannel {

    override fun onMethodCall(method: String, arguments: Map<String, Any>?, result: PluginChannel.ResultCallback) {
        if (method == "login") {
            Companion.result = result
            val intent = Intent(activity, OneKeyLoginActivity::class.java)
            // Only a Boolean true sets the flag; a missing key, null arguments or the string
            // "true" all give false.
            intent.putExtra("mobileLogin", arguments?.get("mobileLogin") == true)
            activity.startActivity(intent)
        }
    }

    companion object {
        /**
         * One slot for all instances, so each login call replaces the callback stored before it.
         */
        var result: PluginChannel.ResultCallback? = null
    }
}
