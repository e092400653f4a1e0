package com.pelvinor.sbm.adapters.framework;

import java.util.Hashtable;

/**
* It provides interface for mapping between message format and alien system specific format.
*
* The mapping information is organized by workstep names.  The workstep is denoted by a combination
* of the following elements:
*   <ul>
*   <li>process template name, in which this activity exists</li>
*   <li>the name of the private webapp if workstep is contained by the private webapp. Null otherwise</li>
*   <li>activity name</li>
*   </ul>
*
* Each workstep has exactly associated mapping properties entries. Those properties are to be defined
* by the particular implementation of the mapper.  The mapping routines should produce and consume information
* corresponding to the keys (property names).
*
* However, some properties can be globally predefined for all types of mapper.
*
*/
public interface Mapper
{
	/**
	 * OPTIONAL. Settings (all at one time).
	 * 
	 * WARNING: This object is shared among other <code>Mapper</code> object. 
	 * 
	 * @param f the fields describing the mapping
	 */
	public void setMapinfo( Hashtable f) throws Exception;

	/**
	 * Operation:  map in.
	 * 
	 * The argument is a hashtable (fields => values describing the problem and retrieved SBM parameters.
	 * 
	 * As a result of this operation we expect a complex object (for example DOM document) suitable for
	 * remote method invocation on the target application of the mapper.
	 * 
	 * A predefined set of fields (as a closure to the current workstep):
	 * <DL>
	 * <DT>(non-identifier char)edokum1</DT>
	 * <DD>Text representation of the first kind of exception object (on Start, on Restart etc)</DD>
	 * 
	 * <DT>(non-identifier char)edokum2</DT>
	 * <DD>Text representation of the second kind of exception object (on ReceiveException, on SendException)</DD>
	 * 
	 * <DT>(non-identifier char)ProcessId</DT>
	 * <DD>String identifier of the current running process</DD>
	 * 
	 * <DT>(non-identifier char)ProcessName</DT>
	 * <DD>Template name of the current running process</DD>
	 * 
	 * <DT>(non-identifier char)WorkStepId</DT>
	 * <DD>String identifier of the current running workstep</DD>
	 * 
	 * <DT>(non-identifier char)WorkStepName</DT>
	 * <DD>Name of the current running workstep</DD>
	 * 
	 * <DT>(non-identifier char)PrivateWebAppName</DT>
	 * <DD>Name of the private web application that contains the currently executed workstep.  The value is 
		null if the workstep does not belong to the private web application.</DD>
	 * 
	 * <DT>(non-identifier char)CommandType</DT>
	 * <DD>The operation is triggered by this command type (see Command.TYPE_*)</DD>

	 * <DT>(non-identifier char)XPDL_WPDL</DT>
	 * <DD>XPDL representation of the process template</DD>
	 * 
	 * <DT>(non-identifier char)XPDL_WS</DT>
	 * <DD>Activity element of the XPDL representation</DD>
	 * 
	 * <DT>(non-identifier char)WorkStepId</DT>
	 * <DD>String identifier of the current running workstep</DD>
	 * 
	 * <DT>(non-identifier char)VarDictionary</DT>
	 * <DD>List of variables and their values accessible from the current workstep</DD>
	 * 
	 * <DT>(non-identifier char)PpObject</DT>
	 * <DD>The <code>RemoteProcess</code> object</DD>
	 * 
	 * <DT>(non-identifier char)Exception</DT>
	 * <DD>Exception in the process, byte[]</DD>
	 * </DL>
	 * 
	 * User variables accessible from the current workstep use 'u_' prefix for keys.
	 * 
	 * @param f The fields describing the problem and retrieved SBM parameters.
	 */
	public Object mapIn( Hashtable f ) throws Exception;

	/**
	 * Operation:  map out.
	 * 
	 * The origin of the complex object and other critical parameters has no significance.
	 * 
	 * As a result we expect that the variables described in the metadata will be set with retrieved data.
	 */
	public Hashtable mapOut( Object o ) throws Exception;
	
	/**
	 * For import variables - gets a source (where the data is fetched to).
	 * 
	 * The syntax is <b>application:expression</b>, where expression is a value or mapping for reading activity
	 * from the application.
	 * 
	 * @param variable name of the variable
	 */
	public String getInputSource( String variable ) throws Exception;
	
	/**
	 * For export variables - gets a destination (where the data is going to be applied).
	 * 
	 * The syntax is given as per getInputSource.
	 * <p>
	 * If <code>applicaton</code> is <b>Execute</b>, the return value is a <b>mapping method</b>.
	 * 
	 * @param variable name of the variable
	 */
	public String getOutputDestination( String variable ) throws Exception;

	/**
	 * For export variables - gets destination type (data type at the destination).
	 * 
	 * @param variable name of the variable
	 */
	public String getOutputDestinationType( String variable ) throws Exception;
}
