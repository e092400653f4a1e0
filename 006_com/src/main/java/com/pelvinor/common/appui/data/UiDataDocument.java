package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;

/**
 * display the DOCUMENT data type on UI.
 */

public class UiDataDocument extends UiData {
    /**
     * Set only by makeOwnerSensitive and never cleared. The UiData field of the same name is a
     * separate field.
     */
    private boolean isOwnerSensitive = false;

    private boolean isFolder = false;

    private boolean hasDocument = false;

    /**
	* public constructor method
	* @param name name of the UiData
	* @param required defines if the field is mandatory or optional
	* @param parameter defines if the field is enabled or disabled.
	* @param value initial value of the UiData
	*/
    public UiDataDocument(String name, boolean required, boolean parameter, String value) {
        // The third flag is the read-only flag of UiData.
        super(name, required, parameter, value);
        // Always DOCUMENT_DATA; this constructor takes no type argument.
        setType(UiData.DOCUMENT_DATA);
    }

    /**
	* marks the UiData as a folder
	*/
    public void makeFolder() {
        // One-way switch; nothing resets it to false.
        this.isFolder = true;
    }

    /**
	* @return true if the behavior is folder, else false
	*/
    public boolean isFolder() {
        return this.isFolder;
    }

    /**
	* defines the UiData to owner sensitive
	*/
    public void makeOwnerSensitive() {
        this.isOwnerSensitive = true;
    }
    public boolean isOwnerSensitive() {
        return this.isOwnerSensitive;
    }

    /**
	* set the boolean value related to UiDtata document availability
	*/
    public void setHasDocument(boolean hasDocument) {
        this.hasDocument = hasDocument;
    }

    /**
	* @return Boolean value hasDocument
	*/
    public boolean hasDocument() {
        return this.hasDocument;
    }

    /**
	* uses {@link com.pelvinor.common.appui.html.UiGenerator} to provide the necessary HTML tag text
	* 
	* @see com.pelvinor.common.appui.html.UiGenerator#getDocDataTag
	* 
	* @return String the HTML text for the data of DOCUMENT data type
	*/

    public String getPresentation() {
        // Only the name, read-only and required flags reach the tag. The folder, owner-sensitive
        // and hasDocument flags are not used here.
        return UiGenerator.getDocDataTag(getName(), this.isReadonly(), this.isRequired());
    }
}
