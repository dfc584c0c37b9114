/*
 * Holds the root of a message list item layout. Unlike the other bindings here, its root is a
 * SwipeMenuLayout. Its constructor takes twenty-three more views, among them two Star widgets, a
 * CheckBox, a second SwipeMenuLayout, three RelativeLayouts, nine ImageViews and seven TextViews.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.sd.quantum.email.swipe.SwipeMenuLayout;
import com.sd.quantum.email.widget.CheckBox;
import com.sd.quantum.email.widget.Star;

public final class ItemMessageBinding {
  private final SwipeMenuLayout rootView;

  private ItemMessageBinding(@NonNull SwipeMenuLayout rootView, @NonNull Star collect,
      @NonNull ImageView encryptTip, @NonNull CheckBox mBox,
      @NonNull TextView newThreadLabel, @NonNull RelativeLayout quantumLetterLabel,
      @NonNull ImageView readIcon, @NonNull ImageView recallIcon, @NonNull TextView sendEmail,
      @NonNull RelativeLayout signLabel, @NonNull RelativeLayout signSealLabel,
      @NonNull TextView subject, @NonNull TextView time, @NonNull TextView username,
      @NonNull ImageView weiLabel, @NonNull ImageView weiSignLabel, @NonNull ImageView xiuLabel,
      @NonNull ImageView xiuSignLabel, @NonNull LinearLayout llReserve,
      @NonNull SwipeMenuLayout threadRoot, @NonNull Star tfCollect, @NonNull ImageView tfEncryptTip,
      @NonNull TextView tfSubject, @NonNull TextView threadCount) {
    this.rootView = rootView;
  }
}
