/*
 * Base for the console widgets, holding four Rectangle layout hints: component area, legend,
 * header and footer. The constructor sets every field of each hint to Integer.MAX_VALUE, so
 * subclasses start with all four hints set before their own constructor bodies run.
 */
package com.pelvinor.sbm.bizmanage.managementconsole;

import java.awt.Rectangle;

/**
 * Abstract class representing the component area
 */

public abstract class AbstractCustomWidget {

    protected Rectangle componentAreaLayoutHints;
    protected Rectangle legendLayoutHints;
    protected Rectangle headerLayoutHints;
    protected Rectangle footerLayoutHints;

    public AbstractCustomWidget() {
        init();
    }

    private void init() {

        componentAreaLayoutHints =
                new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        legendLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        headerLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);
        footerLayoutHints = new Rectangle(Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE, Integer.MAX_VALUE);

    }

}
