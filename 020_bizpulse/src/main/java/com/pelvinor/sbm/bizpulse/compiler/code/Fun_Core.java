/*
 * Defines the node kinds of a compiled code tree, each keeping its child nodes through its
 * superclass and adding a few fields such as indices, depths, types and flags, which opt_encode
 * writes in brackets to a CodeOutputStream. The freeVars and traverse methods carry a slot depth
 * down the tree. Declarations return the depth plus the slots they add. ForFun, CompoundFun and
 * LetFun thread the running depth from child to child but hand back the depth they got, while
 * ClassFun hands back the advanced depth. LocalVarFun turns a reference to a slot outside the
 * current function into a closure index by finding or appending an entry in the shared free_vars
 * list.
 */
package com.pelvinor.sbm.bizpulse.compiler.code;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.IFuns;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.util.CodeOutputStream;

import java.io.IOException;
import java.text.CharacterIterator;
import java.text.StringCharacterIterator;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Fun_Core {

	/**
	 * Operator node whose encoding names the operator by the code AppMgr registers for the
	 * concrete subclass, not by a stored field.
	 */
	public static abstract class OpFun extends EFun implements IFuns.IOpFun {
		protected OpFun(BSCompiler.SourceLocation loc, Fun a) {
			super(loc, a);
		}
		protected OpFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
		/**
		 * Writes the "OpFun" tag, then the source location only in debug mode, then the class code
		 * in brackets, then the arguments, so a reader of the stream must expect the location to
		 * be there or not depending on the same mode.
		 */
		public void encode(CodeOutputStream cout) throws IOException {
			cout.printCode("OpFun");
			if(debug_mode())
				encode_src_loc(cout);
			String s = AppMgr.getCode(getClass());
			cout.print("[" + get_string_encode(s) + "]");
			encode_args(cout);
		}
	}

	public static class AccessObjRefFun extends EFun implements IFuns.IAccessObjRefFun {
		protected AccessObjRefFun(BSCompiler.SourceLocation loc, Fun a) {
			super(loc, a);
		}
		protected AccessObjRefFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	public static class ThrowFun extends EFun implements IFuns.IThrowFun {
		protected ThrowFun(BSCompiler.SourceLocation loc, Fun a) {
			super(loc, a);
		}
		protected ThrowFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	/**
	 * Handler node that keeps a type t next to its children; both its walks look at the children
	 * one slot deeper than the depth passed in.
	 */
	public static class CatchFun extends EFun implements IFuns.ICatchFun {
		public BSCompiler.Type t;

		protected CatchFun(BSCompiler.SourceLocation loc, BSCompiler.Type t_, Fun a) {
			super(loc, a);
			t = t_;
		}
		protected CatchFun(BSCompiler.SourceLocation loc, BSCompiler.Type t_, List l) {
			super(loc, l);
			t = t_;
		}
		/**
		 * Visits the children at depth+1 but returns the depth it got, so the extra slot stays
		 * inside the handler and is not seen by the nodes after it.
		 */
		public int traverse(int depth, BSCompiler.FunAction action) {
			super.traverse(depth+1, action);
			return depth;
		}
		/**
		 * Only child 0 is searched for free variables, at depth+1; any further children are not
		 * visited here.
		 */
		public int freeVars(int depth, int closure, List free_vars, BSCompiler.Context ctx) {
			Fun mu = index(0);
			mu.freeVars(depth+1, closure, free_vars, ctx);
			return depth;
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
			cout.print("[type "+t.toString()+"]");
		}
	} // end CatchFun
	public static class TryFun extends EFun implements IFuns.ITryFun {
		protected TryFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	public static class WhileFun extends EFun implements IFuns.IWhileFun {
		protected WhileFun(BSCompiler.SourceLocation loc, Fun test, Fun body) {
			super(loc, test, body);
		}
		protected WhileFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	/**
	 * Loop node whose four children are kept in the order init, test, update, body, plus a depth
	 * that is only written out by opt_encode.
	 */
	public static class ForFun extends BFun implements IFuns.IForFun {
		protected int depth;
		protected ForFun(BSCompiler.SourceLocation loc, Fun init, Fun test, Fun update, Fun body, int depth_) {
			super(loc, Arrays.asList(new Fun[] { init, test, update, body }));
			depth = depth_;
		}
		protected ForFun(BSCompiler.SourceLocation loc, List l, int depth_) {
			super(loc, l);
			depth = depth_;
		}
		/**
		 * The depth parameter shadows the field. Each child gets the depth returned by the child
		 * before it, so a declaration in init is in scope for test, update and body. The loop
		 * stops early once EFun.break_flag is nonzero.
		 */
		public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
			int d = depth;
			for(Iterator i = iterator(); i.hasNext();) {
				Fun f = (Fun) i.next();
				d = f.freeVars(d, pos, free_vars, ctx);
				if(EFun.break_flag!=0) break;
			}
			// Returns the depth it got, not d, so slots declared in the loop do not leak to the
			// nodes after it.
			return depth;
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
			opt_int_encode(depth, cout);
		}
	}
	public static class BreakFun extends EFun implements IFuns.IBreakFun {
		protected BreakFun(BSCompiler.SourceLocation loc) {
			super(loc);
		}
	}
	public static class ContinueFun extends EFun implements IFuns.IContinueFun {
		protected ContinueFun(BSCompiler.SourceLocation loc) {
			super(loc);
		}
	}
	public static class DoFun extends EFun implements IFuns.IDoFun {
		protected DoFun(BSCompiler.SourceLocation loc, Fun body, Fun test) {
			super(loc, body, test);
		}
		protected DoFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	public static class ReturnFun extends EFun implements IFuns.IReturnFun {
		protected ReturnFun(BSCompiler.SourceLocation loc, Fun a) {
			super(loc, a);
		}
	}
	/**
	 * Unlike the other block nodes, its freeVars returns the advanced depth d, so slots declared
	 * among its children stay counted for what follows.
	 */
	public static class ClassFun extends BFun implements IFuns.IClassFun {
		protected ClassFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
		public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
			int d = depth;
			for(Iterator i = iterator(); i.hasNext();) {
				Fun f = (Fun) i.next();
				d = f.freeVars(d, pos, free_vars, ctx);
				if(EFun.break_flag!=0) break;
			}
			return d;
		}
	}
	/**
	 * Base for declaration nodes; by default a declaration takes one slot, and EnumDeclFun
	 * overrides this to take range slots.
	 */
	public static abstract class DFun extends EFun {
		protected DFun(BSCompiler.SourceLocation loc) {
			super(loc);
		}
		protected DFun(BSCompiler.SourceLocation loc, Fun mu) {
			super(loc, mu);
		}
		protected int next_depth(int depth) {
			return depth + 1;
		}
	}
	/**
	 * Base for nodes whose children form a scope: traverse gives each child the depth returned by
	 * the one before it.
	 */
	public static abstract class BFun extends Fun {
		protected BFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
		public int traverse(int depth, BSCompiler.FunAction action) {
			// break_flag is read once, before the action runs. If it is nonzero then, only the
			// first child is visited; later changes to the flag do not stop this loop.
			int z = EFun.break_flag;
			action.eval(depth, this);
			int d = depth;
			for(Iterator i = iterator(); i.hasNext();) {
				Fun f = (Fun) i.next();
				d = f.traverse(d, action);
				if(z!=0) break;
			}
			// The entry depth is returned, so depths added by the children are dropped once the
			// block has been walked.
			return depth;
		}
	}
	/**
	 * Block of statements; the depth field is read here only by opt_encode, and freeVars uses its
	 * own depth parameter.
	 */
	public static class CompoundFun extends BFun implements IFuns.ICompoundFun {
		protected int depth;
		protected CompoundFun(BSCompiler.SourceLocation loc, List l, int depth_) {
			super(loc, l);
			depth = depth_;
		}
		/**
		 * Threads the depth through the children as ForFun does and returns the entry depth, e.g.
		 * entered at 3 with one declaration inside, the last child sees 4 but 3 is returned.
		 */
		public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
			int d = depth;
			for(Iterator i = iterator(); i.hasNext();) {
				Fun f = (Fun) i.next();
				d = f.freeVars(d, pos, free_vars, ctx);
				if(EFun.break_flag!=0) break;
			}
			return depth;
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
			opt_int_encode(depth, cout);
		}
	}
	public static class SeqFun extends EFun implements IFuns.ISeqFun {
		protected SeqFun(BSCompiler.SourceLocation loc) {
			super(loc);
		}
		protected SeqFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	public static class IfFun extends EFun implements IFuns.IIfFun {
		protected IfFun(BSCompiler.SourceLocation loc, Fun test, Fun then_body,
				Fun else_body) {
			super(loc, test, then_body, else_body);
		}
		protected IfFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	public static class InstanceFun extends EFun implements IFuns.IInstanceFun {
		protected InstanceFun(BSCompiler.SourceLocation loc, Fun a) {
			super(loc, a);
		}
	}

	/**
	 * Object creation node whose only extra data is the persistence flag, written as a boolean
	 * option.
	 */
	public static class NewFun extends EFun implements IFuns.INewFun {
		protected boolean is_persistent;
		protected NewFun(BSCompiler.SourceLocation loc, boolean is_persistent, Fun w) {
			super(loc, w);
			this.is_persistent = is_persistent;
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
			opt_boolean_encode(is_persistent, cout);
		}
	}

	/**
	 * Holds a then b as children and the element index idx, which opt_encode writes as an int
	 * option.
	 */
	public static class AssignProductFun extends EFun implements IFuns.IAssignProductFun {
		public int idx;
		protected AssignProductFun(BSCompiler.SourceLocation loc, Fun a, int n, Fun b) {
			super(loc, a, b);
			this.idx = n;
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
			opt_int_encode(idx, cout);
		}
	}

	public static class AccessProductFun extends EFun implements IFuns.IAccessProductFun {
		protected int idx;
		protected AccessProductFun(BSCompiler.SourceLocation loc, Fun mu, int idx_) {
			super(loc, mu);
			idx = idx_;
		}
		public int idx() { return idx; }
		public void opt_encode(CodeOutputStream cout) throws IOException {
			opt_int_encode(idx, cout);
		}
	}

	public static class TupleFun extends EFun implements IFuns.ITupleFun {
		protected TupleFun(BSCompiler.SourceLocation loc) {
			super(loc);
		}
		protected TupleFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}

	/**
	 * Keeps two object types beside its two children; opt_encode writes them as "[type T1,type
	 * T2]" in the order ot1, ot2.
	 */
	public static class MergeFun extends EFun implements IFuns.IMergeFun {
		protected Type_Core.ObjectType ot1;
		protected Type_Core.ObjectType ot2;

		protected MergeFun(BSCompiler.SourceLocation loc, Type_Core.ObjectType t1, Type_Core.ObjectType t2, Fun a, Fun b) {
			super(loc, a, b);
			this.ot1 = t1;
			this.ot2 = t2;
		}
		protected MergeFun(BSCompiler.SourceLocation loc, Type_Core.ObjectType t1, Type_Core.ObjectType t2, List l) {
			super(loc, l);
			this.ot1 = t1;
			this.ot2 = t2;
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
      cout.print("[");
      cout.print("type");
      cout.print(" "+ot1.toString());
      cout.print(",");
      cout.print("type");
      cout.print(" "+ot2.toString());
      cout.print("]");
		}
	}

	public static class InterfaceFun extends EFun implements IFuns.IInterfaceFun {
		protected Type_Core.InterfaceType it;
		protected InterfaceFun(BSCompiler.SourceLocation loc, Type_Core.InterfaceType it_, List l) {
			super(loc, l);
			it = it_;
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
			cout.print("[type "+it.getName().toString()+"]");
		}
	}
	public static class ObjectFun extends EFun implements IFuns.IObjectFun {
		protected Type_Core.ObjectType ot;
		protected ObjectFun(BSCompiler.SourceLocation loc, Type_Core.ObjectType ot_, List l) {
			super(loc, l);
			ot = ot_;
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
			cout.print("[type "+ot.toString()+"]");
		}
	}
	public static class StructFun extends EFun implements IFuns.IStructFun {
		protected StructFun(BSCompiler.SourceLocation loc) {
			super(loc);
		}
		protected StructFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	/**
	 * Literal node holding a raw value that is not a child node; opt_encode picks a quoting form
	 * from the runtime class of val.
	 */
	public static class PrimitiveFun extends EFun implements IFuns.IPrimitiveFun {
		protected Object val;
		protected PrimitiveFun(BSCompiler.SourceLocation loc, Object val_) {
			super(loc);
			val = val_;
		}
		public Object val() { return val; }
		/**
		 * Quotes s with double quotes, escaping only newline, carriage return, double quote and
		 * backslash; every other char, tabs included, is written as it is, so a"b becomes "a\"b".
		 */
		public void string_encode(String s, CodeOutputStream cout) throws IOException {
			cout.write('"');
			CharacterIterator it = new StringCharacterIterator(s);
			for(char c = it.current(); c != CharacterIterator.DONE; c = it.next()) {
				switch(c) {
				case '\n':
					cout.write("\\n");
					break;
				case '\r':
					cout.write("\\r");
					break;
				case '"':
					cout.write("\\\"");
					break;
				case '\\':
					cout.write("\\\\");
					break;
				default:
					cout.write(c);
				}
			}
			cout.write('"');
		}
		/**
		 * Same escaping for a char literal, with single quotes, and the single quote escaped in
		 * place of the double quote; a newline becomes '\n'.
		 */
		public void char_encode(char c, CodeOutputStream cout) throws IOException {
			cout.write('\'');
			switch(c) {
			case '\n':
				cout.write("\\n");
				break;
			case '\r':
				cout.write("\\r");
				break;
			case '\'':
				cout.write("\\'");
				break;
			case '\\':
				cout.write("\\\\");
				break;
			default:
				cout.write(c);
			}
			cout.write('\'');
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
			cout.write('[');
			// Strings and chars are quoted, null is written as nil and any other value by
			// toString, e.g. an Integer 42 gives [42] and the string hi gives ["hi"].
			if(val instanceof String)
				string_encode((String) val, cout);
			else if(val instanceof Character)
				char_encode(((Character) val).charValue(), cout);
			else
				cout.print(val == null ? "nil" : val.toString());
			cout.write(']');
		}
	}
	public static class AndFun extends EFun implements IFuns.IAndFun {
		protected AndFun(BSCompiler.SourceLocation loc, Fun a, Fun b) {
			super(loc, a, b);
		}
		protected AndFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	public static class OrFun extends EFun implements IFuns.IOrFun {
		protected OrFun(BSCompiler.SourceLocation loc, Fun a, Fun b) {
			super(loc, a, b);
		}
		protected OrFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	/**
	 * Application node: child 0 is the function, followed by the arguments in list order.
	 */
	public static class AppFun extends EFun implements IFuns.IAppFun {
		protected AppFun(BSCompiler.SourceLocation loc, Fun mu, List args) {
			super(loc, mu);
			// The arguments are appended after mu, so their child indexes start at 1.
			addElements(args);
		}
		protected AppFun(BSCompiler.SourceLocation loc, List l) {
			super(loc, l);
		}
	}
	/**
	 * Reads a property by index idx; kind is written next to it as "[idx,kind]".
	 */
	public static class AccessObjectPropertyFun extends EFun implements IFuns.IAccessObjectPropertyFun {
		protected int idx;
		protected int kind;
		protected AccessObjectPropertyFun(BSCompiler.SourceLocation loc, Fun mu, int idx_, int kind_) {
			super(loc, mu);
			idx = idx_;
			kind = kind_;
		}
		/**
		 * Delegates with kind 0, so this form encodes as "[idx,0]".
		 */
		protected AccessObjectPropertyFun(BSCompiler.SourceLocation loc, Fun mu, int idx_) {
			this(loc, mu, idx_, 0);
		}
		public int kind() { return kind; }
		public int idx() { return idx; }
		public void opt_encode(CodeOutputStream cout) throws IOException {
			cout.print("[" + idx + "," + kind + "]");
		}
	}
	public static class SetObjectPropertyFun extends EFun implements IFuns.ISetObjectPropertyFun {
		public int idx;
		public int kind;
		protected SetObjectPropertyFun(BSCompiler.SourceLocation loc, Fun mu, int idx_, int kind_) {
			super(loc, mu);
			idx = idx_;
			kind = kind_;
		}
		/**
		 * Sets kind to 0 directly, matching the two-argument form of AccessObjectPropertyFun.
		 */
		protected SetObjectPropertyFun(BSCompiler.SourceLocation loc, Fun mu, int idx_) {
			super(loc, mu);
			idx = idx_;
			kind = 0;
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
			cout.print("[" + idx + "," + kind + "]");
		}
	}
	public static class AssignObjectPropertyFun extends EFun implements IFuns.IAssignObjectPropertyFun {
		protected int idx;
		protected AssignObjectPropertyFun(BSCompiler.SourceLocation loc, Fun a, int idx_, Fun b) {
			super(loc, a, b);
			idx = idx_;
		}
		public void opt_encode(CodeOutputStream cout) throws IOException {
			opt_int_encode(idx, cout);
		}
	}

  public static class AccessStructAttrFun extends EFun implements IFuns.IAccessStructAttrFun {
	protected int attrIndex;
	protected AccessStructAttrFun(BSCompiler.SourceLocation loc, Fun mu, int attr_idx_) {
		  super(loc, mu);
		  attrIndex = attr_idx_;
	}
	public void opt_encode(CodeOutputStream cout) throws IOException {
		  opt_int_encode(attrIndex, cout);
	}
  }

  public static class AssignVarFun extends EFun implements IFuns.IAssignVarFun {
    protected AssignVarFun(BSCompiler.SourceLocation loc, Fun mu, Fun nu) {
      super(loc, mu, nu);
    }
    protected AssignVarFun(BSCompiler.SourceLocation loc, List l) {
      super(loc, l);
    }
  }

  public static class AccessVarFun extends EFun implements IFuns.IAccessVarFun {
    protected AccessVarFun(BSCompiler.SourceLocation loc, Fun mu) {
      super(loc, mu);
    }
  }

  /**
   * Declaration that takes range slots at once and has no children.
   */
  public static class EnumDeclFun extends DFun implements IFuns.IEnumDeclFun {
    protected int range;
    protected EnumDeclFun(BSCompiler.SourceLocation loc, int r) {
	  super(loc);
	  range = r;
    }
    /**
     * Replaces the one-slot default of DFun with range slots, e.g. depth 4 and range 3 gives 7.
     */
    protected int next_depth(int depth) { return depth + range; }
    /**
     * Walks no children and only moves the depth on by range, keeping it in step with next_depth.
     */
    public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
      return depth + range;
    }
    public void opt_encode(CodeOutputStream cout) throws IOException {
      opt_int_encode(range, cout);
    }
  }

  /**
   * Declaration of a named value with its type and var flag; child 0 is its initializer.
   */
  public static class PDeclFun extends DFun implements IFuns.IPDeclFun {
    protected boolean is_var;
    protected String name;
    protected BSCompiler.Type t;
    protected PDeclFun(BSCompiler.SourceLocation loc, Fun mu, boolean is_var_, String name_, BSCompiler.Type t_) {
          super(loc, mu);
          is_var = is_var_;
          name = name_;
          t = t_;
    }
    /**
     * The initializer is searched at the incoming depth, before the new slot exists, and the
     * returned depth+1 makes the slot visible to later siblings.
     */
    public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
	  Fun f = index(0);
          f.freeVars(depth, pos, free_vars, ctx);
          return depth + 1;
    }
    public void opt_encode(CodeOutputStream cout) throws IOException {
	cout.print("["+is_var+","+get_string_encode(name)+","+"type "+t+"]");
    }
  }
  public static class DeclFun extends DFun implements IFuns.IDeclFun {
      protected String kind;
      protected String id;
      protected boolean is_instance;
      protected boolean is_var;
      protected DeclFun(BSCompiler.SourceLocation loc, Fun mu, String kind_, String id_, boolean is_instance_, boolean is_var_) {
	  super(loc, mu);
	  kind = kind_;
	  id = id_;
	  is_instance = is_instance_;
	  is_var = is_var_;
      }
      /**
       * Same rule as PDeclFun: the initializer cannot see the slot it declares, and one slot is
       * added for what follows.
       */
      public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
	  Fun f = index(0);
	  f.freeVars(depth, pos, free_vars, ctx);
	  return depth + 1;
      }
      public void opt_encode(CodeOutputStream cout) throws IOException {   
	  cout.print("[" + get_string_encode(kind) + "," + get_string_encode(id) + "," + is_instance + "," + is_var + "]");
      }
  }

  public static class BPFactoryInstanceFun extends EFun implements IFuns.IBPFactoryInstanceFun {
    protected QualifiedName qn;
    protected BSCompiler.Type factType;
    protected BPFactoryInstanceFun(BSCompiler.SourceLocation loc, QualifiedName qn_, BSCompiler.Type factType_) {
      super(loc);
      qn = qn_;
      factType = factType_;
    }
    public void opt_encode(CodeOutputStream cout) throws IOException {
      cout.print("[");
      cout.print("\"" + qn + "\"");
      cout.print(",");
      cout.print("type " + factType);
      cout.print("]");
    }
  }

  /**
   * Closure node whose children are the captured variables, with the body first when mu is given.
   */
  public static class ClosureFun extends EFun implements IFuns.IClosureFun {
    protected ClosureFun(BSCompiler.SourceLocation loc, List free_vars) {
      super(loc, free_vars);
    }
    /**
     * mu is child 0 and the free variables follow from index 1 in list order.
     */
    protected ClosureFun(BSCompiler.SourceLocation loc, Fun mu, List free_vars) {
      super(loc, mu);
      addElements(free_vars);
    }
  }
  /**
   * Function node holding the body as child 0 and the count of parameters in argNum.
   */
  public static class FunFun extends EFun implements IFuns.IFunFun {
    protected int argNum;
    protected FunFun(BSCompiler.SourceLocation loc, Fun mu, int arity_) {
      super(loc, mu);
      argNum = arity_;
    }
    /**
     * The body is walked argNum slots deeper, and the outer depth is returned, so parameters are
     * seen only inside the body; e.g. depth 4 and two parameters walk the body at 6.
     */
    public int traverse(int depth, BSCompiler.FunAction action) {
      super.traverse(depth + argNum, action);
      return depth;
    }
    /**
     * Free variables are searched in the body at depth+argNum, the same offset traverse uses, so
     * positions line up between the two walks.
     */
    public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
      Fun f = index(0);
      f.freeVars(depth + argNum, pos, free_vars, ctx);
      return depth;
    }
    public void opt_encode(CodeOutputStream cout) throws IOException {
      opt_int_encode(argNum, cout);
    }
  }
  public static class RecDeclFun extends EFun implements IFuns.IRecDeclFun {
      protected RecDeclFun(BSCompiler.SourceLocation loc, Fun mu) {
	  super(loc, mu);
      }
      /**
       * Unlike FunFun, this returns whatever the superclass walk returns for depth+1 rather than
       * the entry depth.
       */
      public int traverse(int depth, BSCompiler.FunAction action) {
	  return super.traverse(depth + 1, action);
      }
      /**
       * The body sees the new slot at depth+1, so it can refer to itself, and the caller also gets
       * depth+1, so later siblings see it too; e.g. depth 2 gives body depth 3 and returns 3.
       */
      public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
	  Fun f = index(0);
	  f.freeVars(depth + 1, pos, free_vars, ctx);
	  return depth + 1;
      }
  }
  /**
   * Let block whose children are the bindings in letbody, with mu, when given, appended as the
   * last child.
   */
  public static class LetFun extends BFun implements IFuns.ILetFun {
    protected int depth;
    protected LetFun(BSCompiler.SourceLocation loc, List letbody, Fun mu, int depth_) {
	super(loc, letbody);
	addElement(mu);
	depth = depth_;
    }
    protected LetFun(BSCompiler.SourceLocation loc, List letbody, int depth_) {
	super(loc, letbody);
	depth = depth_;
    }
    /**
     * Each binding sees those before it and mu sees them all; the entry depth is returned so the
     * bindings stay local.
     */
    public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
	int d = depth;
	for (Iterator i = iterator(); i.hasNext();) {
	    Fun f = (Fun)i.next();
	    d = f.freeVars(d, pos, free_vars, ctx);
	    if(EFun.break_flag!=0) break;
	}
	return depth;
    }
    public void opt_encode(CodeOutputStream cout) throws IOException {
      opt_int_encode(depth, cout);
    }
   }

  /**
   * Variable reference: pos is its slot position, and closure_index is -1 while it is still a
   * local slot, or its 1-based index among the closure's free variables once freeVars has resolved
   * it.
   */
  public static class LocalVarFun extends EFun implements IFuns.ILocalVarFun {
    public int pos;
    public int closure_index;
    protected LocalVarFun(BSCompiler.SourceLocation loc, int p) {
      this(loc, p, -1);
    }
    protected LocalVarFun(BSCompiler.SourceLocation loc, int p, int i) {
      super(loc);
      pos = p;
      closure_index = i;
    }
    public int pos() {
          return pos;
    }
    /**
     * The parameter pos is the start position of the current function and this.pos is the
     * variable's own position.
     */
    public int freeVars(int depth, int pos, List free_vars, BSCompiler.Context ctx) {
	    if(is_local()) {
	    	// A positive p means the slot lies outside the current function. E.g. depth 5, start 3
	    	// and this.pos 4 give p = 3-(5-4) = 2. With this.pos 1, p = 3-4 = -1, so nothing
	    	// changes.
	    	int p = pos - (depth - this.pos);
	    	try {
                if(0<p) {
                    // This.pos is rewritten before the closure index is found. get_closure_index
                    // uses p, not this.pos, so in the example above pos becomes 3 and the free
                    // variable sought is 2.
                    this.pos = depth - pos + 1;
                    closure_index = get_closure_index(src_loc, p, free_vars, ctx);
                }
             } catch(RuntimeException e) {
	          throw e;
            }
        }
        return depth;
    }
    /**
     * Same test as freeVars but with no change to the node: returns p for a slot outside the
     * current function, and null when it is inside or already resolved.
     */
    public Integer getFreeVarIndex(int depth, int pos) {
          if(is_local()) {
	        int p = pos - (depth - this.pos);
	        try {
                if(0<p) {
		            return new Integer(p);
                }
            } catch(RuntimeException e) {
	          throw e;
            }
        }
	    return null;
    }
    /**
     * Moves a variable that lies outside the current function down by d slots; a result below 1
     * raises a RuntimeException, e.g. pos 3 with d 3.
     */
    public void shift(int depth, int pos, int d) {
	    if(is_local() && 0<pos-(depth-this.pos)) {
                try {
	                 if(this.pos - d<1) throw new RuntimeException("bug: LocalVarFun::shift, depth: "+depth+", cpos: "+pos+", pos: "+this.pos+", left: "+d);
                } catch(RuntimeException e) {
                      throw e;
                }
                this.pos = this.pos - d;
        }
    }
    /**
     * Returns the 1-based index of the entry in free_vars whose pos equals n, or appends a new
     * entry for n and returns its index. Every list element must be a LocalVarFun or the cast
     * fails.
     */
    protected static int get_closure_index(BSCompiler.SourceLocation loc, final int n, List free_vars, BSCompiler.Context ctx) {
        int i = 1;
        // E.g. with entries at pos 2 and 5, n=5 returns 2. For n=7 the loop ends with i=3, the new
        // entry is appended and 3 is returned. The loop also ends early if break_flag is nonzero.
        for(Iterator iter = free_vars.iterator(); iter.hasNext();) {
	          try {
                LocalVarFun v = (LocalVarFun) iter.next();
                if(v.pos == n) return i;
              } catch(RuntimeException e) {
                throw e;
              }
	      i++;
	      if(break_flag!=0) break;
        }
        free_vars.add(ctx.fun_factory().LocalVarFun(loc, n));
        return i;
    }
    /**
     * A node counts as local only while closure_index is negative; once freeVars sets an index of
     * 1 or more, later freeVars, getFreeVarIndex and shift calls leave it unchanged.
     */
    protected boolean is_local() {
      try {
        return closure_index < 0;
      } catch(RuntimeException e) {
        throw e;
      }
    }
    public void opt_encode(CodeOutputStream cout) throws IOException {
      cout.print("[" + pos + "," + closure_index + "]");
    }
   }
  /**
   * Reference to a global by qualified name and position, with its type and an object index that
   * is -1 when not given.
   */
  public static class GlobalVarFun extends EFun implements IFuns.IGlobalVarFun {
    protected QualifiedName qn;
    protected int pos;
    protected BSCompiler.Type type;
    protected int obj_index;
    protected GlobalVarFun(BSCompiler.SourceLocation loc, QualifiedName name, int pos_, BSCompiler.Type t, int obj_index_) {
      super(loc);
      qn = name;
      pos = pos_;
      type = t;
      obj_index = obj_index_;
    }
    protected GlobalVarFun(BSCompiler.SourceLocation loc, QualifiedName name, int pos_, BSCompiler.Type t) {
        this(loc, name, pos_, t, -1);
    }
    public QualifiedName qn() { return qn; }
    public int pos() { return pos; }
    public BSCompiler.Type type() { return type; }
    public int obj_index() { return obj_index; }
    /**
     * Writes ["app","module","name",pos,type T,obj_index]; the three name parts are put in quotes
     * without the escaping PrimitiveFun applies.
     */
    public void opt_encode(CodeOutputStream cout) throws IOException {
      cout.print("[\"" + qn.qmn.appName + "\",\"" + qn.qmn.moduleName + "\",\"" +
                 qn.name + "\"," + pos + "," + "type " + type + "," + obj_index + "]");
    }

  }

}
