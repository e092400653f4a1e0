package com.pelvinor.sbm.bizlogic.smp.util;

import com.pelvinor.sbm.bizlogic.email.EmailTemplate;
import com.pelvinor.sbm.bizlogic.email.REManager;
import com.pelvinor.sbm.bizlogic.smp.MPService;
import com.pelvinor.sbm.bizlogic.smp.model.OperationType;
import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.common.Emailer.SendEmail;
import com.zalrador.common.Emailer.SendEmailRef;
import com.zalrador.common.Emailer.SendHtmlEmail;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>MPEmailService</code> is used to provide email notification for Bulk
 * Invalid Event. It provides user an eway to prepare Email Contents of Invalid
 * Events as per user template and send emails to the users. Any error found at
 * any point of time is reported as an ONGOING and raised as an exception at
 * this class.
 * 
 */
public class MPEmailService {

    /**
     * This holds the single instance built by self(). clean() resets it, and the next call to
     * self() then reloads the template.
     */
    private static volatile MPEmailService self     = null;
    private String                defaultTemplatePath = null;
    private EmailTemplate         defaultTemplate;

    /*
     * This constructor is used to create singleton instance of MPEmailService.
     */
    private MPEmailService() {
        setDefaultTemplate();
    }

    /*
     * This utility is used as to get singleton instance of this class.
     */
    public static MPEmailService self() {
        if (null == self) {
            synchronized (MPEmailService.class) {
                if (null == self) {
                    self = new MPEmailService();
                }
            }
        }
        return self;
    }

    /*
     * This utility notify if any Invalid Events occurs. <List> is the list of
     * users to whom the email will be reported. <Map> contains data related to
     * Invalid Event.
     */
    public void notifyInvalidEvent(List<String> emailIds, Map<String, Object> eventData) {
        if (eventData == null || eventData.isEmpty()) {
            throw MPService.self().getMonitoringProcessES()
                    .createException("BM_MPCM401",
                            "MPEmailServervice.notifyInvalidEvent(List<String>,Map<String,Object>)");
        }
        if (emailIds == null || emailIds.isEmpty()) {
            throw MPService.self().getMonitoringProcessES()
                    .createException("BM_MPCM402",
                            "MPEmailServervice.notifyInvalidEvent(List<String>,Map<String,Object>)");
        }

        Map<String, Object> eventAttributes = getEventAttributes(eventData);
        String data = prepareEmailData(eventAttributes);
        // the content ends where the $EMAIL.SUBJECT line starts
        int idx = data.indexOf(MPConstant.EMAIL_SUBJECT);
        String content = data;
        String subjectText = "";
        // With no subject marker, the whole filled text is the body and subjectText stays empty,
        // which leads to the default subject.
        if (idx != -1) {
            content = data.substring(0, idx);
            subjectText = data.substring(idx);
        }
        String subject = prepareEmailSubject(subjectText, eventData);

        sendMail(emailIds, subject, content, defaultTemplate);
    }

    /*
     * This utility collects the event attributes and the context data used to
     * fill the email template.
     */
    private Map<String, Object> getEventAttributes(Map<String, Object> eventData) {
        Map<String, Object> eventAttributes = new HashMap<String, Object>();
        try {
            Map<String, Object> context = new HashMap<String, Object>();
            Map<String, Object> message = (Map<String, Object>) eventData.get(MPConstant.MESSAGE);
            if (message != null && !message.isEmpty()) {
                Map<String, Object> dataSlots = (Map<String, Object>) message
                        .get(MPConstant.DATASLOT);
                if (dataSlots != null && !dataSlots.isEmpty()) {
                    context.putAll(dataSlots);
                }
            }
            eventAttributes.put(MPConstant.EECTX_EIID,
                    getValidValue(eventData.get(MPConstant.EXTERNAL_INSTANCE_ID)));
            eventAttributes
                    .put(MPConstant.EECTX_PROCESS_NAME, getValidValue(eventData.get(MPConstant.PROCESS_NAME)));
            eventAttributes.put(MPConstant.EECTX_WORKSTEP_NAME,
                    getValidValue(eventData.get(MPConstant.WORKSTEP_NAME)));
            eventAttributes.put(MPConstant.EECTX_SENDER, getValidValue(eventData.get(MPConstant.SENDER)));
            String description = OperationType.getType(
                    ((Integer) eventData.get(MPConstant.OPERATION_TYPE)).intValue()).getDescription();
            eventAttributes.put(MPConstant.EECTX_OPERATION_TYPE, description);
            eventAttributes.put(MPConstant.EECTX_REASON, getValidValue(eventData.get(MPConstant.REASON)));

            context.put(MPConstant.CREATE_TIME, getValidValue(eventData.get(MPConstant.CREATE_TIME)));
            context.put(MPConstant.RECEIVED_TIME, getValidValue(eventData.get(MPConstant.RECEIVED_TIME)));

            // The template type is read again on each call, while the template file itself was
            // chosen once at construction.
            if (MPConstant.HTL.equalsIgnoreCase(SMPConfig.self().getEmailTemplateType())) {
                eventAttributes.put(MPConstant.EECTX_CONTEXT_TABLE, getHTMLContext(context));
            } else {
                eventAttributes.put(MPConstant.EECTX_CONTEXT, getEventContext(context));
            }
            return eventAttributes;
        } catch (Throwable t) {
            throw MPService //
                    .self().getMonitoringProcessES() //
                    .createException("BM_MPCM403", //
                            "MPEmailServervice.getEventAttributes(Map<String,Object>)",//
                            new Object[] { MPUtil.getInvalidEvtCtx(eventData) }, t);
        }

    }

    /*
     * This utility formats the context data as plain text lines.
     */
    private String getEventContext(Map<String, Object> eventCtxAttributes) {
        StringBuilder text = new StringBuilder();
        Set<String> keys = eventCtxAttributes.keySet();
        for (String key : keys) {
            text.append("   ").append(key);
            text.append(" = ");
            text.append(eventCtxAttributes.get(key));
            text.append(System.getProperty("line.separator"));
        }
        return text.toString();
    }

    /*
     * This utility is used to create Content of email based on the default
     * template.
     */
    private String prepareEmailData(Map<String, Object> eventData) {
        return REManager.self().fillFormalReferences(defaultTemplate.getContent(), eventData);
    }

    /*
     * This utility is used to prepare subject based on $EMAIL.SUBJECT.
     */
    private String prepareEmailSubject(String text, Map<String, Object> eventData) {
        String subject = null;
        int idx = text.indexOf("=");
        if (idx != -1 && text.length() > idx + 1) {
            subject = text.substring(idx + 1, text.length());
        }
        if (subject == null || "".equals(subject.trim())) {
            subject = getDefaultSubject(eventData);
        }
        return subject;
    }

    /*
     * This utility is used to prepare Default Subject if not provided during
     * Configuration. This will take EIID,:PROCESS_NAME, WORKSTEP_NAME,
     * OPERATION_TYPE etc. into consideration while preparing subject of an
     * email.
     */
    private String getDefaultSubject(Map<String, Object> eventData) {
        StringBuilder subject = new StringBuilder();
        String description = OperationType.getType(
                ((Integer) eventData.get(MPConstant.OPERATION_TYPE)).intValue()).getDescription();
        subject.append(MPConstant.EVENT_STATE);
        subject.append(" <").append((String) eventData.get(MPConstant.EXTERNAL_INSTANCE_ID))
                .append(":");
        subject.append((String) eventData.get(MPConstant.PROCESS_NAME)).append(":");
        subject.append((String) eventData.get(MPConstant.WORKSTEP_NAME)).append(":");
        subject.append(description).append(">");

        return subject.toString();
    }

    /*
     * This utility used to sendMail to all given addresses. Any error is
     * raised as a MonitoringProcessException.
     */
    private void sendMail(List<String> emailIds, String subject, String content,
            EmailTemplate template) {
        try {
            SendEmailRef sm;
            if (template.isHtml()) {
                sm = createHtmlEmailerInstance(template, content);
                for (String emailId : emailIds) {
                    sm.addMailTo(emailId);
                }
                sm.setMailFrom(SBMUtil.self().getAdminEmailId());
                sm.setSubject(subject);
                sm.send();
            } else {
                sm = createTextEmailerInstance();
                for (String emailId : emailIds) {
                    sm.addMailTo(emailId);
                }
                sm.setMailFrom(SBMUtil.self().getAdminEmailId());
                sm.setSubject(subject);
                sm.setText(content);
                sm.send();
            }
        } catch (Throwable t) {
            throw MPService //
                    .self().getMonitoringProcessES() //
                    .createException("BM_MPCM404", //
                            "MPEmailServervice.sendMail(List<String>,String,String)", //
                            new Object[] { emailIds, subject, content }, t);
        }
    }

    /*
     * This utility is used to create Instance of simple text based email.
     */
    private SendEmailRef createTextEmailerInstance() {
        return new SendEmail(SBMUtil.self().getOutgoingMailUser(), SBMUtil.self()
                .getOutgoingMailPassword(), SBMUtil.self().getOutgoingMailCharset(), SBMUtil
                .self().getOutgoingMailServerProps());
    }

    /*
     * This utility is used to create Instance of HTML based JavaMail.
     */
    private SendEmailRef createHtmlEmailerInstance(EmailTemplate template, String content) {
        SendHtmlEmail email = new SendHtmlEmail(SBMUtil.self().getOutgoingMailUser(), SBMUtil
                .self().getOutgoingMailPassword(), SBMUtil.self().getOutgoingMailCharset(),
                SBMUtil.self().getOutgoingMailServerProps());
        SendHtmlEmail shm = email;
        shm.setContent(content);
        // Each inline image entry must have a URL key and a String value, or the casts below
        // throw.
        Hashtable inlineImages = template.getHtmlImages();
        if (inlineImages != null && !inlineImages.isEmpty()) {
            Set set = inlineImages.entrySet();
            // Get an iterator
            Iterator iter = set.iterator();
            // Add each inline image to the email
            while (iter.hasNext()) {
                Map.Entry element = (Map.Entry) iter.next();
                shm.addHtmlImage((URL) element.getKey(), (String) element.getValue());
            }
        }
        return (SendEmailRef) email;
    }

    /*
     * This utility is used to set the default Email Template of listener.
     */
    private void setDefaultTemplate() {
        defaultTemplatePath = SBMUtil.self().getSBMAppsDir()
                + "common/templates/email/";
        String templateFile = null;
        if (MPConstant.HTL.equalsIgnoreCase(SMPConfig.self().getEmailTemplateType())) {
            templateFile = defaultTemplatePath + MPConstant.EXTERNALEVENT_HTL_FILE;
        } else {
            templateFile = defaultTemplatePath + MPConstant.EXTERNALEVENT_ETL_FILE;
        }
        if (!isValidFile(templateFile)) {
            throw //
            MPService //
                    .self().getMonitoringProcessES() //
                    .createException("BM_MPCM405", //
                            "MPEmailService.setDefaultTemplate()", new Object [] { templateFile });
                    
        }
        defaultTemplate = new EmailTemplate(templateFile);
    }

    /*
     * This utility is used to prepare HTML Table for HTMLTemplate.
     */
    private String getHTMLContext(Map<String, Object> context) {
        StringBuilder htmlTable = new StringBuilder();
        // Row order follows the map's key set. Keys and values are escaped, so context text cannot
        // alter the table markup.
        if (context == null || context.size() < 0) {
            return htmlTable.toString();
        }

        Set<String> keys = context.keySet();
        htmlTable.append("<table border=1 cellpadding=2 cellspacing=0>");
        htmlTable
                .append("<tr><td align='left'><b>Context Key</b></td><td align='left'><b>Context Value</b></td></tr>");

        for (String key : keys) {
            htmlTable.append("<tr>");
            htmlTable.append("<td align='left' nowrap><b>").append(escapeHtml(key)).append("</b></td>");
            htmlTable.append("<td align='left' nowrap>").append(escapeHtml(getValidValue(context.get(key))))
                    .append("</td>");
            htmlTable.append("</tr>");
        }
        htmlTable.append("</table>");
        return htmlTable.toString();
    }

    /*
     * This method is used to prepare email list using EMail id which is
     * explicitly set while creating invalid event and configuration email set
     * in BizLogic Configuration file.
     */
    public List<String> prepareEmailIds(Map<String, Object> invalidEvent) {
        List<String> emailIds = new ArrayList<String>();
        emailIds.addAll(MPUtil.convertToStringList((String) invalidEvent
                .get(MPConstant.NOTIFY_EMAILS)));
        if (SMPConfig.self().isEmailNotify()) {
            emailIds.addAll(SMPConfig.self().getEmailIds());
        }
        return emailIds;
    }

    /*
     * This method is used to check whether the file is valid or not
     */
    private boolean isValidFile(String path) {
        File file = new File(path);
        return (file.exists() && file.canRead());
    }

    /*
     * This utility is used to release the singleton instance so that it is
     * recreated on next use.
     */
    public synchronized static void clean() {
        self = null;
    }

    /**
     * Returns null rather than an empty string. Callers therefore show missing values as "null".
     */
    private String getValidValue(Object obj) {
        if (obj != null) {
            return obj.toString();
        }
        return null;
    }

    /*
     * This utility encodes text so that it is shown as is inside HTML content.
     */
    private static String escapeHtml(String text) {
        String value = String.valueOf(text);
        StringBuilder out = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '&': out.append("&amp;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
            }
        }
        return out.toString();
    }
}
