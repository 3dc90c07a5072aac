/*
 * Hosts RewardFragment for hand-built cards and reads the stamp grid it shows. Each stamp is
 * written as its number plus X when filled or _ when empty, taken from the stamp image's drawable
 * level. show adds the fragment to a bare FragmentActivity, and stamps waits until every item is
 * laid out before reading the grid.
 */
package com.taltedor.vloyalty.fragment;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.CardDao;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class RewardFragmentTest extends AppTestBase {

    @Test
    public void aStampCardFillsAsManyStampsAsItsBalance() throws Exception {
        // A balance of 3 on a 10-stamp card fills stamps 1 to 3 and leaves 4 to 10 empty.
        assertEquals("1:X 2:X 3:X 4:_ 5:_ 6:_ 7:_ 8:_ 9:_ 10:_", stamps(show(card(1, 3, 10))));
        // A balance of 6 on a 4-stamp card gives only 4 stamps, all filled.
        assertEquals("1:X 2:X 3:X 4:X", stamps(show(card(1, 6, 4))));
        // A balance of 0 leaves every stamp empty.
        assertEquals("1:_ 2:_ 3:_", stamps(show(card(1, 0, 3))));
        // When isStampType is 0, the grid gets no adapter at all.
        assertNull(((RecyclerView) show(card(0, 3, 10)).findViewById(R.id.rcReward)).getAdapter());
    }

    private View show(CardDao card) throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, RewardFragment.newInstance(card)).commitNow();
        // The root view is returned so stamps can search the whole screen for the grid.
        return host.findViewById(R.id.rcReward).getRootView();
    }

    /** Each stamp as "number:X" when filled, "number:_" when empty, once the grid is laid out. */
    private String stamps(View screen) throws Exception {
        RecyclerView grid = screen.findViewById(R.id.rcReward);
        // Rows appear only after layout, so the loop waits until every stamp is a child.
        waitFor(() -> grid.getChildCount() == grid.getAdapter().getItemCount());
        StringBuilder stamps = new StringBuilder();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View stamp = grid.getChildAt(i);
            int level = ((ImageView) stamp.findViewById(R.id.ivStamp)).getDrawable().getLevel();
            // A level other than 0 or 1 is written out raw, so an unexpected value shows up in the
            // mismatch.
            stamps.append(i == 0 ? "" : " ").append(((TextView) stamp.findViewById(R.id.tvStamp)).getText())
                    .append(level == 1 ? ":X" : level == 0 ? ":_" : ":" + level);
        }
        return stamps.toString();
    }

    /**
     * Only the stamp type, balance and maximum stamps are set, because these are the fields these
     * checks depend on.
     */
    private static CardDao card(int isStampType, int balance, int maxStamps) {
        CardDao card = new CardDao();
        card.setIsStampType(isStampType);
        card.setCardBalance(balance);
        card.setMaxStamps(maxStamps);
        return card;
    }
}
