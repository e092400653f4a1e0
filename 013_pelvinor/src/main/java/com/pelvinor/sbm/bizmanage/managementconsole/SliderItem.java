package com.pelvinor.sbm.bizmanage.managementconsole;

import java.awt.Color;

/**
 * This defines an item of SliderArea. 
 *
 */
class SliderItem {
    double value;
    Color c;//the color of the item
    SliderArea area;//the Area which the item belongs to
    int index=-1;
    
    public SliderItem(SliderArea sa, double v, Color color) {
        super();
        area = sa;
        value=v;
        // A null color falls back to white.
        c = color!=null? color: Color.white;
        // The index is the item's position, read before addSliderItem appends it.
        index=sa.getItemCount();
    }
    
    public Color getColor() {
        return c;
    }

    public double getValue() {
        return value;
    }

    
}
