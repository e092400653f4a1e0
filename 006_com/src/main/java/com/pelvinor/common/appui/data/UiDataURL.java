package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

/**
 * display the URL data type on UI.
 */

public class UiDataURL extends UiData {

    /**
	* constructor method.
 * set the type of the UiData.
 * @param type type of the UiData
 */
    public UiDataURL(String name, String type, boolean required, boolean readonly, String value) {
        super(name, required, readonly, value);
        setType(type);
    }

    /**
	* uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
	* 
	* @see com.pelvinor.common.appui.html.UiGenerator#getURL
	* 
	* @return String the HTML text for the data of URL data type
	*/

    public String getPresentation() {
        // Read-only uses the name-only overload. The editable field gets a fixed 50 and "256"
        // along with the validation type.
        if (this.isReadonly()) {
            return UiGenerator.getURL(getName());
        } else {
            return UiGenerator.getURL(this.getName(), 50, this.isRequired(), this.getValidationType(), "256");
        }
    }
}
