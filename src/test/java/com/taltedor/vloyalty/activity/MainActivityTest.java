/*
 * Drives the signed-in main screen against the test server. It checks the member card tab, the
 * drawer header, the news tab's effect on the action bar, drawer sign out with both an accepted
 * and a refused reply, and the back-key exit prompt. Each case starts from startSignedIn and uses
 * waitFor before asserting on anything that arrives asynchronously, such as list rows and refresh
 * state. The private helpers find a drawer item, answer a confirmation dialog and read the text of
 * one list row.
 */
package com.taltedor.vloyalty.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.fragment.CardHistoryFragment;
import com.taltedor.vloyalty.fragment.MemberCardListFragment;
import com.taltedor.vloyalty.fragment.NewsFragment;
import com.taltedor.vloyalty.manager.MemberManager;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    @Test
    public void firstTabListsTheMemberCardsRefreshedFromMenuAndSwipe() throws Exception {
        MainActivity main = startSignedIn();
        MemberCardListFragment cards = (MemberCardListFragment) main.getSupportFragmentManager()
                .findFragmentById(R.id.contentContainer);
        RecyclerView list = cards.getView().findViewById(R.id.recyclerView);
        // Both conditions are needed. The count turns 2 as soon as data arrives, but rowText
        // dereferences the view holder, which stays null until the RecyclerView has laid out that
        // row.
        waitFor(() -> list.getAdapter().getItemCount() == 2 && list.findViewHolderForAdapterPosition(1) != null);
        assertEquals("Card no. 6001000000000011", rowText(list, 0, R.id.tvCardNo));
        // Points are shown with a thousands separator, so a balance of 1250 reads "1,250".
        assertEquals("1,250", rowText(list, 0, R.id.tvCardPoint));
        assertEquals("Card no. 6003000000000013", rowText(list, 1, R.id.tvCardNo));
        // The member's name and e-mail are read from the first header view of the navigation
        // drawer.
        View header = ((NavigationView) main.findViewById(R.id.navigation)).getHeaderView(0);
        assertEquals("Somchai Jaidee", ((TextView) header.findViewById(R.id.tvMemberName)).getText().toString());
        assertEquals("somchai@example.com", ((TextView) header.findViewById(R.id.tvMemberEmail)).getText().toString());

        SwipeRefreshLayout swipe = cards.getView().findViewById(R.id.swipeRefreshLayout);
        // The refresh item turns the spinner on before the click returns, so isRefreshing is
        // checked at once and only the end of the reload is waited for.
        shadowOf(main).clickMenuItem(R.id.action_refresh);
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());

        cards.onRefresh();  // what the layout calls when the list is pulled down
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing());
        // A reload replaces the rows rather than appending to them, so the count is still 2.
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void newsShowsTheDevicesNewsPageWithTheActionBarHidden() throws Exception {
        MainActivity main = startSignedIn();
        NewsFragment news = openTab(main, R.id.btnNews, NewsFragment.class);
        WebView page = news.getView().findViewById(R.id.webView);
        // The expected address is the server base with its LoyaltyApi/ segment swapped for a News
        // path that carries the device code.
        assertEquals(server.getBaseUrl().replace("LoyaltyApi/", "News/device-signed-in/News"),
                shadowOf(page).getLastLoadedUrl());
        assertFalse(main.getSupportActionBar().isShowing());

        // Switching to another tab shows the action bar again; only the news tab hides it.
        openTab(main, R.id.btnHistory, CardHistoryFragment.class);
        assertTrue(main.getSupportActionBar().isShowing());
    }

    @Test
    public void signOutConfirmedSignsTheDeviceOutAndStartsAgain() throws Exception {
        MainActivity main = startSignedIn();
        main.onNavigationItemSelected(drawerItem(main, R.id.action_logout));
        // The sign out request goes out only after the positive button is clicked.
        confirm(text(R.string.confirm_logout), DialogInterface.BUTTON_POSITIVE);

        // A successful sign out restarts from the splash screen, which routes to login because the
        // member has been cleared.
        SplashActivity splash = next(main, SplashActivity.class);
        assertNull(MemberManager.getInstance().getMemberAuthen());
        next(splash, LoginActivity.class);
    }

    @Test
    public void refusedSignOutShowsTheServersMessageAndKeepsTheMember() throws Exception {
        MainActivity main = startSignedIn();
        useDevice("device-facebook");  // the server binds this device to another member
        main.onNavigationItemSelected(drawerItem(main, R.id.action_logout));
        confirm(text(R.string.confirm_logout), DialogInterface.BUTTON_POSITIVE);

        // The server's message is shown word for word in a dialog. The member and the screen both
        // stay as they were.
        dialogWith("This device does not know member 1");
        assertNotNull(MemberManager.getInstance().getMemberAuthen());
        // No activity was started, so the app stays on the main screen.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backAsksFirstAndYesClearsTheMemberAndLeaves() throws Exception {
        MainActivity main = startSignedIn();
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // The negative answer keeps the activity open, and the next back press asks the same
        // question again.
        confirm(text(R.string.confirm_exit_app), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(main.isFinishing());

        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        confirm(text(R.string.confirm_exit_app), DialogInterface.BUTTON_POSITIVE);
        assertTrue(main.isFinishing());
        // Leaving through back also drops the stored member.
        assertNull(MemberManager.getInstance().getMemberAuthen());
    }

    private static MenuItem drawerItem(MainActivity main, int id) {
        return ((NavigationView) main.findViewById(R.id.navigation)).getMenu().findItem(id);
    }

    private void confirm(String question, int button) throws Exception {
        // The cast assumes the dialog showing this question is a framework AlertDialog.
        AlertDialog dialog = (AlertDialog) dialogWith(question);
        dialog.getButton(button).performClick();
        // Idling the main looper runs the work that the button handler posted, before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String rowText(RecyclerView list, int position, int viewId) {
        // The holder is null for a row that has not been laid out, so callers wait for it first.
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        return ((TextView) row.findViewById(viewId)).getText().toString();
    }
}
