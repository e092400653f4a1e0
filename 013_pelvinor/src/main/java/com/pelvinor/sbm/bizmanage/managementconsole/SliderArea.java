/*
 * Draws one or more horizontal or vertical value bars, each with a pointer arrow and a numeric
 * label, between a shared min and max. Values come in through addSliderItem, which also widens the
 * range. Every paint first runs customLayout, which sizes bars, gaps, arrows and offsets from the
 * current component size into shared fields. The drawing code then reads those fields. The
 * vertical flag picks the branch, and Tag.singleItem limits each loop to its first item.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This defines a SliderArea which is used by BMSlider component.
 * 
 */
public class SliderArea extends JComponent {

    protected BMSlider slider;
    protected double max = 0.0;
    protected double min = 0.0;
    /**
     * Holds SliderItem objects in insertion order; paint draws them in that order, one row or
     * column each.
     */
    protected Vector items;

    int areaWidth, areaHeight; // this component's width and height
    int itemWidth, itemHeight; // each bar's width and height
    int arrowHeight, arrowWidth; // arrow's width and height
    int offsetX, offsetY; // offset of bar's x and y start position
    /**
     * akHeight is the band under each bar that holds the arrow and value label: the larger of
     * arrowHeight and the label size.
     */
    int itemGap, labelHeight, akHeight; // gap between bars
    /**
     * After a paint these hold the start of the last bar drawn; getXStart and getYStart return
     * them.
     */
    int x0, y0; // current bar's x and y start position

    // heuristic parameters for the layout, the following parameter values are arbitary
    double ratio1 = 10.0;
    /**
     * Divides the scaled bar thickness to get the arrow height, before clamping to
     * minArrowHeight..maxArrowHeight.
     */
    double ratio2 = 2.0;

    int minItemWidth = 30;
    int minItemHeight = 6;
    int maxItemWidth = 500;
    int maxItemHeight = 30;

    int maxLabelHeight = 20;
    int minLabelHeight = 10;
    
    int maxItemGap = 30;
    int minItemGap = 4;
    int maxArrowHeight = 15;
    int minArrowHeight = 6;

    int labelWidth = 18;
    Color fontColor;
    Color outlineColor = Color.blue;

    boolean vertical = false;

    public SliderArea() {
        outlineColor = new Color(0x66, 0x66, 0x99);
        fontColor = outlineColor;
        items = new Vector();
    }

    public SliderArea(BMSlider slider) {
        this();
        this.slider = slider;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public double getMax() {
        return max;
    }

    public void setMin(double min) {
        this.min = min;
    }

    public double getMin() {
        return min;
    }

    public int getXStart() {
        return x0;
    }

    public int getYStart() {
        return y0;
    }

    public int getItemWidth() {
        return itemWidth;
    }

    public int getItemHeight() {
        return itemHeight;
    }

    /**
     * Since min and max both start at 0.0, the range always stretches to include every added value
     * and zero, unless setMin or setMax change it afterwards.
     */
    public void addSliderItem(double v, Color c) {
        if (v > max)
            max = v;
        if (v < min)
            min = v;
        // The item reads getItemCount before it is appended, so its stored index equals its
        // position in items.
        SliderItem item = new SliderItem(this, v, c);
        items.addElement(item);
    }

    public int getItemCount() {
        return items.size();
    }

    public void setInverted(boolean b) {
        vertical = b;
    }

    public void paintComponent(Graphics g) {
        boolean false_if_ineffective_tags = Tag.singleItem;
        // This guard also stops the divisions by max - min below from dividing by zero; with the
        // initial 0.0 range, nothing is painted until a nonzero value is added.
        if (max <= min) // invalid condition
            return;
        if (fontColor == null)
            fontColor = g.getColor();
        // Layout is redone on every paint, so a resize takes effect on the next repaint.
        customLayout();
        int npoints = 3;
        int xpoints[] = new int[npoints];
        int ypoints[] = new int[npoints];
        int half_arrow_width;
        if (!vertical) {
            x0 = offsetX;
            y0 = offsetY;
            g.setColor(fontColor);
            g.drawString("" + min, x0, y0 + labelHeight - 2);
            g.drawString("" + max, x0 + itemWidth - 10, y0 + labelHeight - 2);

            // draw arrow
            for (int i = 0; i < items.size(); i++) {
                SliderItem item = (SliderItem) items.elementAt(i);
                // Each row advances by bar thickness, arrow/label band and gap, below the min/max
                // label line.
                y0 = offsetY + labelHeight + i * (itemHeight + akHeight + itemGap);
                g.setColor(outlineColor);
                g.drawRect(x0, y0, itemWidth, itemHeight);
                g.setColor(item.getColor());
                // The fill length is the value offset by min and scaled by the span max - min.
                // For example, itemWidth 200, value 25, min 0 and max 100 give xx = 50.
                int xx = (int) (itemWidth * (item.getValue() - min) / (max - min));
                g.fillRect(x0 + 1, y0 + 1, xx - 1, itemHeight - 1);
                //draw the background arrow
                half_arrow_width = (int) (1.4 * arrowHeight) >> 1;
                xpoints[0] = x0 + xx;
                xpoints[1] = xpoints[0] - half_arrow_width;
                xpoints[2] = xpoints[0] + half_arrow_width;
                ypoints[0] = y0 + itemHeight;
                ypoints[1] = ypoints[2] = ypoints[0] + arrowHeight;
                g.fillPolygon(xpoints, ypoints, npoints);
                //draw the item value label
                g.setColor(item.getColor().darker());
                g.drawString(String.valueOf(item.getValue()), xpoints[2] + 2, ypoints[0]
                        + labelHeight);
                if (false_if_ineffective_tags)
                    break;
            }
            // When Tag.singleItem is false the horizontal branch ends here; when it is true,
            // control continues into the vertical drawing too.
            if (!false_if_ineffective_tags)
                return;
        }// end of horizontal slider

        //draw the vertical slider
        x0 = offsetX;
        y0 = offsetY;
        g.setColor(fontColor);
        // A whole-number value loses its ".0", so 100.0 is shown as "100".
        String str_value = "" + min;
        if (str_value.endsWith(".0"))
            str_value = "" + (int) min;
        // The min label sits at the bottom end of the bar and the max label at the top, both 14
        // pixels left of offsetX.
        g.drawString(str_value, x0 - 14, y0 + itemWidth);
        str_value = "" + max;
        if (str_value.endsWith(".0"))
            str_value = "" + (int) max;
        g.drawString(str_value, x0 - 14, y0 + labelHeight);
        // draw arrow
        for (int i = 0; i < items.size(); i++) {
            SliderItem item = (SliderItem) items.elementAt(i);
            // In vertical mode itemHeight is the bar thickness along x and itemWidth its length
            // along y.
            x0 = offsetX + labelHeight + i * (itemHeight + akHeight + itemGap);
            g.setColor(outlineColor);
            g.drawRect(x0, y0, itemHeight, itemWidth);
            g.setColor(item.getColor());
            int yy = (int) (itemWidth * (item.getValue() - min) / (max - min));
            // The fill grows upward from the bottom edge, so its top is y0 + itemWidth - yy.
            g.fillRect(x0 + 1, y0 + itemWidth - yy, itemHeight - 1, yy);
            // draw the background area
            half_arrow_width = (int) (1.4 * arrowHeight) >> 1;
            xpoints[0] = x0 + itemHeight;
            xpoints[1] = xpoints[0] + arrowHeight;
            xpoints[2] = xpoints[0] + arrowHeight;
            ypoints[0] = y0 + itemWidth - yy;
            ypoints[1] = ypoints[0] - half_arrow_width;
            ypoints[2] = ypoints[0] + half_arrow_width;
            g.fillPolygon(xpoints, ypoints, npoints);
            //draw the item value label
            g.setColor(item.getColor().darker());
            // The vertical label shows the value truncated to an int.
            g.drawString(String.valueOf((int) item.getValue()), xpoints[0] + 2, ypoints[1] - 2);
            if (false_if_ineffective_tags)
                break;
        }
    }

    private void customLayout() {
        boolean false_if_ineffective_tags = Tag.singleItem;
        Dimension dim_area = this.getSize();
        areaWidth = dim_area.width;
        areaHeight = dim_area.height;

        labelHeight=12;
        int n = items.size();
        // With no items the remaining layout fields keep their last values, or zero before any
        // layout.
        if (n < 1)
            return;
        if (!vertical) {
            // Smallest height that fits all rows; two items give 12 + 2 + 2 * (6 + 12 + 4) = 58.
            int minHeight = labelHeight + 2 + n * (minItemHeight + labelHeight + minItemGap);
            if (areaHeight <= minHeight) {
                itemHeight = minItemHeight;
                arrowHeight = minArrowHeight;
                akHeight = Math.max(arrowHeight, labelHeight);
                itemGap = minItemGap;
                offsetY = 0;
            } else {
                // Extra height scales thickness and gap. For areaHeight 116 and n 2: ratio 2,
                // itemHeight 12, arrowHeight 6, itemGap 6, akHeight 12.
                double ratio = ((double) areaHeight) / minHeight;
                double d_item_height = ratio * minItemHeight;
                arrowHeight = (int) (d_item_height / ratio2);
                if (arrowHeight > maxArrowHeight)
                    arrowHeight = maxArrowHeight;
                if (arrowHeight < minArrowHeight)
                    arrowHeight = minArrowHeight;
                itemGap = (int) ((1.0 + ratio)/2.0 * minItemGap);
                if (itemGap > maxItemGap)
                    itemGap = maxItemGap;
                akHeight = Math.max(arrowHeight, labelHeight);
                itemHeight = (int) d_item_height;
                // Subtraction binds tighter than the shift, so the whole leftover space is halved;
                // continuing the example, (116 - 12 - 2 - 60) >> 1 = 21.
                offsetY = areaHeight - labelHeight - 2 - n * (itemHeight + akHeight + itemGap) >> 1;
            }
            int min_W = (int) (1.25 * minItemWidth);
            // Below the minimum width the bar keeps minItemWidth and is pinned at the left edge.
            if (areaWidth < minItemWidth) {
                itemWidth = minItemWidth;
                offsetX = 0;
            } else if (areaWidth < min_W) {
                itemWidth = minItemWidth;
                offsetX = areaWidth - itemWidth >> 1;
            } else {
                // Wide areas use 80 percent of the width, capped at maxItemWidth; areaWidth 300
                // gives itemWidth 240 and offsetX 30.
                itemWidth = (int) (0.8 * areaWidth);
                if (itemWidth > maxItemWidth)
                    itemWidth = maxItemWidth;
                offsetX = areaWidth - itemWidth >> 1;
            }
            if (!false_if_ineffective_tags)
                return;
        }
        // vertical
        int min_H = (int) (1.25 * minItemWidth);
        // The same width rules as the horizontal case, applied to the height because vertical bars
        // run along y.
        if (areaHeight < minItemWidth) {
            itemWidth = minItemWidth;
            offsetY = 0;
        } else if (areaHeight < min_H) {
            itemWidth = minItemWidth;
            offsetY = areaHeight - itemWidth >> 1;
        } else {
            itemWidth = (int) (0.8 * areaHeight);
            if (itemWidth > maxItemWidth)
                itemWidth = maxItemWidth;
            offsetY = areaHeight - itemWidth >> 1;
        }
        // Smallest width for all columns, with n - 1 gaps; two items give 18 + 2 + 2 * 24 + 4 =
        // 72.
        int m = labelWidth + 2 + n * (minItemHeight + labelWidth) + (n - 1) * minItemGap;
        if (areaWidth <= m) {
            itemHeight = minItemHeight;
            arrowHeight = minArrowHeight;
            akHeight = Math.max(arrowHeight, labelWidth);
            itemGap = minItemGap;
            offsetX = 0;
        } else {
            double ratio = ((double) areaWidth) / m;
            double d_item_height = ratio * minItemHeight;
            arrowHeight = (int) (d_item_height / ratio2);
            if (arrowHeight > maxArrowHeight)
                arrowHeight = maxArrowHeight;
            if (arrowHeight < minArrowHeight)
                arrowHeight = minArrowHeight;
            itemGap = (int) ((1.0 + ratio)/2.0 * minItemGap);
            if (itemGap > maxItemGap)
                itemGap = maxItemGap;
            akHeight = Math.max(arrowHeight, labelWidth);
            itemHeight = (int) d_item_height;
            // Centers the columns horizontally, counting one fewer gap than columns.
            offsetX = areaWidth - labelWidth - 2 - n * (itemHeight + akHeight) - (n - 1) * itemGap >> 1;
        }
        //vertical end
    }

}
