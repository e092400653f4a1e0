package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

/**
 * display the LONG data type on UI.
 */

public class UiDataLong extends UiData {

    /**
	* set the type of the UiData
	* @param type the type of UiData 
	*/
    public UiDataLong(String name, String type, boolean required, boolean readonly, String value) {
        super(name, required, readonly, value);
        setType(type);
    }

    /**
	* uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
	* 
	* @see com.pelvinor.common.appui.html.UiGenerator#getTextForInteger
	* 
	* @return String the HTML text for the data of LONG data type
	*/

    public String getPresentation() {
        // Same rendering as UiDataInteger: a name label when read-only, otherwise the integer
        // generator with the caller's type and a fixed 30.
        if (this.isReadonly()) {
            return UiGenerator.getLabel(getName());
        } else {
            return UiGenerator.getTextForInteger(this.getName(), this.getType(), 30, this.isRequired(), this
                    .getValidationType(), this.getValue());
        }
    }
}
