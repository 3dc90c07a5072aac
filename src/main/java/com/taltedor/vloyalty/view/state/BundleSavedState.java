/*
 * Lets a view keep extra values in a Bundle through state saving: writeToParcel writes the parent
 * state and then the Bundle, and the private Parcel constructor, reached through CREATOR, reads
 * them back in the same order.
 */
package com.taltedor.vloyalty.view.state;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * A view's saved state carrying a Bundle beside the super state.
 */
public class BundleSavedState extends View.BaseSavedState {

    private Bundle bundle;

    /**
     * This constructor leaves bundle null, so such a state writes and restores a null Bundle.
     */
    public BundleSavedState(Parcelable superState) {
        super(superState);
    }

    private BundleSavedState(Parcel source) {
        super(source);
        // Passing the class loader lets the Bundle rebuild parcelable values of app classes.
        bundle = source.readBundle(getClass().getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeBundle(bundle);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public static final Creator<BundleSavedState> CREATOR = new Creator<BundleSavedState>() {
        @Override
        public BundleSavedState createFromParcel(Parcel source) {
            return new BundleSavedState(source);
        }

        @Override
        public BundleSavedState[] newArray(int size) {
            return new BundleSavedState[size];
        }
    };
}
