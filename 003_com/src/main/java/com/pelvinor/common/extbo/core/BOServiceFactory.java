/*
 * Hands out one IBOService per provider type, built on first request and kept in a static map
 * until cleanAll clears it. That map is guarded by the singleton's monitor: getBOService is a
 * synchronized instance method and cleanAll locks self, so both take the same lock. A DXSI service
 * in turn keeps one instance of each service class by name, and every call for that name shares
 * it.
 */
package com.pelvinor.common.extbo.core;

import com.pelvinor.sbm.util.extbo.CRUDType;
import com.pelvinor.sbm.util.extbo.ProviderType;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * Gives the BO service of a provider type. DXSI services are plain classes named by the config's
 * service name, loaded through the thread's context class loader; each CRUD operation is a
 * one-argument method of that class. JPA needs a persistence provider, which this server does
 * not have, so a JPA service refuses every call.
 */
public class BOServiceFactory {

	private static final BOServiceFactory self = new BOServiceFactory();

	private static final Map<ProviderType, IBOService> services = new HashMap<ProviderType, IBOService>();

	private BOServiceFactory() {
	}

	public static BOServiceFactory self() {
		return self;
	}

	/**
	 * Any type other than DXSI gets a refusing service, so a null providerType also gets one,
	 * since HashMap accepts a null key.
	 */
	public synchronized IBOService getBOService(ProviderType providerType) {
		IBOService service = services.get(providerType);
		if (service == null) {
			service = ProviderType.DXSI == providerType ? new DxsiBOService() : new NoProviderBOService(providerType);
			services.put(providerType, service);
		}
		return service;
	}

	/** Drops the cached services and their service objects. */
	public static void cleanAll() {
		synchronized (self) {
			services.clear();
		}
	}

	private static class DxsiBOService implements IBOService {

		private final Map<String, Object> serviceObjects = new HashMap<String, Object>();

		public Object create(BOConfig config, Object bo) {
			return call(config, CRUDType.CREATE, bo);
		}

		public Object update(BOConfig config, Object bo) {
			return call(config, CRUDType.UPDATE, bo);
		}

		public Object get(BOConfig config, Object pk) {
			return call(config, CRUDType.READ, pk);
		}

		public Object getByPKMap(BOConfig config, Map<String, Object> pkAttrValueMap) {
			return call(config, CRUDType.READ, pkAttrValueMap);
		}

		/**
		 * Picks the first public method, inherited ones included, with the configured name and one
		 * parameter whose type accepts arg. A primitive parameter never matches because isInstance
		 * is false for it. A null arg matches any one-parameter overload, and getMethods returns
		 * methods in no fixed order.
		 */
		private Object call(BOConfig config, CRUDType type, Object arg) {
			String methodName = config.getOperation(type);
			if (methodName == null) {
				throw new IllegalStateException("No " + type + " operation for " + config.getBoClassName()
						+ " in service " + config.getServiceName());
			}
			try {
				Object service = getServiceObject(config.getServiceName());
				for (Method m : service.getClass().getMethods()) {
					if (m.getName().equals(methodName) && m.getParameterTypes().length == 1
							&& (arg == null || m.getParameterTypes()[0].isInstance(arg))) {
						return m.invoke(service, arg);
					}
				}
				throw new NoSuchMethodException(config.getServiceName() + "." + methodName);
			} catch (RuntimeException e) {
				throw e;
			} catch (Exception e) {
				throw new RuntimeException("Error calling " + type + " of " + config.getBoClassName(), e);
			}
		}

		/**
		 * Builds the service through its no-argument constructor on first use and reuses it
		 * afterwards; the lock stops two threads from creating two instances. A failed load is not
		 * cached, so the next call tries again.
		 */
		private synchronized Object getServiceObject(String serviceName) throws Exception {
			Object service = serviceObjects.get(serviceName);
			if (service == null) {
				ClassLoader loader = Thread.currentThread().getContextClassLoader();
				service = Class.forName(serviceName, true, loader).getDeclaredConstructor().newInstance();
				serviceObjects.put(serviceName, service);
			}
			return service;
		}
	}

	private static class NoProviderBOService implements IBOService {

		private final ProviderType providerType;

		NoProviderBOService(ProviderType providerType) {
			this.providerType = providerType;
		}

		private RuntimeException refuse(BOConfig config) {
			return new UnsupportedOperationException("No " + providerType + " persistence provider for "
					+ config.getBoClassName());
		}

		public Object create(BOConfig config, Object bo) {
			throw refuse(config);
		}

		public Object update(BOConfig config, Object bo) {
			throw refuse(config);
		}

		public Object get(BOConfig config, Object pk) {
			throw refuse(config);
		}

		public Object getByPKMap(BOConfig config, Map<String, Object> pkAttrValueMap) {
			throw refuse(config);
		}
	}
}
