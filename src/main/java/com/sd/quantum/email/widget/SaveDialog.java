/*
 * Shows a titled message dialog with a save button and a cancel button, built from a custom layout
 * in onCreate. A save click goes to an optional SaveClickListener and does not close the dialog.
 * The cancel button dismisses it.
 */
package com.sd.quantum.email.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.sd.quantum.email.R;

public class SaveDialog extends AlertDialog {

	public TextView titleView,messageView, saveButton;

	public SaveClickListener saveListener;

	public interface SaveClickListener {
		void SaveOnClick();
	}


	/**
	 * Can be set before or after show, because the click handler reads this field only when the
	 * click happens.
	 */
	public void setSaveListener(SaveClickListener sl) {
		this.saveListener = sl;
	}

	/**
	 * Works only once onCreate has run, which happens on the first show, because messageView is
	 * assigned there and is null before it.
	 */
	public void setMessageText(String msg){
		messageView.setText(msg);
	}

	public void centerMessage(){
		messageView.setGravity(Gravity.CENTER);
	}

	//只保留确定按钮
	public void hideCancelButton(){
		findViewById(R.id.btn_1).setVisibility(View.GONE);
	}

	public void dismiss() {
		super.dismiss();
		
	}

	public void setTitleText(String ti){
		titleView.setText(ti);
	}

	public SaveDialog(Context context) {
		super(context);
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tip_frequency_limitation_dialog);
		titleView = findViewById(R.id.tvTitle);
		messageView = findViewById(R.id.tvMsg1);
		saveButton = findViewById(R.id.btn_0);
		saveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (saveListener != null) {
					saveListener.SaveOnClick();
				}
			}
		});
		findViewById(R.id.btn_1).setOnClickListener(v -> dismiss());
		getWindow().setBackgroundDrawableResource(R.drawable.bg_save_dialog);

	}

	@Override
	public void show() {
		super.show();

	}

}
