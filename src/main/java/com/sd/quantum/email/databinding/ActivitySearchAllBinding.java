/*
 * Holds the root LinearLayout of a layout with an EditText, four ImageViews, four LinearLayouts,
 * the app's ConstraintHeightListView, a ListView, a RecyclerView and two TextViews; only the root
 * is kept.
 */
package com.sd.quantum.email.databinding;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.widget.ConstraintHeightListView;

public final class ActivitySearchAllBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * lvSearchList has the app's ConstraintHeightListView type while lvSearchResult is a plain
   * ListView, so the two are not interchangeable arguments.
   */
  private ActivitySearchAllBinding(@NonNull LinearLayout rootView, @NonNull EditText etSearchBox,
      @NonNull ImageView ivBack, @NonNull ImageView ivBackup, @NonNull ImageView ivClear,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llSearchList,
      @NonNull LinearLayout llSearchResult, @NonNull LinearLayout llSearchResultBox,
      @NonNull LinearLayout llSearchResultInfo, @NonNull ConstraintHeightListView lvSearchList,
      @NonNull ListView lvSearchResult, @NonNull RecyclerView rcyHistoryList,
      @NonNull TextView tvClearHistory, @NonNull TextView tvSearch) {
    this.rootView = rootView;
  }

}
