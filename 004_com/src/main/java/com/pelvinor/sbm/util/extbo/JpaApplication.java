/*
 * Loads a JAR as a JPA application using only the shared base-class scan.
 */
package com.pelvinor.sbm.util.extbo;

import java.io.File;

public class JpaApplication extends PersistenceApp {
	public JpaApplication(String name, File jarFile) {
		init(name, jarFile);
	}
}
