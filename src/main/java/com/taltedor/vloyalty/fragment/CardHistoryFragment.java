/*
 * Shows the member's point history in the recycler list set up by BaseSwipeRefreshListFragment.
 * The list is fetched again on every onResume and on every swipe-to-refresh. reloadHistory builds
 * the request from the device id and the stored member, and the shared callback parses the JSON
 * into list items or shows the server or network message in a dialog.
 */
package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.adapter.MemberCardHistoryAdapter;
import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.dao.MemberPointHistoryDao;
import com.taltedor.vloyalty.manager.HttpManager;
import com.taltedor.vloyalty.manager.MemberManager;
import com.taltedor.vloyalty.manager.http.ApiService;
import com.taltedor.vloyalty.util.UtilityManager;

import java.lang.reflect.Type;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CardHistoryFragment extends BaseSwipeRefreshListFragment {
	private MemberCardHistoryAdapter mMemberCardHistoryAdapter;

	/**
	 * Creates the fragment with an empty arguments bundle; nothing is read back from it.
	 */
	public static CardHistoryFragment newInstance() {
		CardHistoryFragment fragment = new CardHistoryFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	protected void init(Bundle savedInstanceState) {
		// The adapter is made here and attached to mRecyclerView in initInstances.
		mMemberCardHistoryAdapter = new MemberCardHistoryAdapter();
	}

	@Override
	protected void initInstances(View rootView, Bundle savedInstanceState) {
		super.initInstances(rootView, savedInstanceState);
		mRecyclerView.setAdapter(mMemberCardHistoryAdapter);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Reloads each time the fragment comes back to the foreground, so the list shows the
		// latest points without a manual pull.
		reloadHistory();
	}

	/**
	 * Takes the device code and member identifiers from singletons, so a member must already be
	 * stored in MemberManager.
	 */
	private void reloadHistory() {
		String deviceCode = UtilityManager.getInstance().getDeviceId();
		String memberUdId = MemberManager.getInstance().getMemberUdId();
		int memberId = MemberManager.getInstance()
				.getMemberDao().getMemberId();

		ApiService service = HttpManager.getInstance().getService();
		Call<ApiResultDao> call = service.getMemberPointHistory(deviceCode, memberUdId, memberId);
		call.enqueue(mHistoryLoaderCallback);
	}

	private void setAdapter(List<MemberPointHistoryDao> historyList) {
		mMemberCardHistoryAdapter.setItemList(historyList);
		mMemberCardHistoryAdapter.notifyDataSetChanged();
	}

	@Override
	public void onRefresh() {
		reloadHistory();
	}

	/**
	 * Every path first stops the refresh indicator. A body with a non-success status carries its
	 * message in dataResult, and that message is shown in the dialog.
	 */
	private Callback<ApiResultDao> mHistoryLoaderCallback = new Callback<ApiResultDao>() {
		@Override
		public void onResponse(Call<ApiResultDao> call, Response<ApiResultDao> response) {
			setRefreshing(false);
			if (response.isSuccessful()) {
				ApiResultDao result = response.body();
				if (result.getStatus() == HttpManager.SUCCESS_STATUS) {
					Gson gson = HttpManager.getInstance().getGson();
					String json = result.getDataResult();
					// The anonymous TypeToken subclass keeps the generic element type, so Gson
					// builds MemberPointHistoryDao objects rather than plain maps.
					Type type = new TypeToken<List<MemberPointHistoryDao>>() {}.getType();
					List<MemberPointHistoryDao> historyList = gson.fromJson(json, type);
					setAdapter(historyList);
				} else {
					DialogUtils.showInfoDialog(getActivity(), result.getDataResult());
				}
			} else {
				DialogUtils.showInfoDialog(getActivity(), response.message());
			}
		}

		@Override
		public void onFailure(Call<ApiResultDao> call, Throwable t) {
			setRefreshing(false);
			DialogUtils.showInfoDialog(getActivity(), t.getMessage());
		}
	};
}
