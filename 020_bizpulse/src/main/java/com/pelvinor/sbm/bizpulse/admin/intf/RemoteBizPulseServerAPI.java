/*
 * Declares the RMI contract for managing the server from another JVM. It covers lifecycle and
 * status, stored and loaded applications and modules, rule files and compilation, enabling rules,
 * counting and scheduling events, reading and editing infopads, map entries and JMS settings.
 * Arguments and results that are not remote objects travel by serialization. A client therefore
 * gets copies, and changing a returned array or Map alters nothing on the server until a setter or
 * put call sends the data back. Many operations come in overloads that name their target by
 * String, by QualifiedModuleName or QualifiedName, or, for maps, by PID.
 */
package com.pelvinor.sbm.bizpulse.admin.intf;

import com.pelvinor.sbm.bizpulse.common.intf.PID;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.engine.intf.CoordCell;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.io.File;
import java.net.URL;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * RMI requires every method of a Remote interface to declare RemoteException or a superclass of
 * it, so any added method must do the same. The run-time objects behind parameters and results,
 * including those typed as Collection, List or Map, must be serializable for a call to go through
 * a stub.
 */
public interface RemoteBizPulseServerAPI extends java.rmi.Remote {
    boolean start() throws RemoteException;

    boolean start(String[] command_line) throws RemoteException;

    /**
     * starting_mode takes the position that BizPulseServerAPI names pulsethread_mode; the
     * signature leaves the accepted values undefined.
     */
    boolean start(String[] command_line, int starting_mode)
            throws RemoteException;

    boolean stop() throws RemoteException;

    /**
     * stopping_mode sits where BizPulseServerAPI.stop(int) has max_stop_seconds; the two names do
     * not by themselves show that the int means the same thing.
     */
    boolean stop(int stopping_mode) throws RemoteException;

    void reloadConfFile() throws RemoteException;

    Hashtable getStatus() throws RemoteException;

    boolean isAlive() throws RemoteException;

    boolean suspend() throws RemoteException;

    boolean resume() throws RemoteException;

    void shutdown() throws RemoteException;

    /**
     * The boolean is named migrating here but stop_monitor in BizPulseServerAPI.shutdown(boolean).
     */
    void shutdown(boolean migrating) throws RemoteException;

    int getState() throws RemoteException;

    String printStatus() throws RemoteException;

    void migrate() throws RemoteException;

    void interpret_command_options() throws RemoteException;

    /**
     * Unlike interpret_command_options, this takes its options from the caller as one String.
     */
    void interpret(String command_options) throws RemoteException;

    // Retrieve modules information

    String[] getStoredApplications(boolean recursive) throws RemoteException;

    QualifiedModuleName[] getStoredModules(boolean recursive)
            throws RemoteException;

    QualifiedModuleName[] getStoredModules(String application)
            throws RemoteException;

    // Manipulate the module's object files.
    // QualifiedModuleName: The name of the module.
    boolean isRuleFileCompiled(QualifiedModuleName module_name)
            throws RemoteException;

    Date getObjectTimeStamp(QualifiedModuleName module_name)
            throws RemoteException;

    /**
     * The filename and File overloads carry only a path, since a serialized File holds just its
     * path text, so the path means something only where the server's own file system can resolve
     * it.
     */
    void storeRuleFile(String application_name, String filename)
            throws RemoteException;

    void storeRuleFile(String application_name, File directory)
            throws RemoteException;

    void storeRuleFile(String application_name, URL url) throws RemoteException;

    /**
     * removeRuleFile and removeObjectFile are each overloaded on String and QualifiedModuleName,
     * so a bare null argument is ambiguous and does not compile without a cast.
     */
    void removeRuleFile(String filename) throws RemoteException;

    void removeRuleFile(QualifiedModuleName module_name) throws RemoteException;

    void removeObjectFile(String filename) throws RemoteException;

    void removeObjectFile(QualifiedModuleName module_name)
            throws RemoteException;

    /**
     * The three flags are positional and unnamed at the call site: compile(f, true, false, true)
     * sets recompile and cross_reference but not recursive. The result is a String, not a success
     * flag.
     */
    String compile(String filename, boolean recompile, boolean recursive,
            boolean cross_reference) throws RemoteException;

    String compile(QualifiedModuleName module_name, boolean cross_reference)
            throws RemoteException;

    // Manipulate the application or module loading mechanism
    boolean isApplicationLoaded(String application_name)
            throws RemoteException;

    boolean isModuleLoaded(QualifiedModuleName module_name)
            throws RemoteException;

    String[] getLoadedApplications(boolean include_modules)
            throws RemoteException;

    QualifiedModuleName[] getLoadedModules(boolean include_applications)
            throws RemoteException;

    QualifiedModuleName[] getLoadedModules(String application)
            throws RemoteException;

    // bypass_systhresh Whether to force the loading to continue even if the
    // system threshold is exceeded.
    boolean loadApplication(String application_name, boolean bypass_systhresh)
            throws RemoteException;

    // module_name Name of the module to be loaded/unloaded.
    boolean loadModule(QualifiedModuleName module_name) throws RemoteException;

    boolean unloadApplication(String application_name) throws RemoteException;

    boolean unloadModule(QualifiedModuleName module_name)
            throws RemoteException;

    // bypass_systhresh Whether to force the replacing to continue even if the
    // system threshold is exceeded.
    boolean replaceApplication(String application_name,
            boolean bypass_systhresh) throws RemoteException;

    // bypass_systhresh Whether to force the replacing to continue even if the
    // system threshold is exceeded.
    boolean replaceModule(QualifiedModuleName module_name,
            boolean bypass_systhresh) throws RemoteException;

    /**
     * Returns a List where reloadModule and the load and replace calls return boolean, so callers
     * must inspect its elements; the raw List does not fix their type.
     */
    List reloadApplication(String application_name) throws RemoteException;

    boolean reloadModule(QualifiedModuleName module_name)
            throws RemoteException;

    /**
     * getLoadedRules and getEnabledRules each have boolean, application String and
     * QualifiedModuleName overloads. isEnabledRule, enableRule and disableRule each take a single
     * QualifiedName, the same element type these return.
     */
    QualifiedName[] getLoadedRules(boolean include_disabled_rules)
            throws RemoteException;

    QualifiedName[] getLoadedRules(String application)
            throws RemoteException;

    QualifiedName[] getLoadedRules(QualifiedModuleName module_name)
            throws RemoteException;

    QualifiedName[] getEnabledRules(boolean include_disabled_rules)
            throws RemoteException;

    QualifiedName[] getEnabledRules(String application)
            throws RemoteException;

    QualifiedName[] getEnabledRules(QualifiedModuleName module_name)
            throws RemoteException;

    boolean isEnabledRule(QualifiedName rule_name)
            throws RemoteException;

    boolean enableRule(QualifiedName rule_name)
            throws RemoteException;

    /**
     * enableRules and disableRules are overloaded on String and QualifiedModuleName, so a null
     * argument needs a cast to pick one.
     */
    boolean enableRules(String application)
            throws RemoteException;

    boolean enableRules(QualifiedModuleName module_name)
            throws RemoteException;

    boolean disableRule(QualifiedName rule_name)
            throws RemoteException;

    boolean disableRules(String application)
            throws RemoteException;

    boolean disableRules(QualifiedModuleName module_name)
            throws RemoteException;

    // Manipulate events
    String[] getAllEventTypes() throws RemoteException;

    /**
     * BPEvent crosses the wire serialized, so the server sees a copy, and the boolean is the only
     * result the caller gets back.
     */
    boolean evaluate(BPEvent event) throws RemoteException;

    long countAllEvents() throws RemoteException;

    /**
     * This no-argument form returns a Hashtable, while countEvents(String) and countAllEvents each
     * return a single long.
     */
    Hashtable countEvents() throws RemoteException;

    // String eventname - Name of this event type
    long countEvents(String eventname) throws RemoteException;

    long discardEvents(String eventname) throws RemoteException;

    long discardAllEvents() throws RemoteException;

    long countProcessedEvents() throws RemoteException;

    long countUnprocessedEvents() throws RemoteException;

    // Scheduling
    String schedulerStatus() throws RemoteException;

    void openBatch() throws RemoteException;

    void closeBatch() throws RemoteException;

    String nextBatch() throws RemoteException;

    /**
     * The unit of time is not fixed by the signature; the same token String is what unschedule
     * later takes.
     */
    boolean schedule(String token, BPEvent event, long time)
            throws RemoteException;

    // String token - token for event being unscheduled
    boolean unschedule(String token) throws RemoteException;

    // Manipulate infopads

    // QualifiedName fully qualified Infopad name
    String getInfopadKind(QualifiedName infopad_name) throws RemoteException;

    /**
     * include_dynamic is the same property isInfopadDynamic reports per name; the second overload
     * adds an application name before the flag.
     */
    QualifiedName[] getAllInfopadNames(boolean include_dynamic)
            throws RemoteException;

    QualifiedName[] getAllInfopadNames(String application,boolean include_dynamic)
            throws RemoteException;

    boolean isInfopadDynamic(QualifiedName infopad_name)
            throws RemoteException;

    int getInfopadCellSize(QualifiedName infopad_name) throws RemoteException;

    int []getInfopadDimensions(QualifiedName infopad_name) throws RemoteException;

    int getInfopadDegree(QualifiedName infopad_name) throws RemoteException;

    /**
     * Takes a degree index, the same int parameter that getInfopadDegreeTitle and
     * getInfopadIndexLabels(name, degree) take; getInfopadDimensions returns an int array instead.
     */
    int getInfopadDimension(QualifiedName infopad_name, int degree)
            throws RemoteException;

    /**
     * getInfopadSlotIndex and getInfopadSlotName convert between the two slot forms that every
     * slot-value getter and setter below offers as an int overload and a String overload.
     */
    int getInfopadSlotIndex(QualifiedName infopad_name, String slot_name)
            throws RemoteException;

    // String absolute slot name of a slot
    String getInfopadSlotName(QualifiedName infopad_name, int slotIndex)
            throws RemoteException;

    /**
     * Returns one char per slot, while the two getInfopadSlotType overloads return a single char
     * by slot index or name; the char values are not defined here.
     */
    char[] getInfopadSlotTypes(QualifiedName infopad_name)
            throws RemoteException;

    char getInfopadSlotType(QualifiedName infopad_name, int slot_index)
            throws RemoteException;

    char getInfopadSlotType(QualifiedName infopad_name, String slot_name)
            throws RemoteException;

    CoordCell[] getInfopadCoordCells(QualifiedName infopad_name)
            throws RemoteException;

    // array of CoordCell
    CoordCell[] getInfopadCoordCells(QualifiedName infopad_name, int[] coords)
            throws RemoteException;

    String[] getInfopadSlotNames(QualifiedName infopad_name)
            throws RemoteException;

    /**
     * The coords array is sent by value. getInfopadCell returns an Object array for a whole cell,
     * while the getters below return a single slot.
     */
    Object[] getInfopadCell(QualifiedName infopad_name, int[] coords)
            throws RemoteException;

    Object getInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot) throws RemoteException;

    Object getInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot_name) throws RemoteException;

    /**
     * These typed getters return primitives, so unlike getInfopadSlotValue they cannot return
     * null; the float and double String overloads name that parameter slot rather than slot_name.
     */
    int getIntInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot) throws RemoteException;

    int getIntInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot_name) throws RemoteException;

    long getLongInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot) throws RemoteException;

    long getLongInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot_name) throws RemoteException;

    float getFloatInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot) throws RemoteException;

    float getFloatInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot) throws RemoteException;

    double getDoubleInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot) throws RemoteException;

    double getDoubleInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot) throws RemoteException;

    String getStringInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot) throws RemoteException;

    String getStringInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot_name) throws RemoteException;

    /**
     * Takes the same CoordCell array type that getInfopadCoordCells returns, so a client can read
     * cells, change its copies and write them back here.
     */
    boolean setInfopadCoordCells(QualifiedName infopad_name, CoordCell[] cells)
            throws RemoteException;

    boolean setInfopadCell(QualifiedName infopad_name, int[] coords,
            Object[] slots) throws RemoteException;

    /**
     * Twelve setInfopadSlotValue overloads cover int, long, float, double, String and Object
     * values by slot index or name. Java picks the most specific at compile time, so a short or
     * char widens to the int overload, an Integer object goes to Object, and a null literal goes
     * to String.
     */
    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot, int val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot_name, int val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot, long val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot_name, long val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot, float val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot_name, float val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot, double val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot_name, double val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot, String val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot_name, String val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            int slot, Object val) throws RemoteException;

    boolean setInfopadSlotValue(QualifiedName infopad_name, int[] coords,
            String slot_name, Object val) throws RemoteException;

    /**
     * Returns an int, and removeInfopadRow takes an int rowindex; the signatures alone do not tie
     * the two numbers together.
     */
    int addInfopadRow(QualifiedName infopad_name) throws RemoteException;

    boolean removeInfopadRow(QualifiedName infopad_name, int rowindex)
            throws RemoteException;

    String[] getInfopadDegreeTitles(QualifiedName infopad_name)
            throws RemoteException;

    String getInfopadDegreeTitle(QualifiedName infopad_name, int degree)
            throws RemoteException;

    String[][] getInfopadIndexLabels(QualifiedName infopad_name)
            throws RemoteException;

    String[] getInfopadIndexLabels(QualifiedName infopad_name, int degree)
            throws RemoteException;

    String getInfopadIndexLabel(QualifiedName infopad_name, int degree,
            int index) throws RemoteException;

    int getInfopadLabelIndex(QualifiedName infopad_name, int degree,
            String label) throws RemoteException;

    /**
     * The setters mirror the getters' shapes: String[] for all degree titles, String[][] for all
     * index labels, plus per-degree and per-index forms.
     */
    boolean setInfopadDegreeTitles(QualifiedName infopad_name, String[] titles)
            throws RemoteException;

    boolean setInfopadDegreeTitle(QualifiedName infopad_name, int degree,
            String title) throws RemoteException;

    boolean setInfopadIndexLabels(QualifiedName infopad_name, String[][] labels)
            throws RemoteException;

    boolean setInfopadIndexLabels(QualifiedName infopad_name, int degree,
            String[] labels) throws RemoteException;


    boolean setInfopadIndexLabel(QualifiedName infopad_name, int degree,
            int index, String label) throws RemoteException;

    boolean discardInfopad(QualifiedName infopad_name) throws RemoteException;

    // Map related methods

    PID getMapPID(String application_name, QualifiedName map_type_name)
            throws RemoteException;

    PID getMapPID(QualifiedName map_name) throws RemoteException;

    String getMapName(PID map_manager_id) throws RemoteException;

    String getMapName(QualifiedName map_name) throws RemoteException;

    QualifiedName getMapClassName(PID map_manager_id) throws RemoteException;

    QualifiedName getMapClassName(QualifiedName map_name)
            throws RemoteException;

    /**
     * Returns a Collection rather than a Set; its elements are the Object keys that getMapValue
     * and removeMapEntry take.
     */
    Collection keySet(PID map_manager_id) throws RemoteException;

    Collection keySet(QualifiedName map_name) throws RemoteException;

    int mapSize(PID map_manager_id) throws RemoteException;

    int mapSize(QualifiedName map_name) throws RemoteException;

    /**
     * Each entry's value is itself a Map, and keys and values must be serializable to cross RMI.
     */
    Map getMapValue(PID map_manager_id, Object map_key) throws RemoteException;

    Map getMapValue(QualifiedName map_name, Object map_key)
            throws RemoteException;

    void putMapEntry(PID map_manager_id, Object map_key, Map map_value)
            throws RemoteException;

    void putMapEntry(QualifiedName map_name, Object map_key, Map map_value)
            throws RemoteException;

    boolean removeMapEntry(PID map_manager_id, Object map_key)
            throws RemoteException;

    boolean removeMapEntry(QualifiedName map_name, Object map_key)
            throws RemoteException;

    void deleteMap(PID map_manager_id) throws RemoteException;

    void deleteMap(QualifiedName map_name) throws RemoteException;

    /**
     * This method and the four JMS map methods after it have the same signatures as in
     * BizPulseServerAPI, with RemoteException in place of BPException.
     */
    void postJMSMessage(Map jmsHeadermap, String destination, String body,
            String batchName) throws RemoteException;

    void addJMSMap(String key, String value) throws RemoteException;

    void removeJMSMap(String key) throws RemoteException;

    void updateJMSMap(String key, String value) throws RemoteException;

    Hashtable getJMSMapList() throws RemoteException;

    /**
     * The daysAhead overloads add an int to isBizPulseServerActive and getBizPulseAndMonitorState;
     * the raw Vector leaves its element type unspecified.
     */
    public boolean isBizPulseServerActive() throws RemoteException;

    public boolean isBizPulseServerActive(int daysAhead) throws RemoteException;

    public Vector getBizPulseAndMonitorState() throws RemoteException;

    public Vector getBizPulseAndMonitorState(int daysAhead)
            throws RemoteException;
}
