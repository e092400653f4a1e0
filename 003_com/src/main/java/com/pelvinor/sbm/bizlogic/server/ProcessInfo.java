/*
 * Dumps a workflow process definition to the debug log as a readable trace. printProcess is the
 * only public entry point. It writes a banner, then the process header fields, then each dataslot,
 * each workstep and each link, in that fixed order, and each section is framed by start and end
 * marker lines. Every line of output goes through writeLog, which passes it to BLControl.logger at
 * debug level. The helpers declare checked exceptions but catch none, so the first failure stops
 * the rest of the dump and is absorbed by printProcess.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BLControl;

import java.io.IOException;
import java.util.Vector;

public class ProcessInfo {
  
  /**
   * Writes the details of the given process to the debug log.
   * @param pr process to print
   */
  public static  void printProcess(WFProcess pr) {
    // The order of these calls sets the layout of the log, so sections always appear as header,
    // dataslots, worksteps, links.
    try {
      writeLog("============================================");
      writeLog("============PRINTING PROCESS INFO===========");
      writeLog("============================================");
      printProcessInfo(pr);
      printDataSlots(pr);
      printAllWS(pr);
      printAllLinks(pr);
      writeLog("======================================================");
      writeLog("============PRINTING PROCESS INFO COMPLETED===========");
      writeLog("======================================================");
    } catch(Throwable th) {
      // The caught throwable is not passed to the logger, so only this fixed message is recorded.
      BLControl.logger.error("Error occured while printing process details");
    }
  }
  
  private  static void printProcessInfo(WFProcess pr) throws Exception {
    // Angle brackets make empty and padded values visible. An empty manager prints as "MANAGER :
    // <>", and a null prints as "<null>" through string concatenation.
    writeLog("XMLFILE : <"+pr.getXMLFileName()+'>');
    writeLog("APPNAME : <"+pr.appName+'>');
    writeLog("VERSIONID : <"+pr.getVersion()+'>');
    writeLog("MANAGER : <"+pr.getManager()+'>');
    writeLog("GROUP : <"+pr.getGroup()+'>');
    writeLog("CATEGORY : <"+pr.getCategory()+'>');
    writeLog("SUBCATEGORY : <"+pr.getSubCategory()+'>');
    writeLog("INFO : <"+pr.getInfo()+'>');
    writeLog("PARENTID : <"+pr.getParentID()+'>');
    // The trailing newline leaves a blank line between the header and the dataslot section.
    writeLog("ESTIMATED DURATION : <"+pr.getEstimatedDuration()+">\n");   
  }

  private static void printAllLinks(WFProcess pr) throws Exception {
    WFLink link = null;
    writeLog("PRINTING LINKS ..........");
    
    // The list is read straight from the process field, and each element is cast to WFLink. An
    // element of another type throws ClassCastException, which ends the dump.
    for(int i=0;i<pr.hasConnections.size() ;i++) {
      link = (WFLink) pr.hasConnections.get(i);
      printLink(link);
    }
    
    writeLog("PRINTING LINKS COMPLETED ...........\n\n"); 
  }
  
  private static void printLink(WFLink link) throws Exception {
    writeLog("-----LINK-------");
    // The link's own toString supplies the whole description of its endpoints and settings.
    writeLog(link.toString());
    writeLog("IS TIMEOUT FLOW : "+link.isTimeoutFlow());
    writeLog("-----LINK-------");
  }
  
  private static void printAllWS(WFProcess pr) throws Exception {
    WFWorkstep ws = null;
    writeLog("PRINTING WORKSTEPS ..........");
    
    for(int i=0;i<pr.hasWorksteps.size() ;i++) {
      ws = (WFWorkstep) pr.hasWorksteps.get(i);
      printWS(ws);
    }
    
    writeLog("PRINTING WORKSTEPS COMPLETED ...........\n\n"); 
  }
  
  private static void printWS(WFWorkstep ws) throws Exception {
    
    
    writeLog("------WORKSTEP START-------");
    writeLog("WSNAME : <"+ws.getName()+'>');
    writeLog("DURATION : <"+ws.duration+'>');
    writeLog("PRIORITY : <"+ws.priority+'>');
    writeLog("ACTIVATEAFTER : <"+ws.activateAfter+'>');
    writeLog("ACTIVATEAT : <"+ws.activateAt+'>');
    writeLog("PRECONDITIONTYPE : <"+ws.preconditionType+'>');
    writeLog("HASPERFORMER : <"+ws.hasPerformer+'>');
    // The script lines, and also the precondition, are printed only when a script object exists. A
    // workstep without one shows no PRECONDITION line at all.
    if(ws.wsjscript != null) { 
      writeLog("PRECONDITION : <"+ws.precondition+'>');
      writeLog("PRESCRIPT : <"+ws.wsjscript.getPreFunction()+'>');
      writeLog("POSTSCRIPT : <"+ws.wsjscript.getPostFunction()+'>');
      writeLog("COMPENSATORYSCRIPT : <"+ws.wsjscript.getCompFunction()+'>');
      writeLog("PERFSCRIPT : <"+ws.wsjscript.getPerformerFunction()+'>');
      writeLog("OVERDUESCRIPT : <"+ws.wsjscript.dueCompileObj+'>');
    }

    writeLog("PRECONDITIONCODE : <"+ws.preconditionCode+'>');
    writeLog("TYPETAG :  <"+ws.typeTag+'>');
    writeLog("INSTRUCTION : <"+ws.instruction+'>');
    // Only the slot names are printed, as the key set, for example "<[amount, owner]>", and not
    // the mapped values.
    writeLog("INPUT DATASLOTS : <"+ws.inputSlots.keySet()+'>');
    writeLog("OUTPUT DATASLOTS : <"+ws.outputSlots.keySet()+'>');
    
    writeLog("INPUTSLOTSQUERY : <"+ws.inputSlotsQuery+'>');
    writeLog("OUTPUTSLOTSQUERY : <"+ws.outputSlotsQuery+'>');
    
    writeLog("LINKS TO WORKSTEP>");
    writeLog("INCOMING LINKS : <"+ws.hasIncoming+'>');
    writeLog("OUTGOING LINKS : <"+ws.hasOutgoing+'>');
    
    writeLog("MILESTONENAME : <"+ws.milestoneName+'>');
    
    writeLog("PERFORMINGAPP : <"+ws.performingApp+'>');
    writeLog("ROLLBACKPOINT : <"+ws.isRollbackPoint()+'>');
    // Copy names are listed only for rollback points, one bracketed value per line.
    if(ws.isRollbackPoint()) {
      writeLog("PRINTING dsCopyNames ......");
      printVector(ws.getDSCopyNames());
    }
    
    writeLog("REACTIVATE WORKSTEP NAME : <"+ws.getReactivateWorkStepName()+'>');
    writeLog("ISPRECONDREFERGLOBALDS : <"+ws.isPreCondReferGlobalDS()+'>');
    if(ws.timerActions != null) {
      writeLog("TIMERACTION LIST : <"+ws.timerActions.toString()+'>');
    }
    // Atomic worksteps get extra lines after the common fields and before the completed marker.
    if(ws instanceof WFAtomicWS) {
      writeLog("THIS IS AN ATOMIC WS");
      printAtomicWS((WFAtomicWS) ws );
    }
    writeLog("------WORKSTEP COMPLETED-------\n");
  }
  
  private static void printAtomicWS(WFAtomicWS ws) throws Exception {
    writeLog("ROLE : <"+ws.getRole()+'>');
    writeLog("PERFORMED BY ALL : <"+ws.getPerformedByAll()+'>');
    writeLog("EMAILSUPPORT : <"+ws.EmailSupport+'>');
    writeLog("EXCLUDEDPERFORMERXML : <"+ws.getExcludedPerformer()+'>');
    
    writeLog("EXCLUDEDPERFORMER OF WS : <"+ws.getExcludedPerformerOfWS()+'>');
    writeLog("EXCLUDED MAPPED DS PERFORMER : <"+ws.getMappedExcludedPerformer()+'>');
    
    writeLog("JNDI EXCLUDED PERFORMER : <"+ws.getJNDIExcludedPerformer()+'>');
    writeLog("TRACK WORKITEM PERFORMER : <"+ws.isTrackWorkItemPerformer()+'>');
    writeLog("PERFORMING APP TYPE : <"+ws.performingAppType+'>');
    writeLog("PERFORMING APP PRIVATE : <"+ws.performingAppPrivate+'>');
    writeLog("VOTING ENABLED : <"+ws.isVoteEnabled()+'>');
    
  }
  
  /**
   * A null vector prints nothing. Each element goes through String.valueOf, so a null element
   * prints as "<null>".
   */
  private static void printVector(Vector vector) throws Exception {
    if(vector != null) {
      for( int i=0;i<vector.size() ;i++ ) {
        // The String operand makes '+' concatenate, so the char '<' is joined as text and not
        // added as a number.
        writeLog('<'+String.valueOf(vector.get(i))+'>');
      }
    }
  }
  
  private static void printDataSlots(WFProcess pr) throws Exception {
    writeLog("PRINTING DATASLOTS ..........");
    
    for(int i=0;i<pr.hasDataslots.size() ;i++) {
      printDataSlot((WFDataslot) pr.hasDataslots.get(i));
    }
    
    writeLog("PRINTING DATASLOTS COMPLETED ...........\n\n"); 
    
  }
  
  private static void printDataSlot(WFDataslot ds) throws Exception {
    writeLog("------DATASLOT START-------");
    writeLog("DATASLOT NAME : <"+ds.getName()+'>');
    writeLog("TYPE : <"+ds.getType()+'>');
    writeLog("VALUE : <"+ds.getValue()+'>');
    writeLog("DEFAULTVALUE : <"+ds.getDefaultValue()+'>');
    writeLog("SIZE : <"+ds.getSize()+'>');
    writeLog("MULTILINE : <"+ds.isMultiLine()+'>');
    writeLog("APPENDWITH : <"+ds.getAppendWith()+'>');
    writeLog("CHOICES : <"+ds.getChoices()+'>');
    
    writeLog("ISPUBLIC : <"+ds.isPublic+'>');
    writeLog("MIME : <"+ds.mime+'>');
    writeLog("BIZMANAGE ACCESS : <"+ds.BizManageAccess+'>');
    writeLog("BIZSITE ACCESS : <"+ds.BizSiteAccess+'>');
    // The constructor argument list is placed in the middle of the dataslot fields, right after
    // the access flags.
    printObjectConst(ds);
    writeLog("OBJCONSTRGLOBALDSNAME : <"+ds.objConstrGlobalDSName+'>');
    
    writeLog("OBJCONSTRGLOBALDSINDEX : <"+ds.objConstrGlobalDSindex+'>');
    writeLog("JAVA CLASS NAME : <"+ds.javaClassName+'>');
    writeLog("OBJSQLMAP : <"+ds.objSqlMap+'>');
    writeLog("REQUIRED : <"+ds.required+'>');
    writeLog("LABEL : <"+ds.label+'>');
    writeLog("GLOBAL : <"+ds.global+'>');
    
    writeLog("SCALE : <"+ds.scale+'>');
    writeLog("PRECISION : <"+ds.precision+'>');
    writeLog("XML COLLECTION ID : <"+ds.xmlCollectionID+'>');
    writeLog("STORAGE FORMAT : <"+ds.storageFormat+'>');
    writeLog("------DATASLOT END-------\n");
  }
  
  private static void printObjectConst(WFDataslot ds) throws Exception {
    writeLog("ARGUMENT PARAMETERS");
    if(ds.objConstrArgType != null) {
      // The loop stops at the shorter of the two arrays. With 3 types and 2 values, only 2 pairs
      // are printed.
      for(int i=0;i<ds.objConstrArgType.length && i<ds.objConstrArgValue.length;i++) {
        writeLog("CLASS  : <"+ds.objConstrArgType[i] + ">  VALUE : <" +    ds.objConstrArgValue[i]+'>');
      }
    } else {
      // This branch is taken when the type array is null, whatever the value array holds.
      writeLog("<NO ARGUMENTS>");
    }
    
  }
  
  /**
   * This is the single output path for every line, so changing the logger or the level here
   * changes the whole dump.
   */
  private static void writeLog(String str) throws IOException {
    BLControl.logger.debug(str);
  }
  
}
