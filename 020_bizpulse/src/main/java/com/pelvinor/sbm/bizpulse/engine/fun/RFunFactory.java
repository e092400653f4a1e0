/*
 * Builds the runtime function objects that stand for compiled code, in two ways. A reflective
 * table maps a function code to the constructor of a function class that takes a source location
 * and two lists. Each key is a class name converted through Fun.getCode. decode converts the
 * requested name the same way, looks it up and instantiates the class; the code "OpFun" goes to
 * OpFunFactory instead. Loading the class registers operator codes for five OpRFun groups, and
 * each new instance fills its own table from seven RFun groups before it is used. The other
 * methods implement the factory interface by handing their arguments to one fixed constructor
 * each, casting compiler-level Fun and type arguments to the concrete classes those constructors
 * take.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;
import com.pelvinor.sbm.bizpulse.common.util.EventInfo;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.OpFunFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Implements the runtime function factory; fun_table belongs to each instance, so a class added
 * through decode_register(Class) on one factory is not found by decode on another.
 */
public class RFunFactory implements BSRuntime.RFunFactory {
  static {
    // A static call on AppMgr makes sure that class is loaded and initialised before any code
    // registration below runs; the constructor repeats the call for the same reason.
    AppMgr.touch();
    try {
      // The five groups register in this order, and an error in one group stops the groups after
      // it, so their operator codes are never entered.
      OpRFun_Core.code_register();
      OpRFun_Collection.code_register();
      OpRFun_Rule.code_register();
      OpRFun_Event.code_register();
      OpRFun_Time.code_register();
    } catch (BSCompiler.CodeRegisterError e) {
      // The stack trace is printed before rethrowing because the unchecked exception below only
      // keeps the message text.
      e.printStackTrace();
      // Throwing from a static initialiser makes loading RFunFactory fail with
      // ExceptionInInitializerError, and the class cannot be used again in this class loader.
      throw new RuntimeException("code registraction error: bug: " + e.getMessage());
    }
  }


  /**
   * FunRegisterError is declared, but the no-argument decode_register turns that error into a
   * RuntimeException, so a failed registration reaches the caller unchecked.
   */
  public RFunFactory()
	throws BSRuntime.FunRegisterError
  {
    AppMgr.touch();
    // The table has to be filled here, before any decode call; with an empty table every
    // non-"OpFun" lookup misses and decode reports ERR_329.
    decode_register();
  }



  // 関数の ctor 逆引き用テーブル
  //    表の key は名前(string: qname.code),
  //    value は関数クラスのコンストラクタ(Ctor)

  private final Hashtable fun_table = new Hashtable();



  // 関数クラスコンストラクタが持つべきパラメータの型

  private static final Class[] fun_ctor_params = new Class[] {
    BSCompiler.SourceLocation.class,
    List.class,
    List.class
  };



  // 関数クラスを登録する

  public void decode_register(Class c)
	throws BSRuntime.FunRegisterError
  {
    // check class type

    if (! Type_JAPI.isSuperClass(
		    BSRuntime.RFun.class,
		    c)) {
      // A class that is not an RFun is treated as a programming error and thrown unchecked rather
      // than as FunRegisterError; nothing is added to the table.
      throw new RuntimeException(
		    "Bug: fun_register: class: "
		    + c
		    + " is not RFun");
    }

    // get the appropriate constructor

    Constructor ctor = null;
    // getConstructor returns only public constructors, so a function class needs a public
    // constructor whose parameter types are exactly fun_ctor_params: (SourceLocation, List, List);
    // decode later calls it with loc, name_args and args in that order.
    try {
      ctor = c.getConstructor(fun_ctor_params);
    } catch (NoSuchMethodException e) {
      // A class without that constructor is reported as a checked FunRegisterError carrying the
      // class, and the table is left unchanged.
      throw new BSRuntime.FunRegisterError(
		      "BizPulse_ERR_339",
		      "fun_register, class constructor not found: {0}",
		      c);
    }

    // maintain map: code -> Ctor

    String name = ctor.getName();
    // Constructor.getName gives the declaring class's binary name, so the key is that class name
    // after Fun.getCode; decode applies the same getCode to the requested name, and lookups only
    // match because both sides go through it.
    name = getCode(name);
    // Hashtable.put replaces an existing entry, so if two registered classes produce the same
    // code, the one registered later silently wins.
    fun_table.put(name, ctor);
  }



  // 複数の関数クラスを登録する

  public void decode_register(Class[] cs)
	throws BSRuntime.FunRegisterError
  {
    // Registration is not all-or-nothing: if the third of five classes fails, the first two stay
    // in the table, the exception propagates and the last three are never registered.
    for (int i = 0; i < cs.length; i++) {
      Class c = cs[i];
      decode_register(c);
    }
  }



  // returns RFun at best

  public BSRuntime.RFun decode(
	BSCompiler.SourceLocation loc,
	String name,
	List name_args,
	List args)
	throws BSRuntime.FunDecodeError
  {
    // Only the three reflective checked exceptions are caught below; an IllegalArgumentException
    // from newInstance, or an unchecked error thrown while reading name_args, escapes as it is.
    try {

      // check special treatment of combination
      // of function code (name) and code args (name_args)...

      if ("OpFun".equals(name)) {

	// get proper ctor

	String qnopfun = (String) name_args.get(0);
	// name_args must hold at least one element, a String naming the operator function; an empty
	// list throws IndexOutOfBoundsException and a non-String element throws ClassCastException.
	// The operator constructor receives only loc and args, so for "OpFun" the name_args list is
	// not passed on.
	Constructor ctor = OpFunFactory.getCtor(qnopfun);
	// The lookup uses OpFunFactory's table, not fun_table; an unknown operator name gives the same
	// ERR_329 error, reported with the operator name rather than "OpFun".
	if (ctor == null) {
	  throw new BSRuntime.FunDecodeError(
		"BizPulse_ERR_329",
		"decode, no fun class for {0}",
		qnopfun);
	}

	// create instance and return

	return (BSRuntime.RFun) ctor.newInstance(
					  loc,
					  args);
      }

      // decode the function code

      name = getCode(name);

      // get fun class ctor

      Constructor ctor = (Constructor) fun_table.get(name);
      // name now holds the getCode form, so the error below reports the converted code, not the
      // string the caller passed in.
      if (ctor == null) {
	throw new BSRuntime.FunDecodeError(
		"BizPulse_ERR_329",
		"decode, no fun class for {0}",
		name);
      }

      // get ctor args

      Object[] actual_args = new Object[] {
	loc, name_args, args
      };

      // get instance

      return (BSRuntime.RFun) ctor.newInstance(actual_args);

    } catch (InstantiationException e) {
        // InstantiationException means the registered class cannot be instantiated, for example
        // because it is abstract; wrapping it in EvalException keeps it as the cause.
        throw new BSRuntime.FunDecodeError(new BSValue.EvalException(e));
    } catch (InvocationTargetException e) {
        // InvocationTargetException wraps an exception thrown inside the function class's own
        // constructor, so a constructor that rejects its arguments reaches the caller as a
        // FunDecodeError.
        throw new BSRuntime.FunDecodeError(new BSValue.EvalException(e));
    } catch (IllegalAccessException e) {
        // IllegalAccessException means reflection was refused access to the constructor; like the
        // other two cases it becomes a FunDecodeError, so callers need to handle only that one
        // type.
        throw new BSRuntime.FunDecodeError(new BSValue.EvalException(e));
    }
  }



  // bind function classes to table

  protected void decode_register()
  {
    // The seven groups register in this order; because put overwrites, a code that two groups both
    // produce ends up mapped to the class from the later group.
    try {
      RFun_Core.decode_register(this);
      RFun_JAPI.decode_register(this);
      RFun_Collection.decode_register(this);
      RFun_Rule.decode_register(this);
      RFun_Time.decode_register(this);
      RFun_Event.decode_register(this);
      RFun_XML.decode_register(this);
    } catch (BSRuntime.FunRegisterError e) {
      // A failing group aborts the rest of the list; the groups after it stay unregistered and the
      // error leaves the constructor unchecked.
      throw new RuntimeException(">> bug: fun_register: " + e.getMessage());
    }
  }



  // functions from interface are below...

  /** プログラム集合 */
  public BSCompiler.IProgramFun ProgramFun(
      QualifiedModuleName module_name,
      List toplevels,
      List imports,
      List exports,
      BSCompiler.Fun initializer,
      BSCompiler.Fun rules,
      BSCompiler.Fun bps,
      BSCompiler.Fun body)
  {
    // Each BSCompiler.Fun argument is cast to the compiler's Fun class, so another implementation
    // of the interface fails here with ClassCastException; null passes every cast, and the three
    // lists are passed as given.
    return new RProgramFun(
      module_name,
      toplevels,
      imports,
      exports,
      (Fun) initializer,
      (Fun) rules,
      (Fun) bps,
      (Fun) body);
  }

  
  /** ルールファンクション */
  public IFuns.IRuleFun RuleFun(BSCompiler.SourceLocation loc,
          String code,
          QualifiedName qn,
          BSCompiler.Fun[][] pattern,
          BSCompiler.Fun condition,
          BSCompiler.Fun action,
          boolean is_priority,
          boolean is_salience,
          boolean is_sticker,
          BSCompiler.EventInfoIF event_info,
          Map rc_info) {
    // condition and action are cast to Fun and event_info to the concrete EventInfo, while the
    // pattern array and rc_info map go through uncast.
    return new RFun_Rule.RuleFun(
      loc,
      code,
      qn,
      pattern,
      (Fun) condition,
      (Fun) action,
      is_priority,
      is_salience,
      is_sticker,
      (EventInfo) event_info,
      rc_info);
  }
  
  /** ルール宣言ファンクション */
  public IFuns.IRuleDeclFun RuleDeclFun(
      BSCompiler.SourceLocation loc,
      BSCompiler.Fun times) {
    // times is cast to Fun; a null value passes the cast unchanged.
    return new RFun_Rule.RuleDeclFun(
      loc,
      (Fun) times);
  }
  
  /** ルール群ファンクション */
  public IFuns.IRuleGroupFun RuleGroupFun(
      BSCompiler.SourceLocation loc,
      String name,
      List rules) {
    // The rule list is forwarded without any check of its elements.
    return new RFun_Rule.RuleGroupFun(loc, name, rules);
  }
  
  /** generateBPFunファンクション */
  public IFuns.IGenerateBPFun GenerateBPFun(
      BSCompiler.SourceLocation loc,
      BSCompiler.Fun body,
      boolean is_toplevel)
  {
    // is_toplevel is forwarded unchanged; the caller gets the object only through its interface
    // type.
    return new RFun_Event.GenerateBPFun(loc, (Fun) body, is_toplevel);
  }
  
  /** postBPファンクション */
  public IFuns.IPostBPFun PostBPFun(
      BSCompiler.SourceLocation loc,
      String name,
      List properties) {
    // The property list and name are forwarded as given.
    return new RFun_Event.PostBPFun(loc, name, properties);
  }
  
  /** discardPendingBPファンクション */
  public IFuns.IDiscardBPFun DiscardBPFun(
      BSCompiler.SourceLocation loc,
      List names){
    // The names list is forwarded without checks.
    return new RFun_Event.DiscardBPFun(loc , names);
  }
  
  /** unScheduleBPファンクション */
  public IFuns.IUnScheduleBPFun UnScheduleBPFun(
      BSCompiler.SourceLocation loc,
      BSCompiler.Fun targetEvent,
      BSCompiler.Fun Schedule){
    // This overload takes the target event and schedule as two separate Funs, and both are cast.
    return new RFun_Event.UnScheduleBPFun(loc, (Fun)targetEvent, (Fun)Schedule);
  }
  
  /** unScheduleBPファンクション */
  public IFuns.IUnScheduleBPFun UnScheduleBPFun(
      BSCompiler.SourceLocation loc,
      List args){
    // This overload takes the same inputs packed into one List, so unpacking and checking the list
    // is left to the constructor.
    return new RFun_Event.UnScheduleBPFun(loc, args);
  }
  
  /** PerformBPファンクション  */
  public IFuns.IPerformBPFun PerformBPFun(
      BSCompiler.SourceLocation loc,
      String name,
      String eventID,
      boolean is_sync,
      List initializers){
    // This overload is for the synchronous/initializer form; the next one replaces is_sync and
    // initializers with a single Seconds expression.
    return new RFun_Event.PerformBPFun(loc, name, eventID, is_sync, initializers);
  }
  
  /** PerformBPファンクション  */
  public IFuns.IPerformBPFun PerformBPFun(
      BSCompiler.SourceLocation loc,
      String name,
      String eventID,
      BSCompiler.Fun Seconds){
    // Seconds is cast to Fun; name and eventID are forwarded as given.
    return new RFun_Event.PerformBPFun(loc, name, eventID, (Fun)Seconds);
  }
  
  /** eventBPファンクション  */
  public IFuns.IEventBPFun EventBPFun(
      BSCompiler.SourceLocation loc,
      BSCompiler.Fun body,
      boolean receiveAfterDiscard,
      Hashtable syncEventEntries){
    // The syncEventEntries table is handed on as given; only body is cast.
    return new RFun_Event.EventBPFun(loc, (Fun) body, receiveAfterDiscard, syncEventEntries);
  }
  
  /** ├イベントプロパティアクセスファンクション  */
  public IFuns.IAccessEventPropertyFun AccessEventPropertyFun(
      BSCompiler.SourceLocation loc,
      BSCompiler.Fun event,
      String name, BSCompiler.Type ttype)
  {
    // This overload carries a Type for the property and the next one a Character key; a literal
    // null in the fourth argument matches both and fails to compile, so callers need a typed null.
    return new RFun_Event.AccessEventPropertyFun(loc, (Fun) event, name, ttype);
  }
  
  /** ├イベントアクセスファンクション  */
  public IFuns.IAccessEventPropertyFun AccessEventPropertyFun(
      BSCompiler.SourceLocation loc,
      BSCompiler.Fun event,
      String name, Character key)
  {
    // Same result type as the Type-based overload; only body is cast.
    return new RFun_Event.AccessEventPropertyFun(loc, (Fun) event, name, key);
  }
  
  /** getDateFromXMLEventファンクション  */
  public IFuns.IGetDateFromXMLEventFun GetDateFromXMLEventFun(
      BSCompiler.SourceLocation loc,
      BSCompiler.Fun event) {
    // Built from the rule group, not the time group, even though it deals with dates.
    return new RFun_Rule.GetDateFromXMLEventFun(loc, (Fun)event);
  }
  
  /** ├日付ファンクション */
  public IFuns.IDateBPFun DateBPFun(BSCompiler.SourceLocation loc) {
    // This DateBPFun overload has no argument; the next two take a millis Fun or a List of
    // arguments.
    return new RFun_Time.DateBPFun(loc);
  }
  
  /** ├日付ファンクション */
  public IFuns.IDateBPFun DateBPFun(
      BSCompiler.SourceLocation loc,
      BSCompiler.Fun millis)
  {
    // millis is cast to Fun; null passes the cast.
    return new RFun_Time.DateBPFun(loc, (Fun) millis);
  }
  
  /** ├日付ファンクション */
  public IFuns.IDateBPFun DateBPFun(
      BSCompiler.SourceLocation loc,
      List args)
  {
    // The arguments stay in a List, so the constructor decides how many it accepts.
    return new RFun_Time.DateBPFun(loc, args);
  }
  
  /** ├日付リテラル  */
  public IFuns.IDateConstBPFun DateConstBPFun(
      BSCompiler.SourceLocation loc,
      Date date) {
    // The Date instance is handed over as given.
    return new RFun_Time.DateConstBPFun(loc, date);
  }

  /** ├時間解決  */
  public IFuns.ITimeUnitConstBPFun TimeUnitConstBPFun(
      BSCompiler.SourceLocation loc,
      int resolution) {
    // resolution is forwarded with no range check here.
    return new RFun_Time.TimeUnitConstBPFun(loc, resolution);
  }

  
  /** 変数宣言ファンクション  */
  public IFuns.IDeclFun DeclFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun initializer,
      String name ,
      String property_name,
      boolean is_volatile,
      boolean is_read_only)
  {
    // initializer comes first and is cast, followed by name, property_name and the two flags, in
    // the order the RFun_Core.DeclFun constructor takes them.
    return new RFun_Core.DeclFun(loc , (Fun)initializer , name , property_name , is_volatile , is_read_only);
  }
  
  /** 変数宣言ファンクション  */
  public IFuns.IPDeclFun PDeclFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun initializer,
      boolean is_valued,
      String name ,
      BSCompiler.Type ttype)
  {
    // The order differs from DeclFun: initializer, is_valued, name, then ttype.
    return new RFun_Core.PDeclFun(loc , (Fun)initializer , is_valued , name , ttype);
  }
  
  /** 変数宣言ファンクション  */
  public IFuns.IRecDeclFun RecDeclFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun initializer)
  {
    // Only the initializer is taken, cast to Fun.
    return new RFun_Core.RecDeclFun(loc,(Fun)initializer);
  }
  
  /** 列挙宣言ファンクション  */
  public IFuns.IEnumDeclFun EnumDeclFun(
      BSCompiler.SourceLocation loc , 
      int size)
  {
    // size is forwarded with no range check.
    return new RFun_Core.EnumDeclFun(loc , size);
  }

  /** ローカル変数ファンクション  */
  public IFuns.ILocalVarFun LocalVarFun(
      BSCompiler.SourceLocation loc , int index)
  {
    // The two-argument form passes only index; the next overload also passes depth.
    return new RFun_Core.LocalVarFun(loc , index);
  }
  
  /** ローカル変数ファンクション  */
  public IFuns.ILocalVarFun LocalVarFun(
      BSCompiler.SourceLocation loc , 
      int depth ,
      int index)
  {
    // depth and index are forwarded unchecked.
    return new RFun_Core.LocalVarFun(loc , depth , index);
  }
  
  /** グローバル変数ファンクション  */
  public IFuns.IGlobalVarFun GlobalVarFun(
      BSCompiler.SourceLocation loc , 
      QualifiedName qname,
      int index,
      BSCompiler.Type projection)
  {
    // This overload takes a projection type; the next one takes a type plus an int mode instead.
    return new RFun_Core.GlobalVarFun(loc , qname,index,projection);
  }
  
  /** グローバル変数ファンクション  */
  public IFuns.IGlobalVarFun GlobalVarFun(
      BSCompiler.SourceLocation loc , 
      QualifiedName qname,
      int index,
      BSCompiler.Type type,
      int mode)
  {
    // mode is forwarded unchecked.
    return new RFun_Core.GlobalVarFun(loc , qname,index,type,mode);
  }
  
  /** 変数参照ファンクション */
  public IFuns.IAccessVarFun AccessVarFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun decl)
  {
    // decl is cast to Fun.
    return new RFun_Core.AccessVarFun(loc , (Fun)decl);
  }
  
  /** 変数代入ファンクション  */
  public IFuns.IAssignVarFun AssignVarFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun decl ,
      BSCompiler.Fun value)
  {
    // decl and value are both cast to Fun.
    return new RFun_Core.AssignVarFun(loc , (Fun)decl , (Fun)value);
  }

  /** 複数ファンクション  */
  public IFuns.ICompoundFun CompoundFun(
      BSCompiler.SourceLocation loc , 
      List funs,
      int number_of_locals)
  {
    // number_of_locals is forwarded with no check against the size of funs.
    return new RFun_Core.CompoundFun(loc , funs , number_of_locals);
  }
  
  /** sequential ファンクション  */
  public IFuns.ISeqFun SeqFun(BSCompiler.SourceLocation loc)
  {
    // The no-argument form builds a SeqFun with no children; the next overload supplies a list.
    return new RFun_Core.SeqFun(loc);
  }
  
  /** sequential ファンクション  */
  public IFuns.ISeqFun SeqFun(
      BSCompiler.SourceLocation loc , List funs)
  {
    // The list of funs is forwarded as given.
    return new RFun_Core.SeqFun(loc , funs);
  }
  
  /** if ファンクション  */
  public IFuns.IIfFun IfFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun condition , 
      BSCompiler.Fun true_clause , 
      BSCompiler.Fun false_clause)
  {
    // All three clauses are cast; a null false_clause passes the cast.
    return new RFun_Core.IfFun(loc , (Fun)condition , (Fun)true_clause , (Fun)false_clause);
  }
  
  /** if ファンクション  */
  public IFuns.IIfFun IfFun(
      BSCompiler.SourceLocation loc , 
      List funs)
  {
    // The List form leaves it to the constructor to split the clauses.
    return new RFun_Core.IfFun(loc , funs);
  }
  
  /**  and ファンクション */
  public IFuns.IAndFun AndFun(
      BSCompiler.SourceLocation loc , BSCompiler.Fun lhs , BSCompiler.Fun rhs)
  {
    // The binary and List overloads of and/or build the same class; only the binary forms cast
    // their operands.
    return new RFun_Core.AndFun(loc , (Fun)lhs , (Fun)rhs);
  }
  
  /** and ファンクション  */
  public IFuns.IAndFun AndFun(
      BSCompiler.SourceLocation loc , List funs)
  {
    // The funs list is forwarded as given.
    return new RFun_Core.AndFun(loc , funs);
  }
  
  /** or ファンクション */
  public IFuns.IOrFun  OrFun (
      BSCompiler.SourceLocation loc , BSCompiler.Fun lhs ,  BSCompiler.Fun rhs)
  {
    // lhs and rhs are both cast to Fun.
    return new RFun_Core.OrFun (loc , (Fun)lhs , (Fun)rhs);
  }
  
  /** or ファンクション  */
  public IFuns.IOrFun  OrFun (
      BSCompiler.SourceLocation loc , List funs)
  {
    // The funs list is forwarded as given.
    return new RFun_Core.OrFun (loc , funs);
  }
  
  /** do ファンクション  */
  public IFuns.IDoFun DoFun(
      BSCompiler.SourceLocation loc , BSCompiler.Fun body ,  BSCompiler.Fun condition)
  {
    // body comes before condition in both the parameters and the constructor call.
    return new RFun_Core.DoFun(loc , (Fun)body , (Fun)condition);
  }
  
  /** do ファンクション  */
  public IFuns.IDoFun DoFun(
      BSCompiler.SourceLocation loc , List funs)
  {
    // The funs list is forwarded as given.
    return new RFun_Core.DoFun(loc , funs);
  }
  
  /** for ファンクション  */
  public IFuns.IForFun ForFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun decl ,
      BSCompiler.Fun condition , 
      BSCompiler.Fun oprator , 
      BSCompiler.Fun body,
      int mode)
  {
    // The four parts are cast in the order decl, condition, operator, body, and mode is forwarded
    // unchecked.
    return new RFun_Core.ForFun(loc , (Fun)decl , (Fun)condition , (Fun)oprator , (Fun)body,mode);
  }
    
  /** while ファンクション  */
  public IFuns.IWhileFun WhileFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun condition , BSCompiler.Fun body)
  {
    // condition and body are both cast to Fun.
    return new RFun_Core.WhileFun(loc , (Fun)condition , (Fun)body);
  }
  
  /** doFrom　ファンクション  */
  public IFuns.IDoFromFun DoFromFun(
      BSCompiler.SourceLocation loc, 
      BSCompiler.Fun target,
      BSCompiler.Fun extents,
      BSCompiler.Fun[][] filtering,
      BSCompiler.Fun body){
    // filtering is a two-dimensional Fun array passed uncast; target, extents and body are cast.
    return new RFun_Rule.DoFromFun(loc , (Fun)target, (Fun)extents, filtering, (Fun)body);
  }
  
  /** doFrom　ファンクション  */
  public IFuns.IDoFromFun DoFromFun(
      BSCompiler.SourceLocation loc,
      BSCompiler.Fun query){
    // query is cast to RFun_Rule.QueryFun, which is narrower than Fun, so any other kind of Fun,
    // including one built by another factory method here, throws ClassCastException.
    return new RFun_Rule.DoFromFun(loc , (RFun_Rule.QueryFun)query);
  }
  
  /** query　ファンクション  */
  public IFuns.IQueryFun QueryFun(
      BSCompiler.SourceLocation loc, 
      boolean is_unique,
      BSCompiler.Fun target,
      BSCompiler.Fun extents,
      BSCompiler.Fun[][] filtering,
      BSCompiler.Fun selecting){
    // Same part layout as the DoFromFun overload above, plus is_unique and a selecting expression.
    return new RFun_Rule.QueryFun(loc , is_unique, (Fun)target, (Fun)extents, filtering, (Fun)selecting);
  }
  
  /** queryベースfromパラメータ　ファンクション  */
  public IFuns.IQueryParamExtentsFun QueryParamExtentsFun(
      BSCompiler.SourceLocation loc, 
      List extents){
	  // The extents list is forwarded as given.
	  return new RFun_Rule.QueryParamExtentsFun(loc , extents);
  }
  
  /** all predicate ファンクション  */
  public IFuns.IAllPredFun AllPredFun(
      BSCompiler.SourceLocation loc , BSCompiler.Fun source , BSCompiler.Fun predicate)
  {
    // source and predicate are cast; the all and exists predicates differ only in the class built.
    return new RFun_Collection.AllPredFun(loc , (Fun)source , (Fun)predicate);
  }
  
  /** exists predicate ファンクション  */
  public IFuns.IExistsPredFun ExistsPredFun(
      BSCompiler.SourceLocation loc , BSCompiler.Fun source , BSCompiler.Fun predicate)
  {
    // source and predicate are both cast to Fun.
    return new RFun_Collection.ExistsPredFun(loc , (Fun)source , (Fun)predicate);
  }

  /** returnファンクション  */
  public IFuns.IReturnFun ReturnFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun value)
  {
    // value is cast; a null value passes through.
    return new RFun_Core.ReturnFun(loc , (Fun)value);
  }
  
  /** breakファンクション   */
  public IFuns.IBreakFun BreakFun(BSCompiler.SourceLocation loc)
  {
    // Only the source location is recorded.
    return new RFun_Core.BreakFun(loc);
  }
  
  /** continueファンクション   */
  public IFuns.IContinueFun ContinueFun(BSCompiler.SourceLocation loc)
  {
    // Only the source location is recorded.
    return new RFun_Core.ContinueFun(loc);
  }
  
  /** tryファンクション  */
  public IFuns.ITryFun TryFun(
      BSCompiler.SourceLocation loc , List  body)
  {
    // The try body comes as a List and is not cast.
    return new RFun_Core.TryFun(loc , body);
  }
  
  /** catchファンクション  */
  public IFuns.ICatchFun CatchFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Type ttype ,
     BSCompiler.Fun body)
  {
    // ttype is passed without a cast, unlike the object-type parameters elsewhere.
    return new RFun_Core.CatchFun(loc , ttype , (Fun)body);
  }

  /** throwファンクション  */
  public IFuns.IThrowFun ThrowFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun body)
  {
    // body is cast to Fun.
    return new RFun_Core.ThrowFun(loc , (Fun)body);
  }

  /** interface　ファンクション  */
  public IFuns.IInterfaceFun InterfaceFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.InterfaceType ttype,
      List args)
  {
    // ttype is cast to Type_Core.InterfaceType, so a different BSCompiler.InterfaceType
    // implementation throws ClassCastException.
    return new RFun_Core.InterfaceFun(
      loc , 
      (Type_Core.InterfaceType) ttype,
      args);
  }
  
  /** class　ファンクション  */
  public IFuns.IClassFun ClassFun(
      BSCompiler.SourceLocation loc , 
      List args)
  {
    // The arguments are forwarded as given.
    return new RFun_Core.ClassFun(loc , args);
  }
  
  /** new ファンクション  */
  public IFuns.INewFun NewFun(
      BSCompiler.SourceLocation loc , 
      boolean copy,
      BSCompiler.Fun args)
  {
    // The copy flag is forwarded unchanged; args is a single Fun, not a list.
    return new RFun_Core.NewFun(loc , copy , (Fun)args);
  }
  
  /** cast ファンクション */
  public IFuns.ICastFun CastFun(
      BSCompiler.SourceLocation loc, 
      BSCompiler.Fun exp,
      BSCompiler.Type ty)
  {
    // Built from the Java API group, not the core group; ty goes through uncast.
    return new RFun_JAPI.CastFun(loc , (Fun)exp , ty);
  }
  
  /** function ファンクション  */
  public IFuns.IFunFun FunFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun body,
      int size)
  {
    // size is forwarded unchecked.
    return new RFun_Core.FunFun(loc , (Fun)body , size);
  }
  
  /** closure ファンクション  */
  public IFuns.IClosureFun ClosureFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun function,
      List args)
  {
    // Only the function part is cast; args stays a List.
    return new RFun_Core.ClosureFun(loc , (Fun)function , args);
  }
  
  /** application ファンクション  */
  public IFuns.IAppFun AppFun(
      BSCompiler.SourceLocation loc , 
      BSCompiler.Fun fun,
      List args)
  {
    // Only fun is cast; args stays a List.
    return new RFun_Core.AppFun(loc , (Fun)fun , args);
  }
  
  /**  let ファンクション  */
  public IFuns.ILetFun LetFun(
      BSCompiler.SourceLocation loc , 
      List decls,
      BSCompiler.Fun body,
      int size)
  {
    // decls stays a List and body is cast; size is forwarded unchecked.
    return new RFun_Core.LetFun(loc , decls , (Fun)body , size);
  }
  
  /**  primitive ファンクション  */
  public IFuns.IPrimitiveFun PrimitiveFun(
      BSCompiler.SourceLocation loc , 
      Object primitive)
  {
    // The primitive value is an untyped Object, handed over as given.
    return new RFun_Core.PrimitiveFun(loc, primitive);
  }
  
  /** tuple ファンクション  */
  public IFuns.ITupleFun TupleFun(BSCompiler.SourceLocation loc)
  {
    // The empty form builds a tuple with no elements.
    return new RFun_Core.TupleFun(loc);
  }
  
  /** tuple ファンクション  */
    public IFuns.ITupleFun TupleFun(
    		BSCompiler.SourceLocation loc , List elements)
    {
      // The element list is forwarded as given.
      return new RFun_Core.TupleFun(loc, elements);
    }
  
  /** 直積参照ファンクション  */
    public IFuns.IAccessProductFun AccessProductFun(
        BSCompiler.SourceLocation loc , 
        BSCompiler.Fun target,
        int index)
    {
      // index is forwarded without a bounds check.
      return new RFun_Core.AccessProductFun(loc , (Fun)target , index);
    }
    
  /** 直積代入ファンクション  */
    public IFuns.IAssignProductFun AssignProductFun(
        BSCompiler.SourceLocation loc , 
        BSCompiler.Fun target,
        int index,
        BSCompiler.Fun value)
    {
      // target and value are cast; index is forwarded unchecked.
      return new RFun_Core.AssignProductFun(loc , (Fun)target , index , (Fun)value);
    }

  
  /** struct ファンクション  */
    public IFuns.IStructFun StructFun(BSCompiler.SourceLocation loc){
      // The empty form builds a struct with no elements.
      return new RFun_Core.StructFun(loc);
    }
    
    /** struct ファンクション  */
    public IFuns.IStructFun StructFun(
        BSCompiler.SourceLocation loc , 
        List elements)
    {
      // The element list is forwarded as given.
      return new RFun_Core.StructFun(loc , elements);
    }
  
    /** ├struct参照ファンクション  */
    public IFuns.IAccessStructAttrFun AccessStructAttrFun(
        BSCompiler.SourceLocation loc , 
        BSCompiler.Fun target,
        int name)
    {
      // The attribute is identified by an int, not a string.
      return new RFun_Core.AccessStructAttrFun(loc , (Fun)target , name);
    }
    
  /** オブジェクトファンクション(OOP 対応)  */
    public IFuns.IObjectFun ObjectFun(
        BSCompiler.SourceLocation loc,
        BSCompiler.ObjectType object , 
        List args)
    {
      // The object type is cast to Type_Core.ObjectType.
      return new RFun_Core.ObjectFun(
        loc , 
        (Type_Core.ObjectType) object,
        args);
    }
  
    /** access property ファンクション　*/
    public IFuns.IAccessObjectPropertyFun 
    AccessObjectPropertyFun(
        BSCompiler.SourceLocation loc,
        BSCompiler.Fun target,
        int name,
        int me)
    {
      // This form also passes me; the next overload omits it.
      return  new RFun_Core.AccessObjectPropertyFun(loc , (Fun)target , name , me);
    }
    
    /** access property ファンクション　*/
    public IFuns.IAccessObjectPropertyFun 
    AccessObjectPropertyFun(
        BSCompiler.SourceLocation loc,
        BSCompiler.Fun target,
        int name)
    {
      // Only target and the int name are passed.
      return  new RFun_Core.AccessObjectPropertyFun(loc , (Fun)target , name);
    }
    
    /** set property ファンクション　*/
    public IFuns.ISetObjectPropertyFun 
    SetObjectPropertyFun(
        BSCompiler.SourceLocation loc,
        BSCompiler.Fun target,
        int name,
        int me)
    {
      // This form also passes me; the next overload omits it.
      return new RFun_Core.SetObjectPropertyFun(loc , (Fun)target , name , me);
    }
    
    /** set property ファンクション　*/
    public IFuns.ISetObjectPropertyFun
    SetObjectPropertyFun(
        BSCompiler.SourceLocation loc,
        BSCompiler.Fun target,
        int name)
    {
      // Only target and the int name are passed.
      return new RFun_Core.SetObjectPropertyFun(loc , (Fun)target , name);
    }
    
    /** assign property ファンクション　*/
    public IFuns.IAssignObjectPropertyFun
    AssignObjectPropertyFun(
        BSCompiler.SourceLocation loc,
        BSCompiler.Fun target,
        int name,
        BSCompiler.Fun value)
    {
      // target and value are cast; name is an int.
      return new RFun_Core.AssignObjectPropertyFun(loc , (Fun)target , name , (Fun)value);
    }
    
    /** マージファンクション　*/
    public IFuns.IMergeFun
    MergeFun(BSCompiler.SourceLocation loc,
        BSCompiler.ObjectType ot1 , 
        BSCompiler.ObjectType ot2 , 
        BSCompiler.Fun obj ,
        BSCompiler.Fun commit)
    {
      // Both object types are cast to Type_Core.ObjectType; this form takes an object plus a
      // commit Fun.
      return  new RFun_Core.MergeFun(
          loc,
          (Type_Core.ObjectType) ot1,
          (Type_Core.ObjectType) ot2,
          (Fun)obj,
          (Fun)commit);
    }
    
    /** マージファンクション　*/
    public IFuns.IMergeFun
    MergeFun(
    BSCompiler.SourceLocation loc ,
      BSCompiler.ObjectType ot1,
      BSCompiler.ObjectType ot2,
      List objs)
    {
      // This form takes a List of objects and no commit part.
      return  new RFun_Core.MergeFun(
          loc,
          (Type_Core.ObjectType) ot1,
          (Type_Core.ObjectType) ot2,
          objs);
    }
    
    /** array　ファンクション  */
    public IFuns.IArrayFun ArrayFun(
        BSCompiler.SourceLocation loc , 
        List args)
    {
      // The arguments are forwarded as given.
      return new RFun_Collection.ArrayFun(loc , args);
    }
  
    /** tensor ファンクション */
    public IFuns.ITensorFun TensorFun(
        BSCompiler.SourceLocation loc ,
      BSCompiler.ObjectType ptr , 
      int[] index ,
      BSCompiler.Fun lower_bound , 
      BSCompiler.Fun upper_bound)
    {
      // Tensor, ptensor and infopad take the same parameter shape and differ only in the class
      // built; the index array is passed as given.
      return new RFun_Collection.TensorFun(
        loc, 
        (Type_Core.ObjectType) ptr, 
        index, 
        (Fun)lower_bound, 
        (Fun)upper_bound);
    }

    /** ptensor ファンクション */
    public IFuns.IPTensorFun PTensorFun(
        BSCompiler.SourceLocation loc ,
      BSCompiler.ObjectType ptr , 
      int[] index ,
      BSCompiler.Fun lower_bounds , 
      BSCompiler.Fun upper_bounds)
    {
      // ptr is cast to Type_Core.ObjectType, and the bounds are cast to Fun.
      return new RFun_Collection.PTensorFun(
        loc, 
        (Type_Core.ObjectType) ptr, 
        index, 
        (Fun)lower_bounds, 
        (Fun)upper_bounds);
    }

    /**  infopad　ファンクション  */
    public IFuns.IInfopadFun InfopadFun(
        BSCompiler.SourceLocation loc,
      BSCompiler.ObjectType ptr , 
      int[] index ,
      BSCompiler.Fun lower_bound , 
      BSCompiler.Fun upper_bound)
    {
      // ptr is cast and the bounds are cast to Fun; index goes through as given.
      return new RFun_Collection.InfopadFun(
        loc, 
        (Type_Core.ObjectType) ptr, 
        index, 
        (Fun)lower_bound, 
        (Fun)upper_bound);
    }

    /** array 参照ファンクション  */
    public IFuns.IAccessArrayFun AccessArrayFun(
        BSCompiler.SourceLocation loc , 
        BSCompiler.Fun array , 
        BSCompiler.Fun index)
    {
      // array and index are both cast to Fun.
      return new RFun_Collection.AccessArrayFun(loc , (Fun)array , (Fun)index);
    }
    
    /** array 代入ファンクション  */
    public IFuns.IAssignArrayFun AssignArrayFun(
        BSCompiler.SourceLocation loc , 
        BSCompiler.Fun array,
        BSCompiler.Fun index,
        BSCompiler.Fun value)
    {
      // array, index and value are all cast to Fun.
      return new RFun_Collection.AssignArrayFun(loc , (Fun)array , (Fun)index , (Fun)value);
    }
    
    /**　check ファンクション */
    public IFuns.ICheckFun CheckFun(
        BSCompiler.SourceLocation loc , 
        List args,
        boolean action)
    {
      // The action flag is forwarded unchanged.
      return new RFun_Collection.CheckFun(loc , args, action);
    }
    
    /** list ファンクション  */
    public IFuns.IListFun ListFun(BSCompiler.SourceLocation loc)
    {
      // The empty form builds a list with no elements.
      return new RFun_Collection.ListFun (loc);
    }
    
    /** list ファンクション  */
    public IFuns.IListFun ListFun(
        BSCompiler.SourceLocation loc, 
        List elements)
    {
      // The element list is forwarded as given.
      return new RFun_Collection.ListFun (loc , elements);
    }
    
    /** ╄list 参照ファンクション  */
    public IFuns.IAccessListFun AccessListFun(
        BSCompiler.SourceLocation loc , 
        BSCompiler.Fun target,
        BSCompiler.Fun key)
    {
      // target and key are both cast to Fun.
      return new RFun_Collection.AccessListFun(loc , (Fun)target , (Fun)key);
    }
    
    /**  ╄list 代入ファンクション  */
    public IFuns.IAssignListFun AssignListFun(
        BSCompiler.SourceLocation loc , 
        BSCompiler.Fun target ,
        BSCompiler.Fun key,
        BSCompiler.Fun value)
    {
      // target, key and value are all cast to Fun.
      return new RFun_Collection.AssignListFun(loc , (Fun)target , (Fun)key , (Fun)value);
    }
    
    /** set ファンクション  */
    public IFuns.ISetFun SetFun(BSCompiler.SourceLocation loc)
    {
      // The empty form builds a set with no elements.
      return new RFun_Collection.SetFun(loc);
    }
    
    /** set ファンクション  */
    public IFuns.ISetFun SetFun(
        BSCompiler.SourceLocation loc , 
        List elements)
    {
      // The element list is forwarded as given.
      return new RFun_Collection.SetFun(loc , elements);
    }
    
    /**  ╄map ファンクション  */
    public IFuns.IMapFun MapFun(BSCompiler.SourceLocation loc , 
        List entries)
    {
      // MapFun has no empty overload; entries is required.
      return new RFun_Collection.MapFun(loc , entries);
    }
    
    /**  ╄map ファンクション  */
    public IFuns.IPMapFun PMapFun (
        BSCompiler.SourceLocation loc, 
        List key_values,
        BSCompiler.Type key_type)
    {
      // key_type goes through uncast next to the key/value list.
      return new RFun_Collection.PMapFun (loc , key_values , key_type);
    }
    
    /** map 参照ファンクション  */
    public IFuns.IAccessMapFun AccessMapFun(
        BSCompiler.SourceLocation loc , 
        BSCompiler.Fun target ,
        BSCompiler.Fun key)
    {
      // target and key are both cast to Fun.
      return new RFun_Collection.AccessMapFun(loc , (Fun)target , (Fun)key);
    }
    
    /** map 代入ファンクション  */
    public IFuns.IAssignMapFun AssignMapFun(
        BSCompiler.SourceLocation loc , 	
        BSCompiler.Fun source , 
        BSCompiler.Fun key,
        BSCompiler.Fun value)
    {
      // The map operand is named source here rather than target, but it is cast the same way.
      return new RFun_Collection.AssignMapFun(loc , (Fun)source , (Fun)key , (Fun)value);
    }
    
    /** bpfactory instanceファンクション  */
    public IFuns.IBPFactoryInstanceFun BPFactoryInstanceFun(
        BSCompiler.SourceLocation loc, 
        QualifiedName qname,
        BSCompiler.Type instance_type)
    {
      // instance_type goes through uncast.
      return new RFun_Core.BPFactoryInstanceFun(loc, qname, instance_type);
    }
    
    /**  instanceファンクション  */
    public IFuns.IInstanceFun  InstanceFun(
        BSCompiler.SourceLocation loc, 
        BSCompiler.Fun target)
    {
      // target is cast to Fun.
      return new RFun_Core.InstanceFun(loc, (Fun)target);
    }
    
    /** オブジェクト参照ファンクション  */
    public IFuns.IAccessObjRefFun AccessObjRefFun(
        BSCompiler.SourceLocation loc,
        BSCompiler.Fun objref)
    {
      // objref is cast to Fun.
      return new RFun_Core.AccessObjRefFun(loc, (Fun)objref);
    }
    
    /** Java new ファンクション  */
    public IFuns.IJavaNewFun  JavaNewFun(
        BSCompiler.SourceLocation loc,
      Constructor fi,
      List args)
    {
      // The reflective Constructor and args are handed over as given.
      return new RFun_JAPI.JavaNewFun(loc , fi , args);
    }

    /** Java invokeファンクション  */
    public IFuns.IJavaInvokeFun JavaInvokeFun(
        BSCompiler.SourceLocation loc , 
        boolean is_va , 
        Method method , 
        List args)
    {
      // is_va and the reflective Method are forwarded unchanged.
      return new RFun_JAPI.JavaInvokeFun(loc , is_va , method , args);
    }

    /**  Java オブジェクト参照ファンクション  */
    public IFuns.IAccessJavaObjectPropertyFun AccessJavaObjectPropertyFun(
        BSCompiler.SourceLocation loc, 
        BSCompiler.Fun target,
      Field fi)
    {
      // The reflective Field goes through uncast; target is cast.
      return new RFun_JAPI.AccessJavaObjectPropertyFun(loc , (Fun)target , fi);
    }

    /**  Java オブジェクト代入ファンクション  */
    public IFuns.IAssignJavaObjectPropertyFun AssignJavaObjectPropertyFun(
        BSCompiler.SourceLocation loc,
        BSCompiler.Fun target,
      Field fi,
      BSCompiler.Fun value)
    {
      // The Field goes through uncast; target and value are cast.
      return new RFun_JAPI.AssignJavaObjectPropertyFun(loc , (Fun)target , fi , (Fun)value);
    }

    /** Java 配列ファンクション　*/
    public IFuns.IJavaArrayFun JavaArrayFun(
        BSCompiler.SourceLocation loc, 
        Class type,
      List args)
    {
      // The element Class and args are forwarded as given.
      return new RFun_JAPI.JavaArrayFun(loc , type , args);
    }

    /** Java 配列長ファンクション　*/
    public IFuns.IJavaArrayLengthFun JavaArrayLengthFun(
        BSCompiler.SourceLocation loc , 
        BSCompiler.Fun array)
    {
      // array is cast to Fun.
      return new RFun_JAPI.JavaArrayLengthFun(loc , (Fun)array);
    }

    /** Java 配列参照ファンクション　*/
    public IFuns.IAccessJavaArrayFun AccessJavaArrayFun(
        BSCompiler.SourceLocation loc, 
        BSCompiler.Fun array,
        BSCompiler.Fun index)
    {
      // array and index are both cast to Fun.
      return new RFun_JAPI.AccessJavaArrayFun(loc , (Fun)array , (Fun)index);
    }

    /** Java 配列代入ファンクション　*/
    public IFuns.IAssignJavaArrayFun AssignJavaArrayFun(
        BSCompiler.SourceLocation loc , 
        Class type,
      BSCompiler.Fun array,
      BSCompiler.Fun index,
      BSCompiler.Fun value)
    {
      // The element Class goes through uncast; the three Fun parts are cast.
      return new RFun_JAPI.AssignJavaArrayFun(loc , type , (Fun)array , (Fun)index , (Fun)value);
    }
    
    /** XML から byte への変換ファンクション */
    public IFuns.IXMLToByteFun XMLToByteFun(BSCompiler.SourceLocation loc,
	    	String code ,
	    	BSCompiler.Fun xml_node){
      // Each XML conversion method passes code and the cast xml_node to the class for its target
      // type.
      return new RFun_XML.XMLToByteFun(loc , code , (Fun)xml_node);
	}
    
    /** XML から int への変換ファンクション */
    public IFuns.IXMLToIntFun XMLToIntFun(BSCompiler.SourceLocation loc,
	        			String code ,
	        			BSCompiler.Fun xml_node){
      // code is forwarded unchanged; xml_node is cast.
      return new RFun_XML.XMLToIntFun(loc, code, (Fun)xml_node);
	}
    
    /** XML から float への変換ファンクション */
    public IFuns.IXMLToFloatFun XMLToFloatFun(BSCompiler.SourceLocation loc,
	    			String code ,
	    			BSCompiler.Fun xml_node){
    	    	
      // code is forwarded unchanged; xml_node is cast.
      return new RFun_XML.XMLToFloatFun(loc, code, (Fun)xml_node);

	}
    
    /** XML から boolean への変換ファンクション */
    public IFuns.IXMLToBooleanFun XMLToBooleanFun(BSCompiler.SourceLocation loc,
	    	String code ,
	    	BSCompiler.Fun xml_node){
      // code is forwarded unchanged; xml_node is cast.
      return new RFun_XML.XMLToBooleanFun(loc, code, (Fun) xml_node);
	}
    
    /** XML から String への変換ファンクション */
    public IFuns.IXMLToStringFun XMLToStringFun(BSCompiler.SourceLocation loc,
	              			String code ,
	    	BSCompiler.Fun xml_node){
      // code is forwarded unchanged; xml_node is cast.
      return new RFun_XML.XMLToStringFun(loc, code,(Fun) xml_node);
	}
    
    /** XML から char への変換ファンクション */
    public IFuns.IXMLToCharFun XMLToCharFun(BSCompiler.SourceLocation loc,
	         			String code ,
	         			BSCompiler.Fun xml_node){
      // code is forwarded unchanged; xml_node is cast.
      return new RFun_XML.XMLToCharFun(loc, code, (Fun) xml_node);
	}
    
    /** XML から Date への変換ファンクション */
    public IFuns.IXMLToDateFun XMLToDateFun(BSCompiler.SourceLocation loc,
	    			String code ,
	    			BSCompiler.Fun xml_node){
      // code is forwarded unchanged; xml_node is cast.
      return new RFun_XML.XMLToDateFun(loc, code, (Fun) xml_node);
	}
    
    /** entrySet オペレータファンクション  */
    public IFuns.IOpFun EntrySetOpFun(BSCompiler.SourceLocation loc , List args){
    	// Built directly from OpRFun_Collection, bypassing both the OpFun path in decode and the
    	// function table.
    	return new OpRFun_Collection.EntrySetOpFun(loc , args);
    }
    
    /** 文字列連結オペレータファンクション  */
    public IFuns.IOpFun StringAddOpFun (BSCompiler.SourceLocation loc , List args){
      // Built directly from OpRFun_Core; the args list is not checked here.
      return new OpRFun_Core.StringAddOpFun(loc , args);
    }
    
    /** ＦＬＯＡＴ変換  */
    public IFuns.IOpFun ToFloatOpFun(BSCompiler.SourceLocation loc , BSCompiler.Fun value){
      // This takes one Fun, unlike the List-based operator methods above.
      return new OpRFun_Core.ToFloatOpFun(loc, (Fun)value);
	}
  


    
  //
  // static utilities
  //

  private String getCode(String code)
  { return Fun.getCode(code); }
  

}
