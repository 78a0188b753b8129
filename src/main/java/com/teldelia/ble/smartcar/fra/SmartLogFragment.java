/*
 * Declares an empty class with no fields, methods or behavior.
 */
package com.teldelia.ble.smartcar.fra;

public class SmartLogFragment {
}
