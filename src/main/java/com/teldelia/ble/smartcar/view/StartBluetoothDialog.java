/*
 * A full-screen dialog whose layout is set in the constructor. onCreate hands off to the base
 * init(); initView looks up the background layout and the two choice images, and setListener wires
 * them. Touching the background or the cancel image dismisses the dialog, while the confirm image
 * only reports to mInface.
 */
package com.teldelia.ble.smartcar.view;

import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseDialog;

/**
 * 开机启动蓝牙提示框
 */
public class StartBluetoothDialog extends BaseDialog {

			

		private RelativeLayout dialog_rl;
	    private ImageView surechoose_iv;
	    private ImageView cancelchoose_iv;

		public StartBluetoothDialog(Context context) {
			
			super(context, R.style.MyFullDialog);
			setContentView(R.layout.dialog_bluetooth);
		
		}
		

		@Override
		public void onCreate(Bundle savedInstanceState) {
			init();

		}
	

		@Override
		public void initView() {
			 dialog_rl=(RelativeLayout) findViewById(R.id.dialog_rl);
			 surechoose_iv=(ImageView) findViewById(R.id.surechoose_iv);
	        cancelchoose_iv=(ImageView) findViewById(R.id.cancelchoose_iv);

			
		}


		@Override
		public void initData() {
			

		}


		@Override
		public void setListener() {
			// Any touch that reaches the background layout dismisses mDialog, not only a tap;
			// returning false leaves the event unconsumed.
			dialog_rl.setOnTouchListener(new View.OnTouchListener() {
				
				@Override
				public boolean onTouch(View view, MotionEvent event) {
				      mDialog.dismiss();
				      return false;
				}
			});

			surechoose_iv.setOnClickListener(this);
	        cancelchoose_iv.setOnClickListener(this);

		}
		  


		@Override
		public void onClick(View v) {
			switch (v.getId()) {
	        case R.id.cancelchoose_iv:
	        	  dismiss();
	            break;
	        case R.id.surechoose_iv:
	        	// Reports an empty string and 0, and the dialog stays showing after this call.
	        	mInface.setValue("", 0);
	            break;

	        default:
	            break;
		}
	}

	


}
