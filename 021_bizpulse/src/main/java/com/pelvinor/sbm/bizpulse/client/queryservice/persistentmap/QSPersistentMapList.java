/*
 * Records which persistent maps, and which of their instances, are selected, keyed by map
 * qualified name and kept in insertion order. An empty instance set for a map means all of its
 * instances, as toString shows. Adding names to a map turns it into an explicit selection. The
 * service's export takes this list as its input.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class QSPersistentMapList { 
    Map<QualifiedName, Set<QualifiedName>> mapList = null;

    public QSPersistentMapList() {
        mapList = new LinkedHashMap<QualifiedName, Set<QualifiedName>>();
    }
    
    public void addAllMapInstanceNames(QualifiedName qmapName) {
        // Puts a fresh empty set, replacing any set already stored for this map. Earlier instance
        // names are dropped and the map reverts to all instances.
        Set<QualifiedName> instList = new LinkedHashSet<QualifiedName>();
        mapList.put(qmapName, instList);
    }
    
    public void removeAllMapInstanceNames(QualifiedName qmapName) {
    	mapList.remove(qmapName);
    }
    
    /**
     * Returns the live key view, so it reflects later additions, and removing a key from it
     * removes that map's entry.
     */
    public Set<QualifiedName> getMapNames() {
    	return mapList.keySet();
    }
    
    public void addMapInstanceNames(QualifiedName qmapName, Set<QualifiedName> qinstanceNames) {
        // Creates the set on first use. Names repeated across calls collapse in the set, and a
        // null qinstanceNames makes addAll throw NullPointerException.
        if(!mapList.containsKey(qmapName)) {
            addAllMapInstanceNames(qmapName);
        }
        
        Set<QualifiedName> instList = mapList.get(qmapName);
        instList.addAll(qinstanceNames);
    }

    public Set<QualifiedName> getMapInstanceNames(QualifiedName qmapName) {
        return mapList.get(qmapName);
    }
    
    @Override
    public String toString() {
    	StringBuffer sb = new StringBuffer();
    	for(Iterator<Map.Entry<QualifiedName, Set<QualifiedName>>> iter = mapList.entrySet().iterator(); iter.hasNext(); ) {
    		Map.Entry<QualifiedName, Set<QualifiedName>> entry = iter.next();
    		QualifiedName mapName = entry.getKey();
    		Set<QualifiedName> instList = entry.getValue();
    		// Entries are appended back to back with no separator between maps. For example, map M
    		// with instances a and b gives "MapName: M :instList[a, b]".
    		sb = sb.append("MapName: " + mapName);
    		sb = sb.append(" :instList[");
    		if(instList.size() == 0) {
    			sb = sb.append("All Instances");
    		}
    		Iterator<QualifiedName> instIter =  instList.iterator();
    		for(; instIter.hasNext(); ) {
    			QualifiedName instName = instIter.next();   
    			sb = sb.append(instName);
        		sb = sb.append(", ");
    		}
    		// drop the trailing separator
    		if(instList.size() > 0) {
    			sb = sb.delete(sb.length() -2, sb.length());
    		}
    		sb = sb.append("]");
    	}		
    	return sb.toString();
    }
}
