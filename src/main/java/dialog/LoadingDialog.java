/*
 * A plain dialog built in code: a vertical layout with a progress spinner above a text view that
 * shows the given hint.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/** A spinner with a hint below it. */
public final class LoadingDialog extends Dialog {

    public LoadingDialog(Context context, String hint) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(new ProgressBar(context));
        TextView hintView = new TextView(context);
        hintView.setText(hint);
        layout.addView(hintView);
        setContentView(layout);
    }
}
