package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

/**
 * display the DOUBLE data type on UI.
 */

public class UiDataDouble extends UiData {
    private boolean isDataslot = true;

    /**
 * constructor for a dataslot of the given type
 * @param type type of the UiData
 */
    public UiDataDouble(String name, String type, boolean required, boolean readonly, String value) {
        // Delegates with isDataslot true. The setType call after it replaces the DOUBLE_DATA set
        // by the other constructor with the caller's type.
        this(name, required, readonly, value, true);
        setType(type);
    }

    // creates DOUBLE data, isDataslot selects dataslot or resource presentation
    public UiDataDouble(String name, boolean required, boolean readonly, String value, boolean isDataslot) {
        super(name, required, readonly, value);
        setType(UiData.DOUBLE_DATA);
        this.isDataslot = isDataslot;
    }

    /**
 * uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
 * 
 * @see com.pelvinor.common.appui.html.UiGenerator#getTextForDouble
 * 
 * @return String the HTML text for the data of DOUBLE data type
 */

    public String getPresentation() {
        // Read-only shows a label built from the name only; the value is not displayed.
        if (this.isReadonly()) {
            return UiGenerator.getLabel(getName());
        } else if (isDataslot) {
            return UiGenerator.getTextForDouble(this.getName(), 30, this.isRequired(), this.getValidationType(),
                    this.getValue());
        } else {
            // Resource fields pass the fixed "double" and "20" instead of the validation type.
            return UiGenerator.getTextForResource(this.getName(), 30, this.isRequired(), "double", "20", this
                    .getValue());
        }
    }
}
