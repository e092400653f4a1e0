/*
 * Base for dataslot descriptions. It rejects blank names and answers type questions by comparing
 * the subclass's getType result against type names. Most predicates compare case-sensitively with
 * BLConstants values. The ABL_ names are compared case-insensitively as fixed strings. Because
 * every predicate calls equals on getType's result, getType must not return null.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.Serializable;

public abstract class AbstractDataSlotType
  implements Serializable
{
  /**
   * A fixed serial version keeps serialized slots readable as long as the class stays compatible.
   */
  static final long serialVersionUID = 2801971640735661790L;
  private String name;
  
  protected AbstractDataSlotType(String name)
  {
    // Null, empty or all-whitespace names such as "  " are rejected. A valid name is stored
    // untrimmed.
    if ((name == null) || (name.trim().length() == 0)) {
      throw new RuntimeException("AbstractDataSlotType.<init>: The dataslot name is invalid");
    }
    this.name = name;
  }
  
  public abstract String getType();
  
  public String getName()
  {
    return this.name;
  }
  
  public boolean isString()
  {
    // Both the plain and the multi-line string type count as strings.
    return (getType().equals(BLConstants.single().STRING)) || (getType().equals(BLConstants.single().STRING_MULTI));
  }
  
  public boolean isLong()
  {
    return getType().equals(BLConstants.single().LONG);
  }
  
  public boolean isDouble()
  {
    return getType().equals(BLConstants.single().DOUBLE);
  }
  
  public boolean isBoolean()
  {
    return getType().equals(BLConstants.single().BOOLEAN);
  }
  
  public boolean isDocument()
  {
    return getType().equals(BLConstants.single().DOCUMENT);
  }
  
  public boolean isURL()
  {
    return getType().equals(BLConstants.single().URL);
  }
  
  public boolean isObject()
  {
    return getType().equals(BLConstants.single().OBJECT);
  }
  
  public boolean isXML()
  {
    return getType().equals(BLConstants.single().XML);
  }
  
  public boolean isDecimal()
  {
    return getType().equals(BLConstants.single().DECIMAL);
  }
  
  public boolean isCurrency()
  {
    return getType().equals(BLConstants.single().CURRENCY);
  }
  
  public boolean isDate()
  {
    return getType().equals(BLConstants.single().DATETIME);
  }
  
  public boolean isSet()
  {
    return getType().equals(BLConstants.single().SET);
  }
  
  public boolean isMap()
  {
    return getType().equals(BLConstants.single().MAP);
  }
  
  public boolean isList()
  {
    return getType().equals(BLConstants.single().LIST);
  }
  
  public boolean isCharacter()
  {
    // The ABL predicates ignore case, so "abl_character" also matches.
    return getType().equalsIgnoreCase("ABL_CHARACTER");
  }
  
  public boolean isLongChar()
  {
    return getType().equalsIgnoreCase("ABL_LONGCHAR");
  }
  
  public boolean isLogical()
  {
    return getType().equalsIgnoreCase("ABL_LOGICAL");
  }
  
  public boolean isInt64()
  {
    return getType().equalsIgnoreCase("ABL_INT64");
  }
  
  public boolean isInteger()
  {
    return getType().equalsIgnoreCase("ABL_INTEGER");
  }
  
  public boolean isDecimalABL()
  {
    return getType().equalsIgnoreCase("ABL_DECIMAL");
  }
  
  public boolean isDateTimeTZ()
  {
    return getType().equalsIgnoreCase("ABL_DATETIMETZ");
  }
  
  public boolean isDateTime()
  {
    // Performs the same check as isDate.
    return getType().equals(BLConstants.single().DATETIME);
  }
}
