/*
 * Supplies the persistence services with shared helpers: reading and checking physical locations
 * from an attribute map, naming side files for staged writes, bracketing work in a JDBC
 * transaction that serves as a document lock, and reaching the instance's exception handler and
 * logger. Subclasses must set dsConfig first, since every instance-name lookup reads it.
 */
package com.pelvinor.sbm.dms.sds.persistence;

import com.pelvinor.sbm.dms.sds.dao.DocumentDAO;
import com.pelvinor.sbm.dms.util.DSConfig;
import com.pelvinor.sbm.dms.util.DSExceptionHandler;
import com.pelvinor.sbm.dms.util.DSResources;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Map;

public abstract class AbstractPersistenceService implements IPersistenceService {
	protected DSConfig dsConfig = null;

	/**
	 * A null or blank PHYSICAL_LOCATION raises DOC_394 with the type label and PATH; otherwise the
	 * value is returned untrimmed.
	 */
	protected String getPhysicalPath(Map<String, Object> attributes, String type) {
		String physicalPath = (String) attributes.get("PHYSICAL_LOCATION");

		if ((physicalPath == null) || (physicalPath.trim().length() == 0)) {
			String path = (String) attributes.get("PATH");
			throw getExceptionHandler().createException("DOC_394", "AbstractPersistenceService.getPhysicalPath()",
	                new Object[] { type, path });
		}

		return physicalPath;
	}

	/**
	 * Removes PARENT_PHYSICAL_LOCATION from the caller's map before validating, so the key is gone
	 * even when DOC_394 is thrown.
	 */
	protected String getIndexParentPhysicalPath(Map<String, Object> attributes, String type) {
		String physicalPath = (String) attributes.get("PARENT_PHYSICAL_LOCATION");
		
		// Parent physical location is only an existential thing so we shouldn't
		// add it to the map.
		attributes.remove("PARENT_PHYSICAL_LOCATION");

		String path = (String) attributes.get("PATH");
		
		validatePhysicalPath(physicalPath, type, path);

		return physicalPath;
	}

	private void validatePhysicalPath(String physicalPath, String type, String path) {
		if ((physicalPath != null) && (physicalPath.trim().length() != 0)) {
			return;
		}
		
		throw getExceptionHandler().createException("DOC_394", "AbstractPersistenceService.validatePhysicalPath()",
                new Object[] { type, path });
	}

	/**
	 * Example: /root/a.pdf gives /root/a.pdf.new, and getTransitentFile gives /root/a.pdf.trans.
	 */
	protected String getTempFile(String filePath) {
		StringBuilder sb = new StringBuilder(filePath);
		sb.append(".new");

		return sb.toString();
	}

	protected String getTransitentFile(String filePath) {
		StringBuilder sb = new StringBuilder(filePath);
		sb.append(".trans");

		return sb.toString();
	}
	
	/**
	 * With autocommit off, DocumentDAO.getDocumentLock and all later work share one transaction,
	 * which callers must end with releaseDocumentLock or cancelDocumentLock; both of those restore
	 * autocommit.
	 */
	protected void acquireDocumentLock(Connection conn, String documentId) throws SQLException {
		conn.setAutoCommit(false);
    	DocumentDAO.getDocumentLock(conn, documentId);
    }

	protected void cancelDocumentLock(Connection conn) throws SQLException {
		conn.rollback();
		conn.setAutoCommit(true);
	}

	protected void releaseDocumentLock(Connection conn) throws SQLException {
		conn.commit();
		conn.setAutoCommit(true);
	}

	protected DSExceptionHandler getExceptionHandler() {
		return DSResources.getExceptionHandler(getInstanceName());
	}

	protected String getInstanceName() {
		return this.dsConfig.getInstanceName();
	}
	
	protected boolean isDebug() {
		return this.dsConfig.isDebug();
	}

	protected SBMLogger getLogger() {
		return DSResources.getLogger(getInstanceName());
	}
}
