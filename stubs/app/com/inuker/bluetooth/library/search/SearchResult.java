// Stand-in for BluetoothKit (see BluetoothClient): a device a search found (the app only keeps a
// list of them).
package com.inuker.bluetooth.library.search;

/**
 * This is empty, unlike BluetoothKit's, which holds the found device and its RSSI.
 */
public class SearchResult {
}
