/* Stand-in for the phone-number sign-in SDK (no carrier network here); not the real SDK. */
package com.mobile.auth.gatewayauth.model;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenRet {
    private String code;
    private String msg;
    private String token;

    public static TokenRet fromJson(String json) {
        TokenRet ret = new TokenRet();
        try {
            JSONObject object = new JSONObject(json);
            ret.code = object.optString("code");
            ret.msg = object.optString("msg");
            ret.token = object.optString("token", null);
        } catch (JSONException e) {
            ret.msg = json;
        }
        return ret;
    }

    public String getCode() {
        return code;
    }

    public String getToken() {
        return token;
    }

    @Override
    public String toString() {
        return "TokenRet{code=" + code + ", msg=" + msg + "}";
    }
}
