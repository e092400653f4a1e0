/*
 * Defines the design-time workstep that opens an inline block. It stores the block name and reads
 * and writes it as the INLINEBLOCK_NAME attribute. validate requires no input or output slots, no
 * incoming links and at least one outgoing link, which is the reverse of the block-end rules. It
 * then hands over to the inherited checks.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.HashMap;

public class WFBlockStartWS extends WFWorkstep {
	static final long serialVersionUID = 6277935722054663346L;
	private String blockName = null;

	public WFBlockStartWS(String name) {
		setName(name);
		setType(115);
	}

	public void setBlockName(String name) {
		blockName = name;
	}

	public String getBlockName() {
		return blockName;
	}

	/**
	 * Block name first; putAll lets an inherited INLINEBLOCK_NAME entry overwrite it.
	 */
	public HashMap getAttributes() {
		HashMap attributes = new HashMap();
		attributes.put("INLINEBLOCK_NAME", blockName);
		attributes.putAll(super.getAttributes());
		return attributes;
	}

	public void setAttributes(HashMap hm) {
		// Taken out before super, which rejects keys it does not know.
		boolean hasName = hm.containsKey("INLINEBLOCK_NAME");
		// containsKey separates an absent key from one mapped to null, which remove alone cannot
		// do. The caller's map loses the entry. blockName is changed only if super.setAttributes
		// does not throw.
		String name = (String) hm.remove("INLINEBLOCK_NAME");
		super.setAttributes(hm);
		if (hasName) {
			blockName = name;
		}
	}
	public boolean validate() {
		if (inputSlots != null && !inputSlots.isEmpty()) {
			BizLogicException ble = new BizLogicException(
					"BizLogic_ERR_3747", "WFBlockStartWS.validate",
					new Object[] { parentProcess.getName(), getName(),
							"BlockStart", "input" });
			throw ble;
		}
		if (outputSlots != null && !outputSlots.isEmpty()) {
			BizLogicException ble = new BizLogicException(
					"BizLogic_ERR_3747", "WFBlockStartWS.validate",
					new Object[] { parentProcess.getName(), getName(),
							"BlockStart", "output" });
			throw ble;
		}
		// Any incoming link fails with 3748, even when the outgoing links are valid.
		if (hasIncoming != null && !hasIncoming.isEmpty()) {
			BizLogicException ble = new BizLogicException(
					"BizLogic_ERR_3748", "WFBlockEndWS.validate",
					new Object[] { parentProcess.getName(), "incoming",
							"BlockStart", getName() });
			throw ble;
		}
		// A null list and an empty list both fail with 3749, so a block start must lead somewhere.
		if (hasOutgoing == null || hasOutgoing.isEmpty()) {
			BizLogicException ble = new BizLogicException(
					"BizLogic_ERR_3749", "WFBlockEndWS.validate",
					new Object[] { parentProcess.getName(), "outgoing",
							"BlockStart", getName() });
			throw ble;

		}
		// Reached only when every block-start rule passes.
		super.validate();
		return true;
	}
}
