/*
 * Stores and loads events whose payload is a Java object bound to XML, using the generic object
 * table handled by ClassMapper. storeEvent takes a new id from getIENextNumber and sets it on the
 * event. It then marshals the object into a copy of the event's content under the key "XML" and
 * passes the result to store. XMLProjAction reverses this for each result row: it pulls the "XML"
 * entry back out and rebuilds the event with typeMgr().createXMLEvent. delete removes the row by
 * OID and clears the event from modified tracking and from the manager's store commands.
 */
package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

class XMLEventMapper extends ClassMapper {
    public XMLEventMapper(MapperMgr m, BSRuntime.RContext rc)
        throws BSValue.EvalException {
        super(m, rc);
    }
    
    public void delete(BSValue.Event e)
        throws BSValue.EvalException {
        // The cast requires a Value_JAPI.JavaEventValue and throws ClassCastException for any
        // other Event.
        Value_JAPI.JavaEventValue ev = (Value_JAPI.JavaEventValue) e;
        if(!is_active())return;
        delete_object.executeUpdate(new Long(ev.getId()));  // OID
        // Besides the row delete, ev is dropped from in-memory tracking, so no pending store for
        // it remains in this mapper or the manager.
        remove_modified(ev);
        mapMgr.remove_store_command(ev);
    }
    
    public boolean storeEvent(BSValue.Event e)
        throws BSValue.EvalException {
        Value_JAPI.JavaEventValue ev = (Value_JAPI.JavaEventValue) e;
        if(!is_active())return false;
        
        // The id is set on ev before store runs, so the event already carries its new id when the
        // row is written.
        long id = getIENextNumber();
        ev.setId(id);
        
        long gid = rctx.get_group_id(ev);
        
        String type_id = ev.get_type_id();
        long create = ev.getDate().getTime();
        // New events are stored with a last-access value of 0.
        long last_access = 0;
        
        // Copies the content, so adding the "XML" entry does not change the event's own content
        // map.
        Hashtable context = new Hashtable(ev.getContent());
        context.put("XML", XMLFactory.marshal(ev.objectValue(), "dom"));
        
        return store(id, gid, type_id, create, last_access, context);
    }
    
    protected BPPreparedStatement.ProjAction
        create_object_action(List l) {
        return new XMLProjAction(l);
    }
    
    private class XMLProjAction
        implements BPPreparedStatement.ProjAction {
        public List objects;
        
        public XMLProjAction(List objs) {
            objects = objs;
        }
        
        public void eval(ResultSet rs) throws BSValue.EvalException {
            try {
                long oid = rs.getLong("OID");
                long cd  = rs.getLong("CREATE_DATE");
                byte[] bytes = rs.getBytes("OBJ_CONTEXT");
                String type_id = rs.getString("TYPE_ID");
                Map context = EventMapper.getEventContext(bytes);
                
                // Removed so the rebuilt event's context holds only the original content entries,
                // with the XML string passed separately.
                String xml = (String) context.remove("XML");

                BSValue.Event v = 
                    typeMgr().createXMLEvent(oid, xml, type_id, new Date(cd), context);

                objects.add(v);
            } catch( SQLException ex ) {
                throw new BSValue.DBError(ex);
            }
        }
    }
}
