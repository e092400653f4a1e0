package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.dcl.FCLService;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

/**
 * An ObjectInputStream that resolves classes through FCLService class loaders instead of the
 * default lookup.
 */
public class BLObjectInputStream extends ObjectInputStream {

	/**
	 * Creates a new instance of BLObjectInputStream
	 */
	public BLObjectInputStream() throws Exception {
		super();
	}

	/**
	 * Creates a new instance of BLObjectInputStream
	 *
	 * @param in -
	 *            InputStream from which the serialized objects would be read
	 */
	public BLObjectInputStream(InputStream in) throws Exception {
		super(in);
	}

	@Override
	protected Class resolveClass(ObjectStreamClass objectStream) throws IOException, ClassNotFoundException {
		// Lookup order: the current thread's file class loader, then the loader registered under
		// the thread's loader name, then the loader of this class.
		ClassLoader loader = FCLService.getCurrentThreadCL();
		if (loader == null) {
			if (BLControl.util.DEBUG_CLASSLOADER)
				BLControl.logger.debug("BLObjectInputStream.resolveClass(): No FileClassloader in global cache");

			// Try the classloader registered under the current thread's classloader name first
			String clName = FCLService.getCurrentThreadCLName();
			if (clName != null) {
				FCLService service = BCLService.getService(clName);
				try {
					// ClassNotFoundException is swallowed so resolution falls through to this
					// class's own loader.
					Class clazz = service.loadClass(objectStream.getName());
					return clazz;
				} catch (ClassNotFoundException cnfe) {
				}
			}

			loader = getClass().getClassLoader();
			if (BLControl.util.DEBUG_CLASSLOADER)
				BLControl.logger.debug("BLObjectInputStream.resolveClass(): Getting this class's classloader");
		} else if (BLControl.util.DEBUG_CLASSLOADER)
			BLControl.logger.debug("BLObjectInputStream.resolveClass(): FileClassloader got from global cache");

		// Passing true runs static initializers of the resolved class during deserialization.
		return Class.forName(objectStream.getName(), true, loader);
	}
}
