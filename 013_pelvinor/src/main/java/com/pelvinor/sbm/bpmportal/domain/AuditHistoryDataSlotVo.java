/*
 * Holds a data slot's name, its value at activation and at completion, and a comment with the
 * commenting user's name. A flag marks whether the entry is a note.
 */
package com.pelvinor.sbm.bpmportal.domain;

public class AuditHistoryDataSlotVo {
    private String name;
    private String activationValue;
    private String completionValue;
    private String comments;
    private String commentsUserName;
    /**
     * Defaults to false. It is exposed as getNote/setNote, so bean-style tools see it as the
     * property "note".
     */
    private boolean isNote = false;
    
    public String getActivationValue() {
        return activationValue;
    }
    public void setActivationValue(String activationValue) {
        this.activationValue = activationValue;
    }
    public String getCompletionValue() {
        return completionValue;
    }
    public void setCompletionValue(String completionValue) {
        this.completionValue = completionValue;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public boolean getNote() {
        return isNote;
    }
    public void setNote(boolean isNote) {
        this.isNote = isNote;
    }
 public String getComments() {
        return comments;
    }
    public void setComments(String comments) {
        this.comments = comments;
    }
    public String getCommentsUserName() {
        return commentsUserName;
    }
    public void setCommentsUserName(String commentsUserName) {
        this.commentsUserName = commentsUserName;
    }

    
}
