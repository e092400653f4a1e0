/*
 * Keeps an ordered, serializable list of SqlQueryMap entries and answers lookups by linear scans.
 * Lookup by id and the default insert, select, update and delete lookups return the first match in
 * list order, or null. The has methods report whether any entry of a kind exists, whether it is
 * flagged default or not. getQueryMaps returns the live list itself.
 */
package com.pelvinor.sbm.bizlogic.server;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ObjectSqlMap implements Serializable {

    public static final long serialVersionUID = -353325256486034931L;
    private ArrayList queryMaps;

    public ObjectSqlMap() {
        queryMaps = new ArrayList();
    }

    /**
     * Null entries are dropped here, but a null can still enter through setQueryMaps or the list
     * returned by getQueryMaps.
     */
    void addSqlMap(SqlQueryMap sqm) {
        if (sqm != null) {
            queryMaps.add(sqm);
        }
    }

    /**
     * A null list is ignored and the current list is kept. Otherwise the given list is used as it
     * is, and every element must be a SqlQueryMap for the casts in the scans.
     */
    void setQueryMaps(ArrayList list) {
        if (list != null) {
            this.queryMaps = list;
        }
    }

    public ArrayList getQueryMaps() {
        return queryMaps;
    }

    /**
     * Each entry needs a non-null sqlId because equals is called on it. With duplicate ids the
     * earliest entry wins, and a null sqlId argument matches nothing.
     */
    public SqlQueryMap getQueryMap(String sqlId) {
        for (int ix = 0 ; ix < getQueryMaps().size() ; ix++) {
            SqlQueryMap sqm = (SqlQueryMap) queryMaps.get(ix);

            if (sqm.getSqlId().equals(sqlId)) {
                return sqm;
            }
        }
        return null;
    }

    /**
     * A null result does not tell a missing id apart from an entry whose getParams returns null.
     */
    public Map getQueryParameters(String sqlId) {
        SqlQueryMap sqm = getQueryMap(sqlId);
        if (sqm != null) {
            return sqm.getParams();
        }
        return null;
    }

    /**
     * An entry must be both an insert and flagged default, so a list holding only a non-default
     * insert yields null here even though hasInsertQuery returns true.
     */
    public SqlQueryMap getDefaultInsertQuery() {
        for (int ix = 0 ; ix < getQueryMaps().size() ; ix++) {
            SqlQueryMap sqm = (SqlQueryMap) queryMaps.get(ix);

            if (sqm.isInsert() && sqm.isDefault()) {
                return sqm;
            }
        }
        return null;
    }

    public SqlQueryMap getDefaultSelectQuery() {
        for (int ix = 0 ; ix < getQueryMaps().size() ; ix++) {
            SqlQueryMap sqm = (SqlQueryMap) queryMaps.get(ix);

            if (sqm.isSelect() && sqm.isDefault()) {
                return sqm;
            }
        }
        return null;
    }

    public SqlQueryMap getDefaultUpdateQuery() {
        for (int ix = 0 ; ix < getQueryMaps().size() ; ix++) {
            SqlQueryMap sqm = (SqlQueryMap) queryMaps.get(ix);

            if (sqm.isUpdate() && sqm.isDefault()) {
                return sqm;
            }
        }
        return null;
    }

    public SqlQueryMap getDefaultDeleteQuery() {
        for (int ix = 0 ; ix < getQueryMaps().size() ; ix++) {
            SqlQueryMap sqm = (SqlQueryMap) queryMaps.get(ix);

            if (sqm.isDelete() && sqm.isDefault()) {
                return sqm;
            }
        }
        return null;
    }

    public boolean hasInsertQuery() {
        for (int ix = 0 ; ix < getQueryMaps().size() ; ix++) {
            SqlQueryMap sqm = (SqlQueryMap) queryMaps.get(ix);

            if (sqm.isInsert()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasSelectQuery() {
        for (int ix = 0 ; ix < getQueryMaps().size() ; ix++) {
            SqlQueryMap sqm = (SqlQueryMap) queryMaps.get(ix);

            if (sqm.isSelect()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasUpdateQuery() {
        for (int ix = 0 ; ix < getQueryMaps().size() ; ix++) {
            SqlQueryMap sqm = (SqlQueryMap) queryMaps.get(ix);

            if (sqm.isUpdate()) {
                return true;
            }
        }
        return false;
    }

    public boolean hasDeleteQuery() {
        for (int ix = 0 ; ix < getQueryMaps().size() ; ix++) {
            SqlQueryMap sqm = (SqlQueryMap) queryMaps.get(ix);

            if (sqm.isDelete()) {
                return true;
            }
        }
        return false;
    }
}
