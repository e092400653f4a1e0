package com.pelvinor.sbm.pim.service.svo;

import com.pelvinor.sbm.pim.service.dao.PIMDetailDAO;

import java.sql.Connection;
import java.util.List;

/**
 * A migration detail row, addressed by the pair (migrationId, oldpiid) in get, delete and update.
 */
public class PIMDetail {

/**
 * Constructor
	 * @param migrationId the long value
	 * @param oldpiid the long value
	 * @param newpiid the long value
	 * @param status  the long value
 */
	public PIMDetail(long migrationId,
					long oldpiid,
					long newpiid,
					long status) {
		
		// The constructor only stores values. Building a PIMDetail doesn't write anything; create
		// does that through PIMDetailDAO.
		this.migrationId = migrationId ;
		this.oldpiid = oldpiid ;
		this.newpiid = newpiid ;
		this.status = status ;
	}
		
/**
 * create.

	 * Calls data access for creating a new entry.
	 * @param migrationId the long value
	 * @param oldpiid the long value
	 * @param newpiid the long value
	 * @param status  the long value
	 * @return  this object
 */
	public static PIMDetail create(long migrationId,
					long oldpiid,
					long newpiid,
					long status,
					Connection conn) {
		// Runs on the caller's connection. The overload without one leaves connection handling to
		// PIMDetailDAO.
		return PIMDetailDAO.create(migrationId, oldpiid, newpiid, status, conn);
	}

	public static PIMDetail create(long migrationId,
					long oldpiid,
					long newpiid,
					long status) {
		return PIMDetailDAO.create(migrationId, oldpiid, newpiid, status);
	}

/**
 * delete.

	 * Calls data access for deleting the entry.
	 * @param migrationId The whose details are to be deleted.
	 * @param oldpiid specifies the instance id for which record is to be deleted.
 */
	public static void delete(long migrationId, long oldpiid) {
		PIMDetailDAO.delete(migrationId, oldpiid);
	}

  /**
   * deleteByNewPIID.
   *
   * Calls data access for deleting the entry.
   * @param newPIID specifies the new instance-id for which record is to be
   * deleted.
   */
  public static void deleteByNewPIID(long newPIID) {
    // Matches on newPIID alone, across all migration ids.
    PIMDetailDAO.deleteByNewPIID(newPIID);
  }
  
/**
 * get.

	 * Calls data access to get the object of PIMDetail based on the migrationId, oldpiid.
	 * @param migrationId, oldpiid
	 * @return  object of PiMDetail
 */
	public static PIMDetail get(long migrationId, long oldpiid) {
		return PIMDetailDAO.get(migrationId, oldpiid);
	}	

/**
 * get.

	 * Calls data access to get the object of PIMDetail based on the migrationId, oldpiids.
	 * @param migrationId, oldpiids
	 * @return  list of PiMDetail
 */
	public static List get(long migrationId, long[] oldpiids) {
		return PIMDetailDAO.get(migrationId, oldpiids);
	}	


/**
 * getByMigrationId.

	 * Calls data access to get the list of PIMDetail based on the migrationId.
	 * @param migrationId
	 * @return  List of PiMDetail
 */
	public static List getByMigrationId(long migrationId) {
		return PIMDetailDAO.getByMigrationId(migrationId);
	}	

	/**
	 * isMigrated.
	
		 * Calls data access to get whether an instance was already migrated or not based on the old piid.
		 * @param oldpiid
		 * @return  boolean
	 */
		public static boolean isMigrated(long oldpiid) {
			// Looks only at oldpiid, so a match under any migrationId counts.
			return PIMDetailDAO.isMigrated(oldpiid);
		}	

    /**
     * isMigrated.
    
         * Calls data access to get whether an instance was already migrated or not based on the old piid.
         * @param oldpiid
         * @return  boolean
     */
        public static boolean isMigrated(long oldpiid, Connection con) {
            return PIMDetailDAO.isMigrated(oldpiid, con);
        }  
/**
 * update.

	 * Calls data access for updates.
*/

	public void update(long status,Connection con) {
		// The new status goes to storage by (migrationId, oldpiid), and this object's status field
		// is changed to match, so getStatus returns the new value.
		if(!deleted) {
			PIMDetailDAO.update(migrationId, oldpiid, status,con);
			this.status = status;
		}
	}

/**
 * getMigrationId.
	 * @return get long object of migrationId
 */
	public long getMigrationId() {
		return migrationId;
	}

/**
 * getOldPIID.
	 * @return get long object of oldPIID
 */
	public long getOldPIID() {
		return oldpiid;
	}

/**
 * getNewPIID.
	 * @return get long object of newPIID
 */
	public long getNewPIID() {
		return newpiid;
	}

/**
 * getStatus.
	 * @return get long object of status
 */
	public long getStatus() {
		return status;
	}

	public String toString() {
		StringBuffer ret = new StringBuffer();

		ret.append("PIMDetail: ");
		ret.append("migrationId='").append(migrationId).append("'");
		ret.append(", oldpiid='").append(oldpiid).append("'");
		ret.append(", newpiid='").append(newpiid).append("'");
		ret.append(", status='").append(status).append("'");

		return ret.toString();
	}

//------------------------------------------
// data members
//------------------------------------------

	private long migrationId;
	private long oldpiid;
	private long newpiid;
	private long status;
	private boolean deleted = false;
}
