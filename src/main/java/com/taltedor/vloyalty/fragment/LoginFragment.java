/*
 * Collects a user name or card number and a password, marks empty fields with error text, and
 * passes both values to the host activity on a tap. The host must implement OnClickListener to
 * receive them; otherwise taps only show the field errors.
 */
package com.taltedor.vloyalty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.taltedor.vloyalty.R;

/**
 * User name (or card number) and password; the host activity signs in with them.
 */
public class LoginFragment extends Fragment implements View.OnClickListener {

    public interface OnClickListener {
        void onLoginClick(String memberCardNo, String pass);
    }

    private TextInputLayout mUserNameInput;
    private TextInputLayout mPasswordInput;
    private EditText mTxtUserName;
    private EditText mTxtPassword;

    private OnClickListener mOnClickListener;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnClickListener) {
            mOnClickListener = (OnClickListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        initInstances(rootView);
        return rootView;
    }

    private void initInstances(View rootView) {
        mUserNameInput = (TextInputLayout) rootView.findViewById(R.id.userNameInput);
        mPasswordInput = (TextInputLayout) rootView.findViewById(R.id.passInput);
        mTxtUserName = (EditText) rootView.findViewById(R.id.txtUserName);
        mTxtPassword = (EditText) rootView.findViewById(R.id.txtPassword);
        rootView.findViewById(R.id.btnLogin).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        String userName = mTxtUserName.getText().toString();
        String password = mTxtPassword.getText().toString();
        // Each field's error is set or cleared on every tap, so an error goes away once its field
        // is filled.
        mUserNameInput.setError(TextUtils.isEmpty(userName) ? getString(R.string.please_enter_user_name) : null);
        mPasswordInput.setError(TextUtils.isEmpty(password) ? getString(R.string.please_enter_password) : null);

        // TextUtils.isEmpty only tests for zero length, so a field holding spaces counts as filled
        // and is passed on as is.
        if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password) && mOnClickListener != null) {
            mOnClickListener.onLoginClick(userName, password);
        }
    }
}
