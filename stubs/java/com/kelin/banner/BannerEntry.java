/*
 * Stand-in for the kelin banner (com.kelin.banner.BannerEntry), which no registry serves: one page of a
 * BannerView, which makes its own view and carries the value it shows.
 */
package com.kelin.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface BannerEntry<T> {
    View onCreateView(@NonNull ViewGroup parent);

    T getValue();
}
