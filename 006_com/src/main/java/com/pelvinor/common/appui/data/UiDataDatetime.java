package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

import java.text.SimpleDateFormat;

/**
 * display the DATETIME data type on UI.
 */

public class UiDataDatetime extends UiData {
    /**
     * Interprets the typed date text. It is stored as given and may be null; it is forwarded to
     * UiGenerator on every render.
     */
    private SimpleDateFormat formatter = null;

    private boolean isDateOnly = false;

    /**
	* public constructor method
	* @param name name of the UiData
	* @param type type of the UiData
	* @param required defines if the field is mandatory or optional
	* @param readonly defines if the field is readonly or enabled.
	* @param initvalue initial value of the UiData
	* @param formatter SimpleDateFormat to interpret the UI text input
	* @param isDateOnly true if this date is for displaying date-portion only
	*/
    public UiDataDatetime(String name, String type, boolean required, boolean readonly, String initvalue,
            SimpleDateFormat formatter, boolean isDateOnly) {
        super(name, required, readonly, initvalue);
        setType(type);
        this.formatter = formatter;
        this.isDateOnly = isDateOnly;
    }

    /**
	* uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
	* 
	* @see com.pelvinor.common.appui.html.UiGenerator#getDate
	* 
	* @return String the HTML text for the data of DATETIME data type
	*/

    public String getPresentation() {
        // Read-only and required are both forwarded, so this one call serves the editable and
        // read-only forms. The value is the escaped string from getValue.
        return UiGenerator.getDate(getName(), getType(), getValue(), this.isReadonly(), this.isRequired(), formatter,
                this.isDateOnly(), this.getValidationType());
    }

    /** 
     * used internally.
     */
    public boolean isDateOnly() {
        // Fixed at construction; there is no setter.
        return this.isDateOnly;
    }

}
