/*
 * Shows either the profile-update form or the registration form, as the "mode" extra says, with
 * update as the default. Registration copies the sign-in details passed in as intent extras into
 * RegisterMemberFormFragment. Both forms report success back through listener methods that send
 * the user to SplashActivity. Up navigation starts the screen that mode implies, registration or
 * main, instead of returning to a previous activity, because the callers finish themselves.
 */
package com.taltedor.vloyalty.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.fragment.MemberFormFragment;
import com.taltedor.vloyalty.fragment.RegisterMemberFormFragment;
import com.taltedor.vloyalty.manager.SignInType;

public class MemberFormActivity extends AppCompatActivity implements RegisterMemberFormFragment.RegisterMemberListener,
    MemberFormFragment.UpdateMemberProfileCallback{

    /**
     * Values for the "mode" extra; a mode other than these two gets the registration form in
     * onCreate but a plain finish on Up.
     */
    public final static int REGISTER_PROFILE = 1;
    public final static int UPDATE_PROFILE = 2;

    private int mMode;
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_form);
        initInstances();
        initToolbar();

        Intent intent = getIntent();
        mMode = intent.getIntExtra("mode", UPDATE_PROFILE);

        if (savedInstanceState == null) {
            // Only the initial launch builds a form; on recreation the fragment manager restores
            // the one already shown.
            if (mMode == UPDATE_PROFILE) {
                getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer,
                        MemberFormFragment.newInstance()).commit();
            } else {

                // Extras that were not supplied come back as null and are passed on to the
                // fragment unchanged.
                int signInType = intent.getIntExtra("signInType", SignInType.SIGNIN_WITH_USER_PASS);
                String memberCardNo = intent.getStringExtra("memberCardNo");
                String userName = intent.getStringExtra("userName");
                String password = intent.getStringExtra("password");
                String signInUdid = intent.getStringExtra("signInUdid");
                String firstName = intent.getStringExtra("firstName");
                String lastName = intent.getStringExtra("lastName");
                String email = intent.getStringExtra("email");

                RegisterMemberFormFragment fragment = RegisterMemberFormFragment.
                        newInstance(signInType, memberCardNo, userName,
                                password, signInUdid, firstName, lastName, email);
                getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer,
                        fragment).commit();
            }
        }
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initInstances() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    private void gotoRegisterMemberActivity() {
        Intent intent = new Intent(this, RegisterMemberActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up starts the target screen afresh and finishes, since RegisterMemberActivity
                // and MainActivity both finished when they opened this form.
                if (mMode == REGISTER_PROFILE) {
                    gotoRegisterMemberActivity();
                } else if (mMode == UPDATE_PROFILE) {
                    gotoMainActivity();
                } else
                    finish();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onRegisterSuccess() {
        // Registration success and profile update success both restart from SplashActivity and
        // finish this screen.
        gotoSplashActivity();
    }

    @Override
    public void onUpdateMemberSuccess() {
        gotoSplashActivity();
    }
}
