/*
 * Flat client interface to the rule engine, grouped by the RE interface each method comes from:
 * event evaluation and scheduling, event cache counts and discards, persistent maps, infopads, the
 * scheduler, loading of applications and modules, enabling of rules, the interpreter, database
 * counts, and rule-file storage and compilation. Many operations come in overloads that address
 * the same object in different ways: a map by PID or by class QualifiedName, an infopad slot by
 * index or by name, and rules by application, by module or over all. Every method throws only
 * BPException, which wraps the engine's LogException or a RemoteException. Because binding to the
 * implementations is by name and parameter types, any change to a signature here must be matched
 * by the implementing interface.
 */
package com.pelvinor.sbm.bizpulse.engine.intf;

import com.pelvinor.sbm.bizpulse.common.intf.LogException;
import com.pelvinor.sbm.bizpulse.common.intf.PID;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.io.File;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The operations of the rule engine as its clients see them: the methods of the RE interfaces,
 * each one throwing BPException. RuleEngine binds them to the RE implementations by name and
 * parameter types.
 */
public interface RuleEngineAPI {

    /**
     * The one exception of the engine's client interface.
     */
    public static class BPException extends LogException {
        /**
         * Carries an existing LogException by passing it to the LogException constructor.
         */
        public BPException(LogException e) { super(e); }

        public BPException(RemoteException e) {
            // Only the message text of the RemoteException is kept, filled into {0} of
            // BizPulse_ERR_11; the exception object itself is not passed on.
            super("BizPulse_ERR_11", "RemoteException: {0}", e.getMessage());
        }

        public BPException(String id, String pattern) { super(id, pattern); }

        /**
         * Each additional constructor takes one more argument, up to three, filling {0} to {2} of
         * the pattern.
         */
        public BPException(String id, String pattern, Object o0) { super(id, pattern, o0); }

        public BPException(String id, String pattern, Object o0, Object o1) { super(id, pattern, o0, o1); }

        public BPException(String id, String pattern, Object o0, Object o1, Object o2) { super(id, pattern, o0, o1, o2); }
    }

    // EngineAPI
    boolean evaluate(BPEvent ev) throws BPException;
    /**
     * The condition string here is the same kind of name that unschedule(String) takes in the
     * scheduler group.
     */
    boolean schedule(String new_condition, BPEvent ev, long time) throws BPException;

    // EventCacheManagerAPI
    String[] getAllEventTypes() throws BPException;
    long countAllEvents() throws BPException;
    /**
     * The no-argument overload returns a Hashtable, while the String overload returns a single
     * count for the given event name.
     */
    Hashtable countEvents() throws BPException;
    long countEvents(String ev_name) throws BPException;
    long discardEvents(String ev_name) throws BPException;
    long discardAllEvents() throws BPException;

    // PMapAPI
    PID getMapPID(String map_name, QualifiedName java_class) throws BPException;
    /**
     * Map operations from here on come in pairs: one addresses the map by PID, the other by Java
     * class QualifiedName, and the remaining parameters are the same.
     */
    PID getMapPID(QualifiedName java_class) throws BPException;
    String getMapName(PID mapPID) throws BPException;
    String getMapName(QualifiedName java_class) throws BPException;
    QualifiedName getMapClassName(PID mapPID) throws BPException;
    QualifiedName getMapClassName(QualifiedName java_class) throws BPException;
    Collection keySet(PID mapPID) throws BPException;
    Collection keySet(QualifiedName java_class) throws BPException;
    int mapSize(PID mapPID) throws BPException;
    int mapSize(QualifiedName java_class) throws BPException;
    /**
     * Map values are read and written as Map objects, with the key passed as a plain Object.
     */
    Map getMapValue(PID mapPID, Object key) throws BPException;
    Map getMapValue(QualifiedName java_class, Object key) throws BPException;
    void putMapEntry(PID mapPID, Object key, Map value) throws BPException;
    void putMapEntry(QualifiedName java_class, Object key, Map value) throws BPException;
    boolean removeMapEntry(PID mapPID, Object key) throws BPException;
    boolean removeMapEntry(QualifiedName java_class, Object key) throws BPException;
    void deleteMap(PID mapPID) throws BPException;
    void deleteMap(QualifiedName java_class) throws BPException;

    // InfopadAPI
    String getInfopadKind(QualifiedName qn) throws BPException;
    boolean isInfopadDynamic(QualifiedName qn) throws BPException;
    /**
     * Infopad cells are addressed by int[] coordinates, and slots within a cell by index or by
     * name.
     */
    int[] getInfopadDimensions(QualifiedName qn) throws BPException;
    int getInfopadDegree(QualifiedName qn) throws BPException;
    int getInfopadDimension(QualifiedName qn, int degree) throws BPException;
    int getInfopadCellSize(QualifiedName qn) throws BPException;
    int getInfopadSlotIndex(QualifiedName qn, String slot_name) throws BPException;
    char[] getInfopadSlotTypes(QualifiedName qn) throws BPException;
    char getInfopadSlotType(QualifiedName qn, int slot_index) throws BPException;
    char getInfopadSlotType(QualifiedName qn, String slot_name) throws BPException;
    CoordCell[] getInfopadCoordCells(QualifiedName qn) throws BPException;
    CoordCell[] getInfopadCoordCells(QualifiedName qn, int[] wanted_coord) throws BPException;
    Object[] getInfopadCell(QualifiedName qn, int[] coord) throws BPException;
    Object getInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BPException;
    Object getInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BPException;
    /**
     * The typed getters mirror the Object getters for int, long, float, double and String, each
     * with an index form and a name form.
     */
    int getIntInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BPException;
    int getIntInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BPException;
    long getLongInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BPException;
    long getLongInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BPException;
    float getFloatInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BPException;
    float getFloatInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BPException;
    double getDoubleInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BPException;
    double getDoubleInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BPException;
    String getStringInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index) throws BPException;
    String getStringInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name) throws BPException;
    boolean setInfopadCoordCells(QualifiedName qn, CoordCell[] coordCells) throws BPException;
    boolean setInfopadCell(QualifiedName qn, int[] coord, Object[] cell) throws BPException;
    /**
     * One setter for each value type, so Java picks the overload from the static type: an int
     * literal selects the int form, while an Integer variable selects the Object form.
     */
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, int value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, int value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, long value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, long value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, float value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, float value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, double value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, double value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, String value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, String value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, int slot_index, Object value) throws BPException;
    boolean setInfopadSlotValue(QualifiedName qn, int[] coord, String slot_name, Object value) throws BPException;
    /**
     * addInfopadRow returns an int, unlike the boolean results of the neighbouring modifiers.
     */
    int addInfopadRow(QualifiedName qn) throws BPException;
    boolean removeInfopadRow(QualifiedName qn, int row_index) throws BPException;
    String[] getInfopadDegreeTitles(QualifiedName qn) throws BPException;
    String getInfopadDegreeTitle(QualifiedName qn, int degree) throws BPException;
    String[] getInfopadSlotNames(QualifiedName qn) throws BPException;
    String getInfopadSlotName(QualifiedName qn, int slot_index) throws BPException;
    /**
     * Labels are grouped by degree; the two-dimensional form returns all degrees, and the
     * one-dimensional form returns a single degree.
     */
    String[][] getInfopadIndexLabels(QualifiedName qn) throws BPException;
    String[] getInfopadIndexLabels(QualifiedName qn, int degree) throws BPException;
    String getInfopadIndexLabel(QualifiedName qn, int degree, int index) throws BPException;
    /**
     * The inverse of getInfopadIndexLabel: it gives the index that a label has within a degree.
     */
    int getInfopadLabelIndex(QualifiedName qn, int degree, String label) throws BPException;
    boolean setInfopadDegreeTitles(QualifiedName qn, String[] new_titles) throws BPException;
    boolean setInfopadDegreeTitle(QualifiedName qn, int degree, String new_title) throws BPException;
    boolean setInfopadIndexLabels(QualifiedName qn, String[][] new_labels) throws BPException;
    boolean setInfopadIndexLabels(QualifiedName qn, int degree, String[] new_labels) throws BPException;
    boolean setInfopadIndexLabel(QualifiedName qn, int degree, int index, String new_label) throws BPException;
    boolean discardInfopad(QualifiedName qn) throws BPException;

    // SchedulerAPI
    boolean unschedule(String condition) throws BPException;
    String schedulerStatus() throws BPException;
    /**
     * openBatch, closeBatch and nextBatch are separate calls with no parameters.
     */
    void openBatch() throws BPException;
    void closeBatch() throws BPException;
    String nextBatch() throws BPException;

    // AppMgrAPI
    boolean isApplicationLoaded(String appName) throws BPException;
    boolean isModuleLoaded(QualifiedModuleName moduleName) throws BPException;
    /**
     * store_mode selects between overloads in the same way as in the stored-file listing methods
     * of the FileMgrAPI group.
     */
    String[] getLoadedApplications(boolean store_mode) throws BPException;
    QualifiedModuleName[] getLoadedModules(boolean store_mode) throws BPException;
    QualifiedModuleName[] getLoadedModules(String appName) throws BPException;
    boolean loadApplication(String appName, boolean force) throws BPException;
    boolean loadModule(QualifiedModuleName qmn) throws BPException;
    boolean unloadApplication(String appName) throws BPException;
    boolean unloadModule(QualifiedModuleName qmn) throws BPException;
    boolean replaceApplication(String appName, boolean restore_now) throws BPException;
    boolean replaceModule(QualifiedModuleName qmn, boolean restore_now) throws BPException;
    /**
     * Unlike the other load and unload operations, reloadApplication returns a List instead of a
     * boolean.
     */
    List reloadApplication(String appName) throws BPException;
    boolean reloadModule(QualifiedModuleName qmn) throws BPException;

    // RuleMgrAPI
    QualifiedName[] getLoadedRules(boolean permissive) throws BPException;
    QualifiedName[] getLoadedRules(String appName) throws BPException;
    QualifiedName[] getLoadedRules(QualifiedModuleName qmn) throws BPException;
    QualifiedName[] getEnabledRules(boolean permissive) throws BPException;
    QualifiedName[] getEnabledRules(String appName) throws BPException;
    QualifiedName[] getEnabledRules(QualifiedModuleName qmn) throws BPException;
    boolean isEnabledRule(QualifiedName qn) throws BPException;
    /**
     * enableRule and disableRule take one rule by QualifiedName, while the plural forms apply to a
     * whole application or module.
     */
    boolean enableRule(QualifiedName qn) throws BPException;
    boolean enableRules(String appName) throws BPException;
    boolean enableRules(QualifiedModuleName qmn) throws BPException;
    boolean disableRule(QualifiedName qn) throws BPException;
    boolean disableRules(String appName) throws BPException;
    boolean disableRules(QualifiedModuleName qmn) throws BPException;

    // InterpreterAPI
    void interpret(String statement) throws BPException;

    // DBAccessAPI
    long countProcessedEvents() throws BPException;
    long countUnprocessedEvents() throws BPException;
    /**
     * incl_prereq appears in both the overload over all infopads and the per-application overload.
     */
    QualifiedName[] getAllInfopadNames(boolean incl_prereq) throws BPException;
    QualifiedName[] getAllInfopadNames(String appName, boolean incl_prereq) throws BPException;

    // FileMgrAPI
    String[] getStoredApplications(boolean store_mode) throws BPException;
    QualifiedModuleName[] getStoredModules(boolean store_mode) throws BPException;
    QualifiedModuleName[] getStoredModules(String appName) throws BPException;
    /**
     * The application form takes three flags and the module form takes only force; both return a
     * String.
     */
    String compile(String appName, boolean store_new, boolean store_mode, boolean force) throws BPException;
    String compile(QualifiedModuleName module_name, boolean force) throws BPException;
    boolean isRuleFileCompiled(QualifiedModuleName qmn) throws BPException;
    Date getObjectTimeStamp(QualifiedModuleName qmn) throws BPException;
    /**
     * A rule file can be stored from text, from a File or from a URL, always under a module name
     * given as a String.
     */
    void storeRuleFile(String moduleName, String text_code) throws BPException;
    void storeRuleFile(String moduleName, File r_file) throws BPException;
    void storeRuleFile(String moduleName, URL r_url) throws BPException;
    void removeRuleFile(String moduleName) throws BPException;
    void removeRuleFile(QualifiedModuleName qmn) throws BPException;
    /**
     * Object files can be removed by String or by QualifiedModuleName, just like rule files.
     */
    void removeObjectFile(String moduleName) throws BPException;
    void removeObjectFile(QualifiedModuleName qmn) throws BPException;
}
