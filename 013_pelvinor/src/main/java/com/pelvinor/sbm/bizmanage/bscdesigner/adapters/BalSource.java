/*
 * A bean of twelve string fields, all null until set, describing one data source, plus static
 * helpers that build choice lists. toString reports only m_Source, and copy duplicates every field
 * into a new instance. Most list helpers read a pipe-separated string from a DBInfo and split it
 * into an ArrayList. getEventList instead returns a fixed list of five event names. Two
 * getInfopadList4Module overloads build a map from infopad name to a three-element array holding
 * row, column and slot names: one draws on a BizManageBean, the other on a loaded ParseRule.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import com.pelvinor.sbm.bizmanage.api.BizManageBean;
import com.pelvinor.sbm.bizmanage.util.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * This Class Acts as a bean for storing BSC Data Source.
 *
 */
public class BalSource {
    /**
     * No setter checks or links these fields, so any combination of them may be set or left null.
     */
    private String m_SourceInfo = null;
    private String m_Source = null;
    private String m_ProcessTemplate = null;
    private String m_Workstep = null;
    private String m_Event = null;
    private String m_Dataslot = null;

    private String m_srcInfopad = null;
    private String m_srcApp = null;
    private String m_srcMod = null;

    private String m_srcRow = null;
    private String m_srcCol = null;
    private String m_srcSlot = null;

    public static String SOURCE_DELIMITER = "$";
    public static String INFOPAD_STRING = "InfoPad";
    public static String PROCESS_TEMPLATE_STRING = "PT";

    public static final int INFOPAD = 0;
    public static final int PROCESS_TEMPLATE = 1;

    public BalSource () {
    }

    public void setSourceInfo (String sourceInfo) {
        this.m_SourceInfo = sourceInfo;
    }

    public void setSource (String source) {
        this.m_Source = source;
    }

    public void setProcessTemplate (String pt) {
        this.m_ProcessTemplate = pt;
    }

    public void setWorkstep (String ws) {
        this.m_Workstep = ws;
    }

    public void setEvent (String event) {
        this.m_Event = event;
    }

    public void setDataslot (String ds) {
        this.m_Dataslot = ds;
    }

    public void setSourceInfopad (String si) {
        this.m_srcInfopad = si;
    }

    public void setSourceApp (String sa) {
        this.m_srcApp = sa;
    }

    public void setSourceMod (String mod) {
        this.m_srcMod = mod;
    }

    public void setSourceRow (String row) {
        this.m_srcRow = row;
    }

    public void setSourceCol (String col) {
        this.m_srcCol = col;
    }

    public void setSourceSlot (String slot) {
        this.m_srcSlot = slot;
    }

    public String getSourceInfo () {
        return this.m_SourceInfo ;
    }

    public String getSource () {
        return this.m_Source;
    }

    public String getProcessTemplate () {
        return this.m_ProcessTemplate ;
    }

    public String getWorkstep () {
        return this.m_Workstep ;
    }

    public String getEvent () {
        return this.m_Event ;
    }

    public String getDataslot () {
        return this.m_Dataslot ;
    }

    public String getSourceInfopad () {
        return this.m_srcInfopad ;
    }

    public String getSourceApp () {
        return this.m_srcApp ;
    }

    public String getSourceMod () {
        return this.m_srcMod ;
    }

    public String getSourceRow () {
        return this.m_srcRow ;
    }

    public String getSourceCol () {
        return this.m_srcCol ;
    }

    public String getSourceSlot () {
        return this.m_srcSlot ;
    }

    /**
     * Returns m_Source as it is, so the result is null when setSource was never called.
     */
    public String toString () {
        return this.m_Source;
    }

    /**
     * Copies all twelve fields through their getters and setters; since Java strings are
     * immutable, later setter calls on either object do not affect the other.
     */
    public BalSource copy() {
        BalSource newSource = new BalSource ();
        newSource.setSourceInfo (getSourceInfo());
        newSource.setSource (getSource());
        newSource.setProcessTemplate (getProcessTemplate());
        newSource.setWorkstep (getWorkstep());
        newSource.setEvent (getEvent());
        newSource.setDataslot (getDataslot());
        newSource.setSourceInfopad (getSourceInfopad());
        newSource.setSourceApp (getSourceApp ());
        newSource.setSourceMod (getSourceMod());
        newSource.setSourceRow (getSourceRow());
        newSource.setSourceCol (getSourceCol ());
        newSource.setSourceSlot (getSourceSlot());

        return newSource;
    }
    /**
     * Returns null when dbinfo is null; otherwise splits getInstalledAppName on "|".
     * StringTokenizer skips empty tokens, so "A||B|" gives [A, B].
     */
    public static ArrayList getProcessTemplateList(DBInfo dbinfo) {
        ArrayList colList = null;
        if (dbinfo != null) {
            String ppTempList = dbinfo.getInstalledAppName();
            StringTokenizer tok = new StringTokenizer (ppTempList, "|");
            colList = new ArrayList ();
            while (tok.hasMoreElements ()) {
                String newToken = (String) tok.nextElement();
                colList.add (newToken);
            }
        }
        return colList;
    }
    /**
     * Works like getProcessTemplateList but reads getInstalledAppNameInfopad; a null dbinfo gives
     * null, not an empty list.
     */
    public static ArrayList getApplicationList(DBInfo dbinfo) {
        ArrayList colList = null;
        if (dbinfo != null) {
            String appList = dbinfo.getInstalledAppNameInfopad();
            StringTokenizer tok = new StringTokenizer (appList, "|");
            colList = new ArrayList ();
            while (tok.hasMoreElements ()) {
                String newToken = (String) tok.nextElement();
                colList.add (newToken);
            }
        }
        return colList;
    }
    /**
     * Tokenizes the "|"-separated result of getInstalledAppWS for the given ppName; returns null
     * only when dbinfo is null.
     */
    public static ArrayList getWorkStepList(DBInfo dbinfo, String ppName) {
        ArrayList colList = null;
        if (dbinfo != null) {
            String wsList = dbinfo.getInstalledAppWS(ppName);
            StringTokenizer tok = new StringTokenizer (wsList, "|");
            colList = new ArrayList ();
            while (tok.hasMoreElements ()) {
                String newToken = (String) tok.nextElement();
                colList.add (newToken);
            }
        }
        return colList;
    }
    /**
     * dbinfo is only tested for null and never read; a non-null one always yields the same five
     * names in the fixed order below.
     */
    public static ArrayList getEventList (DBInfo dbinfo) {
        ArrayList eventList = null;
        if (dbinfo != null) {
            String events = "Activated|Completed|Created|Resumed|Suspended";
            StringTokenizer tok = new StringTokenizer (events, "|");
            eventList = new ArrayList ();
            while (tok.hasMoreElements ()) {
                String newToken = (String) tok.nextElement();
                eventList.add (newToken);
            }
        }
        return eventList;
    }
    /**
     * Same split-on-"|" pattern, applied to getInstalledAppDS for ppName; empty tokens are
     * dropped.
     */
    public static ArrayList getDSList(DBInfo dbinfo, String ppName) {
        ArrayList dsList = null;
        if (dbinfo != null) {
            String dsString = dbinfo.getInstalledAppDS(ppName);
            StringTokenizer tok = new StringTokenizer (dsString, "|");
            dsList = new ArrayList ();
            while (tok.hasMoreElements ()) {
                String newToken = (String) tok.nextElement();
                dsList.add (newToken);
            }
        }
        return dsList;
    }
    /**
     * Same pattern, applied to getInstalledAppMod for the given infopad.
     */
    public static ArrayList getModuleList(DBInfo dbinfo, String infopad) {
        ArrayList modList = null;
        if (dbinfo != null) {
            String modString = dbinfo.getInstalledAppMod(infopad);
            StringTokenizer tok = new StringTokenizer (modString, "|");
            modList = new ArrayList ();
            while (tok.hasMoreElements ()) {
                String newToken = (String) tok.nextElement();
                modList.add (newToken);
            }
        }
        return modList;
    }
    /**
     * Returns null when the bean reports no infopads; otherwise it returns a map, possibly empty,
     * holding only infopads whose application equals appName and whose module equals moduleName.
     * For example, an entry "Sales|Finance|Q1" with appName "Finance" and moduleName "Q1" is
     * stored under "Sales". A later entry with the same infopad name replaces the earlier one.
     */
    public static HashMap getInfopadList4Module (String appName, String moduleName, BizManageBean bizMngBean) {
        HashMap infopadMap = null;

        List infopads = bizMngBean.getInfopadsWithQualifiedNames ();
        if (infopads != null && infopads.size () > 0) {
            infopadMap = new HashMap ();
            for (int i = 0; i < infopads.size (); i++) {
                String infopad = (String) infopads.get (i);
                String infopadName = "";
                String infoappName = "";
                String moduleStr = "";
                if (infopad != null && infopad.length () != 0) {
                    // Reads the first three "|"-separated parts as infopad name, application and
                    // module, in that order.
                    List tmpList = Util.getListFromString (infopad, "|");
                    infopadName = (String) tmpList.get (0);
                    infoappName = (String) tmpList.get (1);
                    moduleStr = (String) tmpList.get (2);
                }
                // The entry is kept only if both the application and module comparisons pass;
                // either mismatch clears flag.
                boolean flag = true;
                if (infopadName == null ||
                        infoappName == null || !infoappName.equals (appName)) {
                    flag = false;
                }
                if (moduleStr == null || !moduleStr.equals (moduleName)) {
                    flag = false;
                }
                if (flag) {
                    // The array order is fixed: index 0 holds row names, 1 holds column names and
                    // 2 holds slot names. The same order is used by the other overload.
                    Object [] vals = new Object [3];
                    List rowNames = new ArrayList ();
                    if (infopad != null) {
                        rowNames = bizMngBean.getRowNames (infoappName, moduleStr, infopadName);
                    }
                    vals [0] = rowNames;

                    List colNames = new ArrayList ();
                    if (infopad != null) {
                        colNames = bizMngBean.getColumnNames (infoappName, moduleStr, infopadName);
                    }
                    vals [1] = colNames;

                    List slotNames = new ArrayList ();
                    if (infopad != null) {
                        slotNames = bizMngBean.getSlotNames (infoappName, moduleStr,
                                                             infopadName);
                    }
                    vals [2] = slotNames;

                    infopadMap.put (infopadName, vals);
                }
            }
        }
        return infopadMap;
    }
    /**
     * Returns null when pRule or mod_name is null. Otherwise it returns a map, which stays empty
     * unless the infopad vector is non-empty and the row, column and slot vectors are all
     * non-null. Position i in the rows, cols and slots vectors belongs to the i-th infopad.
     */
    public static HashMap getInfopadList4Module (ParseRule pRule,
                                                 BscUtil util,
                                                 String app_name,
                                                 String mod_name) {
        HashMap infopadMap = null;

        if (pRule!=null && mod_name!= null) {
            infopadMap = new HashMap ();
            // Called before any getter of pRule is read, so the infopad, row, column and slot
            // strings are read after the rule for app_name and mod_name has been loaded.
            pRule.LoadRule (app_name, mod_name);
            Vector infopads = util.getVectorFromString (pRule.getInfopads(), "|");
            Vector rows = util.getVectorFromString (pRule.getRows(), ":");
            Vector cols = util.getVectorFromString (pRule.getCols(), ":");
            Vector slots = util.getVectorFromString (pRule.getSlots(), ":");

            if (infopads!=null && infopads.size () > 0 &&
                rows != null && cols != null && slots != null) {
                for (int i = 0; i < infopads.size (); i++) {
                    String infopadName = (String) infopads.elementAt (i);
                    // rows, cols and slots are indexed in step with infopads, so each must hold an
                    // entry for every infopad position.
                    String rw = (String)rows.elementAt (i);
                    String cl = (String)cols.elementAt (i);
                    String slt = (String)slots.elementAt (i);
                    if (infopadName == null) ;
                    else {
                        Object [] vals = new Object [3];
                        // Each segment is split on "|" and repeated names are dropped, keeping
                        // first-seen order; "r1|r2|r1" gives [r1, r2]. contains makes this linear
                        // per name, which only matters for long segments.
                        StringTokenizer st = new StringTokenizer (rw, "|");
                        ArrayList rlist = new ArrayList ();
                        while (st.hasMoreTokens ())  {
                            String rName = st.nextToken ();
                            if (rName != null && !rlist.contains (rName))
                                rlist.add (rName);
                        }
                        vals [0] = rlist;

                        st = new StringTokenizer (cl, "|");
                        ArrayList clist = new ArrayList ();
                        while (st.hasMoreTokens ())  {
                            String cName = st.nextToken ();
                            if (cName != null && !clist.contains (cName))
                                clist.add (cName);
                        }
                        vals [1] = clist;

                        st = new StringTokenizer (slt, "|");
                        ArrayList slist = new ArrayList ();
                        while (st.hasMoreTokens ())  {
                            String sName = st.nextToken ();
                            if (sName != null && !slist.contains (sName))
                                slist.add (sName);
                        }
                        vals [2] = slist;
                        // A repeated infopad name overwrites the arrays stored for its earlier
                        // position.
                        infopadMap.put (infopadName, vals);
                    }
                }
            }
        }
        return infopadMap;
    }
}
