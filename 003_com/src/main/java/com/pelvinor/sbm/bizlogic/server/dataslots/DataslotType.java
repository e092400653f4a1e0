/*
 * Names the five kinds of ABL value a dataslot can be declared with.
 */
package com.pelvinor.sbm.bizlogic.server.dataslots;

public enum DataslotType {
	ABL_INTEGER, ABL_CHARACTER, ABL_INT64, ABL_DECIMAL, ABL_LOGICAL
}
