/*
 * Lists the three transaction levels with identity checks for PARENT and NEW, and returns their
 * names in declaration order as a new list.
 */
package com.pelvinor.sbm.util.extbo;

import java.util.ArrayList;
import java.util.List;

public enum TransactionLevel {
	NONE, NEW, PARENT;

	public boolean isParent() {
		return this == PARENT;
	}

	public boolean isNew() {
		return this == NEW;
	}
	
	public static List<String> getAllTransactionLevels() {
		List<String> transLevels = new ArrayList<String>();
		TransactionLevel[] levels = TransactionLevel.values();
		for (TransactionLevel transactionLevel : levels) {
			transLevels.add(transactionLevel.name());
		}		
		return transLevels;
	}
}
