/* Stand-in for the phone-number sign-in SDK (no carrier network here); not the real SDK. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
