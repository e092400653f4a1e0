/*
 * Defines the design-time workstep that closes an inline block. It stores the block's name and
 * exposes it as the INLINEBLOCK_NAME attribute next to the inherited attributes. validate checks
 * the step's shape and throws on the first rule it breaks: no input or output slots, no outgoing
 * links, and at least one incoming link. It then hands over to the inherited checks.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.HashMap;

public class WFBlockEndWS extends WFWorkstep {
	static final long serialVersionUID = -5148385267823358929L;
	private String blockName = null;

	public WFBlockEndWS(String name) {
		setName(name);
		setType(116);
	}
	
	public void setBlockName(String name){
		blockName=name;
	}
	
	public String getBlockName(){
		return blockName;
	}
	
	/**
	 * The block name goes in first, so an INLINEBLOCK_NAME entry returned by super.getAttributes()
	 * would replace it through putAll.
	 */
	public HashMap getAttributes() {
		HashMap attributes = new HashMap();
		attributes.put("INLINEBLOCK_NAME", blockName);
		attributes.putAll(super.getAttributes());
		return attributes;
	}
	
	
	/**
	 * INLINEBLOCK_NAME is taken out before super, which rejects keys it does not know.
	 */
	public void setAttributes(HashMap hm) {		
		// remove returns null both for a missing key and for a key mapped to null, so containsKey
		// is read first. An explicit null then clears blockName, while a missing key leaves it as
		// it was. remove also takes the entry out of the caller's map. blockName is set only after
		// super.setAttributes returns, so it stays unchanged if that call throws.
		boolean hasName = hm.containsKey("INLINEBLOCK_NAME");
		String name = (String) hm.remove("INLINEBLOCK_NAME");
		super.setAttributes(hm);
		if (hasName) {
			blockName = name;
		}
	}
	/**
	 * The checks run in a fixed order and the first failure throws. A step with both slots and
	 * links in the wrong places therefore reports only the slot error.
	 */
	public boolean validate() {
		if (inputSlots != null && !inputSlots.isEmpty()) {
			BizLogicException ble = new BizLogicException(
					"BizLogic_ERR_3747", "WFBlockEndWS.validate",
					new Object[] { parentProcess.getName(), getName(),
							"BlockEnd", "input" });
			throw ble;
		}
		if (outputSlots != null && !outputSlots.isEmpty()) {
			BizLogicException ble = new BizLogicException(
					"BizLogic_ERR_3747", "WFBlockEndWS.validate",
					new Object[] { parentProcess.getName(), getName(),
							"BlockEnd", "output" });
			throw ble;
		}
		if (hasOutgoing != null && !hasOutgoing.isEmpty()) {
			BizLogicException ble = new BizLogicException(
					"BizLogic_ERR_3748", "WFBlockEndWS.validate",
					new Object[] { parentProcess.getName(), "outgoing",
							"BlockEnd", getName() });
			throw ble;
		}
		// At least one incoming link must be default and not a timeout flow. For example, incoming
		// links made up of one default timeout flow plus one non-default link fail with 3750. No
		// incoming links at all fail with 3749.
		if (hasIncoming != null && !hasIncoming.isEmpty()) {
			boolean hasDefaultLink = false;
			for (Object obj : hasIncoming) {
				WFLink lnk = (WFLink) obj;
				if (lnk.isDefault() && !lnk.isTimeoutFlow()) {
					hasDefaultLink = true;
					break;
				}

			}
			if (hasDefaultLink == false) {
				BizLogicException ble = new BizLogicException(
						"BizLogic_ERR_3750", "WFBlockEndWS.validate",
						new Object[] { parentProcess.getName(), getName() });
				throw ble;
			}
		}
		else {
			BizLogicException ble = new BizLogicException(
					"BizLogic_ERR_3749", "WFBlockEndWS.validate",
					new Object[] { parentProcess.getName(), "incoming",
							"BlockEnd", getName() });
			throw ble;
		}
		// Inherited validation runs only after every block-end rule has passed, so the method
		// either returns true or throws.
		super.validate();
		return true;
	}

}
