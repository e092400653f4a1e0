/*
 * Groups the engine's public contracts as nested interfaces of RE, which itself declares no
 * methods. They cover event evaluation and scheduling, event-cache counts, maps addressed by PID
 * or by a QualifiedName java_class, infopad cells and labels, the scheduler, application and
 * module loading, rules, a statement interpreter, database queries, rule-file storage and
 * compilation, and internal engine hooks. Two links tie them together: EngineInternalAPI extends
 * EngineAPI, and PContext in this package extends DBAccessAPI. Many methods report failure with
 * BSValue.EvalException. The loader methods add BSRuntime.LoadError, the file manager uses
 * BSCompiler.FileError and CompileError, and the interpreter uses BSValue.BPRuntimeException.
 */
package com.pelvinor.sbm.bizpulse.engine.intf;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.PID;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.io.File;
import java.net.URL;
import java.util.Collection;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Serves only as a namespace; a class implementing RE itself inherits no methods and must
 * implement the nested interfaces it needs.
 */
public interface RE {

    /**
     * Declares exactly two methods; EngineInternalAPI below extends this, so its implementers must
     * supply both as well.
     */
    interface EngineAPI {
        boolean evaluate(BPEvent ev)
                throws BSValue.EvalException;

        /**
         * Takes a condition string, the event and a long time and returns a boolean;
         * SchedulerAPI.unschedule also identifies its target by a condition string.
         */
        boolean schedule(String new_condition, BPEvent ev,
                         long time)
                throws BSValue.EvalException; // timeout is a long
    }

    /**
     * Every count and discard result is a long, except countEvents(), which returns a raw
     * Hashtable whose entries callers must cast.
     */
    interface EventCacheManagerAPI {
        String[] getAllEventTypes() throws BSValue.EvalException;

        long countAllEvents() throws BSValue.EvalException;

        Hashtable countEvents()
                throws BSValue.EvalException;

        long countEvents(String ev_name)
                throws BSValue.EvalException;

        long discardEvents(String ev_name)
                throws BSValue.EvalException;

        long discardAllEvents()
                throws BSValue.EvalException;
    }

    /**
     * Every operation except getMapPID comes in two overloads, one keyed by PID and one by the
     * QualifiedName java_class.
     */
    interface PMapAPI {
        /**
         * These are the only methods that yield a PID; one form takes a map_name together with the
         * class, and the other takes the class alone.
         */
        PID getMapPID(String map_name, QualifiedName java_class)
                throws BSValue.EvalException;

        PID getMapPID(QualifiedName java_class)
                throws BSValue.EvalException;

        String getMapName(PID mapPID)
                throws BSValue.EvalException;

        String getMapName(QualifiedName java_class)
                throws BSValue.EvalException;

        QualifiedName getMapClassName(PID mapPID)
                throws BSValue.EvalException;

        QualifiedName getMapClassName(QualifiedName java_class)
                throws BSValue.EvalException;

        /**
         * Returns a raw Collection, so the key type is fixed only by what putMapEntry stored.
         */
        Collection keySet(PID mapPID)
                throws BSValue.EvalException;

        Collection keySet(QualifiedName java_class)
                throws BSValue.EvalException;

        int mapSize(PID mapPID)
                throws BSValue.EvalException;

        int mapSize(QualifiedName java_class)
                throws BSValue.EvalException;

        /**
         * Entries pair an arbitrary Object key with a raw Map value, the same shape putMapEntry
         * below writes.
         */
        Map getMapValue(PID mapPID, Object key)
                throws BSValue.EvalException;

        Map getMapValue(QualifiedName java_class, Object key)
                throws BSValue.EvalException;

        void putMapEntry(PID mapPID, Object key, Map value)
                throws BSValue.EvalException;

        void putMapEntry(QualifiedName java_class, Object key, Map value)
                throws BSValue.EvalException;

        /**
         * Reports through its boolean result rather than an exception; EvalException stays
         * declared for other failures.
         */
        boolean removeMapEntry(PID mapPID, Object key)
                throws BSValue.EvalException;

        boolean removeMapEntry(QualifiedName java_class, Object key)
                throws BSValue.EvalException;

        void deleteMap(PID mapPID)
                throws BSValue.EvalException;

        void deleteMap(QualifiedName java_class)
                throws BSValue.EvalException;
    }

    /**
     * A cell is addressed by an int[] coordinate and holds slots. Each slot getter and setter
     * comes in two forms, one taking an int slot_index and one taking a String slot_name.
     */
    interface InfopadAPI {
        String getInfopadKind(QualifiedName qn)
                throws BSValue.EvalException;

        boolean isInfopadDynamic(QualifiedName qn)
                throws BSValue.EvalException;

        /**
         * Returns all dimensions at once, while getInfopadDimension below takes a degree and
         * returns a single int.
         */
        int[] getInfopadDimensions(QualifiedName qn)
                throws BSValue.EvalException;

        int getInfopadDegree(QualifiedName qn)
                throws BSValue.EvalException;

        int getInfopadDimension(QualifiedName qn, int degree)
                throws BSValue.EvalException;

        // EvalException : Illegal tensor degree

        int getInfopadCellSize(QualifiedName qn)
                throws BSValue.EvalException;

        /**
         * Takes a slot name and returns an int of the kind that the slot_index parameters below
         * accept.
         */
        int getInfopadSlotIndex(QualifiedName qn, String slot_name)
                throws BSValue.EvalException;

        /**
         * Returns every slot type as a char array; the two getInfopadSlotType overloads return one
         * char chosen by index or by name.
         */
        char[] getInfopadSlotTypes(QualifiedName qn)
                throws BSValue.EvalException;

        char getInfopadSlotType(QualifiedName qn, int slot_index)
                throws BSValue.EvalException;

        // EvalException :
        // Illegal slot index

        char getInfopadSlotType(QualifiedName qn, String slot_name)
                throws BSValue.EvalException;

        // EvalException :
        // No such slot

        CoordCell[] getInfopadCoordCells(QualifiedName qn)
                throws BSValue.EvalException;

        /**
         * This overload also takes a wanted_coord array; both overloads return CoordCell arrays of
         * the kind setInfopadCoordCells accepts.
         */
        CoordCell[]
                getInfopadCoordCells(QualifiedName qn, int[] wanted_coord)
                throws BSValue.EvalException;

        /**
         * Returns the cell as Object[], the same type as CoordCell.slots and the cell parameter of
         * setInfopadCell.
         */
        Object[] getInfopadCell(QualifiedName qn, int[] coord)
                throws BSValue.EvalException;

        // EvalException : No such cell or Illegal index

        Object getInfopadSlotValue(QualifiedName qn, int[] coord,
                                   String slot_name)
                throws BSValue.EvalException;

        Object getInfopadSlotValue(QualifiedName qn, int[] coord,
                                   int slot_index)
                throws BSValue.EvalException;

        /**
         * The typed getters for int, long, float, double and String return that type directly
         * instead of the Object the two getters above return.
         */
        int getIntInfopadSlotValue(QualifiedName qn, int[] coord,
                                   int slot_index)
                throws BSValue.EvalException;

        int getIntInfopadSlotValue(QualifiedName qn, int[] coord,
                                   String slot_name)
                throws BSValue.EvalException;

        long getLongInfopadSlotValue(QualifiedName qn, int[] coord,
                                     int slot_index)
                throws BSValue.EvalException;

        long getLongInfopadSlotValue(QualifiedName qn, int[] coord,
                                     String slot_name)
                throws BSValue.EvalException;

        float getFloatInfopadSlotValue(QualifiedName qn, int[] coord,
                                       int slot_index)
                throws BSValue.EvalException;

        float getFloatInfopadSlotValue(QualifiedName qn, int[] coord,
                                       String slot_name)
                throws BSValue.EvalException;

        double getDoubleInfopadSlotValue(QualifiedName qn, int[] coord,
                                         int slot_index)
                throws BSValue.EvalException;

        double getDoubleInfopadSlotValue(QualifiedName qn, int[] coord,
                                         String slot_name)
                throws BSValue.EvalException;

        String getStringInfopadSlotValue(QualifiedName qn, int[] coord,
                                         int slot_index)
                throws BSValue.EvalException;

        String getStringInfopadSlotValue(QualifiedName qn, int[] coord,
                                         String slot_name)
                throws BSValue.EvalException;

        /**
         * Each setter reports through a boolean result, while the existing notes list the
         * EvalException cases.
         */
        boolean setInfopadCoordCells(QualifiedName qn,
                                     CoordCell[] coordCells)
                throws BSValue.EvalException;

        // EvalException:  No such tensor

        boolean setInfopadCell(QualifiedName qn, int[] coord,
                               Object[] cell)
                throws BSValue.EvalException;

        // EvalException:  No such tensor

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    int slot_index, int value)
                throws BSValue.EvalException;

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    String slot_name, int value)
                throws BSValue.EvalException;

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    int slot_index, long value)
                throws BSValue.EvalException;

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    String slot_name, long value)
                throws BSValue.EvalException;

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    int slot_index, float value)
                throws BSValue.EvalException;

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    String slot_name, float value)
                throws BSValue.EvalException;

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    int slot_index, double value)
                throws BSValue.EvalException;

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    String slot_name, double value)
                throws BSValue.EvalException;

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    int slot_index, String value)
                throws BSValue.EvalException;

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    String slot_name, String value)
                throws BSValue.EvalException;

        /**
         * Object overloads accept any value, unlike the typed overloads above, which fix the Java
         * type at compile time.
         */
        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    int slot_index, Object value)
                throws BSValue.EvalException;

        boolean setInfopadSlotValue(QualifiedName qn, int[] coord,
                                    String slot_name, Object value)
                throws BSValue.EvalException;

        // the first degree table has a single row that is filled
        // with the initial values
        // EvalException:  Illegal slot index, No such slot


        int addInfopadRow(QualifiedName qn)
                throws BSValue.EvalException, BSValue.EvalException;

        /**
         * Takes an int row_index, the same type addInfopadRow returns.
         */
        boolean removeInfopadRow(QualifiedName qn,
                                 int row_index)
                throws BSValue.EvalException;

        // EvalException:  Illegal degree, Illegal index

        String[] getInfopadDegreeTitles(QualifiedName qn)
                throws BSValue.EvalException;

        String getInfopadDegreeTitle(QualifiedName qn, int degree)
                throws BSValue.EvalException;

        String[] getInfopadSlotNames(QualifiedName qn)
                throws BSValue.EvalException;

        String getInfopadSlotName(QualifiedName qn, int slot_index)
                throws BSValue.EvalException;

        /**
         * The String[][] holds labels for all degrees at once; the overload below takes a degree
         * and returns one String[], and getInfopadIndexLabel returns one String.
         */
        String[][] getInfopadIndexLabels(QualifiedName qn)
                throws BSValue.EvalException;

        String[] getInfopadIndexLabels(QualifiedName qn, int degree)
                throws BSValue.EvalException;

        String getInfopadIndexLabel(QualifiedName qn, int degree, int index)
                throws BSValue.EvalException;

        /**
         * Reverses getInfopadIndexLabel: it takes a degree and a label and returns the int index.
         */
        int getInfopadLabelIndex(QualifiedName qn, int degree, String label)
                throws BSValue.EvalException;

        /**
         * Each title and label setter takes the shape its getter returns: String[] for titles, and
         * String[][] or a per-degree String[] for labels.
         */
        boolean setInfopadDegreeTitles(QualifiedName qn, String[] new_titles)
                throws BSValue.EvalException;

        boolean setInfopadDegreeTitle(QualifiedName qn, int degree, String new_title)
                throws BSValue.EvalException;

        boolean setInfopadIndexLabels(QualifiedName qn, String[][] new_labels)
                throws BSValue.EvalException;

        boolean setInfopadIndexLabels(QualifiedName qn, int degree, String[] new_labels)
                throws BSValue.EvalException;

        boolean setInfopadIndexLabel(QualifiedName qn, int degree, int index,
                                     String new_label)
                throws BSValue.EvalException;

        /**
         * Returns a boolean and declares EvalException, like the other infopad mutators.
         */
        boolean discardInfopad(QualifiedName qn)
                throws BSValue.EvalException;
    }// InfopadAPI

    /**
     * Only unschedule declares EvalException; schedulerStatus and nextBatch return Strings.
     */
    interface SchedulerAPI {
        boolean unschedule(String condition)
                throws BSValue.EvalException;

        String schedulerStatus();

        /**
         * openBatch and closeBatch take no arguments and return nothing, so any batch state they
         * change must live in the implementation.
         */
        void openBatch();

        void closeBatch();

        String nextBatch();
    }

    /**
     * The query methods declare no exceptions, while every load, unload, replace and reload method
     * declares both BSRuntime.LoadError and BSValue.EvalException.
     */
    interface AppMgrAPI {
        boolean isApplicationLoaded(String appName);

        boolean isModuleLoaded(QualifiedModuleName moduleName);

        /**
         * Takes the same store_mode flag as FileMgrAPI.getStoredApplications.
         */
        String[] getLoadedApplications(boolean store_mode);

        QualifiedModuleName[] getLoadedModules(boolean store_mode);

        QualifiedModuleName[] getLoadedModules(String appName);

        boolean loadApplication(String appName, boolean force)
                throws BSRuntime.LoadError, BSValue.EvalException;

        boolean loadModule(QualifiedModuleName qmn)
                throws BSRuntime.LoadError, BSValue.EvalException;

        boolean unloadApplication(String appName)
                throws BSRuntime.LoadError, BSValue.EvalException;

        boolean unloadModule(QualifiedModuleName qmn)
                throws BSRuntime.LoadError, BSValue.EvalException;

        boolean replaceApplication(String appName, boolean restore_now)
                throws BSRuntime.LoadError, BSValue.EvalException;

        boolean replaceModule(QualifiedModuleName qmn, boolean restore_now)
                throws BSRuntime.LoadError, BSValue.EvalException;

        /**
         * Returns a raw List, unlike reloadModule and the other loaders, which return a boolean.
         */
        List reloadApplication(String appName)
                throws BSRuntime.LoadError, BSValue.EvalException;

        boolean reloadModule(QualifiedModuleName qmn)
                throws BSRuntime.LoadError, BSValue.EvalException;
    }

    /**
     * Listings take a permissive flag, an application name or a QualifiedModuleName. Enable and
     * disable take one QualifiedName, an application name or a QualifiedModuleName. No method here
     * declares an exception.
     */
    interface RuleMgrAPI {
        // methods that do not depend on DB mode
        QualifiedName[] getLoadedRules(boolean permissive);

        QualifiedName[] getLoadedRules(String appName);

        QualifiedName[] getLoadedRules(QualifiedModuleName qmn);

        QualifiedName[] getEnabledRules(boolean permissive);

        QualifiedName[] getEnabledRules(String appName);

        QualifiedName[] getEnabledRules(QualifiedModuleName qmn);

        boolean isEnabledRule(QualifiedName qn);

        boolean enableRule(QualifiedName qn);

        boolean enableRules(String appName);

        boolean enableRules(QualifiedModuleName qmn);

        boolean disableRule(QualifiedName qn);

        boolean disableRules(String appName);

        boolean disableRules(QualifiedModuleName qmn);
    }

    /**
     * This is the only interface here that reports failure with BSValue.BPRuntimeException.
     */
    interface InterpreterAPI {
        void interpret(String statement)
                throws BSValue.BPRuntimeException;
    }

    /**
     * PContext extends this interface and redeclares getAllInfopadNames,
     * discardScheduledItem(BPEvent) and commit_current_event_id with the same signatures.
     */
    interface DBAccessAPI {
        long countProcessedEvents()
                throws BSValue.EvalException;

        long countUnprocessedEvents()
                throws BSValue.EvalException;

        /**
         * Takes no arguments and throws EvalException; the FileMgrAPI overloads of the same name
         * take a flag or an application name and throw BSCompiler.FileError.
         */
        QualifiedModuleName[] getStoredModules()
                throws BSValue.EvalException;

        QualifiedName[] getAllInfopadNames(boolean incl_prereq)
                throws BSValue.EvalException;

        QualifiedName[] getAllInfopadNames(String appName, boolean incl_prereq)
                throws BSValue.EvalException;

        void discardScheduledItem(BPEvent ev)
                throws BSValue.EvalException;

        // time management methods

        void commit_current_event_id(long ts)
                throws BSValue.EvalException;
    }

    /**
     * Every method reports failure with BSCompiler.FileError except the two compile overloads,
     * which throw BSCompiler.CompileError.
     */
    interface FileMgrAPI {
        String[] getStoredApplications(boolean store_mode)
                throws BSCompiler.FileError;

        QualifiedModuleName[] getStoredModules(boolean store_mode)
                throws BSCompiler.FileError;

        QualifiedModuleName[] getStoredModules(String appName)
                throws BSCompiler.FileError;

        /**
         * Returns a String and takes three boolean switches, while the module overload takes only
         * force.
         */
        String compile(String appName, boolean store_new, boolean store_mode, boolean force)
                throws BSCompiler.CompileError;

        String compile(QualifiedModuleName module_name, boolean force)
                throws BSCompiler.CompileError;

        boolean isRuleFileCompiled(QualifiedModuleName qmn)
                throws BSCompiler.FileError;

        Date getObjectTimeStamp(QualifiedModuleName qmn)
                throws BSCompiler.FileError;

        /**
         * Three overloads accept the source as text, a File or a URL, each keyed by a plain String
         * module name; the remove methods also accept a QualifiedModuleName.
         */
        void storeRuleFile(String moduleName, String text_code)
                throws BSCompiler.FileError;

        void storeRuleFile(String moduleName, File r_file)
                throws BSCompiler.FileError;

        void storeRuleFile(String moduleName, URL r_url)
                throws BSCompiler.FileError;

        void removeRuleFile(String moduleName)
                throws BSCompiler.FileError;

        void removeRuleFile(QualifiedModuleName qmn)
                throws BSCompiler.FileError;

        void removeObjectFile(String moduleName)
                throws BSCompiler.FileError;

        void removeObjectFile(QualifiedModuleName qmn)
                throws BSCompiler.FileError;
    }

    interface EngineInternalAPI
            extends EngineAPI {
        /**
         * Adds a discard_old_scheds flag and a BSRuntime.EventChannel to the event that evaluate
         * receives alone.
         */
        void evalEvent(BPEvent new_ev,
                       boolean discard_old_scheds,
                       BSRuntime.EventChannel event_channel)
                throws BSValue.EvalException;

        String createFilter()
                throws BSValue.EvalException;

        /**
         * Returns a module's content as byte[], the same type PContext.replaceDBModule takes with
         * a QualifiedModuleName.
         */
        byte[] getCodes(QualifiedModuleName qn)
                throws BSValue.EvalException;

        /**
         * Returns a BPEvent, the type that evaluate and schedule take.
         */
        BPEvent readScheduledEvent()
                throws BSValue.EvalException;
    }
} // RE
