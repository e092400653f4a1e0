/*
 * Defines a statement that compiles the expression at its parse child 1 and keeps the resulting
 * function, while retyping the statement as void.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.type.Context;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;
import com.pelvinor.sbm.bizpulse.common.type.Type_JAPI;

import java.util.Vector;

   
   public class Statement_JAPI extends Type_JAPI {

   // StartStatement
   public static class StartStatement extends Statement
      {
      private Exp ext_funapp ;
      public StartStatement(Vector v) throws Node.NodeError { super(v); }
      protected final void _update() throws Node.NodeError {
    	  ext_funapp = (Exp)childAt(1);
          }
      public BSCompiler.F_T compile(BSCompiler.Type[] t, Context c) throws CNode.CompilerError
         {
    	  BSCompiler.F_T funapp = ext_funapp.compile (c);
          // Whatever type the expression had is discarded in favour of Type_Core.V().
          return new BSCompiler.F_T (funapp.fun, Type_Core.V());
         }
      }
   // end-of-StartStatement

   }
