package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

/**
 * display the TEXT data type on UI.
 */

public class UiDataText extends UiData {

    private String maxlength = "20";

    private int height = 50;

    private int width = 3;

    /**
	* set the type of the UiData and TextArea 
	* @param type type of the UiData
	* @param maxlength the maxlength selected for the STRING type
	* @param height height of the UiData
	* @param width width of the UiData
	*/
    public UiDataText(String name, String type, boolean required, boolean readonly, String value, String maxlength,
            int height, int width) {
        super(name, required, readonly, value);
        setType(type);
        // Only maxlength falls back to its default ("20") when null or empty.
        if (maxlength != null && !"".equals(maxlength))
            this.maxlength = maxlength;
        // Height and width are always taken from the arguments, 0 included, replacing the field
        // defaults.
        this.height = height;
        this.width = width;
    }

    /**
	* uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
	* 
	* @see com.pelvinor.common.appui.html.UiGenerator#getTextarea
	* 
	* @return String the HTML text for the data of TEXT data type
	*/
    public String getPresentation() {
        // Read-only is forwarded to the generator rather than switching to a label.
        return UiGenerator.getTextarea(this.getName(), this.height, this.width, this.isRequired(), this.isReadonly(),
                getValidationType(), maxlength);
    }
}
