/*
 * Holds one archiver run's configuration: data stores, named data selects, handlers ordered by run
 * order, notification settings, a duration with its unit, and running flags plus database stores
 * for EP, BP and BE. The add methods skip null input, and addHandler checks run-order clashes and
 * the single-extractor limit as each handler arrives. Name lookups ignore case and call
 * ArchiverUtil.throwEx when nothing matches. validate() should be called once the configuration is
 * filled in: it checks data selects, then handler ordering rules, then stores.
 */
package com.pelvinor.bm.archiver.util;

import com.pelvinor.bm.archiver.helper.DBStore;
import com.pelvinor.bm.archiver.helper.DataSelect;
import com.pelvinor.bm.archiver.helper.FileStore;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.bm.archiver.helper.IDataStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ArchiverConfig {
	private List<IDataStore> stores;
	// handlers keyed and ordered by their run order
	private Map<Integer, HandlerMetaData> handlers;
	/**
	 * All three flags start false and change only through their setters.
	 */
	private boolean isEPRunning, isBPRunning, isBERunning;
	/**
	 * Each store stays null until its setter is called, and the matching hasXStore method tests
	 * for that null.
	 */
	private DBStore epStore, bpStore, beStore;
	private List<DataSelect> dataSelects;
	// notify
	private String notifyType;
	private List<String> notifyIds;
	private long duration;
	private String durationUnit;

	/**
	 * Notify type and duration unit start null; their setters refuse invalid strings, so they can
	 * only be replaced with valid values.
	 */
	public ArchiverConfig() {
		stores = new ArrayList<IDataStore>();
		handlers = new TreeMap<Integer, HandlerMetaData>();
		isEPRunning = isBPRunning = isBERunning = false;
		epStore = bpStore = beStore = null;
		dataSelects = new ArrayList<DataSelect>();
		notifyType = null;
		notifyIds = new ArrayList<String>();
		duration = 0;
		durationUnit = null;
	}

	public void addDataSelect(DataSelect dataSelect) {
		if (dataSelect != null) {
			this.dataSelects.add(dataSelect);
		}
	}

	/**
	 * The loop has no break, so if two selects share a name ignoring case, the one added later is
	 * returned. A null name never matches, so it reaches throwEx.
	 */
	public DataSelect getDataSelect(String name) {
		DataSelect dataSelect = null;
		for (DataSelect ds : this.dataSelects) {
			if ((ds != null) && ds.getName().equalsIgnoreCase(name)) {
				dataSelect = ds;
			}
		}
		if (dataSelect == null) {
			ArchiverUtil.throwEx("BM_AR03001", "ArchiverConfig.getDataSelect()", name,
					"data select");
		}
		return dataSelect;
	}

	/**
	 * The backing list itself is returned, so changes made by the caller alter this configuration.
	 */
	public List<DataSelect> getDataSelects() {
		return this.dataSelects;
	}

	/**
	 * The TreeMap yields values in ascending run order, so run orders 30, 10, 20 come back as 10,
	 * 20, 30. The values are copied into a new list, so editing the result leaves the map
	 * unchanged.
	 */
	public List<HandlerMetaData> getHandlerMetaData() {
		List<HandlerMetaData> list = new ArrayList<HandlerMetaData>(this.handlers.values());
		return list;
	}

	public void addHandler(int runOrder, HandlerMetaData hmd) {
		if (hmd != null) {
			// Each run order holds one handler; adding a second handler at an order already taken
			// names both class names in the error.
			if (this.handlers.containsKey(runOrder)) {
				HandlerMetaData handler = this.handlers.get(runOrder);
				ArchiverUtil.throwEx("BM_AR03029", "ArchiverConfig.addHandler()",
						handler.getHandlerClassName(), runOrder, hmd.getHandlerClassName());
			}
			// Only one data extractor is allowed, and the check runs before put, so the incoming
			// handler is not counted against itself.
			if (hmd.getType().isDataExtractor() && hasDataExtractor()) {
				ArchiverUtil.throwEx("BM_AR03032", "ArchiverConfig.addHandler()", hmd.getType());
			}
			this.handlers.put(runOrder, hmd);
		}
	}

	public void addDataStore(IDataStore ds) {
		if (ds != null) {
			// The store is validated before it is added, so a store whose validate() throws is
			// never stored.
			ds.validate();
			this.stores.add(ds);
		}
	}

	public IDataStore getDataStore(String name) {
		if (!ArchiverUtil.isValidString(name)) {
			ArchiverUtil.throwEx("BM_AR03001", "ArchiverConfig.getDataStore()", name,
					"data store name");
		}
		IDataStore ds = null;
		// Unlike getDataSelect, this breaks on the first case-insensitive match.
		for (IDataStore dataStore : this.stores) {
			if ((dataStore != null) && dataStore.getName().equalsIgnoreCase(name)) {
				ds = dataStore;
				break;
			}
		}
		if (ds == null) {
			ArchiverUtil.throwEx("BM_AR03001", "ArchiverConfig.getDataStore()", name,
					"data store");
		}
		return ds;
	}

	public FileStore getFileStore(String name) {
		// getDataStore has already handled a missing name; the kind check here guards the cast
		// below.
		IDataStore ds = getDataStore(name);
		if ((ds == null) || !ds.isFileStore()) {
			ArchiverUtil.throwEx("BM_AR03001", "ArchiverConfig.getFileStore()", name, "FileStore");
		}
		return (FileStore) ds;
	}

	public DBStore getDBStore(String name) {
		IDataStore ds = getDataStore(name);
		if ((ds == null) || !ds.isDBStore()) {
			ArchiverUtil.throwEx("BM_AR03001", "ArchiverConfig.getFileStore()", name, "DBStore");
		}
		return (DBStore) ds;
	}

	public List<IDataStore> getDataStores() {
		return this.stores;
	}

	public List<String> getNotifyIds() {
		return this.notifyIds;
	}

	public void addNotifyId(String notifyId) {
		// Invalid ids are skipped silently, whereas setNotifyType calls throwEx for them.
		if (ArchiverUtil.isValidString(notifyId)) {
			this.notifyIds.add(notifyId);
		}
	}

	public void setNotifyType(String notifyType) {
		if (!ArchiverUtil.isValidString(notifyType)) {
			ArchiverUtil.throwEx("BM_AR03001", "ArchiverConfig.setNotifyType()", notifyType,
					"Notify Type");
		}
		this.notifyType = notifyType;
	}

	public String getNotifyType() {
		return this.notifyType;
	}

	/**
	 * The value is not checked; its meaning depends on the separately set duration unit.
	 */
	public void setDuration(long duration) {
		this.duration = duration;
	}

	public long getDuration() {
		return this.duration;
	}

	public void setDurationUnit(String durationUnit) {
		if (!ArchiverUtil.isValidString(durationUnit)) {
			ArchiverUtil.throwEx("BM_AR03001", "ArchiverConfig.setDurationUnit()", durationUnit,
					"Duration Unit");
		}
		this.durationUnit = durationUnit;
	}

	public String getDurationUnit() {
		return this.durationUnit;
	}

	public void setEPRunning(boolean value) {
		this.isEPRunning = value;
	}

	public void setBPRunning(boolean value) {
		this.isBPRunning = value;
	}

	public void setBERunning(boolean value) {
		this.isBERunning = value;
	}

	public boolean isEPRunning() {
		return this.isEPRunning;
	}

	public boolean isBPRunning() {
		return this.isBPRunning;
	}

	public boolean isBERunning() {
		return this.isBERunning;
	}

	public void setEPStore(DBStore store) {
		this.epStore = store;
	}

	public void setBPStore(DBStore store) {
		this.bpStore = store;
	}

	public void setBEStore(DBStore store) {
		this.beStore = store;
	}

	public boolean hasEPStore() {
		return (this.epStore != null);
	}

	public boolean hasBPStore() {
		return (this.bpStore != null);
	}

	public boolean hasBEStore() {
		return (this.beStore != null);
	}

	public DBStore getEPStore() {
		return this.epStore;
	}

	public DBStore getBPStore() {
		return this.bpStore;
	}

	public DBStore getBEStore() {
		return this.beStore;
	}

	/**
	 * Each has* check scans the handlers in run order and stops at the first match.
	 */
	public boolean hasDataExtractor() {
		List<HandlerMetaData> list = getHandlerMetaData();
		for (HandlerMetaData hmd : list) {
			if (hmd.getType().isDataExtractor()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasDataReplicator() {
		List<HandlerMetaData> list = getHandlerMetaData();
		for (HandlerMetaData hmd : list) {
			if (hmd.getType().isDataReplicator()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasDataFileWriter() {
		List<HandlerMetaData> list = getHandlerMetaData();
		for (HandlerMetaData hmd : list) {
			if (hmd.getType().isDataFileWriter()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasDataPurger() {
		List<HandlerMetaData> list = getHandlerMetaData();
		for (HandlerMetaData hmd : list) {
			if (hmd.getType().isDataPurger()) {
				return true;
			}
		}
		return false;
	}

	public void validate() {
		// Null entries in both lists are skipped. Stores are validated again here even though
		// addDataStore already validated them.
		if ((this.dataSelects != null) && !this.dataSelects.isEmpty()) {
			Iterator<DataSelect> iterator = this.dataSelects.iterator();
			while (iterator.hasNext()) {
				DataSelect ds = iterator.next();
				if (ds != null) {
					ds.validate();
				}
			}
		}
		validateHandlers();
		if ((this.stores != null) && !this.stores.isEmpty()) {
			Iterator<IDataStore> iterator = this.stores.iterator();
			while (iterator.hasNext()) {
				IDataStore ds = iterator.next();
				if (ds != null) {
					ds.validate();
				}
			}
		}
	}

	private void validateHandlers() {
		if ((this.handlers == null) || this.handlers.isEmpty()) {
			ArchiverUtil.throwEx("BM_AR03009", "ArchiverConfig.validateHandlers()");
		}
		// A data extractor that is the only handler is rejected.
		if ((this.handlers.size() == 1) && hasDataExtractor()) {
			ArchiverUtil.throwEx("BM_AR03033", "ArchiverConfig.validateHandlers()");
		}
		/*
		 * 1. A DataExtractor is required unless only custom handlers are
		 * configured. 2. The DataExtractor must run before every other
		 * non-custom handler. 3. The DataPurger must run after every other
		 * non-custom handler. 4. A DataReplicator cannot be combined with
		 * ProcessDataExtractor.
		 */
		boolean dataExtractorFound = false;
		boolean idExtractorFound = false;
		boolean dataExtractorSpecified = false;
		// this is to check if ONLY custom handlers are specified
		boolean onlyCustomHandlersPresent = true;
		// The list is in run order, so its index order is the order in which the handlers run.
		List<HandlerMetaData> list = getHandlerMetaData();
		for (HandlerMetaData hmd : list) {
			// will not be null, just checking
			if (hmd != null) {
				hmd.validate();
				// 1.
				if (hmd.getType().isDataExtractor()) {
					dataExtractorFound = true;
					if (hmd.getHandlerClassName().equals(
							"com.pelvinor.bm.archiver.handlers.ProcessDataIdExtractor")) {
						idExtractorFound = true;
					}
					// 4.
					if (hmd.getHandlerClassName().equals(
							"com.pelvinor.bm.archiver.handlers.ProcessDataExtractor")) {
						dataExtractorSpecified = true;
					}
				}
				// 1.
				if (!hmd.getType().isCustomHandler()) {
					onlyCustomHandlersPresent = false;
				}
			}
		}
		// Only custom handlers need no extractor; a purger plus a custom handler with no extractor
		// fails here.
		if (!onlyCustomHandlersPresent && !dataExtractorFound) {
			ArchiverUtil.throwEx("BM_AR03024", "ArchiverConfig.validateHandlers()");
		}
		// 2.
		for (HandlerMetaData hmd : list) {
			if (hmd.getType().isCustomHandler()) {
				continue;
			}
			if (hmd.getType().isDataExtractor()) {
				break;
			}
			ArchiverUtil.throwEx("BM_AR03037", "ArchiverConfig.validateHandlers()",
					"DataExtractor", "first");
		}
		// 3.
		boolean dataPurgerFound = false;
		boolean notPurger = false;
		// Walking back from the last handler, any non-custom non-purger met before the purger runs
		// after it. For example, an extractor at 10, a purger at 20 and a replicator at 30 sets
		// notPurger at 30, then finds the purger at 20 and fails. With no purger configured, the
		// loop finishes and nothing fails.
		for (int i = list.size() - 1; i >= 0; i--) {
			HandlerMetaData hmd = list.get(i);
			if (!hmd.getType().isCustomHandler()) {
				if (hmd.getType().isDataPurger()) {
					dataPurgerFound = true;
					break;
				} else {
					notPurger = true;
				}
			}
		}
		if (dataPurgerFound && notPurger) {
			ArchiverUtil.throwEx("BM_AR03037", "ArchiverConfig.validateHandlers()", "DataPurger",
					"last");
		}
		// 4.
		if (hasDataReplicator() && dataExtractorSpecified) {
			ArchiverUtil.throwEx("BM_AR03045", "ArchiverConfig.validateHandlers()",
					"DataReplicator", "ProcessDataIdExtractor", "ProcessDataExtractor");
		}
	}
}
