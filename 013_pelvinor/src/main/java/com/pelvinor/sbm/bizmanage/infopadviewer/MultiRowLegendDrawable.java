/*
 * Serializable legend drawing state: item texts and colors, font, box size, text and background
 * colors, and row and column counts.
 */
package com.pelvinor.sbm.bizmanage.infopadviewer;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

class MultiRowLegendDrawable implements Serializable {

	int adjust_y = 20;
	String[] legendItems_;
	Color[] colors_;
	Font legendFont_;
	int boxSize_;
	Color textColor_;
	Color backgroundColor_;
	int nrows_,ncolumns_;
}
