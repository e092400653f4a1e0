/*
 * Declares one factory method per kind of node in a tree of BSCompiler.Fun objects, so code that
 * builds the tree depends on these signatures rather than on concrete node classes. Every method
 * except ProgramFun takes a BSCompiler.SourceLocation first and returns a type nested in IFuns;
 * ProgramFun instead takes a QualifiedModuleName and returns BSCompiler.IProgramFun. Child nodes
 * are passed in as already-built Fun values, Fun arrays or raw Lists, so a parent can only be made
 * after its children. Factories that take no Fun argument, such as PrimitiveFun or LocalVarFun,
 * are the ones that can start a tree.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public interface IFunFactory {
    /**
     * The only factory with no source location; it takes the module name, three raw lists and four
     * separate Fun values. Its return type is BSCompiler.IProgramFun, which IFuns.IProgramFun
     * extends, so an IFuns.IProgramFun instance satisfies it, but callers only see the wider type.
     */
    BSCompiler.IProgramFun ProgramFun(QualifiedModuleName module_name,
        List rules,
        List rule_groups,
        List bp_decls,
        BSCompiler.Fun init_fun,
        BSCompiler.Fun start_fun,
        BSCompiler.Fun stop_fun,
        BSCompiler.Fun exit_fun);

    /**
     * Conditions arrive as a two-level Fun array, while action and alternative are single nodes.
     * The raw Map gives no compile-time key or value type, so what properties may hold is fixed
     * only by the code that reads it.
     */
    IFuns.IRuleFun RuleFun(BSCompiler.SourceLocation source_loc,
        String uname,
        QualifiedName qn,
        BSCompiler.Fun[][] conditions,
        BSCompiler.Fun action,
        BSCompiler.Fun alternative,
        boolean isActive,
        boolean isPublic,
        boolean isDynamic,
        BSCompiler.EventInfoIF event_info,
        Map properties);

    /**
     * Takes the rule as a plain Fun, so a RuleFun result, typed IRuleFun which extends Fun, can be
     * passed straight in.
     */
    IFuns.IRuleDeclFun RuleDeclFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun rule);

    IFuns.IRuleGroupFun RuleGroupFun(BSCompiler.SourceLocation source_loc, String uname, List rules);

    IFuns.IGenerateBPFun GenerateBPFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun arg, boolean activate);

    IFuns.IPostBPFun PostBPFun(BSCompiler.SourceLocation source_loc, String bp_name, List param_alist);

    IFuns.IDiscardBPFun DiscardBPFun(BSCompiler.SourceLocation source_loc, List args);

    /**
     * Both overloads yield IUnScheduleBPFun: this one takes two separate Fun operands, the next a
     * raw List whose length and element type the compiler does not check.
     */
    IFuns.IUnScheduleBPFun UnScheduleBPFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun time_unit, BSCompiler.Fun number);
    IFuns.IUnScheduleBPFun UnScheduleBPFun(BSCompiler.SourceLocation source_loc, List args);
    
    /**
     * Both PerformBPFun overloads share the instance and task names; this one passes parameters as
     * a raw list plus the do_for_other flag, the next passes a single data_dump node instead.
     */
    IFuns.IPerformBPFun PerformBPFun(BSCompiler.SourceLocation source_loc, String instance_name, String task_name,
        boolean do_for_other, List param_alist);

    IFuns.IPerformBPFun PerformBPFun(BSCompiler.SourceLocation source_loc, String instance_name, String task_name,
        BSCompiler.Fun data_dump);

    /**
     * attributes is a java.util.Hashtable, which throws NullPointerException on a null key or
     * value, so null entries must be kept out when the table is filled.
     */
    IFuns.IEventBPFun EventBPFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun event_type,
        boolean setToStop,
        Hashtable attributes);

    /**
     * The two AccessEventPropertyFun overloads differ only in the last argument, a BSCompiler.Type
     * or a Character; both are reference types, so passing a bare null there is ambiguous and will
     * not compile without a cast.
     */
    IFuns.IAccessEventPropertyFun AccessEventPropertyFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun event,
        String property,
        BSCompiler.Type return_type);

    IFuns.IAccessEventPropertyFun AccessEventPropertyFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun event,
        String property,
        Character delimiter);

    IFuns.IGetDateFromXMLEventFun GetDateFromXMLEventFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun event);

    /**
     * Three overloads take no operand, one datestring node, or a raw list; all return IDateBPFun,
     * so the node type does not record which form built it.
     */
    IFuns.IDateBPFun DateBPFun(BSCompiler.SourceLocation source_loc);

    IFuns.IDateBPFun DateBPFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun datestring);

    IFuns.IDateBPFun DateBPFun(BSCompiler.SourceLocation source_loc, List alist);

    IFuns.IDateConstBPFun DateConstBPFun(BSCompiler.SourceLocation source_loc, Date value);

    IFuns.ITimeUnitConstBPFun TimeUnitConstBPFun(BSCompiler.SourceLocation source_loc, int unit);

    /**
     * Unlike PDeclFun below, takes a qualifier string and a static flag but no BSCompiler.Type,
     * and puts name before the flags, whereas PDeclFun puts is_public before name.
     */
    IFuns.IDeclFun DeclFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun expression,
        String name,
        String Qualifier,
        boolean isStatic,
        boolean isPublic);

    IFuns.IPDeclFun PDeclFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun expression,
        boolean is_public,
        String name,
        BSCompiler.Type typeExpr);

    IFuns.IRecDeclFun RecDeclFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun body);

    IFuns.IEnumDeclFun EnumDeclFun(BSCompiler.SourceLocation source_loc, int n);

    /**
     * The two overloads take (level, index) or index alone; the pair matches the level and index
     * arguments of ILocalVarFun's shift, freeVars and getFreeVarIndex.
     */
    IFuns.ILocalVarFun LocalVarFun(BSCompiler.SourceLocation source_loc, int level, int index);

    IFuns.ILocalVarFun LocalVarFun(BSCompiler.SourceLocation source_loc, int index);

    /**
     * The five-argument overload below adds obj_index; IGlobalVarFun declares an obj_index()
     * accessor in both cases, so with this four-argument form its value is up to the
     * implementation.
     */
    IFuns.IGlobalVarFun GlobalVarFun(BSCompiler.SourceLocation source_loc,
        QualifiedName qn,
        int pos,
        BSCompiler.Type type);

    IFuns.IGlobalVarFun GlobalVarFun(BSCompiler.SourceLocation source_loc,
        QualifiedName qn,
        int pos,
        BSCompiler.Type type,
        int obj_index);

    IFuns.IAccessVarFun AccessVarFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun e);

    IFuns.IAssignVarFun AssignVarFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun e1,
        BSCompiler.Fun e2);

    IFuns.ICompoundFun CompoundFun(BSCompiler.SourceLocation source_loc,
        List stmts,
        int index);

    /**
     * Empty overloads exist for SeqFun, TupleFun, StructFun, ListFun and SetFun, so those nodes
     * can be made without a list; MapFun and PMapFun have no such form and always take maplets.
     */
    IFuns.ISeqFun SeqFun(BSCompiler.SourceLocation source_loc);
    IFuns.ISeqFun SeqFun(BSCompiler.SourceLocation source_loc, List exprs);

    IFuns.IIfFun IfFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun cond,
        BSCompiler.Fun then_stmt,
        BSCompiler.Fun else_stmt);
    /**
     * Beside the cond, then, else form, IfFun accepts one raw list; AndFun, OrFun and DoFun below
     * follow the same pattern of a two-operand overload next to a list overload.
     */
    IFuns.IIfFun IfFun(BSCompiler.SourceLocation source_loc, List conditions);

    IFuns.IAndFun AndFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun e1, BSCompiler.Fun e2);
    IFuns.IAndFun AndFun(BSCompiler.SourceLocation source_loc, List exprs);

    IFuns.IOrFun OrFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun e1, BSCompiler.Fun e2);
    IFuns.IOrFun OrFun(BSCompiler.SourceLocation source_loc, List exprs);

    IFuns.IDoFun DoFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun e1, BSCompiler.Fun e2);
    IFuns.IDoFun DoFun(BSCompiler.SourceLocation source_loc, List args);

    IFuns.IForFun ForFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun initializer,
        BSCompiler.Fun condition,
        BSCompiler.Fun incrementer,
        BSCompiler.Fun body,
        int var_count);

    IFuns.IWhileFun WhileFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun condition,
        BSCompiler.Fun body);

    /**
     * where is a two-level Fun array, the same shape as QueryFun's where and RuleFun's conditions;
     * the other overload takes one prebuilt node q instead of the four parts.
     */
    IFuns.IDoFromFun DoFromFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun from,
        BSCompiler.Fun orderby,
        BSCompiler.Fun[][] where,
        BSCompiler.Fun select);

    IFuns.IDoFromFun DoFromFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun q);

    /**
     * Its node arguments come in a different order from DoFromFun (select, from, where, orderby
     * against from, orderby, where, select); select, from and orderby are all Fun, so misordering
     * them still compiles.
     */
    IFuns.IQueryFun QueryFun(BSCompiler.SourceLocation source_loc,
        boolean distinct,
        BSCompiler.Fun select,
        BSCompiler.Fun from,
        BSCompiler.Fun[][] where,
        BSCompiler.Fun orderby);

    IFuns.IQueryParamExtentsFun QueryParamExtentsFun(BSCompiler.SourceLocation source_loc, List parameters);

    IFuns.IAllPredFun AllPredFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun object_fun, BSCompiler.Fun predicate);

    IFuns.IExistsPredFun ExistsPredFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun f, BSCompiler.Fun s);

    IFuns.IReturnFun ReturnFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun e);

    IFuns.IBreakFun BreakFun(BSCompiler.SourceLocation source_loc);

    IFuns.IContinueFun ContinueFun(BSCompiler.SourceLocation source_loc);

    IFuns.ITryFun TryFun(BSCompiler.SourceLocation source_loc, List catch_clauses);

    IFuns.ICatchFun CatchFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Type decl_type,
        BSCompiler.Fun body);

    IFuns.IThrowFun ThrowFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun exception);

    IFuns.IInterfaceFun InterfaceFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.InterfaceType type,
        List super_classes);

    IFuns.IClassFun ClassFun(BSCompiler.SourceLocation source_loc, List members);

    IFuns.INewFun NewFun(BSCompiler.SourceLocation source_loc,
        boolean is_literal,
        BSCompiler.Fun class_fun);

    IFuns.ICastFun CastFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun e,
        BSCompiler.Type type);

    IFuns.IFunFun FunFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun body, int arity);

    IFuns.IClosureFun ClosureFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun body,
        List local_vars);

    IFuns.IAppFun AppFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun f, List args);

    IFuns.ILetFun LetFun(BSCompiler.SourceLocation source_loc,
        List local_vars,
        BSCompiler.Fun body,
        int var_count);

    /**
     * val is a plain Object, so any Java value, including null, type-checks here, and
     * IPrimitiveFun.val() returns the same declared Object type.
     */
    IFuns.IPrimitiveFun PrimitiveFun(BSCompiler.SourceLocation source_loc, Object val);

    IFuns.ITupleFun TupleFun(BSCompiler.SourceLocation source_loc);
    IFuns.ITupleFun TupleFun(BSCompiler.SourceLocation source_loc, List elems);

    IFuns.IAccessProductFun AccessProductFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun expr,
        int pos);

    IFuns.IAssignProductFun AssignProductFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun expression,
        int index,
        BSCompiler.Fun value);

    IFuns.IStructFun StructFun(BSCompiler.SourceLocation source_loc);
    IFuns.IStructFun StructFun(BSCompiler.SourceLocation source_loc, List attrs);

    IFuns.IAccessStructAttrFun AccessStructAttrFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun e,
        int index);

    IFuns.IObjectFun ObjectFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.ObjectType type,
        List properties);

    /**
     * This overload takes separate super and property indexes, the next a single index; both
     * return IAccessObjectPropertyFun, and SetObjectPropertyFun below has the same two forms.
     */
    IFuns.IAccessObjectPropertyFun AccessObjectPropertyFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun object,
        int super_index,
        int prop_index);

    IFuns.IAccessObjectPropertyFun AccessObjectPropertyFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun e,
        int index);

    IFuns.ISetObjectPropertyFun SetObjectPropertyFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun object,
        int super_index,
        int prop_index);

    IFuns.ISetObjectPropertyFun SetObjectPropertyFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun e,
        int index);

    IFuns.IAssignObjectPropertyFun AssignObjectPropertyFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun obj,
        int index,
        BSCompiler.Fun e);

    /**
     * Both MergeFun overloads need the two object types; the second replaces e1 and e2 with a raw
     * list.
     */
    IFuns.IMergeFun MergeFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.ObjectType type1,
        BSCompiler.ObjectType type2,
        BSCompiler.Fun e1,
        BSCompiler.Fun e2);
    IFuns.IMergeFun MergeFun(BSCompiler.SourceLocation source_loc, BSCompiler.ObjectType type1, BSCompiler.ObjectType type2, List exprs);

    IFuns.IArrayFun ArrayFun(BSCompiler.SourceLocation source_loc, List elems);

    /**
     * TensorFun, PTensorFun and InfopadFun take identical parameters (type, int[] dimensions,
     * data, proto) and differ only in result type, so the method called is what selects the node
     * kind.
     */
    IFuns.ITensorFun TensorFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.ObjectType type,
        int[] dimensions,
        BSCompiler.Fun data,
        BSCompiler.Fun proto);

    IFuns.IPTensorFun PTensorFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.ObjectType type,
        int[] dimensions,
        BSCompiler.Fun data,
        BSCompiler.Fun proto);

    IFuns.IInfopadFun InfopadFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.ObjectType type,
        int[] dimensions,
        BSCompiler.Fun data,
        BSCompiler.Fun proto);

    IFuns.IAccessArrayFun AccessArrayFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun e1,
        BSCompiler.Fun e2);

    IFuns.IAssignArrayFun AssignArrayFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun expression,
        BSCompiler.Fun subscripts,
        BSCompiler.Fun value);

    IFuns.ICheckFun CheckFun(BSCompiler.SourceLocation source_loc,
        List conditions,
        boolean is_assert);

    IFuns.IListFun ListFun(BSCompiler.SourceLocation source_loc);
    IFuns.IListFun ListFun(BSCompiler.SourceLocation source_loc, List elems);

    IFuns.IAccessListFun AccessListFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun e1,
        BSCompiler.Fun e2);

    IFuns.IAssignListFun AssignListFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun list,
        BSCompiler.Fun index,
        BSCompiler.Fun e);

    IFuns.ISetFun SetFun(BSCompiler.SourceLocation source_loc);
    IFuns.ISetFun SetFun(BSCompiler.SourceLocation source_loc, List elems);

    IFuns.IMapFun MapFun(BSCompiler.SourceLocation source_loc, List maplets);

    IFuns.IPMapFun PMapFun(BSCompiler.SourceLocation source_loc, List maplets, BSCompiler.Type typeExpr);

    IFuns.IAccessMapFun AccessMapFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun de1,
        BSCompiler.Fun e2);

    IFuns.IAssignMapFun AssignMapFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun map,
        BSCompiler.Fun index,
        BSCompiler.Fun e);

    IFuns.IBPFactoryInstanceFun BPFactoryInstanceFun(BSCompiler.SourceLocation source_loc,
        QualifiedName qn,
        BSCompiler.Type type);

    IFuns.IInstanceFun InstanceFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun ref_fun);

    IFuns.IAccessObjRefFun AccessObjRefFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun ref_fun);

    /**
     * Java calls are bound through reflection handles resolved before the factory runs: this takes
     * a java.lang.reflect.Constructor, JavaInvokeFun a Method, and the Java property factories a
     * Field.
     */
    IFuns.IJavaNewFun JavaNewFun(BSCompiler.SourceLocation source_loc,
        Constructor constructor,
        List args);

    /**
     * isStatic is supplied apart from method; the Method's own modifiers can be read with
     * Modifier.isStatic(method.getModifiers()).
     */
    IFuns.IJavaInvokeFun JavaInvokeFun(BSCompiler.SourceLocation source_loc,
        boolean isStatic,
        Method method,
        List args);

    IFuns.IAccessJavaObjectPropertyFun AccessJavaObjectPropertyFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun instance_fun,
        Field field);

    IFuns.IAssignJavaObjectPropertyFun AssignJavaObjectPropertyFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun instance_fun,
        Field field,
        BSCompiler.Fun e);

    /**
     * component_type is a raw Class; AssignJavaArrayFun also takes one, while AccessJavaArrayFun
     * does not.
     */
    IFuns.IJavaArrayFun JavaArrayFun(BSCompiler.SourceLocation source_loc,
        Class component_type,
        List elements);

    IFuns.IJavaArrayLengthFun JavaArrayLengthFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun expression);

    IFuns.IAccessJavaArrayFun AccessJavaArrayFun(BSCompiler.SourceLocation source_loc,
        BSCompiler.Fun array,
        BSCompiler.Fun index);

    IFuns.IAssignJavaArrayFun AssignJavaArrayFun(BSCompiler.SourceLocation source_loc,
        Class component_type,
        BSCompiler.Fun array,
        BSCompiler.Fun index,
        BSCompiler.Fun value);

    /**
     * The seven XMLTo factories share one parameter list, a path string and an expression node,
     * and differ only in method name and result interface.
     */
    IFuns.IXMLToByteFun XMLToByteFun(BSCompiler.SourceLocation source_loc,
        String path,
        BSCompiler.Fun expression);

    IFuns.IXMLToIntFun XMLToIntFun(BSCompiler.SourceLocation source_loc,
        String path,
        BSCompiler.Fun expression);

    IFuns.IXMLToFloatFun XMLToFloatFun(BSCompiler.SourceLocation source_loc,
        String path,
        BSCompiler.Fun expression);

    IFuns.IXMLToBooleanFun XMLToBooleanFun(BSCompiler.SourceLocation source_loc,
        String path,
        BSCompiler.Fun expression);

    IFuns.IXMLToStringFun XMLToStringFun(BSCompiler.SourceLocation source_loc,
        String path,
        BSCompiler.Fun expression);

    IFuns.IXMLToCharFun XMLToCharFun(BSCompiler.SourceLocation source_loc,
        String path,
        BSCompiler.Fun expression);

    IFuns.IXMLToDateFun XMLToDateFun(BSCompiler.SourceLocation source_loc,
        String path,
        BSCompiler.Fun expression);

    /**
     * EntrySetOpFun, StringAddOpFun and ToFloatOpFun all return the shared IOpFun, so a node's
     * interface alone cannot tell which of the three built it.
     */
    IFuns.IOpFun EntrySetOpFun(BSCompiler.SourceLocation source_loc, List exprs);

    IFuns.IOpFun StringAddOpFun(BSCompiler.SourceLocation source_loc, List elems);

    IFuns.IOpFun ToFloatOpFun(BSCompiler.SourceLocation source_loc, BSCompiler.Fun e);
    
    
}
