/*
 * Shows one sign-up button and passes its taps to the host activity: onAttach keeps the activity
 * as listener when it implements SignUpButtonListener, onCreateView makes this fragment the
 * button's click handler, and onClick calls the listener.
 */
package com.taltedor.vloyalty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltedor.vloyalty.R;

/**
 * The sign-up button shown to a new device.
 */
public class SignUpButtonFragment extends Fragment implements View.OnClickListener {

    public interface SignUpButtonListener {
        void onSignUpButtonClick();
    }

    private SignUpButtonListener mSignUpButtonListener;

    public SignUpButtonFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the interface, the field stays null and taps do nothing;
        // a parent fragment is never checked.
        if (context instanceof SignUpButtonListener) {
            mSignUpButtonListener = (SignUpButtonListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up_button, container, false);
        rootView.findViewById(R.id.btnSignUp).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        if (mSignUpButtonListener != null) {
            mSignUpButtonListener.onSignUpButtonClick();
        }
    }
}
