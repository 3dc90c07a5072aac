/*
 * Follows a tap on the first member card into the card detail screen. In one pass it checks that
 * the window goes to full brightness while shown and returns to the device value when stopped. It
 * also checks that the card number switches between a bar code and a QR code, that the conditions
 * page opens in a dialog, and that the value and feedback tabs fill in. The activity is built from
 * the intent that main started so the test can pause and stop it through its controller. tapTab
 * clicks one tab's view by index.
 */
package com.taltedor.vloyalty.activity;

import android.app.Dialog;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MemberCardInfoActivityTest extends AppTestBase {

    @Test
    public void aTappedCardShowsItsCodesRewardsAndFeedbackAtFullBrightness() throws Exception {
        // 102 on Android's 0 to 255 brightness scale is 0.4, the window value expected once the
        // screen stops.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 102);  // the device's own brightness: 40 %
        MainActivity main = startSignedIn();
        clickRow(main.findViewById(R.id.recyclerView), 0);
        ActivityController<MemberCardInfoActivity> controller = Robolectric.buildActivity(
                MemberCardInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        MemberCardInfoActivity info = controller.get();
        // 1.0 is full window brightness, applied whatever the device's own setting.
        assertEquals(1.0f, info.getWindow().getAttributes().screenBrightness, 0.001f);

        assertEquals("Member Card", info.getTitle().toString());
        assertEquals("1,250", ((TextView) info.findViewById(R.id.tvCardPoint)).getText().toString());
        View codes = info.findViewById(R.id.cardDetailContainer);
        // codeIn reports the format and content of the code drawn in the container, and the bar
        // code is what shows first.
        waitFor(() -> "CODE_128 6001000000000011".equals(codeIn(codes)));
        info.findViewById(R.id.rdoQrCode).performClick();
        waitFor(() -> "QR_CODE 6001000000000011".equals(codeIn(codes)));

        // Choosing card detail opens the conditions in a dialog instead of drawing a code.
        info.findViewById(R.id.rdoCardDetail).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog conditions = ShadowDialog.getLatestDialog();
        assertEquals("https://loyalty.example/WS_Loyalty/Resources/Html/CardCondition.html",
                shadowOf((WebView) conditions.findViewById(R.id.webView)).getLastLoadedUrl());
        conditions.cancel();
        // Cancelling the dialog goes back to the bar code, not to the QR code chosen earlier.
        waitFor(() -> "CODE_128 6001000000000011".equals(codeIn(codes)));

        tapTab(info, 1);
        // The second tab's views exist only once its page has been created, hence the wait.
        waitFor(() -> info.findViewById(R.id.tvCardExpire) != null);
        assertEquals("0", ((TextView) info.findViewById(R.id.tvCardValue)).getText().toString());
        assertEquals("2030-12-31", ((TextView) info.findViewById(R.id.tvCardExpire)).getText().toString());
        assertNull(((RecyclerView) info.findViewById(R.id.rcReward)).getAdapter());  // no stamp grid

        tapTab(info, 2);
        waitFor(() -> info.findViewById(R.id.lvFeedback) != null);
        ListView feedback = info.findViewById(R.id.lvFeedback);
        assertEquals(4, feedback.getAdapter().getCount());
        ViewGroup stars = feedback.getAdapter().getView(0, null, feedback).findViewById(R.id.feedbackStarContainer);
        // A drawable level of 1 marks a filled star. With a rating of 3, index 2 (the third star)
        // is filled and index 3 is empty.
        assertEquals(1, ((ImageButton) stars.getChildAt(2)).getDrawable().getLevel());  // 3 points: 3 filled
        assertEquals(0, ((ImageButton) stars.getChildAt(3)).getDrawable().getLevel());

        controller.pause().stop();
        // Stopping the screen puts the window back to the device's 0.4.
        assertEquals(0.4f, info.getWindow().getAttributes().screenBrightness, 0.001f);
    }

    private static void tapTab(MemberCardInfoActivity info, int position) {
        // The TabLayout's first child is the strip holding one view per tab, so position picks a
        // tab by index.
        TabLayout tabs = info.findViewById(R.id.tabLayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(position).performClick();
    }
}
