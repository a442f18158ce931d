/*
 * Holds mutable top-level state shared across plugin calls: share API, pending callback, tag.
 */
@file:JvmName("HerbsPluginKt")

package com.ixdetia.plugin

import com.alipay.share.sdk.openapi.IAPApi
import io.dcloud.feature.uniapp.bridge.UniJSCallback

var _api: IAPApi? = null

var mCallback: UniJSCallback? = null

var TAG = "HerbsKit"
