package com.pelvinor.common.appui.data;

import com.pelvinor.common.appui.html.UiGenerator;
import com.pelvinor.sbm.bizlogic.server.svo.XML;

/**
 * display the XML data type on UI.
 */

public class UiDataXML extends UiData {

    /**
     * Must be non-null. getID, getFileName, getXMLContent, getIDAsString and getValue all
     * dereference it and throw NullPointerException otherwise.
     */
    private XML xmlObj = null;

    /**
    * constructor method.
    * set the type of the UiData.{@link #getPresentation} uses
    * {@link com.pelvinor.common.appui.html.UiGenerator#getXML} to generate the HTML text.
    * @param name name of the UiData
    * @param type type of the UiData
    * @param required defines if the field is mandatory or optional
    * @param readonly defines if the field is enabled or disabled.
    * @param xmlObj the XML object presented
    */

    public UiDataXML(String name, String type, boolean required, boolean readonly, XML xmlObj) {
        // The UiData value is left null. getValue is overridden, so the escaped value is never
        // read for XML data.
        super(name, required, readonly, null);
        setType(type);
        this.xmlObj = xmlObj;
    }

    /**
    * @return the id of the XML object as a String
    */
    public String getValue() {
        // Returns the id without HTML escaping. A long's decimal text has no characters that need
        // it, e.g. 42 gives "42".
        return this.getIDAsString();
    }

    /**
    * get the object identifier
    */
    public long getID() {
        return this.xmlObj.getID();
    }

    /**
    * Get the name associated with this object
    */
    public String getFileName() {
        return this.xmlObj.getName();
    }

    /**
    * Get the XML content associted with this object
    */
    public String getXMLContent() {
        return this.xmlObj.getContent();
    }

    /**
    * @return returns the Id of the UiData. 
    */

    public String getIDAsString() {
        return String.valueOf(this.xmlObj.getID());
    }

    /**
    * @return String the HTML text for the data of XML data type
    */
    public String getPresentation() {
        // Only the name and required flag are passed; the read-only flag and the id do not reach
        // the tag.
        return UiGenerator.getXML(this.getName(), this.isRequired());
    }
}
