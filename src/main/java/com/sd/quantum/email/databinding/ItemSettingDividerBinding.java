/*
 * Holds a plain View as its root, the most general root type among these bindings.
 */
package com.sd.quantum.email.databinding;

import android.view.View;

import androidx.annotation.NonNull;

public final class ItemSettingDividerBinding {
  private final View rootView;

  /**
   * Private. It takes only the root.
   */
  private ItemSettingDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }
}
