// Stand-in for the handmark pull-to-refresh library (see PullToRefreshBase): the listener that
// plays the sounds added for the pull's states; the app adds none, so it plays nothing.
package com.handmark.pulltorefresh.library.extras;

import android.content.Context;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class SoundPullEventListener<V extends View> implements PullToRefreshBase.OnPullEventListener<V> {

	public SoundPullEventListener(Context context) {
	}
}
