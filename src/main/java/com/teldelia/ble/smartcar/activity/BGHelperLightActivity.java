/*
 * Turns the camera flash into a blinking emergency light controlled by a toggle button. Switching
 * the toggle to unchecked starts a background thread that alternates processOnFlash and
 * processOffFlash. Switching it to checked clears AllOn, so the thread stops after its current
 * pass and turns the light off. The camera is opened in onCreate, released in onPause and reopened
 * in onResume. The flash methods and these lifecycle blocks share the activity's lock, so the
 * camera is not released during a flash call.
 */
package com.teldelia.ble.smartcar.activity;

import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ToggleButton;

import com.teldelia.ble.smartcar.R;
import com.teldelia.ble.smartcar.base.BaseActivity;
import com.teldelia.ble.smartcar.beforebean.RequestResponeBean;

public class BGHelperLightActivity extends BaseActivity implements View.OnClickListener{

	private ToggleButton emergencylight_onoff;
	
	
	/**
	 * Chooses the blink thread's next step. processOnFlash sets it false and processOffFlash sets
	 * it true, so successive passes alternate between lighting and darkening.
	 */
	boolean on=true;
    /**
     * Cleared to ask the blink thread to finish. It is checked only at the end of each pass, so
     * stopping can take up to two seconds.
     */
    boolean AllOn=true;
    /**
     * Counts lit flashes; its remainder modulo 9 decides which flashes are held longer.
     */
    int allCount =0;
	
	private Camera camera;
	Camera.Parameters param;
	private volatile Thread blinkThread;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		
		//打开闪光灯
		if (camera==null) {
			camera = Camera.open();
		}
		
		param=camera.getParameters();
	}

	@Override
	public void OnResponse(String result, int rawoffset) {

	}

	@Override
	public void RequestResponeCallBackFun(RequestResponeBean rrb) {

	}

	@Override
	public void initView() {
		setContentView(R.layout.helper_emergencylight);
		emergencylight_onoff=(ToggleButton) findViewById(R.id.emergencylight_onoff);
		
		emergencylight_onoff.setOnClickListener(this);
		
		Window window = getWindow();   
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	}

	@Override
	public void setListener() {
		
	}

	@Override
	public void initData() {
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.emergencylight_onoff:
			
			ToggleButton on_off=(ToggleButton)v;
			boolean ison=on_off.isChecked();
			// An unchecked toggle starts blinking. Any earlier thread is interrupted first, so
			// only one thread keeps driving the flash.
			if (!ison) {
				AllOn=true;
				if (blinkThread != null) {
					blinkThread.interrupt();
				}
				blinkThread = new Thread(new Runnable() {
					public void run() {
						
						try {
							while(true){
								if(on){
									allCount++;
					                processOnFlash();
					                
					                // Remainders 4, 5 and 6 add an extra second by falling through
					                // to default. Flashes 1 to 3 stay lit one second, 4 to 6 two
					                // seconds and 7 to 9 one second, and the cycle repeats every
					                // nine flashes.
					                switch (allCount % 9) {
									case 4:
									case 5:
									case 6:
										Thread.sleep(1000);
									default:
										break;
									}
					            }else{
					                processOffFlash();
					            }
								Thread.sleep(1000);
								if(!AllOn) break;
							}
							// Leaves the light off after a normal stop. An interrupt jumps
							// straight to the catch and skips this call.
							processOffFlash();
							
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						
					}
				});
				blinkThread.start();
			}
			else {
				// Resetting the count makes the next start begin again at the first flash of the
				// nine-flash cycle.
				allCount=0;
				AllOn=false;
				
			}
			break;
		default:
			break;
		}
	}
	private synchronized void processOnFlash(){
        on = false;
        param.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        
        if (camera != null) {
            camera.setParameters(param);
            camera.startPreview();
        }
    }
	
	private synchronized void processOffFlash(){
        on = true;
        param.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        if (camera != null) {
            camera.setParameters(param);
            camera.stopPreview();
        }
    }
	 @Override
	    protected void onPause() {
	        super.onPause();
	        // Uses the same monitor as the flash methods, so release cannot interleave with
	        // setParameters or a preview call. Nulling camera makes those methods skip it
	        // afterward.
	        synchronized (this) {
	        if (camera != null) {
	            camera.setPreviewCallback(null);
	            camera.stopPreview();
	            camera.release();
	            camera = null;
	        }
	        }
	    }

	 @Override
	    protected void onResume() {
	        super.onResume();
	        synchronized (this) {
	            if (camera == null) {
	                camera = Camera.open();
	                // param is fetched again because the previous one came from the camera
	                // released in onPause.
	                param = camera.getParameters();
	            }
	        }
	    }

	 @Override
	    protected void onDestroy() {
	        // Makes the loop end at its next check and interrupts any sleep in progress, so the
	        // thread does not outlive the activity.
	        AllOn = false;
	        if (blinkThread != null) {
	            blinkThread.interrupt();
	        }
	        super.onDestroy();
	    }
}
