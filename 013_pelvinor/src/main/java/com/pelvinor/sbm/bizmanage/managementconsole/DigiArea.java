/*
 * Paints stacked integers as rows of square cells, one row per added item, each row centered
 * horizontally. addDigiItem wraps a value in a DigiItem and widens maxLen. Each paintComponent
 * call first runs customLayout, which derives font size, cell size, gap and top offset from the
 * current height. It then draws a filled outline, white cell separators and one character per cell
 * in the item's color.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This class describes the behavior of a gauge
 */

public class DigiArea extends JComponent {

    protected BMDigi digi;

    protected Vector items;
    /**
     * Largest digit count among added items, counting a minus sign as a digit; starts at 1.
     */
    int maxLen = 1;

    int areaWidth, areaHeight;
    int itemWidth, itemHeight;
    int fontSize;
    int offsetY;
    int itemGap;
    int x0, y0;

    /**
     * Cell height is ratio1 times the font size, and cells are square.
     */
    double ratio1 = 1.25;
    int minFontSize = 8;
    int maxFontSize = 20;
    int maxItemGap = 30;
    int minItemGap = 4;

    Color fontColor;
    Color outlineColor = Color.blue;

    public DigiArea() {
        outlineColor = new Color(102, 102, 153);

        items = new Vector();
    }

    public DigiArea(BMDigi b) {
        this();
        digi = b;
    }

    public void addDigiItem(int value, Color col) {
        DigiItem item = new DigiItem(this, value, col);
        items.addElement(item);

        if (maxLen < item.getDigitCount())
            maxLen = item.getDigitCount();
    }

    public int getItemCount() {
        return items.size();
    }

    public void paintComponent(Graphics g) {
        if (fontColor == null)
            fontColor = g.getColor();

        customLayout();

        for (int i = 0; i < items.size(); i++) {
            DigiItem item = (DigiItem) items.elementAt(i);
            char[] digits = item.getDigits();
            int dLen = digits.length;

            // boundaries
            x0 = (areaWidth - dLen * itemWidth) >> 1;
            y0 = offsetY + i * (itemHeight + itemGap);

    
            g.setFont(new Font("Dialog", Font.BOLD, fontSize));
            
            // outlines
            g.setColor(outlineColor);
            g.fillRect(x0, y0, dLen * itemWidth, itemHeight);

            g.setColor(Color.white);
            for (int j = 1; j < digits.length; j++)
                g.drawLine(x0 + j * itemWidth, y0, x0 + j * itemWidth, y0 + itemHeight);

            // digits
            g.setColor(item.getColor());

            // Left inset of each character, about 0.29 of a cell width; the baseline sits fontSize
            // below the row top.
            int gap = (int) (itemWidth / 3.5);

            for (int j = 0; j < digits.length; j++)
                g.drawString(String.valueOf(digits[j]), x0 + j * itemWidth + gap, y0 + fontSize);
        }
    }

    private void customLayout() {
        Dimension size = getSize();
        areaWidth = size.width;
        areaHeight = size.height;

        int itemCount = items.size();
        if (itemCount < 1)
            return;

        // With the default settings, 3 items need 3 * 10 + 2 * 4 = 38 pixels at minimum. At height
        // 114 the ratio is 3.0, so font 24 is capped to 20, cells become 25, the gap (3 + 1) / 2 *
        // 4 = 8 and the top offset (114 - 75 - 16) >> 1 = 11.
        int minItemHeight = (int) (minFontSize * ratio1);
        int minTotalHeight = itemCount * minItemHeight + (itemCount - 1) * minItemGap;

        if (areaHeight > minTotalHeight) {
            double ratio = (double) areaHeight / minTotalHeight;

            fontSize = (int) (ratio * minFontSize);
            if (fontSize > maxFontSize)
                fontSize = maxFontSize;

            itemHeight = (int) (ratio1 * fontSize);

            itemGap = (int) ((ratio + 1) / 2.0 * minItemGap);
            if (itemGap > maxItemGap)
                itemGap = maxItemGap;

            offsetY = (areaHeight - itemCount * itemHeight - (itemCount - 1) * itemGap) >> 1;
        } else {
            // At or below the minimum height, minimum sizes are laid out from the top, and rows
            // may run past the bottom edge.
            itemHeight = minItemHeight;
            itemGap = minItemGap;
            offsetY = 0;
        }

        itemWidth = itemHeight;
    }
}
