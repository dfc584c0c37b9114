/*
 * Holds the LinearLayout root of a popup list that uses an AndroidX RecyclerView rather than a
 * ListView.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

public final class PopServicePlatformListBinding {
  private final LinearLayout rootView;

  private PopServicePlatformListBinding(LinearLayout rootView, RecyclerView recycler) {
    this.rootView = rootView;
  }
}
