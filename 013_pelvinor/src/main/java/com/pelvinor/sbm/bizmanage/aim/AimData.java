/*
 * Plain public fields with no methods. AdapterEnv.init creates the instance, and the other
 * adapters read and overwrite its fields in place through the var_Aim property.
 */
package com.pelvinor.sbm.bizmanage.aim;

import com.pelvinor.sbm.bizmanage.util.BizManagerReport;

import java.util.GregorianCalendar;
import java.util.Vector;

/** shared state of the BizManage AIM pages
 */
public class AimData {
	
  public String managerName;
  /**
   * Set from the BizLogic server ping in AdapterEnv.init; stays false when the ping fails.
   */
  public boolean pakAlive = false;
  /**
   * Set together with var_SubID: 0 lets the user select, 21 means no reports, 24 no performers,
   * and 25 exactly one performer.
   */
  public int subID;
  public boolean useEjb = true;
  public String BMID;
  public String BzSID;
  // xxx: lists:
  public Vector piList;
  public Vector wsList;
  public Vector taskList;

  /**
   * Parallel with appIDList: index i pairs an application name with its process template ID.
   */
  public String[] appList;
  public String[] appIDList;

  // application specific
  public String appName;
  public String appID;

  // xxx: dataslots
  public Vector dsNames, dsTypes, dsValues, dsPublic;

  public Vector reports;
	
  // xxx: workstep queue 
  public Vector wsNames, wsTypes;
  public String performer;
   
  // xxx: process instance search:
  public boolean piStartAll;
  public boolean piEndAll;
  public GregorianCalendar piStartFrom;
  public GregorianCalendar piStartTo;
  public GregorianCalendar piEndFrom;
  public GregorianCalendar piEndTo;
  public String piCreator;
  public String piManager;
	
  public String piName;
  public String[] piPriorities;

  // xxx: report:
  public BizManagerReport report;

  public Vector fNames, fParams, fOps, fValues;
  public int[] attrIndices, dsIndices, filterIndices;
  /**
   * Default used until AdapterEnv.init replaces it with the configured rows per page.
   */
  public int rowsPerPage = 2;
  public int currentRows = 0;
  public int totalPages = 0;
  public int currentPage = 0;

  // xxx: workstep search
  public boolean wsStartAll;
  public boolean wsEndAll;
  public GregorianCalendar wsStartFrom;
  public GregorianCalendar wsStartTo;
  public GregorianCalendar wsEndFrom;
  public GregorianCalendar wsEndTo;
  public String wsPerformer;
  public String wsPiName;
  public String[] wsPriorities;
  public int[] wsNameIndices;
  public int[] wsAttrIndices;
	
  // xxx: error-handling:
  public boolean hasError = false;	
  public String[] messages;
  
  public Vector errors;

  // xxx: manager performer:
  public String[] pfmList;
  public int[] taskCountList;
  public int[] pfmIndices;
}
