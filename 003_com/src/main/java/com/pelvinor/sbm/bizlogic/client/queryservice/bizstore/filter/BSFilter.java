package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSFilter;

import java.util.List;

/**
 * Abstract class for ProcessInstanceFilter, ProcessTemplateFilter etc..
 * 
 * 
 */
public abstract class BSFilter extends QSFilter {

    /**
     * Package-private, so only classes in this package can create a filter of this kind.
     */
    BSFilter(String name, String processname, int filterType) {
	super(name, processname, filterType);
    }

    /**
     * Set names of users
     * 
     * @param users
     */
    public void setUsers(List<String> users) {
	// A null or empty list is reported as QS_Msg_060, and a list holding null or "" as QS_Msg_061.
	if (users == null || users.isEmpty()) {
	    QSExceptionGenerator.generate("QS_Msg_060",
		    "BSFilter.setUsers()");
	}
	// The null check keeps contains() from being called on a null list if the first report returns
	// normally.
	if (users != null && (users.contains(null) || users.contains(""))) {
	    QSExceptionGenerator.generate("QS_Msg_061",
		    "BSFilter.setUsers()");
	}
	this.users = users;
    }

    /**
     * Returns List of users supplied as input
     * 
     * @return List
     */
    public List<String> getUsers() {
	return users;
    }

    /**
     * Set additional columns which have to be fetched along with the 
     * default columns. The columns are validated before they are set.
     * 
     * @param columns 
     */
    @Override
    public void setColumn(List columns) {
	// Validation against QSConstants.BSIDS_D and BSGDS_D runs before the list is stored.
	validateAdditionalCols(columns, QSConstants.BSIDS_D, QSConstants.BSGDS_D);
	this.column = columns;
    }

}
