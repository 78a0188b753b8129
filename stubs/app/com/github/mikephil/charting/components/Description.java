// Stand-in for MPAndroidChart's Description (not served): a chart's caption text.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
    private String text;
    private float textSize;

    public void setText(String text) {
        this.text = text;
    }

    public void setTextSize(float size) {
        textSize = size;
    }
}
