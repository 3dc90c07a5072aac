/*
 * Turns a code string into an image with ZXing and shows it with the code as text beneath. Type
 * and code go into the arguments in newInstance, are read back in onCreate and drawn in
 * onCreateView. createCodeBitmap encodes the code into a matrix of dark and light modules and
 * copies it pixel by pixel into a bitmap.
 */
package com.taltedor.vloyalty.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.taltedor.vloyalty.R;

/**
 * Draws a code as a QR code (type 0) or a barcode (type 1), with the code as text below.
 */
public class BarcodeFragment extends Fragment {

    private static final String ARG_TYPE = "type";
    private static final String ARG_CODE = "code";

    private int mType;
    private String mCode;

    public static BarcodeFragment newInstance(int type, String code) {
        BarcodeFragment fragment = new BarcodeFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_TYPE, type);
        args.putString(ARG_CODE, code);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the arguments rather than kept from newInstance so the values survive when the
        // framework recreates the fragment.
        mType = getArguments().getInt(ARG_TYPE);
        mCode = getArguments().getString(ARG_CODE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_barcode, container, false);
        ImageView ivBarcode = (ImageView) rootView.findViewById(R.id.ivBarcode);
        TextView tvBarcode = (TextView) rootView.findViewById(R.id.tvBarcode);
        // A failed encoding yields null, which leaves the image empty while the code text is still
        // shown.
        ivBarcode.setImageBitmap(createCodeBitmap());
        tvBarcode.setText(mCode);
        return rootView;
    }

    private Bitmap createCodeBitmap() {
        // Only 0 selects a QR code; every other type value gives a CODE_128 barcode. QR is drawn
        // 300 by 300 pixels, the barcode 600 wide by 150 high to suit its long strip.
        BarcodeFormat format = mType == 0 ? BarcodeFormat.QR_CODE : BarcodeFormat.CODE_128;
        int width = mType == 0 ? 300 : 600;
        int height = mType == 0 ? 300 : 150;
        try {
            BitMatrix matrix = new MultiFormatWriter().encode(mCode, format, width, height);
            // One int per pixel, row by row: in the 600-wide barcode, x 5 and y 2 sit at 2 * 600 +
            // 5 = 1205.
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    // A set matrix bit is a dark module and becomes black; every other pixel is
                    // white.
                    pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }
            return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }
}
