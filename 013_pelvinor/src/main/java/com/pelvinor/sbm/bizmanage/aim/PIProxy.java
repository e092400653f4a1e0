package com.pelvinor.sbm.bizmanage.aim;

public class PIProxy {
  public String name;
  private int attrCount, dsCount;
  private Object[] values;

  /**
   * values stores values for attributes, data sources and filters, in that order.
   * Initially all values are null.
   */
  public PIProxy(String entity_name, int attrCount, int dsCount, int filterCount) {
    this.name = entity_name;
    this.attrCount = attrCount;
    this.dsCount = dsCount;
    // One array holds all slots. For example, 3 attributes, 2 data sources and 1 filter give 6
    // slots, and filter 0 sits at index 5.
    values = new Object[attrCount + dsCount + filterCount];
  }

  /**
   * attr_index is an absolute slot with no offset; an index outside the array throws
   * ArrayIndexOutOfBoundsException.
   */
  public void set(int attr_index, Object val) {
    values[attr_index] = val;
  }

  public Object get(int attr_index) {
    return values[attr_index];
  }

  /**
   * The index of filter is translated as attrCount + dsCount + filterIndex
   */
  public Object getDSFilterValue(int filterIndex) {
    return values[attrCount + dsCount + filterIndex];
  }

}
