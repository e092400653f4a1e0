package com.pelvinor.sbm.pim.common;

import com.pelvinor.sbm.util.DOMParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.w3c.dom.Element;

/**
 * This class parses IntanceMap XML.
 * Provides accessors to retrieve various XML elements present in an InstanceMap XML.
 */
public class MapParser extends XMLParser {
	
	/**
	 * Constructor.
	 * @param mapXml instance map XML for a given instance mapping.
	 */
	public MapParser(String mapXml) {
		rootEle = getDocumentElement(mapXml,"resources/common/InstanceMap.xsd");
	}

	/**
	 * This method returns target process template name for a given instancemap.
	 * @return
	 */
	public String getTargetPTName() {
		String targetAppName = super.getTargetPTName();
		// Unlike the base method, which returns null or "" when the attribute is absent, this
		// requires a non-blank target and otherwise throws a RuntimeException.
		if (targetAppName == null || targetAppName.trim().equals("")) {
			throw new RuntimeException("Can't find 'target' attribute value of 'Application' tag in the XML.");
		} 
		return targetAppName;
	}
	
	/**
	 * This method returns source target work steps mapping for a given instance map.
	 * @return A HashMap contains source task and target task mapping. Keys are source task names and values are target task names.
	 * @see java.util.HashMap
	 */
	public HashMap getWorkstepMap() {
		HashMap map = new HashMap();
		Element appl = DOMParser.getChild(rootEle, APPLICATION);
		Element wsMap = DOMParser.getChild(appl, WORKSTEPMAP);
		// no work step mapping available in the Instance Map
        if (wsMap == null)
            return map;
		Iterator wsIter = DOMParser.getChildrenByTagName(wsMap, WORKSTEP);
		Element wsEle = null;
		String src = null, target = null;
		HashMap addedWS = new HashMap();
		while (wsIter.hasNext()) {
			wsEle = (Element) wsIter.next();
			
			src = wsEle.getAttribute(SOURCE);
			target = wsEle.getAttribute(TARGET);
			
			// getAttribute returns "" for an absent attribute, so blank values are normalized to
			// null before the checks.
			if (src != null && src.trim().equals("")) src = null;
			if (target != null && target.trim().equals("")) target = null;

			// A source already mapped, or a target already mapped from another source, raises
			// IM_006. Example: A->X followed by B->X fails.
			if((map.containsKey(src)) ||
			   ((target != null) && (map.containsValue(target)))){
				throw IMExceptionHandler.self().createException("IM_006","MapParser.getWorkstepMap", 
						new Object[]{src, target});
			}
			// A target with no source counts as a step added in the target. Entries with a source
			// but no target are dropped.
			if((target != null) && (src == null)) {
				addedWS.put(target, null);
			}
			
			if (src != null && target != null) {
				// A target recorded as added cannot also be mapped from a source. If the added
				// entry comes after the mapping, IM_006 above catches it instead.
				if(!addedWS.containsKey(target)) {
					map.put(src, target);
				} else {
					throw IMExceptionHandler.self().createException("IM_007","MapParser.getWorkstepMap",	new Object[]{addedWS,src});
				}
			}
		}
		return map;
	}
	/**
	 * Returns the datamapping of a map xml
	 * which includes both source and target mapping.
	 * @return
	 */
	public ArrayList getDataSlotMappings() {
		// Data slots are kept in document order. Unlike work steps, duplicate names are not
		// rejected.
		ArrayList list = new ArrayList();
		Element appl = DOMParser.getChild(rootEle, APPLICATION);
		Element dsMap = DOMParser.getChild(appl, DATASLOTMAP);
        if (dsMap == null)
            return list;
		Iterator dsIter = DOMParser.getChildrenByTagName(dsMap, DATASLOT);
		Element dsEle = null;
		String src = null, target = null;
		DataSlotMap ds = null;
		while (dsIter.hasNext()) {
			dsEle = (Element) dsIter.next();

			src = dsEle.getAttribute(SOURCE);
			target = dsEle.getAttribute(TARGET);
			
			// entries without a target are skipped
			if (target == null || target.equals("")) continue;
			
			// The target type is left null here.
			ds = new DataSlotMap(target,null);
			
			// source may be missing
			if (src != null && !src.equals("")){
				ds.setSrcName(src);
			}
			
			list.add(ds);
		}

		return list;
	}
	
}
