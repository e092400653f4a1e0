package com.pelvinor.sbm.pim.bizstore;

import com.galletro.lang.DateTimeTZ;
import com.galletro.lang.Int64;
import com.galletro.lang.Logical;
import com.galletro.lang.LongChar;
import com.galletro.util.DateTimeTzHelper;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.Decimal;
import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;
import com.pelvinor.sbm.bizlogic.server.svo.XML;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.common.MapData;
import com.pelvinor.sbm.pim.util.MUtil;

import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class provides clone and remove dataslots for the new instance.
 * @see InstanceMigration
 */
public class MBSDataSlot {
  
    /**
     * Holds one MBSDataSlot per migration ID, keyed by a Long. Hashtable makes each individual get
     * and put synchronized.
     */
    private static Hashtable bsDSInstance = new Hashtable();
      
    /**
     * Returns the object cached for this migration ID. On the first request for that ID, it
     * creates one under the table's lock and registers it.
     */
    private static MBSDataSlot getInstance(Long migID) {
      MBSDataSlot bsDS = (MBSDataSlot) bsDSInstance.get(migID);
        if(bsDS == null) {
          synchronized(bsDSInstance) {
            bsDS = (MBSDataSlot) bsDSInstance.get(migID);
            if (bsDS == null) {
               bsDS = new MBSDataSlot();
               bsDSInstance.put(migID,bsDS);
            }
          }
        }
        return bsDS;
    }
    
    /**
     * Clones instance dataslots in the BizStore.
     * <P>
     * If instance dataslot values are present, a row is inserted in the
     * BizStore table of the target template, with the new primary keys
     * (PROCESS_TEMPLATE_ID and PROCESS_INSTANCE_ID) and the instance
     * dataslot values for the old instance.
     */
    public static void cloneInstance(long oldpiid,InstanceMigration im){
        
        if (MUtil.getLogLevel() >= 1) {
          MUtil.getLogger().debugKey("IM_178","MBSDataSlot.cloneInstance()",new Object[] { new Long(oldpiid)});
        }
        // Migration ID that selects the per-migration MBSDataSlot used below.
        long migID = im.getMigrationID();
        
        HashMap instDSValue = im.getInstanceDSValues();
        
        // When the migration has no instance dataslot map, no row is written. An empty map still
        // inserts a row that holds only the two key columns.
        if (instDSValue != null) {
          getInstance(new Long(migID)).doCloneInstance(oldpiid,im,instDSValue);
        }
         
        if (MUtil.getLogLevel() >= 1) {
          MUtil.getLogger().debugKey("IM_179","MBSDataSlot.cloneInstance()",new Object[] { new Long(oldpiid)});
        }
    }
    
    /**
     * Clones the instance dataslot information for this instance,
     * in this BizStore.
     */
    private void doCloneInstance(long oldpiid,
                                        InstanceMigration im,
                                        HashMap nameValueMap){
        
         MapData mData = im.getMapData();
        // The new instance ID is derived from the old one, so the row is keyed to the migrated
        // instance.
        long newpiid = InstanceMigration.getNewProcessInstanceId(oldpiid);
        long newptid = mData.getTargetPTID();
        String newPTName = mData.getTargetPTName();
        
        // connection obtained from instance migration
        // connection should be committed and closed by class calling this
        // method.
        
        // set BizStore data slots in target
        
        PreparedStatement pstmt = null;
        
        try {
          Connection conn = im.getConnection();
          
          //for bs_<ptid> this is enough
          String bsTableName = MUtil.addQuotes(newPTName.toUpperCase());
        
          //remove non bizstore dataslots from target template
          nameValueMap = removeDataSlots(nameValueMap,
                                            mData.getInstanceBlobDSList());
          // Both removals edit nameValueMap in place. Blob and private slots therefore reach
          // neither the insert nor the map recorded below.
          nameValueMap= removeDataSlots(nameValueMap,
                                            mData.getPrivateDSList());
          
          // getInsertQuery and setStatementValues both walk this same map's key set and both skip
          // null values. That keeps the n-th placeholder lined up with the n-th column, so the map
          // must not change between the two calls.
          String bsQuery = getInsertQuery(bsTableName,
                                            newptid,
                                            newpiid,
                                            nameValueMap);
          if (MUtil.getLogLevel() >= 3) {
              MUtil.getLogger().debugKey("IM_206",
             new Object[] {"inserting row for Instance DataSlot "
                           + "Info in BizStore", 
                          bsQuery});
          }
          pstmt = conn.prepareStatement(bsQuery);
          // Binding starts at 1 because the template and instance IDs are written into the SQL as
          // literals, not as placeholders.
          setStatementValues(pstmt,nameValueMap,1);
          pstmt.executeUpdate();
          
          // Records the filtered map, which holds exactly the values that were inserted.
          im.setBSInstanceDS(nameValueMap);
        }
        catch (Exception e) {
              // Any failure, SQL or otherwise, is rethrown as IM_201 with the old instance ID. The
              // statement is closed in finally; the connection is left open.
              throw IMExceptionHandler.self().createException(
                            "IM_201",
                           "MBSDataSlot.cloneInstance()",
              new Object[] { new Long(oldpiid),"BizStore"},e);
        }
        finally {
          MUtil.clean(null , pstmt);
        }
    }
    
    /**
     * Returns insert query for supplied data.
     * @param tableName
     * @param ptid ProcessTemplate id
     * @param piid ProcessInstance id
     * @param map Data slots for process instance
     * @return <code>String</code> insert sql query
     */
    private String getInsertQuery(String tableName,
                                  long ptid,
                                  long  piid,
                                  HashMap map) {
       
       
      // Example: with ptid 7, piid 9 and a map {name=x, age=null}, the columns are
      // PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID and the quoted NAME, with values 7, 9, ?. age is
      // left out.
      StringBuffer sbInsert = new StringBuffer(100);
      sbInsert.append("INSERT INTO ").append(tableName);
      sbInsert.append(" ( PROCESS_TEMPLATE_ID, PROCESS_INSTANCE_ID ");
    
      StringBuffer sbValues = new StringBuffer(100);
      // The key IDs are appended as numeric literals, so they take no parameter index.
      sbValues.append(" VALUES ( ").append(ptid);
      sbValues.append(" , ").append(piid);
    
      //iterate through keyset
      Set set = map.keySet();
      Iterator itr = set.iterator();
      //dataslot names loop
      while (itr.hasNext()) {
          String dsName = (String) itr.next();
          Object dsValue = map.get(dsName);
          //do not add dataslot name if information not present
          //then insert would become default and not null
          if (dsValue == null) {
              continue;
          }
          else {
              sbInsert.append(" , ").append(
                                       MUtil.addQuotes(dsName.toUpperCase()));
              sbValues.append(" , ").append(" ? ");
           }
      }
      sbInsert.append(" ) ");
      sbValues.append(" ) ");
      sbInsert.append(sbValues.toString());
    
      return sbInsert.toString();
    
    }
    /**
     * Removes the instance from BizStore.
     * <P>
     * A row is removed from the BizStore table of the target template,
     * matching the given PROCESS_INSTANCE_ID.
     * @param oldpiid id of the process instance
     */
    public static void removeInstance(long oldpiid, InstanceMigration im){
        if (MUtil.getLogLevel() >= 1) {
          MUtil.getLogger().debugKey("IM_180","MBSDataSlot.removeInstance()",new Object[] { new Long(oldpiid)});
        }
        long migID = im.getMigrationID();
        // Unlike the clone paths, removal always runs; there is no map to check.
        getInstance(new Long(migID)).doRemoveInstance(oldpiid,im);
        if (MUtil.getLogLevel() >= 1) {
          MUtil.getLogger().debugKey("IM_181","MBSDataSlot.removeInstance()",new Object[] { new Long(oldpiid)});
        }
    }
    
    private void doRemoveInstance(long oldpiid, InstanceMigration im){
        try {
            MapData mData = im.getMapData();
            String ptName = mData.getTargetPTName();
            mData.getTargetPTID();
           
            // connection obtained from instance migration
            // connection should be committed and closed by class calling this method.
            String bsTableName = MUtil.addQuotes(ptName.toUpperCase());
            StringBuffer sb = new StringBuffer();
            // Deletes from the target template's table by instance ID. The ID is appended as a
            // long literal, so nothing is bound.
            sb.append("DELETE FROM ").append(bsTableName);
            sb.append( " WHERE ").append("PROCESS_INSTANCE_ID = ");
            sb.append(oldpiid);
            String bsQuery = sb.toString();
            if (MUtil.getLogLevel() >= 3) {
                MUtil.getLogger().debugKey("IM_206",new Object[] {"removal of Instance DataSlot Info from BizStore", bsQuery });
            }
            Statement stmt = null;
            try {
                Connection conn = im.getConnection();
                stmt = conn.createStatement();
                stmt.executeUpdate(bsQuery );
            }
            finally {
                MUtil.clean(null , stmt);
            }
        }
        catch (Exception e) {
          // Any failure is rethrown as IM_202 with the instance ID; the statement is closed either
          // way.
          throw IMExceptionHandler.self().createException("IM_202","MBSDataSlot.removeInstance()",
              new Object[] {new Long(oldpiid),"BizStore"},e);
        }
    }
    
    /**
     * Clones global dataslots in this BizStore.
     * <P>
     * The global dataslot values of the migration are written
     * to the target template.
     */
     public static void cloneGlobal(InstanceMigration im){
        if (MUtil.getLogLevel() >= 1) {
          MUtil.getLogger().debugKey("IM_182","MBSDataSlot.cloneGlobal()",new Object[] {});
        }
        long migID = im.getMigrationID();
      
        HashMap globalDSValue = im.getGlobalDSValues();
        
        // A null global map skips the update entirely.
        if (globalDSValue != null ) {
          getInstance(new Long(migID)).doUpdateGlobal(im,globalDSValue);
        }
        if (MUtil.getLogLevel() >= 1) {
          MUtil.getLogger().debugKey("IM_183","MBSDataSlot.cloneGlobal()",new Object[] {});
        }
    }
    
    /**
     * Restores global dataslots in this BizStore.
     * <P>
     * The global dataslots are restored to the one prior
     * to the migration.
     */
    public static void restoreGlobal(InstanceMigration im){
      if (MUtil.getLogLevel() >= 1) {
        MUtil.getLogger().debugKey("IM_184","MBSDataSlot.cloneGlobal()",new Object[] {});
      }
      long migID = im.getMigrationID();
      
      HashMap origGlobalDSValue = im.getOrigGlobalDSValues();
       
      // Writes the pre-migration global values back through the same update path that cloneGlobal
      // uses.
      if (origGlobalDSValue != null ) {
          getInstance(new Long(migID)).doUpdateGlobal(im, origGlobalDSValue);
      }
      
      if (MUtil.getLogLevel() >= 1) {
        MUtil.getLogger().debugKey("IM_185","MBSDataSlot.cloneGlobal()",new Object[] {});
      }
    }
    
    /* update the PT with the global DS Value map and also
     * set the updated map in the instance migration
     */
    private void doUpdateGlobal(InstanceMigration im, HashMap globalDSMap){
    
       // A null or empty map issues no SQL and records nothing on im.
       if (globalDSMap == null || globalDSMap.isEmpty()) {
         return;
       }  
        
       MapData mData = im.getMapData();
       long newptid = mData.getTargetPTID();
       // connection obtained from instance migration
       PreparedStatement pstmt = null;
       try {
            Connection conn = im.getConnection();
            
            //remove non bizstore dataslots from target template
            globalDSMap = removeDataSlots(globalDSMap,
                              mData.getGlobalBlobDSList());
            globalDSMap= removeDataSlots(globalDSMap,
                              mData.getPrivateDSList());
                    
            StringBuffer sbUpdate = new StringBuffer(100);
            // This table name is BS_ plus the target template ID, while insert and delete use the
            // target template name.
            String bsTableName = MUtil.addQuotes(
                                  "BS_"+newptid);
            sbUpdate.append("UPDATE ").append(bsTableName).append( " SET ");
    
            String comma = "";
    
            Set set = globalDSMap.keySet();
            // toArray with a length-1 array returns that array holding one null when the set is
            // empty. map.get(null) then gives null, and the loop skips it.
            String [] dsNamesArr = (String[])set.toArray(new String[1]);
            boolean updateGDS=false;
            for (int i=0;i<dsNamesArr.length;i++) {
                String dsName = dsNamesArr[i];
                Object dsValue = globalDSMap.get(dsName);
                //do not add dataslot name if information not present
                //then insert would become default and not null
                if (dsValue == null) {
                    continue;
                }
                else {
                    // Null values are left out of SET, so those columns keep their current values.
                    sbUpdate.append(comma).append(
                              MUtil.addQuotes(dsName.toUpperCase()));
                    sbUpdate.append(" = ? ");
                    comma = " , ";
                    updateGDS = true;
                }
            }
            // If every value was null or filtered out, no UPDATE runs and IM_401 is logged
            // instead.
            if ( !updateGDS ) {
               if (MUtil.getLogLevel() >= 1)
                   MUtil.getLogger().debugKey(
                 "IM_401",
                "MBSDataSlot.doUpdateGlobal()",
                 new Object[] {mData.getTargetPTName()});
               return;
            }
    
            sbUpdate.append(" WHERE PROCESS_TEMPLATE_ID = ? ");
            String bsQuery = sbUpdate.toString();
            if (MUtil.getLogLevel() >= 3) {
                MUtil.getLogger().debugKey("IM_206",
              new Object[] {"restoring Global DataSlot "
                            + "Info in BizStore", bsQuery});
            }
    
            pstmt = conn.prepareStatement(bsQuery);
            //update query return value of index to be inserted
            int count = setStatementValues(pstmt,globalDSMap,1);
            // setStatementValues returns the index after the last SET placeholder. For example,
            // two slot values take 1 and 2, so the template ID goes to 3.
            pstmt.setLong(count, newptid);
            // Updates every row of the table that carries this PROCESS_TEMPLATE_ID.
            pstmt.executeUpdate();
    
            // Records the filtered map, which holds exactly the values that were written.
            im.setBSGlobalDS(globalDSMap);
        }
        catch (Exception e) {
              throw IMExceptionHandler.self().createException(
                "IM_204","MBSDataSlot.restoreGlobal()",
                new Object[] {new Long(newptid),"BizStore"},e);
        }
        finally {
          //close resources and do not close connection
          MUtil.clean(null , pstmt);
        }
    }
    
    /**
     * Sets the non-null dataslot values of the map
     * to the <I>PreparedStatement</I>, starting at the given index.
     * @param pstmt JDBC prepared statement
     * @param map dataslot names and values
     * @param index first parameter index to set
     * @return next unused parameter index
     * @throws SQLException if a value cannot be set
     */
    private int setStatementValues(PreparedStatement pstmt,
                          HashMap map,
                          int index)
        throws SQLException {
        
        Set set = map.keySet();
        // For an empty map this yields one null name, which is skipped because its value is null.
        String [] dsNamesArr = (String[])set.toArray(new String[1]);
        //dataslot names loop
        for (int i=0;i<dsNamesArr.length;i++) {
            String dsName = dsNamesArr[i];
            Object dsValue = map.get(dsName);
           //do not add dataslot name if information not present
            //then insert would become default and not null
            if (dsValue == null) {
                continue;
            }
            // DateTime and Decimal wrappers are unwrapped first. A null inner value is bound as a
            // typed NULL; otherwise the raw value falls through to the type checks below.
            if( dsValue instanceof DateTime ) {
               dsValue = ((DateTime)dsValue).getValue();
               if( dsValue == null ) {
            	   pstmt.setNull( index, java.sql.Types.TIMESTAMP );
            	   index++;
            	   continue;
               }
            }else if(dsValue instanceof Decimal) {
            	dsValue = ((Decimal)dsValue).getValue();
            	 if( dsValue == null ) {
                  	   pstmt.setNull( index, java.sql.Types.DECIMAL );
                  	   index++;
                  	   continue;
            	 }
            }
            else if (dsValue instanceof XML) {
                  // An XML slot is stored by its document ID as a Long, which reaches setObject at
                  // the end.
                  long docid = ((XML)dsValue).getID();
                  dsValue = new Long(docid);
            }
            // This is a separate if chain, so values unwrapped above are tested again against
            // these types.
            if (dsValue instanceof DocumentDS) {
                dsValue = ((DocumentDS)dsValue).getDataSlotFolderId();
                if (dsValue == null) {
                  pstmt.setNull(index,java.sql.Types.VARCHAR);
                } else {
                  pstmt.setObject(index,dsValue);
                }
            }else if (dsValue instanceof Int64) {
            	Long longValue = ((Int64)dsValue).getValue();
            	if( longValue == null ) {
            		pstmt.setNull( index, java.sql.Types.BIGINT);
            	}else{
            		pstmt.setLong( index, ((Int64)dsValue).getLongValue() );
            	}
            } else if (dsValue instanceof com.galletro.lang.Decimal) {
            	BigDecimal bd = ((com.galletro.lang.Decimal)dsValue).getValue();
            	if( bd == null ) {
            		pstmt.setNull( index, java.sql.Types.DECIMAL);
            	}else{
            		pstmt.setBigDecimal( index, bd );
            	}
            } else if( dsValue instanceof com.galletro.lang.Character ) {
            	String str_value = ((com.galletro.lang.Character)dsValue).getValue();
            	if( str_value != null ) {
            		pstmt.setString( index, str_value );
            	} else {
            		pstmt.setNull( index, java.sql.Types.VARCHAR);
            	}
            } else if( dsValue instanceof LongChar ) {
            	String str_value = ((LongChar)dsValue).getValue();
            	if( str_value != null ) {
            		// A LongChar is streamed with its exact character length rather than set as a
            		// string.
            		pstmt.setCharacterStream(index, new StringReader(str_value), str_value.length());
            	} else {
            		pstmt.setNull( index, java.sql.Types.LONGVARCHAR );
            	}
            } else if( dsValue instanceof Logical ) { 
            	Boolean bVal = ((Logical)dsValue).getValue();
            	if( bVal == null ) {
            		pstmt.setNull( index, java.sql.Types.INTEGER );
            	} else {
            		// A Logical is stored as integer 1 or 0, and null is stored as an INTEGER
            		// NULL.
            		pstmt.setInt( index, bVal ? 1 : 0 );
            	}
            } else if ( dsValue instanceof DateTimeTZ ) {
            	GregorianCalendar cal = ((DateTimeTZ)dsValue).getValue();
            	if( cal == null ) {
            		pstmt.setNull( index, java.sql.Types.TIMESTAMP );
            	} else {
                	// A DateTimeTZ is turned into a database-compatible date string and bound as
                	// an object, not as a Timestamp.
                	String oeDate = DateTimeTzHelper.convertGregCalToOEStrTime(cal);                	
                    oeDate = DateTimeTzHelper.getDBCompatibleDateString(oeDate);
            		pstmt.setObject( index, oeDate );
            	}
            } else if ( dsValue instanceof com.galletro.lang.Integer ) {
            	Integer intValue = ((com.galletro.lang.Integer)dsValue).getValue();
            	if( intValue == null ) {
            		// A null Integer is bound with type BIGINT, matching the Int64 case.
            		pstmt.setNull( index, java.sql.Types.BIGINT);
            	} else {
            		pstmt.setInt( index, ((com.galletro.lang.Integer)dsValue).getIntValue());
            	}
           } else {
                pstmt.setObject(index,dsValue);
            }
            // Only bound values advance the index. Null map entries consume none, which matches
            // the placeholders built by getInsertQuery and doUpdateGlobal.
            index++;
        }
        return index;
    }
    
    /**
     * Removes the items in the List from map.
     * @param map HashMap to be cleaned
     * @param dsList List cotaining names of data element to be removed
     * @return HashMap cleaned hashMap
     */
    private HashMap removeDataSlots(HashMap map,List dsList) {
      // Removes entries from the passed map itself and returns it. A null or empty list leaves the
      // map unchanged, and names that are not present are ignored.
      if (dsList != null && dsList.size() != 0) {
        for (int i=0 ; i<dsList.size() ; i++) {
          map.remove(dsList.get(i));
        }
        return map;
      }
      else {
          return map;
      }
    }

}
