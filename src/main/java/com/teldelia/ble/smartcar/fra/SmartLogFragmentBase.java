/*
 * Declares an empty abstract class with no fields or methods.
 */
package com.teldelia.ble.smartcar.fra;

public abstract class SmartLogFragmentBase {
}
