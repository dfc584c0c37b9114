/*
 * Holds the root LinearLayout of the largest layout in this package, whose constructor receives
 * the root plus dozens of views: the app's CipherProgress, ContentSmartSwitch, NestedListView and
 * WaveProgressView widgets, a DrawerLayout, a NestedScrollView, a MaterialRefreshLayout, a
 * ProgressBar, ListViews, ImageViews, LinearLayouts, a RelativeLayout and many TextViews. The
 * instance keeps only the root as state, and the private constructor limits creation to this
 * class.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.sd.quantum.email.pullrefresh.MaterialRefreshLayout;
import com.sd.quantum.email.widget.CipherProgress;
import com.sd.quantum.email.widget.ContentSmartSwitch;
import com.sd.quantum.email.widget.NestedListView;
import com.sd.quantum.email.widget.WaveProgressView;

/**
 * Final, so no subclass can add state or override behaviour.
 */
public final class ActivityMainBinding {
  @NonNull
  private final LinearLayout rootView;









  /**
   * Go by the declared types, not the name prefixes: tvAlllabelDrawer is a ListView,
   * tvAlllabelNestScrollView a NestedScrollView, tvAlllabelRefresh a MaterialRefreshLayout and
   * tvAlllabelRlWefareAd a LinearLayout, while paired names such as llAllInboxLeft and
   * llAllInboxRight share one type, so swapping them still compiles.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView,
      @NonNull CipherProgress cp1, @NonNull CipherProgress cp2,
      @NonNull ContentSmartSwitch csSend, @NonNull DrawerLayout drawerLayout1,
      @NonNull NestedListView elvMainDrawerMenu, @NonNull ImageView ivBig, @NonNull ImageView ivCompose,
      @NonNull ImageView ivMainActivityMore, @NonNull ImageView ivMenu, @NonNull ImageView ivProfile,
      @NonNull ImageView ivSearch, @NonNull ImageView ivSmall, @NonNull ImageView ivSwitchAccount,
      @NonNull LinearLayout llAllInboxLeft, @NonNull LinearLayout llAllInboxRight, @NonNull LinearLayout llAllReadRecordLeft,
      @NonNull LinearLayout llAllReadRecordRight, @NonNull LinearLayout llAllReceivedLeft, @NonNull LinearLayout llAllReceivedRight,
      @NonNull LinearLayout llAllUnreadLeft, @NonNull LinearLayout llAllUnreadRight,
      @NonNull LinearLayout llCeipprivateLeft, @NonNull LinearLayout llCeipprivateRight,
      @NonNull LinearLayout llGroupReceivedLeft, @NonNull LinearLayout llGroupReceivedRight,
      @NonNull LinearLayout llSetting, @NonNull ListView lvMainActivityListView,
      @NonNull TextView tv1, @NonNull ListView tvAlllabelDrawer, @NonNull NestedScrollView tvAlllabelNestScrollView,
      @NonNull ProgressBar tvAlllabelProgressBar, @NonNull MaterialRefreshLayout tvAlllabelRefresh, @NonNull LinearLayout tvAlllabelRlWefareAd,
      @NonNull RelativeLayout tvAlllabelRlWefareBtnClose, @NonNull TextView tvAlllabelSurrenderad, @NonNull TextView tvBoxInbox,
      @NonNull TextView tvBoxInboxCount, @NonNull TextView tvBoxUnread, @NonNull TextView tvBoxUnreadCount,
      @NonNull TextView tvMainActivityBoxTitle, @NonNull TextView tvMainActivityAccountAccount, @NonNull TextView tvMainActivityLoadMore,
      @NonNull TextView tvMainActivityLoading, @NonNull TextView tvMainActivityNextPage, @NonNull TextView tvMainActivityNoMail,
      @NonNull TextView tvMainActivitySyncFailed, @NonNull TextView tvMainActivityUnreadLabel, @NonNull TextView tvMainActivityUnreadNumber,
      @NonNull TextView tvMainActivityTitle, @NonNull TextView tvMainActivitySubtitle, @NonNull TextView tvMainActivityStatus,
      @NonNull WaveProgressView wpProgress) {
    this.rootView = rootView;
  }

}
