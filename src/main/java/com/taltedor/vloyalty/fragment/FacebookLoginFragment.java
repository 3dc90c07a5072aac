/*
 * Hosts Facebook's login button and passes a successful login to the host activity when the host
 * implements FacebookLoginListener. The callback manager is made in onCreate and registered on the
 * button in onCreateView; login results come back through this fragment's onActivityResult, which
 * hands them to that manager, which in turn calls onSuccess, onCancel or onError here. A cancelled
 * login is ignored and an error shows a dialog. The Facebook SDK must already be initialized,
 * which MainApplication does.
 */
package com.taltedor.vloyalty.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.R;

/**
 * The Facebook login button; a successful login is handed to the host activity.
 */
public class FacebookLoginFragment extends Fragment implements FacebookCallback<LoginResult> {

    /**
     * The host activity implements this to receive the login result.
     */
    public interface FacebookLoginListener {
        void onFacebookLoginSuccess(LoginResult loginResult);
    }

    private CallbackManager mCallbackManager;
    private FacebookLoginListener mFacebookLoginListener;

    public static FacebookLoginFragment newInstance() {
        FacebookLoginFragment fragment = new FacebookLoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener is allowed, but then successful logins are
        // dropped without notice.
        if (context instanceof FacebookLoginListener) {
            mFacebookLoginListener = (FacebookLoginListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Made here so it already exists when onCreateView registers it on the button.
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_facebook_login, container, false);
        LoginButton btnFacebookLogin = (LoginButton) rootView.findViewById(R.id.btnFacebookLogin);
        // Asks for the public profile and the email address when the user logs in.
        btnFacebookLogin.setReadPermissions("public_profile", "email");
        // Makes the button start login from this fragment, so the result arrives in this
        // fragment's onActivityResult rather than the activity's.
        btnFacebookLogin.setFragment(this);
        btnFacebookLogin.registerCallback(mCallbackManager, this);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forwarding the callback manager never learns the outcome, and none of
        // onSuccess, onCancel or onError would run.
        mCallbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSuccess(LoginResult loginResult) {
        if (mFacebookLoginListener != null) {
            mFacebookLoginListener.onFacebookLoginSuccess(loginResult);
        }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onError(FacebookException error) {
        DialogUtils.showInfoDialog(getActivity(), getString(R.string.cannot_sign_in_with_facebook));
    }
}
