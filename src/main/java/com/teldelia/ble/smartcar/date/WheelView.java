package com.teldelia.ble.smartcar.date;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel of the items of a {@link WheelAdapter}, built on the platform's NumberPicker; a change
 * of the current item is reported to each {@link OnWheelChangedListener}.
 */
public class WheelView extends NumberPicker {
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Stops the inner text field from taking focus, so items are picked by scrolling, not
		// typed.
		setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
		setOnValueChangedListener(new OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Only user scrolls reach here, since setValue from code does not notify this
				// listener.
				for (OnWheelChangedListener listener : changingListeners) {
					listener.onChanged(WheelView.this, oldVal, newVal);
				}
			}
		});
	}

	/** Shows the adapter's items; an empty adapter leaves one blank item. */
	public void setAdapter(WheelAdapter adapter) {
		// At least one slot, so an empty adapter still leaves a valid range of 0 to 0 with a blank
		// text.
		String[] items = new String[Math.max(adapter.getItemsCount(), 1)];
		items[0] = "";
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			items[i] = adapter.getItem(i);
		}
		// Cleared first so the previous, possibly shorter, array is never indexed with the new
		// maximum.
		setDisplayedValues(null);
		setMinValue(0);
		setMaxValue(items.length - 1);
		setDisplayedValues(items);
		// With wrapping off, setCurrentItem clamps an out-of-range index to the nearest end
		// instead of wrapping around.
		setWrapSelectorWheel(false);
	}

	public int getCurrentItem() {
		return getValue();
	}

	public String getCurrentText() {
		// The minimum is 0, so the value is the index into the displayed texts.
		return getDisplayedValues()[getValue()];
	}

	public void setCurrentItem(int index) {
		setValue(index);
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}
}
