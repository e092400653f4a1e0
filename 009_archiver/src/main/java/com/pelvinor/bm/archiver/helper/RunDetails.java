package com.pelvinor.bm.archiver.helper;

import com.pelvinor.bm.archiver.constants.CommandConstants;
import com.pelvinor.bm.archiver.util.ArchiverConfig;
import com.pelvinor.bm.archiver.util.ArchiverUtil;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.File;
import java.sql.Timestamp;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * RunDetails stores the details of an archive run: the run Id, the command
 * options and the configuration.
 * 
 * Some of the data is captured later.
 */
public class RunDetails {

	/**
	 * Files are named this prefix plus the run id plus ".xml", for example ArchiveRun_42.xml.
	 */
	private static final String FILENAME_PREFIX = "ArchiveRun_";

	private long runId = 0;

	private Map<String, Object> optionsMap = null;

	private ArchiverConfig config = null;
	/*
	 * The below settings are captured during the flow, hence will be set at
	 * that point
	 */
	private transient HandlerMetaData handlerMetaData = null;

	public RunDetails(ArchiverConfig config, Map<String, Object> optionsMap) {

		this.config = config;
		// The caller's map is kept, not copied, so the puts and removes in validate change the
		// caller's map too.
		this.optionsMap = optionsMap;
		validate();
	}

	public long getRunId() {
		return runId;
	}

	public ArchiverConfig getConfig() {
		return config;
	}

	public void setHandlerMetaData(HandlerMetaData handlerMetaData) {
		if (handlerMetaData == null) {
			ArchiverUtil.throwEx("BM_AR03001", "RunDetails.setHandlerData()", handlerMetaData,
					"handler data");
		}
		this.handlerMetaData = handlerMetaData;
	}

	public HandlerMetaData getHandlerMetaData() {
		return handlerMetaData;
	}

	public boolean hasHandlerMetaData() {
		return handlerMetaData != null;
	}

	/**
	 * Creates the file where the run details such as run config, Run time etc
	 * can be logged.
	 */
	public File createRunDetailsFile() {

		// An output value was already checked in validate. Any invalid path here falls back to the
		// default archive location.
		String outputPath = (String) optionsMap.get("output");

		if (!ArchiverUtil.isValidPath(outputPath, false)) {
			// If the location is not valid, create the file at default
			// location.
			outputPath = ArchiverUtil.getDefaultArchiveLocation();
		}

		// runId is assigned at the end of validate, so the file name uses the generated id.
		return ArchiverUtil.createFile(outputPath, FILENAME_PREFIX + getRunId() + ".xml");
	}

	public boolean hasDeleteOption() {
		return optionsMap.containsKey("delete");
	}

	public boolean hasUninstalledPtOption() {
		return optionsMap.containsKey("uninstalledpt");
	}

	public boolean hasAllPtOption() {
		return optionsMap.containsKey("allpt");
	}

	public boolean archiveProcessOnly() {
		return optionsMap.containsKey("processonly");
	}

	public boolean archiveProcessWithEvents() {
		return optionsMap.containsKey("processwithevents");
	}

	public boolean archiveEventsOnly() {
		return optionsMap.containsKey("eventsonly");
	}

	public boolean archiveEventsByPIStatus() {
		return optionsMap.containsKey("eventsonly")
				&& optionsMap.containsKey("pistatus");
	}

	public Map<String, Object> getOptionsMap() {
		// This returns a new HashMap whose values are still shared with the stored map.
		return new HashMap<String, Object>(optionsMap);
	}

	public boolean hasDataBeforeOption() {
		// Checks enddate because validate converts databefore into enddate and removes databefore.
		return optionsMap.containsKey("enddate");
	}

	private void validate() {

		if (optionsMap == null || optionsMap.isEmpty()) {
			ArchiverUtil.throwEx("BM_AR03001", "RunDetails.validate()", optionsMap,
					"command options Map");
		}

		if (config == null) {
			ArchiverUtil.throwEx("BM_AR03001", "RunDetails.validate()", config, "Archiver Config");
		}

		if (!optionsMap.containsKey("config")) {
			ArchiverUtil.throwEx("BM_AR03048", "RunDetails.validate()", "config", optionsMap);
		}

		// This runs before idrange is parsed, so it looks at the raw idrange key or at explicit
		// startId and endId. It is skipped for eventsonly.
		if (!optionsMap.containsKey("eventsonly")
				&& optionsMap.containsKey("piidlist")
				&& ((optionsMap.containsKey("startId") && optionsMap
						.containsKey("endId"))
				|| optionsMap.containsKey("idrange"))) {
			ArchiverUtil.throwEx("BM_AR03004", "RunDetails.validate()", "piidlist",
					"idrange");
		}

		if (optionsMap.containsKey("pistatus")
				&& optionsMap.containsKey("delete")) {

			List<String> pis = (List<String>) optionsMap.get("pistatus");
			for (String pistatus : pis) {
				// Values are compared as given, before the upper-casing further down.
				if (!CommandConstants.DEFAULT_PISTATUS_LIST
						.contains(pistatus)) {
					ArchiverUtil.throwEx("BM_AR03021", "RunDetails.validate()", pistatus,
							CommandConstants.DEFAULT_PISTATUS_LIST);
				}
			}
		}

		if ((optionsMap.containsKey("processonly") || optionsMap
				.containsKey("processwithevents"))
				&& !optionsMap.containsKey("pistatus")) {
			// A default pistatus is added only when none was given, so the upper-casing below
			// always has a list to work on.
			optionsMap.put("pistatus",
					CommandConstants.DEFAULT_PISTATUS_LIST);
		}

		if (optionsMap.containsKey("delete")
				&& !optionsMap.containsKey("pistatus")) {
			optionsMap.put("pistatus",
					CommandConstants.DEFAULT_PISTATUS_LIST);
		}

		/*
		 * processonly, processwithevents and eventsonly are mutually exclusive
		 */
		if ((optionsMap.containsKey("processonly") && optionsMap
				.containsKey("processwithevents"))
				|| (optionsMap.containsKey("processonly") && optionsMap
						.containsKey("eventsonly"))
				|| (optionsMap.containsKey("processwithevents") && optionsMap
						.containsKey("eventsonly"))) {
			ArchiverUtil.throwEx("BM_AR03036", "RunDetails.validate()");
		}
		/*
		 * atleast one should be present
		 */
		if (!optionsMap.containsKey("processonly")
				&& !optionsMap.containsKey("processwithevents")
				&& !optionsMap.containsKey("eventsonly")) {
			ArchiverUtil.throwEx("BM_AR03036", "RunDetails.validate()");
		}
		// If the id range is specified parse if for start and end and add it
		// to the map
		if (optionsMap.containsKey("idrange")) {
			Object idRange = optionsMap.get("idrange");
			if (idRange != null) {
				// The range is split on "-". For example, "100-200" gives startId 100 and endId
				// 200. Anything other than exactly two numbers goes to throwEx.
				List<Long> list = SBMUtil.convertToLongList(idRange.toString(), "-");
				if (list == null || list.size() != 2) {
					ArchiverUtil.throwEx("BM_AR03001", "RunDetails.validate()", idRange,
							"idrange");
				}
				optionsMap.put("startId", list.get(0));
				optionsMap.put("endId", list.get(1));
			}
		}

		if (optionsMap.containsKey("startId")
				&& optionsMap.containsKey("endId")) {

			// This runs after idrange is parsed, so a reversed range such as "200-100" reaches
			// this check.
			long startValue = (Long) optionsMap.get("startId");
			long endValue = (Long) optionsMap.get("endId");

			if (startValue > endValue) {
				ArchiverUtil.throwEx("BM_AR03034", "RunDetails.validate()", Long.valueOf(startValue),
						Long.valueOf(endValue));
			}
		}
		if (optionsMap.containsKey("delete") && !config.hasDataPurger()) {
			ArchiverUtil.throwEx("BM_AR03031", "RunDetails.validate()");
		}

		if (optionsMap.containsKey("databefore")) {
			Object dataBefore = optionsMap.get("databefore");
			Timestamp timestamp = null;
			try {
				// a Long is the cutoff date itself (see ArchiverJob), a String a day count such as "30d"
				timestamp = dataBefore instanceof Long ? new Timestamp((Long) dataBefore)
						: ArchiverUtil.getDateBeforePassedDays((String) dataBefore);
			} catch(Throwable t) {
				ArchiverUtil.throwEx("BM_AR03047",	"RunDetails.validate()", dataBefore);
			}
			// if events only is set, put as long
			if (optionsMap.containsKey("eventsonly")) {
				// With eventsonly, enddate is stored as epoch milliseconds (a long). Otherwise it
				// is stored as a Timestamp.
				optionsMap.put("enddate", timestamp.getTime());
			} else {
				optionsMap.put("enddate", timestamp);
			}
			// remove the option
			optionsMap.remove("databefore");
		}

		if (optionsMap.containsKey("output")) {
			String outputPath = (String) optionsMap.get("output");

			if (!ArchiverUtil.isValidPath(outputPath, false)) {
				ArchiverUtil.throwEx("BM_AR03001", "RunDetails.validate()", outputPath,
						"File output location");
			}
		}

		if (optionsMap.containsKey("delete")) {
			if (optionsMap.containsKey("eventsonly")) {
				// idrange has already become startId and endId, so the startId and endId checks
				// here also catch idrange.
				validateEventsWithDelete();
			}
			if (optionsMap.containsKey("processonly")
					|| optionsMap.containsKey("processwithevents")) {
				validateProcessWithDelete();
			}

		}

		if (optionsMap.containsKey("pistatus")) {
			List<String> list = ArchiverUtil.convertToUpperCase((List<String>) optionsMap
					.get("pistatus"));
			optionsMap.put("pistatus", list);
		}

		if (optionsMap.containsKey("evttype")) {
			List<String> list = ArchiverUtil.convertToUpperCase((List<String>) optionsMap
					.get("evttype"));
			optionsMap.put("evttype", list);
		}

		if (optionsMap.containsKey("ptname")) {
			// ptname is replaced by templateid. Ids of zero or below are rejected.
			String ptName = (String) optionsMap.remove("ptname");
			long processTemplateId = ArchiverUtil.getProcessTemplateId(ptName);
			if(processTemplateId <= 0) {
				ArchiverUtil.throwEx("BM_AR03107",	"RunDetails.validate()", ptName);
			}
			optionsMap.put("templateid", processTemplateId);
		}

		// Convert the dates related to read past option
		ArchiverUtil.addReadPast(optionsMap);

		// Generate the run id now
		runId = ArchiverUtil.generateUniqueRunId();
	}

	/*
	 * With delete and events only, the idrange, piidlist and evttype filters
	 * should not be present
	 */
	private void validateEventsWithDelete() {

		if (optionsMap.containsKey("startId")
				|| optionsMap.containsKey("endId")
				|| optionsMap.containsKey("piidlist")
				|| optionsMap.containsKey("evttype")) {
			ArchiverUtil.throwEx("BM_AR03046", "RunDetails.validateEventsWithDelete()",
					"idrange, piidlist, evttype", "delete", "eventsonly");
		}
	}

	/*
	 * With delete and process options, the idrange and piidlist filters
	 * should not be present
	 */
	private void validateProcessWithDelete() {

		if (optionsMap.containsKey("startId")
				|| optionsMap.containsKey("endId")
				|| optionsMap.containsKey("piidlist")) {
			ArchiverUtil.throwEx("BM_AR03046", "RunDetails.validateProcessWithDelete()",
					"idrange, piidlist", "delete", "processonly");
		}
	}

}
