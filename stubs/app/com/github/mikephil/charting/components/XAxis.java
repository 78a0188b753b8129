// Stand-in for MPAndroidChart's XAxis (not served): kept by LineChart, drawn nowhere.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
}
