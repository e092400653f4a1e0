/*
 * Holds one named data slot of a process instance for a client: its declared type, current value,
 * display metadata and a changed flag. The constructor rejects a non-null value whose Java class
 * does not match a STRING, LONG, DOUBLE, BOOLEAN or URL type, and other types accept any value.
 * Updates go through setValue, or through setValueX, which parses a string by slot type and then
 * calls setValue. Once the slot is read-only, setValue leaves the value as it is. isChanged
 * reports whether any accepted update has happened since construction.
 */
package com.zalrador.BizLogic.Server;

import com.pelvinor.sbm.bizlogic.util.BLConstants;

import java.io.Serializable;
import java.util.StringTokenizer;

/**
 * A class that encapsulates a BizLogic Client data
 */

public class PAKClientData implements Serializable, Cloneable
{
    
    private static final long serialVersionUID = -958132656182997290L;
    
    @Override
    public Object clone() {
        try {
            return super.clone();
        }
        catch (Throwable th) {
            //we'll never enter here anyway
            throw new RuntimeException("Unable to Clone the PAKClientData Object", th);
        }
    }
    
	private final String name;
	private final String mappedto;
	private final String type;
	private final String mime;
	private Object value;
	private final String comment;
	private final String choices;
	private final String processName;
	private boolean isReadOnly;
	/**
	 * Defaults to -1, but every constructor overwrites it with the given process instance ID.
	 */
	private long piid = -1;
	/**
	 * Set only by setValue and never reset in this class, so it records whether any update was
	 * accepted since construction.
	 */
	private boolean ischanged = false;
	private boolean multiLine = false;
	private Object appendWith = null;
	public boolean userMapped = false;
	public String label = null;
	public boolean required = false;
	public String session = null;

	/**
	 * The constructor's type checks and most isX methods compare against BLConstants.single()
	 * constants; only isDecimal, isList, isDateTime and isXML use the constants declared here.
	 */
	public static String LONG_SLOT = "LONG";
	public static String DOUBLE_SLOT = "DOUBLE";
	public static String STRING_SLOT = "STRING";
	public static String DOCUMENT_SLOT = "DOCUMENT";
	public static String URL_SLOT = "URL";
	public static String BOOLEAN_SLOT = "BOOLEAN";
	public static String OBJECT_SLOT = "OBJECT";
	public static final String DECIMAL_SLOT = "DECIMAL";
	public static final String DATETIME_SLOT = "DATETIME";
	public static final String XML_SLOT = "XML";
	public static final String SET_SLOT = "SET";
	public static final String LIST_SLOT = "LIST";
	public static final String MAP_SLOT = "MAP";

	/**
	 * type must be non-null whenever v is non-null, because the check calls type.equals; a null v
	 * skips every check. A mismatch throws PAKException before any field is assigned.
	 */
	public PAKClientData(long piid, String pName, String name, String map,
			String type, String mime, Object v, String comment, String choices,
			boolean multiLine, String lbl, boolean required, boolean readonly) {
		// Value type check
		if (v != null) {
			if (type.equals(BLConstants.single().STRING_SLOT)) {
				if (!(v instanceof String)) {
					throw new PAKException("DataSlot String Type mismatch ...");
				}
			} else if (type.equals(BLConstants.single().LONG_SLOT)) {
				if (!(v instanceof Long)) {
					throw new PAKException("DataSlot Long Type mismatch ...");
				}
			} else if (type.equals(BLConstants.single().DOUBLE_SLOT)) {
				if (!(v instanceof Double)) {
					throw new PAKException("DataSlot Double Type mismatch ...");
				}
			} else if (type.equals(BLConstants.single().BOOLEAN_SLOT)) {
				if (!(v instanceof Boolean)) {
					throw new PAKException(
							"DataSlot Boolean Type mismatch ...");
				}
			}
			else if (type.equals(BLConstants.single().URL_SLOT)) {
				if (!(v instanceof String)) {
					throw new PAKException("DataSlot URL Type mismatch ...");
				}
			}

		}

		this.piid = piid;
		this.processName = pName;
		this.name = name;
		this.mappedto = map;
		this.type = type;
		this.mime = mime;
		this.value = v;
		this.comment = comment;
		this.choices = choices;
		this.multiLine = multiLine;
		this.label = lbl;
		this.required = required;
		this.isReadOnly = readonly;
	}

	/**
	 * The parameter order (required, lbl) is the reverse of the full constructor's (lbl,
	 * required); the slot is created read-only.
	 */
	public PAKClientData(long piid, String pName, String name, String map,
			String type, String mime, Object v, String comment, String choices,
			boolean multiLine, boolean required, String lbl) {
		this(piid, pName, name, map, type, mime, v, comment, choices,
				multiLine, lbl, required, true);
	}

	/**
	 * Uses the slot name as the label, marks the slot as not required and creates it read-only.
	 */
	public PAKClientData(long piid, String pName, String name, String map,
			String type, String mime, Object v, String comment, String choices,
			boolean multiLine) {
		this(piid, pName, name, map, type, mime, v, comment, choices,
				multiLine, name, false, true);
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getMapping() {
		return mappedto;
	}

	public String getMime() {
		return mime;
	}

	public Object getValue() {
		return value;
	}

	public boolean isMultiLine() {
		return multiLine;
	}

	/**
	 * A read-only slot returns silently. Null clears the value and marks a change only if a value
	 * was present. Example: with value 5L, setValue(5L) leaves ischanged untouched on a LONG slot,
	 * but the same call on an XML slot marks it changed.
	 */
	public void setValue(Object v) {
		if (isReadOnly()) {
			return;
		}

		if (v == null) {
			if (value != null) {
				value = v;
				ischanged = true;
			}
			return;
		} 
		
		// XML and document slots are always treated as changed
		if (value == null || !value.equals(v) || isXML() || isDocument() ) {
			value = v;
			ischanged = true;
		}
	}

	/**
	 * Parses s by slot type, and types outside string, object, document, long, double, boolean and
	 * URL cause no change. Long and Double parse the trimmed text, so " 42 " becomes 42L and
	 * non-numeric text throws NumberFormatException. String, object and document slots receive s
	 * unchanged, including whitespace, while URL slots get it trimmed.
	 */
	public void setValueX(String s) {
		if (isString() || isObject() || isDocument()) {
			setValue(s);
		}
		if (isLong()) {
			Long l = new Long(Long.valueOf(s.trim()).longValue());
			setValue(l);
		}
		if (isDouble()) {
			Double d = new Double(Double.valueOf(s.trim()).doubleValue());
			setValue(d);
		}
		if (isBoolean()) {
			s = s.trim();
			// Matching is case-insensitive after trimming: " Yes " gives TRUE, "no" gives FALSE,
			// and anything else, such as "1", throws PAKException.
			if ("TRUE".equals(s.toUpperCase()) || "YES".equals(s.toUpperCase())
					|| "OK".equals(s.toUpperCase())) {
				setValue(Boolean.TRUE);
			} else if ("FALSE".equals(s.toUpperCase())
					|| "NO".equals(s.toUpperCase())) {
				setValue(Boolean.FALSE);
			} else {
				throw new PAKException(
						"can not convert to Boolean (should have value true/false or  yes,ok/no !!!");
			}
		}
		if (isURL()) {
			setValue(s.trim());
		}
	}

	public boolean isString() {
		return( getType().equals(BLConstants.single().STRING_SLOT) );
	}

	public boolean isLong() {
		return ( getType().equals(BLConstants.single().LONG_SLOT) );
	}

	public boolean isBoolean() {
		return ( getType().equals(BLConstants.single().BOOLEAN_SLOT) );
	}

	public boolean isDocument() {
		return ( getType().equals(BLConstants.single().DOCUMENT_SLOT) );
	}

	public boolean isDecimal() {
		return ( getType().equals(DECIMAL_SLOT) );
	}

	public boolean isList() {
		return ( getType().equals(LIST_SLOT) );
	}

	public boolean isDateTime() {
		return ( getType().equals(DATETIME_SLOT) );
	}

	public boolean isXML() {
		return ( getType().equals(XML_SLOT) );
	}

	public boolean isURL() {
		return ( getType().equals(BLConstants.single().URL_SLOT) );
	}

	public boolean isObject() {
		return ( getType().equals(BLConstants.single().OBJECT_SLOT) );
	}

	public boolean isDouble() {
		return ( getType().equals(BLConstants.single().DOUBLE_SLOT) );
	}

	public String getComment() {
		return comment;
	}

	public String getChoices() {
		return choices;
	}

	public void makeReadOnly() {
		isReadOnly=true;
	}

	public boolean isReadOnly() {
		return isReadOnly;
	}

	public boolean hasChoices() {
		return (choices != null) ? true : false;
	}

	/**
	 * Returns null when choices is null or yields no token. StringTokenizer skips empty pieces, so
	 * "a||b" gives {"a","b"} and "|" gives null.
	 */
	public String[] getChoicesList() {
		if (choices == null)
			return null;

		// choices are separated by '|'
		StringTokenizer tok = new StringTokenizer(choices, "|");

		if (tok.countTokens() == 0)
			return null;

		int x = 0;
		String[] tmp = new String[tok.countTokens()];
		while (tok.hasMoreTokens())
			tmp[x++] = tok.nextToken();

		return tmp;
	}

	public String getProcessName() {
		return processName;
	}

	public boolean isChanged() {
		return ischanged;
	}

	public Object getAppendWith() {
		return appendWith;
	}

	public void setAppendWith(Object aw) {
		this.appendWith = aw;
	}

	public boolean isUserMapped() {
		return userMapped;
	}

	/**
	 * Falls back to the slot name when the label field is null.
	 */
	public String getLabel() {
		return (this.label != null) ? this.label : this.getName();
	}

	public boolean isRequired() {
		return this.required;
	}

	public String getSession() {
		return this.session;
	}

	public long getProcessInstanceID() {
		return this.piid;
	}
}
