package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

import java.util.Map;

/**
 * display the CHOICE data type on UI.
 */
public class UiDataChoice extends UiData {
    private String[] choices = null;

    /**
     * May stay null; it is handed to UiGenerator unchanged in both the editable and read-only
     * forms.
     */
    private Map labelsForChoices = null;

    /**
	* public constructor method
	* @param name name of the UiData
	* @param type type of the UiData
	* @param required defines if the field is mandatory or optional
	* @param readonly defines if the field is enabled or disabled.
	* @param initvalue initial value of the UiData
	*/
    public UiDataChoice(String name, String type, boolean required, boolean readonly, String initvalue) {
        super(name, required, readonly, initvalue);
        setType(type);
    }

    /**
	* set the array of values offered as choices.
	*/
    public void setChoices(String[] choices) {
        // The array is kept by reference, not copied, so later changes to it show in the rendered
        // list.
        this.choices = choices;
    }

    /**
	* checks whether some choices are set for this UI object.
	*/
    public boolean hasChoices() {
        // An empty array still counts as having choices; only null does not.
        return (this.choices != null) ? true : false;
    }

    /**
	* return the array of values set by setChoices method.
	* @return String[] choices.
	*/
    public String[] getChoices() {
        return this.choices;
    }

    // labels displayed for the choice values in the dropdown
    public void setLabelsMapForChoices(Map labelsForChoices) {
        this.labelsForChoices = labelsForChoices;
    }

    public Map getLabelsMapForChoices() {
        return labelsForChoices;
    }

    /**
	* uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
	* 
	* @see com.pelvinor.common.appui.html.UiGenerator#getChoice
	* 
	* @return String the HTML text for the data of CHOICE data type
	*/

    public String getPresentation() {
        // A dropdown is drawn only when editable and choices are non-null. In every other case,
        // including editable with null choices, the read-only form is used and may receive null
        // choices.
        if ((!this.isReadonly()) && this.hasChoices())
            return UiGenerator.getChoice(getName(), getChoices(), this.isRequired(), getLabelsMapForChoices());
        else
            return UiGenerator.getReadonlyChoice(getName(), getChoices(), getLabelsMapForChoices());
    }
}
