/*
 * Holds the settings for one archiver handler: its type, the handler class and the instance built
 * from it, file and database stores, select data, a row limit and free-form attributes. The
 * constructor resolves the type from its label, then setHandlerClassName builds the handler for
 * that type, and validate passes this object to that handler, so setHandlerClassName must run
 * before validate. Setters report bad input through ArchiverUtil.throwEx with code BM_AR03001.
 */
package com.pelvinor.bm.archiver.helper;

import com.pelvinor.bm.archiver.handlers.IHandler;
import com.pelvinor.bm.archiver.util.ArchiverUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to prepare the data specific to the Handler that is
 * invoked.
 * 
 */
public class HandlerMetaData {

	/**
	 * Defines the handler types recognized by the archiver
	 */
	public enum HandlerType {
		/**
		 * Each constant carries a distinct label, and getHandlerType matches input against these
		 * labels, not against the constant names.
		 */
		DATA_EXTRACTOR("DataExtractor"), DATA_REPLICATOR("DataReplicator"), DATA_FILEWRITER(
				"DataFileWriter"), DATA_PURGER("DataPurger"), CUSTOM_HANDLER(
				"CustomHandler");

		private String handlerType;

		private HandlerType(String handlerType) {
			this.handlerType = handlerType;
		}

		public static HandlerType getHandlerType(String typeName) {

			HandlerType type = null;

			// Null or blank input skips the search. The trim applies only to this check, so "
			// DataPurger" with a leading space finds no match.
			if (typeName != null && typeName.trim().length() != 0) {
				for (HandlerType candidate : values()) {
					// The match ignores case, so "dataextractor" resolves to DATA_EXTRACTOR.
					if (candidate != null
							&& candidate.handlerType
									.equalsIgnoreCase(typeName)) {
						type = candidate;
						break;
					}
				}
			}

			// No label matched, so the unmatched input is reported as an invalid handler type.
			if (type == null) {
				ArchiverUtil.throwEx("BM_AR03001", "HandlerMetaData.HandlerType.getHandlerType()",
						typeName, "handler type");
			}

			return type;
		}

		/**
		 * @return the isDataExtractor
		 */
		public boolean isDataExtractor() {
			// Compares a fixed constant's label with this constant's own label; since labels are
			// distinct, this is true only on DATA_EXTRACTOR. The other is* checks work the same
			// way.
			if (DATA_EXTRACTOR.handlerType.equalsIgnoreCase(handlerType)) {
				return true;
			}
			return false;
		}

		/**
		 * @return the isDataReplicator
		 */
		public boolean isDataReplicator() {
			if (DATA_REPLICATOR.handlerType.equalsIgnoreCase(handlerType)) {
				return true;
			}
			return false;
		}

		/**
		 * @return the isDataFileWriter
		 */
		public boolean isDataFileWriter() {
			if (DATA_FILEWRITER.handlerType.equalsIgnoreCase(handlerType)) {
				return true;
			}
			return false;
		}

		/**
		 * @return the isDataPurger
		 */
		public boolean isDataPurger() {
			if (DATA_PURGER.handlerType.equalsIgnoreCase(handlerType)) {
				return true;
			}
			return false;
		}

		/**
		 * @return the isCustomHandler
		 */
		public boolean isCustomHandler() {
			if (CUSTOM_HANDLER.handlerType.equalsIgnoreCase(handlerType)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Upper bound that getBatchSize applies to maxRows.
	 */
	private static final int MAX_BATCH_SIZE = 500;

	public static final int DEFAULT_MAX_ROWS = 100;

	private String handlerClassName = null;

	private HandlerType type = null;

	private IHandler handler = null;

	private FileStore fileStore = null;

	private DBStore dbStore = null;

	private String selectData = null;
	
	private int maxRows = DEFAULT_MAX_ROWS;
	
	private Map<String, Object> additionalData = new HashMap<String, Object>();

	public HandlerMetaData(String handlerType) {
		type = HandlerType.getHandlerType(handlerType);
	}

	public void setSelectData(String selectData) {
		if (!ArchiverUtil.isValidString(selectData)) {
			ArchiverUtil.throwEx("BM_AR03001", "HandlerMetaData.setSelectData()", selectData, "Select Data");
		}
		this.selectData = selectData;
	}

	public String getSelectData() {
		return selectData;
	}

	/**
	 * @param fileStore
	 *            the fileStore to set
	 */
	public void setFileStore(FileStore fileStore) {

		if (fileStore == null) {
			ArchiverUtil.throwEx("BM_AR03001", "HandlerMetaData.setFileStore()", fileStore, "File Store");
		}

		this.fileStore = fileStore;
	}

	/**
	 * @return the fileStore
	 */
	public FileStore getFileStore() {
		return fileStore;
	}

	/**
	 * @param dbStore
	 *            the dbStore to set
	 */
	public void setDBStore(DBStore dbStore) {

		if (dbStore == null) {
			ArchiverUtil.throwEx("BM_AR03001", "HandlerMetaData.setDBStore()", dbStore, "DB Store");
		}

		this.dbStore = dbStore;
	}

	/**
	 * @return the dbStore
	 */
	public DBStore getDBStore() {
		return dbStore;
	}

	/**
	 * @param handlerClassName
	 *            the handlerClassName to set
	 */
	public void setHandlerClassName(String handlerClassName) {

		if (!ArchiverUtil.isValidString(handlerClassName)) {
			ArchiverUtil.throwEx("BM_AR03001", "HandlerMetaData.setHandlerClassName()", handlerClassName,
					"Handler Class Name");
		}

		// Uses the type resolved in the constructor, so the handler is built and checked against
		// that type. The name is stored only after this call returns.
		handler = ArchiverUtil.validateAndCreateHandler(handlerClassName,
				this.getClass().getClassLoader(), type);

		this.handlerClassName = handlerClassName;
	}

	/**
	 * @return the handlerClassName
	 */
	public String getHandlerClassName() {
		return handlerClassName;
	}

	/**
	 * @return the handler
	 */
	public IHandler getHandler() {
		return handler;
	}

	/**
	 * @return the type
	 */
	public HandlerType getType() {
		return type;
	}


	/**
	 * @param maxRows the maxRows to set
	 */
	public void setMaxRows(int maxRows) {
		// Zero passes this check; only negative values are reported.
		if (maxRows < 0) {
			ArchiverUtil.throwEx("BM_AR03001", "HandlerMetaData.setMaxRows()", Integer.valueOf(maxRows), "Max Rows");
		}
		this.maxRows = maxRows;
	}

	/**
	 * @return the maxRows
	 */
	public int getMaxRows() {
		return maxRows;
	}
	
	/**
	 * Returns maxRows capped at MAX_BATCH_SIZE; for example, 800 gives 500 and 100 stays 100.
	 */
	public int getBatchSize() {

		// Cap the batch size at MAX_BATCH_SIZE
		if (maxRows > MAX_BATCH_SIZE) {
			ArchiverUtil.infoKey("BM_AR01014",
					"ProcessDataReplicator.getMaxRowsForInClause()", maxRows, 500);
			return MAX_BATCH_SIZE;
		}

		return maxRows;
	}
	
	public void validate() {
		// The handler is set only by setHandlerClassName. It receives this whole object, so the
		// stores and select data should already be set.
		handler.validate(this);
	}
	
	public void setAttribute(String key, Object value) {
		// Backed by a HashMap, so a repeated key overwrites the earlier value. getAttribute
		// returns null for a key that was never set.
		additionalData.put(key, value);
	}
	
	public Object getAttribute(String key) {
		return additionalData.get(key);
	}
}
