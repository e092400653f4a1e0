/*
 * Holds the node interfaces that IFunFactory methods return. Each extends BSCompiler.Fun except
 * IProgramFun, which extends BSCompiler.IProgramFun. Most add no members and act only as distinct
 * types, so instanceof tells node kinds apart. A few add read accessors such as attr, qn, pos,
 * type, obj_index, val, idx, kind and field. ILocalVarFun redeclares two inherited methods beside
 * a lookup of its own.
 */
package com.pelvinor.sbm.bizpulse.common.intf;

import java.lang.reflect.Field;
import java.util.List;

public interface IFuns
{ 
    /**
     * Unlike the other nested types, its supertype is BSCompiler.IProgramFun, matching the return
     * type of IFunFactory.ProgramFun.
     */
    public interface IProgramFun extends BSCompiler.IProgramFun { }
    
    public interface IRuleFun extends BSCompiler.Fun { }

    public interface IRuleDeclFun extends BSCompiler.Fun { }

    public interface IRuleGroupFun extends BSCompiler.Fun { }

    public interface IGenerateBPFun extends BSCompiler.Fun { }

    public interface IPostBPFun extends BSCompiler.Fun { }

    public interface IDiscardBPFun extends BSCompiler.Fun { }

    public interface IUnScheduleBPFun extends BSCompiler.Fun { }

    public interface IPerformBPFun extends BSCompiler.Fun { }
    
    public interface IEventBPFun extends BSCompiler.Fun { }

    /**
     * Both AccessEventPropertyFun overloads return this type; attr() is its only added member,
     * readable without a cast to a concrete node class.
     */
    public interface IAccessEventPropertyFun extends BSCompiler.Fun
    {
        public String attr();
    }

    public interface IGetDateFromXMLEventFun extends BSCompiler.Fun { }
    
    public interface IDateBPFun extends BSCompiler.Fun { }

    public interface IDateConstBPFun extends BSCompiler.Fun { }

    public interface ITimeUnitConstBPFun extends BSCompiler.Fun { }

    public interface IDeclFun extends BSCompiler.Fun { }

    public interface IPDeclFun extends BSCompiler.Fun { }

    public interface IRecDeclFun extends BSCompiler.Fun { }

    public interface IEnumDeclFun extends BSCompiler.Fun { }

    public interface ILocalVarFun extends BSCompiler.Fun
    {
        public Integer getFreeVarIndex(int level, int index);

        @Override
        public void shift(int level, int index, int amount);

        @Override
        public int freeVars(int level, int index, List free_vars, BSCompiler.Context context);
    }

    /**
     * Accessors named after the GlobalVarFun arguments; obj_index() is declared even though one
     * GlobalVarFun overload takes no obj_index.
     */
    public interface IGlobalVarFun extends BSCompiler.Fun
    {
        public QualifiedName qn();
        
        public int pos();
        
        public BSCompiler.Type type();
        
        public int obj_index();
    }

    public interface IAccessVarFun extends BSCompiler.Fun { }

    public interface IAssignVarFun extends BSCompiler.Fun { }

    public interface ICompoundFun extends BSCompiler.Fun { }

    public interface ISeqFun extends BSCompiler.Fun { }

    public interface IIfFun extends BSCompiler.Fun { }

    public interface IAndFun extends BSCompiler.Fun { }

    public interface IOrFun extends BSCompiler.Fun { }

    public interface IDoFun extends BSCompiler.Fun { }

    public interface IForFun extends BSCompiler.Fun { }

    public interface IWhileFun extends BSCompiler.Fun { }

    public interface IDoFromFun extends BSCompiler.Fun { }
    
    public interface IQueryFun extends BSCompiler.Fun { }

    public interface IQueryParamExtentsFun extends BSCompiler.Fun { }
    
    public interface IAllPredFun extends BSCompiler.Fun { }

    public interface IExistsPredFun extends BSCompiler.Fun { }

    public interface IReturnFun extends BSCompiler.Fun { }

    public interface IBreakFun extends BSCompiler.Fun { }

    public interface IContinueFun extends BSCompiler.Fun { }

    public interface ITryFun extends BSCompiler.Fun { }

    public interface ICatchFun extends BSCompiler.Fun { }

    public interface IThrowFun extends BSCompiler.Fun { }

    public interface IInterfaceFun extends BSCompiler.Fun { }

    public interface IClassFun extends BSCompiler.Fun { }

    public interface INewFun extends BSCompiler.Fun { }

    public interface ICastFun extends BSCompiler.Fun { }

    public interface IFunFun extends BSCompiler.Fun { }

    public interface IClosureFun extends BSCompiler.Fun { }

    public interface IAppFun extends BSCompiler.Fun { }

    public interface ILetFun extends BSCompiler.Fun { }

    /**
     * val() is typed Object, matching what PrimitiveFun accepts, so callers must test or cast the
     * result before use.
     */
    public interface IPrimitiveFun extends BSCompiler.Fun
    {
        public Object val();
    }

    public interface ITupleFun extends BSCompiler.Fun { }

    public interface IAssignProductFun extends BSCompiler.Fun { }

    /**
     * The factory argument for this node is named pos, while the accessor is idx(); both are int.
     */
    public interface IAccessProductFun extends BSCompiler.Fun
    {
        public int idx();
    }
    
    public interface IStructFun extends BSCompiler.Fun { }
    
    public interface IAccessStructAttrFun extends BSCompiler.Fun { }

    public interface IObjectFun extends BSCompiler.Fun { }
    
    /**
     * Both AccessObjectPropertyFun overloads return this type; kind() and idx() are the only
     * members it adds beyond BSCompiler.Fun.
     */
    public interface IAccessObjectPropertyFun extends BSCompiler.Fun
    {
        public int kind();
        
        public int idx();
    }

    public interface ISetObjectPropertyFun extends BSCompiler.Fun { }
    
    public interface IAssignObjectPropertyFun extends BSCompiler.Fun { }
    
    public interface IMergeFun extends BSCompiler.Fun { }

    public interface IArrayFun extends BSCompiler.Fun { }

    public interface ITensorFun extends BSCompiler.Fun { }

    public interface IPTensorFun extends BSCompiler.Fun { }
    
    public interface IInfopadFun extends BSCompiler.Fun { }
    
    public interface IAccessArrayFun extends BSCompiler.Fun { }

    public interface IAssignArrayFun extends BSCompiler.Fun { }

    public interface ICheckFun extends BSCompiler.Fun { }

    public interface IListFun extends BSCompiler.Fun { }
 
    public interface IAccessListFun extends BSCompiler.Fun { }
   
    public interface IAssignListFun extends BSCompiler.Fun { }

    public interface ISetFun extends BSCompiler.Fun { }

    public interface IMapFun extends BSCompiler.Fun { }

    public interface IPMapFun extends BSCompiler.Fun { }
    
    public interface IAccessMapFun extends BSCompiler.Fun { }

    public interface IAssignMapFun extends BSCompiler.Fun { }

    public interface IBPFactoryInstanceFun extends BSCompiler.Fun { }

    public interface IInstanceFun extends BSCompiler.Fun { }

    public interface IAccessObjRefFun extends BSCompiler.Fun { }
    
    public interface IJavaNewFun extends BSCompiler.Fun { }
    
    public interface IJavaInvokeFun extends BSCompiler.Fun { }
    
    /**
     * field() exposes a java.lang.reflect.Field, the same reflective type
     * AccessJavaObjectPropertyFun accepts.
     */
    public interface IAccessJavaObjectPropertyFun extends BSCompiler.Fun
    {
        public Field field();
    }
    
    public interface IAssignJavaObjectPropertyFun extends BSCompiler.Fun { }
    
    public interface IJavaArrayFun extends BSCompiler.Fun { }

    public interface IJavaArrayLengthFun extends BSCompiler.Fun { }

    public interface IAccessJavaArrayFun extends BSCompiler.Fun { }
    
    public interface IAssignJavaArrayFun extends BSCompiler.Fun { }

    public interface IXMLToValueFun extends BSCompiler.Fun { }

    public interface IXMLToByteFun extends BSCompiler.Fun { }
    
    public interface IXMLToIntFun extends BSCompiler.Fun { }
    
    public interface IXMLToFloatFun extends BSCompiler.Fun { }

    public interface IXMLToBooleanFun extends BSCompiler.Fun { }

    public interface IXMLToStringFun extends BSCompiler.Fun { }
    
    public interface IXMLToCharFun extends BSCompiler.Fun { }

    public interface IXMLToDateFun extends BSCompiler.Fun { }

    /**
     * The shared result type of EntrySetOpFun, StringAddOpFun and ToFloatOpFun in IFunFactory.
     */
    public interface IOpFun extends BSCompiler.Fun { }
    
    public interface IEqualOpFun extends BSCompiler.Fun { }
}
