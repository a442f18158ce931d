/* Stand-in for the uni-app runtime, the host that loads this module; not the real runtime. */
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);

    void invokeAndKeepAlive(Object data);
}
