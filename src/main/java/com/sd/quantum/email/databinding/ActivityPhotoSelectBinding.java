/*
 * Holds the root LinearLayout of a layout with a DrawerLayout, a GridView, three ImageViews, a
 * ListView, a LinearLayout and three TextViews; only the root is kept.
 */
package com.sd.quantum.email.databinding;

import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.drawerlayout.widget.DrawerLayout;

public final class ActivityPhotoSelectBinding {
  @NonNull
  private final LinearLayout rootView;


  /**
   * The DrawerLayout arrives as a separate argument, not as the root, so rootView stays the
   * LinearLayout given first.
   */
  private ActivityPhotoSelectBinding(@NonNull LinearLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull GridView gvSourceImg,
      @NonNull ImageView ivBack, @NonNull ImageView ivFolder, @NonNull ImageView ivPreview,
      @NonNull ListView lvFolderList, @NonNull LinearLayout llTopTitleViewExportAttach,
      @NonNull TextView tvCount, @NonNull TextView tvFolderName, @NonNull TextView tvPreview) {
    this.rootView = rootView;
  }

}
