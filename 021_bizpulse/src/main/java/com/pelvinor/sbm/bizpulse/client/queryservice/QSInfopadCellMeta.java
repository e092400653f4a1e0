/*
 * Keeps the slot definitions shared by all cells of an infopad twice: in insertion order for
 * lookups by position, and in a map for lookups by name. addSlot fills both stores. Lookups that
 * miss return null or -1 rather than throwing.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice;

import java.util.HashMap;
import java.util.Vector;

public class QSInfopadCellMeta
{
  /**
   * Lookup by position uses the order of insertion, not the stored index, so slots must be added
   * in ascending database index order for the two to agree.
   */
  private Vector slotMetas = null;
  /**
   * Adding a duplicate name replaces the map entry, but the vector keeps both definitions.
   */
  private HashMap slotQRef = null;

  QSInfopadCellMeta()
  {
    this.slotMetas = new Vector();
    this.slotQRef = new HashMap();
  }

  public int getCellSize()
  {
    return this.slotMetas.size();
  }

  /**
   * Vector.get throws ArrayIndexOutOfBoundsException for a negative or too-large index, which is
   * turned into null here.
   */
  public String getSlotName(int slotIndex)
  {
    String slotName = null;
    try {
      slotName = ((QSInfopadSlotMeta)this.slotMetas.get(slotIndex)).getName();
    }
    catch (ArrayIndexOutOfBoundsException ex)
    {
    }
    return slotName;
  }

  public String getSlotType(int slotIndex)
  {
    String slotType = null;
    try {
      slotType = ((QSInfopadSlotMeta)this.slotMetas.get(slotIndex)).getType();
    }
    catch (ArrayIndexOutOfBoundsException ex)
    {
    }
    return slotType;
  }

  /**
   * An unknown name makes the map return null, and the resulting NullPointerException is turned
   * into a null type.
   */
  public String getSlotType(String slotName)
  {
    String slotType = null;
    try {
      slotType = ((QSInfopadSlotMeta)this.slotQRef.get(slotName)).getType();
    }
    catch (NullPointerException ex)
    {
    }
    return slotType;
  }

  /**
   * Returns the stored 0-based index: addSlot(3, "x", t) makes getSlotIndex("x") return 2. An
   * unknown name returns -1.
   */
  public int getSlotIndex(String slotName)
  {
    int slotIndex = -1;
    try {
      slotIndex = ((QSInfopadSlotMeta)this.slotQRef.get(slotName)).getIndex();
    }
    catch (NullPointerException ex)
    {
    }
    return slotIndex;
  }

  void addSlot(int slotIndex, String slotName, String slotType)
  {
    QSInfopadSlotMeta qsism = new QSInfopadSlotMeta(slotIndex, slotName, slotType);
    this.slotMetas.add(qsism);
    this.slotQRef.put(slotName, qsism);
  }

  /**
   * Immutable holder for one slot's index, name and type. Its members are only reachable from the
   * enclosing class.
   */
  class QSInfopadSlotMeta {
    private int slotIndex;
    private String slotName;
    private String slotType;

    // database slot indices are 1-based, stored here 0-based
    private QSInfopadSlotMeta(int dbSlotIndex, String slotName, String slotType) {
      this.slotIndex = (dbSlotIndex - 1);
      this.slotName = slotName;
      this.slotType = slotType;
    }

    private int getIndex() {
      return this.slotIndex;
    }

    private String getName() {
      return this.slotName;
    }

    private String getType() {
      return this.slotType;
    }
  }
}
