/*
 * Wraps a persistent tensor value whose mapper the context builds for an infopad, passing 1 as the
 * parent constructor's first argument. It adds no fields, so copying and restoring rest entirely
 * on the parent class, and it reports its kind as "infopad".
 */
package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Array;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Infopad;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Value;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.ObjectType;
import com.pelvinor.sbm.bizpulse.engine.intf.PContext;

public class InfopadValue extends PLabeledTensorValue implements Infopad
{
  public InfopadValue( QualifiedName qn, int[] dimensions, ObjectType object_type, PContext context, Array values )
    throws EvalException
  {
    super( 1, context.createInfopadMapper( qn, dimensions, object_type ), values );
  }

  /**
   * Builds the mapper from the name alone, with no dimensions or cell type, and forwards the dummy
   * flag in place of initial values.
   */
  public InfopadValue( QualifiedName qn, PContext context, boolean isDummy ) throws EvalException
  {
    super( 1, context.createInfopadMapper( qn ), isDummy );
  }

  public InfopadValue( InfopadValue orig )
  {
    super( orig );
  }

  public Value copy()
  {
    return new InfopadValue( this );
  }

  public void restore( Value v ) throws EvalException
  {
    super.restore( v );
  }

  public String getKind() throws EvalException
  {
    return "infopad";
  }
}
