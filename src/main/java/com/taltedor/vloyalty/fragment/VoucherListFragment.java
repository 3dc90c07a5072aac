/*
 * Lists the member's vouchers in the swipe-refresh list from BaseSwipeRefreshListFragment. A
 * reload runs on each resume, on the refresh menu item and on swipe. Each reload shows the spinner
 * and asks MemberManager to load member details. The result arrives as a MemberDataLoaderEvent on
 * MainBus, and the fragment hears it only between onStart and onStop. On success the adapter is
 * refilled from MemberManager's voucher list, and on failure a dialog shows the message. Item taps
 * go to the host if it implements VoucherListItemClickListener.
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
import com.taltedor.vloyalty.adapter.VoucherListAdapter;
import com.taltedor.vloyalty.manager.MemberManager;
import com.taltedor.vloyalty.manager.bus.MainBus;
import com.taltedor.vloyalty.manager.bus.event.MemberDataLoaderEvent;

public class VoucherListFragment extends BaseSwipeRefreshListFragment {


    public static final String TAG = "VoucherListFragment";
    private VoucherListAdapter.VoucherListItemClickListener mVoucherItemClickListener;

    public VoucherListFragment() {
    }

    public static VoucherListFragment newInstance() {
        VoucherListFragment fragment = new VoucherListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stays null when the host does not implement the listener. That null is then what the
        // adapter receives in init.
        if (context instanceof VoucherListAdapter.VoucherListItemClickListener) {
            mVoucherItemClickListener = (VoucherListAdapter.VoucherListItemClickListener) context;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        // Handles action_refresh here and leaves every other menu item to the superclass.
        if (item.getItemId() == R.id.action_refresh) {
            result = true;
            reloadVoucherData();
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_fragment_member_card, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume means returning to this screen always requests fresh member
        // data. The bus registration in onStart is already in place by then.
        reloadVoucherData();
    }

    private VoucherListAdapter mVoucherAdapter;


    @Override
    protected void init(Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu and the refresh action would not be used.
        setHasOptionsMenu(true);
        mVoucherAdapter = new VoucherListAdapter();
        // Passes the listener captured in onAttach to the adapter, so item taps reach the host
        // activity.
        mVoucherAdapter.setItemClickListener(mVoucherItemClickListener);
    }

    @Override
    protected void initInstances(View view, Bundle savedInstanceState) {

        super.initInstances(view, savedInstanceState);
        // mRecyclerView comes from the base class's initInstances, so that call must come first.
        mRecyclerView.setAdapter(mVoucherAdapter);
    }

    @Override
    public void onStart() {
        super.onStart();
        MainBus.getInstance().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        MainBus.getInstance().unregister(this);
    }


    private void setAdapter() {
        mVoucherAdapter.setItemList(MemberManager.getInstance().getVoucherList());
        mVoucherAdapter.notifyDataSetChanged();

    }


    @Subscribe
    public void memberDataLoaderSubscriber(final MemberDataLoaderEvent event) {
        // The spinner stops on both success and failure, before the result is handled.
        setRefreshing(false);
        if (event.isSuccess()) {
            setAdapter();
        } else {
            //Show Error
            DialogUtils.showInfoDialog(getActivity(), event.getMsg());
        }
    }


    private void reloadVoucherData() {
        setRefreshing(true);
        // The data comes back asynchronously through memberDataLoaderSubscriber, not from this
        // call.
        MemberManager.getInstance().loadMemberDetail();
    }

    @Override
    public void onRefresh() {
        reloadVoucherData();
    }
}
