package com.pelvinor.commons.dcs.beans;

/**
 * A named value added to a bean at run time (a column the bean has no field for).
 */
public interface DynamicData {
	String getName();

	Object getValue();
}
