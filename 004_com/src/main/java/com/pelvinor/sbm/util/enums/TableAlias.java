/*
 * Maps each table kind to two SQL aliases, a BL form and a BS form, each also stored with a
 * trailing dot so a qualified column reference can be built by plain concatenation, for example
 * "BLPT." plus a column name for TEMPLATE.
 */
package com.pelvinor.sbm.util.enums;

/** Enum for table alias */
public enum TableAlias {
	TEMPLATE("BLPT", "BSPT", "BLPT.", "BSPT."),
	INSTANCE("BLPI", "BSPI", "BLPI.", "BSPI."),
	WORKITEM("BLWI", "BSWI", "BLWI.", "BSWI."),
	INSTANCEDS("BLIDS", "BSIDS", "BLIDS.", "BSIDS."),
	GLOBALDS("BLGDS", "BSGDS", "BLGDS.", "BSGDS.");	

	private String blTableAlias, bsTableAlias, blTableAliasDot, bsTableAliasDot;

	TableAlias(String blTableAlias, String bsTableAlias, String blTableAliasDot, String bsTableAliasDot) {
		this.blTableAlias = blTableAlias;
		this.bsTableAlias = bsTableAlias;
		this.blTableAliasDot = blTableAliasDot;
		this.bsTableAliasDot = bsTableAliasDot;
	}

	public String getBLTableAlias() {
		return blTableAlias;
	}

	public String getBSTableAlias() {
		return bsTableAlias;
	}

	public String getBLTableAliasDot() {
		return blTableAliasDot;
	}

	public String getBSTableAliasDot() {
		return bsTableAliasDot;
	}

}
