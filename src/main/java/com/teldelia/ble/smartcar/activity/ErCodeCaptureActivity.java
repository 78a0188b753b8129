/*
 * Declares no members, so it runs as a bare Activity with no content view set.
 */
package com.teldelia.ble.smartcar.activity;

import android.app.Activity;

public class ErCodeCaptureActivity extends Activity{

}
