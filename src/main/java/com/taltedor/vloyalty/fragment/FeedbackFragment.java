/*
 * Shows a fixed list of feedback entries in a ListView. Four text items are built in code, with
 * points 3, 1, 5 and 2, and handed to FeedbackListAdapter. The adapter is created in onCreate,
 * attached when the view is inflated, and filled right after that. The lifecycle and state hooks
 * only call through to the superclass or do nothing, so the list is built again whenever the view
 * is recreated.
 */
package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.adapter.FeedbackListAdapter;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends Fragment {
	private ListView mLvFeedback;

	private FeedbackListAdapter mFeedbackAdapter;

	public static FeedbackFragment newInstance() {
		FeedbackFragment fragment = new FeedbackFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before onCreateView, so the adapter exists by the time initInstances attaches it to
		// the list.
		init(savedInstanceState);

		if (savedInstanceState != null) {
			//Restore the fragment's state here
			onRestoreInstanceState(savedInstanceState);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_feedback, container, false);

		initInstances(rootView, savedInstanceState);
		return rootView;
	}

	@SuppressWarnings("UnusedParameters")
	private void init(Bundle savedInstanceState) {
		mFeedbackAdapter = new FeedbackListAdapter();
	}

	@SuppressWarnings("UnusedParameters")
	private void initInstances(View rootView, Bundle savedInstanceState) {
		mLvFeedback = (ListView) rootView.findViewById(R.id.lvFeedback);
		mLvFeedback.setAdapter(mFeedbackAdapter);

		// Called on every view creation, so the adapter gets a new four-item list each time rather
		// than adding to an old one.
		loadFeedback();
	}


	private void loadFeedback() {
		// Each item has a text and a point value; the adapter decides how the points are shown.
		List<FeedbackListAdapter.FeedbackItem> feedbackItems = new ArrayList<>();
		FeedbackListAdapter.FeedbackItem feedbackItem = new FeedbackListAdapter.FeedbackItem();
		feedbackItem.setFeedBack("\u0e42\u0e1b\u0e23\u0e14\u0e43\u0e2b\u0e49\u0e23\u0e30\u0e14\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e02\u0e2d\u0e07\u0e23\u0e49\u0e32\u0e19\u0e04\u0e49\u0e32");
		feedbackItem.setPoint(3);
		feedbackItems.add(feedbackItem);

		FeedbackListAdapter.FeedbackItem feedbackItem1 = new FeedbackListAdapter.FeedbackItem();
		feedbackItem1.setFeedBack("\u0e42\u0e1b\u0e23\u0e14\u0e43\u0e2b\u0e49\u0e23\u0e30\u0e14\u0e31\u0e1a\u0e04\u0e27\u0e32\u0e21\u0e2a\u0e30\u0e2d\u0e32\u0e14\u0e02\u0e2d\u0e07\u0e23\u0e49\u0e32\u0e19\u0e04\u0e49\u0e32");
		feedbackItem1.setPoint(1);
		feedbackItems.add(feedbackItem1);

		FeedbackListAdapter.FeedbackItem feedbackItem2 = new FeedbackListAdapter.FeedbackItem();
		feedbackItem2.setFeedBack("\u0e42\u0e1b\u0e23\u0e14\u0e43\u0e2b\u0e49\u0e23\u0e30\u0e14\u0e31\u0e1a\u0e01\u0e32\u0e23\u0e1a\u0e23\u0e34\u0e01\u0e32\u0e23\u0e02\u0e2d\u0e07\u0e1e\u0e19\u0e31\u0e01\u0e07\u0e32\u0e19");
		feedbackItem2.setPoint(5);
		feedbackItems.add(feedbackItem2);

		FeedbackListAdapter.FeedbackItem feedbackItem3 = new FeedbackListAdapter.FeedbackItem();
		feedbackItem3.setFeedBack("\u0e42\u0e1b\u0e23\u0e14\u0e43\u0e2b\u0e49\u0e23\u0e30\u0e14\u0e31\u0e1a\u0e04\u0e27\u0e32\u0e21\u0e2d\u0e23\u0e48\u0e2d\u0e22");
		feedbackItem3.setPoint(2);
		feedbackItems.add(feedbackItem3);


		// The adapter is given the list first and then notified, so the ListView redraws with the
		// new items.
		mFeedbackAdapter.setFeedbackItems(feedbackItems);
		mFeedbackAdapter.notifyDataSetChanged();
	}

	/**
	 * onStart and onStop only call the superclass.
	 */
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * Adds nothing to the saved state, so the restore hook below has nothing to read.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * Called from onCreate only when there is saved state; it is empty for now.
	 */
	private void onRestoreInstanceState(Bundle savedInstanceState) {
	}
}
