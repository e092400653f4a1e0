package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

/**
 * 
 * display the data of type of BOOLEAN.
 */
public class UiDataBoolean extends UiData {

    /**
	* public constructor method
	* @param name name of the UiData
	* @param type type of the UiData
	* @param required defines if the field is mandatory or optional
	* @param readonly defines if the field is enabled or disabled.
	* @param initvalue initial value of the UiData
	*/
    public UiDataBoolean(String name, String type, boolean required, boolean readonly, String initvalue) {
        // The type comes from the caller and is not fixed to BOOLEAN_DATA.
        super(name, required, readonly, initvalue);
        setType(type);
    }

    /**
	* uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
	* 
	* @see com.pelvinor.common.appui.html.UiGenerator#getBoolean
	* 
	* @return String the HTML text for the data of BOOLEAN data type
	*/
    public String getPresentation() {
        // The read-only tag is built from the name alone; the value and required flag only reach
        // the editable tag.
        if (this.isReadonly())
            return UiGenerator.getReadonlyBoolean(getName());
        else
            return UiGenerator.getBoolean(getName(), isRequired(), getValue());
    }

}
