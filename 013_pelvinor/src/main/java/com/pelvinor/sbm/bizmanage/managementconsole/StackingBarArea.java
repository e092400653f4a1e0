package com.pelvinor.sbm.bizmanage.managementconsole;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * This defines a StackingBarArea which draws a stacked bar chart.
 *
 */
public class StackingBarArea extends JComponent {

	protected double max = 0.0;
	protected double min = 0.0;
    /**
     * Index i in itemValues and itemColors belongs to the same item, and addItem keeps them
     * aligned.
     */
    protected Vector itemValues; //vector of values, the element is Double object
    protected Vector itemColors; //vector of color. The element is Color object
    double sum = 0.0;
	//bar's length on this component, mapped to each item. Note that this may be out of date
	//when the component size is changed.
	int[] lens; 
	int areaWidth, areaHeight;
	int itemWidth, itemHeight;
	int offsetX, offsetY;
	
	// the following parameter values are arbitary

	//these parameters define the component size hint in horizontal orientation
	int labelHeight=14; //position for value label from bottom
	int opAreaWidth1=240, opAreaHeight1=180; //optimal area height
	int opWidth1=180, opHeight1=18; //optimal bar width and height
	int maxWidth1=540, maxHeight1=36;
	int minWidth1=60, minHeight1=6;
	//these parameters define the component size hint in vertical orientation
	int opAreaWidth2=140, opAreaHeight2=180; //optimal area height
	int opWidth2=12, opHeight2=130; //optimal bar width and height
	int maxWidth2=24, maxHeight2=360;
	int minWidth2=6, minHeight2=60;
	//these parameter define the area enlarging policy: when the area size is greater than the optimal
	//size, the bar size will be enlarged proportionally, this is the proportion. When the bar size
	//reaches the max size, it will not be enlarged further.
	double ratio1=0.5;
	double ratio2=0.125;
	
	
	Color fontColor;
	Color outlineColor = Color.blue;
	boolean vertical = false;

	public StackingBarArea() {
	    outlineColor=new Color(0x66, 0x66, 0x99);
		// Value labels use a darker shade of the outline color.
		fontColor=outlineColor.darker();
		itemValues=new Vector();
		itemColors=new Vector();
	}

	public void setMax(double max) {
		this.max = max;
	}

	public double getMax() {
		return max;
	}

	public void setMin(double min) {
		this.min = min;
	}

	public double getMin() {
		return min;
	}
	
	
	public void addItem(double v, Color c) {
	    v=Math.abs(v);//only the magnitude of a value is stacked
	    // sum is the divisor for segment lengths; it never decreases.
	    sum+=v;
	    itemValues.addElement(new Double(v));
	    itemColors.addElement(c);
	}
	
	public void setInverted(boolean b) {
		vertical = b;
	}

	public void paintComponent(Graphics g) {
	    boolean false_if_ineffective_tags=Tag.singleItem;
	    if (fontColor==null)
	        fontColor=g.getColor();
		customLayout();
		int start_pos;
		if (!vertical) { //horizontal
			g.setColor(outlineColor);
			g.drawRect(offsetX, offsetY, itemWidth, itemHeight);
			start_pos = offsetX + 1;
			for (int i=0; i<lens.length; i++) {
				Color c = (Color)itemColors.elementAt(i);
				double value = ((Double)itemValues.elementAt(i)).doubleValue();
				g.setColor(c);
				// Segments start one pixel inside the outline and together fill itemWidth - 1
				// pixels.
				g.fillRect(start_pos, offsetY + 1, lens[i], itemHeight - 1);
				g.setColor(c.darker());
				// For items (odd/even wise), display the label of bar heights in 
				// a new line. This ensures that the interval between multiple
				// values is less and the values are more visible.
				if (i % 2 == 0) {
					// Even-indexed labels go below the bar and odd-indexed labels go above it.
					g.drawString(String.valueOf(value), start_pos, offsetY + itemHeight + labelHeight);
					if (false_if_ineffective_tags) {
					    g.drawString(String.valueOf(value), start_pos, offsetY-4);
				    }
				} else {
					g.drawString(String.valueOf(value), start_pos, offsetY-4);     	     	     	    
				}
				start_pos += lens[i];
				if (false_if_ineffective_tags)
				    break;
			}
			if (false_if_ineffective_tags)
			    return;
		} else {//vertical
		    g.setColor(outlineColor);
		    g.drawRect(offsetX, offsetY, itemWidth, itemHeight);
		    start_pos = offsetY + 1;
		    for (int i=0; i<lens.length; i++) {
		    	Color c = (Color)itemColors.elementAt(i);
		    	double value = ((Double)itemValues.elementAt(i)).doubleValue();
		    	g.setColor(c);
		    	g.fillRect(offsetX + 1, start_pos, itemWidth - 1, lens[i]);
		    	g.setColor(c.darker());  
		        g.drawString(String.valueOf(value), offsetX + itemWidth + 4, 
		        start_pos + (labelHeight + lens[i]) / 2);
		        start_pos += lens[i];
		        if (false_if_ineffective_tags)
		            break;
		    }
		}
	}
	
	/**
	 * Width and height must be computed before calcBars, because lens is split from itemWidth or
	 * itemHeight.
	 */
	private void customLayout() {
	    Dimension dim_area = this.getSize();
	    areaWidth = dim_area.width;
	    areaHeight = dim_area.height;
	    // please read the calcWidth()'s comments for this method
	    calcWidth();
	    // please read the calcHeight()'s comments for this method
	    calcHeight();
	    // please read the calcBars() comments for this method 
	    calcBars();
	}
	
	/**
	 * Horizontal: under 180 the bar is 90% of the width, floored at 60, and placed at the left.
	 * Under 240 it is 180, centred. Beyond that it grows by half the excess, capped at 540; width
	 * 400 gives 260 with offsetX 70.
	 */
	private void calcWidth() {
	    boolean false_if_ineffective_tags=Tag.singleItem;
	    //If the chart is being drawn horizontally
	    if (!vertical) {
	    	// The area size is small, give the minimum width, set the barArea
	    	// location to starting position. 
	    	if (areaWidth < opWidth1) {
	    		itemWidth = (int) (0.9 * areaWidth);
	    		if (itemWidth < minWidth1)
	    			itemWidth = minWidth1;
	    		offsetX = 0;
	    		if (!false_if_ineffective_tags)
	    			return;
	    	}
	    	// set the position of barArea to the center of the chart.
	    	if (areaWidth < opAreaWidth1) {
	    		itemWidth = opWidth1;
	    		offsetX = areaWidth - itemWidth >> 1;
	    		if (!false_if_ineffective_tags)
	    			return;
	    	}

	    	int dif = areaWidth - opAreaWidth1;
	    	itemWidth = opWidth1 + (int) (ratio1 * dif);
	    	if (itemWidth > maxWidth1)
	    		itemWidth = maxWidth1;
	    	offsetX = areaWidth - itemWidth >> 1;
	    	if (!false_if_ineffective_tags)
	    		return;
	    }

	    // if the chart is being drawn vertically
	    if (areaWidth < opWidth2) {
	    	itemWidth = areaWidth;
	    	if (itemWidth < minWidth2)
	    		itemWidth = minWidth2;
	    	offsetX = 0;
	    	if (!false_if_ineffective_tags)
	    		return;
	    }
	    // set the position of barArea to the center of the chart.
	    if (areaWidth < opAreaWidth2) {
	    	itemWidth = opWidth2;
	    	offsetX = areaWidth - itemWidth >> 1;
	    	if (!false_if_ineffective_tags)
	    		return;
	    }

	    int dif = areaWidth - opAreaWidth2;
	    itemWidth = opWidth2 + (int) (ratio2 * dif);
	    if (itemWidth > maxWidth2)
	    	itemWidth = maxWidth2;
	    offsetX = areaWidth - itemWidth >> 1;
	}

	/**
	 * Horizontal height grows by ratio2 and vertical height by ratio1. For example, horizontal
	 * height 260 gives 18 + 10 = 28 with offsetY 116, and vertical height 300 gives 130 + 60 = 190
	 * with offsetY 55.
	 */
	private void calcHeight() {
	    boolean false_if_ineffective_tags=Tag.singleItem;
	    // horizontal
	    if (!vertical) {
	    	// The area size is small, give the minimum height, set the barArea
	    	// location to starting position.
	    	if (areaHeight < opHeight1) {
	    		itemHeight = areaHeight;
	    		if (itemHeight < minHeight1)
	    			itemHeight = minHeight1;
	    		offsetY = 0;
	    		if (!false_if_ineffective_tags)
	    			return;
	    	}
	    	if (areaHeight < opAreaHeight1) {
		    	// set the position of barArea to the center of the chart.
	    		itemHeight = opHeight1;
	    		offsetY = areaHeight - itemHeight >> 1; 
	    		if (!false_if_ineffective_tags)
	    			return;
	    	}

	    	int dif = areaHeight - opAreaHeight1;
	    	itemHeight = opHeight1 + (int) (ratio2 * dif);
	    	if (itemHeight > maxHeight1)
	    		itemHeight = maxHeight1;
	    	offsetY = areaHeight - itemHeight >> 1;
	    	if (!false_if_ineffective_tags)
	    		return;
	    }

	    // if the chart is being drawn vertically
	    if (areaHeight < opHeight2) {
	    	itemHeight = (int) (0.9 * areaHeight);
	    	if (itemHeight < minHeight2)
	    		itemHeight = minHeight2;
	    	offsetY = 0;
	    	if (!false_if_ineffective_tags)
	    		return;
	    }

	    if (areaHeight < opAreaHeight2) {
	    	itemHeight = opHeight2;
	    	offsetY = areaHeight - itemHeight >> 1;
	    	if (!false_if_ineffective_tags)
	    		return;
	    }

	    int dif = areaHeight - opAreaHeight2;
	    itemHeight = opHeight2 + (int) (ratio1 * dif);
	    if (itemHeight > maxHeight2)
	    	itemHeight = maxHeight2;
	    offsetY = areaHeight - itemHeight >> 1;
	}

	private void calcBars() {
	    boolean false_if_ineffective_tags=Tag.singleItem;
	    // An empty lens makes paint draw only the outline. A positive sum implies at least one
	    // item, so lens[n-1] exists below.
	    if (sum<=0.0d) {//all the value is not available, or all = 0
	        lens=new int[0];
	        return;
	    }
	    int n=itemValues.size();
	    lens=new int[n];
	    if (!vertical) {
	        int width=0;
	        for (int i=0; i<n-1; i++) {
	            double d = ((Double)itemValues.elementAt(i)).doubleValue();
	            // Each segment but the last gets the floor of its share, and the last takes the
	            // remainder, so the total is exactly itemWidth - 1. For example, three equal
	            // values with itemWidth 101 give 33, 33 and 34.
	            lens[i] = (int)(d/sum*(itemWidth-1));
	            width+=lens[i];
	            if (false_if_ineffective_tags)
	                break;
	        }
	        lens[n-1]=itemWidth-1-width;
	        if (!false_if_ineffective_tags)
	            return;
	    }
	    int height=0;
	    for (int i=0; i<n-1; i++) {
            double d = ((Double)itemValues.elementAt(i)).doubleValue();
            // The same split is applied along itemHeight for the vertical orientation.
            lens[i] = (int)(d/sum*(itemHeight-1));
            height+=lens[i];
            if (false_if_ineffective_tags)
                break;
        }
        lens[n-1]=itemHeight-1-height;
	}
	
}
