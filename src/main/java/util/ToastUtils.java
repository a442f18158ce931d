/*
 * Shows a short toast through the Application Context from blankj's Utils.
 */
package util;

import android.widget.Toast;

import com.blankj.utilcode.util.Utils;

public final class ToastUtils {

    public static void show(String message) {
        Toast.makeText(Utils.getApp(), message, Toast.LENGTH_SHORT).show();
    }
}
