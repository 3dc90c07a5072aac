package com.taltedor.vloyalty.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.taltedor.vloyalty.R;

/**
 * One ads page: an image of the app's assets, by file name.
 */
public class AdsPagerItem extends Fragment {

    public static AdsPagerItem newInstance(String fileName) {
        AdsPagerItem fragment = new AdsPagerItem();
        Bundle args = new Bundle();
        args.putString("fileName", fileName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ads_pager_item, container, false);
        ImageView ivAds = (ImageView) rootView.findViewById(R.id.ivAds);
        Glide.with(this)
                .load("file:///android_asset/" + getArguments().getString("fileName"))
                .into(ivAds);
        return rootView;
    }
}
