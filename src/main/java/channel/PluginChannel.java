package channel;

import java.util.Map;

/**
 * How the app's UI layer calls a native plugin: a method name, its arguments, and the callback
 * that takes the plugin's answer.
 */
public interface PluginChannel {

    /**
     * Both plugins here keep this callback in a static field, so a later page can answer.
     */
    void onMethodCall(String method, Map<String, Object> arguments, ResultCallback result);

    interface ResultCallback {
        void success(Object result);
    }
}
