package com.pelvinor.sbm.bizlogic.client.queryservice;

/**
 * Filter for querying Process Notes.
 * It is identical to ProcessNotesFilter class.
 */
public class QSProcessNotesFilter extends ProcessNotesFilter
{

	/**
	 * Kept fixed so serialized filters stay compatible.
	 */
	static final long serialVersionUID=5990218077144108707L;

	/**
	 * Constructor.
	 * 
	 * @param name name of the filter
	 */
	public QSProcessNotesFilter(String name)
	{
		// The process name is passed to the parent as null.
		this(name, null);
	}

	/**
	 * Constructor.
	 * 
	 * @param name name of the filter
	 * @param processName process name
	 */
	public QSProcessNotesFilter(String name, String processName)
	{
		super(name, processName);
	}
	
}
