/*
 * Builds the compiler's executable node objects: each method of the IFunFactory interface takes a
 * source location plus operands and returns a new node from Fun_Core, Fun_Rule, Fun_Collection,
 * Fun_JAPI, Fun_XML, OpFun_Core or OpFun_Collection. Most operands typed BSCompiler.Fun are
 * downcast to this package's concrete Fun before construction, while lists, arrays, names, types
 * and reflection handles are handed over as received. The class keeps no instance state, so one
 * instance can serve any number of calls. Loading the class first calls AppMgr.touch and then
 * registers the op-fun code of four groups; if that registration throws, class initialization
 * fails and no factory can be used.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFunFactory;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedModuleName;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.util.EventInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * Package-private, so code outside this package can reach these constructors only through the
 * IFunFactory interface. No method here validates its arguments; any checking happens in the node
 * constructors.
 */
class FunFactory implements IFunFactory {
  /**
   * The four body-like arguments arrive as BSCompiler.Fun and are cast to the concrete Fun. A null
   * passes through a cast unchanged, but a BSCompiler.Fun from another implementation fails here
   * with ClassCastException rather than later during evaluation. The ds, reqqnames and objqnames
   * lists are raw Lists handed over as received.
   */
  public BSCompiler.IProgramFun ProgramFun(QualifiedModuleName qname,
                               List ds, List reqqnames,List objqnames,
                               BSCompiler.Fun body, BSCompiler.Fun otherwise, BSCompiler.Fun serializeSave, BSCompiler.Fun serializeRestore) {
    return new ProgramFun(qname, ds, reqqnames, objqnames, (Fun) body, (Fun) otherwise, (Fun) serializeSave, (Fun) serializeRestore);
  }

  /**
   * Only cond and act are cast to Fun. The lhs matrix stays typed as BSCompiler.Fun[][], and
   * recursiveIntentFuns is passed as the same Map reference. evtInfo is cast to the concrete
   * EventInfo from the common util package, so any other EventInfoIF implementation raises
   * ClassCastException.
   */
  public IFuns.IRuleFun RuleFun(BSCompiler.SourceLocation loc,
                         String desc,
                         QualifiedName qname,
                         BSCompiler.Fun[][] lhs, BSCompiler.Fun cond, BSCompiler.Fun act,
                         boolean exposed, boolean active, boolean defRule,
                         BSCompiler.EventInfoIF evtInfo, Map recursiveIntentFuns) {
    return new Fun_Rule.RuleFun(loc, desc, qname, lhs, (Fun) cond, (Fun) act,
                                exposed, active, defRule, (EventInfo) evtInfo, recursiveIntentFuns);
  }

  public IFuns.IRuleDeclFun RuleDeclFun(BSCompiler.SourceLocation loc, BSCompiler.Fun rulefun) {
    return new Fun_Rule.RuleDeclFun(loc, (Fun) rulefun);
  }

  /**
   * The rules list is a raw List, so the types of its elements are not checked at this point.
   */
  public IFuns.IRuleGroupFun RuleGroupFun(BSCompiler.SourceLocation loc, String name, List rules) {
    return new Fun_Rule.RuleGroupFun(loc, name, rules);
  }

  public IFuns.IGenerateBPFun GenerateBPFun(BSCompiler.SourceLocation loc, BSCompiler.Fun bpfun, boolean system) {
    return new Fun_Rule.GenerateBPFun(loc, (Fun) bpfun, system);
  }

  public IFuns.IPostBPFun PostBPFun(BSCompiler.SourceLocation loc, String varname, List flist) {
    return new Fun_Rule.PostBPFun(loc, varname, flist);
  }

  public IFuns.IDiscardBPFun DiscardBPFun(BSCompiler.SourceLocation loc, List flist) {
    return new Fun_Rule.DiscardBPFun(loc, flist);
  }

  /**
   * Two overloads build the same node kind. This one takes the id and date expressions separately,
   * each cast to Fun. The overload below takes them packed in a single list.
   */
  public IFuns.IUnScheduleBPFun UnScheduleBPFun(BSCompiler.SourceLocation loc, BSCompiler.Fun id, BSCompiler.Fun date) {
    return new Fun_Rule.UnScheduleBPFun(loc, (Fun) id, (Fun) date);
  }

  public IFuns.IUnScheduleBPFun UnScheduleBPFun(BSCompiler.SourceLocation loc, List flist) {
    return new Fun_Rule.UnScheduleBPFun(loc, flist);
  }

  /**
   * This overload takes its operands as a list; the next one takes a single call expression
   * instead. Both also pass the variable name, the ruleset name and, here only, the force flag.
   */
  public IFuns.IPerformBPFun PerformBPFun(BSCompiler.SourceLocation loc, String varname, String ruleset, boolean force, List flist) {
    return new Fun_Rule.PerformBPFun(loc, varname, ruleset, force, flist);
  }

  public IFuns.IPerformBPFun PerformBPFun(BSCompiler.SourceLocation loc, String varname, String ruleset, BSCompiler.Fun call_fun) {
    return new Fun_Rule.PerformBPFun(loc, varname, ruleset, (Fun) call_fun);
  }

  public IFuns.IEventBPFun EventBPFun(BSCompiler.SourceLocation loc, BSCompiler.Fun f, boolean dyn_refs, Hashtable indep_ht) {
    return new Fun_Rule.EventBPFun(loc, (Fun) f, dyn_refs, indep_ht);
  }

  /**
   * Two overloads differ only in their last parameter: a BSCompiler.Type here, a Character
   * category in the next. Java picks between them from the static type of that argument at the
   * call site.
   */
  public IFuns.IAccessEventPropertyFun AccessEventPropertyFun(BSCompiler.SourceLocation loc, BSCompiler.Fun f, String evt_prop, BSCompiler.Type t) {
    return new Fun_Rule.AccessEventPropertyFun(loc, (Fun) f, evt_prop, t);
  }

  public IFuns.IAccessEventPropertyFun AccessEventPropertyFun(BSCompiler.SourceLocation loc, BSCompiler.Fun f, String evt_prop,  Character cat) {
    return new Fun_Rule.AccessEventPropertyFun(loc, (Fun) f, evt_prop, cat);
  }

  public IFuns.IGetDateFromXMLEventFun GetDateFromXMLEventFun(BSCompiler.SourceLocation loc, BSCompiler.Fun f) {
    return new Fun_Rule.GetDateFromXMLEventFun(loc, (Fun) f);
  }

  /**
   * Three overloads build a DateBPFun. One takes no operand, one takes a single current-date
   * expression, and one takes a list of operands.
   */
  public IFuns.IDateBPFun DateBPFun(BSCompiler.SourceLocation loc) {
    return new Fun_Rule.DateBPFun(loc);
  }
  public IFuns.IDateBPFun DateBPFun(BSCompiler.SourceLocation loc, BSCompiler.Fun curr_date) {
    return new Fun_Rule.DateBPFun(loc, (Fun) curr_date);
  }
  public IFuns.IDateBPFun DateBPFun(BSCompiler.SourceLocation loc, List flist) {
    return new Fun_Rule.DateBPFun(loc, flist);
  }

  /**
   * The Date reference is passed to the constructor as received; this method makes no copy of it.
   */
  public IFuns.IDateConstBPFun DateConstBPFun(BSCompiler.SourceLocation loc, Date date) {
    return new Fun_Rule.DateConstBPFun(loc, date);
  }

  /**
   * The int unit code is forwarded with no range check in this method.
   */
  public IFuns.ITimeUnitConstBPFun TimeUnitConstBPFun(BSCompiler.SourceLocation loc, int t_unit) {
    return new Fun_Rule.TimeUnitConstBPFun(loc, t_unit);
  }

  /**
   * Besides the value expression, it forwards the variable name, the instance id and two flags;
   * only fun is cast.
   */
  public IFuns.IDeclFun DeclFun(BSCompiler.SourceLocation loc, BSCompiler.Fun fun, String vname, String mInstanceId, boolean mutable, boolean isGlobal) {
    return new Fun_Core.DeclFun(loc, (Fun) fun, vname, mInstanceId, mutable, isGlobal);
  }

  public IFuns.IPDeclFun PDeclFun(BSCompiler.SourceLocation loc, BSCompiler.Fun fun, boolean mutable, String vname, BSCompiler.Type typ) {
    return new Fun_Core.PDeclFun(loc, (Fun) fun, mutable, vname, typ);
  }

  public IFuns.IRecDeclFun RecDeclFun(BSCompiler.SourceLocation loc, BSCompiler.Fun fun) {
    return new Fun_Core.RecDeclFun(loc, (Fun) fun);
  }

  public IFuns.IEnumDeclFun EnumDeclFun(BSCompiler.SourceLocation loc, int nbrs) {
    return new Fun_Core.EnumDeclFun(loc, nbrs);
  }

  /**
   * Two overloads, with and without an offset. Both forward the deBruijn number unchecked. The
   * fully qualified SourceLocation spelling here names the same type as the short form used
   * elsewhere.
   */
  public IFuns.ILocalVarFun LocalVarFun(com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation loc, int deBruijn) {
    return new Fun_Core.LocalVarFun(loc, deBruijn);
  }

  public IFuns.ILocalVarFun LocalVarFun(com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation loc, int deBruijn, int offset) {
    return new Fun_Core.LocalVarFun(loc, deBruijn, offset);
  }

  /**
   * Two overloads, with and without a trailing offset. The qualified name, index and type are
   * forwarded as received.
   */
  public IFuns.IGlobalVarFun GlobalVarFun(com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation loc, QualifiedName qname, int index, BSCompiler.Type tp, int offset) {
    return new Fun_Core.GlobalVarFun(loc, qname, index, tp, offset);
  }

  public IFuns.IGlobalVarFun GlobalVarFun(com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation loc, QualifiedName qname, int index, BSCompiler.Type tp) {
    return new Fun_Core.GlobalVarFun(loc, qname, index, tp);
  }

  public IFuns.IAccessVarFun AccessVarFun(BSCompiler.SourceLocation loc, BSCompiler.Fun v) {
    return new Fun_Core.AccessVarFun(loc, (Fun) v);
  }

  public IFuns.IAssignVarFun AssignVarFun(BSCompiler.SourceLocation loc, BSCompiler.Fun v, BSCompiler.Fun val) {
    return new Fun_Core.AssignVarFun(loc, (Fun) v, (Fun) val);
  }

  /**
   * nbrvars is forwarded with the statement list and is not derived from the list's size here.
   */
  public IFuns.ICompoundFun CompoundFun(BSCompiler.SourceLocation loc, List f_list, int nbrvars) {
    return new Fun_Core.CompoundFun(loc, f_list, nbrvars);
  }
  /**
   * Two overloads: an empty sequence, or one built from a list of statement nodes.
   */
  public IFuns.ISeqFun SeqFun(BSCompiler.SourceLocation loc) {
    return new Fun_Core.SeqFun(loc);
  }
  public IFuns.ISeqFun SeqFun(BSCompiler.SourceLocation loc, List flist) {
    return new Fun_Core.SeqFun(loc, flist);
  }

  /**
   * tst, fun1 and fun2 are each cast to Fun. The list overload below carries the same parts packed
   * into one list.
   */
  public IFuns.IIfFun IfFun(BSCompiler.SourceLocation loc, BSCompiler.Fun tst, BSCompiler.Fun fun1, BSCompiler.Fun fun2) {
    return new Fun_Core.IfFun(loc, (Fun) tst, (Fun) fun1, (Fun) fun2);
  }
  public IFuns.IIfFun IfFun(BSCompiler.SourceLocation loc, List flist) {
    return new Fun_Core.IfFun(loc, flist);
  }

  /**
   * Binary and list overloads exist for And, Or and Do. The binary forms cast both operands. The
   * list forms pass the raw List untouched, so the elements are not cast here.
   */
  public IFuns.IAndFun AndFun(BSCompiler.SourceLocation loc, BSCompiler.Fun fun1, BSCompiler.Fun fun2) {
    return new Fun_Core.AndFun(loc, (Fun) fun1, (Fun) fun2);
  }
  public IFuns.IAndFun AndFun(BSCompiler.SourceLocation loc, List flist) {
    return new Fun_Core.AndFun(loc, flist);
  }

  public IFuns.IOrFun OrFun(BSCompiler.SourceLocation loc, BSCompiler.Fun fun1, BSCompiler.Fun fun2) {
    return new Fun_Core.OrFun(loc, (Fun) fun1, (Fun) fun2);
  }

  public IFuns.IOrFun OrFun(BSCompiler.SourceLocation loc, List flist) {
    return new Fun_Core.OrFun(loc, flist);
  }

  public IFuns.IDoFun DoFun(BSCompiler.SourceLocation loc, BSCompiler.Fun fun1, BSCompiler.Fun fun2) {
    return new Fun_Core.DoFun(loc, (Fun) fun1, (Fun) fun2);
  }

  public IFuns.IDoFun DoFun(BSCompiler.SourceLocation loc, List flist) {
    return new Fun_Core.DoFun(loc, flist);
  }

  /**
   * All four sub-expressions are cast to Fun; nbrvars is passed alongside unchanged.
   */
  public IFuns.IForFun ForFun(BSCompiler.SourceLocation loc, BSCompiler.Fun t1, BSCompiler.Fun t2, BSCompiler.Fun t3, BSCompiler.Fun body, int nbrvars) {
    return new Fun_Core.ForFun(loc, (Fun) t1, (Fun) t2, (Fun) t3, (Fun) body, nbrvars);
  }

  public IFuns.IWhileFun WhileFun(BSCompiler.SourceLocation loc, BSCompiler.Fun tst, BSCompiler.Fun body) {
    return new Fun_Core.WhileFun(loc, (Fun) tst, (Fun) body);
  }

  /**
   * The lhs matrix is passed uncast, as in RuleFun. body, cond and rhs are cast to Fun.
   */
  public IFuns.IDoFromFun DoFromFun(BSCompiler.SourceLocation loc, BSCompiler.Fun body, BSCompiler.Fun cond, BSCompiler.Fun[][] lhs, BSCompiler.Fun rhs) {
    return new Fun_Rule.DoFromFun(loc, (Fun) body, (Fun) cond, lhs, (Fun) rhs);
  }

  /**
   * Unlike every other method, this one casts to the specific Fun_Rule.QueryFun rather than to
   * Fun. q must therefore be a query node, such as one returned by QueryFun below; any other node
   * kind raises ClassCastException.
   */
  public IFuns.IDoFromFun DoFromFun(BSCompiler.SourceLocation loc, BSCompiler.Fun q) {
    return new Fun_Rule.DoFromFun(loc, (Fun_Rule.QueryFun)q);
  }

  /**
   * var_name, range, lhs and rhs are forwarded without any cast. The Fun_Rule.QueryFun constructor
   * therefore takes them typed as BSCompiler.Fun, so no ClassCastException can arise in this
   * method.
   */
  public IFuns.IQueryFun QueryFun(BSCompiler.SourceLocation loc, boolean append, BSCompiler.Fun var_name, BSCompiler.Fun range, BSCompiler.Fun[][] lhs, BSCompiler.Fun rhs) {
    return new Fun_Rule.QueryFun(loc, append, var_name, range, lhs, rhs);
  }

  public IFuns.IQueryParamExtentsFun QueryParamExtentsFun(BSCompiler.SourceLocation loc, List flist) {
    return new Fun_Rule.QueryParamExtentsFun(loc, flist);
  }

  public IFuns.IAllPredFun AllPredFun(BSCompiler.SourceLocation loc, BSCompiler.Fun f1, BSCompiler.Fun f2) {
    return new Fun_Rule.AllPredFun(loc, (Fun) f1, (Fun) f2);
  }

  public IFuns.IExistsPredFun ExistsPredFun(BSCompiler.SourceLocation loc, BSCompiler.Fun f1, BSCompiler.Fun f2) {
    return new Fun_Rule.ExistsPredFun(loc, (Fun) f1, (Fun) f2);
  }

  /**
   * ReturnFun, BreakFun and ContinueFun are separate nodes; only ReturnFun carries a value
   * expression.
   */
  public IFuns.IReturnFun ReturnFun(BSCompiler.SourceLocation loc, BSCompiler.Fun value) {
    return new Fun_Core.ReturnFun(loc, (Fun) value);
  }

  public IFuns.IBreakFun BreakFun(BSCompiler.SourceLocation loc) {
    return new Fun_Core.BreakFun(loc);
  }

  public IFuns.IContinueFun ContinueFun(BSCompiler.SourceLocation loc) {
    return new Fun_Core.ContinueFun(loc);
  }

  /**
   * The try node gets its parts as one list. CatchFun and ThrowFun below are built by separate
   * calls.
   */
  public IFuns.ITryFun TryFun(BSCompiler.SourceLocation loc, List flist) {
    return new Fun_Core.TryFun(loc, flist);
  }

  public IFuns.ICatchFun CatchFun(BSCompiler.SourceLocation loc, BSCompiler.Type tp, BSCompiler.Fun value) {
    return new Fun_Core.CatchFun(loc, tp, (Fun) value);
  }
  
  public IFuns.IThrowFun ThrowFun(BSCompiler.SourceLocation loc, BSCompiler.Fun value) {
    return new Fun_Core.ThrowFun(loc, (Fun) value);
  }

  /**
   * tp is cast to Type_Core.InterfaceType, so the caller must supply that implementation; meths is
   * passed as a raw List.
   */
  public IFuns.IInterfaceFun InterfaceFun(BSCompiler.SourceLocation loc, BSCompiler.InterfaceType tp, List meths) {
    return new Fun_Core.InterfaceFun(loc, (Type_Core.InterfaceType) tp, meths);
  }

  public IFuns.IClassFun ClassFun(BSCompiler.SourceLocation loc, List mdecls) {
    return new Fun_Core.ClassFun(loc, mdecls);
  }

  /**
   * load_all is forwarded as a flag, and callf is cast to Fun.
   */
  public IFuns.INewFun NewFun(BSCompiler.SourceLocation loc, boolean load_all, BSCompiler.Fun callf) {
    return new Fun_Core.NewFun(loc, load_all, (Fun) callf);
  }

  /**
   * Unlike most core nodes, the cast node comes from the Fun_JAPI group; f is cast to Fun and tp
   * is passed as received.
   */
  public IFuns.ICastFun CastFun(BSCompiler.SourceLocation loc, BSCompiler.Fun f, BSCompiler.Type tp) {
    return new Fun_JAPI.CastFun(loc, (Fun) f, tp);
  }

  /**
   * The body is cast to Fun, and nbrvars is forwarded unchanged.
   */
  public IFuns.IFunFun FunFun(BSCompiler.SourceLocation loc, BSCompiler.Fun body, int nbrvars) {
    return new Fun_Core.FunFun(loc, (Fun) body, nbrvars);
  }

  /**
   * proc is cast to Fun. The flist list is passed as received, as are the actuals in AppFun and
   * the bindlst in LetFun.
   */
  public IFuns.IClosureFun ClosureFun(BSCompiler.SourceLocation loc, BSCompiler.Fun proc, List flist) {
    return new Fun_Core.ClosureFun(loc, (Fun) proc, flist);
  }
  public IFuns.IAppFun AppFun(BSCompiler.SourceLocation loc, BSCompiler.Fun f, List actuals) {
    return new Fun_Core.AppFun(loc, (Fun) f, actuals);
  }

  public IFuns.ILetFun LetFun(BSCompiler.SourceLocation loc, List bindlst, BSCompiler.Fun body, int nbrvars) {
    return new Fun_Core.LetFun(loc, bindlst, (Fun) body, nbrvars);
  }

  /**
   * Accepts any Object as the literal value; no type check happens here.
   */
  public IFuns.IPrimitiveFun PrimitiveFun(BSCompiler.SourceLocation loc, Object obj) {
    return new Fun_Core.PrimitiveFun(loc, obj);
  }

  /**
   * Two overloads: an empty tuple, or one built from a list of element nodes.
   */
  public IFuns.ITupleFun TupleFun(BSCompiler.SourceLocation loc) {
    return new Fun_Core.TupleFun(loc);
  }

  public IFuns.ITupleFun TupleFun(BSCompiler.SourceLocation loc, List l) {
    return new Fun_Core.TupleFun(loc, l);
  }

  /**
   * The index is forwarded unchecked in both the access and the assign product nodes.
   */
  public IFuns.IAccessProductFun AccessProductFun(BSCompiler.SourceLocation loc, BSCompiler.Fun prod, int index) {
    return new Fun_Core.AccessProductFun(loc, (Fun) prod, index);
  }

  public IFuns.IAssignProductFun AssignProductFun(BSCompiler.SourceLocation loc, BSCompiler.Fun prod, int index, BSCompiler.Fun value) {
    return new Fun_Core.AssignProductFun(loc, (Fun) prod, index, (Fun) value);
  }

  public IFuns.IStructFun StructFun(BSCompiler.SourceLocation loc) {
    return new Fun_Core.StructFun(loc);
  }

  public IFuns.IStructFun StructFun(BSCompiler.SourceLocation loc, List l) {
    return new Fun_Core.StructFun(loc, l);
  }

  public IFuns.IAccessStructAttrFun AccessStructAttrFun(BSCompiler.SourceLocation loc, BSCompiler.Fun struct, int index) {
    return new Fun_Core.AccessStructAttrFun(loc, (Fun) struct, index);
  }

  /**
   * ot is cast to Type_Core.ObjectType, as in the tensor, infopad and merge methods below; another
   * ObjectType implementation raises ClassCastException.
   */
  public IFuns.IObjectFun ObjectFun(BSCompiler.SourceLocation loc, BSCompiler.ObjectType ot, List l) {
    return new Fun_Core.ObjectFun(loc, (Type_Core.ObjectType)ot, l);
  }

  /**
   * Two overloads, with and without the extra index_opt argument.
   */
  public IFuns.IAccessObjectPropertyFun AccessObjectPropertyFun(BSCompiler.SourceLocation loc, BSCompiler.Fun object, int index, int index_opt) {
    return new Fun_Core.AccessObjectPropertyFun(loc, (Fun) object, index, index_opt);
  }

  public IFuns.IAccessObjectPropertyFun AccessObjectPropertyFun(BSCompiler.SourceLocation loc, BSCompiler.Fun object, int index) {
    return new Fun_Core.AccessObjectPropertyFun(loc, (Fun) object, index);
  }

  /**
   * In this overload val is a plain int, not an expression. The overload below omits it.
   */
  public IFuns.ISetObjectPropertyFun SetObjectPropertyFun(BSCompiler.SourceLocation loc, BSCompiler.Fun object, int index, int val) {
    return new Fun_Core.SetObjectPropertyFun(loc, (Fun) object, index, val);
  }

  public IFuns.ISetObjectPropertyFun SetObjectPropertyFun(BSCompiler.SourceLocation loc, BSCompiler.Fun object, int index) {
    return new Fun_Core.SetObjectPropertyFun(loc, (Fun) object, index);
  }

  public IFuns.IAssignObjectPropertyFun AssignObjectPropertyFun(BSCompiler.SourceLocation loc, BSCompiler.Fun object, int index, BSCompiler.Fun value) {
    return new Fun_Core.AssignObjectPropertyFun(loc, (Fun) object, index, (Fun) value);
  }

  /**
   * Both ObjectType arguments are cast to Type_Core.ObjectType. The two objects to merge are given
   * separately here and as a list in the next overload.
   */
  public IFuns.IMergeFun MergeFun(BSCompiler.SourceLocation loc, BSCompiler.ObjectType res_ot, BSCompiler.ObjectType combine_ot, BSCompiler.Fun obj1, BSCompiler.Fun obj2) {
    return new Fun_Core.MergeFun(loc, (Type_Core.ObjectType)res_ot, (Type_Core.ObjectType)combine_ot, (Fun) obj1, (Fun) obj2);
  }

  public IFuns.IMergeFun MergeFun(BSCompiler.SourceLocation loc, BSCompiler.ObjectType res_ot, BSCompiler.ObjectType combine_ot, List obj_list) {
    return new Fun_Core.MergeFun(loc, (Type_Core.ObjectType)res_ot, (Type_Core.ObjectType)combine_ot, obj_list);
  }

  public IFuns.IArrayFun ArrayFun(BSCompiler.SourceLocation loc, List larr) {
    return new Fun_Collection.ArrayFun(loc, larr);
  }

  /**
   * TensorFun, PTensorFun and InfopadFun share one parameter shape. Each casts ot to
   * Type_Core.ObjectType and sizes and init to Fun, and forwards the same int[] indices reference
   * without copying it.
   */
  public IFuns.ITensorFun TensorFun(BSCompiler.SourceLocation loc, BSCompiler.ObjectType ot, int[] indices, BSCompiler.Fun sizes, BSCompiler.Fun init) {
    return new Fun_Collection.TensorFun(loc, (Type_Core.ObjectType)ot, indices, (Fun) sizes, (Fun) init);
  }
  public IFuns.IPTensorFun PTensorFun(BSCompiler.SourceLocation loc, BSCompiler.ObjectType ot, int[] indices, BSCompiler.Fun sizes, BSCompiler.Fun init) {
    return new Fun_Collection.PTensorFun(loc, (Type_Core.ObjectType)ot, indices, (Fun) sizes, (Fun) init);
  }
  public IFuns.IInfopadFun InfopadFun(BSCompiler.SourceLocation loc, BSCompiler.ObjectType ot, int[] indices, BSCompiler.Fun sizes, BSCompiler.Fun init) {
    return new Fun_Collection.InfopadFun(loc, (Type_Core.ObjectType)ot, indices, (Fun) sizes, (Fun) init);
  }

  public IFuns.IAccessArrayFun AccessArrayFun(BSCompiler.SourceLocation loc, BSCompiler.Fun arr, BSCompiler.Fun pos) {
    return new Fun_Collection.AccessArrayFun(loc, (Fun) arr, (Fun) pos);
  }

  public IFuns.IAssignArrayFun AssignArrayFun(BSCompiler.SourceLocation loc, BSCompiler.Fun arr, BSCompiler.Fun pos, BSCompiler.Fun val) {
    return new Fun_Collection.AssignArrayFun(loc, (Fun) arr, (Fun) pos, (Fun) val);
  }

  /**
   * The boolean ty is forwarded with the object list; this method does not interpret it.
   */
  public IFuns.ICheckFun CheckFun(BSCompiler.SourceLocation loc, List obj_list, boolean ty) {
    return new Fun_Collection.CheckFun(loc, obj_list, ty);
  }

  public IFuns.IListFun ListFun(BSCompiler.SourceLocation loc) {
    return new Fun_Collection.ListFun(loc);
  }

  public IFuns.IListFun ListFun(BSCompiler.SourceLocation loc, List llst) {
    return new Fun_Collection.ListFun(loc, llst);
  }

  public IFuns.IAccessListFun AccessListFun(BSCompiler.SourceLocation loc, BSCompiler.Fun l, BSCompiler.Fun i) {
    return new Fun_Collection.AccessListFun(loc, (Fun) l, (Fun) i);
  }

  public IFuns.IAssignListFun AssignListFun(BSCompiler.SourceLocation loc, BSCompiler.Fun l, BSCompiler.Fun i, BSCompiler.Fun val) {
    return new Fun_Collection.AssignListFun(loc, (Fun) l, (Fun) i, (Fun) val);
  }

  public IFuns.ISetFun SetFun(BSCompiler.SourceLocation loc) {
    return new Fun_Collection.SetFun(loc);
  }

  public IFuns.ISetFun SetFun(BSCompiler.SourceLocation loc, List l) {
    return new Fun_Collection.SetFun(loc, l);
  }

  /**
   * MapFun has only a list form. PMapFun adds a BSCompiler.Type and passes it without casting.
   */
  public IFuns.IMapFun MapFun(BSCompiler.SourceLocation loc, List l) {
    return new Fun_Collection.MapFun(loc, l);
  }

  public IFuns.IPMapFun PMapFun(BSCompiler.SourceLocation loc, List l, BSCompiler.Type tp) {
    return new Fun_Collection.PMapFun(loc, l, tp);
  }

  public IFuns.IAccessMapFun AccessMapFun(BSCompiler.SourceLocation loc, BSCompiler.Fun map, BSCompiler.Fun key) {
    return new Fun_Collection.AccessMapFun(loc, (Fun) map, (Fun) key);
  }

  public IFuns.IAssignMapFun AssignMapFun(BSCompiler.SourceLocation loc, BSCompiler.Fun map, BSCompiler.Fun key, BSCompiler.Fun val) {
    return new Fun_Collection.AssignMapFun(loc, (Fun) map, (Fun) key, (Fun) val);
  }

  /**
   * Takes a qualified attribute name and a type rather than a Fun operand, so no cast is needed.
   */
  public IFuns.IBPFactoryInstanceFun BPFactoryInstanceFun(BSCompiler.SourceLocation loc, QualifiedName attr_qname, BSCompiler.Type attr_tp) {
    return new Fun_Core.BPFactoryInstanceFun(loc, attr_qname, attr_tp);
  }

  public IFuns.IInstanceFun InstanceFun(BSCompiler.SourceLocation loc, BSCompiler.Fun bp_f) {
    return new Fun_Core.InstanceFun(loc, (Fun) bp_f);
  }

  public IFuns.IAccessObjRefFun AccessObjRefFun(BSCompiler.SourceLocation loc, BSCompiler.Fun oref) {
    return new Fun_Core.AccessObjRefFun(loc, (Fun) oref);
  }

  /**
   * The Constructor is already resolved by the caller; this method passes it and the raw argument
   * list through unchanged.
   */
  public IFuns.IJavaNewFun JavaNewFun(BSCompiler.SourceLocation loc, Constructor constr, List args) {
    return new Fun_JAPI.JavaNewFun(loc, constr, args);
  }

  /**
   * static_call is forwarded beside the resolved Method. The args list is passed as received.
   */
  public IFuns.IJavaInvokeFun JavaInvokeFun(BSCompiler.SourceLocation loc, boolean static_call, Method method, List args) {
    return new Fun_JAPI.JavaInvokeFun(loc, static_call, method, args);
  }

  /**
   * The Field handle is passed as received, and only obj is cast to Fun. The assign variant below
   * also casts val.
   */
  public IFuns.IAccessJavaObjectPropertyFun AccessJavaObjectPropertyFun(BSCompiler.SourceLocation loc, BSCompiler.Fun obj, Field f) {
    return new Fun_JAPI.AccessJavaObjectPropertyFun(loc, (Fun) obj, f);
  }

  public IFuns.IAssignJavaObjectPropertyFun AssignJavaObjectPropertyFun(BSCompiler.SourceLocation loc, BSCompiler.Fun obj, Field f, BSCompiler.Fun val) {
    return new Fun_JAPI.AssignJavaObjectPropertyFun(loc, (Fun) obj, f, (Fun) val);
  }

  public IFuns.IJavaArrayFun JavaArrayFun(BSCompiler.SourceLocation loc, Class clazz, List l) {
    return new Fun_JAPI.JavaArrayFun(loc, clazz, l);
  }

  public IFuns.IJavaArrayLengthFun JavaArrayLengthFun(BSCompiler.SourceLocation loc, BSCompiler.Fun arr) {
    return new Fun_JAPI.JavaArrayLengthFun(loc, (Fun) arr);
  }

  public IFuns.IAccessJavaArrayFun AccessJavaArrayFun(BSCompiler.SourceLocation loc, BSCompiler.Fun arr, BSCompiler.Fun pos) {
    return new Fun_JAPI.AccessJavaArrayFun(loc, (Fun) arr, (Fun) pos);
  }

  /**
   * Unlike AccessJavaArrayFun, the assign form also takes the element Class; arr, pos and val are
   * each cast to Fun.
   */
  public IFuns.IAssignJavaArrayFun AssignJavaArrayFun(BSCompiler.SourceLocation loc, Class clazz, BSCompiler.Fun arr, BSCompiler.Fun pos, BSCompiler.Fun val) {
    return new Fun_JAPI.AssignJavaArrayFun(loc, clazz, (Fun) arr, (Fun) pos, (Fun) val);
  }

  /**
   * The XML converters share one shape: an xpath string plus an expression that is cast to Fun.
   * They differ only in which Fun_XML class is built.
   */
  public IFuns.IXMLToByteFun XMLToByteFun(BSCompiler.SourceLocation loc, String xpath, BSCompiler.Fun xml_exp) {
    return new Fun_XML.XMLToByteFun(loc, xpath, (Fun) xml_exp);
  }

  public IFuns.IXMLToIntFun XMLToIntFun(BSCompiler.SourceLocation loc, String xpath, BSCompiler.Fun xml_exp) {
    return new Fun_XML.XMLToIntFun(loc, xpath, (Fun) xml_exp);
  }

  public IFuns.IXMLToFloatFun XMLToFloatFun(BSCompiler.SourceLocation loc, String xpath, BSCompiler.Fun xml_exp) {
    return new Fun_XML.XMLToFloatFun(loc, xpath, (Fun) xml_exp);
  }

  public IFuns.IXMLToBooleanFun XMLToBooleanFun(BSCompiler.SourceLocation loc, String xpath, BSCompiler.Fun xml_exp) {
    return new Fun_XML.XMLToBooleanFun(loc, xpath, (Fun) xml_exp);
  }

  public IFuns.IXMLToStringFun XMLToStringFun(BSCompiler.SourceLocation loc, String xpath, BSCompiler.Fun xml_exp) {
    return new Fun_XML.XMLToStringFun(loc, xpath, (Fun) xml_exp);
  }

  public IFuns.IXMLToCharFun XMLToCharFun(BSCompiler.SourceLocation loc, String xpath, BSCompiler.Fun xml_exp) {
    return new Fun_XML.XMLToCharFun(loc, xpath, (Fun) xml_exp);
  }

  public IFuns.IXMLToDateFun XMLToDateFun(BSCompiler.SourceLocation loc, String xpath, BSCompiler.Fun xml_exp) {
    return new Fun_XML.XMLToDateFun(loc, xpath, (Fun) xml_exp);
  }

  /**
   * The op-fun constructors return the general IOpFun interface rather than a node-specific one.
   */
  public IFuns.IOpFun EntrySetOpFun(BSCompiler.SourceLocation loc, List args) {
    return new OpFun_Collection.EntrySetOpFun(loc, args);
  }

  public IFuns.IOpFun StringAddOpFun(BSCompiler.SourceLocation loc, List args) {
    return new OpFun_Core.StringAddOpFun(loc, args);
  }

  /**
   * Takes a single operand cast to Fun, while the two methods above take raw argument lists.
   */
  public IFuns.IOpFun ToFloatOpFun(BSCompiler.SourceLocation loc, BSCompiler.Fun arg) {
    return new OpFun_Core.ToFloatOpFun(loc, (Fun) arg);
  }

  // For the registration of code for all core space Op Funs

  static {
    // Runs once, inside this class's static initializer, before any of the four registrations
    // below.
    AppMgr.touch();

    try {
      // The registrations run in a fixed order: core, collection, rule, time. An exception in one
      // skips all the groups after it.
      OpFun_Core.code_register();
      OpFun_Collection.code_register();
      OpFun_Rule.code_register();      //code registration for OpFun_Rule
      OpFun_Time.code_register();
    } catch(Exception e) {
      // The stack trace is printed here because the rethrown exception keeps only the message text
      // and not the original exception.
      e.printStackTrace();
      // Throwing from a static initializer makes the JVM raise ExceptionInInitializerError. Any
      // later attempt to use this class then fails with NoClassDefFoundError.
      throw new RuntimeException("code registraction error: bug: " + e.getMessage());
    }
  }
}
