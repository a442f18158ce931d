/* Billing stand-in for the UMS unified pay SDK: logs the request and pays nothing; not the real SDK. */
package com.chinaums.pppay.unify;

import android.content.Context;
import android.util.Log;

public class UnifyPayPlugin {

    public static UnifyPayPlugin getInstance(Context context) {
        return new UnifyPayPlugin();
    }

    public void sendPayRequest(UnifyPayRequest request) {
        // Only logs here, unlike the real SDK, which hands the request to the pay app.
        Log.i("UnifyPayPlugin", "sendPayRequest payChannel " + request.payChannel + " payData " + request.payData);
    }
}
