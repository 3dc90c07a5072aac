/*
 * Shows a Google sign-in button; a tap builds sign-in options asking for email and profile and
 * starts Google's sign-in screen from this fragment. The result returns to onActivityResult under
 * REQUEST_SIGN_IN and is passed on only when it succeeded and the host implements
 * GoogleLoginListener. A failed or cancelled sign-in is dropped without any message.
 */
package com.taltedor.vloyalty.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.taltedor.vloyalty.R;

/**
 * The Google sign-in button; a successful sign-in is handed to the host activity.
 */
public class GoogleLoginFragment extends Fragment implements View.OnClickListener {

    /**
     * Marks the sign-in result so onActivityResult can tell it apart from other results reaching
     * this fragment.
     */
    private static final int REQUEST_SIGN_IN = 9001;

    public interface GoogleLoginListener {
        void onGoogleLoginSuccess(GoogleSignInResult googleSignInResult);
    }

    private GoogleLoginListener mGoogleLoginListener;

    public static GoogleLoginFragment newInstance() {
        GoogleLoginFragment fragment = new GoogleLoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement the listener, successful sign-ins have nowhere to go and
        // are dropped.
        if (context instanceof GoogleLoginListener) {
            mGoogleLoginListener = (GoogleLoginListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_google_login, container, false);
        rootView.findViewById(R.id.btnGoogleSignIn).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View view) {
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestProfile()
                .build();
        // Started from the fragment, not the activity, so the result is delivered to this
        // fragment's onActivityResult.
        startActivityForResult(GoogleSignIn.getClient(getActivity(), options).getSignInIntent(), REQUEST_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null or unsuccessful result, as when the user backs out, is ignored without a
            // message.
            if (result != null && result.isSuccess() && mGoogleLoginListener != null) {
                mGoogleLoginListener.onGoogleLoginSuccess(result);
            }
        }
    }
}
