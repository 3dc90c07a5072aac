/*
 * Runs member registration in two stages inside one screen. It starts with an activation fragment
 * in the first container. When activation succeeds, it keeps the returned card number and fills
 * three containers with the sign-up choices: user/password, Facebook and Google. Whichever choice
 * reports success sends its values, together with the card number, to MemberFormActivity in
 * register-profile mode, and this screen then closes. mMemberCardNo is set only by
 * onSuccessActivate, so the sign-up callbacks rely on activation having finished first.
 */
package com.taltedor.vloyalty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.fragment.FacebookLoginFragment;
import com.taltedor.vloyalty.fragment.GoogleLoginFragment;
import com.taltedor.vloyalty.fragment.MemberActivationFragment;
import com.taltedor.vloyalty.fragment.SignUpWithUserPassFragment;
import com.taltedor.vloyalty.manager.SignInType;
import com.taltedor.vloyalty.util.UtilityManager;

public class RegisterMemberActivity extends AppCompatActivity
        implements MemberActivationFragment.MemberActivateListener,
        SignUpWithUserPassFragment.SignUpOptionListener,
        FacebookLoginFragment.FacebookLoginListener,
        GoogleLoginFragment.GoogleLoginListener{

    private Toolbar mToolbar;
    /**
     * Card number from a successful activation; null until onSuccessActivate runs, and sent to the
     * form as the "memberCardNo" extra.
     */
    private String mMemberCardNo;
    /**
     * Stays hidden until the sign-up choices are shown.
     */
    private TextView mTvOtherSignUp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_member);


        // Must run before initToolbar, which hands mToolbar to setSupportActionBar; in the other
        // order the action bar would get a null toolbar.
        initInstances();
        initToolbar();
        // Only on a fresh start; after recreation the fragment manager restores whatever fragments
        // were showing, including the sign-up ones.
        if (savedInstanceState == null) {
            MemberActivationFragment fragment = MemberActivationFragment.newInstance();
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer1, fragment).commit();
        }

    }

    private void initToolbar(){
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initInstances() {
        mToolbar = findViewById(R.id.toolbar);
        mTvOtherSignUp = findViewById(R.id.tvOtherSignUp);
    }

    /**
     * Each transaction replaces the content of its own container, so container 1 swaps the
     * activation fragment for the user/password form. The keyboard left open by the activation
     * input is hidden afterwards.
     */
    private void setupSignUpFragment(){
        setTitle(R.string.choose_sign_up_method);
        mTvOtherSignUp.setVisibility(View.VISIBLE);
        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer1,SignUpWithUserPassFragment.newInstance()).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer2,FacebookLoginFragment.newInstance()).commit();
        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer3,GoogleLoginFragment.newInstance()).commit();

        UtilityManager.getInstance().hideKeyboard(this,getCurrentFocus());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        boolean result;

        // Up/home closes this screen instead of navigating to a parent.
        switch (id){
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Puts every sign-in value into extras; calling finish() takes this screen off the back stack,
     * so Back from the form does not come here.
     */
    private void gotoMemberFormActivity(int signInType,String userName,String password,String signInUdid,String firstName,String lastName,String email){
        final Intent intent = new Intent(this,MemberFormActivity.class);
        intent.putExtra("mode", MemberFormActivity.REGISTER_PROFILE);
        intent.putExtra("memberCardNo",mMemberCardNo);
        intent.putExtra("userName",userName);
        intent.putExtra("password",password);
        intent.putExtra("signInType",signInType);
        intent.putExtra("signInUdid",signInUdid);

        intent.putExtra("firstName",firstName);
        intent.putExtra("lastName",lastName);
        intent.putExtra("email",email);

        startActivity(intent);
        finish();
    }

    @Override
    public void onSignUpWithUserPassword(String userName, String password) {
        // The sign-in id comes from getSha1 of the password; the user name also serves as the
        // email, and the names stay empty.
        final String signInUdid = UtilityManager.getInstance().getSha1(password);       // แฮชรหัสผ่านด้วย SHA-1
        gotoMemberFormActivity(SignInType.SIGNIN_WITH_USER_PASS,userName,password,signInUdid,"","",userName);
    }

    @Override
    public void onSuccessActivate(String memberCardNo) {
        mMemberCardNo = memberCardNo;
        setupSignUpFragment();
    }

    @Override
    public void onFacebookLoginSuccess(LoginResult loginResult) {
        // Profile can be null, in which case first and last name stay empty; user name, password
        // and email are always empty for Facebook.
        final Profile profile = Profile.getCurrentProfile();
        String userName="";
        String password = "";
        String firstName = "";
        String lastName = "";
        String email = "";

        String signInUdid = loginResult.getAccessToken().getUserId();
        if (profile != null){
            firstName = profile.getFirstName();
            lastName = profile.getLastName();
        }

        // Only the user id from the access token is required; null or empty shows an error dialog
        // and leaves the choices on screen.
        if (!TextUtils.isEmpty(signInUdid)){
            gotoMemberFormActivity(SignInType.SIGNIN_WITH_FACEBOOK,userName,password,signInUdid,firstName,lastName,email);
        } else {
            DialogUtils.showInfoDialog(this,getString(R.string.cannot_sign_in_with_facebook));
        }

    }

    @Override
    public void onGoogleLoginSuccess(GoogleSignInResult result) {
        // The display name is used as the first name and the family name as the last name; the
        // account id becomes the sign-in id.
        GoogleSignInAccount profile = result.getSignInAccount();
        final String userName = "";
        final String password = "";
        final String firstName = profile.getDisplayName();
        final String lastName = profile.getFamilyName();
        final String email = profile.getEmail();
        final String signInUdid = profile.getId();

        gotoMemberFormActivity(SignInType.SIGNIN_WITH_GOOGLE,userName,password,signInUdid,firstName,lastName,email);

    }
}
