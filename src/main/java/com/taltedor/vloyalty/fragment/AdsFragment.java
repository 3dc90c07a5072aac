/*
 * Builds the ads carousel of the login screen: a ViewPager whose adapter gets a fixed list of
 * three entries, each pairing a title with the name of an image file among the app's assets. The
 * pages are fragments nested inside this one.
 */
package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.adapter.AdsPagerAdapter;

import java.util.Arrays;

/**
 * The ads of the login screen, one image of the app's assets per page.
 */
public class AdsFragment extends Fragment {

    public static AdsFragment newInstance() {
        AdsFragment fragment = new AdsFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ads, container, false);
        // The child fragment manager is used because the page fragments live inside this fragment;
        // the activity's manager would not tie them to this fragment's life.
        AdsPagerAdapter adapter = new AdsPagerAdapter(getChildFragmentManager());
        // Arrays.asList gives a fixed-size list of three items; each second string is an asset
        // file name.
        adapter.setItems(Arrays.asList(
                new AdsPagerAdapter.AdsFragmentItem("Ads 1", "ads_1.png"),
                new AdsPagerAdapter.AdsFragmentItem("Ads 2", "ads_2.png"),
                new AdsPagerAdapter.AdsFragmentItem("Ads 3", "ads_3.png")));
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        viewPager.setAdapter(adapter);
        return rootView;
    }
}
