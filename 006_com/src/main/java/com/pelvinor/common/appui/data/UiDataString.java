package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

/**
 * display the STRING data type on UI.
 */

public class UiDataString extends UiData {
    private String maxlength = "30";

    private int textFieldSize = 30;

    private boolean isPassword = false;

    /**
	* set the type of the UiData and input box size 
	* for ReadonlyLabel and InputBox
	* allowed length for STRING data type.
	* @param type the type of UiData
	* @param maxlength the maxlength selected for the STRING type
	* @param isPassword true if data needs to be presented as password
	*/
    public UiDataString(String name, String type, int textFieldSize, boolean required, boolean readonly,
            String value, String maxlength, boolean isPassword) {
        super(name, required, readonly, value);
        setType(type);
        // maxlength is a String; null or empty keeps "30".
        if (maxlength != null && !"".equals(maxlength))
            this.maxlength = maxlength;
        // 0 counts as unset and keeps 30. Any other value, negatives included, is stored as given.
        if (textFieldSize != 0)
            this.textFieldSize = textFieldSize;
        this.isPassword = isPassword;
    }

    /**
	* uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
	* 
	* @see com.pelvinor.common.appui.html.UiGenerator#getText
	* 
	* @return String the HTML text for the data of STRING data type
	*/

    public String getPresentation() {
        // Read-only renders only a name label. The editable field gets the size, maxlength and
        // password flag, but never the value.
        if (this.isReadonly()) {
            return UiGenerator.getLabel(getName());
        } else {
            return UiGenerator.getText(this.getName(), textFieldSize, this.isRequired(), getValidationType(),
                    maxlength, isPassword);
        }
    }

}
