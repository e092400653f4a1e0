/*
 * Serializable label record: dimension, position within it, type and text.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

import java.io.Serializable;

public class InfoPadStoreLabel implements Serializable {
	public long dimension;
	public long index;
	public String type;
	public String value;
}
