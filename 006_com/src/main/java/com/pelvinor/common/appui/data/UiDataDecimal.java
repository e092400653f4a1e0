package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

/**
 * display the DECIMAL data type on UI.
 */

public class UiDataDecimal extends UiData {
    /**
     * Precision and scale stay 0 unless the setters run before getPresentation, and 0 is passed on
     * unchanged.
     */
    private int precision = 0;

    private int scale = 0;

    /**
	* public constructor method
	* @param name name of the UiData
	* @param type type of the UiData
	* @param required defines if the field is mandatory or optional
	* @param readonly defines if the field is enabled or disabled.
	* @param initvalue initial value of the UiData
	*/
    public UiDataDecimal(String name, String type, boolean required, boolean readonly, String initvalue) {
        super(name, required, readonly, initvalue);
        setType(type);
    }

    /**
	* @return int the precision selected for the UiData
	*/
    public int getPrecision() {
        return this.precision;
    }

    /**
	* sets the optional precision value for the UiData
	* @param precision the precision value
	*/
    public void setPrecision(int precision) {
        this.precision = precision;
    }

    /**
	* @return the scale selected for the UiData, else 0
	*/
    public int getScale() {
        return this.scale;
    }

    /**
	* sets the optional scale value for the UiData
	* @param scale the scale value
	*/
    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
	* uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
	* 
	* @see com.pelvinor.common.appui.html.UiGenerator#getDecimal
	* 
	* @return String the HTML text for the data of DECIMAL data type
	*/

    public String getPresentation() {
        // Only ABL decimals get the generator that also takes the validation type; other types
        // drop it. A null type falls through to the plain decimal tag.
        if (UiData.ABL_DECIMAL_DATA.equals(this.getType()))
            return UiGenerator.getABLDecimal(this.getName(), this.getPrecision(), this.getScale(),
                    this.getValidationType(), this.isRequired(), this.isReadonly());
        else
            return UiGenerator.getDecimal(this.getName(), this.getPrecision(), this.getScale(), this.isRequired(),
                    this.isReadonly());
    }

}
