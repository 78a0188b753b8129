package com.teldelia.ble.smartcar.date;

import java.util.List;

/**
 * Wheel adapter over a list of texts.
 */
public class ArrayWheelAdapter implements WheelAdapter {
	private final List<String> items;

	public ArrayWheelAdapter(List<String> items) {
		// The list must not be null, because the count and item calls read it directly.
		this.items = items;
	}

	@Override
	public int getItemsCount() {
		return items.size();
	}

	@Override
	public String getItem(int index) {
		return items.get(index);
	}

	@Override
	public int getMaximumLength() {
		return -1;
	}
}
