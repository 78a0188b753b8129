package com.teldelia.ble.smartcar.fra.fra;

/**
 * The older settings pager's sixth page. The pager holds one page per page button (five), so it
 * never asks for this one; it has no view.
 */
public class ChildFrag6 extends FragmentChildLay {

	@Override
	public void OnResponse(String result, int action) {
	}
}
