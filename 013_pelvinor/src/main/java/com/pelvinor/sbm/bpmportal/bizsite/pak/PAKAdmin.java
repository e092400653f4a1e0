/*
 * Reports server-level facts (the logic version, the start time and the process instance names)
 * through the PAK handle and session id that a PAKSession holds.
 */
package com.pelvinor.sbm.bpmportal.bizsite.pak;

public class PAKAdmin
{

	PAKSession session;

	public PAKAdmin()
	{
	}

	PAKAdmin(PAKSession session)
	{
		setSession(session);
	}

	public String toString()
	{
		return "PAKAdmin using: " + session.toString();
	}

	public String getVersion()
	{
		// On failure, the exception's text is returned in place of the version, so a caller gets a
		// String either way.
		try
		{
			return session.getPAK().getBizLogicVersion(session.getSession());
		}
		catch (Exception e)
		{
			return e.toString();
		}
	}

	public String getStartTime()
	{
		try
		{
			return session.getPAK().getStartTime(session.getSession());
		}
		catch (Exception e)
		{
			return e.toString();
		}
	}

	public String[] getFullProcessList()
	{
		try
		{
			return session.getPAK().getProcessInstanceNameList(session.getSession());
		}
		catch (Exception e)
		{
			// Unlike the two string getters, a failure here propagates as an unchecked exception
			// with the cause attached.
			throw new RuntimeException("Unable to list process instances", e);
		}
	}

	public PAKSession getSession()
	{
		return session;
	}
   public void setSession(PAKSession session)
   {
       System.out.println("Setting session to " + session);
      this.session = session;
   }

}
