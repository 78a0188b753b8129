/*
 * Common abstract base for the child fragments in this package; it adds nothing to FragmentLay.
 */
package com.teldelia.ble.smartcar.fra.fra;

import com.teldelia.ble.smartcar.fra.FragmentLay;

public abstract class FragmentChildLay extends FragmentLay {

}
