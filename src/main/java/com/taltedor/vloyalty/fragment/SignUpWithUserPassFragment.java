/*
 * Collects a user name, a password and a repeated password, and passes the first two to a host
 * that implements SignUpOptionListener. The host is captured in onAttach only if the context
 * implements that interface. Without it, tapping sign up neither reads nor validates anything. On
 * tap, signUp reads each field through a getter that also sets an error on its TextInputLayout.
 * The callback fires only when the name and password are non-empty and the repeated password
 * matches.
 */
package com.taltedor.vloyalty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.util.UtilityManager;

public class SignUpWithUserPassFragment extends Fragment implements View.OnClickListener{


    public SignUpWithUserPassFragment() {
    }

    /**
     * The host activity implements this to receive validated credentials.
     */
    public interface SignUpOptionListener{
        void onSignUpWithUserPassword(String userName,String password);
    }

    private TextInputLayout mUserInput;
    private TextInputLayout mPasswordInput;
    private TextInputLayout mRePasswardInput;
    private EditText mTxtUerName;
    private EditText mTxtPassword;
    private EditText mTxtRePassword;
    private Button mBtnSignUp;

    /**
     * Stays null unless the attaching context implements SignUpOptionListener.
     */
    private SignUpOptionListener mSignUpOptionListener;

    public static SignUpWithUserPassFragment newInstance(){
        SignUpWithUserPassFragment fragment = new SignUpWithUserPassFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_with_user_pass,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views are bound after inflation, in onViewCreated, so every field is ready before
        // the button can be tapped.
        initInstances(view);
    }

    private void initInstances(View view){
        mUserInput = (TextInputLayout) view.findViewById(R.id.emailInput);
        mPasswordInput = (TextInputLayout) view.findViewById(R.id.passInput);
        mRePasswardInput = (TextInputLayout) view.findViewById(R.id.repassInput);

        mTxtUerName = (EditText) view.findViewById(R.id.txtUserName);
        mTxtPassword = (EditText) view.findViewById(R.id.txtPassword);
        mTxtRePassword = (EditText) view.findViewById(R.id.txtRePassword);

        mBtnSignUp =(Button) view.findViewById(R.id.btnSignUp);
        mBtnSignUp.setOnClickListener(this);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof SignUpOptionListener){
            mSignUpOptionListener = (SignUpOptionListener) context;
        }
    }

    /**
     * Returns the text even when it is empty, after marking the input with an error. signUp then
     * rejects the empty value.
     */
    private String getUserName(){
        String userName = mTxtUerName.getText().toString();
        if (TextUtils.isEmpty(userName)){
            mUserInput.setError(getString(R.string.please_enter_user_name));
        }
        return userName;
    }


    /**
     * There are three outcomes. An empty field gets an error and the empty string is returned. A
     * value rejected by validatePasswordLength gets a different error and null is returned.
     * Anything else returns the password. Both failure values fail TextUtils.isEmpty in signUp.
     */
    private String getPassword(){
        String password = mTxtPassword.getText().toString();
        if (TextUtils.isEmpty(password)){
            mPasswordInput.setError(getString(R.string.please_enter_password));
        } else if (!UtilityManager.getInstance().validatePasswordLength(password)){
            mPasswordInput.setError(getString(R.string.password_must_4_digit));
            password = null;
        }

        return password;
    }


    /**
     * No validation happens here. The value is only compared with the password in signUp.
     */
    private String getRepassword(){
        String rePassword = mTxtRePassword.getText().toString();
        return rePassword;
    }

    private void signUp(){
        if (mSignUpOptionListener !=null){
            // All three getters run before any check, so a missing name and a bad password both
            // show their errors in one tap.
            String userName = getUserName();
            String password = getPassword();
            String rePassword = getRepassword();

            if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)){
                //check repassword
                if (!TextUtils.equals(password,rePassword)){
                    mRePasswardInput.setError(getString(R.string.password_not_match));
                }else {
                    mSignUpOptionListener.onSignUpWithUserPassword(userName,password);
                }
            }

        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btnSignUp){
            signUp();
        }
    }
}
