package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.util.Map;
import java.util.Vector;

/**
 * QSPersistentMapData represents all the data values of a Persistent Map metadata.
 */

public class QSPersistentMapData {

	// Map keys
	private Vector keys	 		= null;
	//Query Service
	private QueryService qs		= null;
	// Persistent Map fully qualified name
	private QualifiedName qn	= null;
	// Persistent Map data set
	private Map mapdata 		= null;

	/**
	 * QSPersistentMapData constructor.
	 */
	public QSPersistentMapData(QueryService qs, QualifiedName qn, Map mapdata, Vector keys) {
		// qs is checked for null before validate() is called on it.
		if (qs == null) QSExceptionGenerator.generate("QS_Msg_1000", "QSPersistentMapInstance:QSPersistentMapData()", new Object[0]);
		qs.validate();
		this.qs		 = qs ;
		this.qn = qn;
		// mapdata and keys are stored as given, not copied, so later changes by the caller show
		// through here.
		this.mapdata = mapdata;
		this.keys = keys;
	}

	/**
	 * Gets all the key values set by this map.
	 * 
	 * @return
	 *    a Vector of attribute keys.
	 */
	public Vector getKeys() {
		return keys;
	}

	/**
	 * Gets a Map object for the key specified.
	 *
	 * @param key
	 *    an input key whose value are to be retrieved.
	 * @return
	 *    a Map whose attribute name and values 
	 */	
	public Map getValue(String key) {
		// This returns null for a key that is not in the map.
		return (Map) mapdata.get(key);
	}

	/**
	 * Queries and gets the value of an attribute for a key value from this map.
	 *
	 * @param key
	 *    a specific key for which the attribute value is to be returned.
	 *
	 * @param attribute
	 *    a string identifying the specific attribute from the set of attributes for which the
	 *    value is returned.
	 * @return
	 *    a Object value of the attribute.
	 */
	public Object getAttributeValue(String key, String attribute) {
		// key must be one of getKeys(); otherwise m is null and the next call throws a
		// NullPointerException.
		Map m = (Map) mapdata.get(key);
		return m.get(attribute);
	}
}
