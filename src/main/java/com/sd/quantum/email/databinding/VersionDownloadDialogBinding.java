/*
 * Holds the LinearLayout root of a dialog that pairs a CipherProgress bar from the app's widget
 * package with a speed-info TextView.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.sd.quantum.email.widget.CipherProgress;

public final class VersionDownloadDialogBinding {
  private final LinearLayout rootView;

  private VersionDownloadDialogBinding(LinearLayout rootView, CipherProgress progressBar,
      TextView speedInfo) {
    this.rootView = rootView;
  }
}
