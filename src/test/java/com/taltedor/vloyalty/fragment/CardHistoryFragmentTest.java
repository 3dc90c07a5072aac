/*
 * Opens the history tab of a signed-in main screen. It checks each row's shop, receipt, date and
 * point total, with the total coloured by its sign. It then stops the test server and pulls to
 * refresh, checking that the failure shows a dialog and stops the spinner. The helpers read a
 * row's text and resolve colour resources.
 */
package com.taltedor.vloyalty.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.activity.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CardHistoryFragmentTest extends AppTestBase {

    @Test
    public void historyListsTheMembersPointsWithNegativeTotalsInRed() throws Exception {
        MainActivity main = startSignedIn();
        CardHistoryFragment history = openTab(main, R.id.btnHistory, CardHistoryFragment.class);
        RecyclerView list = history.getView().findViewById(R.id.recyclerView);
        // Three history entries are expected, and the third row must be laid out before its holder
        // is read.
        waitFor(() -> list.getAdapter().getItemCount() == 3 && list.findViewHolderForAdapterPosition(2) != null);

        assertEquals("Sakura Buffet Siam Paragon", rowText(list, 0, R.id.tvShopName));
        assertEquals("Receipt R-10001", rowText(list, 0, R.id.tvReceiptNo));
        assertEquals("120", rowText(list, 0, R.id.tvTotalPoint));
        // A positive total of 120 is drawn in the accent colour.
        assertEquals(color(R.color.colorAccent), total(list, 0).getCurrentTextColor());
        assertEquals("Date 2025-04-02 18:40", rowText(list, 2, R.id.tvHistoryDate));
        assertEquals("-200", rowText(list, 2, R.id.tvTotalPoint));
        // A negative total of -200 is drawn in red instead.
        assertEquals(color(R.color.red), total(list, 2).getCurrentTextColor());

        // A pull to refresh without the server shows the failure and stops the spinner.
        SwipeRefreshLayout swipe = history.getView().findViewById(R.id.swipeRefreshLayout);
        // With the server stopped, the refresh request is bound to fail.
        server.stop();
        // The spinner is turned on by hand so that the failure path is seen turning it off.
        swipe.setRefreshing(true);
        history.onRefresh();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertFalse(swipe.isRefreshing());
    }

    private static TextView total(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tvTotalPoint);
    }

    private static String rowText(RecyclerView list, int position, int viewId) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId))
                .getText().toString();
    }

    private static int color(int colorId) {
        // The colour resource is resolved to the int that getCurrentTextColor returns.
        return RuntimeEnvironment.getApplication().getResources().getColor(colorId);
    }
}
