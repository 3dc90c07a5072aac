/*
 * Walks new-member sign up, starting from card activation. activateCard returns a
 * RegisterMemberActivity for a device, card number and PIN. Either a user name and password sign
 * up or a Facebook login then opens the member form in register mode, and submit fills it, sends
 * it and follows the app through the splash screen to main. A wrong PIN must stop at the server's
 * message. The Facebook case sets the SDK's current Profile, which is static, so an @After hook
 * clears it.
 */
package com.taltedor.vloyalty.activity;

import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.Profile;
import com.facebook.login.LoginResult;
import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.fragment.FacebookLoginFragment;
import com.taltedor.vloyalty.fragment.SignUpWithUserPassFragment;
import com.taltedor.vloyalty.manager.MemberManager;

import org.junit.After;
import org.junit.Test;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class RegisterMemberActivityTest extends AppTestBase {

    @After
    public void forgetFacebookProfile() {
        // Without this, the Profile set by one test would still be current in later tests.
        Profile.setCurrentProfile(null);
    }

    private static String field(MemberFormActivity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    private static void type(MemberFormActivity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Fills the rest of the form, sends it and follows the app back in through the launcher. */
    private MainActivity submit(MemberFormActivity form, String mobile, String idCard) throws Exception {
        type(form, R.id.txtMobile, mobile);
        type(form, R.id.txtIDCard, idCard);
        shadowOf(form).clickMenuItem(R.id.action_done);
        dialogWith(text(R.string.register_member_success));
        // The form restarts the app through the splash screen, and the splash then goes to main
        // for the newly stored member.
        return next(next(form, SplashActivity.class), MainActivity.class);
    }

    @Test
    public void registerANewMemberWithUserNameAndPassword() throws Exception {
        RegisterMemberActivity register = activateCard("new-device", "6001000000000101", "1111");
        signUp(register, "malee", "secret", "secret");

        MemberFormActivity form = next(register, MemberFormActivity.class);
        // The "mode" extra opens the form for registration rather than as a profile edit.
        assertEquals(MemberFormActivity.REGISTER_PROFILE, form.getIntent().getIntExtra("mode", 0));
        // The sign up user name is carried into the e-mail field.
        assertEquals("malee", field(form, R.id.txtEmail));
        type(form, R.id.txtMemberFirstName, "Malee");
        type(form, R.id.txtMemberLastName, "Suksai");
        MainActivity main = submit(form, "0891234567", "1234567890121");
        assertFalse(main.isFinishing());
        assertEquals("Malee", MemberManager.getInstance().getMemberDao().getFirstName());
    }

    @Test
    public void registerANewMemberWithFacebookTakesTheNamesFromTheProfile() throws Exception {
        RegisterMemberActivity register = activateCard("new-device", "6001000000000101", "1111");
        // The user name sign up fragment appears only after activation succeeds, so waiting for it
        // ensures the card is active before the Facebook fragment is driven.
        waitFor(() -> register.getSupportFragmentManager().findFragmentById(R.id.contentContainer1)
                instanceof SignUpWithUserPassFragment);
        // The profile's first and last names are the ones the form is expected to prefill.
        Profile.setCurrentProfile(new Profile("fb-3003", "Niran", null, "Dee", "Niran Dee", null));
        // The token's user id matches the profile id.
        AccessToken token = new AccessToken("token", text(R.string.facebook_app_id), "fb-3003",
                null, null, null, null, null, null);
        ((FacebookLoginFragment) register.getSupportFragmentManager().findFragmentById(R.id.contentContainer2))
                .onSuccess(new LoginResult(token, Collections.<String>emptySet(), Collections.<String>emptySet()));

        MemberFormActivity form = next(register, MemberFormActivity.class);
        // A Facebook sign in reaches the form as signInType 1. The -1 default shows that the extra
        // really was set.
        assertEquals(1, form.getIntent().getIntExtra("signInType", -1));
        assertEquals("Niran", field(form, R.id.txtMemberFirstName));
        assertEquals("Dee", field(form, R.id.txtMemberLastName));
        submit(form, "0891234567", "1234567890121");
        // The Facebook user id becomes the member's stored udid.
        assertEquals("fb-3003", MemberManager.getInstance().getMemberUdId());
    }

    @Test
    public void aWrongPinShowsTheServersMessage() throws Exception {
        RegisterMemberActivity register = activateCard("new-device", "6001000000000101", "9999");
        // The PIN is wrong, so the server's message appears exactly as sent.
        dialogWith("Wrong PIN code for card 6001000000000101");
        // The screen stays on activation, and the sign up fragment never takes its place.
        assertFalse(register.getSupportFragmentManager().findFragmentById(R.id.contentContainer1)
                instanceof SignUpWithUserPassFragment);
    }
}
