/*
 * Gives callers plain Java maps and collections over persistent embedded map values. Each public
 * method locates the target map either by PID or by declared name through the shared value
 * manager, then delegates to a private overload that works on the resolved map. Entries cross the
 * boundary as Java maps keyed by attribute label: mapToValue checks and converts them into typed
 * object values, and valueToMap turns stored objects back into label-to-object maps.
 */
package com.pelvinor.sbm.bizpulse.engine.value;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler.Type;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.EvalException;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.FactoryValue;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.PValue;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.Value;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue.ValueError;
import com.pelvinor.sbm.bizpulse.common.intf.PID;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.AppMgr;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core.ObjectType;
import com.pelvinor.sbm.bizpulse.engine.intf.RE;
import com.pelvinor.sbm.bizpulse.engine.value.PValue_Collection.PEmbMapClassValue.PEmbMapValue;
import com.pelvinor.sbm.bizpulse.engine.value.PValue_Collection.PRefValue;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core.ObjectValue;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PMapAPIImpl implements RE.PMapAPI
{

  private final PValueMgr pvalueMgr;
  private final AppMgr appMgr;

  public PMapAPIImpl( PValueMgr pvalueMgr, AppMgr appMgr )
  {
    this.pvalueMgr = pvalueMgr;
    this.appMgr = appMgr;
  }

  /**
   * Resolves a PID through the value manager and accepts only embedded map values; anything else,
   * including null, raises ERR_644 with both pid parts.
   */
  private PEmbMapValue getMapValue( PID pid ) throws EvalException
  {
    Value v = pvalueMgr.getValue( pid, appMgr );
		if ( v instanceof PEmbMapValue )
			return ( PEmbMapValue ) v;
		throw new ValueError( "BizPulse_ERR_644", "getMapValue: invalid value type: pid: {0}, class_pid: {1}, v: {2}", new Long( pid.instance_pid ),
		    new Long( pid.class_pid ), v );
  }

  private PEmbMapValue getMapValue( String map_name, QualifiedName map_class_name ) throws EvalException
  {
    Value v = pvalueMgr.getValue( map_name, map_class_name, appMgr );
		if ( v instanceof PEmbMapValue )
			return ( PEmbMapValue ) v;
		throw new ValueError( "BizPulse_ERR_645", "getMapValue: invalid value type: map_name: {0}, map_class_name: {1}, v: {2}", map_name,
		    map_class_name, v );
  }

  /**
   * Resolves a declared name via its environment reference. An unknown name (null reference) and a
   * reference holding a non-map value fail with different error codes.
   */
  private PEmbMapValue getMapValue( QualifiedName dec_name ) throws EvalException
  {
    PRefValue ref = pvalueMgr.recover_env_decl( dec_name, appMgr );
		if (ref == null)
			throw new ValueError( "BizPulse_ERR_646", "getMapValue: undefined dec_name: {0}", dec_name );
    PValue v = ref.get();
		if ( v instanceof PEmbMapValue )
			return ( PEmbMapValue ) v;
		throw new ValueError( "BizPulse_ERR_647", "getMapValue: invalid value type: dec_name: {0}, v: {1}", dec_name, v );
  }

  /**
   * Builds a fresh object of the map's value type from a Java map; attributes whose labels are
   * absent from the map are left as the new object holds them. For example {"qty": 5} looks up the
   * index of "qty", converts 5 to a value, and stores it at that index only if the attribute's
   * type matches the converted value's type.
   */
  private Value mapToValue( Map m, ObjectType object_type ) throws EvalException
  {
    ObjectValue value = new ObjectValue( object_type );
		for (Iterator i = m.entrySet().iterator(); i.hasNext();) {
      Map.Entry e = (Map.Entry) i.next();
      Object k = e.getKey();
			if ( k instanceof String ) {
        int index = object_type.getAttrIndex( (String) k );
        Type attr_type = object_type.getType( index );
        Value v = Value_JAPI.convertToValue( e.getValue() );
        Type vt = Value_JAPI.getValueType( v );
        // The check runs before init, so a mismatching entry aborts the whole conversion and no
        // partially built object is returned.
        if (!attr_type.match( vt ))
					throw new ValueError( "BizPulse_ERR_663", "mapToValue: invalid value type: {0} for key {1} does not match {2}.", vt, k, attr_type );
				value.init( v, index );
      }
			else
				throw new ValueError( "BizPulse_ERR_648", "mapToValue: invalid key: {0} is not string type.", k );
    }
    return value;
  }

  /**
   * Inverse of mapToValue: each attribute index i becomes an entry from its label to the value
   * converted to a Java object, in a new HashMap. A null value fails the instanceof test and
   * raises ERR_649.
   */
  private Map valueToMap( Value v ) throws EvalException
  {
		if ( v instanceof ObjectValue ) {
      ObjectValue value = (ObjectValue) v;
      ObjectType object_type = (ObjectType) value.getObjectType();
      Map m = new HashMap();
      int size = value.size();
			for (int i = 0; i < size; ++i) {
        Object k = object_type.getLabel( i );
        Object _v = value.get( i );
        Object v_java = Value_JAPI.convertToObject( _v );
        m.put( k, v_java );
      }
      return m;
    }
		throw new ValueError( "BizPulse_ERR_649", "valueToMap: value: {0} is not ObjectValue.", v );
  }

  public PID getMapPID( String map_name, QualifiedName map_class_name ) throws EvalException
  {
    return getMapPID( getMapValue( map_name, map_class_name ) );
  }

  public PID getMapPID( QualifiedName dec_name ) throws EvalException
  {
    return getMapPID( getMapValue( dec_name ) );
  }

  private PID getMapPID( PEmbMapValue pmv ) throws EvalException
  {
    return new PID( pmv.get_pid(), pmv.get_class_pid() );
  }

  public String getMapName( PID pid ) throws EvalException
  {
    return getMapName( getMapValue( pid ) );
  }

  public String getMapName( QualifiedName dec_name ) throws EvalException
  {
    return getMapName( getMapValue( dec_name ) );
  }

  private String getMapName( PEmbMapValue pmv ) throws EvalException
  {
    return pmv.get_name();
  }

  public QualifiedName getMapClassName( PID pid ) throws EvalException
  {
    return getMapClassName( getMapValue( pid ) );
  }

  public QualifiedName getMapClassName( QualifiedName dec_name ) throws EvalException
  {
    return getMapClassName( getMapValue( dec_name ) );
  }

  /**
   * A map with no factory has no class name, so null is returned instead of an error.
   */
  private QualifiedName getMapClassName( PEmbMapValue pmv ) throws EvalException
  {
    FactoryValue fv = pmv.get_factory();
		if ( fv == null )
			return null;
		return fv.qn();
  }

  public Collection keySet( PID pid ) throws EvalException
  {
    return keySet( getMapValue( pid ) );
  }

  public Collection keySet( QualifiedName dec_name ) throws EvalException
  {
    return keySet( getMapValue( dec_name ) );
  }

  /**
   * Returns a new list of converted keys, so changes to it never reach the stored map.
   */
  private Collection keySet( PEmbMapValue pmv ) throws EvalException
  {
    Collection r = pmv.keySet();
    Collection v = new ArrayList( r.size() );
		for (Iterator i = r.iterator(); i.hasNext();)
			v.add( Value_JAPI.convertToObject( (Value) i.next() ) );
    return v;
  }

  public int mapSize( PID pid ) throws EvalException
  {
    return getMapValue( pid ).size();
  }

  public int mapSize( QualifiedName dec_name ) throws EvalException
  {
    return getMapValue( dec_name ).size();
  }

  /**
   * If the lookup for the key yields anything other than an object value, including null,
   * valueToMap raises ERR_649.
   */
  public Map getMapValue( PID pid, Object key ) throws EvalException
  {
    return valueToMap( getMapValue( pid ).get( Value_JAPI.convertToValue( key ) ) );
  }

  /**
   * Rejects names missing an application, module or simple name, or whose simple name still
   * contains "::", before any lookup is attempted.
   */
  void validQN(QualifiedName dec_name) throws EvalException {
    if (! (dec_name.qmn.appName != null &&
           dec_name.qmn.moduleName != null &&
           dec_name.name != null &&
           dec_name.name.indexOf("::") < 0))
      throw new ValueError("BizPulse_ERR_664", "access MapValue: invalid QualifiedName: {0}", dec_name);
  }
    

  public Map getMapValue( QualifiedName dec_name, Object key ) throws EvalException
  {
    validQN(dec_name);
    return valueToMap( getMapValue( dec_name ).get( Value_JAPI.convertToValue( key ) ) );
  }

  public void putMapEntry( PID pid, Object key, Map m ) throws EvalException
  {
    putMapEntry( getMapValue( pid ), key, m );
  }

  public void putMapEntry( QualifiedName dec_name, Object key, Map m ) throws EvalException
  {
    validQN(dec_name);
    putMapEntry( getMapValue( dec_name ), key, m );
  }

  /**
   * The entry is converted and type-checked before put, so a rejected entry leaves the map
   * unchanged.
   */
  private void putMapEntry( PEmbMapValue pmv, Object k, Map m ) throws EvalException
  {
    Value v = mapToValue( m, pmv.getValueType() );
    pmv.put( Value_JAPI.convertToValue( k ), v );
  }

  public boolean removeMapEntry( PID pid, Object key ) throws EvalException
  {
    return getMapValue( pid ).remove( Value_JAPI.convertToValue( key ) );
  }

  public boolean removeMapEntry( QualifiedName dec_name, Object key ) throws EvalException
  {
    return getMapValue( dec_name ).remove( Value_JAPI.convertToValue( key ) );
  }

  /**
   * Environment references pointing at the map are gathered before the map is discarded, then each
   * is cleared to null. If the PID does not resolve to a map, getMapValue throws before anything
   * is discarded or cleared.
   */
  public void deleteMap( PID pid ) throws EvalException
  {
    List varRefs = pvalueMgr.p_find_env_with_value_pid( pid );
    pvalueMgr.discard( getMapValue( pid ) );
		for ( Iterator i = varRefs.iterator(); i.hasNext(); )
			( ( PRefValue ) i.next() ).set( null );
  }

  public void deleteMap( QualifiedName dec_name ) throws EvalException
  {
    // A missing reference is tolerated here, but getMapValue still throws for an undefined name,
    // before discard is reached.
    PRefValue ref = pvalueMgr.p_find_env(dec_name);
    pvalueMgr.discard(getMapValue(dec_name));
    if (ref != null)
      ref.set(null);
  }

}
