/* Billing stand-in for the UnionPay SDK: logs the trade number and pays nothing; not the real SDK. */
package com.unionpay;

import android.content.Context;
import android.util.Log;

public class UPPayAssistEx {

    public static void startPay(Context context, String spId, String sysProvider, String tn, String mode) {
        // The real UnionPay SDK opens its payment screen here; this stub does not.
        Log.i("UPPayAssistEx", "startPay tn " + tn + " mode " + mode);
    }
}
