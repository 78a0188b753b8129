/*
 * Dialog that shows the waiting layout in the shared dialog style; the constructor casts its
 * context to Activity, so it must be built from an Activity.
 */
package com.teldelia.ble.smartcar.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.teldelia.ble.smartcar.R;

public class WaitingDialog extends Dialog {

	public WaitingDialog(Context context) {
		super(context, R.style.MyDialogStyle);
		setOwnerActivity((Activity) context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_waiting);
	}
}
