/*
 * Serializable pair of an infopad coordinate and that cell's slot values; the constructor stores
 * both array references uncopied.
 */
package com.pelvinor.sbm.bizpulse.engine.intf;

import java.io.Serializable;

public class CoordCell implements Serializable {
    public int[] coord;
    public Object[] slots;

    public CoordCell(int[] coord,Object[] slots) {
        this.coord = coord;
        this.slots = slots;
    }

} // CoordCell
