/*
 * Writes six JSP pages for a scorecard by filling named templates in the BizManageBean shared with
 * Generator. The template directory is set from the "oebps.home" parameter, then each page clears
 * the bean's template, loads its own template with "default", sets scorecardName and five include
 * URLs, and writes the filled text into the scorecard's JSP directory. The loaded template lives
 * on the shared bean, so pages are produced one after another.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.util.SBMConstants;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class HTMLGenerator
{
  /**
   * The same object as Generator.bean; the template directory and current template set here stay
   * on that shared object.
   */
  private static BizManageBean bean = Generator.bean;
  private static final String DEFAULT = "default";

  /**
   * With oebps.home "/opt/sbm" the directory becomes
   * "/opt/sbm/BPMManageAPI/applications/bscdesigner/templates/"; generateJSPs sets the same path
   * again, so it can also be called on its own.
   */
  public static void generate(Scorecard scorecard)
  {
    BizManageBean templateBean = bean;
    StringBuilder builder = new StringBuilder().append(SBM.getParameter("SBM", "oebps.home"));
    SBMConstants.self();
    StringBuilder path = builder.append("/").append("BPMManageAPI").append("/applications/bscdesigner/templates/");
    templateBean.setTemplateDirectory(path.toString());
    generateJSPs(scorecard);
  }

  /**
   * Each page reloads the shared bean's template, so the six calls run in sequence; for scorecard
   * "Sales" they write Sales.jsp, Sales_history.jsp, Sales_det.jsp, Sales_persp_det.jsp,
   * Sales_cnf.jsp and Sales_persp_cnf.jsp.
   */
  public static void generateJSPs(Scorecard sc)
  {
    BizManageBean templateBean = bean;
    StringBuilder builder = new StringBuilder().append(SBM.getParameter("SBM", "oebps.home"));
    SBMConstants.self();
    StringBuilder path = builder.append("/").append("BPMManageAPI").append("/applications/bscdesigner/templates/");
    templateBean.setTemplateDirectory(path.toString());
    generateScoreConsoleJSP(sc);
    generateScoreHistoryJSP(sc);
    generateScoreDetailsJSP(sc);
    generatePerspectiveDetailsJSP(sc);
    generateScoreConfirmationJSP(sc);
    generatePerspectiveConfirmationJSP(sc);
  }

  /**
   * Main score console page from the "balscore" template; every page sets the same five include
   * URLs, with topurl carrying a leading slash unlike the other four.
   */
  private static void generateScoreConsoleJSP(Scorecard scorecard)
  {
    bean.clearTemplate();
    bean.loadTemplate("balscore", "default");
    bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
    bean.setTagValue("topurl", BizManageBean.emptyHashMap, "/../../../bpmportal/common/include_top_gen.jsp");
    bean.setTagValue("bodyurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_body.jsp");
    bean.setTagValue("menuurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_menu.jsp");
    bean.setTagValue("copyrighturl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_copyright.jsp");
    bean.setTagValue("bottomurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_bottom.jsp");
    // The leading slash joins the file name to the JSP directory, giving for example
    // ".../Sales/jsp/Sales.jsp".
    generateJSPFile(scorecard, bean.getTemplate(), "/" + scorecard.getName() + ".jsp");
  }

  /**
   * History page from the "balhistory" template, written as name_history.jsp.
   */
  private static void generateScoreHistoryJSP(Scorecard scorecard)
  {
    bean.clearTemplate();
    bean.loadTemplate("balhistory", "default");
    bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
    bean.setTagValue("topurl", BizManageBean.emptyHashMap, "/../../../bpmportal/common/include_top_gen.jsp");
    bean.setTagValue("bodyurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_body.jsp");
    bean.setTagValue("menuurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_menu.jsp");
    bean.setTagValue("copyrighturl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_copyright.jsp");
    bean.setTagValue("bottomurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_bottom.jsp");
    generateJSPFile(scorecard, bean.getTemplate(), "/" + scorecard.getName() + "_history.jsp");
  }

  /**
   * Score details page from the "balscoredet" template, written as name_det.jsp.
   */
  private static void generateScoreDetailsJSP(Scorecard scorecard)
  {
    bean.clearTemplate();
    bean.loadTemplate("balscoredet", "default");
    bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
    bean.setTagValue("topurl", BizManageBean.emptyHashMap, "/../../../bpmportal/common/include_top_gen.jsp");
    bean.setTagValue("bodyurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_body.jsp");
    bean.setTagValue("menuurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_menu.jsp");
    bean.setTagValue("copyrighturl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_copyright.jsp");
    bean.setTagValue("bottomurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_bottom.jsp");
    generateJSPFile(scorecard, bean.getTemplate(), "/" + scorecard.getName() + "_det.jsp");
  }

  /**
   * Perspective details page from the "perspectivedet" template, written as name_persp_det.jsp.
   */
  private static void generatePerspectiveDetailsJSP(Scorecard scorecard)
  {
    bean.clearTemplate();
    bean.loadTemplate("perspectivedet", "default");
    bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
    bean.setTagValue("topurl", BizManageBean.emptyHashMap, "/../../../bpmportal/common/include_top_gen.jsp");
    bean.setTagValue("bodyurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_body.jsp");
    bean.setTagValue("menuurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_menu.jsp");
    bean.setTagValue("copyrighturl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_copyright.jsp");
    bean.setTagValue("bottomurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_bottom.jsp");
    generateJSPFile(scorecard, bean.getTemplate(), "/" + scorecard.getName() + "_persp_det.jsp");
  }

  /**
   * Score confirmation page from the "balscorecnf" template, written as name_cnf.jsp.
   */
  private static void generateScoreConfirmationJSP(Scorecard scorecard)
  {
    bean.clearTemplate();
    bean.loadTemplate("balscorecnf", "default");
    bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
    bean.setTagValue("topurl", BizManageBean.emptyHashMap, "/../../../bpmportal/common/include_top_gen.jsp");
    bean.setTagValue("bodyurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_body.jsp");
    bean.setTagValue("menuurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_menu.jsp");
    bean.setTagValue("copyrighturl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_copyright.jsp");
    bean.setTagValue("bottomurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_bottom.jsp");
    generateJSPFile(scorecard, bean.getTemplate(), "/" + scorecard.getName() + "_cnf.jsp");
  }

  /**
   * Perspective confirmation page from the "perspectivecnf" template, written as
   * name_persp_cnf.jsp.
   */
  private static void generatePerspectiveConfirmationJSP(Scorecard scorecard)
  {
    bean.clearTemplate();
    bean.loadTemplate("perspectivecnf", "default");
    bean.setTagValue("scorecardName", BizManageBean.emptyHashMap, scorecard.getName());
    bean.setTagValue("topurl", BizManageBean.emptyHashMap, "/../../../bpmportal/common/include_top_gen.jsp");
    bean.setTagValue("bodyurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_body.jsp");
    bean.setTagValue("menuurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_menu.jsp");
    bean.setTagValue("copyrighturl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_copyright.jsp");
    bean.setTagValue("bottomurl", BizManageBean.emptyHashMap, "../../../bpmportal/common/include_bottom.jsp");
    generateJSPFile(scorecard, bean.getTemplate(), "/" + scorecard.getName() + "_persp_cnf.jsp");
  }

  /**
   * Creates the JSP directory, with parents, when it is missing; FileWriter truncates an existing
   * file, so running again overwrites each page, and it writes in the platform default charset.
   */
  private static void generateJSPFile(Scorecard scorecard, String content, String fileName)
  {
    if (!Generator.checkJSPDirectory(scorecard)) {
      Generator.createJSPDirectory(scorecard);
    }
    try
    {
      File file = new File(Generator.getJSPDirectory(scorecard) + fileName);
      file.createNewFile();
      FileWriter writer = new FileWriter(file);
      try
      {
        writer.write(content);
      }
      finally
      {
        // Closing in finally releases the file even when the write throws.
        writer.close();
      }
    }
    catch (IOException e)
    {
      // The IOException is printed, not rethrown, so the remaining pages are still written and
      // Generator.generate still returns true.
      System.out.println("problem writing " + Generator.getJSPDirectory(scorecard) + fileName);
      e.printStackTrace();
    }
  }
}
