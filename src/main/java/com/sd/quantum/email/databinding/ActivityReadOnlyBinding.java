/*
 * Holds the RelativeLayout root of a layout built from a RecyclerView, a WebView, an AppBarLayout,
 * a CollapsingToolbarLayout, one ImageView and many LinearLayouts and TextViews; the root is the
 * sole stored field.
 */
package com.sd.quantum.email.databinding;

import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class ActivityReadOnlyBinding {
  /**
   * Typed RelativeLayout, so the constructor's first argument must be that class or a subclass of
   * it.
   */
  @NonNull
  private final RelativeLayout rootView;


























  /**
   * Types do not always match the prefixes: ivBackReadOnly is a LinearLayout, ivRdHeaderIcon a
   * TextView, rlshowtopstar an ImageView and multipleActionsReadOnly a CollapsingToolbarLayout, so
   * check the signature before passing views by name.
   */
  private ActivityReadOnlyBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView attachRecyclerViewAttToReadOnly,
      @NonNull WebView contentWebViewReadOnly, @NonNull TextView dateTvReadOnly,
      @NonNull TextView dateTvReadOnlyMove, @NonNull AppBarLayout htmlAppBarReadOnly,
      @NonNull LinearLayout ivBackReadOnly, @NonNull TextView ivRdHeaderIcon,
      @NonNull LinearLayout llLabelReadOnly, @NonNull LinearLayout llReadOnlyMember,
      @NonNull CollapsingToolbarLayout multipleActionsReadOnly,
      @NonNull LinearLayout readOnlyRecipientDetailLl, @NonNull LinearLayout readOnlyShowMemberGroup,
      @NonNull LinearLayout readOnlyShowMemberTipLl, @NonNull TextView receiverDetailPersonInfoNameReadOnly,
      @NonNull ImageView rlshowtopstar, @NonNull TextView sendToName,
      @NonNull LinearLayout toLinearLayoutReadOnly, @NonNull LinearLayout toolbarLlReadOnly,
      @NonNull TextView tvReadOnlyReply, @NonNull TextView tvReadOnlyReplyAll,
      @NonNull TextView tvReadOnlyexitgroup) {
    this.rootView = rootView;
  }

}
