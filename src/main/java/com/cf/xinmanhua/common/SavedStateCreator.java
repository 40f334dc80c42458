/*
 * Parcel creator callbacks that rebuild a ReadViewPager.SavedState from a parcel and class loader
 * and allocate arrays of it; each interface method delegates to a public helper that does the same
 * work.
 */
package com.cf.xinmanhua.common;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

class SavedStateCreator implements ParcelableCompatCreatorCallbacks {
    SavedStateCreator() {
    }

    @Override
    public ReadViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return parseSavedState(in, loader);
    }

    public ReadViewPager.SavedState parseSavedState(Parcel in, ClassLoader loader) {
        return new ReadViewPager.SavedState(in, loader);
    }

    @Override
    public ReadViewPager.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public ReadViewPager.SavedState[] newSavedStateArray(int size) {
        return new ReadViewPager.SavedState[size];
    }
}
