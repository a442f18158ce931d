/* Billing stand-in for the JD Pay SDK: logs the order and pays nothing; not the real SDK. */
package com.jdpaysdk.author;

import android.app.Activity;
import android.util.Log;

public class JDPayAuthor {

    public void author(Activity activity, String orderId, String merchant, String appId, String signData, String extraInfo) {
        // Only logs here, unlike the real SDK, which starts the JD Pay payment.
        Log.i("JDPayAuthor", "author orderId " + orderId + " merchant " + merchant + " appId " + appId + " signData " + signData);
    }
}
