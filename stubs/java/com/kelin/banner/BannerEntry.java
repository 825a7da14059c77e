/*
 * Stand-in for the kelin banner (com.kelin.banner.BannerEntry), which no registry serves: one page of a
 * BannerView, which makes its own view.
 */
package com.kelin.banner;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

public interface BannerEntry {
    View onCreateView(@NonNull ViewGroup parent);
}
