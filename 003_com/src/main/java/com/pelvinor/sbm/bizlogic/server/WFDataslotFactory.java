/*
 * Builds workflow dataslot objects from string descriptions. A type name is checked, mapped
 * through a fixed table to an implementation class and instantiated reflectively. The new slot is
 * then filled with its name, default, choices, storage format and size, and null is returned when
 * the type check fails.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.dataslots.DataslotType;
import com.pelvinor.sbm.bizlogic.server.dataslots.WFCharacterDataslot;
import com.pelvinor.sbm.bizlogic.server.dataslots.WFInt64Dataslot;
import com.pelvinor.sbm.bizlogic.server.dataslots.WFIntegerDataslot;
import com.pelvinor.sbm.bizlogic.server.dataslots.WFLogicalDataslot;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Factory Design Pattern returns implementation of WFDataslot
 *
 * @see com.pelvinor.sbm.bizlogic.server.WFDataslot
 */
public class WFDataslotFactory {

  /**
   * Read-only lookup from type to class; only the four types put in the static block can be
   * created.
   */
  private static final Map<DataslotType, Class> dataslotTypes;

  static {
    Map<DataslotType, Class> types = new HashMap<DataslotType, Class>();
    types.put(DataslotType.ABL_CHARACTER, WFCharacterDataslot.class);
    types.put(DataslotType.ABL_INTEGER, WFIntegerDataslot.class);
    types.put(DataslotType.ABL_INT64, WFInt64Dataslot.class);
    types.put(DataslotType.ABL_LOGICAL, WFLogicalDataslot.class);
    dataslotTypes = Collections.unmodifiableMap(types);
  }

  public static WFDataslot getWFDataslot(String name, String type, Object defaultValue,
      String choices, String storageType, String size) {
    if (SBMUtil.isValidDataslotType(type)) {
      WFDataslot ds = getDataslot(type);
      ds.setName(name);
      ds.setType(type);
      ds.setDefaultValue(defaultValue);
      // The current value starts as whatever the getter returns once the default is set.
      ds.setValue(ds.getDefaultValue());
      ds.setChoices(choices);
      ds.setStorageFormat(storageType);
      ds.setSize(BLUtil.getUserDefinedSize(name, size));
      return ds;
    }
    return null;
  }

  private static WFDataslot getDataslot(DataslotType type) {
    try {
      // Needs an accessible no-argument constructor; a type missing from the map or a failed
      // construction yields null.
      return (WFDataslot) dataslotTypes.get(type).newInstance();
    } catch (Exception e) {
      return null;
    }

  }

  private static WFDataslot getDataslot(String type) {
    try {
      // valueOf needs the exact constant name, such as "ABL_INTEGER"; any other string ends in
      // null.
      return getDataslot(DataslotType.valueOf(type));
    } catch (Exception e) {
    }
    return null;
  }

}
