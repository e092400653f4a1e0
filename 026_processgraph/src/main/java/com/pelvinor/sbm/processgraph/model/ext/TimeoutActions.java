/*
 * Wraps an array of timeout actions that can be looked up by position or by name. A null array
 * counts as zero actions.
 */
package com.pelvinor.sbm.processgraph.model.ext;

import com.pelvinor.sbm.processgraph.util.ProcessUtil;

/**
 * class representing information of TimeoutActions visible to the API
 * user.
 *
 */
public class TimeoutActions
{
	TimeoutAction[] actions;

	TimeoutActions()
	{
		this.actions = null;
	}

	public int getNumberOfActions()
	{
		if (this.actions == null)
			return 0;
		return this.actions.length;
	}

	public TimeoutAction[] getActions()
	{
		return this.actions;
	}

	public TimeoutAction getAction(int index)
	{
		if (index <0 || index >= getNumberOfActions())
			ProcessUtil.throwEx("PG_312", "TimeoutActions.getAction(ix)", Integer.valueOf(index));

		return this.actions[index];
	}

	public TimeoutAction getAction(String actionName)
	{
		TimeoutAction action = null;
		// The loop does not stop at a match, so when names repeat the last one wins. The
		// comparison is case-sensitive, and a null actionName matches nothing and raises PG_308.
		for (int ix=0; ix < getNumberOfActions(); ix++)
		{
			if (actions[ix]!=null && actions[ix].getName().equals(actionName))
				action = actions[ix];
		}

		if (action==null)
			ProcessUtil.throwEx("PG_308", "TimeoutActions.indexOf(field, value)", actionName, "Action name.");

		return action;
	}

	public String getActionName(int ix)
	{
		return getAction(ix).getName();
	}

	public String[] getActionNames()
	{
		if (this.actions == null)
			return null;

		// Unlike the name lookup, this loop does not skip entries, so each entry must be non-null.
		String[] actNames = new String[this.actions.length];
		for (int ix=0; ix<this.actions.length; ix++)
			actNames[ix] = this.actions[ix].getName();

		return actNames;
	}

}
