package com.teldelia.ble.smartcar.beforebean;

/**
 * The smoking-sync server's answer (ThreadDataSync): how many of the uploaded records failed.
 */
public class SyncSmokeData {
	/**
	 * Zero means the server accepted every uploaded record.
	 */
	private int failed;

	public int getFailed() {
		return failed;
	}
}
