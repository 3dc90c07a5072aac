/*
 * Abstract base for list screens: onCreate calls the subclass's init before any view exists, and
 * onCreateView inflates a RecyclerView inside a SwipeRefreshLayout and wires them in
 * initInstances. A swipe calls onRefresh, which this class leaves to each subclass. The protected
 * helpers only work once onCreateView has run, since both views are found there.
 */
package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltedor.vloyalty.R;

/**
 * A list under a swipe-to-refresh; a swipe calls the subclass's onRefresh.
 */
public abstract class BaseSwipeRefreshListFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Protected so subclasses can set their adapter on it; it is null until onCreateView.
     */
    protected RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_swipe_refresh_list, container, false);
        initInstances(rootView, savedInstanceState);
        return rootView;
    }

    /**
     * Runs in onCreate, before any view exists, so it suits reading arguments or saved state but
     * not touching the list.
     */
    protected abstract void init(Bundle savedInstanceState);

    /**
     * Subclasses that override this must call it first, or the list and refresh views stay null.
     */
    protected void initInstances(View rootView, Bundle savedInstanceState) {
        mSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // A vertical linear layout is set here, so subclasses only need to supply an adapter.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    protected void setRefreshing(boolean refreshing) {
        mSwipeRefreshLayout.setRefreshing(refreshing);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    protected void setListViewVisible(int visibility) {
        mRecyclerView.setVisibility(visibility);
    }
}
