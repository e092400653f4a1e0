/*
 * Serializable cell record: slot number, flat cell index and string content.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

import java.io.Serializable;

class InfoPadStoreValue implements Serializable {
	public long slot;
	public long index;
	public String content;
}
