/*
 * Holds a tensor whose cells are kept in sync with a backing store through a TensorMapper,
 * tracking whether the in-memory contents match that store. Three flags drive this: mapped
 * (contents match the store), proxy (the mapper currently holds a live binding), and
 * is_row_size_changed (rows were added or removed since the last sync). Every write, including
 * writes through nested sub-arrays and cell objects created by the factory methods, clears mapped,
 * and restore, initvalue, store and discard consult the flags to decide whether to call the
 * mapper. For example, after initvalue, an add leaves mapped false and the row flag true, so store
 * then passes true to the mapper.
 */
package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.TensorMapper;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Array;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Mappable;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.OBJECT;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.PTensor;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Value;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.ValueMgr;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.ObjectType;
import com.pelvinor.sbm.bizpulse.engine.intf.PContext;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Tensor.DynamicTensorValue;

public class PTensorValue extends DynamicTensorValue implements PTensor
{
	/**
	 * Shared, not copied, by the copy constructor and restore, so copies talk to the same mapper.
	 */
	public TensorMapper mapper;
	private boolean proxy;
	private boolean mapped;
	private boolean is_row_size_changed = false;

	protected PTensorValue( int labeled, TensorMapper mapper, Array values ) throws EvalException
	{
		super( mapper.name(), (ObjectType) mapper.getCellType(), mapper.dims(), labeled, values );
		this.mapper = mapper;
		proxy = false;
		mapped = false;
	}

	protected PTensorValue( int labeled, TensorMapper mapper, boolean isDummy )
	{
		super( mapper.name(), (ObjectType) mapper.getCellType(), mapper.dims(), labeled, isDummy );
		this.mapper = mapper;
		proxy = false;
		mapped = false;
	}

	public PTensorValue( QualifiedName qn, int[] dimensions, ObjectType object_type, PContext context, Array values )
	 throws EvalException
	{
		this( 0, context.createTensorMapper( qn, dimensions, object_type ), values );
	}

	public PTensorValue( QualifiedName qn, PContext context ) throws EvalException
	{
		this( 0, context.createTensorMapper( qn ), false );
	}

	public PTensorValue( PTensorValue orig )
	{
		super( orig );
		mapper = orig.mapper;
		proxy = orig.proxy;
		mapped = orig.mapped;
		is_row_size_changed = orig.is_row_size_changed;
	}

	public Value copy()
	{
		return new PTensorValue( this );
	}

	/**
	 * Fails with a ClassCastException unless v is a PTensorValue.
	 */
	public void restore( Value v ) throws EvalException
	{
		super.restore( v );
		PTensorValue _v = (PTensorValue) v;
		mapper = _v.mapper;
		proxy = _v.proxy;
		mapped = _v.mapped;
		is_row_size_changed = _v.is_row_size_changed;
	}

	public boolean is_mapped()
	{
		return mapped;
	}

	public void mapped()
	{
		mapped = true;
	}

	protected Array createInternalArray( int i, Array parent )
	{
		return ( new InternalPTensorValue( new int[] { i } ) ).init( parent );
	}

	protected OBJECT createInternalObject( int dim, OBJECT parent )
	{
		if ( parent == null )
			return null;
		return new InternalPObjectValue( new int[] { dim }, parent, false );
	}

	public void tensor_unmapped()
	{
		mapped = false;
	}

	/**
	 * Any row insert or removal marks the tensor unmapped and tells the next init or store that
	 * the row count changed.
	 */
	void row_size_changed()
	{
		tensor_unmapped();
		is_row_size_changed = true;
	}

	public Type getCellType()
	{
		return mapper.getCellType();
	}

	public QualifiedName getId() throws EvalException
	{
		return table_name();
	}

	public String getKind() throws EvalException
	{
		return "array";
	}

	public void set( ValueMgr vmgr, int i, Value v ) throws EvalException
	{
		super.set( vmgr, i, v );
		tensor_unmapped();
	}
	public int add( ValueMgr vmgr ) throws EvalException
	{
		int i = super.add( vmgr );
		row_size_changed();
		return i;
	}

	public int add( ValueMgr vmgr, Value v ) throws EvalException
	{
		// Adds an empty row first, then fills it through set, which already clears mapped; the
		// row-size flag is raised afterwards.
		int i = super.add( vmgr );
		set( vmgr, i, v );
		row_size_changed();
		return i;
	}

	public void remove( ValueMgr vmgr, int i ) throws EvalException
	{
		super.remove( vmgr, i );
		row_size_changed();
	}

	/**
	 * Reloads from the mapper only when the value is neither bound nor in sync; init(null) clears
	 * the current contents before the mapper refills them, after which the tensor counts as bound,
	 * in sync and with no pending row change.
	 */
	public boolean restore() throws EvalException
	{
		if ( proxy )
			return false;
		if ( mapped )
			return false;
		init( null );
		mapper.restore( this );
		proxy = true;
		mapped = true;
		is_row_size_changed = false;
		return true;
	}

	/**
	 * Releases the mapper binding only when one is held; an unbound tensor returns false without
	 * calling the mapper.
	 */
	public boolean discard() throws EvalException
	{
		if ( !proxy )
			return false;
		mapper.discard();
		proxy = false;
		mapped = false;
		return true;
	}

	/**
	 * Cells reached by full coordinates start out marked mapped and get their own copy of the
	 * coordinate array, while those created one dimension at a time start unmapped.
	 */
	protected OBJECT createInternalObject( int[] coord, OBJECT parent )
	{
		if ( parent == null )
			return null;
		return new InternalPObjectValue( copy_coord( coord ), parent, true );
	}

	/**
	 * Hands the mapper the kind and the pending row-size flag, then marks all cells unmodified
	 * before recording the tensor as bound and in sync.
	 */
	public boolean initvalue() throws EvalException
	{
		if (mapped)
			return false;
		mapper.init( this, getKind(), is_row_size_changed );
        none_modified();
		proxy = true;
		mapped = true;
		is_row_size_changed = false;
		return true;
	}

	/**
	 * Writes only when out of sync, but leaves every flag as it was, so each later call writes
	 * again until something marks the tensor mapped.
	 */
	public boolean store() throws EvalException
	{
		if (mapped)
			return false;
		
		mapper.store( this, getKind(), is_row_size_changed );
		return true;
	}

	/**
	 * Sub-array of the tensor identified by its coordinate prefix; each nesting level extends the
	 * prefix through add_coord.
	 */
	protected class InternalPTensorValue extends InternalTensorValue
	{
		public InternalPTensorValue( int[] i_coord )
		{
			super( i_coord );
		}

		public InternalPTensorValue( InternalPTensorValue o )
		{
			super( o );
		}

		public Value copy()
		{
			return new InternalPTensorValue( this );
		}

		public void restore( Value v ) throws EvalException
		{
			super.restore( (InternalPTensorValue) v );
		}

		protected Array createInternalArray( int i, Array parent )
		{
			return ( new InternalPTensorValue( add_coord( i_coord, i ) ) ).init( parent );
		}

		protected OBJECT createInternalObject( int dim, OBJECT parent )
		{
			if ( parent == null )
				return null;
			return new InternalPObjectValue( add_coord( i_coord, dim ), parent, false );
		}

		/**
		 * Writes through a sub-array mark the enclosing tensor unmapped as well.
		 */
		public void set( ValueMgr vmgr, int i, Value v ) throws EvalException
		{
			super.set( vmgr, i, v );
			tensor_unmapped();
		}
	}

	protected class InternalPObjectValue extends InternalObjectValue implements Mappable
	{
		private boolean o_mapped;

		public InternalPObjectValue( int[] coord, OBJECT parent, boolean mapped )
		{
			super( coord, parent );
			o_mapped = mapped;
		}

		public InternalPObjectValue( InternalPObjectValue o )
		{
			super( o );
			o_mapped = o.o_mapped;
		}

		public Value copy()
		{
			return new InternalPObjectValue( this );
		}

		public void restore( Value v ) throws EvalException
		{
			InternalPObjectValue _v = (InternalPObjectValue) v;
			super.restore( _v );
			o_mapped = _v.o_mapped;
		}

		public void mapped()
		{
			o_mapped = true;
		}

		public void unmapped()
		{
			o_mapped = false;
		}

		public boolean is_mapped()
		{
			return o_mapped;
		}

		/**
		 * Clears both the enclosing tensor's and this cell's mapped flag, so a mapper can tell
		 * which cells changed.
		 */
		public Value set( ValueMgr vmgr, Value v, int i ) throws EvalException
		{
			Value r = super.set( vmgr, v, i );
			tensor_unmapped();
			unmapped();
			return r;
		}
	}

}
