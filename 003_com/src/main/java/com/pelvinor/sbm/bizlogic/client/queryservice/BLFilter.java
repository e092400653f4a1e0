package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.util.ArrayList;
import java.util.List;

/**
 * BLFilter is an abstract class, subclasses of which are used to specify the
 * filter (optional), fetch size and column (optional), for a particular
 * BizLogic member. This class has methods defined for setting users, and a
 * method for setting fetch size. ProcessInstanceFilter is a subclass of
 * BLFilter, and its object contains the condition on Process Instances, fetch
 * size and columns. Therefore, if a Process Instance loop - of fetching 10
 * instances at one time, for instance - is envisaged, a ProcessInstanceFilter
 * object may be used, in which only the condition member is not set.
 */

public abstract class BLFilter extends QSFilter {


    private static final String BL_FILTER_SET_USERS = "BLFilter.setUsers()";

    /**
     * Constructor of BLFilter
     */
    BLFilter(String id, String procName, int type) {
        super(id, procName, type);
    }

    /**
     * sets users for the BLFilter object
     *
     * @param user user param
     */
    public void setUser(String user) {

        // A null or whitespace-only user is reported with QS_Msg_059.
        if (user == null || user.trim().isEmpty()) {
            QSExceptionGenerator.generate("QS_Msg_059", BL_FILTER_SET_USERS);
        }

        // The existing list is cleared and reused, so afterwards it holds exactly this one user.
        if (users == null)
            users = new ArrayList<>();
        else
            users.clear();

        users.add(user);
    }

    /**
     * @return list of users
     */
    public List<String> getUsers() {
        return users;
    }

    /**
     * method to set users for the BLFilter object
     *
     * @param usersList usersList param
     */
    public void setUsers(List<String> usersList) {
        // A null or empty list gets QS_Msg_060. A list containing null or "" gets QS_Msg_061;
        // whitespace-only names are not checked here, unlike in setUser.
        if (usersList == null || usersList.isEmpty()) {
            QSExceptionGenerator.generate("QS_Msg_060", BL_FILTER_SET_USERS);
        } else if (usersList.contains(null) || usersList.contains("")) {
            QSExceptionGenerator.generate("QS_Msg_061", BL_FILTER_SET_USERS);
        }
        // The caller's list is stored by reference, not copied.
        users = usersList;
    }

    /**
     * Method to get a user
     *
     * @return return the first user from the list
     */
    public String getUser() {
        // Returns null when no users are set; when several are set, only the first is returned.
        if (users != null && !users.isEmpty()) {
            return users.get(0);
        }
        return null;
    }

    public void setColumn(List col) {
        // Extra columns are validated against BLIDS_D and BLGDS_D before they are stored.
        validateAdditionalCols(col, QSConstants.BLIDS_D,
                QSConstants.BLGDS_D);
        column = col;
    }
}
