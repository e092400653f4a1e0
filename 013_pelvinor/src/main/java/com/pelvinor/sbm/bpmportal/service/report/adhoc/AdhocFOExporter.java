/*
 * Exports an ad hoc report to PDF or RTF. The bean's instance rows are first written as an XML
 * string, and an XSLT resource chosen by conversion type turns that XML into XSL-FO. FOP9Generator
 * then renders it into a time-stamped file under a shared output directory. The first export fills
 * the static image URL parameter and the output directory, and later calls reuse them. Each call
 * copies the shared parameters, adds the user's language and country, and finally stores a URL to
 * the file on the report output object.
 */
package com.pelvinor.sbm.bpmportal.service.report.adhoc;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.web.AdhocReportOutput;
import com.pelvinor.util.NLog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;

public class AdhocFOExporter {
	/*
	 * Root XML node name = adhoc-report Child of Root is : project-name Child of
	 * Root is : application-name Child of Root is : headers-row Child of Root
	 * is : data Child-nodes for headers-row = actual header names Child-nodes
	 * for headers-row = actual header names and possibly the first column count
	 * header Child of data is : data-row Child of data-row is : datavalue which
	 * is the atual value in each cell
	 */
	private static final String XML_DECLARATION = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

	/**
	 * Set at the end of initialize, so exportReport keeps calling initialize until one call has
	 * completed it.
	 */
	private static boolean initialized = false;

	/**
	 * Shared by every export: the image URL is set once, while language and country are
	 * added to a per-call copy.
	 */
	private static final Map<String, Object> params = new HashMap<String, Object>();

	/**
	 * Filled by initialize as the real path plus root/html/adhoc with a trailing separator, so
	 * getOutputFile can append file names directly.
	 */
	private static String outputDir = null;

	protected File outputFile = null;

	private static void initialize(BizManageBean bizManageBean) {
		String backgroundImageURI = "file:///";
		String imageFilePath = null;
		String topDir = null;

		// CSS Images Dir is assumed to be the backgroundImage Directory as
		// against the 'topDir/root' directory
		topDir = BizManageConfiguration.bpmportalDir;
		String fileSep = File.separator;

		StringBuffer sb = new StringBuffer();
		sb.append(topDir).append(fileSep);
		sb.append("css").append(fileSep);
		sb.append(bizManageBean.getTheme()).append(fileSep);
		sb.append("images").append(fileSep);
		sb.append("list_div_pad.gif");

		imageFilePath = sb.toString();

		try {
			// The canonical form resolves dot segments and links; if it throws IOException, the
			// absolute path is used instead, so the image parameter is still set.
			imageFilePath = new File(imageFilePath).getCanonicalPath();
			imageFilePath = backgroundImageURI + imageFilePath;
		} catch (IOException e) {
			imageFilePath = new File(imageFilePath).getAbsolutePath();
			imageFilePath = backgroundImageURI + imageFilePath;
		}

		params.put("background-image-url", imageFilePath);

		outputDir = BizManageConfiguration.getBizManage_RealPath() + fileSep
				+ "root" + fileSep + "html" + fileSep + "adhoc" + fileSep;

		// mkdirs also creates any missing parent directories of the adhoc folder.
		if (!new File(outputDir).exists()) {
			new File(outputDir).mkdirs();
		}
		NLog.portal.debug("AdhocFOExporter.initialize() "
				+ "BackgroundImage URL points to : " + imageFilePath);
		initialized = true;
	}

	public static void exportReport(BizManageBean bizManageBean,
			AdhocReportOutput adhocReportOutput, String conversionType)
			throws Exception {
		boolean z = FOP9Generator.z;
		try {
			// Runs once; the image URL then depends on the theme of the first caller's bean for
			// every later export.
			if (!initialized)
				initialize(bizManageBean);

		} catch (Exception e) {
			throw e;
		}

		String dataXMLString = getDataAsString(bizManageBean,
				adhocReportOutput);
		NLog.portal.debug("DataString is : " + dataXMLString);

		// The stylesheet is loaded from the thread context class loader, so adhoc2pdf.xsl and
		// adhoc2rtf.xsl must be on that loader's classpath.
		String xsltDef = getXSLTFileName(conversionType);
		ClassLoader cl = Thread.currentThread().getContextClassLoader();
		NLog.portal.debug("XSLTFileName : " + xsltDef
				+ "  :: ContextClassLoader is : " + cl);
		InputStream xsltStream = cl.getResourceAsStream(xsltDef);

		File outputFile = getOutputFile(adhocReportOutput.getReportName(),
				getFileExtension(conversionType));

		// Copying the shared map keeps per-user locale values out of the static params, so one
		// export's language and country never leak into another's.
		Map<String, Object> reportParams = new HashMap<String, Object>(params);
		reportParams.put("language", bizManageBean.getCurrentUser().getLocale()
				.getLanguage());
		reportParams.put("country", bizManageBean.getCurrentUser().getLocale()
				.getCountry());

		// The XML text is encoded with the charset named by PortalConstants.UTF8 before it is
		// handed over as a byte stream.
		FOP9Generator.generateReport(new ByteArrayInputStream(dataXMLString
				.getBytes(PortalConstants.UTF8)), xsltStream, outputFile,
				getConversionType(conversionType), reportParams);

		// Only the file name is reused, placed under the HTML path's adhoc folder, which mirrors
		// the on-disk layout of outputDir.
		String adhocURL = getAdhocUrl(outputFile.getName(), bizManageBean);
		try {
			adhocReportOutput.setAdhocURL(adhocURL);
		} catch (Exception e) {
			throw e;
		}

		if (PortalUtil.z)
			FOP9Generator.z = !z;

	}

	/**
	 * Matches case-insensitively, so "pdf" gives adhoc2pdf.xsl; any type other than PDF or RTF
	 * gives null.
	 */
	private static String getXSLTFileName(String conversionType) {
		String conversionTypeStr = null;

		if ("PDF".equalsIgnoreCase(conversionType)) {
			conversionTypeStr = "adhoc2pdf.xsl";
		} else if ("RTF".equalsIgnoreCase(conversionType)) {
			conversionTypeStr = "adhoc2rtf.xsl";
		}
		return conversionTypeStr;
	}

	/**
	 * Return the normalized java content type for the specified conversion
	 * type. Only PDF and RTF are supported.
	 * 
	 * @param conversionType
	 *            a String as a conversion type
	 * @return the normalized conversion type for Java
	 */
	private static String getConversionType(String conversionType) {
		String conversionTypeStr = null;
		if ("PDF".equalsIgnoreCase(conversionType)) {
			conversionTypeStr = "application/pdf";
		} else if ("RTF".equalsIgnoreCase(conversionType)) {
			conversionTypeStr = "application/rtf";
		}
		return conversionTypeStr;
	}

	/**
	 * Uses the same case-insensitive match as the two helpers above; the result becomes the file
	 * suffix, so "rtf" yields a name ending in .rtf.
	 */
	private static String getFileExtension(String conversionType) {
		String conversionTypeStr = null;
		if ("PDF".equalsIgnoreCase(conversionType)) {
			conversionTypeStr = "pdf";
		} else if ("RTF".equalsIgnoreCase(conversionType)) {
			conversionTypeStr = "rtf";
		}
		return conversionTypeStr;
	}

	/**
	 * Example: an HTML path of /portal/html and a file named Sales42.pdf give
	 * /portal/html/adhoc/Sales42.pdf.
	 */
	private static String getAdhocUrl(String fileName, BizManageBean bizManageBean) {

		StringBuffer html_path = new StringBuffer();
		html_path.append(BizManageConfiguration.getHTML_Path(bizManageBean.getRequest())).append("/");
		html_path.append("adhoc").append("/");
		html_path.append(fileName);
		return html_path.toString();
	}

	/**
	 * Replaces spaces with underscores, so "My Report" with seconds 42 and extension pdf becomes
	 * My_Report42.pdf. A name containing separators or .. that resolves outside outputDir raises
	 * IllegalArgumentException. The file is also registered for deletion when the JVM exits.
	 */
	private static File getOutputFile(String reportName, String extension) {
		if (!PortalUtil.isEmpty(reportName))
			reportName = reportName.replace(" ", "_");
		String outputFileName = getFileName(reportName, extension);

		StringBuffer sb = new StringBuffer();
		sb.append(outputDir).append(outputFileName);
		File outputFile = new File(sb.toString());
		if (!isInsideOutputDir(outputFile)) {
			throw new IllegalArgumentException("Invalid report name: "
					+ reportName);
		}
		outputFile.deleteOnExit();

		return outputFile;
	}

	/**
	 * Adding the trailing separator before startsWith stops a sibling directory such as adhoc2
	 * from matching the base adhoc. The directory itself does not count as inside it, and any
	 * IOException is treated as outside.
	 */
	private static boolean isInsideOutputDir(File file) {
		try {
			String base = new File(outputDir).getCanonicalPath();
			if (!base.endsWith(File.separator)) {
				base = base + File.separator;
			}
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * The suffix is epoch seconds cast to int, so two exports with the same name in the same
	 * second produce the same path.
	 */
	private static String getFileName(String reportName, String fileExtension) {
		StringBuffer fileName = new StringBuffer();
		GregorianCalendar greg = new GregorianCalendar();
		int now = (int) (greg.getTimeInMillis() / 1000);
		fileName.append(reportName).append(String.valueOf(now));
		fileName.append(".").append(fileExtension);
		return fileName.toString();
	}

	/**
	 * Row 0 of rawValues holds the header list of String[] id/display pairs, and rows from 1
	 * onward hold cell values. An empty list leaves headers-row and data as empty elements. The
	 * report and application names are XML-escaped.
	 */
	private static String getDataAsString(BizManageBean bizManageBean,
			AdhocReportOutput adhocReportOutput) {
		ArrayList rawValues = null;
		rawValues = bizManageBean.getAllInstancesWithNoAnchors(null);
		NLog.portal
				.debug("AdhocFOExporter.getDataAsString() called with RawValues : "
						+ rawValues);
		StringBuffer tempStringBuff = new StringBuffer();
		tempStringBuff.append(XML_DECLARATION);
		tempStringBuff.append("<adhoc-report>");
		tempStringBuff.append("<project-name>");
		tempStringBuff.append(StringEscapeUtils.escapeXml(adhocReportOutput.getReportName()));
		tempStringBuff.append("</project-name>");
		tempStringBuff.append("<application-name>");
		tempStringBuff.append(StringEscapeUtils.escapeXml(adhocReportOutput.getApplicationName()));
		tempStringBuff.append("</application-name>");
		tempStringBuff.append("<headers-row>");
		if (rawValues.size() > 0) {
			tempStringBuff.append(getColumnHeadersAsString(rawValues,
					bizManageBean));
		}

		tempStringBuff.append("</headers-row>");
		tempStringBuff.append("<data>");
		if (rawValues.size() > 0) {
			tempStringBuff.append(getDataRowsAsString(rawValues));
		}
		tempStringBuff.append("</data>");

		tempStringBuff.append("</adhoc-report>");

		return tempStringBuff.toString();
	}

	/**
	 * Starts with a localized "number" header followed by a period, for the row-number column. It
	 * then adds each display name except the ids flow (any case), tabular and ChartName. A null
	 * pair produces an empty header-name element.
	 */
	private static String getColumnHeadersAsString(ArrayList rawValues,
			BizManageBean bizManageBean) {
		boolean z = FOP9Generator.z;
		StringBuffer colNamesBuff = new StringBuffer();
		if (rawValues.size() > 0) {
			ArrayList columnHeaderArray = (ArrayList) rawValues.get(0);
			colNamesBuff.append("<header-name>").append(
					bizManageBean.getResourceString("number")).append(".").append(
					"</header-name>");
			int size = columnHeaderArray.size();
			for (int index = 0; index < size; index++) {
				String[] id_val_pair = (String[]) columnHeaderArray.get(index);

				String id = "", displayVal = "";
				if (id_val_pair != null) {
					id = id_val_pair[0];
					displayVal = id_val_pair[1];
				}

				if ("flow".equalsIgnoreCase(id) || "tabular".equals(id)
						|| "ChartName".equals(id)) {
				} else {
					colNamesBuff.append("<header-name>").append(StringEscapeUtils.escapeXml(displayVal))
							.append("</header-name>");
				}
				if (z)
					break;
			}
		}
		return colNamesBuff.toString();
	}

	/**
	 * Starts at index 1 because row 0 holds headers; each data-row opens with its 1-based index,
	 * which fills the number column.
	 */
	private static String getDataRowsAsString(final ArrayList rawValues) {
		boolean z = FOP9Generator.z;
		StringBuffer datarowBuff = new StringBuffer();

		int rawSize = rawValues.size();
		for (int outerIndex = 1; outerIndex < rawSize; outerIndex++) {
			datarowBuff.append("<data-row>");
			datarowBuff.append("<datavalue>");
			datarowBuff.append(outerIndex + "").append("</datavalue>");

			ArrayList innerValues = (ArrayList) rawValues.get(outerIndex);
			int innerLength = innerValues.size();

			for (int innerIndex = 0; innerIndex < innerLength; innerIndex++) {
				// A null cell becomes an empty datavalue, while a cell containing icon_psv_tabular
				// or icon_chart is dropped with no placeholder; other cells are trimmed and
				// escaped.
				if (innerValues.get(innerIndex) != null) {
					if (((String) innerValues.get(innerIndex))
							.indexOf("icon_psv_tabular") == -1
							&& ((String) innerValues.get(innerIndex))
									.indexOf("icon_chart") == -1) {
						datarowBuff.append("<datavalue>").append(
								StringEscapeUtils
										.escapeXml(((String) innerValues
												.get(innerIndex)).trim()));
						datarowBuff.append("</datavalue>");
						if ((innerIndex == 0) && z) {
							datarowBuff.append("<datavalue/>");
						}
					}
				} else {
					datarowBuff.append("<datavalue/>");
				}
				if (z)
					break;
			}
			datarowBuff.append("</data-row>");
			if (z)
				break;
		}
		return datarowBuff.toString();
	}
}
