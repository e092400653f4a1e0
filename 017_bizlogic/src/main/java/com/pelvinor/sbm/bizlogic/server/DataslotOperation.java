/*
 * Copies the value of one workflow dataslot into another inside a process context. The public copy
 * method rejects system targets and mismatched slot types, records the source name with
 * setCopyDSContext, then dispatches on the source slot's type to a private helper. Helpers that
 * read values fetch both slots in one getSlotValue call, return early when there is nothing to
 * copy or the values already match, apply type-specific limits, and write the result with
 * updateSlotValue. Any failure reaches the caller as a BizLogicException with key
 * BizLogic_ERR_8117 wrapping the cause.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.enums.SystemDataSlot;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.text.ParseException;
import java.util.List;
import java.util.Map;

/**
 * Stateless holder of static methods; all state lives in the WFProcessContext passed in.
 */
public class DataslotOperation {

	/**
	 * Copies the source dataslot to target dataslot, based on the type of the
	 * source dataslot. Throws {@link BizLogicException} if the target is a
	 * system dataslot, if both dataslots are not of the same type, or if the
	 * copy fails.
	 * 
	 * @param pCtx
	 * @param srcDSName
	 * @param tgtDSName
	 */
	public static void copy(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		// Everything is inside this try, so the system-slot and type-mismatch exceptions below are
		// also rewrapped as BizLogic_ERR_8117, with the original as the cause.
		try {
			if (SystemDataSlot.isSystemDataSlot(tgtDSName))
				throw new BizLogicException("BizLogic_ERR_8116",
						"DataslotOperation.copy()", new Object[] {
								pCtx.getProcessTemplateID(),
								pCtx.getProcessInstanceID(), tgtDSName,
								"System" });

			WFDataslot srcDS = pCtx.getDataslot(srcDSName);
			WFDataslot tgtDS = pCtx.getDataslot(tgtDSName);

			if (!isSameType(srcDS, tgtDS))
				throw new BizLogicException("BizLogic_ERR_8115",
						"DataslotOperation.copy()", new Object[] {
								pCtx.getProcessTemplateID(),
								pCtx.getProcessInstanceID(), srcDS.getType(),
								tgtDS.getType() });

			// Called only after both checks pass and before any helper runs, so the source name is
			// recorded even when the helper later skips or fails.
			pCtx.setCopyDSContext(srcDSName);

			// The source type picks the helper. A type that matches none of these checks copies
			// nothing and returns normally.
			if (srcDS.isString())
				copyString(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isURL())
				copyURL(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isLong())
				copyLong(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isDouble())
				copyDouble(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isDecimal())
				copyDecimal(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isBoolean())
				copyBoolean(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isDate())
				copyDate(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isList())
				copyList(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isMap())
				copyMap(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isDocument())
				copyDocument(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isXML())
				copyXML(pCtx, srcDSName, tgtDSName);
			else if (srcDS.isObject())
				copyObject(pCtx, srcDSName, tgtDSName);
		} catch (Throwable th) {
			throw new BizLogicException("BizLogic_ERR_8117",
					"DataslotOperation.copy()", new Object[] { srcDSName,
							tgtDSName, pCtx.getProcessTemplateID(),
							pCtx.getProcessInstanceID() }, th);
		}
	}

	private static void copyString(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		// The returned map is keyed by dataslot name, so both values come from a single lookup.
		Map dsValues = pCtx.getSlotValue(new String[] { srcDSName, tgtDSName });
		String srcDSValue = (String) dsValues.get(srcDSName);
		String tgtDSValue = (String) dsValues.get(tgtDSName);
		// A monitor target can only be written while it is still null. This check runs before the
		// equality test, so even an identical value is refused once the target is set.
		if (pCtx.getDataslot(tgtDSName).isMonitorDS() && tgtDSValue != null)
			throw new BizLogicException("BizLogic_ERR_8116",
					"DataslotOperation.copyString()", new Object[] {
							pCtx.getProcessTemplateID(),
							pCtx.getProcessInstanceID(), tgtDSName, "Monitor" });

		if (isNull(srcDSValue, tgtDSValue)) {
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_8114", new Object[] {
						pCtx.getProcessTemplateID(),
						pCtx.getProcessInstanceID(),
						pCtx.getDataslot(srcDSName).getType(), srcDSName,
						tgtDSName });
			return;
		}

		// Here at most one value is null. equals is only called when both are set, so a null
		// source with a set target goes on to clear the target.
		if (!containsNull(srcDSValue, tgtDSValue)
				&& isEqual(srcDSValue, tgtDSValue)) {
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_8114", new Object[] {
						pCtx.getProcessTemplateID(),
						pCtx.getProcessInstanceID(),
						pCtx.getDataslot(srcDSName).getType(), srcDSName,
						tgtDSName });
			return;
		}

		WFDataslot tgtDS = pCtx.getDataslot(tgtDSName);
		int targetDSSize = tgtDS.getSize();
		// A null source counts as length 0 and always fits. For example, with a target size of 10,
		// an 11-character source is rejected.
		int srcDataLen = srcDSValue == null ? 0 : srcDSValue.length();
		if (srcDataLen > targetDSSize) {
			throw new BizLogicException("BizLogic_ERR_8118",
					"DataslotOperation.copyString()", new Object[] {
							pCtx.getProcessTemplateID(),
							pCtx.getProcessInstanceID(), srcDataLen,
							srcDSName, targetDSSize, tgtDSName });
		}
		pCtx.updateSlotValue(tgtDSName, srcDSValue);
	}

	private static void copyURL(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		// URL values are handled as strings, so the monitor and size rules of copyString apply.
		copyString(pCtx, srcDSName, tgtDSName);
	}

	private static void copyLong(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		copyIfNotSame(pCtx, srcDSName, tgtDSName);
	}

	private static void copyDouble(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		copyIfNotSame(pCtx, srcDSName, tgtDSName);
	}

	private static void copyDecimal(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) throws ParseException {
		Map dsValues = pCtx.getSlotValue(new String[] { srcDSName, tgtDSName });
		Object srcDSValue = dsValues.get(srcDSName);
		Object tgtDSValue = dsValues.get(tgtDSName);
		// isEqual also treats two nulls as equal, so that case returns here.
		if (isEqual(srcDSValue, tgtDSValue)) {
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_8114", new Object[] {
						pCtx.getProcessTemplateID(),
						pCtx.getProcessInstanceID(),
						pCtx.getDataslot(srcDSName).getType(), srcDSName,
						tgtDSName });
			return;
		}
		WFDataslot tgtDS = pCtx.getDataslot(tgtDSName);
		int targetDSScale = tgtDS.getScale();
		int tgtDSPrecison = tgtDS.getPrecision();
		Decimal srcDS = (Decimal) srcDSValue;
		// A null source skips validation against the target's precision and scale and is stored as
		// null, clearing the target.
		if (srcDS != null)
			srcDS.validate(tgtDSPrecison, targetDSScale);
		pCtx.updateSlotValue(tgtDSName, srcDSValue);
	}

	private static void copyBoolean(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		copyIfNotSame(pCtx, srcDSName, tgtDSName);
	}

	private static void copyDate(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		copyIfNotSame(pCtx, srcDSName, tgtDSName);
	}

	private static void copyList(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		Map dsValues = pCtx.getSlotValue(new String[] { srcDSName, tgtDSName });
		Object srcDSValue = dsValues.get(srcDSName);
		Object tgtDSValue = dsValues.get(tgtDSName);
		// A null source returns without touching the target, unlike the scalar copies, which would
		// clear it.
		if (srcDSValue == null || isNull(srcDSValue, tgtDSValue)) {
			if(BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debugKey("BizLogic_ERR_8113", new Object[] {
					pCtx.getProcessTemplateID(), pCtx.getProcessInstanceID(),
					pCtx.getDataslot(srcDSName).getType(), srcDSName,
					tgtDSName });
			return;
		}
		List srcDS = (List) srcDSValue;
		List tgtDS = (List) tgtDSValue;
		// An empty source leaves the target unchanged.
		if (srcDS.isEmpty() || (srcDS.isEmpty() && tgtDS.isEmpty())) {
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_8114", new Object[] {
						pCtx.getProcessTemplateID(),
						pCtx.getProcessInstanceID(),
						pCtx.getDataslot(srcDSName).getType(), srcDSName,
						tgtDSName });
			return;
		}

		List newVal = null;
		// When the target already has elements, the source elements are appended to the target
		// list in place, keeping duplicates, so a copy acts as a merge. For example, [a] copied
		// onto [a,b] gives [a,b,a]. A null or empty target receives the source list object itself.
		if (tgtDS != null && !tgtDS.isEmpty()) {
			tgtDS.addAll(srcDS);
			newVal = tgtDS;
		} else {
			newVal = srcDS;
		}
		pCtx.updateSlotValue(tgtDSName, newVal);
	}

	private static void copyMap(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		Map dsValues = pCtx.getSlotValue(new String[] { srcDSName, tgtDSName });
		Object srcDSValue = dsValues.get(srcDSName);
		Object tgtDSValue = dsValues.get(tgtDSName);
		if (srcDSValue == null || isNull(srcDSValue, tgtDSValue)) {
			if(BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debugKey("BizLogic_ERR_8113", new Object[] {
					pCtx.getProcessTemplateID(), pCtx.getProcessInstanceID(),
					pCtx.getDataslot(srcDSName).getType(), srcDSName,
					tgtDSName });
			return;
		}
		Map srcDS = (Map) srcDSValue;
		Map tgtDS = (Map) tgtDSValue;
		if (srcDS.isEmpty() || (srcDS.isEmpty() && tgtDS.isEmpty())) {
			if(BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_8114", new Object[] {
						pCtx.getProcessTemplateID(),
						pCtx.getProcessInstanceID(),
						pCtx.getDataslot(srcDSName).getType(), srcDSName,
						tgtDSName });
			return;
		}
		Map newVal = null;
		if (tgtDS != null && !tgtDS.isEmpty()) {
			// Source entries overwrite target entries that share a key. For example, target
			// {a=1,b=2} with source {b=3} becomes {a=1,b=3}.
			tgtDS.putAll(srcDS);
			newVal = tgtDS;
		} else {
			newVal = srcDS;
		}
		pCtx.updateSlotValue(tgtDSName, newVal);
	}

	private static void copyDocument(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		Map dsValues = pCtx.getSlotValue(new String[] { srcDSName, tgtDSName });
		Object srcDSValue = dsValues.get(srcDSName);
		Object tgtDSValue = dsValues.get(tgtDSName);
		DocumentDS srcDocDS = (DocumentDS) srcDSValue;
		DocumentDS tgtDocDS = (DocumentDS) tgtDSValue;

		// A null document source is logged as a warning whatever the DEBUG_ENGINE setting is.
		if (srcDocDS.isNull()) {
			BLControl.logger.warnKey("BizLogic_ERR_8113", new Object[] {
					pCtx.getProcessTemplateID(), pCtx.getProcessInstanceID(),
					pCtx.getDataslot(srcDSName).getType(), srcDSName,
					tgtDSName });
			return;
		}
		if (srcDocDS.isEmpty()) {
			if(BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debugKey("BizLogic_ERR_8114", new Object[] {
					pCtx.getProcessTemplateID(), pCtx.getProcessInstanceID(),
					pCtx.getDataslot(srcDSName).getType(), srcDSName,
					tgtDSName });
			return;
		}
		// copyDocumentDS is called with the target as its argument, and the target object is what
		// gets stored at the end.
		if (tgtDocDS.isEmpty())
			srcDocDS.copyDocumentDS(tgtDocDS);
		else {
			List<String> srcDocNames = srcDocDS.getDocumentNames();
			List<String> tgtDocNames = tgtDocDS.getDocumentNames();
			// Target documents whose names also appear in the source are removed first, so the
			// source's document with the same name takes their place.
			for (String srcDocName : srcDocNames)
				if (tgtDocNames.contains(srcDocName))
					tgtDocDS.removeByName(srcDocName);
			srcDocDS.copyDocumentDS(tgtDocDS);
		}
		pCtx.updateSlotValue(tgtDSName, tgtDocDS);

	}

	private static void copyXML(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) throws Throwable {
		Map dsValues = pCtx.getSlotValue(new String[] { srcDSName, tgtDSName });
		Object srcDSValue = dsValues.get(srcDSName);
		Object tgtDSValue = dsValues.get(tgtDSName);

		XML srcDS = (XML) srcDSValue;
		XML tgtDS = (XML) tgtDSValue;
		// Content is read through the session. Null content is handled like a null XML value: a
		// warning is logged and the target is left alone.
		if (srcDS.isNull() || srcDS.getContent(pCtx.getSession()) == null) {
			BLControl.logger.warnKey("BizLogic_ERR_8113", new Object[] {
					pCtx.getProcessTemplateID(), pCtx.getProcessInstanceID(),
					pCtx.getDataslot(srcDSName).getType(), srcDSName,
					tgtDSName });
			return;
		}

		XML newTgtXml = null;
		// srcDS is known not to be null here, so the branch depends only on the target. A null
		// target gets a new XML built from the source content. Otherwise the existing target
		// object has its content and name overwritten.
		if (!srcDS.isNull() && tgtDS.isNull()) {
			newTgtXml = new XML(srcDS.getContent(pCtx.getSession()));
			newTgtXml.setName(srcDS.getName());
		} else {
			newTgtXml = tgtDS;
			newTgtXml.setContent(srcDS.getContent(pCtx.getSession()));
			newTgtXml.setName(srcDS.getName());
		}
		pCtx.updateSlotValue(tgtDSName, newTgtXml);
	}

	private static void copyObject(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		Map dsValues = pCtx.getSlotValue(new String[] { srcDSName, tgtDSName });
		Object srcDSValue = dsValues.get(srcDSName);
		Object tgtDSValue = dsValues.get(tgtDSName);

		// Only the case where both values are null is skipped. A null source with a set target
		// goes on to the class check and then clears the target.
		if (isNull(srcDSValue, tgtDSValue)) {
			if (BLControl.util.DEBUG_ENGINE)
				BLControl.logger.debugKey("BizLogic_ERR_8114", new Object[] {
						pCtx.getProcessTemplateID(),
						pCtx.getProcessInstanceID(),
						pCtx.getDataslot(srcDSName).getType(), srcDSName,
						tgtDSName });
			return;
		}

		WFDataslot srcDS = pCtx.getDataslot(srcDSName);
		WFDataslot tgtDS = pCtx.getDataslot(tgtDSName);
		// Compares the Java class names declared on the two slots, not the runtime classes of the
		// values.
		if (!srcDS.getJavaClassName().equals(tgtDS.getJavaClassName())) {
			throw new BizLogicException("BizLogic_ERR_8119",
					"DataslotOperation.copyObject()", new Object[] {
							pCtx.getProcessTemplateID(),
							pCtx.getProcessInstanceID(), srcDSName,
							srcDS.getJavaClassName(), tgtDSName,
							tgtDS.getJavaClassName() });
		}

		pCtx.updateSlotValue(tgtDSName, srcDSValue);
	}

	/**
	 * Shared by the long, double, boolean and date copies. Values are compared with equals, and a
	 * null source overwrites a set target with null.
	 */
	private static void copyIfNotSame(WFProcessContext pCtx, String srcDSName,
			String tgtDSName) {
		Map dsValues = pCtx.getSlotValue(new String[] { srcDSName, tgtDSName });
		Object srcDSValue = dsValues.get(srcDSName);
		Object tgtDSValue = dsValues.get(tgtDSName);
		if (isEqual(srcDSValue, tgtDSValue)) {
			if(BLControl.util.DEBUG_ENGINE)
			BLControl.logger.debugKey("BizLogic_ERR_8114", new Object[] {
					pCtx.getProcessTemplateID(), pCtx.getProcessInstanceID(),
					pCtx.getDataslot(srcDSName).getType(), srcDSName,
					tgtDSName });
			return;
		}
		pCtx.updateSlotValue(tgtDSName, srcDSValue);
	}

	/**
	 * For example, (null,null) and (5L,5L) give true, while (null,5L) and (5L,null) give false.
	 */
	private static boolean isEqual(Object srcDSValue, Object tgtDSValue) {
		return isNull(srcDSValue, tgtDSValue)
				|| (srcDSValue != null && srcDSValue.equals(tgtDSValue));
	}

	private static boolean isNull(Object srcDSValue, Object tgtDSValue) {
		return srcDSValue == null && tgtDSValue == null;
	}

	private static boolean containsNull(Object srcDSValue, Object tgtDSValue) {
		return srcDSValue == null || tgtDSValue == null;
	}

	/**
	 * Slot type names are compared ignoring case, so "String" and "string" count as the same type.
	 */
	private static boolean isSameType(WFDataslot srcDS, WFDataslot tgtDS) {
		return srcDS.getType().equalsIgnoreCase(tgtDS.getType());
	}
}
