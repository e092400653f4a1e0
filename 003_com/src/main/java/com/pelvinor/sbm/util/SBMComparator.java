/*
 * Orders objects of one class by the value of one named public field, which the constructor checks
 * once and each compare call reads by reflection. A null object, or a null field value, sorts
 * before any non-null one, and two nulls compare as equal, so a list sorted with it puts all nulls
 * first.
 */
package com.pelvinor.sbm.util;

import java.lang.reflect.Field;
import java.util.Comparator;

public class SBMComparator implements Comparator {
  private final Class clazz;

  private Field field;

  private final Class fieldClazz;

  private static final String MSG_001 = "Class passed to SBMComparator cannot be null.";

  private static final String MSG_002 = "Attribute name passed to SBMComparator cannot be null or empty.";

  private static final String MSG_003 = "Attribute with name <{0}> doesnt exist in class <{1}> or doesnt have PUBLIC access";

  private static final String MSG_004 = "Attribute with name <{0}> used for sorting is of class <{1}>. The attribute should have been of primitive type or a class implementing java.util.Comparable interface.";

  private static final String MSG_005 = "The <{0}> argument passed to SBMComparator.compare() method is of class <{1}>. The class is not assignable to <{2}> class.";

  public SBMComparator(Class clazz, String attributeName) {
    if (clazz == null)
      throwRuntimeException(MSG_001, null, null);

    if ((attributeName == null) || (attributeName.length() == 0))
      throwRuntimeException(MSG_002, null, null);

    this.clazz = clazz;

    // getField finds only public fields, inherited ones included, so a missing or non-public name
    // ends here as a RuntimeException that names both the field and the class.
    try {
      field = clazz.getField(attributeName);
    } catch (NoSuchFieldException e) {
      Object[] arr = new Object[] { attributeName, clazz.getName() };
      throwRuntimeException(MSG_003, arr, e);
    }

    fieldClazz = field.getType();
    // Primitive fields pass because reflection hands their values back boxed, and the wrapper
    // classes implement Comparable; a field of any other type must itself implement Comparable.
    if (fieldClazz.isPrimitive()
        || Comparable.class.isAssignableFrom(fieldClazz))
      /** OK. */
      ;
    else {
      Object[] arr = new Object[] { attributeName, fieldClazz.getName() };
      throwRuntimeException(MSG_004, arr, null);
    }
  }

  public int compare(Object obj1, Object obj2) {
    if (obj1 == null) {
      if (obj2 == null)
        // equal, nulls are equal.
        return 0;
      return -1;
    }

    if (obj2 == null)
      // first is greater than second.
      return 1;

    // Subclass instances are accepted; an object of an unrelated class is rejected before its
    // field is read.
    if (!clazz.isAssignableFrom(obj1.getClass())) {
      Object[] arr = new Object[] { "first", obj1.getClass().getName(),
          clazz.getName() };
      throwRuntimeException(MSG_005, arr, null);
    }

    if (!clazz.isAssignableFrom(obj2.getClass())) {
      Object[] arr = new Object[] { "second", obj2.getClass().getName(),
          clazz.getName() };
      throwRuntimeException(MSG_005, arr, null);
    }

    try {
      Comparable val1 = (Comparable) field.get(obj1);
      Comparable val2 = (Comparable) field.get(obj2);
      if (val1 == null) {
        if (val2 == null)
          return 0;
        return -1;
      }
      if (val2 == null)
        return 1;
      // The result is the field type's own ordering, e.g. String fields holding "apple" and
      // "banana" give a negative value.
      return val1.compareTo(val2);
    } catch (Exception ex) {
      throw new RuntimeException(ex);
    }
  }

  /**
   * Always throws: the template's {0}, {1} and {2} are filled from args before the
   * RuntimeException is built around the given cause.
   */
  private void throwRuntimeException(String message, Object[] args, Throwable th) {
    message = LoggerUtil.formatMessage(message, args);
    throw new RuntimeException(message, th);
  }
}
