/* Small working replacement for the Alipay share SDK: hands the share to the Alipay app by Intent. */
package com.alipay.share.sdk.openapi;

public class APWebPageObject {
    public String webpageUrl;
}
