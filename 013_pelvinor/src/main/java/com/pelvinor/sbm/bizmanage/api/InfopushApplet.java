package com.pelvinor.sbm.bizmanage.api;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizmanage.pagegenerator.ServletTools;
import com.pelvinor.sbm.bizmanage.pieditor.TemplateModifier;
import com.pelvinor.sbm.bizmanage.processstatusviewer.servlet.DiagramStreamProducer;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bizmanage.util.FileCache;
import com.pelvinor.sbm.bpmportal.util.Logger;
import com.pelvinor.sbm.bpmportal.util.UtilManager;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

/**
 * Builds the object/embed markup that loads the designer applet for one process template.
 */
public class InfopushApplet {

	private BizManageBean bean;

	public InfopushApplet(BizManageBean bean) {
		this.bean = bean;
	}

	/**
	 * API to get the applet code for the given process template.
	 * @param template, hex encoded name of process template
	 * @param showHeatMap true or false
	 * @param showHeatmap, heatmap key
	 * @param hname, heatmap state
	 * @param h, Page height
	 * @return html
	 */
	public String getApplet(String template, boolean showHeatMap,
			String showHeatmap, String hname, String h) {
		// The hex-encoded name is decoded only to look up the id. The encoded form is kept for the
		// status URL.
		return getApplet(template, bean.getPTIDFromPTName(bean
				.hexDecode(template)), showHeatMap, showHeatmap, hname, h);
	}

	/**
	 * API to get the applet code for the given process template.
	 * @param pTemplateID, id of process template
	 * @param showHeatMap true or false
	 * @param showHeatmap, heatmap key
	 * @param hname, heatmap state
	 * @return html
	 */
	public String getApplet(int pTemplateID, boolean showHeatMap,
			String showHeatmap, String hname) {
		// Works in the reverse direction: the name is looked up from the id and hex-encoded, so
		// every overload ends up with both forms.
		return getApplet(bean.hexEncode(bean.getPTNameFromPTID(String
				.valueOf(pTemplateID))), String.valueOf(pTemplateID),
				showHeatMap, showHeatmap, hname);
	}

	/**
	 * API to get the applet code for the given process template.
	 * @param template, hex encoded name of process template
	 * @param showHeatMap true or false
	 * @param hmKey, heatmap key
	 * @param hname, heatmap state
	 * @return html
	 */
	public String getApplet(String template, boolean showHeatMap, String hmKey,
			String hname) {
		return getApplet(template, bean.getPTIDFromPTName(bean
				.hexDecode(template)), showHeatMap, hmKey, hname);
	}

	/**
	 * API to get the applet code for the given process template, with the
	 * default page height.
	 * @param template, hex encoded name of process template
	 * @param ptid, process template id
	 * @param showHeatMap boolean
	 * @param hmKey, heatmap key
	 * @param hname, heatmap state
	 * @return html
	 */
	private String getApplet(String template, String ptid, boolean showHeatMap,
			String hmKey, String hname) {
		// Uses a height of 600 when the caller gives none.
		return getApplet(template, ptid, showHeatMap, hmKey, hname, "600");
	}

	/**
	 * API to get the applet code for the given process template.
	 * @param template, hex encoded name of process template
	 * @param ptid, process template id
	 * @param showHeatMap true or false
	 * @param hmKey, heatmap key
	 * @param hname, heatmap state
	 * @param h, Page height
	 * @return html
	 */
	private String getApplet(String template, String ptid, boolean showHeatMap,
			String hmKey, String hname, String h) {

		// An empty template id yields empty markup, and no temp file is written.
		if (StringUtils.isEmpty(ptid)) {
			return "";
		}

		String ptName = bean.getPTNameFromPTID(ptid);
		String jdkVersion, jdkMajorVersion, implVersion;

		String xml = DiagramStreamProducer.getProcessTemplateXML(ptid, false);
		// The heat map is merged only when it is requested and the key is set to something other
		// than "-1". If the merge fails, xml becomes an empty string.
		if (showHeatMap && hmKey != null && !"-1".equals(hmKey)) {
			xml = updateXmlForHeatMap(ptid, xml, hmKey);
		}
		// The template file is written and registered in the session before the markup names it
		// under ../applet/temp.
		String srcFile = FileCache.createTemplateFile(ptName, xml);
		ServletTools.addProcessFileToSession(srcFile, bean.getRequest());
		// The build number is parsed as decimal and written in hex, so 255 gives "0.7.0.ff". A
		// non-numeric value throws NumberFormatException out of this method.
		String version = "0.7.0."
				+ Integer.toHexString(Integer.parseInt(SBM
						.getParameter("SBM", "oebps.buildnumber")));
		String jsp = "pop_ws_instr.jsp";

		jdkVersion = BizManageConfiguration.jdkVersion;
		jdkMajorVersion = BizManageConfiguration.jdkMajorVersion;
		implVersion = BizManageConfiguration.implVersion;

		StringBuffer buf = new StringBuffer();
		// Caller-supplied h, hname and template are HTML-escaped. ptid and srcFile are appended as
		// they are.
		buf.append("\n\t\t <object classid=\"clsid:8AD9C840-044E-11D1-B3E9-00805F499D93\" width = \"100%\" height = \""+StringEscapeUtils.escapeHtml(h)+"\" codebase=\"http://java.sun.com/update/1.5.0/jinstall-");
		buf.append(jdkMajorVersion).append("-windows-i586.cab#Version=")
				.append(jdkVersion).append("\" NAME = \"psv\">");
		buf.append("\n\t\t <param name=\"java_code\" value = \"com.pelvinor.tools.designer.DesignerApplet.class\" >");
		buf.append("\n\t\t <param name=\"java_codebase\" value=\"../applet\">");
		buf.append("\n\t\t <param name=\"image\" value=\"PSVSplash.gif\" >");
		buf.append("\n\t\t <param name=\"progressbar\" value=\"false\">");
		buf.append("\n\t\t <param name=\"archive\" value=\"designer.jar\" >");
		buf.append("\n\t\t <param name=\"name\" value=\"psv\" >");
		buf.append(
				"\n\t\t <param name=\"java_type\" value=\"application/x-java-applet;version=")
				.append(implVersion).append("\" >");
		buf.append("\n\t\t <param name=\"scriptable\" value=\"true\" >");
		buf.append("\n\t\t <param name=\"mayscript\" value=\"true\" >");
		buf
				.append("\n\t\t <param name=\"cache_archive\" value=\"designer.jar, repository.jar, form.jar, xml4j.jar\">");
		// There is one version for each of the four archives in cache_archive, so the two lists
		// must stay the same length.
		buf
				.append("\n\t\t <param name=\"cache_version\" value=\"")
				.append(version)
				.append(", ")
				.append(version)
				.append(", ")
				.append(version)
				.append(", ")
				.append(version)
				.append("\">");
		buf.append("\n\t\t <param name=\"open\" value=\"../applet/temp/")
				.append(srcFile).append("\">");
		buf.append("\n\t\t <param name=\"ptid\" value=\"").append(ptid)
				.append("\">");
		buf
				.append("\n\t\t <param name=\"designer.diagram.body\" value=\"TRUE\">");
		buf
				.append("\n\t\t <param name=\"designer.status.color.active\" value=\"#FEFFAE\">");

		// heatmap-state is written only for a non-empty value other than "-1".
		if (hname != null && hname.length() != 0 && !"-1".equals(hname)) {
			buf.append("\n\t\t <param name=\"heatmap-state\" value=\"").append(
					StringEscapeUtils.escapeHtml(hname)).append("\">");
		}

		if ((bean.getWorkStepInstructionJSP() != null)
				&& (bean.getWorkStepInstructionJSP().length() != 0)) {
			jsp = bean.getWorkStepInstructionJSP();
		}
		// "$hname" is written literally and is not replaced here.
		buf.append("\n\t\t <param name=\"status\" value=\"../management/")
				.append(jsp).append("?name=$hname&template=").append(StringEscapeUtils.escapeHtml(template))
				.append("\">");
		buf
				.append("\n\t\t <param name=\"subprocess\" value=\"javascript:;\">");

		// The embed element repeats the object parameters as attributes. When adding a parameter,
		// add it to both.
		buf.append("\n\t\t <comment>");
		buf
				.append("\n <embed archive=\"designer.jar\" width=\"100%\" height=\""+StringEscapeUtils.escapeHtml(h)+"\" name=\"psv\"");
		buf
				.append(" code=\"com.pelvinor.tools.designer.DesignerApplet.class\"");
		buf.append(" codebase=\"../applet\"");
		buf.append(" name=\"psv\"");
		buf.append(" type=\"application/x-java-applet;version=").append(
				implVersion).append("\"");
		buf.append(" image=\"PSVSplash.gif\"");
		buf.append(" progressbar=\"false\"");
		buf.append(" scriptable=\"true\"");
		buf.append(" mayscript=\"true\"");
		buf
				.append(" cache_archive=\"designer.jar, repository.jar, form.jar, xml4j.jar\"");
		buf
				.append(" cache_version=\"")
				.append(version)
				.append(", ")
				.append(version)
				.append(", ")
				.append(version)
				.append(", ")
				.append(version)
				.append("\"");
		buf.append(" open=\"../applet/temp/").append(srcFile).append("\"");
		buf.append(" ptid=\"").append(ptid).append("\"");
		buf
				.append(" designer.diagram.body=\"TRUE\""
						+ " designer.status.color.active=\"#FEFFAE\"");

		if (hname != null && hname.length() != 0 && !"-1".equals(hname)) {
			buf.append(" heatmap-state=\"").append(StringEscapeUtils.escapeHtml(hname)).append("\"");
		}

		if ((bean.getWorkStepInstructionJSP() != null)
				&& (bean.getWorkStepInstructionJSP().length() != 0)) {
			jsp = bean.getWorkStepInstructionJSP();
		}
		buf.append(" status=\"../management/").append(jsp).append(
				"?name=$hname&template=").append(StringEscapeUtils.escapeHtml(template)).append("\"");
		buf.append(" subprocess=\"javascript:;\"");
		buf.append("\n\t\t </embed>");
		buf.append("\n\t\t </comment>");
		buf.append("\n\t\t </object>");
		return buf.toString();
	}

	/**
	 * Adds the heat map of the given process template to its XML; returns an
	 * empty string if that fails.
	 */
	private String updateXmlForHeatMap(String ptid, String xml, String hname) {

		int z = BizManageBean.z;
		String srcFileContent = "";
		InputSource inputsource = null;
		StringBuffer result = new StringBuffer();
		StringWriter sw = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			// Entity references in the template, such as its DTD, are resolved through
			// TemplateModifier.
			db.setEntityResolver(new TemplateModifier());

			inputsource = new InputSource(new ByteArrayInputStream(xml
					.getBytes("UTF-8")));
			Document xmldoc = null;

			result = new StringBuffer();
			sw = new StringWriter();

			xmldoc = db.parse(inputsource);
			Element documentElement = xmldoc.getDocumentElement();
			// Expects activity name mapped to a HashMap of state name to count. Each activity
			// becomes a HeatActivity element with one HeatState child per state. Keys must be
			// Strings and values HashMaps, or the casts throw.
			Map hmaps = bean.getHeatMap(ptid, hname);
			Element heatmapElement = xmldoc.createElement("HeatMap");
			Element activityElement, stateElement;

			activityElement = null;
			stateElement = null;
			HashMap hm = new HashMap();
			Map.Entry activity;
			Map.Entry state;
			Iterator iterstate;
			for (Iterator iter = hmaps.entrySet().iterator(); iter.hasNext();) {

				activity = (Map.Entry) iter.next();
				activityElement = xmldoc.createElement("HeatActivity");
				activityElement.setAttribute("name", (String) activity.getKey());
				for (iterstate = ((HashMap) activity.getValue()).entrySet()
						.iterator(); iterstate.hasNext();) {
					stateElement = xmldoc.createElement("HeatState");
					state = (Map.Entry) iterstate.next();
					stateElement.setAttribute("name", (String) state.getKey());
					stateElement.setAttribute("count", state.getValue()
							.toString());
					activityElement.appendChild(stateElement);
					if (z == 0) {

					} else {
						break;
					}
				}
				heatmapElement.appendChild(activityElement);
				if (z == 0) {

				} else {
					break;
				}
			}
			// HeatMap is added as the last child of the root element.
			documentElement.appendChild(heatmapElement);
			Transformer transformer = TransformerFactory.newInstance()
					.newTransformer();
			// The serialized XML gets a DOCTYPE pointing at processTemplate.dtd under the
			// application home.
			transformer.setOutputProperty(OutputKeys.DOCTYPE_SYSTEM,
					SBM.getParameter("SBM", "oebps.application.home")
							.trim() + "/common/processtemplates/processTemplate.dtd");

			DOMSource source = new DOMSource(xmldoc);
			sw = new StringWriter();
			StreamResult streamresult = new StreamResult(sw);
			transformer.transform(source, streamresult);
			sw.flush();

			result = sw.getBuffer();
			sw.close();

		} catch (Exception ex) {
			// Failures are logged only when debug is enabled, and the method returns an empty
			// string.
			Logger logger = (Logger) UtilManager.getApplicationContext().getBean(
					"Logger");
			try {
				if (logger.isDebugEnabled()) {
					logger.log("error generating heatmap", 5, ex);
				}
			} catch (Exception e) {
				throw e;
			}
		} 
		srcFileContent = result.toString();
		return srcFileContent;
	}

}
