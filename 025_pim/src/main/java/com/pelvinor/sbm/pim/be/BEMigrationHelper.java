/*
 * Helpers for BE migration: they read process templates from the PROCESSXML table, parse them into
 * WorkflowProcess graphs cached per template ID, and answer workstep questions such as
 * predecessors and labels from those graphs. They also build the filtered target-to-source
 * data-slot map that MBEDataSlot turns into SQL, and derive BE table names from template IDs. Once
 * a template loads successfully, its graph comes from the cache and is not read again.
 */
package com.pelvinor.sbm.pim.be;

import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.pim.common.DataSlotMap;
import com.pelvinor.sbm.pim.common.IMException;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.common.MapData;
import com.pelvinor.sbm.pim.util.MUtil;
import com.pelvinor.sbm.processgraph.model.FlowStep;
import com.pelvinor.sbm.processgraph.model.ProcessGraphCreator;
import com.pelvinor.sbm.processgraph.model.TransitionLink;
import com.pelvinor.sbm.processgraph.model.WorkflowProcess;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.jax.XMLUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class BEMigrationHelper
{
  private static final String DTD_HOME = "DTD_HOME";

  private static final String DOCTYPE = "<!DOCTYPE Process SYSTEM \"../../common/processtemplates/processTemplate.dtd\">";

  private static final String DOCTYPE_DB = "<!DOCTYPE Process SYSTEM \"../../common/processtemplates/processTemplate.dtd\" >";

  private static final String PART_DOCTYPE = "../../common/processtemplates/processTemplate.dtd";

  private static final String DTD_NAME = "processTemplate.dtd";

  private static final String sqlSelectProcessXml = "SELECT XML,PROCESS_TEMPLATE_ID FROM PROCESSXML WHERE PROCESS_TEMPLATE_ID = ?";

  /**
   * Parsed templates keyed by template ID; only getProcessTemplate touches it, under the class
   * lock, and no entry is ever evicted.
   */
  private static HashMap<Long, WorkflowProcess> hmProcesses = new HashMap();

  /**
   * Timing and status columns added to every filtered map as self-mappings, so each is copied from
   * the source column of the same name.
   */
  private static Set<String> sysColumnsSet = new LinkedHashSet();

  static
  {
    sysColumnsSet.add("BE_SYS_ESTIMATED_DURATION");
    sysColumnsSet.add("BE_SYS_DURATION");
    sysColumnsSet.add("BE_SYS_STATUS");
    sysColumnsSet.add("BE_SYS_START_TIME");
    sysColumnsSet.add("BE_SYS_END_TIME");
  }

  /**
   * Collects the source step names of every incoming link of wsName, in link order; a step without
   * incoming links yields an empty list, not null.
   */
  static ArrayList<String> getImmediateWorkstepsBefore(Long ptID, String wsName, InstanceMigration im)
  {
    ArrayList branchList = new ArrayList();

    WorkflowProcess process = getProcessTemplate(ptID, im);

    FlowStep fs = process.getFlowStep(wsName);

    TransitionLink[] incomingLinks = fs.getIncomingLinks();

    if (incomingLinks != null) {
      for (TransitionLink link : incomingLinks) {
        branchList.add(link.getSourceFlowStepName());
      }
    }
    return branchList;
  }

  /**
   * Looks up wsName as given, then with underscores turned into spaces, and falls back to the name
   * when there is no step or no non-empty label. For example, "Check_Order" with only a step
   * "Check Order" labelled "Verify" returns "Verify"; if neither name exists it returns "Check
   * Order".
   */
  static String getWorkstepLabel(Long ptID, String wsName, InstanceMigration im)
  {
    String strWorkStepLabel = null;
    FlowStep fs = null;

    WorkflowProcess process = getProcessTemplate(ptID, im);

    if (process.isFlowStepExist(wsName)) {
      fs = process.getFlowStep(wsName);
    }

    if (fs == null)
    {
      wsName = wsName.replaceAll("_", " ");

      if (process.isFlowStepExist(wsName)) {
        fs = process.getFlowStep(wsName);
      }
    }
    if ((fs == null) || (fs.getLabel() == null) || (fs.getLabel().equals("")))
      strWorkStepLabel = wsName;
    else {
      strWorkStepLabel = fs.getLabel();
    }

    return strWorkStepLabel;
  }

  /**
   * Synchronized, so concurrent callers cannot load the same template twice; if loading throws,
   * nothing is cached and the next call tries again.
   */
  private static synchronized WorkflowProcess getProcessTemplate(Long ptID, InstanceMigration im)
  {
    WorkflowProcess process = hmProcesses.get(ptID);

    if (process == null) {
      process = loadProcess(ptID, im);

      hmProcesses.put(ptID, process);
    }

    return process;
  }

  /**
   * Distinct non-null source names from the map's values, in the map's order; targets mapped to
   * null add nothing.
   */
  static LinkedHashSet<String> getBESourceDataslots(LinkedHashMap<String, String> targetSourceMap)
  {
    LinkedHashSet sourceDataslots = new LinkedHashSet();

    Set<String> targetDSNameSet = targetSourceMap.keySet();

    for (String targetds : targetDSNameSet) {
      String sourceDsName = targetSourceMap.get(targetds);
      if (sourceDsName != null) {
        sourceDataslots.add(sourceDsName);
      }
    }

    return sourceDataslots;
  }

  /**
   * Builds the map used for SQL: it drops global slots, LIST, MAP and OBJECT types, instance-blob
   * slots and private slots, then adds the system columns as self-mappings.
   */
  static LinkedHashMap<String, String> getFilteredTargetSourceMap(InstanceMigration im)
  {
    MapData mData = im.getMapData();

    LinkedHashMap lhmSortedMap = new LinkedHashMap();

    HashMap targetSourceMap = mData.getTargetSrcDSNameMap();

    Set set = targetSourceMap.keySet();
    // Keys are copied to an array first because the loop removes entries from the same map, which
    // would break iteration over its live key set.
    String[] targetDSNamesArr = (String[])set.toArray(new String[0]);

    for (String targetDSName : targetDSNamesArr) {
      DataSlotMap dsMap = mData.getTargetDataslotMap(targetDSName);
      String targetDSType = dsMap.getTargetType();
      if (dsMap.isGlobal())
      {
        targetSourceMap.remove(targetDSName);
      }
      else
      {
        BLConstants.single().getClass(); if (targetDSType.equalsIgnoreCase("LIST"))
        {
          targetSourceMap.remove(targetDSName);
        } else {
          BLConstants.single().getClass(); if (targetDSType.equalsIgnoreCase("MAP"))
          {
            targetSourceMap.remove(targetDSName);
          } else {
            BLConstants.single().getClass(); if (targetDSType.equalsIgnoreCase("OBJECT")) {
              targetSourceMap.remove(targetDSName);
            }
          }
        }
      }
    }
    targetSourceMap = MBEDataSlot.removeDataSlots(targetSourceMap, mData.getInstanceBlobDSList());
    targetSourceMap = MBEDataSlot.removeDataSlots(targetSourceMap, mData.getPrivateDSList());

    Set<String> sysColumnsSet = getSystemColumnsSet();

    for (String sysColumnName : sysColumnsSet) {
      targetSourceMap.put(sysColumnName, sysColumnName);
    }

    // Copying into a LinkedHashMap fixes one iteration order, which prepareInsertQuery and
    // doCloneInstance both rely on to pair columns with parameters.
    lhmSortedMap.putAll(targetSourceMap);

    return lhmSortedMap;
  }

  /**
   * True when wsName is an immediate predecessor of wsPATH in the target template, that is, when
   * some incoming link of wsPATH starts at wsName.
   */
  static boolean isDecisionFlowExist(String wsName, String wsPATH, InstanceMigration im)
  {
    boolean decisionFlowExis = false;

    MapData mData = im.getMapData();
    Long newptID = mData.getTargetPTID();

    ArrayList<String> alprevWorksteps = getImmediateWorkstepsBefore(newptID, wsPATH, im);

    if (alprevWorksteps != null) {
      for (String targetWsPath : alprevWorksteps) {
        if (targetWsPath.equals(wsName))
          decisionFlowExis = true;
      }
    }
    return decisionFlowExis;
  }

  /**
   * For example, template 42 gives BE_DS42_BM.
   */
  static String getPTTableName(long ptId)
  {
    return "BE_DS" + ptId + "_BM";
  }

  /**
   * Reads column 1 of the first matching row as a binary stream, converts it to a String and
   * builds the process graph from it. SQL failures become IM_1033, a null XML becomes IM_1034, and
   * any other parsing or graph failure becomes IM_1035.
   */
  private static WorkflowProcess loadProcess(Long ptID, InstanceMigration im)
  {
    String processXML = "";
    Connection conn = null;
    PreparedStatement prstID = null;
    PreparedStatement prst = null;
    ResultSet rsID = null;
    ResultSet rs = null;

    try
    {
      conn = im.getConnection();

      prst = conn.prepareStatement("SELECT XML,PROCESS_TEMPLATE_ID FROM PROCESSXML WHERE PROCESS_TEMPLATE_ID = ?");

      prst.setLong(1, ptID.longValue());

      rs = prst.executeQuery();

      if (rs.next())
        processXML = (String)SBMDAOService.convertToObject(rs.getBinaryStream(1));
    }
    catch (SQLException sqle) {
      throw IMExceptionHandler.self()
        .createException("IM_1033", "BEMigrationHelper.loadProcess()", new Object[] { ptID }, sqle);
    }
    finally
    {
      MUtil.clean(rsID, prstID);
      MUtil.clean(rs, prst);
    }

    WorkflowProcess process = null;
    try
    {
      if (processXML == null) {
        throw IMExceptionHandler.self()
          .createException("IM_1034", "BEMigrationHelper.loadProcess()", new Object[] { ptID });
      }

      // The props map is always empty here, so getDocument takes its branch without DTD_HOME and
      // strips the DOCTYPE.
      Map props = new HashMap();

      Document ptDoc = getDocument(processXML, props);

      process = new ProcessGraphCreator(ptDoc).getWorkflowProcess();
    }
    catch (IMException ime) {
      throw ime;
    } catch (Throwable e) {
      throw IMExceptionHandler.self()
        .createException("IM_1035", "BEMigrationHelper.loadProcess()", new Object[] { ptID }, e);
    }

    return process;
  }

  /**
   * Without a DTD_HOME entry, both DOCTYPE spellings are removed and the text is parsed with
   * false. Otherwise the relative DTD path is rewritten under DTD_HOME and the text is parsed with
   * true; for example, C:\dtd becomes C:/dtd/processTemplate.dtd.
   */
  private static Document getDocument(String processFileStr, Map<String, Object> props)
    throws IOException, SAXException
  {
    String dtdHome = (String)props.get("DTD_HOME");
    Document ptDoc = null;

    if ((dtdHome == null) || (dtdHome.trim().length() == 0))
    {
      processFileStr = processFileStr.replaceAll("<!DOCTYPE Process SYSTEM \"../../common/processtemplates/processTemplate.dtd\">", "");

      processFileStr = processFileStr.replaceAll("<!DOCTYPE Process SYSTEM \"../../common/processtemplates/processTemplate.dtd\" >", "");

      ptDoc = XMLUtil.getDocument(processFileStr, false);
    }
    else
    {
      dtdHome = dtdHome.replace('\\', '/');

      processFileStr = processFileStr.replaceAll("../../common/processtemplates/processTemplate.dtd", new StringBuilder().append(dtdHome).append("/").append("processTemplate.dtd").toString());

      ptDoc = XMLUtil.getDocument(processFileStr, true);
    }

    return ptDoc;
  }

  /**
   * Read-only view, so callers cannot change the shared system-column set.
   */
  private static Set<String> getSystemColumnsSet()
  {
    return Collections.unmodifiableSet(sysColumnsSet);
  }
}
