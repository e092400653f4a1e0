package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.filter;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSConstants;

import java.util.List;

/**
 * BSProcessNotesFilter provides a way to specify the Filter conditions for fetching Process Notes.
 * Additional columns can not be set for Process Notes 
 *
 */
public class BSProcessNotesFilter extends BSFilter
{
	static final long serialVersionUID = -7185013471788575949L;
	/**
	 * Templates built once by initSql() in the constructor; #piid#, #wsname# and #wiid# stay in
	 * the text as literal tokens.
	 */
	private String piCond=null;
	private String wiCond=null;
	private String wsCond=null;
	private static final String CONTEXT = "BSProcessNotesFilter";
	
	/**
	 * Constructs a filter with the given name.
	 * 
	 * @param filterName
	 */
	public BSProcessNotesFilter(String filterName) 
	{
		this(filterName, null);
	}
	
	/**
	 * Constructs a filter with the given name for the given process.
	 * 
	 * @param filterName String
	 * @param processname String
	 * 
	 */ 
	public BSProcessNotesFilter(String filterName, String processname) 
	{
		super(filterName, processname, 35);
		setFetchSize(0);
		// Must run before any setConditionFor... call, since those read the templates; a null
		// template would be appended as the text "null".
		initSql();
	}
	
	/**
	 * Additional columns are not supported for process notes;
	 * always throws a RuntimeException.
	 * 
	 * @param col 
	 */
	@Override
	public void setColumn(List col) throws RuntimeException
	{
		// Every call throws, so BSFilter's column validation never runs for this filter.
		throw new RuntimeException("Setting additional columns is not supported for process notes");
	}
	
	/**
	 * Any condition is accepted here; no keyword, prefix or data slot checks are made.
	 */
	@Override
	protected void validate(String condition)
	{
		
	}
	
	/**
	 * Sets the filter condition for fetching Notes associated with a workitem.
	 */ 
	public void setConditionForWorkItem() 
	{
		setConditionForWI(3);
	}
	
	/**
	 * Sets the filter condition for fetching Collaboration Notes associated with a workitem.
	 */ 
	public void setConditionForCWorkItem()
	{
		setConditionForWI(5);
	}
	
	/**
	 * Example: notesContext 5 gives wiCond, then QSConstants.GTEQUAL, then 5, so NOTES_CONTEXT is
	 * compared against 5.
	 */
	private void setConditionForWI(int notesContext)
	{
		StringBuilder cond = new StringBuilder();
		cond.append(wiCond);
		cond.append(QSConstants.GTEQUAL).append(notesContext);
		setCondition(cond.toString());
	}
	
	/**
	 * Set the filter condition for fetching Notes associated with a workstep.
	 */ 
	public void setConditionForWorkStep()
	{
		// The no-argument form is the same as passing true.
		setConditionForWS(true);
	}
	
	/**
	 * Set the filter condition for fetching Notes associated with a workstep.
	 */ 
	public void setConditionForWorkStep(boolean collabNotes)
	{
		setConditionForWS(collabNotes);
	}
	
	/**
	 * true appends GTEQUAL 2 and false appends LTEQUAL 3, so the two ranges overlap at 2 and 3.
	 */
	private void setConditionForWS(boolean collabNotes)
	{
		StringBuilder cond = new StringBuilder();
		cond.append(wsCond);
		if(collabNotes)
			cond.append(QSConstants.GTEQUAL).append(2);
		else
			cond.append(QSConstants.LTEQUAL).append(3);
		setCondition(cond.toString());
	}
	
	/**
	 * Set the filter condition for fetching Notes associated with a Process Instance.
	 */ 
	public void setConditionForProcessInstance() 
	{
		setCondition(piCond);	
	}
	
	/**
	 * All three templates start with PROCESS_INSTANCE_ID equal to #piid#. piCond is complete,
	 * while wsCond and wiCond end at NOTES_CONTEXT and need an operator and number appended.
	 */
	private void initSql()
	{
		StringBuilder cond = new StringBuilder();
		cond.append(QSConstants.BSPN_D).append("PROCESS_INSTANCE_ID").append(QSConstants.EQUAL);
		cond.append("#piid#").append(QSConstants.AND).append(QSConstants.BSPN_D);
		cond.append("NOTES_CONTEXT").append(QSConstants.GTEQUAL);
		cond.append(1); 
		piCond = cond.toString();
		
		cond = new StringBuilder();
		cond.append(QSConstants.BSPN_D).append("PROCESS_INSTANCE_ID").append(QSConstants.EQUAL);
		cond.append("#piid#").append(QSConstants.AND).append(QSConstants.BSPN_D);
		cond.append("WORKSTEP_NAME").append(QSConstants.EQUAL).append("#wsname#").append(QSConstants.AND).append(QSConstants.BSPN_D);
		cond.append("NOTES_CONTEXT");
		wsCond = cond.toString();
		
		cond = new StringBuilder();
		cond.append(QSConstants.BSPN_D).append("PROCESS_INSTANCE_ID").append(QSConstants.EQUAL);
		cond.append("#piid#").append(QSConstants.AND).append(QSConstants.BSPN_D);
		cond.append("WORKITEM_ID").append(QSConstants.EQUAL).append("#wiid#").append(QSConstants.AND).append(QSConstants.BSPN_D);
		cond.append("NOTES_CONTEXT");
		wiCond = cond.toString();
	}

	@Override
	protected String getContext() 
	{		
		return BSProcessNotesFilter.CONTEXT;
	}

	@Override
	protected String[] getRestrictedKeyWords() 
	{
		return null;
	}

	
}
