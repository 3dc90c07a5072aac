/*
 * Exposes the app's C2D_MESSAGE permission name as a compile-time string constant for code that
 * needs it at runtime.
 */
package com.taltedor.vloyalty;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.taltedor.oishi.pointocard.permission.C2D_MESSAGE";
  }
}
