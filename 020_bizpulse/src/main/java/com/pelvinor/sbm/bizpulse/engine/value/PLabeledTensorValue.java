/*
 * Extends the persistent tensor with a title for each degree and a list of labels for each degree,
 * kept in parallel arrays sized by the degree at construction. The ordinary setters mark the
 * tensor modified through the value manager and flag the changed title or label as not stored,
 * while the init_ setters record them as already stored and do not mark anything modified.
 * mapped() clears every such flag, and isTitleMapped and isLabelMapped report them per degree and
 * index. Access by label turns each key into its index and then uses the inherited coordinate
 * access.
 */
package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime.TensorMapper;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Array;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.LIST;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Value;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.ValueMgr;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * A persistent tensor whose degrees have a title and whose indices have labels. Degrees and
 * indices count from the offset. Titles and labels remember whether the database holds them.
 */
public class PLabeledTensorValue extends PTensorValue implements BSValue.PLabeledTensor
{
	/**
	 * Indexed by degree minus offset; its length is the degree count used by every range check.
	 */
	private String[] titles;
	/**
	 * Entries are stored at index minus offset, with null filling any gaps.
	 */
	private Vector[] labels;          // per degree: label text (String or null) by index - offset
	/**
	 * True once a title is stored; ordinary setTitle clears it.
	 */
	private boolean[] title_mapped;
	/**
	 * Unlike labels, these sets hold the offset-based idx itself, not idx minus offset.
	 */
	private Set[] label_unmapped;     // per degree: indices whose label is not stored

	protected PLabeledTensorValue( int labeled, TensorMapper mapper, Array values ) throws EvalException
	{
		super( labeled, mapper, values );
		// Called after super, because degree() sizes the arrays.
		init_labels();
	}

	protected PLabeledTensorValue( int labeled, TensorMapper mapper, boolean isDummy )
	{
		super( labeled, mapper, isDummy );
		init_labels();
	}

	public PLabeledTensorValue( PLabeledTensorValue orig )
	{
		super( orig );
		// The vectors and sets are copied into new objects, so later label changes on the copy
		// leave the original unchanged.
		copy_labels( orig );
	}

	private void init_labels()
	{
		int n = degree();
		titles = new String[n];
		labels = new Vector[n];
		title_mapped = new boolean[n];
		label_unmapped = new Set[n];
		for ( int i = 0; i < n; i++ ) {
			labels[i] = new Vector();
			label_unmapped[i] = new HashSet();
		}
	}

	private void copy_labels( PLabeledTensorValue o )
	{
		int n = o.titles.length;
		// Cloning is enough for these arrays because their elements are strings and booleans.
		titles = o.titles.clone();
		title_mapped = o.title_mapped.clone();
		labels = new Vector[n];
		label_unmapped = new Set[n];
		for ( int i = 0; i < n; i++ ) {
			labels[i] = new Vector( o.labels[i] );
			label_unmapped[i] = new HashSet( o.label_unmapped[i] );
		}
	}

	public Value copy()
	{
		return new PLabeledTensorValue( this );
	}

	public void restore( Value v ) throws EvalException
	{
		// The tensor data is restored first, then the labels; v must be a PLabeledTensorValue, or
		// the cast fails.
		super.restore( v );
		copy_labels( (PLabeledTensorValue) v );
	}

	private int deg( int coord ) throws EvalException
	{
		// Maps a coordinate to an array index: with offset 1 and three degrees, coordinates 1 to 3
		// map to 0 to 2, and coordinate 4 raises ERR_159 with the range [1..4).
		int d = coord - offset();
		if ( d < 0 || d >= titles.length )
			throw new BSValue.ValueError( "BizPulse_ERR_159", "out of range: degree: {0}, range: [{1}..{2} )",
					new Integer( coord ), new Integer( offset() ), new Integer( offset() + titles.length ) );
		return d;
	}

	/**
	 * Once stored, every title and label is held by the database.
	 */
	public void mapped()
	{
		// Every flag is cleared, matching the inherited mapped state.
		super.mapped();
		for ( int i = 0; i < titles.length; i++ ) {
			title_mapped[i] = true;
			label_unmapped[i].clear();
		}
	}

	public boolean isTitleMapped( int dim )
	{
		int d = dim - offset();
		// A degree out of range counts as mapped rather than raising an error.
		return d < 0 || d >= titles.length || title_mapped[d];
	}

	/**
	 * An index without a label has nothing to store.
	 */
	public boolean isLabelMapped( int dim, int idx )
	{
		int d = dim - offset();
		if ( d < 0 || d >= titles.length ) return true;
		int k = idx - offset();
		// An index out of range, or one with a null label, counts as mapped; with offset 0 and
		// labels [a, null], idx 1 gives true.
		if ( k < 0 || k >= labels[d].size() || labels[d].get( k ) == null ) return true;
		// The lookup uses idx itself, matching how put_label records it.
		return !label_unmapped[d].contains( new Integer( idx ) );
	}

	// ------------------------------------------------------------------
	// titles
	// ------------------------------------------------------------------

	public String getTitle() throws EvalException { return getTitle( offset() ); }

	public String getTitle( int coord ) throws EvalException { return titles[deg( coord )]; }

	public void setTitle( ValueMgr vmgr, String title ) throws EvalException { setTitle( vmgr, offset(), title ); }

	public void setTitle( ValueMgr vmgr, int coord, String title ) throws EvalException
	{
		int d = deg( coord );
		// The tensor is marked modified before the title changes.
		set_modified( vmgr, true );
		titles[d] = title;
		title_mapped[d] = false;
		// The tensor itself is also flagged as unmapped, in addition to this title.
		tensor_unmapped();
	}

	public void init_setTitle( String title ) throws EvalException { init_setTitle( offset(), title ); }

	public void init_setTitle( int coord, String title ) throws EvalException
	{
		int d = deg( coord );
		titles[d] = title;
		// Marked as stored, and set_modified is not called.
		title_mapped[d] = true;
	}

	// ------------------------------------------------------------------
	// labels
	// ------------------------------------------------------------------

	public int getIndex( Value key ) throws EvalException { return getIndex( offset(), key ); }

	/**
	 * The index carrying the label, or -1.
	 */
	public int getIndex( int coord, Value key ) throws EvalException
	{
		int d = deg( coord );
		String k = Value_Core.convertToString( key );
		// indexOf compares with equals and returns the first match, so duplicate labels resolve to
		// the lowest index.
		int i = labels[d].indexOf( k );
		// The position is shifted back by the offset: with offset 1 and labels [x, y], key y gives
		// 2.
		return i < 0 ? -1 : i + offset();
	}

	public Value getLabel( int idx ) throws EvalException { return getLabel( offset(), idx ); }

	public Value getLabel( int coord, int idx ) throws EvalException
	{
		int d = deg( coord );
		int k = idx - offset();
		// An index with no label yet gives null rather than an error.
		if ( k < 0 || k >= labels[d].size() ) return null;
		return Value_Core.StringValue.toValue( (String) labels[d].get( k ) );
	}

	public LIST keySet() throws EvalException { return keySet( offset() ); }

	public LIST keySet( int coord ) throws EvalException
	{
		int d = deg( coord );
		Value_Collection.ListValue l = new Value_Collection.ListValue();
		// Gaps appear in the list at their positions, so list position i matches index i + offset.
		for ( Iterator it = labels[d].iterator(); it.hasNext(); )
			l.init_add( Value_Core.StringValue.toValue( (String) it.next() ) );
		return l;
	}

	private void put_label( int d, int idx, String key, boolean stored )
	{
		int k = idx - offset();
		while ( labels[d].size() <= k ) labels[d].add( null );
		labels[d].set( k, key );
		// The unstored set is keyed by idx, the same key isLabelMapped looks up.
		if ( stored ) label_unmapped[d].remove( new Integer( idx ) );
		else label_unmapped[d].add( new Integer( idx ) );
	}

	public void setLabel( ValueMgr vmgr, int idx, String key ) throws EvalException { setLabel( vmgr, offset(), idx, key ); }

	public void setLabel( ValueMgr vmgr, int coord, int idx, String key ) throws EvalException
	{
		int d = deg( coord );
		// The tensor is marked modified before the label changes.
		set_modified( vmgr, true );
		put_label( d, idx, key, false );
		tensor_unmapped();
	}

	public void setLabels( ValueMgr vmgr, LIST keys ) throws EvalException { setLabels( vmgr, offset(), keys ); }

	public void setLabels( ValueMgr vmgr, int coord, LIST keys ) throws EvalException
	{
		int d = deg( coord );
		set_modified( vmgr, true );
		// The old labels and their flags are dropped first, so the new list replaces everything
		// rather than merging.
		labels[d].clear();
		label_unmapped[d].clear();
		for ( int i = 0; i < keys.size(); i++ )
			put_label( d, i + offset(), Value_Core.convertToString( keys.get( i ) ), false );
		tensor_unmapped();
	}

	public void init_setLabel( int idx, String key ) throws EvalException { init_setLabel( offset(), idx, key ); }

	public void init_setLabel( int coord, int idx, String key ) throws EvalException
	{
		// Recorded as stored; nothing is marked modified.
		put_label( deg( coord ), idx, key, true );
	}

	public void init_setLabels( LIST keys ) throws EvalException { init_setLabels( offset(), keys ); }

	public void init_setLabels( int coord, LIST keys ) throws EvalException
	{
		int d = deg( coord );
		// Same replacement as setLabels, but every label is recorded as stored.
		labels[d].clear();
		label_unmapped[d].clear();
		for ( int i = 0; i < keys.size(); i++ )
			put_label( d, i + offset(), Value_Core.convertToString( keys.get( i ) ), true );
	}

	// ------------------------------------------------------------------
	// access by labels
	// ------------------------------------------------------------------

	private int index_of( int coord, Value key ) throws EvalException
	{
		int i = getIndex( coord, key );
		if ( i < 0 )
			throw new BSValue.ValueError( "BizPulse_ERR_160", "no such label: {0}", key );
		return i;
	}

	private int[] coords( Value[] keys ) throws EvalException
	{
		int[] c = new int[keys.length];
		// keys[i] is looked up in degree i + offset, so fewer keys than degrees give shorter
		// leading coordinates.
		for ( int i = 0; i < keys.length; i++ ) c[i] = index_of( i + offset(), keys[i] );
		return c;
	}

	/**
	 * Each label form converts its keys to coordinates and calls the inherited coordinate form.
	 */
	public Value get( Value key ) throws EvalException { return get( index_of( offset(), key ) ); }

	public Value get( Value[] keys ) throws EvalException { return get( coords( keys ) ); }

	public void set( ValueMgr vmgr, Value key, Value v ) throws EvalException { set( vmgr, index_of( offset(), key ), v ); }

	public void set( ValueMgr vmgr, Value[] keys, Value v ) throws EvalException { set( vmgr, coords( keys ), v ); }

	public void init_set( Value key, Value v ) throws EvalException { init_set( index_of( offset(), key ), v ); }

	public void init_set( Value[] keys, Value v ) throws EvalException { init_set( coords( keys ), v ); }
}
