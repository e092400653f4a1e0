package com.pelvinor.sbm.bizmanage.infopadviewer;

import java.awt.Color;

public class MultiRowLegend {

	/******************************************************************
	 * A legend component shows 
	 * - a colored sample, 
	 * - and a text string that specifies the meaning of the color 
	 * Each colored sample and its string make up an item in the legend
	 ******************************************************************/

	int nrows = 1, ncolumns;
	String[] legendItems_;
	Color[] colors_;
	
	/**
	 * The default legend has null items and colors until they are supplied.
	 */
	public MultiRowLegend(){
		this(null, null);
	}
	public MultiRowLegend(String[] legendItems,Color[] colors){
		legendItems_=legendItems;
		colors_=colors;
	}
	/**
	 * Setting the column count always resets the row count to 1.
	 */
	public void setColumns(int columns){
		ncolumns=columns;
		nrows=1;
	}
	

}
