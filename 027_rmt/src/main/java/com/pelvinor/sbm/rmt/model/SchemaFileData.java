/*
 * Pairs one schema file's name with the schema names listed under it; both are stored and returned
 * as given.
 */
package com.pelvinor.sbm.rmt.model;

import java.util.List;

public class SchemaFileData {
	private List<String> schemaNames;
	private String schemaFileName;

	public SchemaFileData(String schemaFile, List<String> schemaNames) {
		this.schemaFileName = schemaFile;
		this.schemaNames = schemaNames;
	}

	public String getSchemaFile() {
		return schemaFileName;
	}

	public List<String> getSchemaNames() {
		return schemaNames;
	}

}
