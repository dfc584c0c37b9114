/*
 * Holds the root LinearLayout of a large layout whose constructor receives the app's RichEditor
 * and three TagsEditText fields, an EditText, two RecyclerViews, a HorizontalScrollView, a
 * ScrollView, many ImageViews, LinearLayouts and TextViews, two RelativeLayouts and three plain
 * Views. Only the root becomes state.
 */
package com.sd.quantum.email.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sd.quantum.email.richeditor.RichEditor;
import com.sd.quantum.email.widget.TagsEditText;

/**
 * Final, and the constructor is private, so no subclass or outside caller can create an instance.
 */
public final class ActivitySendBinding {
  @NonNull
  private final LinearLayout rootView;

























  /**
   * Several names hide their types: the mLLFuncation and mLLFunction parameters and toadd are
   * ImageViews, rlshowbiaoqian and rlshowtop are TextViews, and showTag is a ScrollView while
   * showTimeMailAddGroup is a TagsEditText.
   */
  private ActivitySendBinding(@NonNull LinearLayout rootView, @NonNull EditText etSubject,
      @NonNull RecyclerView fileRecyclerViewSW, @NonNull HorizontalScrollView horizontalSC,
      @NonNull ImageView image, @NonNull ImageView ivBack,
      @NonNull ImageView ivSendChangeMailAccount, @NonNull ImageView ivSendChangeToAc,
      @NonNull ImageView ivSendChangeToCategoryBox, @NonNull ImageView ivSendChangeToGroupBox,
      @NonNull ImageView ivSendChangeToInbox, @NonNull ImageView ivSendChangeToPerson,
      @NonNull ImageView ivSendChangeToSelectPartElectricBox, @NonNull ImageView ivSendChangeToSelectPartGroup,
      @NonNull ImageView ivSendChangeToSelectPartPerson, @NonNull LinearLayout llAddAdress,
      @NonNull LinearLayout llPriOrdilike, @NonNull LinearLayout llSendToAddGroup,
      @NonNull LinearLayout llSendToAddMail, @NonNull LinearLayout llSendToCC,
      @NonNull LinearLayout llSendToGroup, @NonNull LinearLayout llSendToMail,
      @NonNull LinearLayout llSendToSC, @NonNull LinearLayout llSetting,
      @NonNull LinearLayout llmore, @NonNull RichEditor mEditor,
      @NonNull ImageView mLLFuncation, @NonNull ImageView mLLFuncationVite,
      @NonNull ImageView mLLFuncationVote, @NonNull ImageView mLLFunction,
      @NonNull ImageView mLLFunctionLocal, @NonNull ImageView mLLFunctionMu,
      @NonNull TextView rlshowbiaoqian, @NonNull TextView rlshowtop,
      @NonNull RelativeLayout rlTag, @NonNull RelativeLayout rlTop,
      @NonNull RecyclerView showAddGroupEamilLayoutRecyclerViewSW,
      @NonNull ScrollView showTag, @NonNull TagsEditText showTimeMailAddGroup,
      @NonNull TagsEditText tagsSC, @NonNull TagsEditText textAddAdress,
      @NonNull ImageView toadd, @NonNull TextView tvAddGroup,
      @NonNull TextView tvPriOrdilike, @NonNull TextView tvSendReservationSend,
      @NonNull TextView tvSendFromAct, @NonNull TextView tvSendSendHelp,
      @NonNull TextView tvSendSendSecret, @NonNull TextView tvSendSendSuper,
      @NonNull TextView tvSendTitleToAccount, @NonNull TextView tvSendToPerson,
      @NonNull View viewRe, @NonNull View viewSecret, @NonNull View viewSuper) {
    // Field assigned from the first argument; since rootView is final this is its one write.
    this.rootView = rootView;
  }

}
