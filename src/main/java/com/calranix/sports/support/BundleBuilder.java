/*
 * Chains string and Parcelable writes into the Bundle given to the constructor. build returns that
 * same object, so every write is already visible to whoever owns the Bundle.
 */
package com.calranix.sports.support;

import android.os.Bundle;
import android.os.Parcelable;

public class BundleBuilder {

    private final Bundle bundle;

    public BundleBuilder(Bundle bundle) {
        this.bundle = bundle;
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder put(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public Bundle build() {
        return bundle;
    }
}
