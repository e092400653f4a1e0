/*
 * Wraps a file as a DocumentHolder whose name is the file name and whose stream is a new
 * FileInputStream opened on each call.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class FileDocumentHolder implements DocumentHolder
{

	private File file = null;
	private String name = null;

	public FileDocumentHolder(File file)
	{
		this.file = file;
		if (file != null)
		{
			this.name = file.getName();
		}
	}

	@Override
	public InputStream getInputStream()
	{
		FileInputStream fis = null;
		try
		{
			// With a null file, both the stream and the name are null. A failure to open is
			// printed and rethrown as a RuntimeException that carries its message.
			if (file != null)
			{
				fis = new FileInputStream(file);
			}
		} catch (Throwable ex)
		{
			ex.printStackTrace();
			throw new RuntimeException(" from FileDocumentHolder  .... " + ex.getMessage());
		}
		return fis;
	}

	@Override
	public String getName()
	{
		return name;
	}
}
