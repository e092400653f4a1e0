package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

/**
 * display the INTEGER data type on UI.
 */

public class UiDataInteger extends UiData {

    /**
	* constructor method, sets the type of the UiData
	* @param type type of the UiData
	*/
    public UiDataInteger(String name, String type, boolean required, boolean readonly, String value) {
        super(name, required, readonly, value);
        // The type comes from the caller, so this class serves any integer-like type string.
        setType(type);
    }

    /**
	* uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
	* 
	* @see com.pelvinor.common.appui.html.UiGenerator#getTextForInteger
	* 
	* @return String the HTML text for the data of INTEGER data type
	*/

    public String getPresentation() {
        // Read-only renders only a name label. The editable field receives the type, the
        // validation type, the escaped value and a fixed 30.
        if (this.isReadonly()) {
            return UiGenerator.getLabel(getName());
        } else {
            return UiGenerator.getTextForInteger(this.getName(), this.getType(), 30, this.isRequired(), this
                    .getValidationType(), this.getValue());
        }
    }
}
