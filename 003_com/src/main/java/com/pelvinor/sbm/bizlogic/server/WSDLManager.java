package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.ejb.WorkStepInstanceEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.WebServiceInvoker;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Bridges a workflow work step to an AXIS web service call and writes the single return value back
 * into the process's output slot.
 */
public class  WSDLManager {
	private static final String INT = "int";
	private static final String FLOAT = "float";
	private static final String SHORT = "short";
	private static final String DATETIME = "datetime";

	/**
	 * The map must hold Long values for PROCESSTEMPLATEID, PROCESSINSTANCEID and WORKSTEPID. A
	 * missing key fails on unboxing and is reported as ERR_930. If the work step is not ready, a
	 * warning is logged and nothing is invoked.
	 */
	public static final void invoke (HashMap map) {
		WFProcessContext pCtx = null;
		long ptid = 0;
		long piid = 0;
		long wsid = 0;

		try {
			ptid = (Long) map.get ("PROCESSTEMPLATEID");
			piid = (Long) map.get("PROCESSINSTANCEID");
            wsid = (Long) map.get("WORKSTEPID");
            
			//-- check if piid and wsid is valid and workstep is active.
			if (!WFWebServiceInstance.self ().isWorkstepReady (map)) {
				BLControl.logger.warnKey ("BizLogic_ERR_3117");
				return;
			}
		} catch (BizLogicException bex) {
			// Rethrown unchanged so a BizLogicException is not wrapped a second time as ERR_930.
			throw bex;
		} catch (Exception ex) {
			throw new BizLogicException ("BizLogic_ERR_930", "WSDLManager.invoke",
				new Object[] { piid, wsid }, ex);
		}

		try {
			pCtx = new WFProcessContext (BLControl.getServerSession (), ptid, piid);
			WFWebServiceWS ws = (WFWebServiceWS) pCtx.getWorkstep (wsid);
			Object[][] inParams = getInParams (ws, pCtx);
			String[][] outParams = getOutParams (ws);
			String[][] complexTypeInfo = ws.getComplexTypeInfo ();

			Object retValue = null;

			// only the AXIS WebService type (1) is supported
			if (BLControl.util.WEBSERVICE_TYPE == 1)
				retValue = invokeAxis (ws, pCtx, inParams, outParams, complexTypeInfo);
			else
				throw new Exception ("Invalid WebService Type: " + BLControl.util.WEBSERVICE_TYPE);

			// Widens AXIS results back to slot types: Float becomes Double, and Integer or Short
			// becomes Long. This reverses the narrowing done in getInParams. Calendar becomes its
			// time in milliseconds, the Long that a DATETIME slot takes. Other types pass through
			// unchanged.
			if (retValue instanceof Float) {
				double rVal = ((Float) retValue).floatValue ();
				retValue = rVal;
			}
			else if (retValue instanceof Integer) {
				long rVal = ((Integer) retValue).intValue ();
				retValue = rVal;
			}
			else if (retValue instanceof Short) {
				long rVal = ((Short) retValue).shortValue ();
				retValue = rVal;
			}
			else if (retValue instanceof Calendar) {
				long rVal = ((Calendar) retValue).getTimeInMillis ();
				retValue = rVal;
			}

			updateSlotValue (ws, pCtx, retValue);

			complete (pCtx, wsid);
		} catch (Exception ex) {
			// A null context means construction failed before any work step was resolved, so there
			// is nothing to suspend and placeholder names are reported.
			if (pCtx != null) {
				suspend (pCtx, wsid, ex);
				throw new BizLogicException ("BizLogic_ERR_3102", "WSDLManager.invoke",
					new Object[] { pCtx.getProcessInstanceName (), pCtx.getWorkStepInstanceName (wsid)	}, ex);
			}
			throw new BizLogicException ("BizLogic_ERR_3102", "WSDLManager.invoke",
				new Object[] { "INVALID PIID", "INVALID WSID" }, ex);
		}
	}

	/**
	 * Makes at most two attempts. After the first failure the target data is refreshed from the
	 * WSDL and the call is repeated. A second failure is rethrown.
	 */
	public static final Object invokeAxis (WFWebServiceWS ws, WFProcessContext pCtx,
		Object[][] inpValues, String[][] outParams, String[][] complexInfo) throws Exception {
		long wsid = ws.getID ();
		boolean retry = true;
		int retryCount = 0;
		Object retValue = null;

		while (retry) {
			try {
				if (BLControl.util.DEBUG_ENGINE)
					printDebug (pCtx, wsid, "Before invoking WebService");

				/* convert svo values into plain values for AXIS */
				for (int ix = 0; ix < inpValues.length; ix++) {
					// Conversion happens in place in inpValues. On a retry the values are already
					// plain and fall through every branch unchanged.
					Object obj = inpValues[ix][2];

					if ( obj instanceof Decimal) { inpValues[ix][2] = ((Decimal) obj).getValue (); }
					else if ( obj instanceof DateTime) { inpValues[ix][2] = ((DateTime) obj).getTime (); }
					else if ( obj instanceof XML) { inpValues[ix][2] = ((XML) obj).getContent (BLControl.getServerSession ()); }
				}

				if (BLControl.util.DEBUG_ENGINE)
					printDebug (inpValues, outParams, "Invoking WebService with values ");

				/* invoke the WebService with the input params */
				retValue = WebServiceInvoker.invokeAXIS (ws.getEndpoint (), ws.getSOAPAction (),
					ws.getNamespaceURI (), ws.getOperation (), inpValues, outParams, complexInfo);

				retry = false;   // if no exception

				if (BLControl.util.DEBUG_ENGINE)
					printDebug (pCtx, wsid, "WEBService invoked successfully");
			}
			catch (Exception ex) {
				retryCount++;
				if (retryCount == 1) {    // if WebService fails first time
					if (BLControl.util.DEBUG_ENGINE)
						printDebug (pCtx, wsid, "Again Parse WSDL because WebService failed");

					/* WebService may have failed. get WSDL again and try */
					ws.updateTargetData ();
				}
				else {    // webservice failed after WSDL updated, throw exception
					retry = false;
					throw ex;
				}
			}
		}////////// while (retry)

		return retValue;
	}

	private static final void printDebug (WFProcessContext pCtx, long wsid, String msg) {
		StringBuilder buf = new StringBuilder (msg);

		buf.append (" for PI:").append (pCtx.getProcessInstanceName ());
		buf.append ("  WS:").append (pCtx.getWorkStepInstanceName (wsid));

		BLControl.logger.debug (buf.toString ());
	}

	private static final void printDebug (Object[][] inpParams, String[][] outParams, String msg) {
		StringBuilder buf = new StringBuilder (msg);

		if (inpParams != null && inpParams.length > 0) {
			for (int ix = 0; ix < inpParams.length; ix++) {
				buf.append ("<Input PartName: ").append (inpParams[ix][0]);
				buf.append (">");
				buf.append ("<Input PartType: ").append (inpParams[ix][1]);
				buf.append (">");
				buf.append ("<Input ParamType: ").append (inpParams[ix][2] == null ? null : inpParams[ix][2].getClass().getName());
				buf.append (">");
				buf.append ("<Input ParamValue: ").append (inpParams[ix][2]);
				buf.append (">").append ("\n");
			}
		}

		if (outParams != null && outParams.length > 0) {
			for (int ix = 0; ix < outParams.length; ix++) {
				buf.append ("<Output PartName: ").append (outParams[ix][0]);
				buf.append (">");
				buf.append ("<Output PartType: ").append (outParams[ix][1]);
				buf.append (">").append ("\n");
			}
		}

		BLControl.logger.debug (buf.toString ());
	}

	/**
	 * Builds one row per input slot as {part name, part type, value}. Columns 2 and 3 of
	 * getInpParams give the part name and type, matched to the slot names by index. Type names
	 * compare case-insensitively.
	 */
	private static final Object[][] getInParams (WFWebServiceWS ws, WFProcessContext pCtx) {
		String[] inpdsNames = ws.getInpSlotNames ();
		String[][] iparams = ws.getInpParams ();
		Object[][] inArray = new Object[inpdsNames.length][3];

		if (inpdsNames.length == 0) { return inArray; }  /* no input slots */

		HashMap dsValues = pCtx.getSlotValue (inpdsNames);

		for (int ix = 0; ix < inpdsNames.length; ix++) {
			inArray[ix][0] = iparams[ix][2];   // partname
			inArray[ix][1] = iparams[ix][3];   // parttype

			Object val = dsValues.get (inpdsNames[ix]);
			// Narrowing truncates, so a Long slot of 70000 sent as short becomes 4464. A null slot
			// value for int, float or short throws here. Datetime rows get the slot's Calendar, the
			// type AXIS sends as dateTime (null while the slot is unset).
			if (INT.equalsIgnoreCase (iparams[ix][3])) { inArray[ix][2] = (Integer)(((Long)val).intValue ()); }
			else if (FLOAT.equalsIgnoreCase (iparams[ix][3])) { inArray[ix][2] = (Float)(((Double)val).floatValue ()); }
			else if (SHORT.equalsIgnoreCase (iparams[ix][3])) { inArray[ix][2] = (Short)(((Long)val).shortValue ()); }
			else if (DATETIME.equalsIgnoreCase (iparams[ix][3])) { inArray[ix][2] = val == null ? null : ((DateTime) val).getCalendar (); }
			else { inArray[ix][2] = val; }   ///// how to check val is Datetime or XML or Decimal
		}

		return inArray;
	}

	/**
	 * Output rows hold only {part name, part type}, taken from the same columns 2 and 3 as the
	 * inputs.
	 */
	private static final String[][] getOutParams (WFWebServiceWS ws) {
		String[] outdsNames = ws.getOutSlotNames ();
		String[][] outparams = ws.getOutParams ();
		String[][] outArray = new String[outdsNames.length][2];

		if (outdsNames.length == 0) { return outArray; }

		for (int ix = 0; ix < outdsNames.length; ix++) {
			// outArry is only for partname and parttype
			outArray[ix][0] = outparams[ix][2];   // partname
			outArray[ix][1] = outparams[ix][3];   // parttype
		}

		return outArray;
	}

	/**
	 * Only the first output slot receives the value. DECIMAL expects a BigDecimal, XML a String
	 * and DATETIME a Long; a value of any other type throws a ClassCastException.
	 */
	private static final void updateSlotValue (WFWebServiceWS ws, WFProcessContext pCtx,
		Object value) {

		String[] outdsNames = ws.getOutSlotNames ();
		if (outdsNames == null || outdsNames.length == 0) { return; }

		/**
		* retValue may be the following type if returnType's slot type is
		* String  = String
		* Decimal = BigDecimal
		* Datetime = Long
		*/
		Object retValue = value;
		WFDataslot ds = ws.getParentProcess ().getDataslot (outdsNames[0]);
		String dsType = ds.getType ();

		if (dsType.equals ("DECIMAL")) {
			retValue = new Decimal ((BigDecimal) value);
		}
		else if (dsType.equals ("XML")) {
			retValue = new XML ((String) value);
		}
		else if (dsType.equals ("DATETIME")) {
			retValue = new DateTime (((Long) value).longValue ());
		}

		pCtx.updateSlotValue (outdsNames[0], retValue);   // outParams.length is always 1. One return value
	}

	private static final void complete (WFProcessContext pCtx, long wsid) {
		pCtx.completeWorkstep (wsid);
	}

	private static final void suspend (WFProcessContext pCtx, long wsid, Throwable causedBy) {
		WorkStepInstanceEBLocal wsieb = pCtx.getWorkstepInstanceEB (wsid);
		// The work step instance is marked with suspend state 3 before the work step itself is
		// suspended.
		wsieb.setSuspendState (3);   // stuck
		pCtx.suspendWorkstep (wsid, true, causedBy, null);
	}
}
