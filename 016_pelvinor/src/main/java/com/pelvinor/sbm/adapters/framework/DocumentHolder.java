package com.pelvinor.sbm.adapters.framework;

import java.io.InputStream;

/**
 * Interface that specifies how to access the content of a document.
 */
public interface DocumentHolder
{

	/**
	 * Returns an input stream over the document. This stream is open when
	 * returned and must be closed when you are finished with it to release
	 * resources.
	 */
	public InputStream getInputStream();

	/**
	 * Returns a descriptive name for the document.
	 */
	public String getName();

}
