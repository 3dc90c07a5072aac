/*
 * Brings a new member to the register form through card activation and user name sign up. It then
 * submits the form several times with different invalid fields, checking after each submit that
 * the right error is shown and that nothing was sent. send fills the four fields and clicks done,
 * and errorOf reads a TextInputLayout's error.
 */
package com.taltedor.vloyalty.fragment;

import android.support.design.widget.TextInputLayout;
import android.widget.EditText;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.activity.MemberFormActivity;
import com.taltedor.vloyalty.activity.RegisterMemberActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class RegisterMemberFormFragmentTest extends AppTestBase {

    /**
     * Set by each test before send or errorOf is used.
     */
    private MemberFormActivity form;

    private MemberFormActivity openForm(String deviceCode) throws Exception {
        // The card is activated with the right PIN, so sign up can go ahead.
        RegisterMemberActivity register = activateCard(deviceCode, "6001000000000101", "1111");
        signUp(register, "malee", "secret", "secret");
        return next(register, MemberFormActivity.class);
    }

    private void send(String firstName, String lastName, String mobile, String idCard) {
        ((EditText) form.findViewById(R.id.txtMemberFirstName)).setText(firstName);
        ((EditText) form.findViewById(R.id.txtMemberLastName)).setText(lastName);
        ((EditText) form.findViewById(R.id.txtMobile)).setText(mobile);
        ((EditText) form.findViewById(R.id.txtIDCard)).setText(idCard);
        shadowOf(form).clickMenuItem(R.id.action_done);
    }

    private CharSequence errorOf(int inputId) {
        return ((TextInputLayout) form.findViewById(inputId)).getError();
    }

    @Test
    public void emptyNamesAnEmptyOrBadMobileAndABadIdCardAreMarkedAndNothingIsSent() throws Exception {
        form = openForm("new-device");
        // No error shows before the first submit.
        assertNull(errorOf(R.id.textInputMobile));

        // With both names empty, both name errors appear on the same submit.
        send("", "", "0891234567", "1234567890121");
        assertEquals(text(R.string.please_enter_first_name), errorOf(R.id.textInputFirstName));
        assertEquals(text(R.string.please_enter_last_name), errorOf(R.id.textInputLastName));

        // A nine-digit mobile without the leading 0 is rejected as invalid.
        send("Malee", "Suksai", "891234567", "1234567890121");
        assertNull(errorOf(R.id.textInputFirstName));
        assertEquals(text(R.string.invalid_mobile_no), errorOf(R.id.textInputMobile));

        // An empty mobile gets its own message rather than the invalid one.
        send("Malee", "Suksai", "", "1234567890121");
        assertEquals(text(R.string.please_enter_mobile_no), errorOf(R.id.textInputMobile));

        // This ID card differs from the accepted one only in its last digit, so the check depends
        // on that digit.
        send("Malee", "Suksai", "0891234567", "1234567890122");
        assertEquals(text(R.string.invalid_id_card), errorOf(R.id.textInputIDCard));

        // None of the failed submits started a request, because no progress dialog was ever shown.
        assertNull("no request, no progress", ShadowDialog.getLatestDialog());
    }
}
