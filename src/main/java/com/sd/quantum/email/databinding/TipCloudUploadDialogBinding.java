/*
 * Holds the LinearLayout root of a tip dialog with a nested content LinearLayout, plus title and
 * import TextViews and two TextViews named for uploads.
 */
package com.sd.quantum.email.databinding;

import android.widget.LinearLayout;
import android.widget.TextView;

public final class TipCloudUploadDialogBinding {
  private final LinearLayout rootView;

  private TipCloudUploadDialogBinding(LinearLayout rootView, LinearLayout contonentLl,
      TextView tipImportTxt, TextView tipTitle, TextView tipUploadCurrent,
      TextView tipUploadSaveCurrent) {
    this.rootView = rootView;
  }
}
