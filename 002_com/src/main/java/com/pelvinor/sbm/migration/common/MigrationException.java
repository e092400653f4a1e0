package com.pelvinor.sbm.migration.common;

/**
 * Unchecked exception of the migration steps.
 */
public class MigrationException extends RuntimeException {

	public MigrationException(String message, Throwable cause) {
		super(message, cause);
	}
}
