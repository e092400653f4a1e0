/*
 * Holds the description of one dataslot for a filter screen: its template, type, name, UI type,
 * allowed values and two flags. The constructor sets all of them at once, and the accessors then
 * read or replace them.
 */
package com.pelvinor.sbm.bpmportal.filter.data;

import com.pelvinor.commons.dcs.annotation.AppResourceAnn;
import com.pelvinor.commons.dcs.annotation.ConverterAnn;

@ConverterAnn
@AppResourceAnn(resourceKeyAttribute="template")
public class Dataslot {
    private String template;
    private String type;
    private String name;
    @AppResourceAnn(useAppResource=true)
    @ConverterAnn(attrValueAsKey=true, keyPrefix="dataslot.", keySuffix=".label")
    private String valueLabel;
    private String uitype;
    /**
     * Typed as Object, so callers choose whatever shape the allowed values take, and nothing here
     * checks it.
     */
    private Object validValues;
    private boolean isGlobal;
    private boolean isTaskCol;
    
    /**
     * The templateId argument is stored in the template field, and no argument is checked for
     * null.
     */
    public Dataslot(String templateId, String type, String name, String uitype, Object validValues, boolean isGlobal, boolean isTaskCol) {    	
		this.template= templateId;
		this.type=type;
		this.name=name;
		// valueLabel starts as a copy of name and has no setter, so a later setName leaves it
		// holding the old name.
		this.valueLabel= this.name;
		this.uitype=uitype;
		this.validValues= validValues;
		this.isGlobal= isGlobal;
		this.isTaskCol= isTaskCol;
	}
    
	public String getTemplate() {
		return template;
	}
	public void setTemplate(String template) {
		this.template = template;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getUitype() {
		return uitype;
	}
	public void setUitype(String uitype) {
		this.uitype = uitype;
	}
	public Object getValidValues() {
		return validValues;
	}
	public void setValidValues(Object validValues) {
		this.validValues = validValues;
	}

	public boolean isIsGlobal() {
		return isGlobal;
	}

	public void setGlobal(boolean isGlobal) {
		this.isGlobal = isGlobal;
	}

	public boolean isIsTaskCol() {
		return isTaskCol;
	}

	public void setTaskCol(boolean isTaskCol) {
		this.isTaskCol = isTaskCol;
	}

	public String getValueLabel() {
		return valueLabel;
	}
}
