/*
 * Stacking-bar widget that forwards its min/max range, inversion and added items to a
 * StackingBarArea made by initComponentArea. Calls made before that are ignored, and both getters
 * fall back to 0.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import java.awt.Color;

/**
 * Class describing the behavior of a BMStackingBar
 */
public class BMStackingBar extends AbstractCustomWidget {
    protected StackingBarArea stackingBarArea;

    public BMStackingBar() {

    }

    public void initComponentArea() {
        stackingBarArea = new StackingBarArea();
    }

    public void setMax(double max) {
        if (stackingBarArea != null)
            stackingBarArea.setMax(max);
    }

    public double getMax() {
        // Stays 0 when stackingBarArea is null, so getMax before initComponentArea yields 0
        // instead of throwing.
        double max = 0;

        if (stackingBarArea != null)
            max = stackingBarArea.getMax();
        return max;
    }

    public void setMin(double min) {
        if (stackingBarArea != null)
            stackingBarArea.setMin(min);
    }

    public double getMin() {
        double min = 0;

        if (stackingBarArea != null)
            min = stackingBarArea.getMin();
        return min;
    }

    public void addItem(double val, Color col) {
        if (stackingBarArea != null)
            stackingBarArea.addItem(val, col);
    }

    public void setInverted(boolean inv) {
        if (stackingBarArea != null)
            stackingBarArea.setInverted(inv);
    }
}
