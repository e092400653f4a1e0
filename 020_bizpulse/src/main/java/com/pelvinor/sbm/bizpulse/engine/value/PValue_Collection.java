/*
 * Persistent values that live both in memory and in a backing store. Each value carries a store id
 * (pid, -1 while unmapped) and a modified flag, and sync() inserts or updates it. PRefValue
 * persists a named reference to another persistent value as the ids of that value and its factory.
 * EmbMapValue is an in-memory map from strings to object values. PEmbMapClassValue is a persistent
 * factory whose PEmbMapValue instances keep their entries in a per-class table through MapMapper.
 * Between begin() and update() or rollback(), a map's Delta records which keys were added, changed
 * or removed, so only those rows are written or undone.
 */
package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.FactoryValue;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.MAP;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Value;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.ValueError;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.ValueMgr;
import com.pelvinor.sbm.bizpulse.common.intf.PID;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.ObjectType;
import com.pelvinor.sbm.bizpulse.engine.db.MapMapper;
import com.pelvinor.sbm.bizpulse.engine.db.MetaMapper.BPFactoryInfo;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core.MutableValue;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core.ObjectValue;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core.StringValue;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class PValue_Collection
{
    /**
     * Debug output switch shared by the whole class; it is off by default, so puts prints nothing
     * unless this is set to true.
     */
    static boolean trace = false;
    static void puts(String str) {
        if(!trace)
            return;
        System.out.println(str);
    }

    /**
     * Base of every persistent value: it holds the manager it registered with and its store id,
     * and defines the begin/insert/update/delete/rollback steps that subclasses implement against
     * their mappers.
     */
    public static abstract class PValue extends MutableValue implements BSValue.PValue
    {
        /**
         * Manager that owns registration, lookup and removal of persistent values; every
         * constructor registers the new value with it.
         */
        protected PValueMgr pvalueMgr;
        /**
         * Store id; any negative value means the value has no stored row yet, as is_mapped()
         * checks.
         */
        protected long pid = -1;

        /**
         * Passing a pid of -1 creates an unmapped value that sync() will insert later; a
         * non-negative pid marks a value that is already stored.
         */
        public PValue(PValueMgr pvalueMgr, long pid) {
            this.pvalueMgr = pvalueMgr;
            enmap(pid);
        }

        public PValue(PValueMgr pvalueMgr) {
            this(pvalueMgr, -1);
        }

        public abstract String get_name();
        /**
         * Base returns null; PEmbMapValue overrides it to pair its own pid with its factory's pid.
         */
        public PID getPID(){
            return null;
        }


        public long get_pid() {
            return pid;
        }

        public boolean is_mapped() {
            return pid >= 0;
        }

        /**
         * True while the manager still holds this value in its registry, independent of whether it
         * has a store id.
         */
        public boolean is_managed() {
            return pvalueMgr.is_registered(this);
        }

        /**
         * Registers with the manager before the pid is set, so the value is already registered
         * when it is identified as stored.
         */
        private void enmap(long pid) {
            pvalueMgr.register(this);
            this.pid = pid;
        }

        /**
         * Drops the manager's entry for a stored value, resets the pid to -1 so a later sync()
         * would insert again, and clears the modified flag.
         */
        public void unmap() {
            if(pid >= 0)
                pvalueMgr.removeValue(this.getPID());
            pid = -1;
            none_modified();
        }
        protected void set_modified(boolean is_modified) {
            this.is_modified = is_modified;
        }

        /**
         * Persistent values are shared by identity, so copy() returns the same object and
         * restore() has nothing to undo here; changes are undone through rollback() instead.
         */
        public Value copy() {
            return this;
        }
        public void restore(Value backup_this) throws EvalException {}
        public void set_modified(ValueMgr mgr, boolean is_modified) {
            set_modified(is_modified);
        }
        public void save(ValueMgr mgr) {}


        /**
         * Returns -1 for anything that is not a persistent value, null included, since instanceof
         * is false for null. Otherwise it syncs the value first, so an unmapped target is inserted
         * and receives its pid before that pid is read. Example: a PRefValue inserted while
         * pointing at an unsaved map causes the map to be inserted first.
         */
        protected static long get_pid(Value value) throws EvalException {
            if(!(value instanceof BSValue.PValue))
                return -1;
            BSValue.PValue pvalue = (BSValue.PValue)value;
            pvalue.sync();
            return pvalue.get_pid();
        }


        public abstract FactoryValue get_factory();

        // Writes the value to the store: inserts it when unmapped, updates it when modified.
        public void sync() throws EvalException {
            // A stored value is written only when it changed; an unmapped one is always inserted,
            // even if unmodified. In both cases the flag is cleared afterwards.
            if(is_mapped()) {
                if(is_modified())
                    update();
            } else
                insert();
            none_modified();
        }

        public abstract void begin();
        public abstract void insert() throws EvalException;
        public abstract void update() throws EvalException;
        public abstract void delete() throws EvalException;
        public abstract void rollback() throws EvalException;
    }


    /**
     * Persistent value that also acts as a factory for other values; its name is its qualified
     * name, and it has no factory of its own.
     */
    public static abstract class PFactoryValue extends PValue implements FactoryValue {
        protected QualifiedName qn;
        public PFactoryValue(PValueMgr pvalueMgr, long pid, QualifiedName qn) {
            super(pvalueMgr, pid);
            this.qn = qn;
        }

        public QualifiedName qn() {
            return qn;
        }

        @Override
        public String get_name() {
            return qn.toString();
        }
        @Override
        public FactoryValue get_factory() {
            return null;
        }

    }
    /**
     * Persistent named declaration that points at another persistent value; it stores the target's
     * factory id and instance id, not the target itself.
     */
    public static class PRefValue extends PValue
    {
        private final QualifiedName qn;
        /**
         * Current target; begin() copies it to backup_pv so rollback() can restore it.
         */
        private BSValue.PValue pv = null;
        private BSValue.PValue backup_pv = null;

        /**
         * Creates an unmapped reference; the declaration row is written on the first sync().
         */
        public PRefValue(PValueMgr pvalueMgr, QualifiedName qn, BSValue.PValue pv) {
            this(pvalueMgr, -1, qn, pv);
        }

        public PRefValue(PValueMgr pvalueMgr, long pid, QualifiedName qn, BSValue.PValue pv) {
            super(pvalueMgr, pid);
            this.qn = qn;
            this.pv = pv;
        }

        public QualifiedName qn() {
            return qn;
        }

        public String get_name() {
            return qn.toString();
        }


        public Value copy() {
            return this;
        }
        public void restore(Value backup_this) throws EvalException {}


        public boolean is_modified() {
            return is_modified;
        }

        public void set_modified(boolean is_modified) {
            this.is_modified = is_modified;
        }



        /**
         * Returns the target held in memory, which may differ from the stored one until the next
         * sync().
         */
        public BSValue.PValue get() {
            return pv;
        }

        /**
         * Changing the target marks the reference modified, so the next sync() calls update() for
         * a stored reference.
         */
        public void set(BSValue.PValue pv) {
            this.pv = pv;
            set_modified(true);
        }

        public FactoryValue get_factory() {
            return null;
        }

        /**
         * Snapshot taken at the start of a unit of work; only the reference is saved, not the
         * target's contents.
         */
        public void begin() {
            backup_pv = pv;
        }

        /**
         * Insert order matters: the declaration id is allocated first, and then the target and its
         * factory are synced through get_pid, so their ids exist before the row that refers to
         * them is written.
         */
        public void insert() throws EvalException {
            if(is_mapped())
                return;

            pid = pvalueMgr.env_mapper().create_env_decl_id();
            long class_pid = get_class_pid();
            long instance_pid = get_instance_pid();
            pvalueMgr.env_mapper().insert_env_decl(qn, pid, class_pid, instance_pid);
        }

        /**
         * Rewrites only the class and instance ids; the qualified name is final and never changes
         * after insert.
         */
        public void update() throws EvalException {
            if(!is_mapped())
                return;
            long class_pid = get_class_pid();
            long instance_pid = get_instance_pid();
            pvalueMgr.env_mapper().update_env_decl(pid, class_pid, instance_pid);
        }

        public void delete() throws EvalException {
            if(!is_mapped())
                return;
            pvalueMgr.env_mapper().delete_env_decl(pid);
        }


        /**
         * Restores the reference saved by the last begin() and forgets the snapshot.
         */
        public void rollback() throws EvalException {
            pv = backup_pv;
            backup_pv = null;
        }


        /**
         * A null target is stored as class id -1; otherwise the id of the target's factory, which
         * is inserted first if needed.
         */
        private long get_class_pid() throws EvalException {
            if(pv == null)
                return -1;
            return get_pid(pv.get_factory());
        }
        /**
         * Null target gives -1 through get_pid's instanceof check.
         */
        private long get_instance_pid() throws EvalException {
            return get_pid(pv);
        }
    }



    /**
     * In-memory map from plain String keys to MapEntry objects. Callers use StringValue keys,
     * which are unwrapped on the way in and wrapped again on the way out.
     */
    public static abstract class EmbMapValue extends PValue implements MAP
    {
        /**
         * Raw map holding String key to MapEntry; subclasses read it directly to track changes.
         */
        protected java.util.Map map = new HashMap();

        public EmbMapValue(PValueMgr pvalueMgr, long pid) {
            super(pvalueMgr, pid);
        }
        public EmbMapValue(PValueMgr pvalueMgr) {
            super(pvalueMgr, -1);
        }



        /**
         * Holds a key and the entry's own ObjectValue, built by the createObjectValue hook so
         * subclasses can substitute a tracking type.
         */
        protected class MapEntry
        {
            public String key;
            public ObjectValue ov;

            public MapEntry(String key, ObjectValue ov) throws EvalException {
                this.key = key;
                // Calls an overridable method from the constructor; PMapEntry relies on this to
                // build its PObjectValue before its own constructor body runs.
                this.ov = createObjectValue(ov);
            }
            /**
             * Builds a new ObjectValue from the argument, so the entry holds a different object
             * from the one the caller passed in.
             */
            protected ObjectValue createObjectValue(ObjectValue ov) throws EvalException {
                return new ObjectValue(ov);
            }
            public String toString() {
                return key + " => " + ov;
            }
        }
        /**
         * Factory hook used by put(); PEmbMapValue returns PMapEntry so entry values report field
         * changes.
         */
        protected MapEntry createMapEntry(String key, ObjectValue ov) throws EvalException {
            return new MapEntry(key, ov);
        }


        /**
         * Clears only this map's flag; entry values keep their own flags, which
         * PEmbMapValue.initEntries resets separately.
         */
        public void none_modified() {
            set_modified(false);
        }

        public void save(ValueMgr mgr) {}
        /**
         * The manager argument is ignored; both overloads go to the plain put/remove, so subclass
         * overrides still apply.
         */
        public Value put(ValueMgr mgr, Value key, Value value) throws EvalException {
            return put(key, value);
        }
        public boolean remove(ValueMgr mgr, Value key) throws EvalException {
            return remove(key);
        }



        /**
         * Builds a new set of StringValue wrappers on each call; adding to or removing from it
         * does not change the map.
         */
        public Collection keySet() {
            Set set = new HashSet();
            for(Iterator i = map.keySet().iterator();i.hasNext();) {

                String key = (String)i.next();
                set.add(new StringValue(key));
            }
            return set;
        }

        /**
         * Iterates over a fresh map from StringValue key to entry value, so removal through the
         * iterator leaves this map unchanged. The values are the stored ObjectValue objects
         * themselves, so changes to them do reach the map.
         */
        public Iterator iterator() {
            Map map = new HashMap();
            for(Iterator i = this.map.values().iterator();i.hasNext();) {

                MapEntry entry = (MapEntry)i.next();
                map.put(new StringValue(entry.key), entry.ov);
            }
            return map.entrySet().iterator();
        }


        public int size() {
            return map.size();
        }



        /**
         * Keys must be StringValue; any other Value type fails the cast with ClassCastException.
         */
        protected String toStr(Value key) {
            return ((StringValue)key).stringValue();
        }
        protected MapEntry getMapEntry(String key) {
            return (MapEntry)map.get(key);
        }
        /**
         * Returns null for a missing key, so callers cannot tell an absent key from a stored null.
         */
        public Value get(Value key) {
            MapEntry entry = getMapEntry(toStr(key));
            return entry == null ? null : entry.ov;
        }
        /**
         * Rejects null key or value with error codes 641 and 642. The value must be an
         * ObjectValue, and an existing key is replaced by a fresh entry. The return value is the
         * entry's own wrapper object, not the argument.
         */
        public Value put(Value key, Value value) throws EvalException {
            if(key == null)
                throw new ValueError("BizPulse_ERR_641", "null key value not allowed");
            if(value == null)
                throw new ValueError("BizPulse_ERR_642", "null value value not allowed");

            String key_ = toStr(key);
            MapEntry mentry = createMapEntry(key_, (ObjectValue)value);
            map.put(key_, mentry);
            is_modified = true;
            return mentry.ov;
        }
        /**
         * Removing a missing key returns false and leaves the modified flag untouched.
         */
        public boolean remove(Value key) throws EvalException {
            String key_ = toStr(key);
            if(!map.containsKey(key_))
                return false;
            is_modified = true;
            map.remove(key_);
            return true;
        }

        /**
         * Clears the in-memory entries only; subclasses remove stored rows before calling this.
         */
        public void delete() throws EvalException {
            is_modified = true;
            map.clear();
        }

        /**
         * Renders entries as {k1 => v1, k2 => v2}, in hash order.
         */
        public String toString() {
            StringBuffer buf = new StringBuffer("{");
            for(Iterator i = map.entrySet().iterator();i.hasNext();) {

                Map.Entry entry = (Map.Entry)i.next();
                MapEntry mentry = (MapEntry)entry.getValue();
                buf.append(mentry.toString());
                if(i.hasNext())
                    buf.append(", ");
            }
            buf.append("}");
            return buf.toString();
        }

        /**
         * Equal sizes plus a matching, equals-comparable value in m for every key of this map; the
         * size check makes the one-way key loop enough.
         */
        public boolean isSame(EmbMapValue m) {
            if(size() != m.size())
                return false;

            for(Iterator ki = map.keySet().iterator();ki.hasNext();) {
                String key = (String)ki.next();
                MapEntry other = m.getMapEntry(key);
                if(other == null)
                    return false;
                Value value1 = getMapEntry(key).ov;
                Value value2 = other.ov;
                boolean isSame = (value1 == null && value2 == null) ? true : value1.equals(value2);
                if(!isSame)
                    return false;
            }
            return true;
        }
    }
    /**
     * Persistent factory for maps of one ObjectType. Its pid identifies the class row, and its
     * MapMapper owns the entry table where all instances store their entries.
     */
    public static class PEmbMapClassValue extends PFactoryValue
    {
        private ObjectType ot;
        /**
         * Built with the class pid known at construction time, which is -1 for a class not yet
         * inserted; insert() passes the new pid when it creates the table.
         */
        private MapMapper entryAdaptor;

        public PEmbMapClassValue(PValueMgr pvalueMgr, ObjectType ot, QualifiedName qn) throws EvalException {
            super(pvalueMgr, -1, qn);
            init(ot);
        }
        public PEmbMapClassValue(PValueMgr pvalueMgr, ObjectType ot, QualifiedName qn,
            BPFactoryInfo info) throws EvalException
        {
            // Recovers an already stored class, taking its pid from the stored factory info.
            super(pvalueMgr, info.class_pid, qn);
            init(ot);
        }
        private void init(ObjectType ot) throws EvalException {
            this.ot = ot;
            entryAdaptor = new MapMapper(pvalueMgr.mapMgr(), qn, ot, pid);
        }
        public ObjectType get_ot() throws EvalException {
            return ot;
        }


        public void begin() {}

        /**
         * Allocates a class id, records the class with this class's Java name, and then creates
         * the entry table. Instances call this before inserting themselves, and it does nothing
         * once the class is mapped.
         */
        public void insert() throws EvalException {
            if(is_mapped())
                return;

            pid = pvalueMgr.meta_mapper().create_class_info_id();
            pvalueMgr.meta_mapper().insert_class_info(pid, qn, PEmbMapClassValue.class.getName());
            entryAdaptor.create_entry_table(pid);
        }

        public void update() throws EvalException {}


        /**
         * Deletion order: instance rows, then the class row, then the entry table, then discarding
         * the factory from the manager and unmapping.
         */
        public void delete() throws EvalException {
            if(!is_mapped())
                return;

            pvalueMgr.meta_mapper().delete_all_instance_info(pid);
            pvalueMgr.meta_mapper().delete_class_info(pid);
            entryAdaptor.drop_entry_table();

            pvalueMgr.discard_factory(this);
            unmap();
        }


        public void rollback() throws EvalException {}


        /**
         * Loads the instances from the store through the mapper, passing this factory so it can
         * resolve them.
         */
        public Collection getElements() throws EvalException {
            return entryAdaptor.getElements(this);
        }
        /**
         * Prefers the instance already registered with the manager, so callers share one object
         * per pid; otherwise it builds one from the store.
         */
        public PEmbMapValue find(long pid) throws EvalException {
            PEmbMapValue value = (PEmbMapValue)pvalueMgr.findInstance(pid, this);
            return value==null ? new PEmbMapValue(pid) : value;
        }




        /**
         * args[0] must be a String or null; it becomes the map's name, and an empty or null name
         * is replaced on insert.
         */
        public BSValue.PValue create(Object[] args) throws EvalException {
            String name = (String)args[0];
            return new PEmbMapValue(name);
        }
        /**
         * The constructor loads the name and entries for the pid at once.
         */
        public BSValue.PValue recover(long pid) throws EvalException {
            return new PEmbMapValue(pid);
        }




        /**
         * Persistent map instance of its enclosing class. It shares that class's manager and entry
         * table, and records its changes in delta between begin() and update() or rollback().
         */
        public class PEmbMapValue extends EmbMapValue
        {
            private String pmap_name;
            /**
             * Each key is in at most one of the three collections below. The checks in the backup
             * methods keep this true and throw a RuntimeException when it would break.
             */
            private final Delta delta = new Delta();

            // Records entries added, modified and removed since begin(), so they can be written or rolled back.
            class Delta {
                /**
                 * Keys added since begin() that have no stored row; update() inserts them.
                 */
                Set new_key_set = new HashSet();
                /**
                 * Key to a pair of the original entry and a copy of its value taken before the
                 * first change; update() rewrites the row, and rollback() restores the copy.
                 */
                Map modified_entry_map = new HashMap();
                /**
                 * Key to the same kind of pair for entries removed since begin(); update() deletes
                 * the row, and rollback() puts the original entry back.
                 */
                Map removed_entry_map = new HashMap();

                public void init() {
                    new_key_set.clear();
                    modified_entry_map.clear();
                    removed_entry_map.clear();
                }

                /**
                 * Called before the map changes, so containsKey still shows the state before the
                 * put.
                 */
                public void put_entry_backup(String key) {
                    set_modified(true);
                    // Key already present: a new key keeps its insert, and an existing backup is
                    // kept so the value saved at the first change wins.
                    if(map.containsKey(key)) {
                        if(new_key_set.contains(key))
                            return;

                        if(removed_entry_map.containsKey(key)) {
                            throw new RuntimeException("bug: put_backup<1>: key: " + key + ", map: " + map);
                        }
                        if(modified_entry_map.containsKey(key)) {

                            return;
                        }
                        // First change to a stored key: saves the current entry object and a copy
                        // of its value.
                        EmbMapValue.MapEntry entry = (EmbMapValue.MapEntry)map.get(key);
                        modified_entry_map.put(key, new Object[] { entry, entry.ov.copy() });

                    } else {

                        if(new_key_set.contains(key)) {
                            throw new RuntimeException("bug: put_backup<3>: key: " + key + ", map: " + map);
                        }

                        // Remove followed by put: the saved original moves to modified, so
                        // update() rewrites the row instead of deleting and inserting it. Example:
                        // a stored "a" is removed and then put again, and a single updateEntry
                        // results.
                        if(removed_entry_map.containsKey(key)) {

                            Object[] entry = (Object[])removed_entry_map.remove(key);
                            modified_entry_map.put(key, entry);
                            return;

                        } else if(modified_entry_map.containsKey(key)) {
                            throw new RuntimeException("bug: put_backup<4>: key: " + key + ", map: " + map);
                        }
                        // Neither stored nor tracked, so the key is written by insertEntry on
                        // update().
                        new_key_set.add(key);
                    }
                }

                /**
                 * Called from PObjectValue.set when an entry's field changes; a key already
                 * tracked keeps its first backup.
                 */
                public void modified_entry_backup(String key) {
                    set_modified(true);
                    if(new_key_set.contains(key) || modified_entry_map.containsKey(key) || removed_entry_map.containsKey(key))
                        return;
                    EmbMapValue.MapEntry entry = (EmbMapValue.MapEntry)map.get(key);
                    modified_entry_map.put(key, new Object[] { entry, entry.ov.copy() });
                }

                /**
                 * Called before the entry leaves the map, so map.get still returns the entry being
                 * removed.
                 */
                public void removed_entry_backup(String key) {
                    set_modified(true);
                    // A key added and removed in the same unit of work never reaches the store.
                    // Example: put "b" then remove "b" leaves all three collections empty for "b".
                    if(new_key_set.contains(key)) {

                        new_key_set.remove(key);
                    } else if(modified_entry_map.containsKey(key)) {

                        // A modified stored key keeps its original backup but is now deleted on
                        // update().
                        Object[] entry = (Object[])modified_entry_map.remove(key);
                        removed_entry_map.put(key, entry);
                    } else {

                        if(removed_entry_map.containsKey(key))
                            return;
                        EmbMapValue.MapEntry entry = (EmbMapValue.MapEntry)map.get(key);
                        removed_entry_map.put(key, new Object[] { entry, entry.ov.copy() });
                    }
                }

                /**
                 * Reads the current entries from the map when writing, so the latest value of each
                 * new or modified key is stored. It then clears the delta for the next unit of
                 * work.
                 */
                public void update() throws EvalException {

                    for(Iterator i = new_key_set.iterator();i.hasNext();) {
                        String key = (String)i.next();
                        PMapEntry entry = (PMapEntry)map.get(key);
                        entryAdaptor.insertEntry(pid, key, entry.ov);

                    }

                    for(Iterator i = modified_entry_map.keySet().iterator();i.hasNext();) {
                        String key = (String)i.next();
                        PMapEntry entry = (PMapEntry)map.get(key);
                        entryAdaptor.updateEntry(pid, key, entry.ov);

                    }

                    for(Iterator i = removed_entry_map.keySet().iterator();i.hasNext();) {
                        String key = (String)i.next();
                        entryAdaptor.removeEntry(pid, key);

                    }
                    init();
                }

                /**
                 * Undoes the in-memory changes: added keys are dropped, and changed or removed
                 * keys get their original entry object back with its value reset from the saved
                 * copy.
                 */
                public void rollback() {

                    for(Iterator i = new_key_set.iterator();i.hasNext();) {
                        String key = (String)i.next();
                        map.remove(key);
                    }
                    for(Iterator i = modified_entry_map.entrySet().iterator();i.hasNext();) {

                        Map.Entry entry = (Map.Entry)i.next();
                        String key = (String)entry.getKey();
                        Object[] pair = (Object[])entry.getValue();
                        EmbMapValue.MapEntry mentry = (EmbMapValue.MapEntry)pair[0];
                        ObjectValue mentry_ov = (ObjectValue)pair[1];
                        // Restores in place and reinserts the original entry, which replaces any
                        // entry that a later put created for the same key.
                        mentry.ov.restore0(mentry_ov);
                        map.put(key, mentry);
                    }
                    for(Iterator i = removed_entry_map.entrySet().iterator();i.hasNext();) {

                        Map.Entry entry = (Map.Entry)i.next();
                        String key = (String)entry.getKey();
                        Object[] pair = (Object[])entry.getValue();
                        EmbMapValue.MapEntry mentry = (EmbMapValue.MapEntry)pair[0];
                        ObjectValue mentry_ov = (ObjectValue)pair[1];
                        mentry.ov.restore0(mentry_ov);
                        map.put(key, mentry);
                    }
                    init();
                }
            }

            /**
             * Unmapped map; its entries stay in memory until insert() writes them.
             */
            public PEmbMapValue(String pmap_name) {
                super(PEmbMapClassValue.this.pvalueMgr);
                this.pmap_name = pmap_name;
            }
            /**
             * Loading from the store requires the pid to be set first, which the super constructor
             * does before restore() runs.
             */
            public PEmbMapValue(long pid) throws EvalException {
                super(PEmbMapClassValue.this.pvalueMgr, pid);
                restore();
            }
            /**
             * Returns the instance pid paired with the class pid. get_factory always returns the
             * enclosing class, which is a PValue, so the result is not null.
             */
            public PID getPID(){
                FactoryValue factory = get_factory();
                if(!(factory instanceof PValue))
                    return null;
                long pvalue_pid = ((PValue)factory).get_pid();
                return new PID(get_pid(), pvalue_pid);
            }

            /**
             * Uses super.put so loaded entries skip the delta and are not treated as new keys to
             * insert.
             */
            protected void restore() throws EvalException {
                if(!is_mapped())
                    return;
                pmap_name = pvalueMgr.meta_mapper().get_instance_info(pid).instance_name;
                for(Iterator i = entryAdaptor.getEntries(pid).iterator();i.hasNext();) {
                    Object pair[] = (Object[])i.next();
                    String key = (String)pair[0];
                    ObjectValue ov = (ObjectValue)pair[1];
                    super.put(new StringValue(key), ov);

                }
            }

            public String get_name() {
                return pmap_name;
            }

            public FactoryValue get_factory() {
                return PEmbMapClassValue.this;
            }

            public long get_class_pid() throws EvalException {
                return get_pid(get_factory());
            }


            public ObjectType getValueType() throws EvalException {
                return PEmbMapClassValue.this.get_ot();
            }




            /**
             * The backup runs before super.put so the delta sees the state before the put. A null
             * or non-ObjectValue value skips the delta, and then super.put raises its error or a
             * cast failure.
             */
            public Value put(Value key, Value value) throws EvalException {
                String key_ = toStr(key);
                if(value instanceof ObjectValue)
                    delta.put_entry_backup(key_);
                return super.put(key, value);
            }

            public boolean remove(Value key) throws EvalException {
                String key_ = toStr(key);
                // Only present keys are recorded, and the recording reads the entry before it is
                // removed.
                if(map.containsKey(key_))
                    delta.removed_entry_backup(key_);
                return super.remove(key);
            }
            /**
             * Returns the backing map's own set of String keys; unlike keySet() it is not a copy
             * and holds no StringValue wrappers.
             */
            public Collection ketSet() {
                return map.keySet();
            }

            /**
             * Every entry added through put or restore is a PMapEntry, which Delta.update relies
             * on when it casts.
             */
            protected EmbMapValue.MapEntry createMapEntry(String key, ObjectValue ov) throws EvalException {
                return new PMapEntry(key, ov);
            }

            /**
             * An unmapped map needs no tracking, because insert() writes every entry anyway.
             */
            public void begin() {
                if(!is_mapped())
                    return;
                initEntries();
            }
            /**
             * Starts a clean unit of work: an empty delta and cleared flags on the map and on each
             * entry value.
             */
            private void initEntries() {

                delta.init();
                none_modified();
                for(Iterator i = map.values().iterator();i.hasNext();) {

                    PMapEntry mentry = (PMapEntry)i.next();
                    mentry.ov.none_modified();

                }
            }

            /**
             * The class row and entry table must exist before the instance row and its entries
             * refer to the class pid, so the class is inserted first.
             */
            public void insert() throws EvalException {
                if(is_mapped())
                    return;
                PEmbMapClassValue.this.insert();
                create_map_instance();

                for(Iterator i = map.values().iterator();i.hasNext();) {

                    EmbMapValue.MapEntry entry = (EmbMapValue.MapEntry)i.next();
                    entryAdaptor.insertEntry(pid, entry.key, entry.ov);

                }
            }

            /**
             * Writes only the keys recorded in the delta since begin().
             */
            public void update() throws EvalException {
                if(!is_mapped())
                    return;
                delta.update();
            }

            /**
             * Removes the stored instance and its entry rows, clears the in-memory map, and then
             * unmaps so a later sync() would insert again.
             */
            public void delete() throws EvalException {
                if(!is_mapped())
                    return;
                pvalueMgr.meta_mapper().delete_instance_info(pid);
                entryAdaptor.deleteEntries(pid);
                super.delete();
                unmap();
            }


            public void rollback() throws EvalException {
                if(!is_mapped())
                    return;
                delta.rollback();
            }


            /**
             * Allocates the instance id first so that a default name can include it.
             */
            private long create_map_instance() throws EvalException {
                pid = pvalueMgr.meta_mapper().create_instance_info_id();
                // Default name example: class pid 7 and instance pid 42 give "pmap:7:42".
                if(pmap_name == null || pmap_name.equals(""))
                    pmap_name = "pmap:" + PEmbMapClassValue.this.pid + ":" + pid;
                pvalueMgr.meta_mapper().insert_instance_info(pid, pmap_name, PEmbMapClassValue.this.pid);
                return pid;
            }

            /**
             * Entry type whose value reports field writes to the owning map's delta.
             */
            protected class PMapEntry extends EmbMapValue.MapEntry
            {
                public PMapEntry(String key, ObjectValue ov) throws EvalException {
                    super(key, ov);
                }
                /**
                 * Called from the MapEntry constructor, so every value stored in this map is a
                 * PObjectValue.
                 */
                protected ObjectValue createObjectValue(ObjectValue ov) throws EvalException {
                    return new PObjectValue(ov);
                }
                class PObjectValue extends ObjectValue
                {
                    public PObjectValue(ObjectValue ov) {
                        super(ov);
                    }
                    /**
                     * Copies stay PObjectValue, so values restored from a Delta backup keep
                     * reporting field changes.
                     */
                    public Value copy() {
                        return new PObjectValue(this);
                    }
                    public Value set(ValueMgr mgr, Value value, int index) throws EvalException {
                        // Notifies the owning map before the field change, so the original value
                        // is kept and the entry is written on the next update. key is the
                        // enclosing entry's key.
                        delta.modified_entry_backup(key);
                        Value value_ = super.set(mgr, value, index);
                        return value_;
                    }
                    /**
                     * Persistence goes through the owning map's update(), not through the
                     * individual entry value.
                     */
                    public void save(ValueMgr mgr) {}
                }
            }
        }
    }
}
