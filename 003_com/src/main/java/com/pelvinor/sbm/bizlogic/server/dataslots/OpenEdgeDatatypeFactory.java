/*
 * Maps dataslot types to OpenEdge wrapper classes and to plain Java classes, and builds wrapper
 * values from text. Both tables are filled once in the static initializer and are read-only
 * afterwards. The public builders take a type, given as the enum or its exact constant name, and
 * make a fresh wrapper by reflection. They then let that wrapper parse the text, and return null
 * when the type check or instantiation fails. ABL_DECIMAL has no entry in either table.
 */
package com.pelvinor.sbm.bizlogic.server.dataslots;

import com.galletro.lang.Int64;
import com.galletro.lang.Logical;
import com.galletro.lang.OpenEdgeDatatype;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class OpenEdgeDatatypeFactory {

	/**
	 * Instantiated reflectively, so each wrapper class here needs an accessible no-argument
	 * constructor.
	 */
	private static final Map<DataslotType, Class> dataslotWrapperTypes;
	private static final Map<DataslotType, Class> OETypeToJavaMap;
	
	static {
		
		HashMap<DataslotType, Class> types = new HashMap<DataslotType, Class>();
		types.put(DataslotType.ABL_CHARACTER, com.galletro.lang.Character.class);
		types.put(DataslotType.ABL_INTEGER, com.galletro.lang.Integer.class);
		types.put(DataslotType.ABL_INT64, Int64.class);
		types.put(DataslotType.ABL_LOGICAL, Logical.class);
		dataslotWrapperTypes = Collections.unmodifiableMap(types);
		
		types = new HashMap<DataslotType, Class>();
		types.put(DataslotType.ABL_CHARACTER, String.class);
		types.put(DataslotType.ABL_INTEGER, Integer.class);
		types.put(DataslotType.ABL_INT64, Long.class);
		types.put(DataslotType.ABL_LOGICAL, Boolean.class);
		OETypeToJavaMap = Collections.unmodifiableMap(types);
	}
	
	public static OpenEdgeDatatype getDataslotWrapperInstance(
			DataslotType type, String value) {

		OpenEdgeDatatype dataslotWrapperInstance = getDataslotWrapperInstance(type);
		
		if (dataslotWrapperInstance != null) {
			dataslotWrapperInstance.parseAndStore(value);
			
			return dataslotWrapperInstance;
		}
		
		return null;
	}

	public static OpenEdgeDatatype getDataslotWrapperInstance(
			String type, String value) {

		OpenEdgeDatatype dataslotWrapperInstance = getDataslotWrapperInstance(type);
		
		if (dataslotWrapperInstance != null) {
			dataslotWrapperInstance.parseAndStore(value);
			return dataslotWrapperInstance;
		}
		return null;
	}
	
	private static OpenEdgeDatatype getDataslotWrapperInstance(
			DataslotType type) {
		if (SBMUtil.isValidDataslotType(type)) {
			try {
				return (OpenEdgeDatatype) dataslotWrapperTypes.get(type)
						.newInstance();
			} catch (InstantiationException e) {
				return null;
			} catch (IllegalAccessException e) {
				return null;
			}
		}
		return null;
	}

	private static OpenEdgeDatatype getDataslotWrapperInstance(
			String type) {
		// valueOf needs the exact constant name, e.g. "ABL_INTEGER"; "abl_integer" throws
		// IllegalArgumentException and null throws NullPointerException, and neither is caught
		// here.
		return getDataslotWrapperInstance(DataslotType.valueOf(type));
	}

	
	public static Class getMappedJavaClass(String type) {
		try{
			// An unknown name gives null, but a null name still throws NullPointerException
			// because only IllegalArgumentException is caught.
			return OETypeToJavaMap.get(DataslotType.valueOf(type));
		}catch(IllegalArgumentException exception){
			return null;
		}
	}
	
	public static Class getMappedOEClass(String type) {
		
		try{
			return dataslotWrapperTypes.get(DataslotType.valueOf(type));
		}catch(IllegalArgumentException exception){
			return null;
		}
	}

}
