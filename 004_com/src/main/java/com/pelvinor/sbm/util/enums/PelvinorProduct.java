package com.pelvinor.sbm.util.enums;

import java.util.EnumSet;
import java.util.Set;

/**
 * Each product lists its supported app servers and databases; null for both means the product
 * needs neither.
 */
public enum PelvinorProduct {
	/* Add all Pelvinor Products with attributes Application Servers & Databases*/
	SBM("BusinessManager",
			EnumSet.of(AppServer.JBOSSEAP, AppServer.JBOSSCOMMUNITY, AppServer.WEBLOGIC, AppServer.WEBSPHERE, AppServer.TOMEE),
			EnumSet.allOf(Database.class)
			),
	BPMStudio("BPM Studio", null, null /* Not required to create databases*/),
	PAM("Process Asset Manager", EnumSet.of(AppServer.TOMCAT), 
			EnumSet.of(Database.ORACLE12C, Database.ORACLE11G, Database.MSSQL2012)),
	MODELER("Process Modeler", null, null /* Not required to create databases*/),
	PROCESSEDGE("ProcessEdge", EnumSet.of(AppServer.TOMCAT), EnumSet.of(Database.ORACLE12C, Database.ORACLE11G, Database.MSSQL2012));

	private final String productName;
	private final Set<AppServer> supportedAppserver;
	private final Set<Database> supportedDatabase;

	PelvinorProduct(String productName, EnumSet<AppServer> supportedAppserver, EnumSet<Database> supportedDatabase) {
		this.productName = productName;
		this.supportedAppserver = supportedAppserver;
		this.supportedDatabase = supportedDatabase;
	}
	/** Returns the enum for the given string */
	public static PelvinorProduct getPelvinorProduct(String product) {

		if (product != null && !product.trim().isEmpty()) {
			PelvinorProduct[] pelvinorProducts = PelvinorProduct.values();
			for (PelvinorProduct pelvinorProduct : pelvinorProducts) {
				if (pelvinorProduct.getName().equalsIgnoreCase(product)) {
					return pelvinorProduct;
				}
			}
		}
		throw new RuntimeException("Invalid Product name specified [" + product + "]");
	}
	/** Returns Product Name */
	public String getName() {
		return productName;
	}
	/** Returns all supported App Servers of respective product */
	public EnumSet<AppServer> getSupportedAppServers() {
		return (EnumSet<AppServer>) supportedAppserver;
	}
	/** Returns all supported App Servers of respective product by FullName of the product */
	public static EnumSet<AppServer> getSupportedAppServers(String productName) {
		if (productName != null && !productName.trim().isEmpty()) {
			PelvinorProduct[] pelvinorProducts = PelvinorProduct.values();
			for (PelvinorProduct pelvinorProduct : pelvinorProducts) {
				if (productName.equalsIgnoreCase(pelvinorProduct.getName())) {
					return pelvinorProduct.getSupportedAppServers();
				}
			}
		}
		throw new RuntimeException("Invalid Product name specified [" + productName + "]");
	}
	/** Returns true if given app server is supported or not */
	public boolean isSupportedAppServer(AppServer appServer) {
		if (appServer != null && supportedAppserver != null && supportedAppserver.contains(appServer)) {
			return true;
		}
		return false;
	}
	/** Returns all supported databases of respective product */
	public EnumSet<Database> getSupportedDatabase() {
		return (EnumSet<Database>) supportedDatabase;
	}
	/** Returns all supported databases of respective product against given Appserver */
	public EnumSet<Database> getSupportedDatabase(AppServer appServer) {
		return getSupportedDatabase(appServer, false);
	}
	/** Returns Supported Dbs of App Server */
	public EnumSet<Database> getSupportedDatabase(AppServer appServer, boolean isEnterpriseCloud) {
		Set<Database> appserverDatabases = null;

		if (appServer == null) {
			throw new RuntimeException("Invalid Appserver specified ");
		}

		if (supportedAppserver == null) {
			return (EnumSet<Database>) supportedDatabase;
		}

		if (!supportedAppserver.contains(appServer)) {
			throw new RuntimeException("Pelvinor Product [" + productName + "]does not support[" + appServer + "]");
		}

		// The cloud flag only picks which of the app server's database sets to start from.
		if (isEnterpriseCloud) {
			appserverDatabases = appServer.getEnterpriseCloudSupportedDatabases();
		}
		else {
			appserverDatabases = appServer.getSupportedDatabases();
		}
		if (appserverDatabases == null || appserverDatabases.isEmpty()) {
			throw new RuntimeException("Error in getting Appserver supported database enumset [" + appserverDatabases + "]");
		}

		// Keeps only databases that both the app server and this product support; the result may
		// end up empty.
		appserverDatabases.retainAll(getSupportedDatabase());

		return (EnumSet<Database>) appserverDatabases;

	}

	/** Returns true if given databases is supported or not */
	public boolean isSupportedDatabase(Database database) {
		if (database != null && supportedDatabase != null && supportedDatabase.contains(database)) {
			return true;
		}
		return false;
	}

	/** Returns true if given databases is supported by Appserver or not */
	public boolean isDatabaseSupported(AppServer appServer, Database database) {

		Set<Database> databases = getSupportedDatabase(appServer);

		if (databases != null && databases.contains(database)) {
			return true;
		}

		return false;
	}
}
