/*
 * Checks the user-name and password sign-up form of RegisterMemberActivity after a card is
 * activated: each bad input shows its error on the matching TextInputLayout, and no other activity
 * is started.
 */
package com.taltedor.vloyalty.fragment;

import android.support.design.widget.TextInputLayout;

import com.taltedor.vloyalty.AppTestBase;
import com.taltedor.vloyalty.R;
import com.taltedor.vloyalty.activity.RegisterMemberActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignUpWithUserPassFragmentTest extends AppTestBase {

    private RegisterMemberActivity register;

    /**
     * Reads the error text shown under a TextInputLayout; this is null when none is set.
     */
    private CharSequence errorOf(int inputId) {
        return ((TextInputLayout) register.findViewById(inputId)).getError();
    }

    @Test
    public void emptyTooShortAndNotMatchingPasswordsAreMarkedAndGoNoFurther() throws Exception {
        register = activateCard("new-device", "6001000000000101", "1111");

        signUp(register, "", "", "");
        assertEquals(text(R.string.please_enter_user_name), errorOf(R.id.emailInput));
        assertEquals(text(R.string.please_enter_password), errorOf(R.id.passInput));

        signUp(register, "malee", "123", "123");
        assertEquals(text(R.string.password_must_4_digit), errorOf(R.id.passInput));

        // The two passwords differ only in letter case, so the match has to be case-sensitive.
        signUp(register, "malee", "secret", "secreT");
        assertEquals(text(R.string.password_not_match), errorOf(R.id.repassInput));

        // None of the three attempts may open the next screen.
        assertNull(shadowOf(register).getNextStartedActivity());
    }
}
