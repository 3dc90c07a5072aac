/*
 * Shows one card's balance and expiry date and, for stamp cards, a grid of stamps in which the
 * first N are marked for a balance of N. The CardDao arrives as a Parcelable argument and is read
 * in onCreate. onCreateView binds the views and fills them each time it runs. A stamp card is one
 * whose getIsStampType returns 1; for any other card the RecyclerView gets no layout manager or
 * adapter.
 */
package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.adapter.StampAdapter;
import com.taltedor.vloyalty.dao.CardDao;
import com.taltedor.vloyalty.dao.Stamp;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class RewardFragment extends Fragment {

    private static final String ARG_CARD_DAO = "cardDao";

    private CardDao mCardDao;
    private StampAdapter mStampAdapter;

    private TextView mTvCardValue;
    private TextView mTvCardExpire;
    private RecyclerView mRcReward;

    public static RewardFragment newInstance(CardDao cardDao) {
        RewardFragment fragment = new RewardFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_CARD_DAO, cardDao);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments on every creation; every later use checks for null, so a missing
        // card just leaves the views empty.
        mCardDao = getArguments().getParcelable(ARG_CARD_DAO);
        init(savedInstanceState);
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reward, container, false);
        // Views are bound before they are filled, because both load methods write into them.
        initInstances(rootView);
        loadCardData();
        loadStampData();
        return rootView;
    }

    private void init(Bundle savedInstanceState) {
        mStampAdapter = new StampAdapter();
    }

    private void initInstances(View rootView) {
        mTvCardValue = (TextView) rootView.findViewById(R.id.tvCardValue);
        mTvCardExpire = (TextView) rootView.findViewById(R.id.tvCardExpire);
        mRcReward = (RecyclerView) rootView.findViewById(R.id.rcReward);
        // Five columns; for example, 12 maximum stamps gives three rows of 5, 5 and 2.
        if(mCardDao != null && mCardDao.getIsStampType() == 1){
            mRcReward.setHasFixedSize(true);
            mRcReward.setLayoutManager(new GridLayoutManager(getActivity(), 5));
            mRcReward.setAdapter(mStampAdapter);
        }
    }

    private void loadCardData() {
        if (mCardDao != null) {
            // The balance is formatted with the default locale, for example 1500 becomes "1,500"
            // in an English locale.
            mTvCardValue.setText(NumberFormat.getInstance().format(mCardDao.getCardBalance()));
            mTvCardExpire.setText(mCardDao.getCardExpireDate());
        }
    }

    private void loadStampData(){
        if(mCardDao != null && mCardDao.getIsStampType() == 1){
            List<Stamp> stamps = new ArrayList<>();
            int maxStamp = mCardDao.getMaxStamps();
            int cardBalance = mCardDao.getCardBalance();
            // Positions run from 1 to maxStamp inclusive, and stamp i is marked when i is at most
            // the balance. With a maximum of 10 and a balance of 3, stamps 1 to 3 are marked. A
            // balance of 15 marks all 10, a balance of 0 or below marks none, and a maximum of 0
            // gives an empty grid.
            for (int i=1; i <= maxStamp; i++){
                boolean isStamp = false;
                if(cardBalance > 0 && i <= cardBalance){
                    isStamp = true;
                }
                // Each label is the position formatted as a locale integer, and the third argument
                // is false for every stamp.
                stamps.add(new Stamp(NumberFormat.getIntegerInstance().format(i),isStamp,false));
            }
            mStampAdapter.setStampItems(stamps);
            // The whole grid is redrawn after its items are replaced.
            mStampAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs only with a non-null saved state and restores nothing, since all data is read again
     * from the arguments.
     */
    private void onRestoreInstanceState(Bundle savedInstanceState) {
    }

}
