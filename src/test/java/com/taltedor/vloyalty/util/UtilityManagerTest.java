/*
 * Checks UtilityManager's SHA-1 hashing and its phone, ID card and password-length validators
 * against known good and bad inputs under Robolectric.
 */
package com.taltedor.vloyalty.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UtilityManagerTest {

    private final UtilityManager utility = UtilityManager.getInstance();

    @Test
    public void sha1IsTheLowerCaseHexOfTheUtf8Text() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", utility.getSha1("abc"));
        // Non-ASCII input shows that the hash is taken over UTF-8 bytes.
        assertEquals("e53901d0f5c429e06f22a574d896940d6bc249ea", utility.getSha1("\u0e23\u0e2b\u0e31\u0e2a"));
    }

    @Test
    public void phoneIdCardAndPasswordRules() {
        // A phone number passes with ten digits starting with 0. A missing 0, a leading 1 and
        // eleven digits all fail.
        assertTrue(utility.validatePhone("0812345678"));
        assertFalse(utility.validatePhone("812345678"));
        assertFalse(utility.validatePhone("1812345678"));
        assertFalse(utility.validatePhone("08123456789"));

        assertTrue(utility.validateIDCard("1101700203450"));
        assertTrue("sum mod 11 = 0 gives check digit 1", utility.validateIDCard("1234567890121"));
        // The same number with only the last digit changed fails the check digit. Twelve digits
        // and a letter also fail.
        assertFalse(utility.validateIDCard("1101700203451"));
        assertFalse(utility.validateIDCard("110170020345"));
        assertFalse(utility.validateIDCard("11017002034a0"));

        // Four characters pass and three fail.
        assertTrue(utility.validatePasswordLength("1234"));
        assertFalse(utility.validatePasswordLength("123"));
    }
}
