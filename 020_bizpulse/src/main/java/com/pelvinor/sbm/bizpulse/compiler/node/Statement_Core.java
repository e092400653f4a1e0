/*
 * Defines the statement nodes of the language's syntax tree. Each node is either built directly by
 * a constructor or filled in by _update from the parser's child nodes, which it reads at fixed
 * positions. compile turns a node into a BSCompiler.F_T function/type pair. It receives the
 * expected return type in t[0] and a Context, whose fun_factory builds the function objects and
 * whose env tracks declared names across nested blocks. Loop and if conditions are unified with
 * the boolean type B(), and the control-flow statements report the void type V(). Statements that
 * open a scope wrap their work in env.begin_block/end_block and pass the resulting level to the
 * factory.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

   
   public class Statement_Core extends Type_Core 
   {

   // DeclStatement: Decl (Statement)
   public static class DeclStatement extends Statement
   {
       private Decl _decl;
       public DeclStatement(Decl d)
          {
          super();
          // Stores the declaration and records its source location as this statement's location in
          // one step.
          addSourceLocation(_decl = d);
          } 
       public Decl getDecl() { return _decl; }
       public DeclStatement(Vector v) throws Node.NodeError { super(v); }
       protected final void _update() throws Node.NodeError {
          _decl = (Decl)childAt(0);
          }
       /**
        * Ignores the expected types t and hands the whole job to the declaration, so this
        * statement's type is whatever the declaration's compile returns.
        */
       public BSCompiler.F_T compile(BSCompiler.Type[] t, Context c) throws CNode.CompilerError 
          { return _decl.compile(c); }
       }
   // end-of-DeclStatement --------------------------------------------------------------

   // ExpStatement: Exp (Statement)
   public static class ExpStatement extends Statement
      {
      private Exp _exp;
      public ExpStatement(Exp e)
          {
          super();
          addSourceLocation(_exp = e);
          } 
      public Exp getExp() { return _exp; }
      public ExpStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {
         // The parsed child may be the expression itself, or a tuple node whose first child is
         // used. Any other child yields a PrimitiveExp at this statement's location, so _exp is
         // never left null after an update.
         BSCompiler.SourceLocation l = getSourceLocation();
         Node n = childAt(0);
         if(n instanceof Exp) _exp = (Exp)n;
         else if (n instanceof Node.TupleNode) {
        	 Node.TupleNode t = (Node.TupleNode) n;
             _exp = (Exp)t.childAt (0);
         }
         else _exp = new Exp_Core.PrimitiveExp(l);
         }
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context c) throws CNode.CompilerError
         { 
         // A top-level OpExp whose operator is "=" only triggers a warning printed through the
         // context; compilation still goes on, because "=" tests equality and ":=" assigns.
         if (_exp instanceof Exp_Function.OpExp) {
       		Exp_Function.OpExp op = (Exp_Function.OpExp) _exp;
        	 if (op.getOpr().equals ("=")) 
        		 c.println(">> warning: maybe misusage of '='. '=' is for equality. use ':=' for assignment: " + this.toString());
         }
         // The statement takes the type of the dereferenced expression rather than V().
         return _exp.compile_deref(c); 
         }
     }
   // end-of-ExpStatement

   // IfStatement: 'if' '(' Exp ')' Statement ('else' Statement)?
   public static class IfStatement extends Statement
      {
      private Exp _exp;
      private Statement _stmt1, _stmt2;
      /**
       * Wraps a non-compound branch in a one-element CompoundStatement so that it compiles inside
       * its own block; a compound statement passes through unchanged.
       */
      private CompoundStatement _stm_u (Statement s) {
          if(s instanceof CompoundStatement) return (CompoundStatement)s;
          else return new CompoundStatement(s, true);
          }
      public IfStatement(Exp e, Statement s1, Statement s2)
         {
         BSCompiler.SourceLocation loc = e.getSourceLocation();
         addSourceLocation(loc);
         _exp = e; _stmt1 = _stm_u(s1);
         // A missing else branch becomes an ExpStatement over a PrimitiveExp at the condition's
         // location, so compile always has two branches to build.
         _stmt2 = s2!=null ? s2 : new ExpStatement(new Exp_Core.PrimitiveExp(loc));
         } 
      public IfStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {
         // Children 2 and 4 are the condition and the then-branch. Child 5 is either an empty
         // token or the else group, whose child 1 is the statement after 'else'.
         _exp = (Exp)childAt(2);
         _stmt1 = (Statement)childAt(4); 
         Node n = childAt(5);
         if(n instanceof TokenNode.EmptyTokenNode)
            _stmt2 = new ExpStatement(new Exp_Core.PrimitiveExp(getSourceLocation()));
         else _stmt2 = (Statement)n.childAt(1);
         // On the parsed path only declaration branches are wrapped, so a declaration in a branch
         // gets a block of its own and does not leak into the enclosing scope.
         if (_stmt1 instanceof DeclStatement) _stmt1 = _stm_u (_stmt1);
         if (_stmt2 instanceof DeclStatement) _stmt2 = _stm_u (_stmt2);
         }
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context c) throws CNode.CompilerError
         {
         // Compiles the condition, then the then-branch, then the else-branch. The condition's
         // type is unified with B() only after both branches have been compiled.
         BSCompiler.F_T exp = _exp.compile_deref(c); 
         BSCompiler.F_T stmt1 = _stmt1.compile(t, c); 
         BSCompiler.F_T stmt2 = _stmt2.compile(t, c); 
         BSCompiler.Type bool = B(); 
         _exp.unify(exp.type, bool); 
         return new BSCompiler.F_T(c.fun_factory().IfFun(getSourceLocation(),
    	       exp.fun, stmt1.fun, stmt2.fun), V()); // if is void
         }
      }
   // end-of-IfStatement

   // WhileStatement: 'while' '(' Exp ')' Statement
   public static class WhileStatement extends Statement
      {
      private Exp _exp;
      private Statement _stmt;
      public WhileStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {
         // Follows 'while' '(' Exp ')' Statement, with the condition at child 2 and the body at
         // child 4.
         _exp = (Exp)childAt(2); _stmt = (Statement)childAt(4); 
         }
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context c) throws CNode.CompilerError
         {
         BSCompiler.F_T exp = _exp.compile_deref(c); 
         BSCompiler.F_T stmt = _stmt.compile(t, c); 
         // The condition must unify with the boolean type; this check runs after the body has been
         // compiled.
         BSCompiler.Type bool = B(); _exp.unify(exp.type, bool);
         return new BSCompiler.F_T(c.fun_factory().WhileFun(getSourceLocation(),
    	       exp.fun, stmt.fun), V()); // while is void
         }
      }
   // end-of-WhileStatement

   // DoStatement: Statement 'do' 'while' Exp ';'
   public static class DoStatement extends Statement
      {
      private Statement _stmt;
      private Exp _exp;
      public DoStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {
         // Reads the body from child 1 and the condition from child 4.
         _stmt = (Statement)childAt(1); _exp = (Exp)childAt(4); }
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context c) throws CNode.CompilerError
         {
         // Compiles the body before the condition, and DoFun receives them in that order.
         BSCompiler.F_T stmt = _stmt.compile(t, c); 
         BSCompiler.F_T exp = _exp.compile_deref(c); 
         BSCompiler.Type bool = B(); _exp.unify(exp.type, bool);
         return new BSCompiler.F_T(c.fun_factory().DoFun(getSourceLocation(),
            stmt.fun, exp.fun), V()); // do is void
         }
      }
   // end-of-DoStatement

   // ForStatement: 'for' '(' (Decl|Exp)? ';' Exp? ';' Exp? ')' Statement
   public static class ForStatement extends Statement
      {
      private Decl _decl;
      private Exp _exp1, _exp2;
      private Statement _stmt;
      public ForStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {
         BSCompiler.SourceLocation l = getSourceLocation();
         Node d = childAt(2);
         // A bare token in the init slot means there is no declaration. A VarDecl named "%for%" is
         // then built, with a type variable of the same name and a PrimitiveExp initializer, so
         // _decl is always a Decl.
         if(d instanceof TokenNode) { 
            Exp_Core.PrimitiveExp t = new Exp_Core.PrimitiveExp(l);
            _decl = new Decl_Core.VarDecl("%for%", new TExp_Core.TVarExp("%for%",l), t, 
               new PropInfo()); }
         else _decl = (Decl)d;
         d = childAt(3);
         // A missing condition or update expression becomes a PrimitiveExp, so none of the three
         // header parts is null.
         if(d instanceof TokenNode.EmptyTokenNode)
            _exp1 = new Exp_Core.PrimitiveExp(l);
         else _exp1 = (Exp)d;
         d = childAt(5); 
         if(d instanceof TokenNode.EmptyTokenNode)
            _exp2 = new Exp_Core.PrimitiveExp(l);
         else _exp2 = (Exp)d;
         // The body is put into a one-element CompoundStatement, so it compiles as its own block
         // nested inside the loop's block.
         Statement b = (Statement)childAt(7);
         Vector bb = new Vector();  bb.addElement(b);
         _stmt = new CompoundStatement(bb, true); 
         }
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context c) throws CNode.CompilerError
         {
         // Opens a block before the init declaration, so its variable is visible to the condition,
         // the update and the body only. The level returned by end_block is passed on to ForFun.
         int lvl = c.env.begin_block();
         BSCompiler.F_T decl = _decl.compile(c); 
         BSCompiler.F_T exp1 = _exp1.compile_deref(c); 
         BSCompiler.Type bool = B(); _exp1.unify(exp1.type, bool); 
         BSCompiler.F_T exp2 = _exp2.compile_deref(c); 
         BSCompiler.F_T stmt = _stmt.compile(t, c);
         lvl = c.env.end_block(lvl);
         return new BSCompiler.F_T(c.fun_factory().ForFun(getSourceLocation(),
            decl.fun, exp1.fun, exp2.fun, stmt.fun, lvl), V()); 
         // for is void
         }
      }
   // end-of-ForStatement

   // BreakStatement
   public static class BreakStatement extends Statement
      {
      public BreakStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {}
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context c) throws CNode.CompilerError
         {
         // Break needs only its source location; it produces no value and is typed void.
         return new BSCompiler.F_T(c.fun_factory().BreakFun
            (getSourceLocation()),V()); // break is void
         }
         }
   // end-of-BreakStatement

   // ContinueStatement
   public static class ContinueStatement extends Statement
      {
      public ContinueStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {}
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context c) throws CNode.CompilerError
         {
         // Continue, like break, carries only its source location and is typed void.
         return new BSCompiler.F_T(c.fun_factory().ContinueFun
            (getSourceLocation()), V()); //continue is void
         }
      }
   // end-of-ContinueStatement

   // ReturnStatement
   public static class ReturnStatement extends Statement
      {
      private Exp _exp;
      public ReturnStatement(Vector v) throws Node.NodeError { super(v); }
      /**
       * Leaves _exp null to mark a return with no value; compile handles that case separately.
       */
      public ReturnStatement(BSCompiler.SourceLocation loc)
         {
         super();
         _exp = null;
         addSourceLocation(loc);
         } 
      public ReturnStatement(Exp e)
         {
         super();
         addSourceLocation(_exp = e);
         } 
      protected final void _update() throws Node.NodeError {
         Node n = childAt(1); 
         // On the parsed path, a token at child 1 means no expression followed 'return'. It yields
         // a PrimitiveExp rather than null, so only the location constructor produces the null
         // case.
         if(n instanceof TokenNode)
            _exp = new Exp_Core.PrimitiveExp(getSourceLocation());
         else _exp = (Exp)n;
         }
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context c) throws CNode.CompilerError
         {
         BSCompiler.SourceLocation loc = getSourceLocation();
         // A bare return is accepted only when the expected return type t[0] matches V().
         // Otherwise a CTypeError is raised with t[0] and V().
         if(_exp==null) {
            if(t[0].match(V()))
               return new BSCompiler.F_T(c.fun_factory().ReturnFun
                  (loc,c.fun_factory().PrimitiveFun(loc,null)),V());
            else throw new CNode.CTypeError(t[0], V()); }
         BSCompiler.F_T exp = _exp.compile_deref(c); 
         // A fresh type variable "zz" is matched against the expression's type and then unified
         // with t[0]. The statement's type is therefore the expected return type, not V().
         BSCompiler.Type r = TVAR("zz");
         r.match(exp.type);
         _exp.unify(t[0], r);
         return new BSCompiler.F_T(c.fun_factory().ReturnFun(loc,exp.fun),t[0]);
         }
      }
   // end-of-ReturnStatement

   // CompoundStatement: (Statement)*
   public static class CompoundStatement extends Statement
      {
      private Statement[] _stms;

      /**
       * Copies the vector's elements into the statement array without recording a source location.
       */
      public CompoundStatement(Vector v, boolean b)
         { _stms = (Statement[])v.toArray(new Statement[0]); }

      public CompoundStatement(Statement s, boolean b)
          {
          super();
          _stms = new Statement[]{s}; 
          addSourceLocation(s);
          } 

     public CompoundStatement(Statement[] s, boolean b)
         {
         super();
         _stms = s;
         // The location is taken from the first statement, so an empty array leaves the node
         // without one.
         if(_stms.length>0) addSourceLocation(s[0]);
         }

      public Vector getStatements() {
         // Returns a fresh Vector, so callers can change it without affecting _stms.
         return new Vector(Arrays.asList(_stms));
         }

      public CompoundStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {
         // Child 1 is the list node that holds the block's statements.
         _stms = (Statement[])((Node.ListNode)childAt(1)).getChildren().
            toArray(new Statement[0]);
         }
   
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context cc) throws CNode.CompilerError
         {
         BSCompiler.SourceLocation loc = getSourceLocation();
         int l = _stms.length;
       // An empty block yields a void PrimitiveFun with a null value and opens no block.
       if(l==0)
          return new BSCompiler.F_T(cc.fun_factory().PrimitiveFun(loc,null), V());

          // Compiles each statement in order inside one new block and skips any null result.
          int lvl = cc.env.begin_block();
         Vector r = new Vector();  
         for(int i = 0; i<l; i++) { 
            BSCompiler.F_T stmt = _stms[i].compile(t, cc); 
            if(stmt!=null) r.addElement(stmt.fun);
            }
         lvl = cc.env.end_block(lvl);
         // A single collected function is returned unwrapped only when the env is not at bottom
         // and end_block returned 0. For example, a one-statement block inside a nested
         // environment with level 0 gives that statement's function alone. Every other case builds
         // a CompoundFun carrying the level.
         if (!(cc.env.isBottom()||lvl!=0)&&(r.size()==1))
           return new BSCompiler.F_T((BSCompiler.Fun)r.elementAt(0), V());
        return new BSCompiler.F_T(cc.fun_factory().
                  CompoundFun(loc,r,lvl), V());
          }
      }
   // end-of-CompoundStatement

   // TryStatement
   public static class TryStatement extends Statement
      {
      private CompoundStatement _stmt;
      private Vector _catches;

      public TryStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {
         // Child 1 is the try body, and child 2 is a list node whose children are the catch
         // clauses.
         _stmt = (CompoundStatement)childAt(1); 
         _catches = ((Node.ListNode)childAt(2)).getChildren();
         }

      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context cc) throws CNode.CompilerError
         {
         // Index 0 holds the body's function, followed by one function per catch clause in source
         // order.
         Vector comps = new Vector();
         comps.add(_stmt.compile(t,cc).fun);
         Iterator it = _catches.iterator();
         while(it.hasNext()) {
            // Each list element is cast to CatchStatement, so any other node type raises a
            // ClassCastException here.
            Statement catcher = (CatchStatement)it.next();
            BSCompiler.Fun f = catcher.compile(t, cc).fun;
            comps.add(f); 
          }
          return new BSCompiler.F_T(cc.fun_factory().TryFun
            (getSourceLocation(), comps), V());
         }
      }
   // end-of-TryStatement

   // CatchStatement
   public static class CatchStatement extends Statement
      {
      private String _id;
      private TExp _texp;
      private CompoundStatement _stmt;

      public CatchStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {
         // Reads the bound identifier from child 2, its type expression from child 4, and the
         // handler block from child 6.
         _id = imageAt(2);
         _texp = (TExp)childAt(4);
         _stmt = (CompoundStatement)childAt(6); 
         }
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context cc) throws CNode.CompilerError
         {
         BSCompiler.Type etype = _texp.compile(cc);
         // Declares the caught name with the compiled type before the handler is compiled, so the
         // handler can refer to it. The pop after compilation removes the name again, and the two
         // calls must stay paired.
         cc.env.value_declare(_id,etype, false); 
         BSCompiler.F_T stmt = _stmt.compile(t, cc); 
         cc.env.pop();
         return new BSCompiler.F_T(cc.fun_factory().CatchFun(getSourceLocation(), 
           etype, stmt.fun), V());
         }
      }// end-of-CatchStatement

   // ThrowStatement
   public static class ThrowStatement extends Statement
      {
      private Exp _exp;

      public ThrowStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {
	      _exp = (Exp)childAt(1); 
         }
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context cc) throws CNode.CompilerError
         {
         // The thrown expression is compiled with compile, and its type is not checked here; the
         // statement itself is typed void.
         BSCompiler.F_T exp = _exp.compile(cc); 
         return new BSCompiler.F_T(cc.fun_factory().ThrowFun(getSourceLocation(), 
    	                          exp.fun), V());
         }
      }// end-of-ThrowStatement

   }
