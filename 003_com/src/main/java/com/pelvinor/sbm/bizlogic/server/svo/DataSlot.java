package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSB;
import com.pelvinor.sbm.bizlogic.server.ejb.DataSlotSBHome;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.util.SBMHomeFactory;

import java.rmi.RemoteException;
import java.text.DecimalFormat;
import java.text.FieldPosition;
import java.util.HashMap;

import javax.ejb.EJBObject;

/**
 * Class <code>DataSlot</code> represents a Data Slot instance in a process
 * instance.
 */
public class DataSlot extends AbstractDataSlot {
	/**
	 * Fixed at construction; it names the process instance used for every remote read and write.
	 */
	private final long piid;

	DataSlot(long ptid, long piid, String name, Object value, HashMap metaData) {
		super(ptid, name, value, metaData);
		this.piid = piid;
	}

	/** {@inheritDoc} */
	@Override
	public HashMap getMetaData() throws BizLogicClientException {
		// metaData is loaded lazily for non-system dataslots
		if ((metaData == null) && (!isSystemDataSlot())) {
			// Metadata is fetched once on first use and then cached. For a system dataslot with no
			// metadata this returns null.
			try {
				metaData = ((DataSlotSB) getRemoteRef()).getAttributes(
						getSession(), piid, getName());
			} catch (java.rmi.RemoteException ex) {
				throw new BizLogicClientException("BizLogic_ERR_1532",
						new Object[] { "checkMetaDataRead", "dataslot",
								getName(), ex.getMessage() }, ex);
			}
		}
		return metaData;
	}

	/**
	 * Returns the process instance ID for the process holding this data slot
	 * instance.
	 * 
	 * @return The <code>long</code> return value represents the ID of the
	 *         process instance.
	 */
	public long getProcessInstanceID() {
		return piid;
	}

	/** {@inheritDoc} */
	@Override
	protected EJBObject findRemoteRef() throws BizLogicClientException {
	    // Any failure while creating the session bean is wrapped with this dataslot's name, not
	    // only remote errors.
	    try {
            SBMHomeFactory sbmHome = SBMHomeFactory.self();
            DataSlotSBHome home = (DataSlotSBHome) sbmHome.
                                            lookupHome(DataSlotSBHome.class);
            DataSlotSB ref = home.create();
            return ref;
        } catch (Exception e) {
            throw new BizLogicClientException("BizLogic_ERR_1527",
                    new Object[] { getName() }, e);
        }
	}

	/** {@inheritDoc} */
	@Override
	public void save() throws BizLogicClientException, RemoteException {
		// A modified XML dataslot must hold a value. Saving a null is refused before any remote
		// call.
		if (this.isValueModified) {
			if (this.isXML() && (this.value == null)) {
				throw new BizLogicClientException("BizLogic_ERR_4642",
						new Object[] { this.getName() });
			}
		}
		// A modified Document must not be empty
		if (this.isValueModified) {
			if (this.isDocument() && (this.value == null)) {
				throw new BizLogicClientException("BizLogic_ERR_3571",
						new Object[] { this.getName(), getProcessTemplateID(),
								getProcessInstanceID() });
			}
		}

		// For documents, the DocumentDS flag replaces isValueModified. Changes made on the
		// document object are picked up, and an unchanged document is not sent.
		if (this.isDocument() && (value != null)) {
			// A Document's modification state is tracked by the DocumentDS itself
			DocumentDS docDS = (DocumentDS) value;
			this.isValueModified = docDS.isModified();
		}

		// System dataslots are never written, and their modification flag stays set.
		if (this.isValueModified && (!isSystemDataSlot())) {
			((DataSlotSB) getRemoteRef()).setValue(getSession(),
					getProcessInstanceID(), getName(), value);
			// Unset the modification flag, including the one in DocumentDS
			// instances
			this.isValueModified = false;
			// Flags are cleared only after setValue returns. If the remote call throws, both stay
			// set and a later save sends the value again.
			if (isDocument() && (value != null)) {
				DocumentDS docDS = (DocumentDS) value;
				docDS.clean();
			}
		}
	}

	/**
	 * Increment the value of this dataslot by the specified value. If the
	 * value is negative then this dataslot's value will be reduced by the
	 * specified value.
	 * 
	 * @param value
	 *            a <code>long</code> value.
	 * @exception BizLogicClientException
	 *                If this dataslot is not an Integer dataslot, if it is a
	 *                system dataslot or if the operation fails
	 * @exception RemoteException
	 *                If the operation fails due to an EJB related exception
	 */
	public void incrementLongDS(long value) throws BizLogicClientException,
			RemoteException {
		// The type is checked before the system check, so a system dataslot of the wrong type
		// reports the type error.
		if (!isLong()) {
			throw new BizLogicClientException("BizLogic_ERR_3674", new Object[] {
					getProcessTemplateID(), getProcessInstanceID(), getName() });
		}
		// System dataslots can not be incremented.
		if (isSystemDataSlot()) {
			throw new BizLogicClientException("BizLogic_ERR_4531", new Object[] {
					"incrementLongDS", this.getName() });
		} else {
			((DataSlotSB) getRemoteRef()).incrementLongDS(getSession(),
					getProcessInstanceID(), getName(), value);
		}
	}

	/**
	 * Append the specified value to the value stored in this String dataslot.
	 * 
	 * @param value
	 *            a <code>String</code> to be appended
	 * @exception BizLogicClientException
	 *                If this dataslot is not a String dataslot, if the given
	 *                value is null or an empty string, if it is a system
	 *                dataslot or if the operation fails
	 * @exception RemoteException
	 *                If the operation fails due to an EJB related exception
	 */
	public void appendStringDS(String value) throws BizLogicClientException,
			RemoteException {
		if (!isString()) {
			throw new BizLogicClientException("BizLogic_ERR_3680", new Object[] {
					getProcessTemplateID(), getProcessInstanceID(), getName() });
		}
		// An empty string is rejected just like null.
		if ((value == null) || (value.length() == 0)) {
			throw new BizLogicClientException("BizLogic_ERR_4630", new Object[] {
					this.getName(), getProcessTemplateID(),
					getProcessInstanceID() });
		}
		// System dataslots can not be appended.
		if (isSystemDataSlot()) {
			throw new BizLogicClientException("BizLogic_ERR_4531", new Object[] {
					"appendStringDS", this.getName() });
		} else {
			((DataSlotSB) getRemoteRef()).appendStringDS(getSession(),
					getProcessInstanceID(), getName(), value);
		}
	}

	/**
	 * Returns a string representation of the value of this dataslot, using
	 * the default format for doubles.
	 * 
	 * @return a <code>String</code> that represents the value of this
	 *         dataslot.
	 */
	@Override
	public String toString() {
		return toString(null);
	}

	/**
	 * Returns a formatted string representation of the value of this
	 * dataslot. Doubles are formatted with <code>DecimalFormat</code>,
	 * decimals are returned as a plain string.
	 * 
	 * @param format
	 *            a formatting pattern.
	 * @return a <code>String</code> that represents the formatted value of
	 *         this dataslot.
	 */
	public String toString(String format) {
		if (value == null) {
			return null;
		}
		if (format == null) {
			// At least one and at most six fraction digits: 2.0 gives "2.0", 1.23456789 gives
			// "1.234568". The pattern is ignored for non-double values.
			format = "0.0#####"; // default format
		}
		if (isDouble()) {
			double dblValue = ((Double) value).doubleValue();
			return formatDouble(format, dblValue);
		} else if (isDecimal()) {
			Decimal decimal = (Decimal) value;
			if (decimal.isNull()) {
				return null;
			} else {
				// A plain string avoids exponent notation, so a value of 1E+3 gives "1000".
				return decimal.getValue().toPlainString();
			}

		} else {
			return value.toString();
		}
	}

	/**
	 * Formats and returns formatted result for the value passed in as a
	 * double using the pattern specified
	 * 
	 * @param pattern
	 *            a <code>DecimalFormat</code> pattern
	 * @param value
	 *            the value to format
	 * @return String - Formatted double value
	 */
	private String formatDouble(String pattern, double value) {
		StringBuffer buffer = new StringBuffer();
		// A new formatter is built on every call. An invalid pattern throws
		// IllegalArgumentException.
		DecimalFormat format = new DecimalFormat(pattern);
		FieldPosition fp = new FieldPosition(0);
		format.format(value, buffer, fp);
		return buffer.toString();
	}

	/**
	 * Returns the value of this dataslot.
	 */
	@Override
	public Object getValue() {
		return super.getValue();
	} 

	/**
	 * Checks if the dataslot value is <code>null</code>. Document, XML,
	 * DateTime and Decimal values are asked for their own null state.
	 * 
	 * @return <code>true</code> if the dataslot value is null else <code>false</code>.
	 */
	@Override
	public boolean isNull() {
		// For these types a non-null holder can still represent a null value. A null holder falls
		// through to the superclass check.
		if (isDocument()) {
			if (value != null) {
				DocumentDS docDS = (DocumentDS) value;
				return docDS.isNull();
			}
		} else if (isXML()) {
			if (value != null) {
				XML xmlDS = (XML) value;
				return xmlDS.isNull();
			}
		} else if (isDateTime()) {
			if (value != null) {
				DateTime dateTimeDS = (DateTime) value;
				return dateTimeDS.isNull();
			}
		} else if (isDecimal()) {
			if (value != null) {
				Decimal decDS = (Decimal) value;
				return decDS.isNull();
			}
		}
		return super.isNull();
	}
}
