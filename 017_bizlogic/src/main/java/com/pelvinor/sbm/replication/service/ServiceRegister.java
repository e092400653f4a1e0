package com.pelvinor.sbm.replication.service;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Keeps the handlers of the primary-database services, by service name. Each service registers
 * itself once from its static initializer.
 */
public class ServiceRegister {

	private static final ServiceRegister self = new ServiceRegister();

	private final Map<String, IServiceHandler> services = new LinkedHashMap<String, IServiceHandler>();

	private ServiceRegister() {
	}

	public static ServiceRegister self() {
		return self;
	}

	public synchronized void registerService(IServiceHandler handler) {
		services.put(handler.getServiceName(), handler);
	}
}
