/*
 * Declares the compiler's built-in operators over sets, lists, maps, iterators and tensor arrays
 * as names and type signatures only. Each nested OpFun subclass pairs a constructor that forwards
 * to OpFun with a nested FACT. The FACT passes an operator name and one or more FUN(...)
 * signatures to OpFunFactory. Handing several signatures to one factory is how an operator is
 * overloaded, and a type variable made by TVAR ties argument and result types together inside one
 * signature. Some signature arrays are static fields shared between factories, while most helpers
 * build fresh type variables on each call. code_register constructs one FACT per operator.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.SourceLocation;
import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type;
import com.pelvinor.sbm.bizpulse.common.type.Type_Collection;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun_Core.OpFun;

import java.util.List;
import java.util.TreeMap;

/**
   The classes in this file represent operations on sets
   (collections), lists, maps, iterators and arrays.
*/
public class OpFun_Collection extends Type_Collection {
  // COMPARE

  static Type[] col_equal_types() {
    // x and y come from separate TVAR(1) calls, and each call of col_equal_types makes new ones,
    // so the "=" and "!=" factories never hold the same variable objects.
    Type x = TVAR(1);
    Type y = TVAR(1);
    // Two overloads with a leading STRING() argument. In each, the same variable appears as the
    // second argument and as the element of the SET or LIST third argument, so those two types
    // must agree. Both return B(), and the separate y keeps the list signature's variable apart
    // from the set signature's.
    return new Type[] {
      FUN(PROD(STRING(),x,SET(x)), B()),
      FUN(PROD(STRING(),y,LIST(y)),B()) };
  }

  public static class EqColOpFun extends OpFun {
    
    /**
     * Like every constructor in this file, it only hands the source location and the raw list of
     * actual arguments to OpFun; what makes the operator distinct is the name and signatures its
     * FACT declares.
     */
    public EqColOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    
    /**
     * Registers "=" with a fresh pair of collection-equality signatures; NeqColOpFun calls the
     * same helper again for "!=".
     */
    protected static class FACT extends OpFunFactory {
      public FACT() { super("=", col_equal_types()); }
    }
  }

  public static class NeqColOpFun extends OpFun {
    
    public NeqColOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      public FACT() { super("!=", col_equal_types()); }
    }
  }
  
  
  /**
   * One array object shared by the four ordering operators below. It holds every combination of
   * I() or D() as the second argument with a SET or LIST of I() or D() as the third: 2 × 2 × 2 = 8
   * rows. For example, D() against LIST(I()) is the seventh row. Since no row contains a type
   * variable, sharing the array shares no variable state.
   */
  static Type[] col_compare_types = {
    FUN(PROD(STRING(),I(),SET(I())),B()),
    FUN(PROD(STRING(),I(),SET(D())),B()),
    FUN(PROD(STRING(),D(),SET(I())),B()),
    FUN(PROD(STRING(),D(),SET(D())),B()),
    FUN(PROD(STRING(),I(),LIST(I())),B()),
    FUN(PROD(STRING(),I(),LIST(D())),B()),
    FUN(PROD(STRING(),D(),LIST(I())),B()),
    FUN(PROD(STRING(),D(),LIST(D())),B())
  };
  
  public static class GTColOpFun extends OpFun {
    public GTColOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      /**
       * Passes the shared array itself, so >, >=, < and <= carry identical signatures and differ
       * only in the registered name.
       */
      public FACT() { super(">",col_compare_types); }
    }
  }
  
  public static class GEColOpFun extends OpFun {
    public GEColOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      public FACT() { super(">=",col_compare_types); }
    }
  }

  public static class LTColOpFun extends OpFun {
    public LTColOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      public FACT() { super("<",col_compare_types); }
    }
  }

  public static class LEColOpFun extends OpFun {
    public LEColOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      public FACT() { super("<=",col_compare_types); }
    }
  }

  public static class InOpFun extends OpFun {
    public InOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      /**
       * For "<-" the element comes first and the collection second. The one variable per helper
       * call links the two, so under this signature a LIST(STRING()) right operand pairs with a
       * STRING() left operand.
       */
      static Type InSetOpType() {
        Type x = TVAR(1);
        return FUN(PROD(x,SET(x)),B());
      }
      static Type InListOpType() {
        Type x = TVAR(1);
        return FUN(PROD(x,LIST(x)),B());
      }
      public FACT() {
        super("<-",InSetOpType(),InListOpType());
      }
    }
  }

  // ADD

  public static class CollectionAddOpFun extends OpFun {
    public CollectionAddOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      /**
       * For "+" the result kind follows the left operand: SET plus LIST gives SET, LIST plus SET
       * gives LIST. In all four overloads both operands share the element variable x.
       */
      static Type AppendSetSetOpType() {
        Type x = TVAR(1);
        return FUN(PROD(SET(x),SET(x)),SET(x));
      }
      static Type AppendSetListOpType() {
        Type x = TVAR(1);
        return FUN(PROD(SET(x),LIST(x)),SET(x));
      }
      static Type AppendListSetOpType() {
        Type x = TVAR(1);
        return FUN(PROD(LIST(x),SET(x)),LIST(x));
      }
      static Type AppendListListOpType() {
        Type x = TVAR(1);
        return FUN(PROD(LIST(x),LIST(x)),LIST(x));
      }
      public FACT() {
        super("+",
              AppendSetSetOpType(),
              AppendSetListOpType(),
              AppendListSetOpType(),
              AppendListListOpType());
      }
    }
  }

  public static class FirstOpFun extends OpFun {
    public FirstOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      /**
       * Takes the list directly rather than wrapped in PROD and returns its element type. No SET
       * overload is declared, and last below has the same shape with its own variable.
       */
      static Type type() {
        Type x = TVAR(1);
        return FUN(LIST(x),x);
      }
      public FACT() { super("first", type()); }
    }
  }

  public static class LastOpFun extends OpFun {
    public LastOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      static Type type() {
        Type x = TVAR(1);
        return FUN(LIST(x),x);
      }
      public FACT() { super("last", type()); }
    }
  }

  public static class AddElementOpFun extends OpFun {
    public AddElementOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      static Type AddSetOpType() {
        Type x = TVAR(1);
        return FUN(PROD(SET(x),x),B());
      }
      static Type AddListOpType() {
        Type x = TVAR(1);
        return FUN(PROD(LIST(x),x),B());
      }
      /**
       * add on a SET or LIST takes the collection, then an element of its element type, and
       * returns B(). ArrayAddOpFun registers the same name "add" with ARRAY first arguments and
       * I() results.
       */
      public FACT() {
        super("add",
              AddSetOpType(),
              AddListOpType());
      }
    }
  }

  public static class RemoveElementOpFun extends OpFun {
    public RemoveElementOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      static Type RemoveSetOpType() {
        Type x = TVAR(1);
        return FUN(PROD(SET(x),x),B());
      }
      static Type RemoveListOpType() {
        Type x = TVAR(1);
        return FUN(PROD(LIST(x),x),B());
      }
      /**
       * For a map, the second argument must match only the map's first type argument x; y appears
       * nowhere else, so the map's second type argument is unconstrained.
       */
      static Type RemoveMapOpType() {
        Type x = TVAR(1);
        Type y = TVAR(1);
        return FUN(PROD(MAP(x,y),x),B());
      }
      
      /**
       * "remove" is also the name ArrayRemoveOpFun registers, with ARRAY first arguments and V()
       * results.
       */
      public FACT() {
        super("remove",
              RemoveSetOpType(), RemoveListOpType(), RemoveMapOpType());
      }
    }
  }

  public static class ElementAtOpFun extends OpFun {
    public ElementAtOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      /**
       * A LIST and an I() yield the list's element type; removeAt and the first index overload
       * declare the same shape.
       */
      static Type ElementAtOpType() {
        Type x = TVAR(1);
        return FUN(PROD(LIST(x),I()),x);
      }
      public FACT() {
        super("elementAt", ElementAtOpType());
      }
    }
  }

  public static class SetAtOpFun extends OpFun {
    public SetAtOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      /**
       * setAt and addAt share this shape: a list, an I() and a value of the list's element type,
       * returning V().
       */
      static Type SetAtOpType() {
        Type x = TVAR(1);
        return FUN(PROD(LIST(x),I(),x),V());
      }
      public FACT() {
        super("setAt", SetAtOpType());
      }
    }
  }

  public static class RemoveAtOpFun extends OpFun {
    public RemoveAtOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      static Type RemoveAtOpType() {
        Type x = TVAR(1);
        // Same arguments as elementAt; unlike setAt and addAt it returns the element type x rather
        // than V().
        return FUN(PROD(LIST(x),I()),x);
      }
      public FACT() {
        super("removeAt", RemoveAtOpType());
      }
    }
  }

  public static class AddAtOpFun extends OpFun {
    public AddAtOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      static Type AddAtOpType() {
        Type x = TVAR(1);
        return FUN(PROD(LIST(x),I(),x),V());
      }
      public FACT() {
        super("addAt", AddAtOpType());
      }
    }
  }

  public static class IteratorOpFun extends OpFun {
    
    public IteratorOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      static Type IteratorSOpType() {
        Type x = TVAR(1);
        return FUN(SET(x),ITERATOR(x));
      }
      static Type IteratorLOpType() {
        Type x = TVAR(1);
        return FUN(LIST(x),ITERATOR(x));
      }

      static Type IteratorMOpType() {
        Type x = TVAR(1);
        Type y = TVAR(1);
        // The map overload yields an ITERATOR over the first type argument only. Under this
        // signature, a MAP(STRING(), I()) argument gives ITERATOR(STRING()), and y stays free.
        return FUN(MAP(x,y),ITERATOR(x));
      }
      
      public FACT() {
        // Signatures are passed in list, set, map order, which differs from the order the helpers
        // are declared in.
        super("iterator", IteratorLOpType(), IteratorSOpType(), IteratorMOpType());
      }
    }
  }
  
  public static class EntrySetOpFun extends OpFun {
    
    public EntrySetOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      static Type EntrySetOpType() {
        Type x = TVAR(1);
        Type y = TVAR(1);
        // Raw TreeMap from field name to field type. A TreeMap keeps its keys sorted, so "key"
        // precedes "value" whatever the insertion order. Both values are the map's own variables,
        // so a MAP(x, y) argument yields structs whose key field has type x and whose value field
        // has type y.
        TreeMap entryT = new TreeMap();
        entryT.put("key", x);
        entryT.put("value", y);
        // The result is a LIST of the struct, so list signatures such as elementAt(LIST(x), I())
        // apply to it with x bound to the struct type.
        return FUN(MAP(x, y), LIST(STRUCT(entryT)));
      }
      
      public FACT() {
        super("entrySet", EntrySetOpType());
      }
    }
  }
  
  public static class HasNextOpFun extends OpFun {
    
    public HasNextOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      /**
       * hasNext and next both take the ITERATOR(x) produced by iterator. hasNext returns B() and
       * next returns x, so the element type chosen by the matching iterator overload becomes
       * next's result type.
       */
      static Type HasNextOpType() {
        Type x = TVAR(1);
        return FUN(ITERATOR(x), B());
      }
      
      public FACT() {
        super("hasNext", HasNextOpType());
      }
    }
  }
  
  public static class NextOpFun extends OpFun {
    
    public NextOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      static Type NextOpType() {
        Type x = TVAR(1);
        return FUN(ITERATOR(x), x);
      }
      
      public FACT() {
        super("next", NextOpType());
      }
    }
  }
  
  
  // UNION, INTERSECT and MINUS
  
  public static Type ColSOpType() {
    // Called once, while congregate_op_types is initialized, so union, except and intersect all
    // hold this very Type object and its single TVAR(1), unlike the per-call helpers elsewhere.
    // Only SET operands are declared, and the result has the same element type.
    Type x = TVAR(1);
    return FUN(PROD(SET(x),SET(x)),SET(x));
  }

  /**
   * Static initializer, evaluated when the class is initialized, after col_compare_types in
   * textual order.
   */
  private static final Type[] congregate_op_types = {
    ColSOpType()
  };

  public static class UnionOpFun extends OpFun {
    
    public UnionOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    
    protected static class FACT extends OpFunFactory {      
      public FACT() {
        super("union", congregate_op_types);
      }
    }
  }

  public static class ExceptOpFun extends OpFun {
    public ExceptOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {     
      public FACT() {
        super("except", congregate_op_types);
      }
    }
  }

  public static class IntersectOpFun extends OpFun {
    public IntersectOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    protected static class FACT extends OpFunFactory {
      public FACT() {
        super("intersect", congregate_op_types);
      }
    }
  }

  public static class IndexOpFun extends OpFun {
    
    public IndexOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      static Type IndexLOpType() {
        Type x = TVAR(1);
        return FUN(PROD(LIST(x), I()), x);
      }
      
      public FACT() {
        // Two overloads. A LIST with an I() gives the element type, as elementAt does. A STRING()
        // with an I() gives C(); that second signature is written inline and has no type variable.
        super("index", IndexLOpType(), FUN(PROD(STRING(), I()),C()));
      }
    }
    
  }
  
  /*
      Interface Primitive Operations
  */
  
  /*
      String tensor getName()
  */
  public static class IPGetNameOpFun extends OpFun {
    public IPGetNameOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        // As in every tensor signature below, the array argument is ARRAY(TVAR("cell"), new int[]
        // {-1}), and each use builds its own int array. getName passes the array alone, not
        // wrapped in PROD, and returns STRING().
        super("getName",
          FUN(ARRAY(TVAR("cell"),new int[] {-1}), STRING())
        );
      }
    }
  }
  
  /*
      Any tensor getSlotValue(List<Int>, Int)
  */
  public static class IPGetSlotValueOpFun extends OpFun {
      public IPGetSlotValueOpFun(SourceLocation loc, List actuals) {
        super(loc, actuals);
      }
      
      protected static class FACT extends OpFunFactory {
        public FACT() {
          // Takes the array, a LIST(I()) and an I(). The result is ANY(), so it is not tied to the
          // cell variable.
          super("getSlotValue",
                        FUN(PROD(ARRAY(TVAR("cell"), new int[] {-1}),LIST(I()), I()), ANY())
          );
        }
      }
  }
  
  /*
      Trigger tensor setTrigger(slotName, Int, trigger)
  */
  public static class IPSetTriggerOpFun extends OpFun {
    
    public IPSetTriggerOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      /**
       * Builds one trigger type, FUN(PROD(LIST(I()), valType, valType), V()), and uses that same
       * object as both the last argument and the result, so setTrigger returns a trigger of the
       * type it was given. With valType D(), the trigger takes a LIST(I()) and two D() values.
       */
      private static Type getType(Type valType, int[] size) {
        Type cell = TVAR("cell");
        Type trigger = FUN(PROD(LIST(I()), valType, valType), V());
        
        return FUN(
                    PROD(ARRAY(cell, size), STRING(), I(), trigger),
                    trigger
               );
      }
      
      /**
       * Every caller reaches getType through this helper, so each setTrigger overload uses the
       * {-1} size array.
       */
      private static Type getType1(Type valType) {
        return getType(valType, new int[]{-1});
      }
      
      /**
       * Two overloads, one for I() and one for D() values; each getType1 call makes its own cell
       * variable and trigger type.
       */
      public FACT() {
        super(
              "setTrigger",
              getType1(I()), getType1(D())
        );
      }
    }
  }
  
  /*
      Bool tensor removeTrigger(slotName)
      Void tensor removeTrigger()
  */
  public static class IPRemoveTriggerOpFun extends OpFun {
    
    public IPRemoveTriggerOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      public FACT() {
        // Overloaded by arity: with a STRING() second argument the result is B(), and with the
        // array alone it is V().
        super(
              "removeTrigger",
              FUN(PROD(ARRAY(TVAR("cell"), new int[]{-1}), STRING()), B()),
              FUN(ARRAY(TVAR("cell"), new int[] {-1}), V())
        );
      }
    }
  }
  
  /*
      Int tensor offset()
  */
  public static class OffsetOpFun extends OpFun {
    public OffsetOpFun(SourceLocation loc, List actuals) {
      super(loc,actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        // Same single, unwrapped array argument as getName; offset returns I().
        super("offset",
          FUN(ARRAY(TVAR("cell"),new int[] {-1}), I())
        );
      }
    }
  }
  
  /*
      Int tensor size()
  */
  public static class SizeOpFun extends OpFun {
    
    public SizeOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      public FACT() {
        // Four overloads, each returning I(): an ARRAY, a LIST, a SET or a MAP, with the list, set
        // and map built on the named variables "x" and "y".
        super(
            "size",
              FUN(ARRAY(TVAR("cell"),new int[] {-1}), I()),
              FUN(LIST(TVAR("x")),I()),
              FUN(SET(TVAR("x")),I()),
              FUN(MAP(TVAR("x"),TVAR("y")),I())
              );
      }
    }
  }
  
  /*
      Tensor operations
  */
  public static class TensorIsDynamicOpFun extends OpFun {
    
    public TensorIsDynamicOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        // isDynamic and degree wrap their single array argument in a one-element PROD, whereas
        // getName, offset and size pass it unwrapped. isDynamic returns B(), degree returns I().
        super("isDynamic",
          FUN(PROD(ARRAY(TVAR("cell"),new int[] {-1})), B())
        );
      }
    }
  }
  
  public static class TensorDegreeOpFun extends OpFun {
    public TensorDegreeOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        super("degree",
          FUN(PROD(ARRAY(TVAR("cell"),new int[] {-1})), I())
        );
      }
    }
  }
  
  public static class TensorCountOpFun extends OpFun {
    public TensorCountOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        // Takes the array and one I() and returns I().
        super("count",
          FUN(PROD(ARRAY(TVAR("cell"),new int[] {-1}), I()), I())
        );
      }
    }
  }
  
  public static class TensorSetLabelsOpFun extends OpFun {
    public TensorSetLabelsOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        // The label and title operations all start with the array and an I(). setLabels then takes
        // a LIST(STRING()), setTitle a STRING(), and setLabel an I() and a STRING(); each returns
        // V().
        super("setLabels",
          FUN(PROD(ARRAY(TVAR("cell"),new int[] {-1}), I(), LIST(STRING())), V())
        );
      }
    }
  }
  
  public static class TensorSetTitleOpFun extends OpFun {
    public TensorSetTitleOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        super("setTitle",
          FUN(PROD(ARRAY(TVAR("cell"),new int[] {-1}), I(), STRING()), V())
        );
      }
    }
  }
  
  public static class TensorSetLabelOpFun extends OpFun {
    public TensorSetLabelOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        super("setLabel",
          FUN(PROD(ARRAY(TVAR("cell"),new int[] {-1}), I(), I(), STRING()), V())
        );
      }
    }
  }
  
  public static class TensorGetIndexOpFun extends OpFun {
    public TensorGetIndexOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        // Array, I() and STRING() in, I() out. getTitle takes the array and an I() and returns
        // STRING(), while getLabel adds a second I().
        super("getIndex",
          FUN(PROD(ARRAY(TVAR("cell"),new int[] {-1}), I(), STRING()), I())
        );
      }
    }
  }
  
  public static class TensorGetTitleOpFun extends OpFun {
    public TensorGetTitleOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        super("getTitle",
          FUN(PROD(ARRAY(TVAR("cell"),new int[] {-1}), I()), STRING())
        );
      }
    }
  }
  
  public static class TensorGetLabelOpFun extends OpFun {
    public TensorGetLabelOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        super("getLabel",
          FUN(PROD(ARRAY(TVAR("cell"),new int[] {-1}), I(), I()), STRING())
        );
      }
    }
  }
  
  public static class TensorKeySetOpFun extends OpFun {
    
    public TensorKeySetOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      
      public FACT() {
        // Takes the array and an I() and returns a LIST(STRING()); this is separate from the map
        // key iteration offered by iterator.
        super("keySet", FUN(PROD(ARRAY(TVAR("cell"), new int[] {-1}), I()), LIST(STRING())));
      }
    }
  }
  
  public static class ArrayAddOpFun extends OpFun {
    public ArrayAddOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      /**
       * Both overloads use one variable as the array element type. In addType1 the same variable
       * is also the added value's type, so the value must match the element type. addType0 takes
       * the array alone inside a one-element PROD. Both return I().
       */
      private static Type addType0() {
        Type type = TVAR("xx");
        Type cell = ARRAY(type, new int[] {-1});
        return FUN(PROD(cell), I());
      }
      
      private static Type addType1() {
        Type type = TVAR("xx");
        Type cell = ARRAY(type, new int[] {-1});
        return FUN(PROD(cell, type), I());
      }
      
      public FACT() {
        super("add", addType0(), addType1());
      }
      
    }
  }
  
  public static class ArrayRemoveOpFun extends OpFun {
    public ArrayRemoveOpFun(SourceLocation loc, List actuals) {
      super(loc, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      public FACT() {
        // Two overloads, with an I() or a STRING() second argument, both returning V().
        super("remove",
          FUN(PROD(ARRAY(TVAR("xx"), new int[] {-1}), I()), V()),
          FUN(PROD(ARRAY(TVAR("xx"), new int[] {-1}), STRING()), V())
        );
      }
    }
  }
  
  /**
      Looks up an infopad instance by name.
  */
  public static class FindInfopadOpFun extends OpFun {
    
    public FindInfopadOpFun(SourceLocation location, List actuals) {
      super(location, actuals);
    }
    
    protected static class FACT extends OpFunFactory {
      public FACT() {
        // Takes a STRING() and returns an INST wrapping the same array shape the tensor operations
        // above use.
        super("find_infopad",
              FUN(STRING(), INST(ARRAY(TVAR("cell"), new int[] {-1})))
        );
      }
    }
    
  }


  /**
   * Constructs one FACT per operator and discards it, so anything that makes an operator available
   * must happen inside the OpFunFactory constructor. The names "add" and "remove" are each
   * constructed twice, once by a collection factory and once by an array factory.
   */
  public static void code_register() {
    // compare
    new EqColOpFun.FACT();
    new NeqColOpFun.FACT();
    new GTColOpFun.FACT();
    new GEColOpFun.FACT();
    new LTColOpFun.FACT();
    new LEColOpFun.FACT();
    new InOpFun.FACT();

    // add
    new CollectionAddOpFun.FACT();
    new FirstOpFun.FACT();
    new LastOpFun.FACT();
    new AddElementOpFun.FACT();
    new RemoveElementOpFun.FACT();
    new ElementAtOpFun.FACT();
    new SetAtOpFun.FACT();
    new RemoveAtOpFun.FACT();
    new AddAtOpFun.FACT();

    new IteratorOpFun.FACT();
    new EntrySetOpFun.FACT();
    new HasNextOpFun.FACT();
    new NextOpFun.FACT();
    
    // congregate
    new UnionOpFun.FACT();
    new ExceptOpFun.FACT();
    new IntersectOpFun.FACT();
    
    // index
    new IndexOpFun.FACT();
    
    // Interface operations next, all built on the ARRAY(TVAR("cell"), {-1}) argument shape.
    new IPGetNameOpFun.FACT();
    new IPGetSlotValueOpFun.FACT();
    new IPSetTriggerOpFun.FACT();
    new IPRemoveTriggerOpFun.FACT();
    
    new OffsetOpFun.FACT();
    new SizeOpFun.FACT();
    
    new TensorIsDynamicOpFun.FACT();
    new TensorDegreeOpFun.FACT();
    new TensorCountOpFun.FACT();
    new TensorSetLabelsOpFun.FACT();
    new TensorSetTitleOpFun.FACT();
    new TensorSetLabelOpFun.FACT();
    new TensorGetIndexOpFun.FACT();
    new TensorGetTitleOpFun.FACT();
    new TensorGetLabelOpFun.FACT();
    new TensorKeySetOpFun.FACT();
    
    // array
    new ArrayAddOpFun.FACT();
    // Constructs the array "remove" factory; RemoveElementOpFun's "remove" was constructed earlier
    // in this method.
    new ArrayRemoveOpFun.FACT();
    
    new FindInfopadOpFun.FACT();
  }
}
