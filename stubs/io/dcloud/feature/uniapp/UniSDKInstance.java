/* Stand-in for the uni-app runtime, the host that loads this module; not the real runtime. */
package io.dcloud.feature.uniapp;

import android.content.Context;

/** The page instance that the runtime gives each module. */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
