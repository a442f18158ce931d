/* Small working replacement for the Alipay share SDK: hands the share to the Alipay app by Intent. */
package com.alipay.share.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class APAPIFactory {
    static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    public static IAPApi createZFBApi(Context context, String appId, boolean checkSignature) {
        return new IAPApi() {
            @Override
            public boolean isZFBSupportAPI() {
                try {
                    context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(SendMessageToZFB.Req req) {
                APMediaMessage message = req.message;
                Intent intent = new Intent(Intent.ACTION_SEND).setPackage(ALIPAY_PACKAGE).setType("text/plain")
                        .putExtra("appId", appId)
                        .putExtra("transaction", req.transaction)
                        .putExtra(Intent.EXTRA_TITLE, message.title)
                        .putExtra(Intent.EXTRA_TEXT, message.description)
                        .putExtra("thumbUrl", message.thumbUrl)
                        .putExtra("webpageUrl", message.mediaObject.webpageUrl)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (intent.resolveActivity(context.getPackageManager()) == null) {
                    return false;
                }
                context.startActivity(intent);
                return true;
            }
        };
    }
}
