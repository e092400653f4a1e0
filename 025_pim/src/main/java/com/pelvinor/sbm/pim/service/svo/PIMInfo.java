package com.pelvinor.sbm.pim.service.svo;

import com.pelvinor.sbm.pim.service.dao.PIMInfoDAO;

import java.sql.Connection;
import java.util.List;

/**
 * A migration record holding the map id, instance count, who migrated, and a gdsCopy object.
 */
public class PIMInfo {

	/**
	 * Constructor

		 * @param migrationId the long value
		 * @param mapId  the long value
		 * @param migrationDate the long value
		 * @param instanceCount the long value
		 * @param migratedBy  the string value
		 * @param gdsCopy  the object value
	 */
		public PIMInfo(long migrationId,
										long mapId,
										long migrationDate,
										long instanceCount,
										String migratedBy,
										Object gdsCopy) {

			// migrationDate is set only here. No create overload takes it, so PIMInfoDAO supplies
			// it.
			this.migrationId = migrationId;
			this.mapId = mapId;
			this.migrationDate = migrationDate;
			this.instanceCount = instanceCount;
			this.migratedBy = migratedBy;
			this.gdsCopy = gdsCopy;
		}

	/**
	 * create.

		 * Calls data access for creating a new entry.
		 * @param migrationId the long value
		 * @param mapId the long value
		 * @param instanceCount  the long value
		 * @param migratedBy  the string value
		 * @param gdsCopy  the object value
		 * @return  this object
	 */

		public static PIMInfo create(long migrationId,
												long mapId,
												long instanceCount,
												String migratedBy,
												Object gdsCopy,
												Connection conn) {
			// Runs on the caller's connection, unlike the overloads without one.
			return PIMInfoDAO.create(migrationId, mapId, instanceCount, migratedBy, gdsCopy,conn);
		}

/**
 * create.

	 * Calls data access for creating a new entry.
	 * @param migrationId the long value
	 * @param mapID the long value
	 * @param instanceCount  the long value
	 * @param migratedBy  the string value
	 * @param gdsCopy  the object value
	 * @return  this object
*/

	public static PIMInfo create(long migrationId,
											long mapID,
											long instanceCount,
											String migratedBy,
											Object gdsCopy) {
		return PIMInfoDAO.create(migrationId, mapID, instanceCount, migratedBy, gdsCopy);
	}

	/**
	 * Has no migrationId argument, so choosing one is left to PIMInfoDAO. Calls with four
	 * arguments resolve to this overload.
	 */
	public static PIMInfo create(long mapID,
    long instanceCount,
    String migratedBy,
    Object gdsCopy) {
			return PIMInfoDAO.create(mapID, instanceCount, migratedBy, gdsCopy);
}
	

/**
 * updateCount.

	 * Calls data access for updates.
	 * @param count the long value
*/

	public void updateCount(long count){
			// Writes the count to storage but does not update instanceCount on this object.
			if(!deleted) {
				PIMInfoDAO.updateCount(migrationId, count) ;
			}
	 }

/**
 * delete.

	 * Calls data access to delete the entry based on the migrationId.
		 * @param migrationId the long value
 */

	public void delete(long migrationId){
		// The argument, not this object's migrationId, chooses the row to delete. This object is
		// marked deleted either way, so later updateCount calls are ignored.
		if(!deleted) {
			PIMInfoDAO.delete(migrationId);
			deleted = true;
		}
	}

/**
 * delete.

	 * Calls data access to delete the entry based on the mapId.
	 * @param mapId the long value
 */

	public static void deleteByMapId(long mapId) {
		// Also called by PIMMap.delete, so deleting a map removes its migration records.
		PIMInfoDAO.deleteByMapId(mapId);
	}

/**
 * get.

	 * Calls data access to get the object of PIMInfo based on the migrationId.
	 * @param migrationId the long value
	 * @return  object of PiMInfo
 */

	public static PIMInfo get(long migrationId) {
		return PIMInfoDAO.get(migrationId);
	}

/**
 * getByMapId.

	 * Calls data access to get the the list of PIMInfo based on the mapId.
	 * @param mapId the long value
	 * @return  List of PiMInfo
 */

	public static List getByMapId(long mapId) {
		return PIMInfoDAO.getByMapId(mapId);
	}

/**
 * getAllMigrationInfo.

	 * Calls data access to get the all PIMInfo.
	 * @return  List of PiMInfo
 */

	public static List getAllMigrationInfo() {
		return PIMInfoDAO.getAllMigrationInfo();
	}

/**
 * getMigrationId.
	 * @return  migrationId of object PIMInfo
 */

	public long getMigrationId(){
		return migrationId;
	}

/**
 * getMapId.
	 * @return  mapID of object PIMInfo
 */

	public long getMapId(){
		return mapId;
	}

/**
 * getMigrationDate.
	 * @return  migrationDate of object PIMInfo
 */

	public long getMigrationDate(){
		return migrationDate;
	}

/**
 * getInstanceCount.
	 * @return  instanceCount of object PIMInfo
 */

	public long getInstanceCount(){
		return instanceCount;
	}

/**
 * getMigratedBy.
	 * @return  migratedBy of object PIMInfo
 */

	public String getMigratedBy(){
		return migratedBy;
	}

/**
 * getGDSCopy.
	 * @return  gdsCopy of object PIMInfo
 */
	public Object getGDSCopy(){
		return gdsCopy;
	}

  public String toString() {
		StringBuffer ret = new StringBuffer();

		ret.append("PIMInfo: ");
		ret.append("migrationId='").append(migrationId).append("'");
		ret.append(", mapId='").append(mapId).append("'");
		ret.append(", migrationDate='").append(migrationDate).append("'");
		ret.append(", instanceCount='").append(instanceCount).append("'");
		ret.append(", migratedBy='").append(migratedBy).append("'");
		// gdsCopy is printed with its own toString, or as "null".
		ret.append(", gdsCopy='").append(gdsCopy).append("'");

		return ret.toString();
	}

	//------------------------------------------
	// data members
	//------------------------------------------

	private long migrationId;
	private long mapId;
	private long migrationDate;
	private long instanceCount;
	private String migratedBy;
	private Object gdsCopy;
	private boolean deleted = false;
}
