/*
 * Holds the root SwipeMenuLayout of a message row. Its constructor takes the same views as
 * ItemSimpleMessageBinding except the CheckBox and the AVLoadingIndicatorView, so this row's list
 * has no selection box or loading indicator. As in that class, only the root is kept, in a final
 * field set once by the private constructor.
 */
package com.sd.quantum.email.databinding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sd.quantum.email.swipe.SwipeMenuLayout;
import com.sd.quantum.email.widget.SignKeyWordTextView;
import com.sd.quantum.email.widget.Star;

/**
 * Kept parallel to ItemSimpleMessageBinding, so a change to the shared children's names or types
 * likely applies to both classes.
 */
public final class ItemTofromMessageBinding {
  private final SwipeMenuLayout rootView;

  private ItemTofromMessageBinding(
      SwipeMenuLayout rootView, Star cloudDecryptLogo, ImageView collectionDecryptSenderAvator,
      TextView collectionLables, RelativeLayout collectionMessageItems,
      ImageView collectionMessageitemsAccessory, ImageView collectionMessageitemsAnnex,
      TextView collectionMessageitemsDate, RelativeLayout collectionMessageitemsLl,
      RelativeLayout collectionMessageitemsRl, SignKeyWordTextView collectionMessageitemsSender,
      SignKeyWordTextView collectionMessageitemsSubject, SignKeyWordTextView collectionPersonTagTxt,
      ImageView collectionProgressTxt, ImageView collectionSendCommandIvTxt,
      ImageView collectionSignIcon, LinearLayout commonMessageMore, SwipeMenuLayout mailListSwipe,
      Star mailSeal, ImageView miniAccountAvatar, TextView reviewMessage, TextView reviewSignPerson) {
    this.rootView = rootView;
  }
}
