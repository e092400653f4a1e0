package com.pelvinor.sbm.bpmportal.bizsite.pak;

/**
 * A process instance of a BizSite user: its name, the name of its template and a comment.
 */
public class PAKProcess
{
	protected PAKSession session;
	protected String name;
	protected String comment;
	protected String ptName;

	public PAKProcess()
	{
	}

	public PAKProcess(PAKSession session, String name, String comment)
	{
		this.session = session;
		this.name = name;
		this.comment = comment;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public String getPTName()
	{
		return ptName;
	}

	public void setPTName(String ptName)
	{
		this.ptName = ptName;
	}

	/** removes this instance from BizLogic */
	public void removeInstance(PAKSession session, String applicationName) throws Exception
	{
		session.getPAK().removeProcessInstance(session.getSession(), name);
	}
}
