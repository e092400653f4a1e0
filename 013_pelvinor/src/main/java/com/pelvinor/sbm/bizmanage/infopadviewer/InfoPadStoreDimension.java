/*
 * Serializable record of one dimension's order, size, name, and its label and scale settings.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

import java.io.Serializable;

public class InfoPadStoreDimension implements Serializable {
	public int order;
	public int size;
	public String name;
	public String label_flag;
	public String scale_flag;
	public String scale_type;
	public String scale_limit;
}
