/*
 * Drives OneKeyLoginActivity as the app does: NumAuthPlugin stores a callback that appends answers
 * to a list and starts the page, which Robolectric then builds from that started Intent. Each test
 * feeds the activity's tokenListener or clickListener a JSON result, or clicks a view on the page,
 * then checks the answers, the latest toast and that the page finishes. Views are found by their
 * text among the children of the page root, and their top margins are read back in dp.
 */
package cn.alsavo.smce_app.numauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.alsavo.smce_app.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginActivityTest {
    /**
     * Collects every map the activity answers with; one test clears it between its two logins so
     * each check sees only one step.
     */
    private final List<Object> answers = new ArrayList<>();

    /**
     * The plugin's callback is one static slot, so each login here replaces the one before, while
     * the answers list stays the same.
     */
    private OneKeyLoginActivity login(boolean mobileLogin) {
        Activity host = Robolectric.setupActivity(Activity.class);
        new NumAuthPlugin(host).onMethodCall("login", Collections.singletonMap("mobileLogin", mobileLogin), answers::add);
        // getNextStartedActivity pops the Intent the plugin fired, mobileLogin extra included, so
        // the activity sees the flag as the app would send it.
        return Robolectric.buildActivity(OneKeyLoginActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
    }

    private static TextView viewWithText(Activity activity, String text) {
        // Every child of the page root is cast to TextView, so a non-text view on the page would
        // throw here.
        ViewGroup page = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < page.getChildCount(); i++) {
            TextView view = (TextView) page.getChildAt(i);
            // contentEquals compares the CharSequence by its characters, so styled or spanned text
            // still matches.
            if (text.contentEquals(view.getText())) {
                return view;
            }
        }
        // null means no view has that text, which the no-button case relies on.
        return null;
    }

    private static int topMarginInDp(TextView view) {
        float density = view.getResources().getDisplayMetrics().density;
        // Margins are held in pixels; dividing by density and rounding undoes the dp conversion,
        // e.g. 1005 px at density 3 reads back as 335 dp.
        return Math.round(((ViewGroup.MarginLayoutParams) view.getLayoutParams()).topMargin / density);
    }

    @Test
    public void tokenAnswersSuccessAndCloses() {
        OneKeyLoginActivity activity = login(false);
        // The helper already reported code 600001 during setup without adding an answer, so the
        // single success entry here comes from 600000 and its token.
        activity.tokenListener.onTokenSuccess("{\"code\":\"600000\",\"token\":\"tk1\"}");
        assertEquals(List.of(Map.of("type", "success", "token", "tk1")), answers);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failureToastsAndAnswersFailLeavingAnswersCancel() {
        OneKeyLoginActivity activity = login(false);
        // A 700000 failure answers cancel and shows no toast, unlike the other failure code below.
        activity.tokenListener.onTokenFailed("{\"code\":\"700000\",\"msg\":\"user left\"}");
        assertEquals(List.of(Map.of("type", "cancel")), answers);
        answers.clear();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());

        // A second page: the callback slot now belongs to it, and 600011 answers fail and toasts
        // the ask to log in by mobile number.
        login(false).tokenListener.onTokenFailed("{\"code\":\"600011\",\"msg\":\"no network\"}");
        assertEquals(List.of(Map.of("type", "fail")), answers);
        assertEquals(activity.getString(R.string.login_one_key_failed_please_enter_your_mobile_login),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void mobileLoginButtonAnswersSwitchOther() {
        OneKeyLoginActivity activity = login(true);
        TextView button = viewWithText(activity, "手机号码登录");
        // With mobileLogin the button takes the 335 dp slot and the qualification link moves down
        // to 400 dp.
        assertEquals(335, topMarginInDp(button));
        assertEquals(400, topMarginInDp(viewWithText(activity, "查看平台资质")));
        // performClick reaches the CustomInterface registered with the button, which answers
        // switch_other.
        button.performClick();
        assertEquals(List.of(Map.of("type", "switch_other")), answers);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qualificationLinkAnswersSwitchAptitude() {
        OneKeyLoginActivity activity = login(false);
        // Without the flag no button is registered, and the link takes 335 dp instead.
        assertNull(viewWithText(activity, "手机号码登录"));
        TextView link = viewWithText(activity, "查看平台资质");
        assertEquals(335, topMarginInDp(link));
        link.performClick();
        assertEquals(List.of(Map.of("type", "switch_aptitude")), answers);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void authPageEvents() throws Exception {
        OneKeyLoginActivity activity = login(false);
        // Code 700002 with isChecked false toasts the read-and-agree string.
        activity.clickListener.onClick("700002", activity, "{\"isChecked\":false}");
        assertEquals(activity.getString(R.string.login_please_read_and_agree_terms_service_first),
                ShadowToast.getTextOfLatestToast());
        // Code 700003 carries the checkbox state, which the activity keeps in termsChecked.
        activity.clickListener.onClick("700003", activity, "{\"isChecked\":true}");
        assertTrue(activity.termsChecked);
        // Click code 700000 closes the page and answers cancel, the same answer as a 700000 token
        // failure.
        activity.clickListener.onClick("700000", activity, "{}");
        assertTrue(activity.isFinishing());
        assertEquals(List.of(Map.of("type", "cancel")), answers);
    }
}
