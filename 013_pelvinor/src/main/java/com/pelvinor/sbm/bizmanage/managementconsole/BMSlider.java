/*
 * Slider widget that forwards its range, inversion and items to a SliderArea created by
 * initComponentArea. Until that call every setter and addSliderItem does nothing, and getMax and
 * getMin return 0.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import java.awt.Color;

/**
 * Class describing behavior of a BMSlider
 */
public class BMSlider extends AbstractCustomWidget {
    protected SliderArea sliderArea;

    public BMSlider() {
    }

    public void initComponentArea() {
        sliderArea = new SliderArea();
    }

    public void setMax(double max) {
        if (sliderArea != null)
            sliderArea.setMax(max);
    }

    public double getMax() {
        // Stays 0 when sliderArea is null, so a 0 result cannot tell an uninitialised slider from
        // a real zero maximum.
        double max = 0;

        if (sliderArea != null)
            max = sliderArea.getMax();
        return max;
    }

    public void setMin(double min) {
        if (sliderArea != null)
            sliderArea.setMin(min);
    }

    public double getMin() {
        double min = 0;

        if (sliderArea != null)
            min = sliderArea.getMin();
        return min;
    }

    public void addSliderItem(double val, Color col) {
        if (sliderArea != null)
            sliderArea.addSliderItem(val, col);
    }

    public void setInverted(boolean inv) {
        if (sliderArea != null)
            sliderArea.setInverted(inv);
    }
}
