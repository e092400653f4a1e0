package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.SBMControl;
import com.pelvinor.sbm.util.SBMDatabase;
import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.ParseException;
import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;
import org.xml.sax.helpers.DefaultHandler;

public class WFimportProcess extends DefaultHandler {

   //BLConstants
   transient BLConstants consts = BLControl.consts;

   transient BLUtil util = BLControl.util;

   //Tags
   String cp = null;
   String cl = null;
   String clType = null;
   StringBuffer clSource = null;
   StringBuffer clTarget = null;
   StringBuffer clCondition = null;
   int clConditionType = -1;
   int clIndex = 0;

   WFProcess pr = null;
   int recordsize = 0;
   String cd = null;
   String monitorId = null;
   StringBuffer cdType = null;
   StringBuffer cdValue = null;
   StringBuffer cdSize = null;
   String cdPrecision = null;
   String cdScale = null;
   String cdGlobal = null;
   StringBuffer cdChoices = null;
   StringBuffer cdAppendWith = null;
   StringBuffer cdMultiLine = null;
   StringBuffer cdIsPublic = null;
   String cdRequired = null;
   StringBuffer cdBizManageAccess = null;
   String cdLabel = null;
   StringBuffer cdBizSiteAccess = null;
   boolean hasMonitorIdDataSlot;
   ExtBOConfig persistConfig;

   private void createLink() {
      WFWorkstep sourceWS, targetWS;
      WFLink lnk;
      if (pr == null) return;

      try {
         if (BLControl.util.DEBUG_ENGINE) {
            BLControl.logger.debugKey("BizLogic_ERR_013", new Object[] { cl, clSource, clTarget, clCondition });
         }
         sourceWS = pr.getWorkstep(getString(clSource));
         targetWS = pr.getWorkstep(getString(clTarget));
         lnk = new WFLink(cl, sourceWS, targetWS);
         // Compensation links are logged and dropped; they are never added to the process.
         if ("compensation".equals(clType)) {
            BLControl.logger.infoKey("BizLogic_ERR_3171", "WFimportProcess.createLink", new Object[] { pr.getName(), sourceWS.getName(), targetWS.getName() });
            return;
         }
         else if (clType != null && "timeout".equals(clType)) {
            // timeout link type
            int clTypeVal = 1;
            lnk.setType(clTypeVal);

            //Timer flow
            sourceWS.setTimeoutFlow(targetWS.getName());
            if (BLControl.util.DEBUG_TIMERACTION) {
               BLControl.logger.debugKey("BizLogic_ERR_3523", "WFimportProcess.createLink", new Object[] { pr.getName(), sourceWS.getName(), targetWS.getName() });
            }

         }

         if (clIndex >= 0) {
            lnk.setIndex(clIndex);
         }

         pr.addLink(lnk);
         if (clConditionType != -1) {
            lnk.setQueryType(clConditionType);
         }
         if (clCondition != null) {
            lnk.setQuery(getString(clCondition));
         }
      }
      catch (Exception e) {
         // Any failure, including an unknown workstep name, is reported with the process and link
         // names.
         throw new BizLogicException(
               "BizLogic_ERR_574",
               "WFimportProcess.createLink",
               new String[] { cp, cl },
               e);
      }
   }

   public void addRecordSize(String dsName, String dsType, int dsSize) {
      int size = dsSize;

      // Text types take twice the bytes on a multi-byte database. For example, a STRING of 100
      // adds 200 to recordsize.
      if (dsType.equals("STRING") || dsType.equals("URL") || dsType.equals("DOCUMENT"))
         if (util.DB_MULTI_BYTE) size *= 2;

      recordsize += size;

      if (BLControl.util.DEBUG_ENGINE) {
         BLControl.logger.debugKey("BizLogic_ERR_203", new Object[] { dsName, String.valueOf(dsSize), String.valueOf(size), String
               .valueOf(recordsize)});
      }
   }

   /**
    * Returns 0 when size is null or not an integer; the bad value is logged, not thrown. Callers
    * treat 0 as "not given".
    */
   final public int getUserDefinedSize(String dsName, String size) {
      int val = 0;
      try {
         if (size != null)
            val = Integer.parseInt(size);
      }
      catch (NumberFormatException nfe) {
         BLControl.logger.errorKey("BizLogic_ERR_5009", new Object[] { dsName, size });
      }
      return val;
   }

   /**
    * Create the data slot associated with the process and add it to the
    * collection of data slots
    */
   private void createDataslot() {
      WFDataslot ds = null;

      if (pr == null) return;

      // cd must be non-null and no longer than MAX_DSNAME_SIZE.
      if (cd.length() > BLControl.util.MAX_DSNAME_SIZE)
         throw new BizLogicException(
               "BizLogic_ERR_669",
               "WFimportProcess::createDataslot()",
               new Object[] { cd, cp, String.valueOf(BLControl.util.MAX_DSNAME_SIZE) });

      boolean global = false;
      if (cdGlobal != null && "true".equals(cdGlobal)) {
         global = true;
      }

      // A global dataslot may not default to an @-prefixed value other than @STARTTIME. This check
      // runs before "null" and empty values are cleared below, so it sees the raw text.
      if (global && cdValue != null && !"@STARTTIME".equals(cdValue.toString()) && cdValue.toString().startsWith("@")) {
         throw new BizLogicException("BizLogic_ERR_668", "WFimportProcess::createDataslot()", new Object[] { cd, cp, cdValue });
      }

      boolean isMonitorId = false;
      // The monitor ID matches the dataslot name case-insensitively. The slot is validated and
      // registered at index position 0 before it is built.
      if (monitorId != null && monitorId.equalsIgnoreCase(cd)) {
         this.validateMonitoringDS();
         pr.setMonitorDSName(cd);
         TreeMap<Integer, String> monitorIdDSIndex = new TreeMap<Integer, String>();
         monitorIdDSIndex.put(Integer.valueOf(0), cd);
         createDataSlotIndexData(monitorIdDSIndex);
         hasMonitorIdDataSlot = true;
         isMonitorId = true;
      }

      // The literal "null" and an empty value both mean no default value.
      if (cdValue != null && "null".equals(cdValue.toString())) {
         cdValue = null;
      }
      if (cdValue != null && cdValue.length() == 0) {
         cdValue = null;
      }

      if (BLControl.util.DEBUG_ENGINE) {
         BLControl.logger.debugKey("BizLogic_ERR_014", new Object[] { cd, cdType, cdValue, cdChoices });
      }
      try {
         // The type name is upper-cased, so matching is case-insensitive. BizLogicException is
         // unchecked, so the unknown-type ERR_576 thrown below is caught here and rewrapped as
         // ERR_577, like any parse failure in the create methods.
         String type = cdType.toString().toUpperCase();
         if (type.equals("LONG")) {
            ds = createLongDS();
         }
         else if (type.equals("DOUBLE")) {
            ds = createDoubleDS();
         }
         else if (type.equals("STRING")) {
            ds = createStringDS();
         }
         else if (type.equals("BOOLEAN")) {
            ds = createBooleanDS();
         }
         else if (type.equals("URL")) {
            ds = createURLDS();
         }
         else if (type.equals("DOCUMENT")) {
            ds = createDocumentDS();
         }
         else if (type.equals("OBJECT")) {
            ds = createObjectDS();
            // Dataslots already added that map to primary-key attributes of persistConfig may no
            // longer be reset to null. Only slots created before this OBJECT slot are seen.
            if (persistConfig != null) {
               Map<String, String> pkDSMap = persistConfig.getPkAttributeDSMap();
               Collection<String> pkDSList = pkDSMap.values();
               String[] dsNames = pr.getAllDataSlotName();
               for (String dsName : dsNames) {
                  if (pkDSList.contains(dsName)) {
                     WFDataslot dataslot = pr.getDataslot(dsName);
                     dataslot.setCanResetToNull(false);
                  }

               }
            }
         }
         // Add support for XML Type
         else if (type.equals("XML")) {
            ds = createXMLDS();
         }

         else if (type.equals("DECIMAL")) {
            ds = createDecimalDS();
         }
         else if (type.equals("DATETIME")) {
            ds = createDateTimeDS();
         }
         else if (type.equals("CURRENCY")) { //Currency data type
            ds = createCurrencyDS();
         }
         else if (type.equals("SET")) {
            ds = createSetDS();
         }
         else if (type.equals("LIST")) {
            ds = createListDS();
         }
         else if (type.equals("MAP")) {
            ds = createMapDS();
         }
         else
            throw new BizLogicException("BizLogic_ERR_576", "WFimportProcess.createDataslot", new String[] { cp, cd });
      }
      catch (Exception e) {
         throw new BizLogicException("BizLogic_ERR_577", "WFimportProcess.createDataslot", new String[] { cp, cd }, e);
      }

      if (cdMultiLine != null && "TRUE".equalsIgnoreCase(cdMultiLine.toString())) {
         ds.setMultiLine(true);
      }
      if (cdAppendWith != null) {
         // For a multi-line document, the append-with text is read as the editable-by-author flag
         // instead.
         if (ds.isDocument() && ds.isMultiLine()) {
            ds.setEditableByAuthor(Boolean.parseBoolean(cdAppendWith.toString().trim()));
         }
         else {
            ds.setAppendWith(cdAppendWith.toString().trim());
         }
      }
      if (cdIsPublic != null && "FALSE".equalsIgnoreCase(cdIsPublic.toString())) {
         ds.setIsPublic(false);
      }
      // Both access flags default to true unless the value is explicitly "FALSE".
      if (cdBizManageAccess != null && "FALSE".equalsIgnoreCase(cdBizManageAccess.toString())) {
         ds.setBizManageAccess(false);
      }
      else {
         ds.setBizManageAccess(true);
      }
      if (cdBizSiteAccess != null && "FALSE".equalsIgnoreCase(cdBizSiteAccess.toString())) {
         ds.setBizSiteAccess(false);
      }
      else {
         ds.setBizSiteAccess(true);
      }
      if (cdRequired != null && "TRUE".equalsIgnoreCase(cdRequired)) {
         ds.setRequired(true);
      }
      // An empty or missing label falls back to the dataslot name.
      if (cdLabel != null && !"".equals(cdLabel)) {
         ds.setLabel(cdLabel);
      }
      else {
         ds.setLabel(ds.getName());
      }
      if (global) {
         ds.setGlobal(true);
      }
      // flag monitorId dataslot.
      if (isMonitorId) {
         ds.setMonitorDS(true);
      }
      pr.addDataslot(ds);
   }

   private WFDataslot createLongDS() {
      // With no default value a LONG slot starts at -1. A non-numeric value throws
      // NumberFormatException.
      long defaultLong = -1;
      WFDataslot ds = null;

      if (cdValue != null && cdValue.length() != 0) {
         ds = new WFDataslot(cd, "LONG", Long.parseLong(getString(cdValue)), getString(cdChoices), null);
      }
      else {
         ds = new WFDataslot(cd, "LONG", defaultLong, getString(cdChoices), null);
      }

      int dssize = util.DB_LONG_SIZE;
      ds.setSize(dssize);
      addRecordSize(cd, "LONG", dssize);

      return ds;
   }

   private WFDataslot createBooleanDS() {
      boolean bval = false;

      if (cdValue != null) {
         // Any value other than "TRUE", ignoring case, yields false.
         if ("TRUE".equalsIgnoreCase(getString(cdValue)))
            bval = true;
      }

      WFDataslot ds = new WFDataslot(cd, "BOOLEAN", bval, getString(cdChoices), null);

      addRecordSize(cd, "BOOLEAN", util.DB_BOOLEAN_SIZE);

      return ds;
   }

   private WFDataslot createDoubleDS() {
      double defaultDouble = -1.0;
      WFDataslot ds = null;
      if (cdValue != null && cdValue.length() != 0) {
         ds = new WFDataslot(cd, "DOUBLE", Double.valueOf(getString(cdValue)), getString(cdChoices), null);
      }
      else {
         ds = new WFDataslot(cd, "DOUBLE", defaultDouble, getString(cdChoices), null);
      }

      int dssize = util.DB_DOUBLE_SIZE;
      addRecordSize(cd, "DOUBLE", dssize);

      return ds;
   }

   private WFDataslot createStringDS() {
      WFDataslot ds = new WFDataslot(cd, "STRING", getString(cdValue), getString(cdChoices), null);

      int dssize = util.DB_STRING_SIZE;
      // A user size can only narrow the column. With DB_STRING_SIZE 4000, "100" gives 100, while
      // "5000", "0" or "abc" keep 4000.
      int userSize = getUserDefinedSize(ds.getName(), getString(cdSize));
      if (userSize > 0 && userSize < dssize) {
         dssize = userSize;
      }

      ds.setSize(dssize);
      if (cdValue != null) {
         // The default value is checked against the size chosen above.
         ds.checkSize(getString(cdValue));
      }
      addRecordSize(cd, "STRING", dssize);

      return ds;
   }

   private WFDataslot createDateTimeDS() {
      DateTime dt = null;
      WFDataslot ds = null;
      String defvalue = getString(cdValue);

      try {
         if (cdValue != null) {

            // @STARTTIME resolves to the process start time only for global slots. For a
            // non-global slot dt stays null and "@STARTTIME" is kept as the default text.
            if ("@STARTTIME".equalsIgnoreCase(cdValue.toString())) {
               if (cdGlobal != null && "true".equalsIgnoreCase(cdGlobal)) {
                  defvalue = String.valueOf(pr.getStartTime());
                  dt = new DateTime(new Timestamp(pr.getStartTime()));
               }
            }
            else {
               dt = new DateTime(cdValue.toString());
            }
         }
         else
            dt = new DateTime((Timestamp) null);

      }
      catch (ParseException pe) {
         // Fallback chain after the default format fails: dateStyle, then a millisecond timestamp,
         // then dateStyle with timeStyle. Each step runs only if the previous one failed.
         try {
            dt = new DateTime(getString(cdValue), SBMControl.util.dateStyle);
         }
         catch (ParseException pe1) {
            try {
               Timestamp ts = new Timestamp(Long.valueOf(getString(cdValue)).longValue()); //Throws NumberFormatException
               dt = new DateTime(ts);
            }
            catch (Throwable th) {
               try {
                  // With timeStyle -1 the last parse attempt is skipped and ERR_1643 is raised
                  // directly.
                  if (SBMControl.util.timeStyle == -1)
                     throw new BizLogicException(
                           "BizLogic_ERR_1643",
                           "WFimportProcess.createDateTimeDS",
                           new Object[] { cp, cd, cdValue });

                  dt = new DateTime(getString(cdValue), SBMControl.util.dateStyle, SBMControl.util.timeStyle);

               }
               catch (ParseException pe2) {
                  throw new BizLogicException(
                        "BizLogic_ERR_1643",
                        "WFimportProcess.createDateTimeDS",
                        new Object[] { cp, cd, cdValue });
               }

            }

         }
      }

      ds = new WFDataslot(cd, "DATETIME", dt, getString(cdChoices), null);
      ds.setDefaultValue(defvalue);
      addRecordSize(cd, "DATETIME", util.DB_DATETIME_SIZE);

      return ds;
   }

   private WFDataslot createDecimalDS() {
      BigDecimal bd = null;
      WFDataslot ds = null;
      int userScale = -1;

      // cdPrecision must be non-null here, since StringBuffer(String) rejects null.
      cdSize = new StringBuffer(cdPrecision);

      try {
         if (cdValue != null)
            bd = new BigDecimal(getString(cdValue));
      }
      catch (Exception e) {
         throw new BizLogicException(
               "BizLogic_ERR_1641",
               "WFimportProcess.createDecimalDS",
               new Object[] { cp, cdValue, cd },
               e);
      }

      int dsbytes = util.DB_DECIMAL_SIZE;
      int dsprecision = SBMControl.dbmap.getSQLSize("DECIMAL");
      int userPrecision = getUserDefinedSize(cd, cdPrecision);
      // Precision is required and must be between 1 and the database maximum. A missing or
      // unparseable precision yields 0 from getUserDefinedSize and fails here with ERR_1645.
      if (userPrecision > 0 && userPrecision <= dsprecision) {
         dsprecision = userPrecision;
      }
      else
         throw new BizLogicException(
               "BizLogic_ERR_1645",
               "WFimportProcess.createDecimalDS",
               new Object[] { cp, cd, userPrecision, dsprecision });

      int dsscale = SBMControl.dbmap.getSQLScale("DECIMAL");
      if (cdScale != null)
         userScale = Integer.valueOf(cdScale).intValue();
      // A scale above the database maximum is an error, except on OpenEdge. There the default
      // value is truncated toward zero and the database scale is kept. For example, with dsscale
      // 4, 1.23456 becomes 1.2345.
      if (userScale != -1) {
         if (userScale <= dsscale)
            dsscale = userScale;
         else {
            // OPENEDGE
            if (!SBMDatabase.self().isOpenEdge()) {
               throw new BizLogicException(
                     "BizLogic_ERR_1646",
                     "WFimportProcess.createDecimalDS",
                     new Object[] { cp, cd, userScale, dsscale });
            }
            else {
               // truncate the value to the supported scale
               if (bd != null && bd.scale() > dsscale) {
                  bd = bd.setScale(dsscale, BigDecimal.ROUND_DOWN);
                  BLControl.logger.warnKey(
                        "BizLogic_ERR_4695",
                        "WFimportProcess.createDecimalDS",
                        new Object[] { userScale, cd, getString(cdValue), pr.getName(), dsscale, bd });
               }
            }
         }
      }

      if (BLControl.util.DEBUG_ENGINE)
         BLControl.logger.debugKey("BizLogic_ERR_1129", new Object[] { cp, cd, dsprecision, dsscale });

      Decimal d = null;
      try {
         d = new Decimal(bd, dsprecision, dsscale);
         // Only an actual default value is checked against precision and scale.
         if (bd != null)
            d.validate(dsprecision, dsscale);
      }
      catch (Exception e) {
         throw new BizLogicException(
               "BizLogic_ERR_1642",
               "WFimportProcess.createDecimalDS",
               new Object[] { cp, cdValue, cd, dsprecision, dsscale },
               e);
      }

      ds = new WFDataslot(cd, "DECIMAL", d, getString(cdChoices), null);
      ds.setPrecision(dsprecision);
      ds.setScale(dsscale);
      // Size holds the precision, while the record-size total is charged DB_DECIMAL_SIZE bytes.
      ds.setSize(dsprecision);
      addRecordSize(cd, "DECIMAL", dsbytes);

      return ds;
   }

   /**
    * Method to handle the XML datatype-It creates a new collection for this
    * datslot and populate the reference docID to the DS
    */
   private WFDataslot createXMLDS() {
      XML value = null;
      long collectionID = -1;
      long docID = -1;

      try {
         // A default that is neither a URL nor an existing file is parsed as a document ID, and
         // its collection is validated. Otherwise a new collection is created.
         if (cdValue != null && !isXMLDefaultValue(cdValue.toString())) { //default value is a docID
            try {
               docID = Long.parseLong(cdValue.toString());
               collectionID = XMLDocRepository.validateCollection(docID, cd, cp);
            }
            catch (Throwable th) {
               throw new BizLogicException("BizLogic_ERR_4510", "WFimportProcess.createXMLDS()", new Object[] { cdValue
                     .toString(), cd, pr });
            }
         }
         else {
            collectionID = XMLDocRepository.createCollection(cd, cp);
         }
         // docID stays -1 when no document ID was given.
         value = new XML(docID);
      }
      catch (BizLogicException blex) {
         // Rethrown as-is so ERR_4510 is not rewrapped as ERR_1593.
         throw blex;
      }
      catch (Exception ex) {
         throw new BizLogicException("BizLogic_ERR_1593", "import process:" + cp, new Object[] { cdValue, cd }, ex);
      }

      WFDataslot ds = new WFDataslot(cd, "XML", value, null, null);
      ds.setXMLCollectionID(collectionID);
      //if no docID was given, store the passed value as the default value of the dataslot
      if (docID == -1)
         ds.setDefaultValue(getString(cdValue));
      return ds;
   }

   private boolean isXMLDefaultValue(String defvalue) {
      boolean bval = false;
      if (defvalue != null) {
         if (defvalue.startsWith("http://")) {
            bval = true;
         }
         else if (defvalue.startsWith("file://")) {
            bval = true;
         }
         else {
            // The value is appended to the document location as-is, with no separator inserted.
            File file = new File(pr.getDocLocation() + defvalue);
            if (file.exists()) {
               bval = true;
            }
         }
      }
      return bval;
   }

   private WFDataslot createCurrencyDS() {
      // Currency data slots are not supported.
      return null;
   }

}
