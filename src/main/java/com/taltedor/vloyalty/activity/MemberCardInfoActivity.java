/*
 * Shows one card across three tabs, swapping a single fragment in the content container whenever a
 * tab is selected. The card comes from the intent extra "cardDao" and is handed to the card and
 * reward fragments; the feedback fragment takes no card. The window is held at full brightness
 * from onStart until onStop, and the toolbar's up arrow finishes the activity.
 */
package com.taltedor.vloyalty.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.CardDao;
import com.taltedor.vloyalty.fragment.FeedbackFragment;
import com.taltedor.vloyalty.fragment.MemberCardFragment;
import com.taltedor.vloyalty.fragment.RewardFragment;
import com.taltedor.vloyalty.manager.ScreenUtilManager;

/**
 * One card in three tabs: the card with its code, its rewards and the feedback form.
 */
public class MemberCardInfoActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener {

    private Toolbar mToolbar;
    private TabLayout mTabLayout;
    /**
     * Read once in onCreate and reused each time the card or reward tab is chosen, so both tabs
     * always show the card that opened the activity.
     */
    private CardDao mCardDao;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_card_info);

        initInstances();
        initToolbar();
        mCardDao = getIntent().getParcelableExtra("cardDao");

        // After a recreation the fragment manager restores the fragment it already had, so a new
        // one is only added on a first start; otherwise two would be stacked in the container.
        if (savedInstanceState == null) {
            setupFragment(MemberCardFragment.newInstance(mCardDao));
        }
        // The listener is added only after the tabs exist and the first fragment is placed: adding
        // the first tab selects it, and with the listener already attached that would have placed
        // the card fragment a second time.
        mTabLayout.addOnTabSelectedListener(this);
    }

    /**
     * The tab order set here is what onTabSelected's positions mean: 0 card, 1 reward, 2 feedback.
     */
    private void initInstances() {
        mToolbar = findViewById(R.id.toolbar);
        mTabLayout = findViewById(R.id.tabLayout);
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_card));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_reward));
        mTabLayout.addTab(mTabLayout.newTab().setText(R.string.tab_feedback));
    }

    private void initToolbar() {
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void setupFragment(Fragment fragment) {
        // replace removes whatever fragment the container held, so only one tab's content is ever
        // attached. No back-stack entry is added, so Back leaves the activity instead of stepping
        // through earlier tabs.
        getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, fragment).commit();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Any position other than 0 or 1 falls to the default and shows the feedback form, which
        // covers the third tab.
        switch (tab.getPosition()) {
            case 0:
                setupFragment(MemberCardFragment.newInstance(mCardDao));
                break;
            case 1:
                setupFragment(RewardFragment.newInstance(mCardDao));
                break;
            default:
                setupFragment(FeedbackFragment.newInstance());
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The code is scanned from the screen, so it is shown at full brightness.
        ScreenUtilManager.getInstance().setBrightness(getWindow(), 1.0F);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // BRIGHTNESS_OVERRIDE_NONE is the window constant for following the user's own brightness
        // setting, undoing the override made in onStart.
        ScreenUtilManager.getInstance().setBrightness(getWindow(), WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in initToolbar.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
