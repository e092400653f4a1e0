/*
 * Produces a rules source file for one Scorecard by filling named text templates through a
 * BizManageBean and writing the joined text to <scorecard name>_rules.bps in the scorecard's rules
 * directory. generate clears the static buffers, sets the bean's template directory, fills the
 * header, initialization, finalization and rule-group buffers from the scorecard's perspectives,
 * KPIs and sources, then builds the import line and calls output. The import line is built after
 * initialization because only that step adds entries to the import list. output joins the buffers
 * in its own order: header, import, rule group, initialization, finalization.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Vector;

public class RuleGenerator
{
  /**
   * Copied from Generator.bean in the static block, so this class and Generator use the same
   * object. Every fragment here follows one sequence on it: loadTemplate, then setTagValue calls,
   * then getTemplate, before the next loadTemplate.
   */
  private static BizManageBean bean;
  private static final String DEFAULT = "default";
  /**
   * All generated text is held in static buffers shared by every caller. Two generate calls must
   * not overlap, and generate empties the buffers before each pass.
   */
  static StringBuffer application;
  /**
   * Ordered list of application::module names written out as one import statement. It keeps
   * insertion order, and a contains check before each add stops duplicates, so
   * common::common_rules, added first during initialization, stays first.
   */
  static Vector importVector;
  /**
   * Receives the finished import line from generateImportStatement and stays empty until then.
   */
  static StringBuffer importString;
  static StringBuffer initialization;
  static StringBuffer ruleGroup;
  static StringBuffer finalization;
  private static final String COMMONRULES = "common::common_rules";

  /**
   * Entry point for one pass. The buffers are reset here as well as at the end of output, because
   * output skips its reset when writing fails, and the leftover text would otherwise be carried
   * into the next file. generateInitialization must run before generateImportStatement, since the
   * import line is read from importVector and only generateInitialization fills it.
   */
  public static void generate(Scorecard scorecard)
  {
    application = new StringBuffer();
    importString = new StringBuffer();
    ruleGroup = new StringBuffer();
    initialization = new StringBuffer();
    finalization = new StringBuffer();
    // The vector is emptied in place rather than replaced, because the static block creates it
    // only once.
    importVector.clear();
    // Set before any template is loaded in this pass. The path is the SBM parameter oebps.home
    // followed by /BPMManageAPI/applications/bscdesigner/templates/.
    bean.setTemplateDirectory(SBM.getParameter("SBM", "oebps.home") + "/" + "BPMManageAPI" + "/applications/bscdesigner/templates/");
    generateApplication(scorecard);
    generateInitialization(scorecard);
    generateFinalization(scorecard);
    generateRuleGroup(scorecard);
    generateImportStatement();
    output(scorecard);
  }

  /**
   * Joins the buffers, makes sure the rules directory exists, and writes the text as one file. The
   * order of the appends below sets the layout of the file, whatever order generate filled the
   * buffers in.
   */
  public static void output(Scorecard scorecard)
  {
    StringBuffer buffer = new StringBuffer();
    try
    {
      buffer.append(application.toString());
      buffer.append(importString.toString());
      buffer.append(ruleGroup.toString());
      buffer.append(initialization.toString());
      buffer.append(finalization.toString());
      // The directory is created only when Generator reports it missing.
      if (!Generator.checkRulesDirectory(scorecard))
        Generator.createRulesDirectory(scorecard);
    }
    catch (Throwable t)
    {
      // Failures while joining or creating the directory are rethrown unchanged, before any file
      // is opened.
      throw t;
    }
    OutputStreamWriter osw = null;
    try
    {
      // Example: a scorecard named Sales is written to the rules directory as Sales_rules.bps. An
      // existing file of that name is overwritten, since FileOutputStream opens it without append.
      FileOutputStream fos = new FileOutputStream(new StringBuilder().append(Generator.getRulesDirectory(scorecard)).append("/").append(scorecard.getName()).append("_rules.bps").toString());
      // The text is encoded with the charset named by PortalConstants.UTF8.
      osw = new OutputStreamWriter(fos, PortalConstants.UTF8);
      osw.write(buffer.toString());
      osw.close();
    }
    catch (Throwable t2)
    {
      // A write failure is logged and passed to the caller as an unchecked exception, so the reset
      // below does not run.
      PortalUtil.self().getLogger().error(new StringBuilder().append("problem writing rules file ").append(scorecard.getName()).append("_rules.bps").toString(), t2);
      throw new RuntimeException(new StringBuilder().append("problem writing rules file ").append(scorecard.getName()).append("_rules.bps").toString(), t2);
    }
    finally
    {
      // This also runs after success, when the writer was already closed above. Anything thrown by
      // this second flush and close is ignored, so it cannot replace an exception that is already
      // propagating.
      if (osw != null)
      {
        try
        {
          osw.flush();
          osw.close();
        }
        catch (Throwable t)
        {
        }
      }
    }
    // Reached only after a successful write. It drops the text so the buffers do not hold it until
    // the next pass.
    application = new StringBuffer();
    importString = new StringBuffer();
    ruleGroup = new StringBuffer();
    initialization = new StringBuffer();
    finalization = new StringBuffer();
    importVector.clear();

    // Asks the JVM for a garbage collection, which the JVM may ignore.
    System.gc();
  }

  /**
   * Fills the ruleheader template with the scorecard name and adds it, plus a newline, as the
   * first part of the file.
   */
  public static void generateApplication(Scorecard scorecard)
  {
    bean.loadTemplate("ruleheader", "default");
    bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
    application.append(bean.getTemplate());
    application.append("\n");
  }

  /**
   * Builds the initialization part: a quoted, comma-separated list of perspective names, one
   * weight line per perspective, and one definition per perspective holding its KPI slot values
   * and infopad source checks, all set into the ruleinit template. It also records the import
   * entries the file needs, which is why it must run before generateImportStatement. Example:
   * perspectives Finance and Customer give the name list "Finance", "Customer" and a
   * perspectiveSize of 2.
   */
  public static void generateInitialization(Scorecard scorecard)
  {
    // The import list keeps each name once. This check, and the one for infopad modules, rely on
    // the list being cleared only between passes.
    if (!importVector.contains("common::common_rules"))
    {
      importVector.add("common::common_rules");
    }

    ArrayList perspectiveList = scorecard.getPerspectives();

    StringBuffer perspectiveNameList = new StringBuffer();
    StringBuffer perspectiveWeights = new StringBuffer();
    StringBuffer perspectiveInfopadDefinitions = new StringBuffer();

    // A separator goes before every name except the first, so the perspective list has no trailing
    // comma.
    for (int pdx = 0; pdx < perspectiveList.size(); pdx++)
    {
      Perspective perspective = (Perspective)perspectiveList.get(pdx);
      if (pdx != 0)
        perspectiveNameList.append(", ");
      perspectiveNameList.append("\"");
      perspectiveNameList.append(perspective.getName());
      perspectiveNameList.append("\"");

      // One weight line per perspective, each ending in a newline.
      bean.loadTemplate("ruleinitperspectiveweight", "default");
      bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      bean.setTagValue("perspectiveWeight", BizManageBean.emptyHashMap, String.valueOf(perspective.getWeight()));
      perspectiveWeights.append(bean.getTemplate());
      perspectiveWeights.append("\n");

      ArrayList kpiList = perspective.getKPIs();

      StringBuffer kpiNames = new StringBuffer();
      StringBuffer kpiInitializations = new StringBuffer();
      StringBuffer externalChecks = new StringBuffer();

      // Each KPI gets nine ruleinitkpislot lines that differ only in slotName and slotValue, all
      // keyed by the perspective name and the 1-based KPI number kdx + 1. Numbers pass through
      // String.valueOf, Unit and Description are wrapped in double quotes, and NegativeRange
      // becomes the quoted letter T or F.
      for (int kdx = 0; kdx < kpiList.size(); kdx++)
      {
        KPI kpi = (KPI)kpiList.get(kdx);
        if (kdx != 0)
          kpiNames.append(", ");
        kpiNames.append("\"");
        kpiNames.append(kpi.getName());
        kpiNames.append("\"");

        bean.loadTemplate("ruleinitkpislot", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slotName", BizManageBean.emptyHashMap, "WorstValue");
        bean.setTagValue("slotValue", BizManageBean.emptyHashMap, String.valueOf(kpi.getWorstValue()));
        kpiInitializations.append(bean.getTemplate());
        kpiInitializations.append("\n");

        bean.loadTemplate("ruleinitkpislot", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slotName", BizManageBean.emptyHashMap, "BestValue");
        bean.setTagValue("slotValue", BizManageBean.emptyHashMap, String.valueOf(kpi.getBestValue()));
        kpiInitializations.append(bean.getTemplate());
        kpiInitializations.append("\n");

        bean.loadTemplate("ruleinitkpislot", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slotName", BizManageBean.emptyHashMap, "CurrentValue");
        bean.setTagValue("slotValue", BizManageBean.emptyHashMap, String.valueOf(kpi.getCurrentValue()));
        kpiInitializations.append(bean.getTemplate());
        kpiInitializations.append("\n");

        bean.loadTemplate("ruleinitkpislot", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slotName", BizManageBean.emptyHashMap, "Unit");
        // The quotes are added around the value as it is. A null unit becomes the text null inside
        // them, because StringBuilder appends null that way.
        bean.setTagValue("slotValue", BizManageBean.emptyHashMap, new StringBuilder().append("\"").append(kpi.getUnit()).append("\"").toString());
        kpiInitializations.append(bean.getTemplate());
        kpiInitializations.append("\n");

        bean.loadTemplate("ruleinitkpislot", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slotName", BizManageBean.emptyHashMap, "Description");
        bean.setTagValue("slotValue", BizManageBean.emptyHashMap, new StringBuilder().append("\"").append(kpi.getDescription()).append("\"").toString());
        kpiInitializations.append(bean.getTemplate());
        kpiInitializations.append("\n");

        bean.loadTemplate("ruleinitkpislot", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slotName", BizManageBean.emptyHashMap, "RelativeWeight");
        bean.setTagValue("slotValue", BizManageBean.emptyHashMap, String.valueOf(kpi.getWeight()));
        kpiInitializations.append(bean.getTemplate());
        kpiInitializations.append("\n");

        bean.loadTemplate("ruleinitkpislot", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slotName", BizManageBean.emptyHashMap, "NegativeRange");
        // Example: a KPI with a negative range gets the slotValue "T", quotes included; any other
        // KPI gets "F".
        bean.setTagValue("slotValue", BizManageBean.emptyHashMap, kpi.hasNegativeRange() ? "\"T\"" : "\"F\"");
        kpiInitializations.append(bean.getTemplate());
        kpiInitializations.append("\n");

        bean.loadTemplate("ruleinitkpislot", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slotName", BizManageBean.emptyHashMap, "Score");
        bean.setTagValue("slotValue", BizManageBean.emptyHashMap, String.valueOf(kpi.getScore()));
        kpiInitializations.append(bean.getTemplate());
        kpiInitializations.append("\n");

        bean.loadTemplate("ruleinitkpislot", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slotName", BizManageBean.emptyHashMap, "TargetScore");
        bean.setTagValue("slotValue", BizManageBean.emptyHashMap, String.valueOf(kpi.getTargetScore()));
        kpiInitializations.append(bean.getTemplate());
        kpiInitializations.append("\n");

        ArrayList sourceList = kpi.getSources();

        // Only InfopadSource entries are used here. Each one adds its application::module to the
        // import list and contributes one ruleinfopadsourcecheck fragment. Other kinds of source
        // add nothing in this step.
        for (int idx = 0; idx < sourceList.size(); idx++)
        {
          Source source = (Source)sourceList.get(idx);
          if (source instanceof InfopadSource)
          {
            InfopadSource infopadSource = (InfopadSource)source;

            // Example: application hr and module stats give the import entry hr::stats. A second
            // source from the same module is skipped by the contains check.
            StringBuffer scorecard_infopad = new StringBuffer(infopadSource.getApplication()).append("::").append(infopadSource.getModule());
            if (!importVector.contains(scorecard_infopad.toString()))
            {
              importVector.add(scorecard_infopad.toString());
            }
            bean.loadTemplate("ruleinfopadsourcecheck", "default");
            bean.setTagValue("applicationName", BizManageBean.emptyHashMap, infopadSource.getApplication());
            bean.setTagValue("moduleName", BizManageBean.emptyHashMap, infopadSource.getModule());
            bean.setTagValue("infopad", BizManageBean.emptyHashMap, infopadSource.getInfopad());
            bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
            // Unlike the slot lines above, kpiNum here is kdx itself, so the first KPI is 0 in
            // this fragment. sourceNum is likewise the 0-based position in the KPI's source list.
            bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx));
            bean.setTagValue("sourceNum", BizManageBean.emptyHashMap, String.valueOf(idx));
            bean.setTagValue("slot", BizManageBean.emptyHashMap, infopadSource.getSlot());
            externalChecks.append(bean.getTemplate());
            externalChecks.append("\n");
          }
        }

      }

      // With at least one KPI, the name list ends in a separator: KPIs A and B give "A", "B"
      // followed by a comma and a space. A perspective with no KPIs gets an empty list.
      if (kpiList.size() > 0)
        kpiNames.append(", ");
      bean.loadTemplate("ruleinitperspective", "default");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      // One column per KPI plus one more, so three KPIs give 4.
      bean.setTagValue("numOfColumns", BizManageBean.emptyHashMap, String.valueOf(kpiList.size() + 1));
      bean.setTagValue("kpiNames", BizManageBean.emptyHashMap, kpiNames.toString());
      bean.setTagValue("kpiInitializations", BizManageBean.emptyHashMap, kpiInitializations.toString());
      bean.setTagValue("perspectiveScore", BizManageBean.emptyHashMap, String.valueOf(perspective.getScore()));
      bean.setTagValue("totalKpiWeight", BizManageBean.emptyHashMap, String.valueOf(perspective.getTotalKPIWeight()));
      bean.setTagValue("addExternalChecks", BizManageBean.emptyHashMap, externalChecks.toString());
      // Unlike the weight lines, no newline is appended after each perspective definition.
      perspectiveInfopadDefinitions.append(bean.getTemplate());
    }

    // Combines everything built above into the single initialization fragment. perspectiveSize is
    // the number of perspectives, and a scorecard with none gets empty lists and a size of 0.
    bean.loadTemplate("ruleinit", "default");
    bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
    bean.setTagValue("perspectiveSize", BizManageBean.emptyHashMap, String.valueOf(perspectiveList.size()));
    bean.setTagValue("perspectiveNameList", BizManageBean.emptyHashMap, perspectiveNameList.toString());
    bean.setTagValue("perspectiveWeights", BizManageBean.emptyHashMap, perspectiveWeights.toString());
    bean.setTagValue("perspectiveInfopadDefinitions", BizManageBean.emptyHashMap, perspectiveInfopadDefinitions.toString());
    bean.setTagValue("scorecardScore", BizManageBean.emptyHashMap, String.valueOf(scorecard.getScore()));
    initialization.append(bean.getTemplate());
  }

  /**
   * Builds the closing part: one ruleperspectivediscard line per perspective, in perspective
   * order, set into the rulefinalize template with the scorecard name. A scorecard without
   * perspectives still gets rulefinalize, with empty discards.
   */
  public static void generateFinalization(Scorecard scorecard)
  {
    ArrayList perspectiveList = scorecard.getPerspectives();

    StringBuffer perspectiveDiscards = new StringBuffer();
    for (int idx = 0; idx < perspectiveList.size(); idx++)
    {
      Perspective perspective = (Perspective)perspectiveList.get(idx);
      bean.loadTemplate("ruleperspectivediscard", "default");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      perspectiveDiscards.append(bean.getTemplate());
      perspectiveDiscards.append("\n");
    }

    bean.loadTemplate("rulefinalize", "default");
    bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
    bean.setTagValue("perspectiveDiscards", BizManageBean.emptyHashMap, perspectiveDiscards.toString());
    finalization.append(bean.getTemplate());
  }

  /**
   * Builds the rule group. For each perspective it adds five fixed rule fragments. Then, for each
   * KPI, it adds a weight term, an update event, a score-and-weight term, one fragment per event
   * or infopad source, and ten slot additions. After the KPI loop come three perspective-level
   * rules, followed by that perspective's source fragments. Perspective terms for the scorecard
   * sums and the row additions are gathered alongside and set, together with the rules, into the
   * rulegroup template.
   */
  public static void generateRuleGroup(Scorecard scorecard)
  {
    ArrayList perspectiveList = scorecard.getPerspectives();

    StringBuffer perspectiveRules = new StringBuffer();
    StringBuffer perspectiveWeightsAndScores = new StringBuffer();
    StringBuffer sumOfPerspectiveWeights = new StringBuffer();
    StringBuffer perspectiveRowAdditions = new StringBuffer();

    for (int pdx = 0; pdx < perspectiveList.size(); pdx++)
    {
      Perspective perspective = (Perspective)perspectiveList.get(pdx);

      // The two bestworst fragments differ only in suffix and alarm name: WorstValue goes with
      // worstcheck, and BestValue with bestcheck.
      bean.loadTemplate("ruleperspectivebestworst", "default");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      bean.setTagValue("titleSuffix", BizManageBean.emptyHashMap, "WorstValue");
      bean.setTagValue("alarmName", BizManageBean.emptyHashMap, "worstcheck");
      perspectiveRules.append(bean.getTemplate());

      bean.loadTemplate("ruleperspectivebestworst", "default");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      bean.setTagValue("titleSuffix", BizManageBean.emptyHashMap, "BestValue");
      bean.setTagValue("alarmName", BizManageBean.emptyHashMap, "bestcheck");
      perspectiveRules.append(bean.getTemplate());

      // The greater and less fragments mirror each other: GT pairs flag F with min and then max,
      // and LT pairs flag T with max and then min.
      bean.loadTemplate("ruleperspectivegreaterless", "default");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      bean.setTagValue("suffix", BizManageBean.emptyHashMap, "GT");
      bean.setTagValue("flagValue", BizManageBean.emptyHashMap, "F");
      bean.setTagValue("minOrMax", BizManageBean.emptyHashMap, "min");
      bean.setTagValue("notMinOrMax", BizManageBean.emptyHashMap, "max");
      perspectiveRules.append(bean.getTemplate());

      bean.loadTemplate("ruleperspectivegreaterless", "default");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      bean.setTagValue("suffix", BizManageBean.emptyHashMap, "LT");
      bean.setTagValue("flagValue", BizManageBean.emptyHashMap, "T");
      bean.setTagValue("minOrMax", BizManageBean.emptyHashMap, "max");
      bean.setTagValue("notMinOrMax", BizManageBean.emptyHashMap, "min");
      perspectiveRules.append(bean.getTemplate());

      bean.loadTemplate("ruleperspectiveupdate", "default");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      perspectiveRules.append(bean.getTemplate());

      ArrayList kpiList = perspective.getKPIs();

      StringBuffer sumOfKpiWeights = new StringBuffer();
      StringBuffer kpiUpdateEvents = new StringBuffer();
      StringBuffer scoresAndWeights = new StringBuffer();
      StringBuffer kpiSources = new StringBuffer();
      StringBuffer kpiValues = new StringBuffer();

      for (int kdx = 0; kdx < kpiList.size(); kdx++)
      {
        KPI kpi = (KPI)kpiList.get(kdx);

        // The add tag is set only from the second KPI on, so for the first KPI it is left unset.
        // Three KPIs therefore join as term1 + term2 + term3, with no leading plus.
        bean.loadTemplate("rulekpiweight", "default");
        if (kdx != 0)
          bean.setTagValue("add", BizManageBean.emptyHashMap, " + ");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        // Column numbers are kdx + 1, so the first KPI is column 1.
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        sumOfKpiWeights.append(bean.getTemplate());

        bean.loadTemplate("rulekpiupdateevent", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        kpiUpdateEvents.append(bean.getTemplate());

        // Joined the same way as the weight terms above.
        bean.loadTemplate("rulekpiscoreandweight", "default");
        if (kdx != 0)
          bean.setTagValue("add", BizManageBean.emptyHashMap, " + ");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        scoresAndWeights.append(bean.getTemplate());

        ArrayList sourceList = kpi.getSources();

        // Each source becomes one fragment, chosen by its kind. Sources that are neither
        // EventSource nor InfopadSource are passed over.
        for (int sdx = 0; sdx < sourceList.size(); sdx++)
        {
          Source source = (Source)sourceList.get(sdx);

          if (source instanceof EventSource)
          {
            EventSource eventSource = (EventSource)source;
            StringBuffer formatting = new StringBuffer();

            // The KPI type picks the inner template. Type 1 uses avg, the only one given the
            // perspective and KPI column. Type 2 uses replace. Any other value, such as 0 or 3,
            // falls through to add.
            switch (kpi.getType())
            {
            case 1:
              bean.loadTemplate("ruleeventavg", "default");
              bean.setTagValue("dataslot", BizManageBean.emptyHashMap, eventSource.getDataslot());
              bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
              bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
              formatting.append(bean.getTemplate());
              break;

            case 2:
              bean.loadTemplate("ruleeventreplace", "default");
              bean.setTagValue("dataslot", BizManageBean.emptyHashMap, eventSource.getDataslot());
              formatting.append(bean.getTemplate());
              break;

            default:
              bean.loadTemplate("ruleeventadd", "default");
              bean.setTagValue("dataslot", BizManageBean.emptyHashMap, eventSource.getDataslot());
              formatting.append(bean.getTemplate());
            }

            // The chosen inner text goes into the kpiType tag of the outer ruleeventsource
            // fragment. Here kpiNum and sourceNum are 0-based, while kpiColumn is 1-based.
            bean.loadTemplate("ruleeventsource", "default");
            bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
            bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx));
            bean.setTagValue("sourceNum", BizManageBean.emptyHashMap, String.valueOf(sdx));
            bean.setTagValue("event", BizManageBean.emptyHashMap, eventSource.getEvent());
            bean.setTagValue("processTemplate", BizManageBean.emptyHashMap, eventSource.getProcessTemplate());
            bean.setTagValue("workstep", BizManageBean.emptyHashMap, eventSource.getWorkstep());
            bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
            bean.setTagValue("kpiType", BizManageBean.emptyHashMap, formatting.toString());
            kpiSources.append(bean.getTemplate());
          }
          else if (source instanceof InfopadSource)
          {
            InfopadSource infopadSource = (InfopadSource)source;
            StringBuffer formatting = new StringBuffer();

            // The same three-way choice as for events, with avg again the only template given the
            // perspective and KPI column. row goes through handleRow and column through
            // handleColumn, so LAST_ROW and numeric columns are written unquoted.
            switch (kpi.getType())
            {
            case 1:
              bean.loadTemplate("ruleinfopadavg", "default");
              bean.setTagValue("application", BizManageBean.emptyHashMap, infopadSource.getApplication());
              bean.setTagValue("module", BizManageBean.emptyHashMap, infopadSource.getModule());
              bean.setTagValue("infopad", BizManageBean.emptyHashMap, infopadSource.getInfopad());
              bean.setTagValue("row", BizManageBean.emptyHashMap, handleRow(infopadSource.getApplication(), infopadSource.getModule(), infopadSource.getInfopad(), infopadSource.getRow()));
              bean.setTagValue("column", BizManageBean.emptyHashMap, handleColumn(infopadSource.getColumn()));
              bean.setTagValue("slot", BizManageBean.emptyHashMap, infopadSource.getSlot());
              bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
              bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
              formatting.append(bean.getTemplate());
              break;

            case 2:
              bean.loadTemplate("ruleinfopadreplace", "default");
              bean.setTagValue("application", BizManageBean.emptyHashMap, infopadSource.getApplication());
              bean.setTagValue("module", BizManageBean.emptyHashMap, infopadSource.getModule());
              bean.setTagValue("infopad", BizManageBean.emptyHashMap, infopadSource.getInfopad());
              bean.setTagValue("row", BizManageBean.emptyHashMap, handleRow(infopadSource.getApplication(), infopadSource.getModule(), infopadSource.getInfopad(), infopadSource.getRow()));
              bean.setTagValue("column", BizManageBean.emptyHashMap, handleColumn(infopadSource.getColumn()));
              bean.setTagValue("slot", BizManageBean.emptyHashMap, infopadSource.getSlot());
              formatting.append(bean.getTemplate());
              break;

            default:
              bean.loadTemplate("ruleinfopadadd", "default");
              bean.setTagValue("application", BizManageBean.emptyHashMap, infopadSource.getApplication());
              bean.setTagValue("module", BizManageBean.emptyHashMap, infopadSource.getModule());
              bean.setTagValue("infopad", BizManageBean.emptyHashMap, infopadSource.getInfopad());
              bean.setTagValue("row", BizManageBean.emptyHashMap, handleRow(infopadSource.getApplication(), infopadSource.getModule(), infopadSource.getInfopad(), infopadSource.getRow()));
              bean.setTagValue("column", BizManageBean.emptyHashMap, handleColumn(infopadSource.getColumn()));
              bean.setTagValue("slot", BizManageBean.emptyHashMap, infopadSource.getSlot());
              formatting.append(bean.getTemplate());
            }

            // Wraps the inner text as in the event case, but with the ruleinfopadsource template.
            bean.loadTemplate("ruleinfopadsource", "default");
            bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
            bean.setTagValue("kpiNum", BizManageBean.emptyHashMap, String.valueOf(kdx));
            bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
            bean.setTagValue("sourceNum", BizManageBean.emptyHashMap, String.valueOf(sdx));
            bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
            bean.setTagValue("kpiType", BizManageBean.emptyHashMap, formatting.toString());
            kpiSources.append(bean.getTemplate());
          }

        }

        // Ten ruleaddkpi fragments per KPI, one per slot name: count, WorstValue, BestValue,
        // CurrentValue, RelativeWeight, Score, TargetScore, Description, Unit and NegativeRange.
        // They are collected per perspective into the kpiValues tag of that perspective's row
        // addition.
        bean.loadTemplate("ruleaddkpi", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slot", BizManageBean.emptyHashMap, "count");
        kpiValues.append(bean.getTemplate());

        bean.loadTemplate("ruleaddkpi", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slot", BizManageBean.emptyHashMap, "WorstValue");
        kpiValues.append(bean.getTemplate());

        bean.loadTemplate("ruleaddkpi", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slot", BizManageBean.emptyHashMap, "BestValue");
        kpiValues.append(bean.getTemplate());

        bean.loadTemplate("ruleaddkpi", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slot", BizManageBean.emptyHashMap, "CurrentValue");
        kpiValues.append(bean.getTemplate());

        bean.loadTemplate("ruleaddkpi", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slot", BizManageBean.emptyHashMap, "RelativeWeight");
        kpiValues.append(bean.getTemplate());

        bean.loadTemplate("ruleaddkpi", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slot", BizManageBean.emptyHashMap, "Score");
        kpiValues.append(bean.getTemplate());

        bean.loadTemplate("ruleaddkpi", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slot", BizManageBean.emptyHashMap, "TargetScore");
        kpiValues.append(bean.getTemplate());

        bean.loadTemplate("ruleaddkpi", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slot", BizManageBean.emptyHashMap, "Description");
        kpiValues.append(bean.getTemplate());

        bean.loadTemplate("ruleaddkpi", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slot", BizManageBean.emptyHashMap, "Unit");
        kpiValues.append(bean.getTemplate());

        bean.loadTemplate("ruleaddkpi", "default");
        bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
        bean.setTagValue("kpiColumn", BizManageBean.emptyHashMap, String.valueOf(kdx + 1));
        bean.setTagValue("slot", BizManageBean.emptyHashMap, "NegativeRange");
        kpiValues.append(bean.getTemplate());
      }

      // Each of the three perspective-level templates gets numOfColumns as the KPI count plus one,
      // the same value generateInitialization uses.
      bean.loadTemplate("ruleperspectivekpiweight", "default");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      bean.setTagValue("numOfColumns", BizManageBean.emptyHashMap, String.valueOf(kpiList.size() + 1));
      bean.setTagValue("sumOfKpiWeights", BizManageBean.emptyHashMap, sumOfKpiWeights.toString());
      bean.setTagValue("kpiUpdateEvents", BizManageBean.emptyHashMap, kpiUpdateEvents.toString());
      perspectiveRules.append(bean.getTemplate());

      bean.loadTemplate("ruleperspectivekpiscore", "default");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      bean.setTagValue("numOfColumns", BizManageBean.emptyHashMap, String.valueOf(kpiList.size() + 1));
      bean.setTagValue("scoresAndWeights", BizManageBean.emptyHashMap, scoresAndWeights.toString());
      perspectiveRules.append(bean.getTemplate());

      bean.loadTemplate("ruleperspectivescore", "default");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      bean.setTagValue("numOfColumns", BizManageBean.emptyHashMap, String.valueOf(kpiList.size() + 1));
      bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
      perspectiveRules.append(bean.getTemplate());

      // Source fragments follow the perspective-level rules, so within each perspective they come
      // last.
      perspectiveRules.append(kpiSources.toString());

      bean.loadTemplate("ruleperspectivescoreandweight", "default");
      // Perspective terms are joined with a bare + rather than the spaced one used for KPI terms.
      // The first perspective gets no add tag.
      if (pdx != 0)
        bean.setTagValue("add", BizManageBean.emptyHashMap, "+");
      bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      perspectiveWeightsAndScores.append(bean.getTemplate());

      bean.loadTemplate("ruleperspectiveweight", "default");
      if (pdx != 0)
        bean.setTagValue("add", BizManageBean.emptyHashMap, "+");
      bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      sumOfPerspectiveWeights.append(bean.getTemplate());

      // Only the first row gets the var tag and " = ". Every later row gets " := " and no var tag.
      // With perspectives Finance and Customer, Finance gets var and =, and Customer gets :=.
      bean.loadTemplate("ruleaddperspectiverow", "default");
      if (pdx == 0)
        bean.setTagValue("var", BizManageBean.emptyHashMap, "var");
      bean.setTagValue("assign", BizManageBean.emptyHashMap, pdx == 0 ? " = " : " := ");
      bean.setTagValue("perspectiveName", BizManageBean.emptyHashMap, perspective.getName());
      bean.setTagValue("kpiValues", BizManageBean.emptyHashMap, kpiValues.toString());
      perspectiveRowAdditions.append(bean.getTemplate());
    }

    // Combines the per-perspective rules and the three scorecard-level lists into the single
    // rule-group fragment.
    bean.loadTemplate("rulegroup", "default");
    bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
    bean.setTagValue("perspectiveRules", BizManageBean.emptyHashMap, perspectiveRules.toString());
    bean.setTagValue("perspectiveWeightsAndScores", BizManageBean.emptyHashMap, perspectiveWeightsAndScores.toString());
    bean.setTagValue("sumOfPerspectiveWeights", BizManageBean.emptyHashMap, sumOfPerspectiveWeights.toString());
    bean.setTagValue("perspectiveRowAdditions", BizManageBean.emptyHashMap, perspectiveRowAdditions.toString());
    ruleGroup.append(bean.getTemplate());
  }

  /**
   * Turns an infopad row into text for a template. The value LAST_ROW, in any letter case, becomes
   * the unquoted expression application::module::infopad.rowCount(), and any other row is wrapped
   * in double quotes. Example: last_row with a, m and p gives a::m::p.rowCount(), while 3 gives
   * "3". row must not be null, since equalsIgnoreCase is called on it.
   */
  private static String handleRow(String application, String module, String infopad, String row)
  {
    StringBuffer buffer = new StringBuffer();
    if (row.equalsIgnoreCase("LAST_ROW"))
    {
      buffer.append(application);
      buffer.append("::");
      buffer.append(module);
      buffer.append("::");
      buffer.append(infopad);
      buffer.append(".rowCount()");
    }
    else
    {
      buffer.append("\"");
      buffer.append(row);
      buffer.append("\"");
    }
    return buffer.toString();
  }

  /**
   * Writes a column unquoted when Integer.parseInt accepts it, and quoted otherwise. Examples: 2
   * stays 2, Total becomes "Total", and a value too large for int or containing spaces is quoted
   * because parseInt throws. A null column also fails parsing and becomes the quoted text null.
   */
  private static String handleColumn(String columnName)
  {
    StringBuffer buffer = new StringBuffer();
    try
    {
      Integer.parseInt(columnName);
      buffer.append(columnName);
    }
    catch (Exception e)
    {
      buffer.append("\"");
      buffer.append(columnName);
      buffer.append("\"");
    }
    return buffer.toString();
  }

  /**
   * Writes the import list as one statement followed by a blank line. Example:
   * common::common_rules and hr::stats give import common::common_rules, hr::stats; followed by
   * two newlines. Within generate the list is never empty, because generateInitialization always
   * adds common::common_rules first.
   */
  private static void generateImportStatement()
  {
    importString.append("import ");
    for (int idx = 0; idx < importVector.size(); idx++)
    {
      if (idx != 0)
        importString.append(", ");
      importString.append(importVector.get(idx).toString());
    }
    importString.append(";\n\n");
  }

  /**
   * Runs once, when the class is loaded. bean keeps whatever Generator.bean referred to at that
   * moment, so a later change to Generator.bean is not seen here.
   */
  static
  {
    bean = Generator.bean;

    application = new StringBuffer();

    importVector = new Vector();

    importString = new StringBuffer();
    initialization = new StringBuffer();
    ruleGroup = new StringBuffer();
    finalization = new StringBuffer();
  }
}
