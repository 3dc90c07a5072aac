/*
 * Shows one ads image: newInstance stores the asset file name in the arguments, and onCreateView
 * opens that file from the app's assets and decodes it into the image view.
 */
package com.taltedor.vloyalty.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taltedor.vloyalty.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * One ads page: an image of the app's assets, by file name.
 */
public class AdsPagerItem extends Fragment {

    public static AdsPagerItem newInstance(String fileName) {
        AdsPagerItem fragment = new AdsPagerItem();
        Bundle args = new Bundle();
        // Kept in the arguments so the same file is shown again when the framework recreates the
        // fragment.
        args.putString("fileName", fileName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ads_pager_item, container, false);
        ImageView ivAds = (ImageView) rootView.findViewById(R.id.ivAds);
        // try-with-resources closes the stream whether decoding works or not. If the file is
        // missing the IOException is printed and the view is returned without an image; a file
        // that cannot be decoded yields a null bitmap, which also leaves it empty.
        try (InputStream in = getActivity().getAssets().open(getArguments().getString("fileName"))) {
            ivAds.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rootView;
    }
}
