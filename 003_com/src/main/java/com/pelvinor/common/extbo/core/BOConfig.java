package com.pelvinor.common.extbo.core;

import com.pelvinor.sbm.util.extbo.CRUDType;
import com.pelvinor.sbm.util.extbo.ProviderType;
import com.pelvinor.sbm.util.extbo.TransactionLevel;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Where and how an external business object is kept: its class, the application (DXSI project or
 * JPA persistence unit), the service and its CRUD operations, the primary key attributes and the
 * transaction level. A config built with a service is a DXSI one, the other a JPA one.
 */
public class BOConfig implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String boClassName;

	private final String appName;

	private final String serviceName;

	private final Map<CRUDType, String> operations;

	private final List<String> pkAttributes;

	private final TransactionLevel transactionLevel;

	private final ProviderType providerType;

	private transient SBMLogger logger;

	protected BOConfig(String boClassName, String appName, String serviceName, Map<CRUDType, String> operations,
			List<String> pkAttributes, TransactionLevel transactionLevel) {
		this.boClassName = boClassName;
		this.appName = appName;
		this.serviceName = serviceName;
		this.operations = operations;
		this.pkAttributes = pkAttributes;
		this.transactionLevel = transactionLevel;
		this.providerType = ProviderType.DXSI;
	}

	protected BOConfig(String boClassName, String appName, TransactionLevel transactionLevel) {
		this.boClassName = boClassName;
		this.appName = appName;
		this.serviceName = null;
		this.operations = null;
		this.pkAttributes = null;
		this.transactionLevel = transactionLevel;
		this.providerType = ProviderType.JPA;
	}

	public String getBoClassName() {
		return boClassName;
	}

	public String getAppName() {
		return appName;
	}

	public String getServiceName() {
		return serviceName;
	}

	/** Name of the service method for this operation, or null. */
	public String getOperation(CRUDType type) {
		return operations == null ? null : operations.get(type);
	}

	public List<String> getPKAttributes() {
		return pkAttributes;
	}

	public TransactionLevel getTransactionLevel() {
		return transactionLevel;
	}

	public ProviderType getProviderType() {
		return providerType;
	}

	public SBMLogger getLogger() {
		return logger;
	}

	public void setLogger(SBMLogger logger) {
		this.logger = logger;
	}
}
