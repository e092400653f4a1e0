/*
 * Sends task emails for work items and handles reply emails that assign or complete them. Outgoing
 * mail runs from sendAvailableTask or sendAssignedTask through sendTask to prepareEmailData. That
 * step gathers context tokens, dataslot values, choices, document attachments and a template, and
 * REManager renders them into a mail-data map. sendMail then turns that map into an EmailMessage
 * and hands it to Notify. Incoming replies reach assignWorkItem or completeWorkItem, which open a
 * guest session, check the reply's performer and sender address against the work item, act on it
 * and disconnect in a finally block. The private key constants carry data between the preparation
 * and message-building steps.
 */
package com.pelvinor.sbm.bizlogic.email;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.message.EmailMessage;
import com.pelvinor.sbm.bizlogic.server.Notify;
import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;
import com.pelvinor.sbm.bizlogic.server.WFProcessContext;
import com.pelvinor.sbm.bizlogic.server.WFWorkstep;
import com.pelvinor.sbm.bizlogic.server.WFWorkstepInstance;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.WorkItemEBLocal;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.PerformerUtil;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.dms.svo.Document;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

/**
 * Class containing methods to send Task and Notification emails and process
 * reply emails.
 * 
 */
public class EmailManager {
    /**
     * Key under which getEmailAttachments returns a map from document dataslot name to the
     * document names joined by getCSValues; getDSValues uses that map as the displayed value of
     * document slots.
     */
    private static final String DOC_FILE_NAMES = "DOC_FILE_NAMES";
    /**
     * Key for the attachment list: getEmailAttachments fills it, prepareEmailData copies it into
     * the mail-data map only when there is no warning, and prepareMessage reads it back (so it is
     * null there when a warning was given).
     */
    private static final String ATTACHMENTS = "ATTACHMENTS";
    /**
     * Key under which prepareEmailData stores the performer id in the mail-data map so
     * prepareMessage can name the performer in its log and error messages.
     */
    private static final String PERFORMER = "PERFORMER";

    /**
     * Assigns a work item to the performer named in a reply email. The method is static
     * synchronized, so it never runs at the same time as completeWorkItem or another assign. It
     * connects with the guest credentials, loads the item, and assigns only when the performer is
     * available and the sender address matches that performer. If the item already has a
     * performer, no reassignment happens: a warning is logged and the reply names the current
     * performer. The session is disconnected in finally, including on exceptions.
     */
    public static synchronized void assignWorkItem(EmailData emailData)
            throws Exception {
        BLServer server = null;
        Session session = null;
        try {
            server = BLClientUtil.getBizLogicServer();
            session = server.connect(SBMUtil.self().getGuestUser(), SBMUtil.self()
                    .getGuestPasswd());
            long wiid = emailData.getWorkItemId();
            WorkItem wi = WorkItem.get(session, wiid);

            Vector availablePerformers = wi.getAvailablePerformers();
            // The validation only sends the rejection reply; it does not stop this method, so the
            // same two checks are repeated below to decide whether to return without assigning.
            validateReplyFromAvailPerformer(emailData, wi.getWorkStepName(),
                    wi.getProcessInstanceName(), availablePerformers);

            String performerId = emailData.getPerformer();
            // A performer counts as available when listed directly or as a member of a listed
            // queue (see isAvailablePerformer).
            if (!isAvailablePerformer(performerId, availablePerformers)
                    || !isSenderOfPerformer(emailData, performerId)) {
                return;
            }

            if (!wi.isAssigned()) {
                wi.assign(performerId);
                if (EmailUtil.self().isDebug()) {
                    Object[] args = { String.valueOf(wiid), performerId };
                    EmailUtil.self().debug("EMAIL_MSG_025", args);
                }
            } else {
                // The arguments are the item id, the performer who replied and the performer
                // already holding the item; the reply that follows sends back only the current
                // holder.
                Object[] msgNoWarnArgs = { String.valueOf(wiid),
                        emailData.getPerformer(), wi.getPerformer() };
                EmailUtil.self().warn("EMAIL_MSG_120", msgNoWarnArgs);
                Object[] args = { wi.getPerformer() };
                EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_119", args);
            }
        } finally {
            EmailUtil.disconnect(server, session);
        }
    }

    /**
     * Completes a work item from a reply email, using the same guest-session and synchronized
     * pattern as assignWorkItem. The reply is accepted only when the item has an assigned
     * performer, that performer equals the reply's performer, and the sender address matches. Then
     * the item is completed with the reply's dataslot values, temporary attachment files are
     * deleted and, if configured, a completion notice goes back to the sender. The outputDs
     * parameter is not read in this method.
     */
    public static synchronized void completeWorkItem(EmailData emailData,
            List outputDs) throws Exception {
        BLServer server = null;
        Session session = null;
        try {
            server = BLClientUtil.getBizLogicServer();
            session = server.connect(SBMUtil.self().getGuestUser(), SBMUtil.self()
                    .getGuestPasswd());
            long wiid = emailData.getWorkItemId();
            WorkItem wi = WorkItem.get(session, wiid);

            String assignedPerformer = wi.getPerformer();
            // On a mismatch this only replies with EMAIL_MSG_129; the explicit check below is what
            // makes the method return without completing.
            validateReplyFromAssignedPerformer(emailData, wi.getWorkStepName(),
                    wi.getProcessInstanceName(), assignedPerformer);

            String replyPerformerId = emailData.getPerformer();
            if (assignedPerformer == null
                    || !assignedPerformer.equals(replyPerformerId)
                    || !isSenderOfPerformer(emailData, replyPerformerId)) {
                return;
            }

            // Document slots are added first and non-document slots second, so if both maps hold
            // the same name, the non-document value wins.
            HashMap dataslots = new HashMap();
            dataslots.putAll(emailData.getDocumentDataSlots());
            dataslots.putAll(emailData.getNonDocumentDataSlots());
            wi.complete(dataslots);

            if (EmailUtil.self().isDebug()) {
                Object[] args = { String.valueOf(wiid) };
                EmailUtil.self().debug("EMAIL_MSG_014", args);
            }

            // Runs only after complete succeeds; if complete throws, the files stay on disk.
            deleteTemporaryFiles(emailData);

            if (BLControl.util.sendWICompleteEmail) {
                String performer = wi.getPerformer();
                String wiName = wi.getName();
                String address = emailData.getSender();

                // The notice is written in the performer's locale but sent to the address the
                // reply came from.
                Locale recipientLocale = SBMUtil.self().getUserLocale(performer,
                        true);

                EmailComposer.self().notifyTaskCompleted(wiName, performer, address,
                        recipientLocale);

                if (EmailUtil.self().isDebug()) {
                    Object[] msgTaskCompleteArgs = { wiName, performer, address };
                    EmailUtil.self().debug("EMAIL_MSG_019", msgTaskCompleteArgs);
                }
            }
        } finally {
            EmailUtil.disconnect(server, session);
        }
    }

    /**
     * Rejects an assignment reply by sending EMAIL_MSG_129 when the performer is not available for
     * the work item. Otherwise it goes on to check that the sender address belongs to that
     * performer. wsName and piName are accepted but not used.
     */
    private static void validateReplyFromAvailPerformer(EmailData emailData,
            String wsName, String piName, Vector blAvailablePerformers) {
        String performerId = emailData.getPerformer();
        final String action = "assign";
        if (!isAvailablePerformer(performerId, blAvailablePerformers)) {
            Object[] args = { performerId, action };
            EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_129", args);
            return;
        }
        validateSenderEmailId(emailData, performerId, action);
    }

    /**
     * Returns true when performerId appears directly in the available list or is a member of any
     * entry that the queue manager reports as a queue. A null list yields false. Entries that are
     * not queues are skipped, so a user id in the list only matches by direct equality.
     */
    private static boolean isAvailablePerformer(String performerId,
            Vector blAvailablePerformers) {
        if (blAvailablePerformers == null) {
            return false;
        }
        if (blAvailablePerformers.contains(performerId)) {
            return true;
        }
        Iterator iter = blAvailablePerformers.iterator();
        while (iter.hasNext()) {
            String availablePerf = (String) iter.next();
            if (!BLControl.queueManager.isQueue(availablePerf)) {
                continue;
            }
            List<String> members = BLControl.queueManager
                    .getQueueMembers(availablePerf);
            if (members.contains(performerId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides whether the reply's sender is the performer's mailbox. When the performer has no
     * valid address on record, the check passes (true). A null sender fails. For a sender written
     * as display name followed by an address in angle brackets, only the text between the last '<'
     * and the last '>' is compared. The comparison trims both sides and ignores case.
     */
    private static boolean isSenderOfPerformer(EmailData emailData,
            String performerId) {
        String performerEmailID = PerformerUtil.getUserEmailAddress(performerId);
        if (!EmailUtil.isValidProperty(performerEmailID)) {
            return true;
        }
        String senderID = emailData.getSender();
        if (senderID == null) {
            return false;
        }
        int start = senderID.lastIndexOf('<');
        int end = senderID.lastIndexOf('>');
        // The extraction applies only when both brackets exist in that order; otherwise the whole
        // sender string is compared.
        if (start != -1 && end > start) {
            senderID = senderID.substring(start + 1, end);
        }
        return senderID.trim().equalsIgnoreCase(performerEmailID.trim());
    }

    /**
     * Rejects a completion reply with EMAIL_MSG_129 when the item has no performer or a different
     * one. Otherwise it checks the sender address. wsName and piName are unused.
     */
    private static void validateReplyFromAssignedPerformer(EmailData emailData,
            String wsName, String piName, String blPerformer) {
        String performerId = emailData.getPerformer();
        final String action = "complete";
        if (blPerformer == null || !blPerformer.equals(performerId)) {
            Object[] args = { performerId, action };
            EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_129", args);
            return;
        }
        validateSenderEmailId(emailData, performerId, action);
    }

    /**
     * Sends EMAIL_MSG_129 with the sender and the action ("assign" or "complete") when the sender
     * address does not match the performer. It has no return value, so callers must re-check to
     * stop processing.
     */
    private static void validateSenderEmailId(EmailData emailData,
            String performerId, String action) {
        if (!isSenderOfPerformer(emailData, performerId)) {
            Object[] args = { emailData.getSender(), action };
            EmailUtil.self().replyAndDeleteMessage("EMAIL_MSG_129", args);
        }
    }

    /**
     * Deletes each attachment URL's local file using the path part of the URL. Each file is
     * handled in its own try, so a malformed URL or a failed delete is only logged (in debug) and
     * the remaining files are still processed. A null or empty list does nothing.
     */
    private static void deleteTemporaryFiles(EmailData emailData) {
        List attachmentURLs = emailData.getAttachmentURLs();
        if (null == attachmentURLs || attachmentURLs.isEmpty()) {
            return;
        }
        for (int idx = 0; idx < attachmentURLs.size(); idx++) {
            String fileURL = (String) attachmentURLs.get(idx);
            try {
                URL url = new URL(fileURL);
                File cf = new File(url.getPath());
                boolean deleted = cf.delete();
                if (EmailUtil.self().isDebug() && deleted) {
                    Object[] args = { fileURL };
                    EmailUtil.self().debug("EMAIL_MSG_018", args);
                }
            } catch (Throwable th) {
                if (EmailUtil.self().isDebug()) {
                    Object args[] = new Object[] { fileURL, th.getMessage() };
                    EmailUtil.self().debug("EMAIL_MSG_116", args);
                }
            }
        }
    }

    /**
     * Sends the available-task email to one candidate performer. The performer id is passed down
     * so the mail is personalised for that candidate rather than the item's stored performer, and
     * no warning is used, so attachments are included.
     */
    public static boolean sendAvailableTask(WFProcessContext pCtx, long wiid,
            String toAddress, String availablePerformerId) {
        return sendTask(pCtx, wiid, toAddress, null, availablePerformerId);
    }

    /**
     * Sends the assigned-task email to the item's own performer. A non-empty warning is placed at
     * the top of the body, and it also stops attachments from being added.
     */
    public static boolean sendAssignedTask(WFProcessContext pCtx, long wiid,
            String toAddress, String warning) {
        return sendTask(pCtx, wiid, toAddress, warning, null);
    }

    /**
     * Builds the mail data and sends it. It returns false without sending when prepareEmailData
     * yields null or an empty map, for example when the step has no dataslots and is not a
     * notification step. Otherwise it returns Notify's send result. Debug separators bracket the
     * whole run in the log.
     */
    private static boolean sendTask(WFProcessContext pCtx, long wiid,
            String toAddress, String warning, String performerId) {
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().logSeperator();
        }
        Map emailData = prepareEmailData(pCtx, wiid, toAddress, warning,
                performerId);
        if (emailData == null || emailData.isEmpty()) {
            return false;
        }
        boolean sendMail = sendMail(emailData, toAddress, wiid, warning);
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().logSeperator();
        }
        return sendMail;
    }

    /**
     * Convenience overload with no warning and no explicit performer, so the item's stored
     * performer is used and attachments are included.
     */
    public static Map prepareEmailData(WFProcessContext pCtx, long wiid,
            String toAddress) {
        return prepareEmailData(pCtx, wiid, toAddress, null, null);
    }

    /**
     * Assembles the rendered mail-data map for one work item. Steps, in order: check the address
     * and item state, then pick the performer. Next come context tokens, the template, document
     * attachments, dataslot values, choices and required output slots. Then the dataslot text is
     * composed, everything is merged and rendered via REManager, and finally the subject,
     * performer and attachments are set. It returns null when the step has no dataslots and is not
     * a notification step.
     */
    public static Map prepareEmailData(WFProcessContext pCtx, long wiid,
            String toAddress, String warning, String performerId) {
        // A null recipient is handed to throwEmailException with the work item id before any
        // lookups are done.
        if (null == toAddress) {
            String[] args = { String.valueOf(wiid) };
            EmailUtil.self().throwEmailException("EMAIL_MSG_211", args);
        }

        WorkItemEBLocal wieb = pCtx.getWorkItemEB(wiid);
        long wsid = wieb.getWorkStepID();
        WFProcess pt = pCtx.getProcess();
        WFWorkstep ws = pCtx.getWorkstep(wsid);
        String ptName = pCtx.getProcessTemplateName();
        String wsName = ws.getName();
        String performer = null; // data - PERFORMER
        int wiState = wieb.getState();
        // 28: assigned, 27: available
        if (wiState != 28 && wiState != 27) {
            Object[] step = { wsName, String.valueOf(wiState) };
            EmailUtil.self().throwEmailException("EMAIL_MSG_230", step);
        }

        // Without an explicit performer id, the item's stored performer is used for both values.
        // With one, it overrides the stored performer in the context, in file names and in the
        // mail data.
        if (EmailUtil.isEmpty(performerId)) {
            performer = wieb.getPerformer();
            performerId = performer;
        } else {
            performer = performerId;
        }

        String[] dsNames = ws.getSlotKeys();
        String[] inpDSNames = getInputDataSlotNames(ws);
        String[] outDSNames = ws.getOutputSlotsKeys();

        // Both conditions are needed to skip: a step with no dataslots still gets mail when it is
        // configured to send notification emails.
        if ((dsNames == null || dsNames.length == 0)
                && !EmailUtil.isSendNotificationEmail(ws)) {
            EmailUtil.self().warn("EMAIL_MSG_127",
                    new Object[] { Long.valueOf(wiid), pCtx.getProcessInstanceName(),
                            wsName });
            return null;
        }

        // context data
        Map context = getEmailContext(pCtx, wieb, ws, wiid, performerId);
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().printMap("Process Context", context);
        }

        EmailTemplate template = getTemplate(pCtx, ptName, wsName, wiState);

        Map attachmentData = getEmailAttachments(pCtx, wsName, wsid, wiid,
                performer, template);
        Map docFileNames = (Map) attachmentData.get(DOC_FILE_NAMES);
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().printMap("Document Dataslot Files", docFileNames);
        }

        ArrayList attachments = (ArrayList) attachmentData.get(ATTACHMENTS);

        // getDSValues needs a non-null name array, so a step without slot keys gets an empty map
        // instead.
        Map dsValues = (dsNames == null) ? new HashMap()
                : getDSValues(pCtx, ws.getID(), dsNames, docFileNames);
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().printMap("DataSlot Values", dsValues);
        }

        Map dsChoices = getDSChoices(pt, outDSNames);
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().printMap("DataSlot Choices", dsChoices);
        }

        List mandatoryFields = getMandatoryOutputDS(pCtx, outDSNames);

        // HTML templates receive one composed table of all the step's slots under
        // PCTX.ALL_WS_DATASLOTS. Text templates receive separate input and output blocks, where
        // input names exclude slots that are also outputs.
        if (template.isHtml()) {
            String dsText = composeDSText(pt, template, dsNames, outDSNames, dsValues,
                    mandatoryFields);
            context.put("PCTX.ALL_WS_DATASLOTS", dsText);
        } else {
            String inputDSText = composeInputDSText(pt, template, inpDSNames, dsValues);
            String outputDSText = composeOutputDSText(pt, template, outDSNames, dsValues,
                    mandatoryFields);
            context.put("PCTX.INPUT_DATASLOTS", inputDSText);
            context.put("PCTX.OUTPUT_DATASLOTS", outputDSText);
        }

        context.put("EMAIL.SUBJECT_PATTERN", EmailUtil.self().getSubjectPattern());
        // Context tokens are added after the dataslot values, so a context key that equals a
        // dataslot name replaces that slot's value in the map given to the renderer.
        dsValues.putAll(context);

        Map mailData = REManager.self().prepareTemplate(template, dsValues, dsChoices,
                wiState, performerId);

        // With content-as-attachment on, the rendered HTML is saved as performer_wiid.html
        // (performer "p1" and item 42 give "p1_42.html") and its URL is appended to the attachment
        // list.
        if (EmailUtil.self().sendContentAsAttachment()) {
            String fileName = performer + "_" + wiid + ".html";
            URL url = storeHtmlToFile(mailData, fileName);
            if (url != null) {
                attachments.add(url);
            }
        }

        // In debug mode without content-as-attachment, the same file is written for inspection
        // only; its URL is discarded.
        if (EmailUtil.self().isDebug()
                && !EmailUtil.self().sendContentAsAttachment()) {
            String fileName = performer + "_" + wiid + ".html";
            storeHtmlToFile(mailData, fileName);
        }

        String subject = (String) mailData.get("EMAIL.SUBJECT");
        // The default subject already starts with the subject pattern; a template-supplied subject
        // gets the pattern prepended here, so the pattern appears once in both cases.
        if (null == subject) {
            subject = getDefaultSubject(wsName, wiid, wiState);
        } else {
            String subjectPrefix = EmailUtil.self().getSubjectPattern();
            subject = subjectPrefix + subject;
        }

        mailData.put("EMAIL.SUBJECT", subject);
        mailData.put(PERFORMER, performer);

        // If no warnings then attach the files, else don't
        if (EmailUtil.isEmpty(warning)) {
            mailData.put(ATTACHMENTS, attachments);
        }

        return mailData;
    }

    /**
     * Writes the rendered template content to the attachment folder under fileName using the mail
     * charset and returns the URL string from FileUtil as a URL. It does nothing and returns null
     * for non-HTML or missing templates. Any failure while saving or building the URL is caught
     * and also yields null, which callers read as "nothing to attach".
     */
    private static URL storeHtmlToFile(Map mailData, String fileName) {
        EmailTemplate template = (EmailTemplate) mailData.get("EMAIL_TEMPLATE");
        URL url = null;
        if (template != null && template.isHtml()) {
            String content = template.getContent();
            String target = EmailUtil.self().getAttachmentFolder() + fileName;
            try {
                String urlString = FileUtil.saveContent(content, new File(target),
                        SBMUtil.self().getMailCharset());
                url = new URL(urlString);
                if (EmailUtil.self().isDebug()) {
                    Object args[] = new Object[] { urlString };
                    EmailUtil.self().debug("EMAIL_MSG_044", args);
                }
            } catch (Throwable e) {
            }
        }
        return url;
    }

    /**
     * Lists the output slot names whose process dataslot is marked required. The list is empty
     * when the required-slot check is disabled or there are no output names. The result drives the
     * "*" marker in text mail and the mandatory fields in the HTML table.
     */
    private static List getMandatoryOutputDS(WFProcessContext pCtx, String[] dsNames) {
        List mandatoryDS = new ArrayList();

        if (!EmailUtil.self().isCheckRequiredDSEnabled()) {
            return mandatoryDS;
        }

        if (dsNames == null) {
            return mandatoryDS;
        }

        WFProcess pt = pCtx.getProcess();

        for (int ix = 0; ix < dsNames.length; ix++) {
            String dsName = dsNames[ix];
            WFDataslot ds = pt.getDataslot(dsName);
            if (ds.isRequired()) {
                mandatoryDS.add(dsName);
            }
        }

        return mandatoryDS;
    }

    /**
     * Returns the step's input slot names minus any that are also output slots, keeping input
     * order. For example, inputs {A, B, C} and outputs {B} give {A, C}. When either array is null
     * or empty, the input array is returned unchanged (possibly null).
     */
    private static String[] getInputDataSlotNames(WFWorkstep ws) {
        String[] inputSlots = ws.getInputSlotsKeys();

        if (inputSlots == null || inputSlots.length == 0) {
            return inputSlots;
        }

        String[] outputSlots = ws.getOutputSlotsKeys();
        if (outputSlots == null || outputSlots.length == 0) {
            return inputSlots;
        }

        // Arrays.asList gives the contains lookup used to filter; it does a linear scan per input
        // name.
        List inputds = new ArrayList();
        List outputds = Arrays.asList(outputSlots);
        for (int i = 0; i < inputSlots.length; i++) {
            if (outputds.contains(inputSlots[i])) {
                continue;
            }
            inputds.add(inputSlots[i]);
        }

        return (String[]) inputds.toArray(new String[0]);
    }

    /**
     * Collects the documents to attach and, per document dataslot, the comma-style list of
     * document names shown as that slot's value. It returns both in one map under ATTACHMENTS and
     * DOC_FILE_NAMES. Documents are fetched per performer from each slot's DocumentDS, and they
     * are added to the attachment list only when document attachment is enabled.
     */
    private static HashMap getEmailAttachments(WFProcessContext pCtx,
            String wsName, long wsid, long wiid, String performer,
            EmailTemplate template) {
        List attachment = new ArrayList();
        HashMap docFileNames = new HashMap();

        // Get all the input document dataslots
        Map<String, DocumentDS> inputDocs = WFWorkstepInstance.single()
                .getDocumentsForInputDocDS(pCtx, wsid);
        // The input documents are copied into a new map so that the changes below alter only this
        // local map.
        Map<String, DocumentDS> combinedDocs = new HashMap<String, DocumentDS>(
                inputDocs);

        // Get all the output document dataslots
        Map<String, DocumentDS> outputDocs = WFWorkstepInstance.single()
                .getDocumentsForOutputDocDS(pCtx, wsid);

        // With output values filled, output document slots are added (replacing same-named input
        // entries). Otherwise every slot name that is also an output is removed, so a slot that is
        // both input and output is dropped too.
        if (EmailUtil.self().isFillOutputValues()) {
            combinedDocs.putAll(outputDocs);
        } else {
            for (String docDSName : outputDocs.keySet()) {
                combinedDocs.remove(docDSName);
            }
        }

        // This is a live view of combinedDocs, so retainAll below removes the unreferenced entries
        // from the map itself, and the loop then sees only the retained slots.
        Set<String> docDSNames = combinedDocs.keySet();

        // Without a dataslot list token in the template, keep only the documents
        // the template references
        if (docDSNames != null && !docDSNames.isEmpty()) {
            if (!(template.hasInputDSToken() || template.hasOutputDSToken() || template
                    .hasAllDSToken())) {
                Set<String> replaceTokens = template.getReplaceTokens();
                // Only slots whose names appear among the template's replace tokens survive, so a
                // document slot the template never names is neither attached nor listed.
                docDSNames.retainAll(replaceTokens);
            }
        }

        Iterator<Map.Entry<String, DocumentDS>> itr = combinedDocs.entrySet().iterator();
        while (itr.hasNext()) {
            Map.Entry<String, DocumentDS> docDSEntry = itr.next();
            String slotName = docDSEntry.getKey();
            DocumentDS docDS = docDSEntry.getValue();
            List<Document> docs = docDS.getDocuments(performer);
            if (EmailUtil.self().isDebug()) {
                String lineSep = EmailUtil.self().getLineSeperator();
                Object args[] = new Object[] { String.valueOf(wiid), slotName,
                        wsName, lineSep, docs };
                EmailUtil.self().debug("EMAIL_MSG_039", args);
            }
            if (EmailUtil.self().isAttachDocumentEnabled()) {
                attachment.addAll(docs);
            }
            List dsNames = new ArrayList();
            for (int i = 0; i < docs.size(); i++) {
                dsNames.add((docs.get(i)).getName());
            }
            String fileNames = EmailUtil.self().getCSValues(dsNames);
            docFileNames.put(slotName, fileNames);
        }

        HashMap docInfo = new HashMap();
        docInfo.put(ATTACHMENTS, attachment);
        docInfo.put(DOC_FILE_NAMES, docFileNames);

        return docInfo;
    }

    /**
     * Builds the token map used to fill the template: the item, template, instance and step ids
     * and names, the performer, instruction, task URL, dates and priority. It also adds an
     * encrypted item id and performer id plus a security key derived from the item id. EMAIL.TYPE
     * carries the raw state number that prepareEmailData checked.
     */
    private static Map getEmailContext(WFProcessContext pCtx,
            WorkItemEBLocal wieb, WFWorkstep ws, long wiid, String performerId) {
        String encryptedWIId = EmailUtil.getEncryptedValue(String.valueOf(wiid));
        String securityKey = EmailUtil.encryptSecurityKey(String.valueOf(wiid));
        String startDate = EmailUtil.formatWsDate(wieb.getTimeStarted());
        String dueDate = EmailUtil.formatWsDate(wieb.getDueDate());
        String priority = SBMUtil.self().getStringPriority(wieb.getPriority());
        if (EmailUtil.self().isDebug()) {
            // the security key is masked so it does not end up in the log
            Object[] args = { String.valueOf(wiid), encryptedWIId, "****" };
            EmailUtil.self().debug("EMAIL_MSG_023", args);
        }
        HashMap context = new HashMap();
        context.put("PCTX.ENC.WI_ID", encryptedWIId);
        context.put("EMAIL.SKEY", securityKey);
        context.put("PCTX.WI_ID", String.valueOf(wieb.getId()));
        context.put("PCTX.TEMPLATE_ID", String.valueOf(wieb.getProcessTemplateID()));
        context.put("PCTX.INSTANCE_ID", String.valueOf(wieb.getProcessInstanceID()));
        context.put("PCTX.WS_ID", String.valueOf(wieb.getWorkStepID()));
        context.put("PCTX.TEMPLATE_NAME", pCtx.getProcessTemplateName());
        String instanceName = EmailUtil.mangleInstanceName(pCtx
                .getProcessInstanceName());
        context.put("PCTX.INSTANCE_NAME", instanceName);
        context.put("PCTX.WS_NAME", ws.getName());
        context.put("PCTX.WI_PERFORMER", wieb.getPerformer());
        context.put("PCTX.WS_INSTRUCTION", ws.getInstruction());
        context.put("PCTX.BIZSITE_LOGIN_URL",
                EmailUtil.self().getBizSoloTaskURL(wieb.getName(), wieb.getId()));
        context.put("EMAIL.USER", performerId);
        // An empty performer id yields an empty EMAIL.ENC.USER token instead of an encrypted empty
        // string.
        String encPerformerId = "";
        if (!EmailUtil.isEmpty(performerId)) {
            encPerformerId = EmailUtil.getEncryptedValue(performerId);
        }
        context.put("EMAIL.ENC.USER", encPerformerId);
        context.put("EMAIL.TYPE", String.valueOf(wieb.getState()));
        context.put("EMAIL.BLEMAIL_ID", EmailUtil.self().getFromEmailId());
        context.put("PCTX.WS_START_DATE", startDate);
        context.put("PCTX.WS_DUE_DATE", dueDate);
        context.put("PCTX.WS_PRIORITY", priority);

        return context;
    }

    /**
     * Reads the slot values for the step in one call and converts each into the string shown in
     * the mail, keyed by slot name. Names starting with the AT prefix are written with toString
     * before any dataslot lookup. Null or "<NULL>" values become empty strings. The other cases
     * are chosen by the dataslot's type.
     */
    public static Map getDSValues(WFProcessContext pCtx, long wsid, String[] dsNames,
            Map docFileNames) {
        WFProcess pt = pCtx.getProcess();
        HashMap dsData = pCtx.getSlotValue(wsid, dsNames);
        Map dsValues = new HashMap();
        for (int ix = 0; ix < dsNames.length; ix++) {
            String dsName = dsNames[ix];
            Object value = dsData.get(dsName);
            if (dsName.startsWith(BLControl.consts.AT)) {
                dsValues.put(dsName, value.toString());
                continue;
            }
            WFDataslot ds = pt.getDataslot(dsName);
            if (value == null || "<NULL>".equals(value.toString().trim())) {
                dsValues.put(dsName, "");
                continue;
            }
            // Document slots show the document names gathered by getEmailAttachments, which is
            // null when that slot was filtered out there.
            if (ds.isDocument()) {
                dsValues.put(dsName, docFileNames.get(dsName));
            } else if (ds.isList()) {
                value = EmailUtil.self().getCSValues((Vector) value);
                dsValues.put(dsName, value);
            } else if (ds.isDecimal()) {
                Decimal dValue = (Decimal) value;
                if (dValue.isNull()) {
                    dsValues.put(dsName, "");
                } else {
                    dsValues.put(dsName, dValue.toString());
                }
            } else if (ds.isDate()) {
                DateTime dtValue = (DateTime) value;
                if (dtValue.isNull()) {
                    dsValues.put(dsName, "");
                } else {
                    String strDate = EmailUtil.getFormattedDate(dtValue.getTime());
                    dsValues.put(dsName, strDate);
                }
            } else if (ds.isLong()) {
                Long lValue = (Long) value;
                if (-1 == lValue.longValue()) {
                    dsValues.put(dsName, "");
                } else {
                    dsValues.put(dsName, String.valueOf(lValue));
                }
            } else if (ds.isDouble()) {
                Double dblValue = (Double) value;
                // A double within 1e-8 of -1.0 is shown as empty, so -1.0 gives "" while -1.5
                // gives "-1.5".
                if (Math.abs(dblValue.doubleValue() - (-1.0d)) < 0.00000001d) {
                    dsValues.put(dsName, "");
                } else {
                    dsValues.put(dsName, String.valueOf(dblValue));
                }
            } else if (ds.isXML()) {
                XML xml = (XML) value;
                // An XML value with id -1 is shown as empty; otherwise its content is fetched
                // through the server session.
                if (-1 == xml.getID()) {
                    dsValues.put(dsName, "");
                } else {
                    String xmlContents = getXMLContent(pCtx.getServerSession(), xml);
                    dsValues.put(dsName, xmlContents);
                }
            } else if (ds.isMap()) {
                value = SBMUtil.self().convertMapToString((Map) value);
                dsValues.put(dsName, value);
            } else {
                dsValues.put(dsName, value.toString());
            }
        }
        return dsValues;
    }

    /**
     * Fetches the content of an XML dataslot. Any failure goes to throwEmailException as
     * EMAIL_MSG_235; the empty-string default is returned only if that call returns.
     */
    private static String getXMLContent(Session session, XML xmlDs) {
        String xmlContent = "";
        try {
            xmlContent = xmlDs.getContent(session);
        } catch (Throwable th) {
            EmailUtil.self().throwEmailException("EMAIL_MSG_235", new Object[] {});
        }
        return xmlContent;
    }

    /**
     * Maps each output slot that has choices to the text "(choices: " + the values joined by
     * getCSValues + ")". Slots without choices get no entry. A null name array gives an empty map.
     */
    public static Map getDSChoices(WFProcess pt, String[] dsNames) {
        if (dsNames == null) {
            return new HashMap();
        }
        HashMap dsChoices = new HashMap(dsNames.length);
        for (int ix = 0; ix < dsNames.length; ix++) {
            String dsName = dsNames[ix];
            WFDataslot ds = pt.getDataslot(dsName);
            if (ds.hasChoices()) {
                StringBuilder choice = new StringBuilder("(choices: ");
                String csChoices = EmailUtil.self().getCSValues(ds.getChoices());
                choice.append(csChoices);
                choice.append(")");
                dsChoices.put(dsName, choice.toString());
            }
        }
        return dsChoices;
    }

    /**
     * Builds the metadata passed to the HTML composer. AT-prefixed names are entered first with
     * null metadata, and the other names are then looked up on the process and appended. The
     * LinkedHashMap keeps that order in the generated table.
     */
    private static HtmlComposer createHtmlComposer(WFProcess pt, String[] dsNames,
            Map dsValues) {
        List dataslots = new ArrayList();
        Map metaData = new LinkedHashMap();
        for (int i = 0; i < dsNames.length; i++) {
            String dsName = dsNames[i];
            if (dsName.startsWith(BLControl.consts.AT)) {
                metaData.put(dsName, null);
            } else {
                dataslots.add(dsName);
            }
        }
        String[] dsarr = (String[]) dataslots.toArray(new String[dataslots.size()]);
        Map userDS = pt.getDataSlotMetaData(dsarr);
        metaData.putAll(userDS);
        return EmailUtil.self().createHtmlComposer(metaData, dsValues);
    }

    /**
     * Produces the HTML dataslot table for the whole step. Output names tell the composer which
     * fields are outputs, and mandatory names which are required. It returns an empty string when
     * there are no slot names or no values.
     */
    private static String composeDSText(WFProcess pt, EmailTemplate template,
            String[] dsNames, String[] outDSNames, Map dsValues, List mandatoryFields) {
        if (null == dsNames || null == dsValues || dsNames.length == 0) {
            return "";
        }

        List outDSList = null;
        if (null != outDSNames && outDSNames.length > 0) {
            outDSList = Arrays.asList(outDSNames);
        } else {
            outDSList = new ArrayList();
        }

        HtmlComposer composer = createHtmlComposer(pt, dsNames, dsValues);
        composer.setOutputFields(outDSList);
        composer.setMandatoryFields(mandatoryFields);
        composer.setSampleDateTimePattern(SBMUtil.self().getSampleDateTimePattern());
        return composer.create();
    }

    /**
     * Writes one line per input slot: name between the name prefix and suffix, the separator, then
     * the value between the input prefix and suffix. For HTML templates no lines are written, so
     * the header is omitted too.
     */
    private static String composeInputDSText(WFProcess pt, EmailTemplate template,
            String[] inpDSNames, Map dsValues) {
        if (null == inpDSNames || null == dsValues || inpDSNames.length == 0) {
            return "";
        }

        StringBuilder text = new StringBuilder();
        if (!template.isHtml()) {
            for (int idx = 0; idx < inpDSNames.length; idx++) {
                Object dsValue = dsValues.get(inpDSNames[idx]);
                if (null == dsValue || "<NULL>".equals(dsValue.toString().trim())) {
                    dsValue = "";
                }

                StringBuilder sb = new StringBuilder();
                sb.append(EmailUtil.self().getEmailVarNamePrefix());
                sb.append(inpDSNames[idx]);
                sb.append(EmailUtil.self().getEmailVarNameSuffix());
                sb.append(EmailUtil.self().getEmailVarSeperator());
                sb.append(EmailUtil.self().getEmailVarInputPrefix());
                sb.append(dsValue);
                sb.append(EmailUtil.self().getEmailVarInputSuffix());
                sb.append(EmailUtil.self().getLineSeperator());
                text.append(sb.toString());
            }
        }

        return getDSValuesWithHeader(EmailTemplate.getEtlInputDSHeader(),
                text.toString());
    }

    /**
     * Writes one line per output slot in the same layout using the output prefix and suffix. The
     * current value goes in only when output values are filled and it is not an empty dataslot.
     * Required slots get "*" after the output suffix.
     */
    private static String composeOutputDSText(WFProcess pt, EmailTemplate template,
            String[] outDSNames, Map dsValues, List mandatoryDS) {
        if (null == outDSNames || null == dsValues || outDSNames.length == 0) {
            return "";
        }

        StringBuilder text = new StringBuilder();
        boolean fillOutputValues = EmailUtil.self().isFillOutputValues();
        if (!template.isHtml()) {
            for (int idx = 0; idx < outDSNames.length; idx++) {
                String dsName = outDSNames[idx];
                StringBuilder sb = new StringBuilder();
                sb.append(EmailUtil.self().getEmailVarNamePrefix());
                sb.append(dsName);
                sb.append(EmailUtil.self().getEmailVarNameSuffix());
                sb.append(EmailUtil.self().getEmailVarSeperator());
                sb.append(EmailUtil.self().getEmailVarOutputPrefix());
                if (fillOutputValues) {
                    String dsValue = (String) dsValues.get(dsName);
                    if (!EmailUtil.isDataSlotEmpty(dsValue)) {
                        sb.append(dsValue);
                    }
                }
                sb.append(EmailUtil.self().getEmailVarOutputSuffix());
                if (mandatoryDS != null && mandatoryDS.contains(dsName)) {
                    sb.append("*");
                }
                sb.append(EmailUtil.self().getLineSeperator());
                text.append(sb.toString());
            }
        }

        return getDSValuesWithHeader(EmailTemplate.getEtlOutputDSHeader(),
                text.toString());
    }

    /**
     * Resolves the template in this order: the step's performing-app template, then a custom
     * template for the process and step, then the default notification template (returned at once
     * for notification steps), then the default template for the state. If none is found,
     * throwEmailException is called with a message chosen by the state.
     */
    public static EmailTemplate getTemplate(WFProcessContext pCtx, String ptName,
            String wsName, int wiState) {
        EmailTemplate template = getPerformingAppTemplate(pCtx, ptName, wsName,
                wiState);

        if (template == null) {
            template = EmailUtil.self().getCustomTemplate(ptName, wsName, wiState);
        }

        if (template == null) {
            WFWorkstep ws = pCtx.getProcess().getWorkstep(wsName);
            if (EmailUtil.isSendNotificationEmail(ws)) {
                return EmailUtil.self().getDefaultNotificationTemplate(wiState);
            }
            template = EmailUtil.self().getDefaultTemplate(wiState);
        }

        if (template == null) {
            // 28: assigned
            if (28 == wiState) {
                Object[] args = { EmailUtil.self().getDefaultTemplatePath() };
                EmailUtil.self().throwEmailException("EMAIL_MSG_245", args);
            } else {
                Object[] args = { EmailUtil.self().getDefaultTemplatePath() };
                EmailUtil.self().throwEmailException("EMAIL_MSG_246", args);
            }
        }

        return template;
    }

    /**
     * Derives a template name from the step's performing application. An AT-prefixed value is
     * replaced by the value of the dataslot it names. A null dataslot value, or a name not ending
     * in "_assigned.htl" or "_assigned.etl", yields null. For an available item (27) the name is
     * rewritten, so "review_assigned.etl" becomes "review_available.etl".
     */
    private static EmailTemplate getPerformingAppTemplate(WFProcessContext pCtx,
            String ptName, String wsName, int wiState) {
        WFWorkstep ws = pCtx.getProcess().getWorkstep(wsName);
        Object performingApp = ws.getPerformingApp();
        if (performingApp == null) {
            return null;
        }

        String perfApp = performingApp.toString();

        if (perfApp.startsWith(BLControl.consts.AT)) {
            Object dsValue = pCtx
                    .getSlotValue(perfApp.substring(BLControl.consts.AT.length()));
            if (dsValue == null) {
                return null;
            }
            perfApp = dsValue.toString();
        }

        // The pattern requires at least one character before "_assigned" and an extension of
        // exactly htl or etl; anything else is logged with EMAIL_MSG_125 and skipped.
        if (!perfApp.matches(".+_assigned\\.[he]tl")) {
            EmailUtil.self().warn("EMAIL_MSG_125", new Object[] { perfApp });
            return null;
        }

        // 27: available
        if (27 == wiState) {
            String origPerfApp = perfApp;
            perfApp = perfApp.replaceAll("_assigned\\.", "_available\\.");
            if (EmailUtil.self().isDebug()) {
                Object args[] = new Object[] { origPerfApp, perfApp, wsName, ptName };
                EmailUtil.self().debug("EMAIL_MSG_042", args);
            }
        }

        return EmailUtil.self().getPerformingAppTemplate(ptName, wsName, perfApp);
    }

    /**
     * Linear scan that returns true when dsName equals any entry; the array must not be null.
     */
    static boolean hasDataSlot(String[] dsNames, String dsName) {
        for (int ix = 0; ix < dsNames.length; ix++) {
            if (dsNames[ix].equals(dsName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the message from the mail data and sends it through Notify. A false send result is
     * logged as EMAIL_MSG_213 with the address and item id and returned as-is.
     */
    private static boolean sendMail(Map mailData, String toAddress, long wiid,
            String warning) {
        EmailMessage msg = prepareMessage(toAddress, mailData, wiid, warning);
        if (EmailUtil.self().isDebug()) {
            EmailUtil.self().debug("EMAIL_MSG_028", new Object[] { toAddress,
                    String.valueOf(wiid) });
        }
        boolean result = Notify.self().send(msg);
        if (!result) {
            Object args[] = new Object[] { toAddress, String.valueOf(wiid) };
            EmailUtil.self().error("EMAIL_MSG_213", args);
        }
        return result;
    }

    /**
     * Turns the mail-data map into an EmailMessage from the configured sender to one recipient. A
     * warning is placed above the template content, separated by the template's line separator.
     * Empty content goes to throwEmailException. CC and BCC lists are split on commas, and inline
     * images are set only for HTML templates.
     */
    private static EmailMessage prepareMessage(String toAddress, Map mailData,
            long wiid, String warning) {
        String performer = (String) mailData.get(PERFORMER);
        ArrayList attachments = (ArrayList) mailData.get(ATTACHMENTS);

        String[] fromAddress = { EmailUtil.self().getFromEmailId() };
        EmailTemplate template = (EmailTemplate) mailData.get("EMAIL_TEMPLATE");

        String actualContent = template.getContent();
        String content = null;
        if (!EmailUtil.isEmpty(warning)) {
            // Insert warnings in top of the content
            content = warning;
            content += template.getLineSeperator();
            content += actualContent;
        } else {
            content = actualContent;
        }

        if (null == content || content.length() == 0) {
            Object[] args = { performer, String.valueOf(wiid) };
            EmailUtil.self().throwEmailException("EMAIL_MSG_210", args);
        }

        String subject = (String) mailData.get("EMAIL.SUBJECT");

        // A colon in the subject is only noted in the debug log; the subject is sent unchanged.
        if (subject.indexOf(":") != -1) {
            if (EmailUtil.self().isDebug()) {
                Object args[] = new Object[] { performer, String.valueOf(wiid) };
                EmailUtil.self().debug("EMAIL_MSG_115", args);
            }
        }

        String ccCSList = (String) mailData.get("EMAIL.CC");
        String bccCSList = (String) mailData.get("EMAIL.BCC");
        String[] ccAddress = null;
        // A blank or missing list leaves the array null rather than holding one empty address.
        if (null != ccCSList && ccCSList.trim().length() > 0) {
            ccAddress = ccCSList.split(",");
        }

        String[] bccAddress = null;
        if (null != bccCSList && bccCSList.trim().length() > 0) {
            bccAddress = bccCSList.split(",");
        }

        EmailMessage msg = new EmailMessage(subject, content, attachments,
                fromAddress, new String[] { toAddress }, ccAddress, bccAddress,
                SBMUtil.self().getMailCharset());
        msg.setContentType(template.getContentType());

        if (template.isHtml()) {
            Hashtable htmlImages = template.getHtmlImages();
            if (htmlImages != null) {
                msg.setHtmlImages(htmlImages);
            }
        }
        return msg;
    }

    /**
     * Builds the fallback subject as the subject pattern plus the task kind, the step name and the
     * item id. For example, an assigned item 42 at step "Review" gives pattern + " Assigned Task
     * <Review (42)>". Any state other than 28 is labelled available.
     */
    private static String getDefaultSubject(String wsName, long wiid, int wiState) {
        StringBuilder subject = new StringBuilder();
        String state = null;
        // 28: assigned
        if (28 == wiState) {
            state = " Assigned Task";
        } else {
            state = " Available Task";
        }
        subject.append(EmailUtil.self().getSubjectPattern());
        subject.append(state);
        subject.append(" <").append(wsName).append(" (");
        subject.append(String.valueOf(wiid)).append(")>");
        return subject.toString();
    }

    /**
     * Prefixes the header only when there is text, so an empty block stays empty and no lone
     * header appears in the mail.
     */
    private static String getDSValuesWithHeader(String etlDSheader, String text) {
        if (!EmailUtil.isEmpty(text)) {
            return etlDSheader + text;
        }
        return text;
    }
}
