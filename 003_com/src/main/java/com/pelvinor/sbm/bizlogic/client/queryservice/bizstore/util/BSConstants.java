/*
 * Holds the building blocks the query service uses to assemble SQL: table names, filter type
 * codes, table aliases, aggregate labels, qualified column names and join-condition fragments.
 * Table and column names are read from the DBConstants and BLConstants singletons during static
 * initialization, so if either singleton fails, loading this class fails too. Aliases such as BSPI
 * are combined with those column names to form qualified columns and equality conditions. These
 * conditions tie process, workstep and workitem rows to instance or global data slot rows.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.util;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.DBConstants;

/**
 * Provides constant values used throughout the Query Service.
 */

public class BSConstants {
  // QuerySerive related constants

  public static final String PROCESSINSTANCE = DBConstants.single().tab.PROCESSINSTANCETABLE;
  /**
   * Each table name is resolved once, when the class loads. The alias constants below are written
   * after it in a join, as in "PROCESSTEMPLATE BSPT".
   */
  public static final String PROCESSTEMPLATE = DBConstants.single().tab.PROCESSTEMPLATETABLE;
  public static final String SUBPROCESSINFO = DBConstants.single().tab.SUBPROCESSINFOTABLE;
  public static final String WORKSTEP = DBConstants.single().tab.WORKSTEPTABLE;
  public static final String WORKITEM = DBConstants.single().tab.WORKITEMTABLE;
  public static final String PROCESSDATAINFO = DBConstants.single().tab.PROCESSDATAINFOTABLE;
  public static final String PROCESSWORKSTEPINFO = DBConstants.single().tab.PROCESSWORKSTEPINFOTABLE;
  public static final String PROCESSNOTES =  DBConstants.single().tab.PROCESS_NOTESTABLE;

  /**
   * Bounds of the filter code range; the six codes below use 30 to 35, so 36 to 59 are unassigned
   * in this class.
   */
  public static final int MIN_BS_FILTER = 30;
  public static final int MAX_BS_FILTER = 59;

  /**
   * Each filter code is a distinct int, and the first one equals MIN_BS_FILTER.
   */
  public static final int BSPROCESSINSTANCEFILTER = 30;
  public static final int BSPROCESSTEMPLATEFILTER = 31;
  public static final int BSWORKITEMFILTER = 32;
  public static final int BSWORKSTEPINSTANCEFILTER = 33;
  public static final int BSDATASLOTFILTER = 34;
  public static final int BSPROCESSNOTESFILTER = 35;

  public static final String BSPT = "BSPT"; //ProcessTemplate to join looks like this : PROCESSTEMPLATE BSPT
  public static final String BSPI = "BSPI"; //ProcessInstance      ,,        : PROCESSINSTANCE BSPI
  public static final String BSSPI = "BSSPI";  // SbProcessInfo to join looks    : SUBPROCESSINFO BSSPI
  public static final String BSWSI = "BSWSI"; //WorkstepInstance
  public static final String BSWI = "BSWI"; //Workitem
  public static final String BSPDI = "BSPDI"; //Process data info
  public static final String BSPWI = "BSPWI"; //Process workstep info
  /**
   * BSIDS and BSGDS are the aliases that the *_CONDITION fragments at the end of this class
   * compare against.
   */
  public static final String BSIDS = "BSIDS"; //Instance Data Slot
  public static final String BSGDS = "BSGDS"; //Global Data Slot
  public static final String BSPN = "BSPN"; // process note

  /**
   * Each label's value is the same text as its constant name.
   */
  public static final String SUMCREATED = "SUMCREATED";
  public static final String SUMACTIVATED = "SUMACTIVATED";
  public static final String SUMCOMPLETED = "SUMCOMPLETED";
  public static final String SUMREMOVED = "SUMREMOVED";

  public static final String COMPLETED = "COMPLETED";
  public static final String AVGCOMPLETIONTIME = "AVGCOMPLETIONTIME";
  public static final String MAXCOMPLETIONTIME = "MAXCOMPLETIONTIME";
  public static final String MINCOMPLETIONTIME = "MINCOMPLETIONTIME";
  public static final String SUMCOMPLETIONTIME = "SUMCOMPLETIONTIME";
  public static final String AVGWAITTIME = "AVGWAITTIME";
  public static final String MAXWAITTIME = "MAXWAITTIME";
  public static final String MINWAITTIME = "MINWAITTIME";
  public static final String SUMWAITTIME = "SUMWAITTIME";
  public static final String AVGWORKTIME = "AVGWORKTIME";
  public static final String MAXWORKTIME = "MAXWORKTIME";
  public static final String MINWORKTIME = "MINWORKTIME";
  public static final String SUMWORKTIME = "SUMWORKTIME";
  public static final String AVGUSAGE = "AVGUSAGE";
  public static final String MINUSAGE = "MINUSAGE";
  public static final String MAXUSAGE = "MAXUSAGE";
  public static final String SUMUSAGE = "SUMUSAGE";
  public static final String SUMCOST = "SUMCOST";
  /**
   * Taken from the BLConstants singleton at class load rather than written here as a literal.
   */
  public static final String DOCUMENT_SLOT = BLConstants.single().DOCUMENT_SLOT;
  /**
   * Qualifies the column with the BSPI alias, giving "BSPI.<status column>", so it only resolves
   * in a query that declares that alias.
   */
  public static final String BSPISTATUSCOL = BSPI + "." + DBConstants.single().col.STATUS;
  public static final String BSPICREATORCOL = BSPI + "." + DBConstants.single().col.CREATOR;
  /**
   * Wrapping the column in lower() lets a comparison with a lower-cased value match creators
   * regardless of case.
   */
  public static final String BSPICREATORCOL_CIS = "lower(" + BSPI + "." + DBConstants.single().col.CREATOR + ")";

  /**
   * Plain string labels whose value equals their name.
   */
  public static final String GLOBAL = "GLOBAL";
  public static final String INSTANCE = "INSTANCE";
  public static final String PROCESS_STATUS = "PROCESS_STATUS";
  public static final String DS_META_DATA = "DS_META_DATA";
  public static final String PARENT_ID = "PARENT_ID";
  public static final String SUBPROCESS_TYPE = "SUBPROCESS_TYPE";
  public static final String RPID = "RPID";
  public static final String PARENT_WORKSTEP_NAME = "PARENT_WORKSTEP_NAME";

  /**
   * The leading space lets the fragment be appended straight after WHERE or AND; the result reads
   * " BSPI.<instance id column> = BSIDS.<instance id column>".
   */
  public static final String BSPI_IDS_CONDITION =
    " " + BSPI + "." + DBConstants.single().col.PROCESSINSTANCEIDCOL +
    " = " + BSIDS + "." + DBConstants.single().col.PROCESSINSTANCEIDCOL;

  /**
   * Compares the template id of the BSPT alias with BSGDS, so BSPT must appear in the query
   * alongside BSGDS.
   */
  public static final String BSPI_GDS_CONDITION =
    " " + BSPT + "." + DBConstants.single().col.PROCESSTEMPLATEIDCOL +
    " = " + BSGDS + "." + DBConstants.single().col.PROCESSTEMPLATEIDCOL;

  /**
   * Same instance-id pattern as above, but starting from the workstep alias BSWSI.
   */
  public static final String BSWSI_IDS_CONDITION =
    " " + BSWSI + "." + DBConstants.single().col.PROCESSINSTANCEIDCOL +
    " = " + BSIDS + "." + DBConstants.single().col.PROCESSINSTANCEIDCOL;

  /**
   * Links workstep rows to global slots through the template id column.
   */
  public static final String BSWSI_GDS_CONDITION =
    " " + BSWSI + "." + DBConstants.single().col.PROCESSTEMPLATEIDCOL +
    " = " + BSGDS + "." + DBConstants.single().col.PROCESSTEMPLATEIDCOL;

  /**
   * Instance-level join for workitem rows; the next constant is the template-level join for the
   * same alias.
   */
  public static final String BSWI_IDS_CONDITION =
    " " + BSWI + "." + DBConstants.single().col.PROCESSINSTANCEIDCOL +
    " = " + BSIDS + "." + DBConstants.single().col.PROCESSINSTANCEIDCOL;

  public static final String BSWI_GDS_CONDITION =
    " " + BSWI + "." + DBConstants.single().col.PROCESSTEMPLATEIDCOL +
    " = " + BSGDS + "." + DBConstants.single().col.PROCESSTEMPLATEIDCOL;
}
