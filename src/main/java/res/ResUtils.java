/*
 * Looks up strings and colours by resource id through the Application held by blankj's Utils.
 */
package res;

import com.blankj.utilcode.util.Utils;

/** The application's resources. */
public final class ResUtils {

    public static String getString(int id) {
        return Utils.getApp().getString(id);
    }

    public static int getColor(int id) {
        return Utils.getApp().getColor(id);
    }
}
