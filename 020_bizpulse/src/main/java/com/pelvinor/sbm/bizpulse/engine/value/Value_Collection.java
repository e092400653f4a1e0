package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Array;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.COLLECTION;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.LIST;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.MAP;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.SET;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Value;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.ValueMgr;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Script-visible collection values: list, map and set wrappers plus an iterator wrapper. Calls
 * that take a ValueMgr call set_modified on it. The init_ calls change the contents without doing
 * so.
 */
public class Value_Collection {

	public static class IteratorValue extends Value_Core.ImmutableValue implements BSValue.Iterator
	{
		protected java.util.Iterator iter;
		public IteratorValue(java.util.Iterator it)
		{ iter = it;
		}

		public boolean equals(Object o)
		{ if (!(o instanceof IteratorValue))
			return false;
		  IteratorValue _o = (IteratorValue)o;
		  // Equality and hash follow the wrapped iterator, not the elements it would return.
		  return iter.equals(_o.iter);
		}
		
		public int hashCode()
		{ return iter.hashCode(); 
		}

		// @BSValue public boolean hasNext()
		public boolean hasNext()
		{ return iter.hasNext();
		}

		// @BSValue public Value next()
		public Value next()
		{ return (Value)iter.next();
		}

		// @BSValue public void remove()
		public void remove()
		{ iter.remove();
		}

		// @BSValue public String toString()
		@Override
		public String toString()
		{ return "iterator";
		}
	}

	// @BSValue 
	public static class ListValue extends Value_Core.MutableValue implements LIST
	{
		private List list;

		// @BSValue public ListValue()
		public ListValue()
		{ this(new ArrayList());
		}

		/**
		 * The given list is kept, not copied, so changes made through either side show in both. A
		 * null list gives a fresh ArrayList.
		 */
		public ListValue(List l)
		{ if (l == null)
			l = new ArrayList();
		  list = l;
		}

		/**
		 * Copies the array's elements into a new ArrayList in the array's iteration order.
		 */
		public ListValue(Array arr)
		{ this();
		  Iterator i = arr.iterator();
	      while (i.hasNext())
	        list.add(i.next());
		}
		
		public boolean equals(Object o)
		{ if (!(o instanceof ListValue))
			return false;
		  ListValue oo = (ListValue) o;
		  return list.equals(oo.list);
		}

		public int hashCode()
		{ return list.hashCode();
		}
		
		// @BSValue public Value copy()
		@Override
		public Value copy()
		{ return new ListValue(new ArrayList(list));
		}

		// @BSValue public void restore(Value oldObj) throws EvalException
		@Override
		public void restore(Value oldObj) throws EvalException
		{ ListValue _oldObj = (ListValue)oldObj;
		  // Clears before copying, so restoring from this same object leaves it empty. The
		  // elements are shared with oldObj, not copied.
		  list.clear() ;
		  Iterator i = _oldObj.list.iterator(); 		  
		  while (i.hasNext()) {
			Value _val = (Value)i.next();  
			list.add(_val);		    
		  }			  	  		  
		}
		
		// @BSValue public int size()
		@Override
		public int size()
		{ return list.size();
		}

		// @BSValue public Iterator iterator()
		@Override
		public Iterator iterator()
		{ return list.iterator();
		}
		
		// @BSValue public boolean init_add(Value el) throws EvalException
		@Override
		public boolean init_add(Value el) throws EvalException
		{ return list.add(el) ;
		}
		
		// @BSValue public boolean add(ValueMgr vmgr, Value el) throws EvalException
		@Override
		public boolean add(ValueMgr vmgr, Value el) throws EvalException
		{ set_modified(vmgr, true);
		  // The modified mark is set before the list call, so it stays set even when that call
		  // throws.
		  return list.add(el);
		}

		// @BSValue public void add(ValueMgr vmgr, int index, Value el) throws EvalException
		@Override
		public void add(ValueMgr vmgr, int index, Value el) throws EvalException
		{ set_modified(vmgr, true);
		  // index must lie in 0..size. Otherwise the list throws IndexOutOfBoundsException after
		  // the mark is already set.
		  list.add(index, el);
		}

		// @BSValue public void addAll(ValueMgr vmgr, COLLECTION col) throws EvalException
		@Override
		public void addAll(ValueMgr vmgr, COLLECTION col) throws EvalException
		{ java.util.Iterator i = col.iterator();
		  // Each element goes through add so the modified mark is set. An empty col never sets it.
		  while (i.hasNext())
		  { Value el = (Value)i.next();
		    this.add(vmgr, el);
		  }
		}

		// @BSValue public boolean remove(ValueMgr vmgr, Value el) throws EvalException
		@Override
		public boolean remove(ValueMgr vmgr, Value el) throws EvalException
		{ set_modified(vmgr, true);
		  return list.remove(el);
		}

		// @BSValue public Value remove(ValueMgr vmgr, int index) throws EvalException
		@Override
		public Value remove(ValueMgr vmgr, int index) throws EvalException
		{ set_modified(vmgr, true);
		  return (Value)list.remove(index);
		}

		// @BSValue public Value get(int index)
		@Override
		public Value get(int index)
		{ return (Value)list.get(index);
		}

		// @BSValue public void set(ValueMgr vmgr, int index, Value el) throws EvalException
		@Override
		public void set(ValueMgr vmgr, int index, Value el) throws EvalException
		{ set_modified(vmgr, true);
		  list.set(index, el);
		}
		
		// @BSValue public void init_set(int index, Value el) throws EvalException
		@Override
		public void init_set(int index, Value el) throws EvalException
		{ list.set(index, el) ;
		}

		// @BSValue public boolean contains(Value el)
		@Override
		public boolean contains(Value el)
		{ return list.contains(el);
		}

		// @BSValue public Collection getCollection()
		@Override
		public Collection getCollection()
		{ return list;
		}

		// @BSValue public String toString()
		@Override
		public String toString()
		{ StringBuffer sb = new StringBuffer();
		  // Output form is list{a, b, c}. An empty list gives list{}.
		  sb.append("list{");
		  java.util.Iterator iter = list.iterator();
		  while (iter.hasNext())
		  { Value val = (Value)iter.next();
		    sb.append(Value_Core.toString(val));
		    if (iter.hasNext())
		      sb.append(", ");
		  }
		  sb.append("}");
		  return sb.toString();
		}
	}

	// @BSValue
	public static class MapValue extends Value_Core.MutableValue implements MAP
	{
		private Map map;

		// @BSValue public MapValue()
		public MapValue()
		{ this(null);
		}

		/**
		 * The given map is kept, not copied. The default Hashtable rejects null keys and values
		 * with NullPointerException.
		 */
		public MapValue(Map m)
		{ if (m == null)
			m = new Hashtable();
		  map = m;
		}

		@SuppressWarnings("unchecked")
		public boolean equals(Object o)
		{	if (!(o instanceof MapValue))
				return false;

			MapValue mapV = (MapValue) o;

			// Differing sizes decide inequality without a scan. Values are then fetched through
			// get, which matches keys by equals.
			if (this.size() != mapV.size())
			{
				return false;
			} else
			{
				Iterator nameI = this.map.keySet().iterator();

				while (nameI.hasNext())
				{
					Value name = (Value) nameI.next();

					Value valThis = this.get(name);
					Value valThat = mapV.get(name);

					// Null on both sides counts as equal. A key missing from mapV yields null
					// there, which the next check treats as a mismatch.
					if ((valThis == null) && (valThat == null))
					{
						continue;
					}

					if (valThis == null || valThat == null)
					{
						return false;
					}

					if (!valThis.equals(valThat))
					{
						return false;
					}
				}
			}
			return true;
		}

		@SuppressWarnings("unchecked")
		public int hashCode()
		{
			// Sums the value hashes only and ignores the keys. The sum does not depend on order,
			// so equal maps hash alike. Values hashing 3 and 5 give 8 under any keys.
			int h = 0;
			Iterator nameI = this.map.keySet().iterator();

			while (nameI.hasNext())
			{
				Value name = (Value) nameI.next();
				Value val = this.get(name);

				if (val == null)
					continue;

				h += val.hashCode();
			}

			return h;
		}
		
		// @BSValue public Value copy()
		@Override
		public Value copy()
		{ return new MapValue(new Hashtable(map));
		}

		// @BSValue public void restore(Value oldObj) throws EvalException
		@SuppressWarnings("unchecked")
		@Override
		public void restore(Value oldObj) throws EvalException
		{	MapValue _oldObj = (MapValue) oldObj;
			// Clears before copying, so restoring from this same object leaves it empty.
			this.map.clear();					// delete all elements
			Iterator nameI = _oldObj.map.keySet().iterator();
			while (nameI.hasNext()) 
			{	Value name = (Value) nameI.next();
				Value val = (Value) _oldObj.map.get(name);
				map.put(name, val);
			}
		}
		
		// @BSValue public int size()
		@Override
		public int size()
		{ return map.size();
		}

		// @BSValue public Collection keySet()
		@Override
		public Collection keySet()
		{ return map.keySet();
		}

		// @BSValue public Iterator iterator()
		@Override
		public Iterator iterator()
		{ return map.entrySet().iterator();
		}

		// @BSValue public Value get(Value key)
		@SuppressWarnings("unchecked")
		@Override
		public Value get(Value key)
		{	Iterator keyI = this.map.keySet().iterator();
			
			// Keys are matched by equals in a linear scan rather than map.get, so lookup does not
			// depend on the key's hashCode. The cost grows with the map's size. Returns null when
			// no key matches.
			while (keyI.hasNext())
			{	Value k = (Value) keyI.next();
				
				if (k.equals(key))
				{
					return (Value) map.get(k);
				}
			}
			return null;
		}

		// @BSValue public Value put(ValueMgr vmgr, Value key, Value value)
		@Override
		public Value put(ValueMgr vmgr, Value key, Value value) throws EvalException
		{ set_modified(vmgr, true);
		  return (Value)map.put(key, value);
		}

		// @BSValue public boolean remove(ValueMgr vmgr, Value key) throws EvalException
		@Override
		public boolean remove(ValueMgr vmgr, Value key) throws EvalException
		{
			Object key2=null;
			for (Object k : map.keySet()) if (((Value) k).equals(key)) key2=k;
				if(key2!=null){
				set_modified(vmgr, true);
			  	 map.remove(key2);
			  	 return true;
					}
			return false;
		}

		// @BSValue public String toString()
		@SuppressWarnings("unchecked")
		@Override
		public String toString()
		{	StringBuffer temp = new StringBuffer();
			// Output form is {k:v, k2:v2}, in the backing map's iteration order, which for a
			// Hashtable is not insertion order.
			temp.append("{");
			Iterator nameI = this.map.keySet().iterator();

			while (nameI.hasNext())
			{	Value name = (Value) nameI.next();
				Value val = (Value) this.map.get(name);				
				temp.append(Value_Core.toString(name));
				temp.append(":");
				temp.append(Value_Core.toString(val));

				if (nameI.hasNext())
				{
					temp.append(", ");
				}
			}
			temp.append("}");
			return temp.toString();
		}
	}

	// @BSValue
	public static class SetValue extends Value_Core.MutableValue implements SET
	{
		/**
		 * The default TreeSet keeps the elements sorted. Elements must therefore be mutually
		 * comparable, or add throws ClassCastException.
		 */
		private Set set;

		// @BSValue public SetValue()
		public SetValue()
		{ this(null);
		}

		/**
		 * The given set is kept, not copied. A null set gives a fresh TreeSet.
		 */
		public SetValue(Set s)
		{ if (s == null)
			s = new TreeSet();
		  set = s;
		}
		 
		public boolean equals(Object o)
		{ if (!(o instanceof SetValue))
			return false;
		  SetValue setv_o = (SetValue)o;
		  return set.equals(setv_o.set);
		}

		public int hashCode()
		{ return set.hashCode();
		}
		
		
		// @BSValue public int size()
		@Override
		public int size()
		{ return set.size();
		}

		// @BSValue public Value copy()
		@Override
		public Value copy()
		{ return new SetValue(new TreeSet(set));
		}

		// @BSValue public void restore(Value oldObj) throws EvalException
		@Override
		public void restore(Value oldObj) throws EvalException
		{ SetValue _oldObj = (SetValue)oldObj;
  		  // Clears before copying, so restoring from this same object leaves it empty.
  		  Set _oldSet = _oldObj.set ;
		  set.clear() ;		  
		  Iterator i = _oldSet.iterator(); 		  
		  while (i.hasNext()) {
			Value _val = (Value)i.next();  
			set.add(_val);
		  }			  	  		  
		}
 

		// @BSValue public Iterator iterator()
		@Override
		public Iterator iterator()
		{ return set.iterator();
		}

		// @BSValue public boolean add(ValueMgr vmgr, Value el) throws EvalException
		@Override
		public boolean add(ValueMgr vmgr, Value el) throws EvalException
		{ set_modified(vmgr, true);
		  return set.add(el);
		}
		

		// @BSValue public boolean init_add(Value el) throws EvalException
		@Override
		public boolean init_add(Value el) throws EvalException
		{ return set.add(el);
		}

		// @BSValue public void addAll(ValueMgr vmgr, COLLECTION col) throws EvalException
		@Override
		public void addAll(ValueMgr vmgr, COLLECTION col) throws EvalException
		{
			// Goes through add per element so each one marks the set modified. An empty col leaves
			// the mark untouched.
			Iterator i = col.iterator();
			  while (i.hasNext())
			  { Value el = (Value)i.next();
			  this.add(vmgr, el);
			  }
		}

		// @BSValue public boolean remove(ValueMgr vmgr, Value el) throws EvalException
		@Override
		public boolean remove(ValueMgr vmgr, Value el) throws EvalException
		{ set_modified(vmgr, true);
		  return set.remove(el);
		}

		// @BSValue public boolean contains(Value el)
		@Override
		public boolean contains(Value el)
		{ return set.contains(el);
		}

		// @BSValue public Collection getCollection()
		@Override
		public Collection getCollection()
		{ return set;
		}

		// @BSValue public SET union(SET set)
		@Override
		public SET union(SET _set)
		{ Set col = new TreeSet(this.getCollection());
		  // The result is always a new TreeSet, whatever the backing set type, and neither operand
		  // changes. The argument must be a SetValue.
		  SetValue setv = (SetValue)_set;
		  col.addAll(setv.set);
		  return new SetValue(col);
		}

		// @BSValue public SET intersect(SET set)
		@Override
		public SET intersect(SET _set)
		{ Set col = new TreeSet(this.getCollection());
		  SetValue setv = (SetValue)_set;
		  // Keeps only the elements also present in the argument: {1, 2, 3} intersect {2, 4} gives
		  // {2}.
		  col.retainAll(setv.set);
		  return new SetValue(col);
		}

		// @BSValue public SET except(SET _set)
		@Override
		public SET except(SET _set)
		{ Set col = new TreeSet(this.getCollection());
		  SetValue setv = (SetValue)_set;
		  // {1, 2, 3} except {2} gives {1, 3}.
		  col.removeAll(setv.set);
		  return new SetValue(col);
		}

		// @BSValue public String toString()
		@Override
		public String toString()
		{ StringBuffer sb = new StringBuffer();
		  // Output form is set{a, b}, in the set's iteration order, which is sorted for a TreeSet.
		  sb.append("set{");
		  Iterator iter = set.iterator();
		  while (iter.hasNext())
		  { Value val = (Value)iter.next();
		    sb.append(Value_Core.toString(val));
		    if (iter.hasNext())
		      sb.append(", ");
		  }
		  sb.append("}");
		  return sb.toString();
		}
	}
}
