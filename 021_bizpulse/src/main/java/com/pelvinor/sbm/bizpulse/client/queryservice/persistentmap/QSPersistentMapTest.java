/*
 * Command-line walk-through of the persistent map API against a live query service. It looks up
 * one map by qualified name and prints its metadata. It then takes one instance from that map and
 * prints its map metadata, its instance metadata, and every key and attribute value of its data.
 * Finally it lists the ids of all instances and fetches the same instance again through the
 * service. Any QSException is printed, and the service is cleaned up at the end whether or not a
 * step failed.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

public class QSPersistentMapTest {
    
    public static void main(String[] args) {
        QueryService qs = null;
        QualifiedName qn = null;
        
        // Only QSException is caught. Other runtime failures, such as a missing A attribute in
        // getAttributeType, propagate out of main, though the finally block still runs.
        try {
            qs = new QueryService("ebms", "ebms"); 
            QSPersistentMapService qspms= new QSPersistentMapService(qs);
            // Qualified names are written as three parts joined by "::". The map name here and the
            // instance name below share their first two parts.
            qn = new QualifiedName("TestPMap::datamodule::MA");
            QSPersistentMap qspm = qspms.getMap(qn);
            System.out.println(">>==========QSPersistentMapMeta::qspms.getMap()============");
            QSPersistentMapMeta qspmm = qspm.getMeta();
            System.out.println(">>qspmm.name:" + qspmm.getName());
            System.out.println(">>qspmm.appName:" + qspmm.getApplicationName());
            System.out.println(">>qspmm.moduleName:" + qspmm.getModuleName());
            System.out.println(">>qspmm.qn:" + qspmm.getQualifiedName());
            System.out.println(">>qspmm.mapId:" + qspmm.getMapId());
            System.out.println(">>qspmm.map-attributes:" + qspmm.getAttributes());
            System.out.println(">>qspmm.table-map:" + qspmm.getPersistentMapTableName());
            System.out.println(">>qspmm.attr-type:" + qspmm.getAttributeType("A"));
            System.out.println(">>===========================================");
            
            System.out.println(">>==========QSPersistentMapInstance============");
            QualifiedName qnmapinst = new QualifiedName("TestPMap::datamodule::ma0");
            // The instance is looked up through the map object here and through the service near
            // the end, so both lookup paths run for the same name.
            QSPersistentMapInstance qspmi = qspm.getMapInstance(qnmapinst);
            System.out.println(">>--------------------qspm.getMapInstance()---------------------------");
            // The instance's map metadata is printed with the same fields as the block above, so
            // the two outputs line up field by field.
            QSPersistentMapMeta qspmmii = qspmi.getMapMeta();
            System.out.println(">>i.qspmm.name:" + qspmmii.getName());
            System.out.println(">>i.qspmm.appName:" + qspmmii.getApplicationName());
            System.out.println(">>i.qspmm.moduleName:" + qspmmii.getModuleName());
            System.out.println(">>i.qspmm.qn:" + qspmmii.getQualifiedName());
            System.out.println(">>i.qspmm.mapId:" + qspmmii.getMapId());
            System.out.println(">>i.qspmm.map-attributes:" + qspmmii.getAttributes());
            System.out.println(">>i.qspmm.table-map:" + qspmmii.getPersistentMapTableName());
            System.out.println(">>i.qspmm.attr-type:" + qspmmii.getAttributeType("A"));

            System.out.println(">>-----------------------------------------------");

            System.out.println(">>-----------------------------------------------");
            QSPersistentMapInstanceMeta qspmim = qspmi.getInstanceMeta();
            System.out.println(">>qspmim.name:" + qspmim.getName());
            System.out.println(">>qspmim.appName:" + qspmim.getApplicationName());
            System.out.println(">>qspmim.moduleName:" + qspmim.getModuleName());
            System.out.println(">>qspmim.qn:" + qspmim.getQualifiedName());
            System.out.println(">>qspmim.MapInstanceId:" + qspmim.getMapInstanceId());
            System.out.println(">>qspmim.iTblName:" + qspmim.getPersistentMapInstanceTableName());
            System.out.println(">>-----------------------------------------------");

            qspmim.getMapMeta();

            System.out.println(">>-----------------------------------------------");

            System.out.println(">>-----------------------------------------------");
            QSPersistentMapData qspmd = qspmi.getQSPersistentData();
            // Each key is cast to String, and its value is a map from attribute name to value.
            // Each value is printed twice: once as the whole map, then attribute by attribute
            // through getAttributeValue.
            Vector keys = qspmd.getKeys(); 
            System.out.println(">>keys.size():" + keys.size());
            for(int i = 0; i < keys.size(); i++) {
                String key = (String) keys.elementAt(i);
                Map keyData = qspmd.getValue(key); 
                System.out.println(">>keyData:" + keyData);

                Set setAttr = keyData.keySet();
                Iterator iterAttr =  setAttr.iterator();
                while(iterAttr.hasNext()) {
                    String attr = (String) iterAttr.next();
                    System.out.println(">>Value of " + attr + " = " + qspmd.getAttributeValue(key,attr) );
                }
            }

            System.out.println(">>-----------------------------------------------");	
            System.out.println(">>=============================================");	
            // Only the instance id of each returned instance is printed, tagged with its position
            // in the array.
            QSPersistentMapInstance[] qspmiii = qspm.getAllMapInstances();
            for(int i = 0; i < qspmiii.length; i++) {
                QSPersistentMapInstance qspmv = qspmiii[i];
                System.out.println("<<" +i+">>qspmim.MapInstanceId:" + qspmv.getInstanceMeta().getMapInstanceId());
            }
            QSPersistentMapInstance qspmiv= qspms.getMapInstance(qnmapinst);
            QSPersistentMapInstanceMeta qspmimv = qspmiv.getInstanceMeta();
            System.out.println(">>qspmim.MapInstanceId:" + qspmimv.getMapInstanceId());
            
        } catch(QSException qse) {
            System.out.println(">>Got QSException qse:" + qse);
            qse.printStackTrace();
        } finally {
            // clean is static. The null check skips it when the QueryService constructor failed
            // before qs was assigned.
            if (qs != null) QueryService.clean(); 
        }
    }
}
