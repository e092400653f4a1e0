/*
 * Carries the inputs an emailer service needs for one work item. These are a required process
 * context map, from which instance, template and work-step details are read by key, plus sender,
 * email type, performer, optional attachment URLs and two data-slot maps. Both public constructors
 * delegate to one private constructor. It validates the id and the context and replaces missing
 * slot maps with empty ones, so slot lookups and adds never meet a null map. Package-level setters
 * and add methods let code in the same package change sender, type, performer and slots after
 * construction.
 */
package com.pelvinor.sbm.bizlogic.email;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class used as input in all emailer service interfaces.
 * 
 */

public class EmailData {
    /**
     * Zero or more; the constructor rejects a negative id before any field is set.
     */
    private final long workItemId;

    /**
     * This object will contain all the infomration related to the process
     * instance for email construction purpose. It will also contain the
     * information related to the current work item being processed.
     */
    private final Map emailContext;

    /**
     * Keyed by data slot name and never null after construction, because a null argument becomes
     * an empty HashMap.
     */
    private Map documentDS;

    /**
     * Follows the same rule as the document slots, so getNonDocumentDSValue and addNonDocumentDS
     * can use it directly.
     */
    private Map nonDocumentDS;

    /**
     * Stays null when no collection is passed, as with the five-argument constructor. Otherwise it
     * holds its own ArrayList copy, so later changes to the caller's collection are not seen here.
     */
    private List attachmentURLs;

    private String sender;

    private int emailType;

    // performer
    private String performer;

    /**
     * Used when there are no data slots or attachments: the slot maps become empty and the
     * attachment list stays null.
     */
    public EmailData(long workItemID, Map emailContextData,
            String senderAddress, int emailType, String performerId) {
        this(workItemID, emailContextData, null, null, null, senderAddress,
                emailType, performerId);
    }

    /**
     * Leaves the performer null; setPerformer can set it later from within the package.
     */
    public EmailData(long workItemID, Map emailContextData, Map nonDocumentDS,
            Map documentDS, Collection attachmentURLs, String senderAddress,
            int emailType) {
        this(workItemID, emailContextData, nonDocumentDS, documentDS,
                attachmentURLs, senderAddress, emailType, null);
    }

    private EmailData(long workItemID, Map emailContextData, Map nonDocumentDS,
            Map documentDS, Collection attachmentURLs, String senderAddress,
            int emailType, String performerId) {
        // Checked before the context, so a negative id fails with the EMAIL_MSG_209 message even
        // when the context is also empty.
        if (workItemID < 0)
            throw new IllegalArgumentException(EmailUtil.self().getMessage(
                    "EMAIL_MSG_209",
                    new Object[] { "WorkItem Id", String.valueOf(workItemID) }));

        // A null or empty context is rejected because every process getter below reads from it.
        if (null == emailContextData || emailContextData.isEmpty())
            throw new IllegalArgumentException(
                    " PKContext is empty. No Process Context information provided.");
        else {
            this.workItemId = workItemID;
            this.emailContext = emailContextData;
            this.nonDocumentDS = nonDocumentDS;
            this.documentDS = documentDS;
            this.sender = senderAddress;
            this.performer = performerId;
            this.emailType = emailType;
            if (null != attachmentURLs)
                this.attachmentURLs = new ArrayList(attachmentURLs);
            if (this.nonDocumentDS == null)
                this.nonDocumentDS = new HashMap();
            if (this.documentDS == null)
                this.documentDS = new HashMap();
        }
    }

    public long getWorkItemId() {
        return workItemId;
    }

    /**
     * Returns null when the PCTX.INSTANCE_ID key is absent and throws ClassCastException when the
     * stored value is not a Long; the other PCTX getters follow the same pattern with their own
     * keys and types.
     */
    public Long getProcessInstanceId() {
        return (Long) emailContext.get("PCTX.INSTANCE_ID");
    }

    public Long getTemplateId() {
        return (Long) emailContext.get("PCTX.TEMPLATE_ID");
    }

    public Long getWorkStepId() {
        return (Long) emailContext.get("PCTX.WS_ID");
    }

    public String getWorkstepName() {
        return (String) emailContext.get("PCTX.WS_NAME");
    }

    public String getProcessTemplateName() {
        return (String) emailContext.get("PCTX.TEMPLATE_NAME");
    }

    public String getProcessInstanceName() {
        return (String) emailContext.get("PCTX.INSTANCE_NAME");
    }

    public String getSender() {
        return sender;
    }

    /**
     * 
     * @return Returns the set of document data slots for the work step.
     */
    public Map getDocumentDataSlots() {
        // Returns the live map rather than a copy, so a caller's changes alter this object's
        // slots.
        return documentDS;
    }

    /**
     * 
     * @return Returns the set of non-document data slots for the work step.
     */
    public Map getNonDocumentDataSlots() {
        return nonDocumentDS;
    }

    /**
     * Returns null when no attachment collection was given to the constructor.
     */
    public List getAttachmentURLs() {
        return attachmentURLs;
    }

    public Object getNonDocumentDSValue(Object dataSlotName) {
        return nonDocumentDS.get(dataSlotName);
    }

    public Object getDocumentDSValue(Object dataSlotName) {
        return documentDS.get(dataSlotName);
    }

    void addNonDocumentDS(Object dataSlotName, Object value) {
        nonDocumentDS.put(dataSlotName, value);
    }

    void addDocumentDS(Object dataSlotName, Object value) {
        documentDS.put(dataSlotName, value);
    }

    void setSender(String sender) {
        this.sender = sender;
    }

    public int getEmailType() {
        return emailType;
    }

    void setEmailType(int emailType) {
        this.emailType = emailType;
    }

    /*
     * Retrieve the job performer from emaildata
     */
    public String getPerformer() {
        return performer;
    }

    void setPerformer(String performer) {
        this.performer = performer;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(512);
        // Appending the Class object yields its toString, so the text starts with "class
        // com.pelvinor.sbm.bizlogic.email.EmailData{".
        builder.append(EmailData.class);
        // A getter that finds no entry returns null, which StringBuilder appends as the text
        // "null".
        builder.append("{ InstanceId=").append(this.getProcessInstanceId());
        builder.append(" ; TemplateId=").append(this.getTemplateId());
        builder.append(" ; WorkitemId=").append(this.getWorkItemId());
        builder.append(" ; WorkStepId=").append(this.getWorkStepId()); // $NON-NLS-1$
        builder.append(" ; WorkstepName=").append(this.getWorkstepName());
        builder.append(" ; ProcessInstanceName=").append(this.getProcessInstanceName());
        builder.append(" ; ProcessTemplateName=").append(this.getProcessTemplateName()).append(" } ");
        return builder.toString();
    }
}
