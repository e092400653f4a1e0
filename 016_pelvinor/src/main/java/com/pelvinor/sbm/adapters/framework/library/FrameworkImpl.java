/*
 * Hands out file-based adapter libraries and opens the configuration and mapping dialogs for
 * adapter configurations. Each getLibrary overload creates a FileLibrary from its arguments and,
 * while caching is on, keeps it in a map of its own keyed by location. The dialog methods read a
 * configurator class name from a configuration property, create that class by reflection, and pass
 * it the configuration's context taken from ConfigurationImpl. Any configuration passed to the
 * dialog, getInputs or getOutputs methods must therefore be a ConfigurationImpl, or the cast
 * fails.
 */
package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.interfaces.adapters.IAdapterConfiguration;
import com.pelvinor.interfaces.adapters.IAdapterFilter;
import com.pelvinor.interfaces.adapters.IAdapterFramework;
import com.pelvinor.interfaces.adapters.IAdapterLibrary;
import com.pelvinor.interfaces.adapters.IConstants;
import com.pelvinor.interfaces.adapters.IMapGenerator;
import com.pelvinor.sbm.adapters.framework.AdapterConfigurator;
import com.pelvinor.sbm.adapters.framework.AdapterTool;
import com.pelvinor.sbm.adapters.framework.MapConfigurator;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.File;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;

public class FrameworkImpl implements IAdapterFramework, IConstants {

	/**
	 * Each overload has its own map keyed only by location. A second call with the same location
	 * but a different filter, class name or generator returns the library built by the first call.
	 */
	private HashMap cacheNull = new HashMap();
	private HashMap cacheFilter = new HashMap();
	private HashMap cacheClass = new HashMap();
	private HashMap cacheFilterGenerator = new HashMap();
	private boolean cacheEnabled = true;

	/**
	 * Get/set whether or not to cache libraries.
	 */
	public void setCacheEnabled(boolean enabled) {
		// Turning caching off neither clears the maps nor stores new entries; turning it back on
		// makes the earlier entries visible again.
		cacheEnabled = enabled;
	}

	public boolean isCacheEnabled() {
		return cacheEnabled;
	}

	/**
	 * Clear the library cache.
	 */
	public void clearCache() {
		// Replaces the maps instead of clearing them, so libraries already handed out stay valid
		// for their holders.
		cacheNull = new HashMap();
		cacheFilter = new HashMap();
		cacheClass = new HashMap();
		cacheFilterGenerator = new HashMap();
	}

	/**
	 * Get/create library instances.
	 */
	public IAdapterLibrary getLibrary(File location) throws Exception {
		IAdapterLibrary library = null;
		if (cacheEnabled) {
			library = (IAdapterLibrary) cacheNull.get(location);
		}
		if (library == null) {
			// This overload always builds with a new DefaultFilter, so its cache never mixes with
			// the explicit-filter overload.
			library = new FileLibrary(location, new DefaultFilter());
			if (cacheEnabled) {
				cacheNull.put(location, library);
			}
		}

		return library;
	}

	public IAdapterLibrary getLibrary(File location, IAdapterFilter filter)
			throws Exception {
		IAdapterLibrary library = null;
		if (cacheEnabled) {
			library = (IAdapterLibrary) cacheFilter.get(location);
		}
		if (library == null) {
			library = new FileLibrary(location, filter);
			if (cacheEnabled) {
				cacheFilter.put(location, library);
			}
		}

		return library;
	}

	public IAdapterLibrary getLibrary(File location, String className)
			throws Exception {
		IAdapterLibrary library = null;
		if (cacheEnabled) {
			library = (IAdapterLibrary) cacheClass.get(location);
		}
		if (library == null) {
			library = new FileLibrary(location, className);
			if (cacheEnabled) {
				cacheClass.put(location, library);
			}
		}

		return library;
	}

	public IAdapterLibrary getLibrary(File location, IAdapterFilter filter,
			IMapGenerator generator) throws Exception {
		IAdapterLibrary library = null;
		if (cacheEnabled) {
			library = (IAdapterLibrary) cacheFilterGenerator.get(location);
		}
		if (library == null) {
			library = new FileLibrary(location, filter, generator);
			if (cacheEnabled) {
				cacheFilterGenerator.put(location, library);
			}
		}

		return library;
	}

	/**
	 * Show a configuration dialog for this adapter.
	 */
	public void showConfigurationDialog(IAdapterConfiguration config,
			Component parent) throws Exception {

		String className = getAdapterConfiguratorClass(config);

		// Try to find a Frame or Dialog...
		Component parentComponent = parent;
		// Climbs the container hierarchy to the nearest Dialog or Frame. If none is found, the
		// original parent is kept as it was.
		while (parentComponent != null
				&& !(parentComponent instanceof Dialog || parentComponent instanceof Frame)) {
			parentComponent = parentComponent.getParent();
		}
		if (parentComponent != null) {
			parent = parentComponent;
		}

		// An empty string or "-" in the property counts the same as no configurator. The check
		// comes after the parent walk but before any class loading.
		if (className == null || className.equals("") || className.equals("-")) {
			throw new Exception(
					"Adapter does not have pluggable adapter configurator.");
		}

		AdapterConfigurator configurator = null;

		// Try to use an adapter which takes parent...
		if (parent != null) {
			// This call sits outside the try, so a class name that cannot be found fails the whole
			// method rather than falling through to the no-argument path.
			Class clazz = Class.forName(className);
			try {
				Class parentClass = null;
				Object super2 = null;
				// The constructor is looked up by the declared type Dialog or Frame, not by the
				// concrete subclass, so a configurator taking (Frame, boolean) matches any Frame
				// subclass.
				if (parent instanceof java.awt.Dialog) {
					parentClass = java.awt.Dialog.class;
				} else if (parent instanceof java.awt.Frame) {
					parentClass = java.awt.Frame.class;
				} else {
					parentClass = parent.getClass();
				}
				Constructor constructor = clazz.getConstructor(parentClass,
						Boolean.TYPE);
				if (constructor != null) {
					configurator = (AdapterConfigurator) constructor
							.newInstance(parent, new Boolean(true));
				}
			} catch (Exception ignore) {
			}
		}

		// Try to use an adapter with a no-argument constructor...
		if (configurator == null) {
			// Reached with no parent, or when no matching (parent, boolean) constructor could be
			// used. A failure here propagates to the caller.
			configurator = (AdapterConfigurator) Class.forName(className)
					.newInstance();
		}

		// Display the form.
		configurator.configForm(((ConfigurationImpl) config).getContext(),
				parent);
	}

	public void showMappingDialog(IAdapterConfiguration config,
			Component parent, Hashtable reference) throws Exception {

		String className = getMapConfiguratorClass(config);

		if (className == null || className.equals("") || className.equals("-")) {
			throw new Exception(
					"Adapter does not have pluggable map configurator.");
		}

		// For two-way configurators remove any dataslot type information.
		if (className
				.equals("com.pelvinor.sbm.adapters.framework.TwoWayMapConfigurator")) {
			reference = removeDataslotTypeInfo(reference);
		}

		MapConfigurator configurator = (MapConfigurator) Class.forName(
				className).newInstance();
		Hashtable notSystem = new Hashtable();
		Enumeration keys = reference.keys();
		while (keys.hasMoreElements()) {
			String key = (String) keys.nextElement();
			Object value = reference.get(key);
			// Keys beginning with "@" stay in the full reference but are left out of notSystem, so
			// the configurator receives both views.
			if (!key.startsWith("@")) {
				notSystem.put(key, value);
			}
		}
		configurator.buildMap(((ConfigurationImpl) config).getContext(),
				reference, notSystem, parent);
	}

	private String getAdapterConfiguratorClass(IAdapterConfiguration config)
			throws Exception {
		return config.getProperty("adapter-configurator");
	}

	private String getMapConfiguratorClass(IAdapterConfiguration config)
			throws Exception {
		return config.getProperty("map-configurator");
	}

	/**
	 * Returns a new table and leaves the input untouched. Values that are neither a String nor a
	 * String[] are dropped. For example, {a="x", b=["y","z"]} becomes {a="x", b="y"}, and an empty
	 * array throws an ArrayIndexOutOfBoundsException.
	 */
	private static Hashtable removeDataslotTypeInfo(Hashtable reference) {
		Hashtable result = new Hashtable();
		if (reference != null) {
			Enumeration keys = reference.keys();
			while (keys.hasMoreElements()) {
				Object key = keys.nextElement();
				Object value = reference.get(key);
				if (value instanceof String) {
					result.put(key, value);
				} else if (value instanceof String[]) {
					result.put(key, ((String[]) value)[0]);
				}
			}
		}
		return result;
	}

	/**
	 * Both dataslot queries delegate to AdapterTool, using the context held by the
	 * ConfigurationImpl.
	 */
	public Collection<String> getInputs(IAdapterConfiguration config) throws Exception {
		return AdapterTool.getInputDataslots(((ConfigurationImpl) config)
				.getContext());
	}

	public Collection<String> getOutputs(IAdapterConfiguration config) throws Exception {
		return AdapterTool.getOutputDataslots(((ConfigurationImpl) config)
				.getContext());
	}
}
