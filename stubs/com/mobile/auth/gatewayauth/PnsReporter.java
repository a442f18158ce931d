/* Stand-in for the phone-number sign-in SDK (no carrier network here); not the real SDK. */
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
