/*
 * Builds an XML export of persistent maps as an IBM XML parser document tree. createDocument sets
 * the XML version, the encoding and a DTD reference, and writeRootPMaps then appends the
 * PersistentMaps root, so a caller gets the DOCTYPE before the root element by calling them in
 * that order. writePersistentMap walks each map name in the list and fetches either all of that
 * map's instances or only the named ones. For each map it builds a PersistentMap element holding
 * MapAttributes children followed by one MapInstances subtree. Those PersistentMap elements are
 * returned unattached, so they reach the document only once the caller appends them.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.ibm.xml.parser.DTD;
import com.ibm.xml.parser.ExternalID;
import com.ibm.xml.parser.TXDocument;
import com.ibm.xml.parser.TXElement;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.Vector;

class QSPMapExportElements {
	static final String XML_DTD = "persistentmap.dtd";
	static final String XML_VERSION = "1.0";
	static final String XML_ENCODING = "UTF-8";

	static final String TAG_PERSISTENTMAPS = "PersistentMaps";
	static final String TAG_PERSISTENTMAP = "PersistentMap";
	static final String TAG_MAPATTRIBUTES = "MapAttributes";
	static final String TAG_DESCRIPTION= "Description";
	static final String TAG_MAPINSTANCES = "MapInstances";
	static final String TAG_MAPINSTANCE = "MapInstance";
	static final String TAG_MAPDATA = "MapData";
	static final String TAG_MAPKEY = "MapKey";
	static final String TAG_ATTRIBUTE = "Attribute";

	static final String ATTR_PUBLISHDATE = "publishdate";
	static final String ATTR_SBMVERSION = "sbmversion";
	static final String ATTR_SBMBUILD = "sbmbuild";
	static final String ATTR_CLASSNAME = "classname";
	static final String ATTR_APPNAME = "appname";
	static final String ATTR_MODULENAME = "modulename";
	static final String ATTR_CLASSID = "classid";
	static final String ATTR_NAME = "name";
	static final String ATTR_TYPE = "type";
	static final String ATTR_VALUE = "value";
	static final String ATTR_ID = "id";
	
	/**
	 * Caps the decimals getString writes for a Double; with the default HALF_EVEN rounding,
	 * 3.14159265 becomes 3.1416, and a locale such as US also adds grouping, so 12345.5 becomes
	 * 12,345.5.
	 */
	static final int MAX_FRACTION_DIGITS = 4;
	
	static TXDocument createDocument() {
		String fileNameDtd = XML_DTD;
		TXDocument document = new TXDocument();
		document.setVersion(XML_VERSION);
		document.setEncoding(XML_ENCODING);

		// Forms a file URL from the configured conf path, the bizpulse resources path and the DTD
		// file name; the DTD is read from local disk at that location.
		String filePathDtd = "file:///" + SBMUtil.self().ABSOLUTE_CONF_PATH + SBMUtil.self().BIZPULSE_RESOURCES_PATH + fileNameDtd;

		// The DTD is named after the PersistentMaps tag so that the DOCTYPE names the same element
		// that writeRootPMaps later appends as the root.
		DTD dtd = document.createDTD(TAG_PERSISTENTMAPS, new ExternalID(filePathDtd));
		document.appendChild(dtd);
		return document;
	}

	static TXElement writeRootPMaps(TXDocument document) {
		TXElement elemPmaps = document.createElement(TAG_PERSISTENTMAPS);
		// The publish date uses Date.toString, so it has a fixed English layout in the JVM's
		// default time zone rather than ISO format.
		elemPmaps.setAttribute(ATTR_PUBLISHDATE, getDate());
		// Version and build come from oebps.conf on every call and are null when the file cannot
		// be read or the key is absent.
		elemPmaps.setAttribute(ATTR_SBMVERSION, getSBMVersion()); 
		elemPmaps.setAttribute(ATTR_SBMBUILD, getSBMBuild()); 

		document.appendChild(elemPmaps);
		return elemPmaps;

	}

	static List<TXElement> writePersistentMap(TXDocument document, QSPersistentMapService qsps, QSPersistentMapList qsMapList) {

		List<TXElement> mapInstancesList = new ArrayList<TXElement>();
		Set<QualifiedName> qmapNames = qsMapList.getMapNames();
		for (QualifiedName qmapName : qmapNames) {

			QSPersistentMap qspm = qsps.getMap(qmapName);
			Set<QualifiedName> qinstNames = qsMapList.getMapInstanceNames(qmapName);
			List<QSPersistentMapInstance> qspmiList = null;
			// An empty instance-name set means export every instance of the map; a non-empty set
			// limits the export to those names.
			if (qinstNames.size()==0 ) qspmiList = Arrays.asList(qspm.getAllMapInstances());
			else qspmiList = Arrays.asList(qspm.getMapInstances(qinstNames));
			QSPersistentMapMeta qspmm = qspm.getMeta();

			// Child order in the output is fixed here: the PersistentMap element first gets one
			// MapAttributes child per schema attribute, then a single MapInstances child.
			TXElement elemPmap = writeMapAttributes(document, qspm);
			List<TXElement> mapAttributesList = writeMapSchema(document, qspm);

			for (TXElement elemMapAttributes : mapAttributesList){
				elemPmap.appendChild(elemMapAttributes);
			}

			TXElement elemMapInstances = writeMapInstances (document, qspm, qspmiList);
			elemPmap.appendChild(elemMapInstances);

			mapInstancesList.add(elemPmap);
		}
		return mapInstancesList;
	}

	static TXElement writeMapAttributes(TXDocument document, QSPersistentMap qspm){
		QSPersistentMapMeta qspmm = qspm.getMeta();
		TXElement elemPmap = document.createElement(TAG_PERSISTENTMAP);
		elemPmap.setAttribute(ATTR_CLASSNAME, qspmm.getName());
		elemPmap.setAttribute(ATTR_APPNAME,qspmm.getApplicationName());
		elemPmap.setAttribute(ATTR_MODULENAME,qspmm.getModuleName());
		// String concatenation turns the map id into text whatever its type; a null object would
		// become the text "null".
		elemPmap.setAttribute(ATTR_CLASSID, ""+qspmm.getMapId());

		return elemPmap;
	}

	static List<TXElement> writeMapSchema(TXDocument document, QSPersistentMap qspm){

		List<TXElement>mapAttributesList = new ArrayList<TXElement>();
		QSPersistentMapMeta qspmm = qspm.getMeta();
		// The metadata map pairs each attribute name with its type string, and elements come out
		// in the map's own key iteration order; a non-String key or type fails its cast with
		// ClassCastException.
		Map map = qspmm.getAttributes();
		TXElement elemMapAttributes = null;
		Set setAttr = map.keySet();
		Iterator iter = setAttr.iterator();

		while (iter.hasNext()) {
			String attr = (String)iter.next();
			elemMapAttributes = document.createElement(TAG_MAPATTRIBUTES);
			elemMapAttributes.setAttribute(ATTR_NAME, attr);
			elemMapAttributes.setAttribute(ATTR_TYPE, (String)map.get(attr));

			mapAttributesList.add(elemMapAttributes);
		}

		return mapAttributesList;
	}

	static TXElement writeMapInstances(TXDocument document, QSPersistentMap qspm, List<QSPersistentMapInstance> qspmiList) { 

		QSPersistentMapMeta qspmm = qspm.getMeta();
		TXElement elemMapInstances = document.createElement(TAG_MAPINSTANCES);
		for (QSPersistentMapInstance qspmi : qspmiList) {
			QSPersistentMapInstanceMeta qspmim = qspmi.getInstanceMeta();
			TXElement elemMapInstance = document.createElement(TAG_MAPINSTANCE);
			elemMapInstance.setAttribute(ATTR_NAME, qspmim.getName());
			// Application and module names come from the instance's qualified name, not from the
			// map metadata, so an instance may carry names that differ from its map's.
			elemMapInstance.setAttribute(ATTR_APPNAME,qspmim.getQualifiedName().qmn.appName);
			elemMapInstance.setAttribute(ATTR_MODULENAME,qspmim.getQualifiedName().qmn.moduleName);
			elemMapInstance.setAttribute(ATTR_ID, ""+qspmim.getMapInstanceId());

			TXElement elemMapData = document.createElement(TAG_MAPDATA);
			QSPersistentMapData qspmd = qspmi.getQSPersistentData();

			// Keys are taken in Vector index order; each key becomes a MapKey element whose
			// Attribute children come from that key's data map, and an empty Vector leaves MapData
			// empty.
			Vector keys = qspmd.getKeys();
			String key = null;
			Map keyData = null;
			Set setAttr = null;
			Iterator iterAttr = null;
			for (int j=0; j<keys.size(); j++) {
				key = (String)keys.elementAt(j);
				keyData = qspmd.getValue(key);
				TXElement elemMapKey = document.createElement(TAG_MAPKEY);
				elemMapKey.setAttribute(ATTR_NAME, key);
				elemMapData.appendChild(elemMapKey);

				setAttr = keyData.keySet();
				iterAttr = setAttr.iterator();
				String attr = null;
				while (iterAttr.hasNext()) {
					attr = (String)iterAttr.next();
					TXElement elemMapAttr = document.createElement(TAG_ATTRIBUTE);
					elemMapAttr.setAttribute(ATTR_NAME, attr);
					// keyData supplies only the attribute names; the value is fetched again
					// through getAttributeValue and concatenated, so a null value is written as
					// "null".
					elemMapAttr.setAttribute(ATTR_VALUE, ""+qspmd.getAttributeValue(key, attr));
					elemMapKey.appendChild(elemMapAttr);
				}
			}
			elemMapInstance.appendChild(elemMapData);
			elemMapInstances.appendChild(elemMapInstance);
		}
		return elemMapInstances;
	}

	/**
	 * Null gives an empty string; a Double is formatted with the default locale's NumberFormat to
	 * at most four decimals, e.g. 2.0 gives "2" and 0.123456 gives "0.1235"; anything else uses
	 * toString.
	 */
	static String getString(Object o) {
		String s = "";
		if (o != null){
			if (o instanceof Double)
			{
				Double d = (Double) o;
				NumberFormat nf = NumberFormat.getInstance();
				nf.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
				s = nf.format(d.doubleValue());
			} else {
				s = o.toString();
			}
		}
		return s;
	}
	
    public static String getDate() {
    	Date d = new Date();
    	String date = d.toString();
    	return date;
    }
    
    /**
     * Reads oebps.conf and returns its oebps.version entry; an IOException is printed and null is
     * returned, as it is for a missing file or key.
     */
    public static String getSBMVersion() {
    	Properties prop=null;
    	String version=null;
    	try{
  			prop=ResourceUtil.getPropertyObject("oebps.conf");
  			if (prop!=null) version=(String) prop.get("oebps.version");
  		}
  		catch (IOException ioex){
  			ioex.printStackTrace();
  		}
    	return version;
    }
    
    /**
     * Same lookup as getSBMVersion but for oebps.buildnumber, with the same null result on
     * failure.
     */
    public static String getSBMBuild() {
    	Properties prop=null;
    	String build=null;
    	try{
  			prop=ResourceUtil.getPropertyObject("oebps.conf");
  			if (prop!=null) build=(String) prop.get("oebps.buildnumber");
  		}
  		catch (IOException ioex){
  			ioex.printStackTrace();
  		}
    	return build;
    }
    
}
