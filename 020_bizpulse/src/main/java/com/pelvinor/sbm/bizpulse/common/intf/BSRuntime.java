/*
 * Runtime-side contracts that pair with the compiler ones: loaded modules (RProgramFun, RDecoder),
 * runtime functions evaluated in an RContext, event channels and readers that pull BPEvent
 * objects, mappers that persist events and tensors, and the runtime exception hierarchy. Several
 * interfaces extend their BSCompiler counterparts (AppMgr, ModuleEnv, IProgramFun, Decoder,
 * IEventMapMgr, SIndexData, Fun) to add runtime operations. Throw and return are carried by
 * BPControlException subclasses, EvalExceptions that hold a Value. Runnable code is limited to
 * constructors and two getters.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.InterfaceType;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.ObjectType;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.BPRuntimeException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.COLLECTION;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Event;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.FunctionValue;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.InferenceInfo;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.OBJECT;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Value;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.ValueMgr;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface BSRuntime {

  /**
   * Pairs a module name with its object code bytes; the array reference is stored as given, so
   * later changes to it show through.
   */
  static public class DBModuleData {
    public QualifiedModuleName qmn;
    public byte[] obj_code;

    public DBModuleData(QualifiedModuleName qmn, byte[] obj_code) {
      this.qmn = qmn;
      this.obj_code = obj_code;
    }
  } // class DBModuleData

  /**
   * Runtime loading failure; FunDecodeError extends it, so catching LoadError also catches
   * decoding failures.
   */
  static public class LoadError extends BPRuntimeException {
    public LoadError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public LoadError(String msg_code, String msg, Object e, Object e2) {
      super(msg_code, msg, e, e2);
    }

    public LoadError(LogException e) {
      super(e);
    }
  } // class LoadError

  static public class FunDecodeError extends LoadError {
    public FunDecodeError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public FunDecodeError(String msg_code, String msg, Object e, Object e2) {
      super(msg_code, msg, e, e2);
    }

    public FunDecodeError(LogException e) {
      super(e);
    }
  } // class FunDecodeError

  /**
   * Raised when registering a function at runtime fails.
   */
  static public class FunRegisterError extends BPRuntimeException {
    public FunRegisterError(String msg_code, String msg) {
      super(msg_code, msg);
    }

    public FunRegisterError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }
  } // class FunRegisterError

  /**
   * Event persistence: fetch by type or group id, where the List overload fills the caller's
   * buffer, plus store, delete and count operations and the known type ids and group ids.
   */
  static public interface EventMapper extends Mapper {
    public COLLECTION fetch(BP.EventType type) throws EvalException;

    public COLLECTION fetch(long group_id) throws EvalException;

    public void fetch(long group_id, List _buff) throws EvalException;

    public void dbaction_storeEvent(Event e) throws EvalException;

    public long deleteAll() throws EvalException;

    public void delete(Event e) throws EvalException;

    public long deleteAll(String type_id) throws EvalException;

    public void deleteIndexEntry(long pid) throws EvalException;

    public long countAllEvents() throws EvalException;

    public Hashtable countEvents() throws EvalException;

    public long countEvents(String type_id) throws EvalException;

    public Set getAllEventTypes() throws EvalException;

    public Set[] splitEATypeIdSet() throws EvalException;

    public Set getGroupIDSet() throws EvalException;

    public Set getTypeIdSet() throws EvalException;
  }

  /**
   * Stores a named tensor of cells of one object type with the given dimensions; init and store
   * take an assigner name and an extract flag and report success as a boolean.
   */
  static public interface TensorMapper extends Mapper {
    public QualifiedName name();

    public ObjectType getCellType();

    public int[] dims();

    public boolean restore(Value v) throws EvalException;

    public void discard();

    public boolean init(Value v, String assigner_name, boolean extract) throws EvalException;

    public boolean store(Value v, String assigner_name, boolean extract) throws EvalException;

  }

  /**
   * Every mapper exposes the MapperMgr that owns its pending store commands.
   */
  static public interface Mapper {
    public MapperMgr mapMgr();
  }

  static public interface MapperMgr {
    public void removeStoreCommand(Object command) throws EvalException;
  }

  static public interface IIndexEventFilter {
    public boolean hasSameIndexValues(Event e) throws EvalException;
  }

  /**
   * Compares the index values of two events within a runtime context.
   */
  static public interface IEventMatcher {
    public boolean hasSameIndexValues(Event e1, Event e2, RContext context) throws EvalException;
  }

  /**
   * Adds runtime lookups to the compile-side index names: a group id computed from an event, and
   * an event's value for a named index.
   */
  static public interface IIndexData extends BSCompiler.SIndexData {

    public long create_group_id(Event e, RContext ctxt)
      throws EvalException;

    public String getIndexValue(Event e, String name, RContext ctxt) throws EvalException;

  }

  /**
   * Runtime event-map manager that also computes group ids and builds per-type event matchers for
   * a rule path.
   */
  static public interface IREventMapMgr
      extends BSCompiler.IEventMapMgr {
    public long get_group_id(Event e, RContext ctxt)
      throws EvalException;

    public IEventMatcher createEventMatcher(String type_id, String rule_path);

  }

  /**
   * Invokes a reflected method with a transaction object, surfacing the reflection exceptions
   * unchanged.
   */
  static public interface TransactionalInvocation {
    public Object invoke(Object trans, Method m, Object[] args) throws InvocationTargetException, IllegalAccessException;
  }

  static public interface LogListenner {
    public void write(String name);

    public void flush();

  }

  /**
   * Creates a reader bound to one event channel and application manager.
   */
  static public interface EventReaderFactory {
    public EventReader create(RAppMgr env, EventChannel e_ch);
  }

  /**
   * Thread-style reader tied to one EventChannel, with status queries for error, sleeping and
   * stopped states.
   */
  static public interface EventReader extends ThreadLike {
    public EventChannel eventChannel();

    public void deactivate();

    public boolean is_error_state();

    public boolean is_sleeping();

    public boolean is_stopped();

  }

  /**
   * Thread-style lifecycle methods, mirroring those of java.lang.Thread.
   */
  static public interface ThreadLike {
    public void start();

    public void stop();

    public void suspend();

    public void resume();

    public void interrupt();

    public void run();

  }

  static public interface JMSEventHandler {
    public void postJMSMessage(Map events, String jndi_name, String user, String passwd) throws EvalException;

  }

  /**
   * Source of BPEvent objects, read live or from the database, with halt and database-down flags
   * and a closeAll that may throw SQLException.
   */
  static public interface EventChannel {
    public BPEvent readEvent() throws EventChannelException;

    public BPEvent readEventFromDB() throws EventChannelException;

    public long get_current_event_id();

    public boolean is_current_dummy();

    public void stop();

    public boolean is_db_down();

    public boolean is_halt();

    public void set_halt(boolean b);

    public void closeAll() throws SQLException;

  }

  /**
   * Adapters give each checked exception type its own fixed message code; the InterruptedException
   * form passes no argument, so nothing from the exception reaches the message.
   */
  static public class EventChannelException extends BPRuntimeException {

    public EventChannelException(String msg_code, String msg) {
      super(msg_code, msg);
    }

    public EventChannelException(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public EventChannelException(InterruptedException e) {
      super("BizPulse_ERR_347", "InterruptedException");
    }

    public EventChannelException(ClassNotFoundException e) {
      super("BizPulse_ERR_349", "gapTest, MAX_GAP_RETRY must be bigger than 0: {0}", e.getMessage());
    }

    public EventChannelException(IOException e) {
      super("BizPulse_ERR_351", "IOException: {0}", e.getMessage());
    }

    public EventChannelException(SQLException e) {
      super("BizPulse_ERR_352", "SQLException: {0}", e.getMessage());
    }

    public EventChannelException(LogException e) {
      super(e);
    }

  } // class EventChannelException()

  /**
   * Database-specific channel failure; catching EventChannelException also catches it.
   */
  static public class DBEventChannelException extends EventChannelException {

    public DBEventChannelException(String msg_code, String msg) {
      super(msg_code, msg);
    }

    public DBEventChannelException(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public DBEventChannelException(LogException e) {
      super(e);
    }
  } // class DBEventChannelException

  static public class ConfigError extends BPRuntimeException {


    public ConfigError(String msg_code, String msg) {
      super(msg_code, msg);
    }

    public ConfigError(String msg_code, String msg, Object e) {
      super(msg_code, msg, e);
    }

    public ConfigError(String msg_code, String msg, Object e, Object e2) {
      super(msg_code, msg, e, e2);
    }

    public ConfigError(String msg_code, String msg, Object e, Object e2, Object e3) {
      super(msg_code, msg, e, e2, e3);
    }

    public ConfigError(LogException e) {
      super(e);
    }
  } // class ConfigError

  static public interface EventFilterGenerator {
    public String createFilter() throws Exception;
  }

  /**
   * Registry of persistent values by qualified name, optionally scoped by app name; recover takes
   * a runtime context.
   */
  static public interface PValueContext {
    public Value p_register(QualifiedName qname, Value v);

    public Value find(QualifiedName qname) throws EvalException;

    public Value find(String appName, QualifiedName qname) throws EvalException;

    public Value recover(String appName, QualifiedName qname, RContext ctxt) throws EvalException;

  }

  /**
   * A compiled Fun that can be evaluated to a Value in a runtime context.
   */
  static public interface RFun extends BSCompiler.Fun {
    public Value eval(RContext context) throws EvalException;
  }

  static public interface RContext
  {
    public ValueMgr valueMgr();

  }

  static public class BPThrowException extends BPControlException {
    public BPThrowException(SourceLocation loc, String msg, Value v) {
      super(loc, msg, v);
    }
  }

  /**
   * Builds its text from loc through SourceLocation.toString, so location 12,3 adds "@[line: 12,
   * column: 3]" and an unknown position adds nothing.
   */
  static public class BPExistException extends BPControlException {
    public BPExistException(SourceLocation loc, Value v) {
      super(loc, "uncatched control(return/break): src_loc: " + loc, v);
    }
  }

  /**
   * Carries control flow rather than an error: the superclass receives fixed text, while the
   * caller's message and value are kept here and read back through getMassage and getValue.
   */
  static public class BPControlException extends EvalException {
    private String msg = null;
    private Value v = null;

    public BPControlException(SourceLocation loc, String msg, Value v) {
      super(loc, null, "controll: not error");
      this.msg = msg;
      this.v = v;

    }

    public String getMassage() {
      return msg;
    }

    public Value getValue() {
      return v;
    }

  }


  static public interface RAppMgr extends BSCompiler.AppMgr {
    public void verify_global_reference(RProgramFun p) throws FunDecodeError;
  }

  static public interface RModuleEnv extends BSCompiler.ModuleEnv {
    public void set_program(RProgramFun p);
  }

  /**
   * Evaluation error that also carries inference details in a public mutable field.
   */
  static public class InferenceError extends EvalException {
    public InferenceInfo info;

    public InferenceError(SourceLocation loc, String msg, InferenceInfo info) {
      super(loc, null, msg);
      this.info = info;
    }
  }

  /**
   * Runtime module with an initialized flag the caller sets and reads.
   */
  static public interface RProgramFun extends BSCompiler.IProgramFun {
    public void set_initialized(boolean b);

    public boolean is_initialized();

  }

  /**
   * Builds a runtime function from a primitive name, its arguments and sub-functions, failing with
   * FunDecodeError.
   */
  static public interface RFunFactory extends IFunFactory {
    public RFun decode(SourceLocation loc, String primitiveName, List args, List funs)
      throws FunDecodeError;
  }

  /**
   * Distinct integer tags for the runtime operating modes, 0 being normal.
   */
  static public final int NORMAL_MODE = 0;
  static public final int RECOVER_MODE = 1;
  static public final int REPLACE_MODE = 2;

  /**
   * Reflective access to runtime values, function values and class objects by module index or
   * qualified name.
   */
  static public interface Reflect {
    public InterfaceType findInterfaceType(String name);

    public Value get_value(QualifiedModuleName mn, int i) throws EvalException;

    // for global var
    public Value get_value(QualifiedName qname) throws EvalException;

    public FunctionValue get_fun_value(QualifiedName qname) throws EvalException;

    public OBJECT createNewClassObject(InterfaceType t, long worksteps, Map p_args) throws EvalException;

    public OBJECT createMappedClassObject(long iface_pid, String type_id, long group_id, Map p_args) throws EvalException;

    public Map getPArgs(OBJECT o) throws EvalException;

  }

  /**
   * Loads compiled module code either by module name or from a stream, with the same ffs and
   * RAppMgr inputs.
   */
  static public interface RDecoder extends BSCompiler.Decoder {
    public RProgramFun load_codes(QualifiedModuleName qmn, int ffs, RAppMgr aps) throws FunDecodeError;

    public RProgramFun load_codes(InputStream is, int ffs, RAppMgr aps) throws FunDecodeError;

  }
}
