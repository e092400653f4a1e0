/*
 * Holds one result cell of an infopad: slot values in a map keyed by slot name, plus the row and
 * column position, which package code sets after construction. Slot names and labels are resolved
 * through the owning infopad meta. Each index-based getter first turns the index into a slot name
 * through the cell meta, then looks that name up in the map. The typed getters cast the stored
 * object to the requested type.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;

import java.util.HashMap;

public class QSInfopadCell
{
  private QSInfopadMeta qsim = null;
  /**
   * Keyed by slot name. It stays null until setSlotValues is called, and any getter used before
   * then throws NullPointerException.
   */
  private HashMap slotValues;
  /**
   * Both indices start at -1 until set. Label getters turn an ArrayIndexOutOfBoundsException from
   * the lookup into null.
   */
  private int rowIndex = -1;
  private int colIndex = -1;

  QSInfopadCell(QSInfopadMeta qsim)
  {
    this.qsim = qsim;
  }

  public QSInfopadMeta getInfopadMeta()
  {
    return this.qsim;
  }

  public QSInfopadCellMeta getMeta()
  {
    return getInfopadMeta().getCellMeta();
  }

  /**
   * A missing or null value is reported with QS_Msg_1013, and -1 is the fallback return. A value
   * stored as any type other than Long throws ClassCastException.
   */
  public long getLongSlot(String slotName)
    throws QSException
  {
    Object o = this.slotValues.get(slotName);
    if (o != null)
      return ((Long)o).longValue();
    QSExceptionGenerator.generate("QS_Msg_1013", "QSInfopadCell.getLongSlot()", new Object[0]);
    return -1L;
  }

  /**
   * An index unknown to the cell meta yields a null slot name, so the map is then queried with a
   * null key.
   */
  public long getLongSlot(int slotIndex)
    throws QSException
  {
    return getLongSlot(getMeta().getSlotName(slotIndex));
  }

  /**
   * Same handling as getLongSlot, but the stored value must be a Double.
   */
  public double getDoubleSlot(String slotName)
    throws QSException
  {
    Object o = this.slotValues.get(slotName);
    if (o != null)
      return ((Double)o).doubleValue();
    QSExceptionGenerator.generate("QS_Msg_1013", "QSInfopadCell.getDoubleSlot()", new Object[0]);
    return -1.0D;
  }

  public double getDoubleSlot(int slotIndex)
    throws QSException
  {
    return getDoubleSlot(getMeta().getSlotName(slotIndex));
  }

  public String getStringSlot(String slotName)
    throws QSException
  {
    Object o = this.slotValues.get(slotName);
    if (o != null)
      return (String)o;
    QSExceptionGenerator.generate("QS_Msg_1013", "QSInfopadCell.getStringSlot()", new Object[0]);
    return null;
  }

  public String getStringSlot(int slotIndex)
    throws QSException
  {
    return getStringSlot(getMeta().getSlotName(slotIndex));
  }

  /**
   * Unlike the typed getters, this returns null for a missing slot without calling
   * QSExceptionGenerator, and the export writer relies on that behaviour.
   */
  public Object getSlotValue(String slotName)
    throws QSException
  {
    Object o = this.slotValues.get(slotName);
    return o;
  }

  public Object getSlotValue(int slotIndex)
    throws QSException
  {
    return getSlotValue(getMeta().getSlotName(slotIndex));
  }

  /**
   * Returns null when the row index is out of the label range, for example when it is still -1.
   */
  public String getRowLabel()
  {
    String label = null;
    try {
      label = getInfopadMeta().getRowLabel(this.rowIndex);
    }
    catch (ArrayIndexOutOfBoundsException ex)
    {
    }
    return label;
  }

  public String getColLabel()
  {
    String label = null;
    try {
      label = getInfopadMeta().getColLabel(this.colIndex);
    }
    catch (ArrayIndexOutOfBoundsException ex)
    {
    }
    return label;
  }

  public int getRowIndex()
  {
    return this.rowIndex;
  }

  public int getColIndex()
  {
    return this.colIndex;
  }

  void setRowIndex(int rowind)
  {
    this.rowIndex = rowind;
  }

  void setColIndex(int colind)
  {
    this.colIndex = colind;
  }

  void setSlotValues(HashMap slotvals)
  {
    this.slotValues = slotvals;
  }
}
