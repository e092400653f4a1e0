/*
 * Digital gauge widget that forwards items to a DigiArea; initComponentArea must run first, or
 * addDigiItem silently drops each item.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import java.awt.Color;

/**
 * Class describing the behavior of a digital gauge
 */

public class BMDigi extends AbstractCustomWidget {
    protected DigiArea digiArea;

    public BMDigi() {
    }

    public void initComponentArea() {
        digiArea = new DigiArea();
    }

    public void addDigiItem(int val, Color col) {
        if (digiArea != null)
            digiArea.addDigiItem(val, col);
    }

}
