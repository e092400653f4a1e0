package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.TreeMap;
import java.util.Vector;

public class WFConnectorWS extends WFWorkstep {
	static final long serialVersionUID = 631990596421298094L;

	public WFConnectorWS(int type, String n) {
		setName(n);
		setType(type);
	}

	/**
	 * hasIncoming and hasOutgoing must be non-null here. Incoming links come first, then outgoing,
	 * one per line.
	 */
	protected String getAdditinalStatus() {
		String tmp = "";
		int x;
		WFLink c;

		for (x = 0; x < hasIncoming.size(); x++) {
			c = (WFLink) hasIncoming.elementAt(x);
			tmp += "       " + c.toString() + "\n";
		}
			
		for (x = 0; x < hasOutgoing.size(); x++) {
			c = (WFLink) hasOutgoing.elementAt(x);
			tmp += "       " + c.toString() + "\n";
		}
			
		return tmp;
	}
	// ******************************* Validation *********************************************
	/**
	 * validates the connector workstep; for exclusive connectors
	 * the outgoing links are validated
	 */
	protected void validateWSData() {
		// Non-exclusive connectors get no link checks here.
		if(isExclusive()){
			validateExclusive();
		}
	}

	/**
	 * For exclusive join/split checks the following
	 * 1.     whether there are two outgoing links with 
	 *        has default property set as true
	 * 2.     whether two non-default links share the same index
	 * 3.     whether there is a default link at all
	 * The default link then gets the index after the highest one
	 * and the outgoing links are reordered by index.
	 */
	private void validateExclusive(){
		// The TreeMap keeps non-default links sorted by index.
		TreeMap<Integer, WFLink> map = new TreeMap<Integer, WFLink>();
		WFLink defaultLink = null;
		//go through all the outgoing WSLinks and check their indexes and defaults
		for (Object obj : hasOutgoing) {
			WFLink link = (WFLink)obj;
			boolean isDefault = link.isDefault();
			if(isDefault){				
				if(defaultLink == null){
					defaultLink = link;
				}
				else{
					BizLogicException ble = new BizLogicException("BizLogic_ERR_3682","WFConnectorWS:validateExclusive", 
									new Object[]{parentProcess.getName(),getName()});
					throw ble;
				}
			}
			else{
				// Non-default indexes must be unique, so every non-default link ends up in the
				// map.
				int index = link.getIndex();										
				if(!map.containsKey(index)){
					map.put(index,link);
				}
				else{
					BizLogicException ble = new BizLogicException("BizLogic_ERR_3678","WFConnectorWS:validateExclusive", 
									new Object[]{parentProcess.getName(),getName(),link.getName(),index});
					throw ble;
				}
			}
		}
		// if there is no link with default property set to true
		if(defaultLink == null){
			BizLogicException ble = new BizLogicException("BizLogic_ERR_3681","WFConnectorWS:validateExclusive",
						 new Object[]{parentProcess.getName(),getName()});
			throw ble;
		}										
		else{											
			int defLinkIndex =0;
			// The default link takes the index after the highest one. For example, indexes 0, 2
			// and 5 give the default 6. If the default is the only link, it gets 0. Gaps are kept.
			Integer maxIndex  = map.isEmpty() ? null : map.lastKey();
			if(maxIndex!=null){
				defLinkIndex = maxIndex.intValue()+1;
			}
			// Any index the default link already had is overwritten.
			defaultLink.setIndex(defLinkIndex);
			map.put(defLinkIndex,defaultLink);
			Vector wflinks = new Vector(map.values());
			// hasOutgoing is replaced by a new Vector ordered by index, with the default link
			// last.
			hasOutgoing = wflinks;
		}
	}
}
