/*
 * Shows the member's cards in a swipe-to-refresh list and reloads them when the screen resumes,
 * when the user pulls down, or when the refresh action is tapped. Each load turns the spinner on
 * and asks MemberManager to fetch member detail. The result arrives later as a
 * MemberDataLoaderEvent on MainBus, which this fragment receives only between onStart and onStop.
 * On success the adapter is refilled from MemberManager's card list; on failure the event's
 * message is shown in a dialog.
 */
package com.taltedor.vloyalty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.squareup.otto.Subscribe;
import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.adapter.MemberCardListAdapter;
import com.taltedor.vloyalty.manager.MemberManager;
import com.taltedor.vloyalty.manager.bus.MainBus;
import com.taltedor.vloyalty.manager.bus.event.MemberDataLoaderEvent;

public class MemberCardListFragment extends BaseSwipeRefreshListFragment {

    public static final String TAG = "MemberCardListFragment";

    private MemberCardListAdapter mMemberCardListAdapter;
    /**
     * Set in onAttach from the host activity and handed to the adapter in init, so init must run
     * after onAttach for taps to reach the activity.
     */
    private MemberCardListAdapter.MemberCardListItemClickListener mOnItemClickListener;

    public static MemberCardListFragment newInstance() {
        MemberCardListFragment fragment = new MemberCardListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        // The refresh action goes through the same load path as pull-to-refresh and resume; other
        // items fall through to the parent.
        switch (item.getItemId()) {
            case R.id.action_refresh:
                loadMemberDetail();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);

        }
        return handled;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_member_card, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host that implements the listener is kept; otherwise the field stays null and the
        // adapter receives null.
        if (context instanceof MemberCardListAdapter.MemberCardListItemClickListener) {
            mOnItemClickListener = (MemberCardListAdapter.MemberCardListItemClickListener) context;
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        setHasOptionsMenu(true);

        mMemberCardListAdapter = new MemberCardListAdapter();
        mMemberCardListAdapter.setItemClickListener(mOnItemClickListener);
    }

    @Override
    public void initInstances(View rootView, Bundle savedInstanceState) {
        super.initInstances(rootView, savedInstanceState);
        mRecyclerView.setAdapter(mMemberCardListAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs before onResume, so the bus is already registered when onResume starts a
        // load and the reply can be caught.
        MainBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainBus.getInstance().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground triggers a fresh load, not only the first display.
        loadMemberDetail();
    }

    @Override
    public void onRefresh() {
        loadMemberDetail();
    }

    /**
     * The spinner is switched on before the request, and the subscriber is the only place here
     * that switches it off.
     */
    private void loadMemberDetail() {
        setRefreshing(true);
        MemberManager.getInstance().loadMemberDetail();
    }

    @Subscribe
    public void memberCardLoaderSubscriber(MemberDataLoaderEvent event) {
        // Cleared before branching, so the spinner stops on both success and failure.
        setRefreshing(false);
        if (event.isSuccess()) {
            setListViewVisible(View.VISIBLE);
            setDataAdapter();
        } else {
            DialogUtils.showInfoDialog(getActivity(), event.getMsg());
        }
    }

    private void setDataAdapter() {
        // The adapter is told to redraw all rows after its items are replaced with the manager's
        // current card list.
        mMemberCardListAdapter.setCardItems(MemberManager.getInstance().getMemberCardList());
        mMemberCardListAdapter.notifyDataSetChanged();
    }
}
