// Stand-in for MPAndroidChart (not served): the part of a chart component that can be switched
// off; LineChart keeps it and draws nothing.
package com.github.mikephil.charting.components;

public abstract class ComponentBase {
    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

}
