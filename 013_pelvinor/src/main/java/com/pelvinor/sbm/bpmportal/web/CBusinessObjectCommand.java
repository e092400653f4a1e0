/*
 * Holds the form input for creating or updating business object instances: the field list, the
 * action to take, target dataslot and object names, sort settings, a repeat-section position and
 * paging state. It does no work of its own. Values are put in through setters and read back
 * through getters, and toString gives a summary for logging.
 */
package com.pelvinor.sbm.bpmportal.web;

import com.pelvinor.sbm.bpmportal.web.propertyeditors.FieldProperty;

import java.util.List;

/**
 * A command object to hold the business object details required to update or create business object instances.
 */
public class CBusinessObjectCommand {

	public CBusinessObjectCommand() {}

	/**
	 * Stored and returned as the same list reference, so changes made through the list that
	 * getFields returns are also seen by this command.
	 */
	private List<FieldProperty> fields;

    private String commandAction;

    private String dataslotName;

    private String businessObjectName;

    private String sort;

    private String dir;

    private String repeatSectionRoot;

    private String indexedNestedPath;

    private String className;

    /**
     * A primitive, so it reads 0 until it is set.
     */
    private int index;

    /**
     * A Boolean object rather than a boolean, so isNewRow returns null until it is set; callers
     * must check for null before treating it as true or false.
     */
    private Boolean newRow;

    //paging params
	private int page = 0;

    /**
     * Paging starts at page 0 with 5 rows per page unless the setters change these values.
     */
    private int pageSize = 5;

    /**
     * Also a Boolean object, so isReset returns null until it is set.
     */
    private Boolean reset;

	public void setCommandAction(String commandAction) {
		this.commandAction = commandAction;
	}

	public String getCommandAction() {
		return this.commandAction;
	}

	public void setDataslotName(String dataslotName) {
		this.dataslotName = dataslotName;
	}

	public String getDataslotName() {
		return this.dataslotName;
	}

    public void setBusinessObjectName(String businessObjectName) {
        this.businessObjectName = businessObjectName;
    }


    public String getBusinessObjectName() {
        return businessObjectName;
    }

    public void setClassName(String className) {
        this.className = className;
    }


    public String getClassName() {
        return className;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }


    public String getSort() {
        return sort;
    }

    public void setDir(String dir) {
        this.dir = dir;
    }


    public String getDir() {
        return dir;
    }

    public void setIndex(int index) {
        this.index = index;
    }


    public int getIndex() {
        return index;
    }


	public String getRepeatSectionRoot() {
		return repeatSectionRoot;
	}

	public void setRepeatSectionRoot(String repeatSectionRoot) {
		this.repeatSectionRoot = repeatSectionRoot;
	}

	public List<FieldProperty> getFields() {
		return fields;
	}



	public void setFields(List<FieldProperty> fields) {
		this.fields = fields;
	}

    public String getIndexedNestedPath() {
        return indexedNestedPath;
    }

    public void setIndexedNestedPath(String indexedNestedPath) {
        this.indexedNestedPath = indexedNestedPath;
    }

    public Boolean isNewRow() {
        return newRow;
    }

    public void setNewRow(Boolean newRow) {
        this.newRow = newRow;
    }


    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }


    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setReset(Boolean reset) {
        this.reset = reset;
    }

    public Boolean isReset() {
        return reset;
    }


    @Override
	public String toString() {
    	// Builds a one-line summary of the class name and most fields. dataslotName, sort, dir and
    	// pageSize are not included, so they do not appear in this output.
    	StringBuffer sb = new StringBuffer();
        sb.append("com.pelvinor.sbm.bpmportal.web.CBusinessObjectCommand[commandAction=" + commandAction);
        sb.append(" ,businessObjectName="+businessObjectName);
        sb.append(" ,fields="+fields);
        sb.append(" ,repeatSectionRoot="+repeatSectionRoot);
        sb.append(" ,indexedNestedPath="+indexedNestedPath);
        sb.append(" ,className="+ className);
        sb.append(" ,index=" + index);
        sb.append(" ,newRow=" + newRow);
        sb.append(" ,page=" + page);
        sb.append(" ,reset=" + reset);
		return sb.toString();
	}

}
