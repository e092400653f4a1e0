/*
 * Converts event attribute maps to Java-serialized bytes and back, for storing in the event
 * table's context column. Hashtables cannot hold null values, so nulls travel through them as the
 * string "<NULL>". Writers turn that marker into a real null inside a HashMap before serializing,
 * and getEventContext turns nulls back into the marker when it rebuilds a Hashtable. Subclasses
 * share the runtime context cast from the interface type.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BP;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public abstract class EventMapper extends Mapper implements BSRuntime.EventMapper {
    /**
     * Cast once in the constructor; a context of another RContext class fails with
     * ClassCastException there.
     */
    protected final RContext rctx; 
    
    public EventMapper(MapperMgr mgr, BSRuntime.RContext rctx) {
        super(mgr);
        this.rctx = (RContext)rctx;
    }
    
    protected final BP.EventTypeManager typeMgr() {
        return rctx.typeMgr;
    }
    
    ////////////////////////////////////////////////////
    //
    //   IN-MEM EVENT CONTEXT MARSHALING
    //
    ////////////////////////////////////////////////////
    
    static public byte[] createEventContextByteSeq(BSValue.Event event) throws BSValue.EvalException {
        return createEventContextByteSeq(createEventContext(event));
    }
    
    static public byte[] createEventContextByteSeq(Map map) throws BSValue.EvalException {
        // Only Hashtables are copied; any other map is serialized as given, with any "<NULL>"
        // strings left in place.
        if (map instanceof Hashtable) {
            Map box = new HashMap();
            for(Iterator itr = ((Hashtable)map).entrySet().iterator();itr.hasNext();) {
                Map.Entry entry = (Map.Entry)itr.next();
                Object val = entry.getValue();
                box.put(entry.getKey(), "<NULL>".equals(val) ? null : val);
            }
            map = box;
        }
        
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            java.io.ObjectOutput out = new ObjectOutputStream(bos);
            
            out.writeObject(map);
            return(bos.toByteArray());
        } catch (java.io.IOException e) {throw new BSValue.EvalException(e);}
    }
    
    /**
     * Any attribute equal to "<NULL>" is stored as null in the returned HashMap.
     */
    static Map createEventContext(BSValue.Event event) {
        Map this_ctx = new HashMap();
        for (Iterator it = event.attributes(); it.hasNext();) {
            String fname = (String)it.next();
            Object val = event.get(fname);
            this_ctx.put(fname, "<NULL>".equals(val) ? (String)null : val);
        }
        return this_ctx;
    }
    
    /**
     * Reverse of createEventContextByteSeq: the result always holds "<NULL>" where the stored map
     * had a null value.
     */
    static public Hashtable getEventContext(byte[] blob) throws BSValue.EvalException {
        Map map = (Map)convertToObject(blob);
        // A Hashtable read back cannot contain nulls, so it is returned without copying.
        if (map instanceof Hashtable) return((Hashtable)map);
        
        Hashtable hash = new Hashtable();
        for(Iterator itr = map.entrySet().iterator();itr.hasNext();) {
            Map.Entry entry = (Map.Entry)itr.next();
            Object val = entry.getValue();
            hash.put(entry.getKey(), (val) != null ? val : "<NULL>");
        }
        return hash;
    }
    
    /**
     * Wraps stream and unknown-class failures in EvalException; the bytes must come from Java
     * serialization.
     */
    static Object convertToObject(byte[] buf) throws BSValue.EvalException {
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(buf);
            java.io.ObjectInput oin = new ObjectInputStream(bis);
            return(oin.readObject());
        } catch (IOException e) {throw new BSValue.EvalException(e);}
        catch (java.lang.ClassNotFoundException e) {throw new BSValue.EvalException(e);}
    }
}
