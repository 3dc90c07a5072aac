/*
 * Opens the my-profile form from the drawer of a signed-in main screen. It checks that the form is
 * filled from the stored member, that a valid change is sent and leads back through the splash
 * screen to main, and that invalid fields only show errors. openMyProfile leaves the form in
 * front. field reads an EditText's text, and error reads a TextInputLayout's error as a string, or
 * null when none is set.
 */
package com.taltedor.vloyalty.activity;

import android.support.design.widget.NavigationView;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.manager.MemberManager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MemberFormActivityTest extends AppTestBase {

    @Test
    public void myProfileSendsAValidChangeAndStartsTheAppAgain() throws Exception {
        MemberFormActivity form = openMyProfile();
        assertEquals("Somchai", field(form, R.id.txtMemberFirstName));
        assertEquals("Jaidee", field(form, R.id.txtMemberLastName));
        assertEquals("0812345678", field(form, R.id.txtMobile));
        assertEquals("somchai@example.com", field(form, R.id.txtEmail));
        assertEquals("1101700203450", field(form, R.id.txtIDCard));
        // The stored gender selects the male button in the title radio group.
        assertEquals(R.id.rdoMale, ((RadioGroup) form.findViewById(R.id.rdoTitle)).getCheckedRadioButtonId());

        ((EditText) form.findViewById(R.id.txtMobile)).setText("0899999999");
        // The done item in the options menu submits the form.
        shadowOf(form).clickMenuItem(R.id.action_done);
        dialogWith(text(R.string.update_profile_success));
        // After the success dialog the app restarts through the splash screen, which goes on to
        // main because the member is still signed in.
        SplashActivity splash = next(form, SplashActivity.class);
        next(splash, MainActivity.class);
        assertEquals("0899999999", MemberManager.getInstance().getMemberDao().getMobileNo());
        // The birthday was never edited here, yet it still holds its value after the reload, so
        // fields left alone survive the update.
        assertEquals("1985-04-12", MemberManager.getInstance().getMemberDao().getBirthday());
    }

    @Test
    public void invalidFieldsShowTheirErrorsAndSendNothing() throws Exception {
        MemberFormActivity form = openMyProfile();
        ((EditText) form.findViewById(R.id.txtMemberFirstName)).setText("");
        ((EditText) form.findViewById(R.id.txtMobile)).setText("12345");
        shadowOf(form).clickMenuItem(R.id.action_done);
        // Both fields are wrong at this point, but only the first name error is checked; the
        // mobile error is checked once the name is valid.
        assertEquals(text(R.string.please_enter_first_name), error(form, R.id.textInputFirstName));

        ((EditText) form.findViewById(R.id.txtMemberFirstName)).setText("Somchai");
        shadowOf(form).clickMenuItem(R.id.action_done);
        // Fixing the name clears its error on the next submit.
        assertNull(error(form, R.id.textInputFirstName));
        assertEquals(text(R.string.invalid_mobile_no), error(form, R.id.textInputMobile));
        assertNull(ShadowDialog.getLatestDialog());  // no progress: nothing was sent
    }

    private MemberFormActivity openMyProfile() throws Exception {
        MainActivity main = startSignedIn();
        NavigationView drawer = main.findViewById(R.id.navigation);
        main.onNavigationItemSelected(drawer.getMenu().findItem(R.id.action_my_profile));
        MemberFormActivity form = next(main, MemberFormActivity.class);
        assertTrue(main.isFinishing());  // the form brings back a fresh main screen itself
        return form;
    }

    private static String field(MemberFormActivity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    private static String error(MemberFormActivity form, int id) {
        CharSequence error = ((TextInputLayout) form.findViewById(id)).getError();
        // The null is kept so assertNull can confirm that an error was cleared.
        return error == null ? null : error.toString();
    }
}
