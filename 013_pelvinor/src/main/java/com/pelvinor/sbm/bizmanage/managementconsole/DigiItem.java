package com.pelvinor.sbm.bizmanage.managementconsole;

import java.awt.Color;

/**
 * This class depicts the format of item contained in a gauge, wrapped with an object DigiArea.
 */

class DigiItem {

    int value;
    Color color;
    DigiArea area;
    int index = -1;

    char digits[];

    /**
     * A null colour becomes white. index is the item count before this item is stored. A negative
     * value keeps its '-' as a digit cell, so -42 takes three cells.
     */
    public DigiItem(DigiArea a, int v, Color c) {
        area = a;
        value = v;
        color = c != null ? c : Color.white;
        index = area.getItemCount();
        digits = (new Integer(value)).toString().toCharArray();
    }

    public Color getColor() {
        return color;
    }

    public char[] getDigits() {
        return digits;
    }

    public int getDigitCount() {
        return digits.length;
    }
}
