/*
 * Main screen after login: a navigation drawer plus a bottom RadioGroup whose tabs swap fragments
 * in contentContainer. onCreate first checks MemberManager, and without authentication data or a
 * udid it sends the user to SplashActivity instead of building the screen. Between onStart and
 * onStop the activity is registered on MainBus, receiving member-data events that fill the
 * member's name and email, and sign-out events. Logout queues a request with
 * MemberSignOutCallback, and its result is handled in signOutSubscriber. Location permissions are
 * requested at start, and the store tab opens its fragment only when both are granted at the
 * moment it is tapped.
 */
package com.taltedor.vloyalty.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.squareup.otto.Subscribe;
import com.taltedor.vloyalty.DialogUtils;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.adapter.MemberCardListAdapter;
import com.taltedor.vloyalty.adapter.VoucherListAdapter;
import com.taltedor.vloyalty.dao.ApiResultDao;
import com.taltedor.vloyalty.dao.CardDao;
import com.taltedor.vloyalty.dao.MemberDao;
import com.taltedor.vloyalty.dao.VoucherDao;
import com.taltedor.vloyalty.fragment.CardHistoryFragment;
import com.taltedor.vloyalty.fragment.MemberCardListFragment;
import com.taltedor.vloyalty.fragment.NewsFragment;
import com.taltedor.vloyalty.fragment.ShopLocationFragment;
import com.taltedor.vloyalty.fragment.VoucherListFragment;
import com.taltedor.vloyalty.manager.HttpManager;
import com.taltedor.vloyalty.manager.MemberManager;
import com.taltedor.vloyalty.manager.MemberSignOutCallback;
import com.taltedor.vloyalty.manager.bus.MainBus;
import com.taltedor.vloyalty.manager.bus.event.MemberDataLoaderEvent;
import com.taltedor.vloyalty.manager.bus.event.SignOutEvent;
import com.taltedor.vloyalty.manager.http.ApiService;
import com.taltedor.vloyalty.util.UtilityManager;

import retrofit2.Call;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener,
        RadioGroup.OnCheckedChangeListener, MemberCardListAdapter.MemberCardListItemClickListener,
        VoucherListAdapter.VoucherListItemClickListener{

    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult does not look at it.
     */
    private final static int REQUEST_PERMISSION = 100;

    private Toolbar mToolbar;
    private DrawerLayout mDrawerLayout;
    private RadioGroup mBottomNavigation;
    private ActionBarDrawerToggle mActionbarDrawerToggle;
    private NavigationView mNavigationView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // When this check fails, initInstances and requestPermission are skipped and the activity
        // finishes in favour of SplashActivity.
        if (MemberManager.getInstance().getMemberAuthen() == null ||
                TextUtils.isEmpty(MemberManager.getInstance().getMemberUdId())){
            gotoSplashActivity();
        } else {
            initInstances();
            requestPermission();

            // The default tab is added only on first creation; on recreation the fragment manager
            // restores whichever tab was showing.
            if (savedInstanceState == null) {
                getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer,
                        MemberCardListFragment.newInstance()).commit();
                setTitle(R.string.member_card);
            }
        }
    }

    private void initInstances() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mBottomNavigation = (RadioGroup) findViewById(R.id.bottomNavigation);
        mNavigationView = (NavigationView) findViewById(R.id.navigation);

        mBottomNavigation.setOnCheckedChangeListener(this);

        setSupportActionBar(mToolbar);
        // Enables the home button that the drawer toggle below uses for its drawer indicator.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mActionbarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout,
                R.string.open_drawer, R.string.close_drawer);

        // Registered as a drawer listener so the indicator follows the drawer as it opens and
        // closes.
        mDrawerLayout.addDrawerListener(mActionbarDrawerToggle);
        mNavigationView.setNavigationItemSelectedListener(this);
    }

    private void requestPermission() {
        String[] permissions = {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // Asked on every fresh onCreate; permissions already granted are reported back at once
        // without prompting the user.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The result is not acted on here; the store tab checks the permissions again each time it
        // is selected.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop means bus events reach this activity
        // only while it is visible; events posted while it is stopped are not delivered to it.
        MainBus.getInstance().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        MainBus.getInstance().unregister(this);
    }

    @Subscribe
    public void memberDataLoaderSubscriber(MemberDataLoaderEvent memberDataLoaderEvent) {
        // The event only signals success; the member data itself is read from MemberManager. With
        // first name "Ann" and last name "Lee" the header reads "Ann Lee".
        if (memberDataLoaderEvent.isSuccess()) {
            MemberDao memberDao = MemberManager.getInstance().getMemberCardDao();

            if (memberDao != null) {
                TextView tvMemberName = (TextView) findViewById(R.id.tvMemberName);
                TextView tvMemberEmail = (TextView) findViewById(R.id.tvMemberEmail);

                tvMemberName.setText(memberDao.getFirstName() + " " + memberDao.getLastName());
                tvMemberEmail.setText(memberDao.getEmail());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back never closes the screen directly: it always asks for confirmation, and "yes" clears
        // MemberManager before finishing, so the next start has no member data. Returning true
        // keeps the default Back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.confirm_exit_app)
                    .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            MemberManager.getInstance().clear();
                            MainActivity.this.finish();
                        }
                    }).show();
        } else
            ret = super.onKeyDown(keyCode, event);
        return ret;
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after onCreate's state restore makes the toolbar indicator match whether the
        // drawer was left open.
        mActionbarDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mActionbarDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // The toggle consumes home taps while the drawer indicator is enabled; only otherwise does
        // home finish the activity.
        if (!mActionbarDrawerToggle.onOptionsItemSelected(item)) {
            if (item.getItemId() == android.R.id.home) {
                finish();
            } else
                ret = super.onOptionsItemSelected(item);
        }

        return ret;
    }

    /**
     * Replaces without adding to the back stack, so tab switches are not undone by Back, which is
     * intercepted anyway.
     */
    private void setupFragment(Fragment fragment) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.contentContainer, fragment);
        fragmentTransaction.commit();
    }

    private void gotoSplashActivity() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        finish();
    }

    private void gotoMemberFormActivity() {
        Intent intent = new Intent(this, MemberFormActivity.class);
        // UPDATE_PROFILE makes MemberFormActivity show the profile form; this activity finishes,
        // and the form later starts MainActivity or SplashActivity afresh.
        intent.putExtra("mode", MemberFormActivity.UPDATE_PROFILE);
        startActivity(intent);
        finish();
    }

    private void gotoMemberCardInfoActivity(CardDao cardDao) {
        Intent intent = new Intent(this, MemberCardInfoActivity.class);
        // putExtra accepts a CardDao only because it is Parcelable or Serializable; the receiver
        // reads it back under the "cardDao" key.
        intent.putExtra("cardDao", cardDao);
        // Not finished, so Back from the card details returns to this screen.
        startActivity(intent);
    }

    private void gotoVoucherCardInfoActivity(VoucherDao voucherDao) {
        Intent intent = new Intent(this, VoucherDetailActivity.class);
        intent.putExtra("voucherDao", voucherDao);
        startActivity(intent);
    }

    private void signOut() {
        new AlertDialog.Builder(this)
                .setMessage(R.string.confirm_logout)
                .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The call is not kept anywhere, so nothing cancels it; the sign-out
                        // outcome is handled by signOutSubscriber when a SignOutEvent arrives.
                        String deviceCode = UtilityManager.getInstance().getDeviceId();
                        int memberId = MemberManager.getInstance().getMemberId();
                        ApiService apiService = HttpManager.getInstance().getService();
                        Call<ApiResultDao> call = apiService.signOut(deviceCode, memberId);
                        call.enqueue(new MemberSignOutCallback());
                    }
                })
                .show();
    }

    @Subscribe
    public void signOutSubscriber(SignOutEvent signOutEvent) {
        // On success the user goes to SplashActivity and this screen finishes; on failure they
        // stay here and see the event's message.
        if (signOutEvent.isSuccess()) {
            gotoSplashActivity();
        } else {
            DialogUtils.showInfoDialog(this, signOutEvent.getMsg());
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        Fragment fragment = null;

        // Restored on every tab change because the news tab hides the action bar.
        getSupportActionBar().show();

        switch (checkedId) {
            case R.id.btnMemberCard:
                fragment = MemberCardListFragment.newInstance();
                setTitle(R.string.member_card);
                break;
            case R.id.btnVoucher:
                fragment = VoucherListFragment.newInstance();
                setTitle(R.string.voucher);
                break;
            case R.id.btnHistory:
                fragment = CardHistoryFragment.newInstance();
                setTitle(R.string.history);
                break;
            case R.id.btnNews:
                // The title must be set first because getTitle() below becomes the last part of
                // the URL, giving newsWebUrl + "/" + deviceId + "/" + the news title.
                setTitle(getString(R.string.news));
                fragment = NewsFragment.newInstance(MemberManager.getInstance().getMemberAuthen()
                        .getNewsWebUrl() + "/" + UtilityManager.getInstance().getDeviceId() +
                        "/" + getTitle());
                getSupportActionBar().hide();
                break;
            case R.id.btnShopLocation:
                // Without both permissions no fragment is created, so the previous tab's fragment
                // stays on screen while the title changes to the store title.
                if (UtilityManager.getInstance().isPermissionGrant(Manifest.permission.ACCESS_FINE_LOCATION) &&
                UtilityManager.getInstance().isPermissionGrant(Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    fragment = ShopLocationFragment.newInstance();
                }
                setTitle(R.string.store);
                break;
            default:
                break;
        }

        if (fragment != null)
            setupFragment(fragment);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        boolean ret = true;
        // The drawer is closed for every item, including unknown ones.
        mDrawerLayout.closeDrawers();

        switch (item.getItemId()) {
            case R.id.action_my_profile:
                gotoMemberFormActivity();
                break;
            case R.id.action_logout:
                signOut();
                break;
            case R.id.action_about_us:
                break;
            default:
                // Returning false for an unknown item leaves the drawer from marking it as
                // selected.
                ret = false;
                break;
        }

        return ret;
    }

    @Override
    public void onMemberCardClick(CardDao cardDao) {
        gotoMemberCardInfoActivity(cardDao);
    }

    @Override
    public void onVoucherListItemClick(VoucherDao voucherDao) {
        gotoVoucherCardInfoActivity(voucherDao);
    }
}
