package com.pelvinor.sbm.bizmanage.managementconsole;

import java.util.Vector;

/**
 * A Container class that could be used to populate other components with legends, can associate color with legends in this plug
 */

public class LegendPopulator {

    /**
     * Neither vector is created in this class; both start as null.
     */
    Vector itemNames;
    Vector itemColors;
}
