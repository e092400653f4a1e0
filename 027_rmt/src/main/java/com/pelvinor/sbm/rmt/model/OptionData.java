/*
 * Holds the option-to-schema-file map built by SchemaParser, keyed by lowercase option name.
 */
package com.pelvinor.sbm.rmt.model;

import java.util.List;
import java.util.Map;

public class OptionData {
	private Map<String, List<SchemaFileData>> options;

	public OptionData(Map<String, List<SchemaFileData>> opt) {
		this.options = opt;
	}

	public Map<String, List<SchemaFileData>> getOptions() {
		return options;
	}

	public List<SchemaFileData> getSchemaFilesForOption(String option) {
		// Yields null both for an unknown option and for a key mapped to null.
		if (this.options.containsKey(option)) {
			List<SchemaFileData> optionNames = this.options.get(option);
			return optionNames;
		}
		return null;
	}

}
