/*
 * Shows one voucher, read from the "voucherDao" parcelable extra, through VoucherDetailFragment.
 * While the screen is visible, it raises screen brightness to full in onStart and resets it in
 * onStop. If the app may not write system settings, a dialog explains this and can open the system
 * page where that permission is granted for this app.
 */
package com.taltedor.vloyalty.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.WindowManager;

import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.dao.VoucherDao;
import com.taltedor.vloyalty.fragment.VoucherDetailFragment;
import com.taltedor.vloyalty.manager.ScreenUtilManager;
import com.taltedor.vloyalty.util.UtilityManager;

public class VoucherDetailActivity extends AppCompatActivity {

    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_detail);

        initInstances();
        initToolbar();
        // Get data from intent
        final Intent intent = getIntent();
        // Passed unchanged to the fragment, even when the extra is absent and the value is null.
        final VoucherDao voucherDao = intent.getParcelableExtra("voucherDao");

        // Only on first creation; after recreation the restored fragment is reused.
        if (savedInstanceState == null){
            getSupportFragmentManager().beginTransaction().replace(R.id.contentContainer, VoucherDetailFragment.newInstance(voucherDao)).commit();
        }

    }


    private void initToolbar(){
        setSupportActionBar(mToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void initInstances() {
        mToolbar = findViewById(R.id.toolbar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs when the user returns from the settings page, so permission is checked
        // again and brightness is raised if it has just been granted.
        increaseBrightness();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // BRIGHTNESS_OVERRIDE_NONE removes the override set in onStart, so leaving the screen
        // returns to the normal brightness.
        ScreenUtilManager.getInstance().setBrightness(getWindow(),WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE);
    }

    private void increaseBrightness(){
        if (UtilityManager.getInstance().canWriteSystemSetting(this)){
            // We are able to change system brightness setting
            ScreenUtilManager.getInstance().setBrightness(getWindow(),1.0F);
        } else {
            // We are not able to change system brightness
            String message = String.format(getString(R.string.increase_screen_bright_message),getString(R.string.app_name),getString(android.R.string.ok));
            new AlertDialog.Builder(this)
                    .setMessage(message)
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Dummy
                        }
                    })
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Goto System Setting to allow this application can modify system setting
                            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                            // The "package:" URI opens the settings page for this app itself
                            // rather than the general list.
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            // Needed because the settings screen is started as a separate task
                            // from this dialog click.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }).show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        boolean result;

        switch(id){
            // Up/home closes the voucher screen; onStop then restores brightness.
            case android.R.id.home:
                finish();       // Close this activity
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }




}
