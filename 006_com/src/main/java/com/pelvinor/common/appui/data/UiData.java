package com.pelvinor.common.appui.data;

import com.pelvinor.sbm.bizmanage.aim.AimUtil;

/**
 * Abstract class to be extended for a separate presentation of a particular type of data
 * 
 * two scpecial extensions have been provided,called UiDataChoice and UiDataDatetime for 
 * generating UI tags for choice data and date data
 */
public abstract class UiData implements java.lang.Comparable {

    /**
     * a constant
     */
    public static final String LONG_DATA = "LONG";

    /**
     * a constant
     */
    public static final String DOUBLE_DATA = "DOUBLE";

    /**
     * a constant
     */
    public static final String STRING_DATA = "STRING";

    /**
     * a constant
     */
    public static final String TEXT_DATA = "TEXT";

    /**
     * a constant
     */
    public static final String URL_DATA = "URL";

    /**
     * a constant
     */
    public static final String BOOLEAN_DATA = "BOOLEAN";

    /**
     * a constant
     */
    public static final String DECIMAL_DATA = "DECIMAL";

    /**
     * a constant
     */
    public static final String DATETIME_DATA = "DATETIME";

    /**
     * a constant
     */
    public static final String XML_DATA = "XML";

    /**
     * a constant
     */
    public static final String DOCUMENT_DATA = "DOCUMENT";

    /**
     * a constant
     */
    public static final String MAP_DATA = "MAP";

    /**
     * a constant
     */
    public static final String LIST_DATA = "LIST";

    /**
     * a constant
     */
    public static final String CHOICE_DATA = "CHOICE";

    /**
     * ABL Character Type
     */
    public static String ABL_CHARACTER_DATA = "ABL_CHARACTER";

    /**
     * ABL Integer Type
     */
    public static String ABL_INTEGER_DATA = "ABL_INTEGER";

    /**
     * ABL Integer64 Type
     */
    public static String ABL_INT64_DATA = "ABL_INT64";

    /**
     * ABL Logical Type
     */
    public static String ABL_LOGICAL_DATA = "ABL_LOGICAL";

    /**
     * ABL Decimal Type
     */
    public static String ABL_DECIMAL_DATA = "ABL_DECIMAL";

    /**
     * ABL DateTimeTZ Type
     */
    public static String ABL_DATETIMETZ_DATA = "ABL_DATETIMETZ";

    /**
     * name of the UiData, set through the constructor
     */
    private String name = null;

    /**
     * programmer should use {@link #setType} to set the type
     */
    private String type = null;

	/**
	* value of the data as a String; {@link #getValue} returns it
	* in an HTML safe form.
	*/
    private String value = null;

    /** Data Validation Type */
    private String validationType = null;

    /**
     * {@link #isRequired} is used to make sure that the empty field is not accepted
     */
    private boolean isRequired = false;

    /**
     * {@link #isReadonly} is used to make sure that a certain field is disabled
     */
    private boolean isReadonly = false;

    /**
     * {@link #isOwnerSensitive} is used to check if the user is owner of the task
     */
    private boolean isOwnerSensitive = false;

    /**
     * sort position used by {@link #compareTo}
     */
    private int sortIndex = Integer.MAX_VALUE;

    /**
	* 
	* <B>Must</B> provide a concrete class to generate the UI for
	* the particular type of data
	* 
	*/
    public abstract String getPresentation();

    /**
	* Default constructor method
	* 
	* @param name name of the UiData to be displayed
	* @param required defines if the field is mandatory or optional
	* @param readonly defines if the field is enabled or disabled
	* @param value value of the data
	*/
    protected UiData(String name, boolean required, boolean readonly, String value) {
        // The name is kept as given; every subclass passes getName() to UiGenerator as the field
        // name of the generated tag.
        this.name = name;
        this.isRequired = required;
        this.isReadonly = readonly;
        // Stored unescaped. Escaping happens on each read through getValue, so the raw text is
        // never returned from this class.
        this.value = value;
    }

    /**
	* @param type the type of the data being presented
	*/
    protected void setType(String type) {
        // Subclasses call this in their constructor right after super; until then getType returns
        // null.
        this.type = type;
    }

    /**
	* This can be used if the sequence of dataslots in HTML form
	* should be same as sequence of dataslots in work step
	* @param index
	*/
    public void setIndex(int index) {
        // Without a call the index stays Integer.MAX_VALUE, so unindexed items sort after all
        // indexed ones and compare equal to each other.
        this.sortIndex = index;
    }

    /**
	* @return name of the UiData displayed
	*/
    public String getName() {
        return name;
    }

    /**
	* @return type of data being displayed
	*/
    public String getType() {
        return type;
    }

    /**
	* @return true if UiData is required, else false
	*/
    public boolean isRequired() {
        return isRequired;
    }

    /**
	* @return true if UiData is readonly, else false
	*/
    public boolean isReadonly() {
        return isReadonly;
    }

    /**
	* This default implementation returns the HTML safe form of
	* the string identified via {@link #value}
	* 
	* Subclasses can override this method to return a different
	* representation, for example {@link UiDataXML} returns the id of its XML object.
	* 
	* @return the value of the UiData
	*/
    public String getValue() {
        // The escaped form can go straight into HTML. UiDataXML overrides this and returns its id
        // without escaping.
        return AimUtil.getHtmlSafeString(value);
    }

    /**
	* @return index of the UiData
	*/
    public int getIndex() {
        return sortIndex;
    }

    /**
	* Comparable.Use this interface to derive any ordering
	* among the different instances of UIData
	*/
    public int compareTo(Object o) {
        // Orders ascending by sort index only; name and type are ignored. An argument that is not
        // a UiData, null included, compares as equal (0) instead of throwing.
        int newIndex;
        if (o instanceof UiData) {
            newIndex = ((UiData) o).getIndex();
            if (newIndex == this.sortIndex)
                return 0;
            else {
                // A comparison is used instead of subtraction, which would overflow with the
                // MAX_VALUE default, e.g. MAX_VALUE - (-1) wraps to a negative number.
                return (this.sortIndex > newIndex) ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * Sets the JS Validation Type Function to be used by the user defined datatypes 
     * 
     * @param valType JS Validation Type Function
     */
    public void setValidationType(String valType) {
        // Null is allowed and is passed unchanged to UiGenerator by the subclasses that forward
        // it.
        validationType = valType;
    }

    /**
     * Gets the Javascript VAlidation type Function to be used
     * 
     * @return validationType JS Validation Type Function
     */
    public String getValidationType() {
        return validationType;
    }
}
