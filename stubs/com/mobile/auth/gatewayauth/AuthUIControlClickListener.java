/* Stand-in for the phone-number sign-in SDK (no carrier network here); not the real SDK. */
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
