/*
 * Turns a stored process template into a WorkflowProcess graph. A template name is first looked up
 * to its numeric id in PROCESSTEMPLATE; the XML for that id is then read from PROCESSXML as a
 * binary stream and converted to a String. Its DOCTYPE is stripped or repointed, the XML is parsed
 * into a DOM Document, and that Document is handed to ProcessGraphCreator.
 * getNonComplexManagementDataslots sits on top of this chain and filters the resulting graph's
 * data fields. Each database loader opens its own connection and closes it in a finally block, and
 * logs database failures and returns null.
 */
package com.pelvinor.be.common;

import com.pelvinor.be.common.util.CommonUtil;
import com.pelvinor.be.report.util.ReportUtil;
import com.pelvinor.sbm.processgraph.model.ProcessGraphCreator;
import com.pelvinor.sbm.processgraph.model.WorkflowProcess;
import com.pelvinor.sbm.processgraph.model.datafield.DataField;
import com.pelvinor.sbm.util.SBMDAOService;
import com.pelvinor.sbm.util.jax.XMLUtil;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class ProcessHelper {

    /**
     * Created lazily by self() on first call and reused afterwards.
     */
    private static ProcessHelper self = null;
    private static final String DTD_HOME = "DTD_HOME";
    /**
     * This and DOCTYPE_DB differ only by the space before the closing bracket, so both forms are
     * removed. replaceAll reads them as regular expressions, and their dots match any character,
     * which still matches the literal text.
     */
    private static final String DOCTYPE = "<!DOCTYPE Process SYSTEM \"../../common/processtemplates/processTemplate.dtd\">";
    private static final String DOCTYPE_DB = "<!DOCTYPE Process SYSTEM \"../../common/processtemplates/processTemplate.dtd\" >";
    private static final String PART_DOCTYPE = "../../common/processtemplates/processTemplate.dtd";
    private static final String DTD_NAME = "processTemplate.dtd";

    public static ProcessHelper self() {

        if (null == self) {
            self = new ProcessHelper();
        }
        return self;
    }

    /**
     * Static and synchronized, so calls from all threads are serialised on the class lock. Null or
     * empty XML is logged at info level and yields null. Any Throwable from parsing or graph
     * building goes to ReportUtil.throwEx under key BE_MSG_1713, and null is returned unless that
     * call raises.
     */
    public static synchronized WorkflowProcess loadProcessFromProcessXML(String processXML) {

        WorkflowProcess workflowProcess = null;

        try {
            String message = processXML;
            if (null != message && !message.equals("")) {
                // prop is left empty, so DTD_HOME is absent and getDocument always strips the
                // DOCTYPE and parses with the flag false.
                Map<String, Object> prop = new HashMap<String, Object>();
                Document document = getDocument(processXML, prop);

                ProcessGraphCreator creator = new ProcessGraphCreator(document);
                workflowProcess = creator.getWorkflowProcess();
            } else {
                message = "Analytics: could not load process details from processXML since processXML is blank, Assuming process already uninstalled ";
                CommonUtil.info(message);
            }
        } catch (Throwable t) {
            ReportUtil.throwEx("BE_MSG_1713", "ProcessHelper.loadProcessFromProcessXML", t);
        }
        return workflowProcess;
    }

    /**
     * Three cases. With DTD_HOME missing or blank, both DOCTYPE forms are removed and XMLUtil gets
     * false. With DTD_HOME set, the relative DTD path is replaced by an absolute one and XMLUtil
     * gets true. For example, a DTD_HOME of "C:\dtd" becomes "C:/dtd", and the path becomes
     * "C:/dtd/processTemplate.dtd". A non-String DTD_HOME value causes a ClassCastException at the
     * cast.
     */
    public static Document getDocument(String xml, Map<String, Object> prop) throws IOException, SAXException {
        Document doc;
        String dtdHome = (String) prop.get(DTD_HOME);
        if (dtdHome != null) {
            String newDTDHome = dtdHome.trim();
            if (newDTDHome.length() == 0) {
                xml = xml.replaceAll(DOCTYPE, "").replaceAll(DOCTYPE_DB, "");
                doc = XMLUtil.getDocument(xml, false);
            } else {
                newDTDHome = newDTDHome.replace('\\', '/');
                String dtdFQPath = newDTDHome + "/" + DTD_NAME;
                xml = xml.replaceAll(PART_DOCTYPE, dtdFQPath);
                doc = XMLUtil.getDocument(xml, true);
            }
        } else {
            xml = xml.replaceAll(DOCTYPE, "").replaceAll(DOCTYPE_DB, "");
            doc = XMLUtil.getDocument(xml, false);
        }
        return doc;
    }

    /**
     * Returns null when the template cannot be loaded, otherwise a possibly empty list. The list
     * holds the names of the fields that are business-manage accessible, of basic type, and
     * neither map, list nor global, in the order getDataFields returns them.
     */
    public ArrayList<String> getNonComplexManagementDataslots(String ptName) {
        ArrayList<String> nonCXDataSlots = null;
        WorkflowProcess workflowProcess = loadProcess(ptName);
        if (workflowProcess != null) {
            nonCXDataSlots = new ArrayList<String>();
            DataField dfObjs[] = workflowProcess.getDataFields();
            if (dfObjs != null) {
                for (DataField field : dfObjs) {
                    if (field.isBizManageAccess()) {
                        if (!field.isBasicDataType() || field.isMap() || field.isList() || field.isGlobal()) {
                            continue;
                        }
                        nonCXDataSlots.add(field.getName());
                    }
                }
            }
        }
        return nonCXDataSlots;

    }

    /**
     * If no row matches the name, the id stays -1 and loadProcess(-1) still runs, querying
     * PROCESSXML with -1.
     */
    private static WorkflowProcess loadProcess(String processTemplateName) {
        Connection connection = null;
        PreparedStatement prepstmt = null;
        ResultSet rs = null;
        long processTemplateId = -1;
        WorkflowProcess wp = null;
        try {
            CommonUtil.debug("----ProcessHelper.loadProcess(): " + processTemplateName);
            connection = CommonUtil.getConnection();
            prepstmt = connection.prepareStatement("SELECT PROCESS_TEMPLATE_ID FROM PROCESSTEMPLATE WHERE PROCESS_TEMPLATE_NAME = ?");
            prepstmt.setString(1, processTemplateName);
            rs = prepstmt.executeQuery();
            if (rs.next()) {
                processTemplateId = rs.getLong(1);
            }
            // This call opens a second connection while this method's connection is still open;
            // both are closed separately.
            wp = ProcessHelper.loadProcess(processTemplateId);

        } catch (Exception ex) {
            CommonUtil.error("Could not load process into process cache", ex);
        } finally {
            try {
                CommonUtil.closeResources(rs, prepstmt, connection);
            } catch (Exception e) {
                CommonUtil.error("Could not clean connection ", e);
            }
        }
        return wp;
    }

    /**
     * Each returned row is parsed in turn and overwrites wp, so with several rows the last one
     * wins; with none, null is returned.
     */
    public static WorkflowProcess loadProcess(long processTemplateId) {

        Connection connection = null;
        PreparedStatement prepstmt = null;
        ResultSet rs = null;
        WorkflowProcess wp = null;

        try {
            connection = CommonUtil.getConnection();
            prepstmt = connection.prepareStatement("SELECT XML,PROCESS_TEMPLATE_ID FROM PROCESSXML WHERE PROCESS_TEMPLATE_ID = ?");
            prepstmt.setLong(1, processTemplateId);
            rs = prepstmt.executeQuery();
            while (rs.next()) {
                InputStream instream = rs.getBinaryStream(1);
                String xml = (String) SBMDAOService.convertToObject(instream);
                wp = loadProcessFromProcessXML(xml);
            }
        } catch (Exception ex) {
            CommonUtil.error("Could not load the process into the process cache", ex);
        } finally {
            try {
                CommonUtil.closeResources(rs, prepstmt, connection);
            } catch (Exception e) {
                CommonUtil.error("Could not clean connection ", e);
            }
        }
        return wp;
    }

}
