/*
 * Stands in for the JSR-94 rule engine API (javax.rules, version 1.1), which has no jar on Maven Central.
 * Only the members that the code calls or implements.
 */
package javax.rules;

import java.io.Serializable;

/** Selects result objects: filter returns null to drop an object. */
public interface ObjectFilter extends Serializable {
    Object filter(Object object);

    void reset();
}
