/*
 * Integer codes for sign-in methods numbered 0 to 3, plus a separate NEW_DEVICE code of -99.
 */
package com.taltedor.vloyalty.manager;

public class SignInType {
    public static final int SIGNIN_WITH_USER_PASS = 0;
    public static final int SIGNIN_WITH_FACEBOOK = 1;
    public static final int SIGNIN_WITH_GOOGLE = 2;
    public static final int SIGNIN_WITH_LINE = 3;

    public static final int NEW_DEVICE = -99;
}
