/*
 * Declares the shared value model and error types of the rule runtime. It holds group-id
 * constants, a chain of runtime exceptions and nested interfaces for runtime values. The
 * exceptions carry a message id, format arguments, an optional rule trace and an optional source
 * location. Values are either immutable, or mutable with changes reported to a ValueMgr as
 * DeltaInfo. Persistent values add begin, sync and rollback. Arrays, tensors and labeled tensors
 * layer indexing by position, by coordinate vector and by label, and many mutators that take a
 * ValueMgr have init_ counterparts that take none.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import com.pelvinor.sbm.bizpulse.common.proxy.AbstractProxyFactory;
import com.pelvinor.sbm.bizpulse.intf.BPEvent;

import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface BSValue {

public static final long common_group_id = -3;//data extraction common across cases
public static final long common_root_group_id = -4;//data extractions belonging to all cases of application
public static final String GROUP_ID_ATTRIBUTE = "PROCESSINSTANCEID";//name of default group attribute, used for group extractions

/**
 * Base runtime error; it adds an optional rule trace that getMessage appends after the base
 * message.
 */
public static abstract class BPRuntimeException extends LogException {

  private String ruleTrace;

  /**
   * Each overload hands the message id, format and up to five format arguments to LogException and
   * starts with no rule trace.
   */
  public BPRuntimeException( String id, String fmt ) { super( id, fmt ); this.ruleTrace = null; }
  public BPRuntimeException( String id, String fmt, Object arg0 ){ super( id, fmt, arg0 ); this.ruleTrace = null; }
  public BPRuntimeException( String id, String fmt, Object arg0, Object arg1 ){ super( id, fmt, arg0, arg1 ); this.ruleTrace = null; }
  public BPRuntimeException( String id, String fmt, Object arg0, Object arg1, Object arg2 ){ super( id, fmt, arg0, arg1, arg2 ); this.ruleTrace = null; }
  public BPRuntimeException( String id, String fmt, Object arg0, Object arg1, Object arg2, Object arg3 ){ super( id, fmt, arg0, arg1, arg2, arg3 ); this.ruleTrace = null; }
  public BPRuntimeException( String id, String fmt, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4 ){ super( id, fmt, arg0, arg1, arg2, arg3, arg4 ); this.ruleTrace = null; }
  /**
   * Copies the rule trace only when the wrapped exception is itself a BPRuntimeException;
   * otherwise ruleTrace keeps its default of null.
   */
  public BPRuntimeException( LogException exc ){
    super( exc );
    if( exc instanceof BPRuntimeException ){
      this.ruleTrace = ((BPRuntimeException)exc).ruleTrace;
    }
  }

  public String getMessage(){
    // With trace "r1, r2" the suffix is ", rule trace: r1, r2"; with no trace nothing is appended.
    String s = (ruleTrace == null ) ? "" : ", rule trace: " + ruleTrace;
    // Uses the message of org, the exception held by LogException, when it is non-null, and the
    // formatted message of this exception otherwise.
    return (org != null ? org.getMessage() : super.getMessage()) + s;
  }
  
  /**
   * Appends in call order: calls with "A" then "B" leave "A, B". A null first argument keeps the
   * trace null, while a null on a later call appends the text null.
   */
  public void addRuleTrace( String rule_trace ){ 
    if( this.ruleTrace == null ){
      this.ruleTrace = rule_trace;
    } else {
      this.ruleTrace += ", " + rule_trace;
    }
  }

}

/**
 * Evaluation error that can carry the source location of the failing code; its getMessage appends
 * that location to the message.
 */
public static class EvalException extends BPRuntimeException {

  /**
   * Null after every constructor that takes no location, and after the wrapping constructors
   * unless it is copied from a wrapped EvalException.
   */
  protected BSCompiler.SourceLocation src_loc;

  /**
   * Only these two overloads record a location at construction; the others set null or leave it to
   * setSourceLocation.
   */
  public EvalException( BSCompiler.SourceLocation src_loc, String id, String fmt ) { super( id, fmt ); this.src_loc = src_loc; }
  public EvalException( BSCompiler.SourceLocation src_loc, String id, String fmt, Object arg0 ){ super( id, fmt, arg0 ); this.src_loc = src_loc; }
  public EvalException( String id, String fmt ) { super( id, fmt ); this.src_loc = null; }
  public EvalException( String id, String fmt, Object arg0 ){ super( id, fmt, arg0 ); this.src_loc = null; }
  public EvalException( String id, String fmt, Object arg0, Object arg1 ){ super( id, fmt, arg0, arg1 ); this.src_loc = null; }
  public EvalException( String id, String fmt, Object arg0, Object arg1, Object arg2 ){ super( id, fmt, arg0, arg1, arg2 );  this.src_loc = null;}
  public EvalException( String id, String fmt, Object arg0, Object arg1, Object arg2, Object arg3 ){ super( id, fmt, arg0, arg1, arg2, arg3 ); this.src_loc = null; }
  public EvalException( String id, String fmt, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4 ){ super( id, fmt, arg0, arg1, arg2, arg3, arg4); this.src_loc = null; }
  
  /**
   * Copies the location only when the wrapped exception is an EvalException; a plain LogException
   * leaves it null.
   */
  public EvalException( LogException exc ){
    super( exc );
    if( exc instanceof EvalException ){
      this.src_loc = ((EvalException)exc).src_loc;
    }
  }
  /**
   * Each of these wrappers maps one exception class to a fixed message id, 101 to 109, and passes
   * on the wrapped exception's message text rather than the exception itself.
   */
  public EvalException( AbstractProxyFactory.ProxyException exc ){
    super( "BizPulse_ERR_101", "ProxyException: {0}", exc.getMessage() );
  }
  public EvalException( IOException exc ){
    super( "BizPulse_ERR_102", "IOException: {0}", exc.getMessage() );
  }
  public EvalException( InvocationTargetException exc ){
    // Also passes the target exception as a second format argument, so the text of the underlying
    // failure appears in the message.
    super( "BizPulse_ERR_103", "InvocationTargetException: {0}, target exception: {1}", exc.getMessage(), exc.getTargetException() );
  }
  public EvalException( InstantiationException exc ){
    super( "BizPulse_ERR_104", "InstantiationException: {0}", exc.getMessage() );
  }
  public EvalException( IllegalArgumentException exc ){
    super( "BizPulse_ERR_105", "IllegalArgumentException: {0}", exc.getMessage() );
  }
  public EvalException( IllegalAccessException exc ){
    // Takes no format argument, so the wrapped exception's message is not carried over; the
    // NullPointerException overload below does the same.
    super( "BizPulse_ERR_106", "IllegalAccessException" );
  }
  public EvalException( NullPointerException exc ){
    super( "BizPulse_ERR_107", "NullPointerException" );
  }
  public EvalException( NumberFormatException exc ){
    super( "BizPulse_ERR_108", "NumberFormatException: {0}", exc.getMessage() );
  }
  public EvalException( ClassNotFoundException exc ){
    super( "BizPulse_ERR_109", "ClassNotFoundException: {0}", exc.getMessage() );
  }

  /**
   * Returns null when no location was given or copied.
   */
  public final BSCompiler.SourceLocation getSourceLocation(){ return src_loc; }
  /**
   * Lets subclasses attach a location after construction, for example once the failing expression
   * is known.
   */
  protected final void setSourceLocation( BSCompiler.SourceLocation src_loc ){ this.src_loc = src_loc; }

  public String getMessage(){
    // Message "x" with a location gives "x, " followed by the location's string form; with a null
    // location it stays "x".
    return (org != null ? org.getMessage() : super.getMessage()) + (src_loc == null ? "" : ", " + src_loc);
  }
}

/**
 * an internal error occurred with data value
 */
public static class ValueError extends EvalException {
  public ValueError( String id, String fmt ) { super( id, fmt ); }
  public ValueError( String id, String fmt, Object arg0 ){ super( id, fmt, arg0 ); }
  public ValueError( String id, String fmt, Object arg0, Object arg1 ){ super( id, fmt, arg0, arg1 ); }
  public ValueError( String id, String fmt, Object arg0, Object arg1, Object arg2 ){ super( id, fmt, arg0, arg1, arg2 ); }
  public ValueError( String id, String fmt, Object arg0, Object arg1, Object arg2, Object arg3 ){ super( id, fmt, arg0, arg1, arg2, arg3 ); }
  public ValueError( String id, String fmt, Object arg0, Object arg1, Object arg2, Object arg3, Object arg4 ){ super( id, fmt, arg0, arg1, arg2, arg3, arg4 ); }
  public ValueError( LogException exc ){ super( exc ); }
}

/**
 * Database error type; besides the message-id constructors it can wrap a SQLException.
 */
public static class DBError extends EvalException {
  public DBError( String id, String fmt ) { super( id, fmt ); }
  public DBError( String id, String fmt, Object arg0 ){ super( id, fmt, arg0 ); }
  public DBError( String id, String fmt, Object arg0, Object arg1 ){ super( id, fmt, arg0, arg1 ); }
  public DBError( String id, String fmt, Object arg0, Object arg1, Object arg2 ){ super( id, fmt, arg0, arg1, arg2 ); }
  public DBError( String id, String fmt, Object arg0, Object arg1, Object arg2, Object arg3 ){ super( id, fmt, arg0, arg1, arg2, arg3 ); }
  public DBError( SQLException exc ){
    // Keeps only the SQL exception's message text, under message id BizPulse_ERR_232.
    super( "BizPulse_ERR_232", "SQLException: {0}", exc.getMessage() );
  }
}

/**
 * Subtype of DBError with only the message-id constructors and no SQLException wrapper.
 */
public static class DBAccessError extends DBError {
  public DBAccessError( String id, String fmt ) { super( id, fmt ); }
  public DBAccessError( String id, String fmt, Object arg0 ){ super( id, fmt, arg0 ); }
  public DBAccessError( String id, String fmt, Object arg0, Object arg1 ){ super( id, fmt, arg0, arg1 ); }
  public DBAccessError( String id, String fmt, Object arg0, Object arg1, Object arg2 ){ super( id, fmt, arg0, arg1, arg2 ); }
  public DBAccessError( String id, String fmt, Object arg0, Object arg1, Object arg2, Object arg3 ){ super( id, fmt, arg0, arg1, arg2, arg3 ); }
}




//
// Value
//

public static interface Value extends Serializable {

public boolean equals( Object v );
/**
 * copy declares no checked exception, while restore, which takes state from another Value, can
 * fail with EvalException.
 */
public Value copy();
public void restore( Value src ) throws EvalException;
}

/**
 * Marker interface with no members of its own.
 */
public static interface ImmutableValue extends Value {}

public static interface FunctionValue extends ImmutableValue {
/**
 * Two apply forms, one for a single argument and one for an argument array, both evaluated against
 * the runtime context.
 */
public Value apply( Value arg, BSRuntime.RContext cxt ) throws EvalException;
public Value apply( Value[] args, BSRuntime.RContext cxt ) throws EvalException;
}

public static interface FactoryValue extends ImmutableValue {
public QualifiedName qn();
/**
 * Produces persistent values, either new ones from constructor arguments or existing ones
 * recovered by their numeric id.
 */
public PValue create( Object[] args ) throws EvalException;
public PValue recover( long id ) throws EvalException;
}

/**
 * Mutable value with a name, a numeric id, its producing factory, delete, and begin, sync and
 * rollback for its persistent state.
 */
public static interface PValue extends MutableValue {
public String get_name();
public long get_pid();
public void delete() throws EvalException;
public void begin();
public void sync() throws EvalException;
public void rollback() throws EvalException;
public boolean is_mapped();
public void unmap();
public FactoryValue get_factory();
}

public static interface MutableValue extends Value {
/**
 * Setting the flag goes through a ValueMgr, while reading it and clearing it with none_modified
 * need none.
 */
public void set_modified( ValueMgr value_mgr, boolean v ) throws EvalException;
public boolean is_modified();
public void none_modified();
public void save( ValueMgr value_mgr ) throws EvalException;
}

/**
 * Receives change records through add_delta; init takes no arguments.
 */
public static interface ValueMgr {
public void init();
public void add_delta( DeltaInfo delta );
}

public static interface DeltaInfo {
/**
 * A change record that can be restored against a ValueMgr and can return the mutable value it
 * belongs to.
 */
public void restore( ValueMgr value_mgr ) throws EvalException;
public MutableValue getValue() throws EvalException;
}

/**
 * Object value whose fields are addressed by int index within size, with its compiler object type
 * available.
 */
public static interface OBJECT extends MutableValue {
public void copy( ValueMgr value_mgr, OBJECT obj ) throws EvalException;
public BSCompiler.ObjectType getObjectType();
public int size();
public Value get( int idx ) throws EvalException;
public void init( Value obj, int idx ) throws EvalException;
/**
 * set goes through a ValueMgr, whereas init and init_set take none; both set forms return a Value.
 */
public Value set( ValueMgr value_mgr, Value obj, int idx ) throws EvalException;
public Value init_set( Value obj, int idx ) throws EvalException;
}

public static interface ExternalObject extends Value {
/**
 * Wraps a plain Java object together with the compiler type it is seen as.
 */
public Object objectValue();
public BSCompiler.Type objectType();
}

/**
 * Inside BSValue the simple name Iterator means this interface, which is why the collection
 * interfaces spell out java.util.Iterator.
 */
public static interface Iterator extends Value {}

public static interface COLLECTION extends Value {

/**
 * Read-only view: only size and a raw java.util.Iterator, both able to fail with EvalException.
 */
public int size() throws EvalException;
public java.util.Iterator iterator() throws EvalException;
}

public static interface MUTABLE_COLLECTION extends COLLECTION, MutableValue {

/**
 * Changes go through a ValueMgr; init_add adds without one, and contains is declared without a
 * checked exception.
 */
public void addAll( ValueMgr value_mgr, COLLECTION obj ) throws EvalException;
public boolean add( ValueMgr value_mgr, Value obj ) throws EvalException;
public boolean remove( ValueMgr value_mgr, Value obj ) throws EvalException;
public boolean contains( Value obj );
public Collection getCollection();
public boolean init_add( Value obj ) throws EvalException;
}

public static interface SET extends MUTABLE_COLLECTION {

/**
 * Set algebra methods each take another SET and return a SET.
 */
public SET union( SET obj ) throws EvalException;
public SET intersect( SET obj ) throws EvalException;
public SET except( SET obj ) throws EvalException;
}

public static interface LIST extends MUTABLE_COLLECTION {

/**
 * Index-based access; get is declared without a checked exception, unlike the other list methods.
 */
public Value get( int idx );
public void set( ValueMgr value_mgr, int idx, Value obj ) throws EvalException;
public void add( ValueMgr value_mgr, int idx, Value obj ) throws EvalException;
public Value remove( ValueMgr value_mgr, int idx ) throws EvalException;
public void init_set( int idx, Value obj ) throws EvalException;
}

/**
 * Extends COLLECTION and MutableValue directly rather than MUTABLE_COLLECTION, so it has no add,
 * contains or init_add.
 */
public static interface MAP extends COLLECTION, MutableValue {

public Value get( Value key );
public Value put( ValueMgr value_mgr, Value key, Value obj ) throws EvalException;
public boolean remove( ValueMgr value_mgr, Value key ) throws EvalException;
public Collection keySet();
}

/**
 * Declares no members beyond those of PLabeledTensor.
 */
public static interface Infopad extends PLabeledTensor {
}

/**
 * Growable labeled tensor that is also persistable, with mapping checks for a dimension's title
 * and for a single label.
 */
public static interface PLabeledTensor extends DynamicLabeledTensor, Persistable {

public boolean isTitleMapped( int dim );
public boolean isLabelMapped( int dim, int idx );
}

public static interface PTensor extends DynamicTensor, Persistable {

/**
 * Persistable growable tensor that reports its cell type; initvalue returns a boolean and can fail
 * with EvalException.
 */
public BSCompiler.Type getCellType();
public boolean initvalue() throws EvalException;
}




//
// Persistable
//

public static interface Mappable {

/**
 * is_mapped reports the state, and mapped takes no arguments.
 */
public boolean is_mapped();
public void mapped();
}

public static interface Persistable extends Mappable {

/**
 * store, restore and discard each return a boolean and may throw EvalException.
 */
public String getKind() throws EvalException;
public boolean store() throws EvalException;
/**
 * For types that are also Values, such as PTensor through Array, this no-argument restore
 * overloads Value.restore(Value).
 */
public boolean restore() throws EvalException;
public boolean discard() throws EvalException;
}



//
// Array, Tensor, and Labeled Tensor
//

public static interface Array extends MutableValue {
/**
 * Indexed mutable value with an id, a dimension, a count and begin and end indexes.
 */
public QualifiedName getId() throws EvalException;
public int dim();
public int count();
public void init( int idx, Value v ) throws EvalException;
public void set( ValueMgr value_mgr, int idx, Value v ) throws EvalException;
public Value get( int idx ) throws EvalException;
/**
 * Unlike get, get0 declares no checked exception.
 */
public Value get0( int idx );
public void copy( ValueMgr value_mgr, Array arr ) throws EvalException;
public java.util.Iterator iterator();
/**
 * offset, begin_index and end_index report the index range as ints.
 */
public int offset();
public int begin_index();
public int end_index();
public void init_set( int idx, Value obj ) throws EvalException;
}

public static interface DynamicArray extends Array {
/**
 * Growable array: each add form returns an int, and init_add takes no ValueMgr, unlike add and
 * remove.
 */
public int init_add() throws EvalException;
public int add( ValueMgr value_mgr, Value item ) throws EvalException;
public int add( ValueMgr value_mgr ) throws EvalException;
public void remove( ValueMgr value_mgr, int idx ) throws EvalException;
}

public static interface InternalElement extends Triggerable {
/**
 * Returns the element's coordinates as an int array.
 */
public int[] location();
}

/**
 * Holds Evaluators keyed by alarm name; setting and removing go through a ValueMgr.
 */
public static interface Triggerable {
public int trigger_size() throws EvalException;
public java.util.Iterator alarm_name_iterator() throws EvalException;
public java.util.Iterator trigger_iterator() throws EvalException;
public Evaluator getTrigger( String alarm_name ) throws EvalException;
public Evaluator setTrigger( ValueMgr value_mgr, String alarm_name, Evaluator evaluator ) throws EvalException;
public Evaluator removeTrigger( ValueMgr value_mgr, String key ) throws EvalException;
/**
 * Overload that takes no alarm name.
 */
public void removeTrigger( ValueMgr value_mgr ) throws EvalException;
}

public static interface Tensor extends Array, Triggerable {
/**
 * degree returns an int with no arguments, while dim and count take a coordinate and can fail.
 */
public int degree();
public int dim( int coord ) throws EvalException;
public int count( int coord ) throws EvalException;
public void initAll( Value v ) throws EvalException;
public void init( int[] coords, Value v ) throws EvalException;
/**
 * ValueError is already an EvalException, so listing it adds no new checked type.
 */
public void set( ValueMgr value_mgr, int[] coords, Value v ) throws EvalException, ValueError;
public Value get( int[] coords ) throws EvalException;
public void init_set( int[] coords, Value obj ) throws EvalException;
}

/**
 * Combines coordinate access with growth and declares no members of its own.
 */
public static interface DynamicTensor extends Tensor, DynamicArray {
}

/**
 * Array whose cells can also be addressed by label values, with a title and a list of labels.
 */
public static interface LabeledArray extends Array {

/**
 * Each labeled accessor has a setter through a ValueMgr and an init_ variant without one.
 */
public Value get( Value key ) throws EvalException;
public String getTitle() throws EvalException;
public int getIndex( Value key ) throws EvalException;
public Value getLabel( int idx ) throws EvalException;
public LIST keySet() throws EvalException;
public void set( ValueMgr value_mgr, Value key, Value v ) throws EvalException;
public void setLabels( ValueMgr value_mgr, LIST keys ) throws EvalException;
public void setLabel( ValueMgr value_mgr, int idx, String key ) throws EvalException;
public void setTitle( ValueMgr value_mgr, String title ) throws EvalException;
public void init_set( Value key, Value v ) throws EvalException;
public void init_setLabels( LIST keys ) throws EvalException;
public void init_setLabel( int idx, String key ) throws EvalException;
public void init_setTitle( String title ) throws EvalException;
}

public static interface LabeledTensor extends Tensor, LabeledArray {

/**
 * Per-coordinate forms of the labeled accessors; get and set take one label per coordinate in a
 * Value array.
 */
public Value get( Value[] keys ) throws EvalException;
public String getTitle( int coord ) throws EvalException;
public int getIndex( int coord, Value key ) throws EvalException;
public Value getLabel( int coord, int idx ) throws EvalException;
public LIST keySet( int coord ) throws EvalException;
public void set( ValueMgr value_mgr, Value[] keys, Value v ) throws EvalException;
public void setLabels( ValueMgr value_mgr, int coord, LIST keys ) throws EvalException;
public void setLabel( ValueMgr value_mgr, int coord, int idx, String key ) throws EvalException;
public void setTitle( ValueMgr value_mgr, int coord, String title ) throws EvalException;
public void init_set( Value[] keys, Value v ) throws EvalException;
public void init_setLabels( int coord, LIST keys ) throws EvalException;
public void init_setLabel( int coord, int idx, String key ) throws EvalException;
public void init_setTitle( int coord, String title ) throws EvalException;
}

/**
 * Combines labeled coordinate access with growth and declares no members of its own.
 */
public static interface DynamicLabeledTensor extends LabeledTensor, DynamicArray {
}

/**
 * These two interfaces, and InternalObject below, add only location and triggers to their base
 * types.
 */
public static interface InternalTensor extends Tensor, InternalElement {
}

public static interface InternalLabeledTensor extends LabeledTensor, InternalElement {
}

public static interface InternalObject extends OBJECT, InternalElement {
}




//
// Event Value
//

public static interface InferenceInfo {

/**
 * Records the rule name, an int index, the activated events and the inference depth.
 */
public QualifiedName ruleName();
public int pidx();
public Event[] activated_events();
public int inference_depth();
}

/**
 * Runtime event combining BPEvent with the mutable-value contract, plus a numeric id, a type id, a
 * persistence flag and attachable inference information.
 */
public static interface Event extends BPEvent, MutableValue {

public long getId();
public String get_type_id();
public boolean isPersistent();
public InferenceInfo getInferenceInfo();
public void setInferenceInfo( InferenceInfo info );
}




//
// Evaluator
//

public static interface Evaluator {
/**
 * Applies to an argument array; get_fun returns a Value and index an int.
 */
public Value apply( Value[] args ) throws EvalException;
public Value get_fun();
public int index();
}




/**
 * Declares no members.
 */
public static interface PValueMgr
{
}




/**
 * Scheduled entry built from an id, a name, an event, start and end times, and a period, all kept
 * in public mutable fields.
 */
public static class ScheduledItem {

public long siid;
public String si_name;
public BP.Event event;
public long start_date;
public long end_date;
public long period;

public ScheduledItem( long siid, String si_name, BP.Event event, long start_date, long end_date, long period ){
  this.siid = siid;
  this.si_name = si_name;
  this.event = event;
  this.start_date = start_date;
  this.end_date = end_date;
  this.period = period;
}

public String toString(){
  // A null name or event prints as empty text rather than null.
  String nameText = (si_name == null) ? "" : si_name;
  String eventText = (event == null) ? "" : event.toString();
  // Qualified as java.util.Date because the simple name Date inside BSValue means the nested Date
  // interface.
  String startText = new java.util.Date( start_date ).toString();
  // A negative end date or period prints as empty, so with period -1 the text ends in "period: ]";
  // zero still prints.
  String endText = (end_date >= 0) ? new java.util.Date( end_date ).toString() : "";
  String periodText = (period >= 0) ? "" + period : "";
  return "scheduler: [ name: " + nameText + ", event: " + eventText + ", startDate: " + startText + ", endDate: " + endText +
         ", period: " + periodText + "]";
}
}

//
// XML-value adaptor
//

public static interface XMLAdaptor {
/**
 * Bridges runtime values and XML text: it converts text to values and back, reads a type id from
 * text, checks compiler subtypes and builds XPath matchers.
 */
public String getName();
public boolean isSubType( BSCompiler.Type type );
/**
 * Takes a namespace mapping for the expression and declares a plain Exception.
 */
public XPathMatcher create_xpath_matcher( String expr, Map nsMappings ) throws Exception;
public Object unmarshal( String text, String type_id );
public String marshal( Object value );
public String getTypeId( String text );
public String getXMLText( Object value );
public String getText( Object value );
}

public static interface XPathMatcher {
/**
 * Holds an XPath expression with its namespace context and evaluates it against a root node.
 */
public String getXPath();
public Map getNamespaceContext();
public boolean match( Object root ) throws EvalException;
public List selectNodes( Object root ) throws EvalException;
public Object selectSingleNode( Object root ) throws EvalException;
}

//
// Date and Time Unit
//

public static interface Date extends Value, Comparable {

/**
 * Calendar fields as ints, plus getTime as a long and the equivalent java.util.Date.
 */
public int getYear();
public int getMonth();
public int getDate();
public int getHours();
public int getMinutes();
public int getSeconds();

public long getTime();
public java.util.Date date();

public boolean after( Date d );
public boolean before( Date d );
}

public static interface TimeUnit extends Value, Comparable {

/**
 * Same calendar fields as Date, used as a duration.
 */
public int getYear();
public int getMonth();
public int getDate();
public int getHours();
public int getMinutes();
public int getSeconds();
/**
 * Duration arithmetic: adding and subtracting return a TimeUnit when given a TimeUnit and a Date
 * when given a Date.
 */
public TimeUnit add( TimeUnit tu );
public TimeUnit subtract( TimeUnit tu );
public TimeUnit mult( int n );
public TimeUnit div( int n );
public Date add( Date d );
public Date subtract( Date d );
}



}
