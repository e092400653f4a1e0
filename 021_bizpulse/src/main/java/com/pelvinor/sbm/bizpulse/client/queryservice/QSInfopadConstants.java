/*
 * Constant values shared by the infopad query service. They cover numeric infopad type codes with
 * their string spellings, persistence and creation words, and the application names treated as
 * system ones. They also hold SQL-style operator tokens, export format names, and table and column
 * names. QSInfopadMeta turns the type and persistence strings into its fields, and QSInfopadExport
 * checks and branches on the export format names.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice;

public class QSInfopadConstants
{
	/**
	 * Distinct from both codes, 0 and 1, that QSInfopadMeta.setType can store.
	 */
	public static final int ALL_TYPE = -1;
    /**
     * setType maps "infopad" to 0 and "array" to 1; getMatrixView and getLookupView in QSInfopadRS
     * accept only 0.
     */
    public static final int INFOPAD_TYPE = 0;
    public static final int ARRAY_TYPE = 1;

    public static final String STR_INFOPAD_TYPE = "infopad";
    public static final String STR_ARRAY_TYPE = "array";

    /**
     * The order matches the numeric codes, so STRARRAY_INFOPAD_TYPES[INFOPAD_TYPE] is "infopad"
     * and STRARRAY_INFOPAD_TYPES[ARRAY_TYPE] is "array".
     */
    public static final String[] STRARRAY_INFOPAD_TYPES = { STR_INFOPAD_TYPE, STR_ARRAY_TYPE };

    /**
     * QSInfopadMeta.setPersistence accepts only these two exact, case-sensitive strings; any other
     * value goes to the QS_Msg_1003 error generator.
     */
    public static final String STR_PERSISTENT = "persistent";
    public static final String STR_TRANSIENT = "transient";

    public static final String STR_STATIC = "static";
    public static final String STR_DYNAMIC = "dynamic";

    /**
     * setUserDefined compares the application name to each entry with case-sensitive equals;
     * "common" marks an infopad as not user defined, while "Common" leaves it user defined.
     */
    public static final String[] systemApplications = { "std", "common", "BralaVik" };

    public static final int ROW_DIMENSION = 0;
    public static final int COL_DIMENSION = 1;

    public static final String INT_TYPE = "i";
    public static final String FLOAT_TYPE = "f";
    public static final String STRING_TYPE = "s";

    /**
     * SQL-style comparison tokens; the null tests and the LIKE forms are multi-word strings, not
     * single symbols.
     */
    public static final String COMP_EQ = "=";
    public static final String COMP_NE = "!=";
    public static final String COMP_GT = ">";
    public static final String COMP_GE = ">=";
    public static final String COMP_LT = "<";
    public static final String COMP_LE = "<=";
    public static final String COMP_ISNULL = "IS NULL";
    public static final String COMP_ISNOTNULL = "IS NOT NULL";
    public static final String COMP_LIKE = "LIKE";
    public static final String COMP_NOTLIKE = "NOT LIKE";

    public static final String COMP_AND = "AND";
    public static final String COMP_OR = "OR";

    /**
     * QSInfopadExport matches these ignoring case, so "XML" or "Csv" are accepted too.
     */
    public static final String EXPORT_TYPE_XML = "xml";
    public static final String EXPORT_TYPE_HTML = "html";
    public static final String EXPORT_TYPE_EXCEL = "xls";
    public static final String EXPORT_TYPE_CSV = "csv";

    /**
     * validate accepts exactly these entries, and transformOutput needs a branch for each; a
     * format added here alone would pass validate and then export as null.
     */
    public static final String[] validOutputFormats = {
        EXPORT_TYPE_XML, EXPORT_TYPE_HTML, EXPORT_TYPE_EXCEL, EXPORT_TYPE_CSV};

    public static final String TAB_INFOPAD = "INFOPAD";
    public static final String TAB_INFOPAD_DIMENSION = "INFOPAD_DIMENSION";
    public static final String TAB_INFOPAD_SLOT = "INFOPAD_SLOT";
    public static final String TAB_INFOPAD_LABEL = "INFOPAD_LABEL";
    public static final String TAB_INFOPAD_PROPERTY = "INFOPAD_PROPERTY";

    /**
     * Each column group below repeats the value INFOPAD_ID, so the same column name appears in
     * every infopad table.
     */
    public static final String I_INFOPAD_ID = "INFOPAD_ID";
    public static final String I_INFOPAD_NAME = "INFOPAD_NAME";
    public static final String I_APPLICATION_NAME = "APPLICATION_NAME";
    public static final String I_MODULE_NAME = "MODULE_NAME";
    public static final String I_TYPE = "TYPE";
    public static final String I_P_TYPE = "P_TYPE";
    public static final String I_DESCRIPTION = "DESCRIPTION";
    public static final String I_TOTAL_DIMENSIONS = "TOTAL_DIMENSIONS";

    public static final String ID_INFOPAD_ID = "INFOPAD_ID";
    public static final String ID_DIMENSION_ID = "DIMENSION_ID";
    public static final String ID_DIMENSION_SIZE = "DIMENSION_SIZE";
    public static final String ID_DIMENSION_NAME = "DIMENSION_NAME";
    public static final String ID_CURSOR_POSITION = "CURSOR_POSITION";
    public static final String ID_LABEL_FLAG = "LABEL_FLAG";
    public static final String ID_SCALE_FLAG = "SCALE_FLAG";
    public static final String ID_SCALE_LIMIT = "SCALE_LIMIT";
    public static final String ID_SCALE_TYPE = "SCALE_TYPE";

    public static final String IS_INFOPAD_ID = "INFOPAD_ID";
    public static final String IS_SLOT_INDEX = "SLOT_INDEX";
    public static final String IS_NAME = "NAME";
    public static final String IS_TYPE = "TYPE";

    public static final String IL_INFOPAD_ID = "INFOPAD_ID";
    public static final String IL_DIMENSION_ID = "DIMENSION_ID";
    public static final String IL_DIMENSION_INDEX = "DIMENSION_INDEX";
    public static final String IL_SCALE_LOWER_BOUND = "SCALE_LOWER_BOUND";
    public static final String IL_SCALE_UPPER_BOUND = "SCALE_UPPER_BOUND";
    public static final String IL_LABEL_VALUE = "LABEL_VALUE";

    public static final String IP_INFOPAD_ID = "INFOPAD_ID";
    public static final String IP_PROPERTY_NAME = "PROPERTY_NAME";
    public static final String IP_PROPERTY_VALUE = "PROPERTY_VALUE";

    /**
     * Lower- and mixed-case names, unlike the upper-case column names above.
     */
    public static final String IT_ROW_INDEX = "row_index";
    public static final String IT_COLUMN_INDEX = "column_index";
    public static final String IT_DIMENSION_1 = "Dimension_1";
    public static final String IT_DIMENSION_2 = "Dimension_2";
}
