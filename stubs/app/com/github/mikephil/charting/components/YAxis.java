// Stand-in for MPAndroidChart's YAxis (not served): kept by LineChart, drawn nowhere.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
