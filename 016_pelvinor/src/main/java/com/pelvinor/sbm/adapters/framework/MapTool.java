/*
 * A command-line tool that deploys, removes and inspects workstep maps. Its arguments are handled
 * left to right as one script: options fill a context Hashtable, and each command word runs at
 * once against that context. So options must come before the command that uses them, and later
 * options affect only later commands. Each cmd_ method reads Config, sets the direct-connection
 * flag, and opens a DatabaseMapAccessor with init and prepare. It then stores, discards or
 * retrieves map info keyed by the context and releases the accessor in finally; cmd_showLocal is
 * the one exception and only calls init. The deploy commands read mapping.prop under the
 * template's maps folder and merge the context into it.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Properties;

public class MapTool
{
	/**
	 * Errors end the JVM with status 1 through System.exit; a normal run and the help text simply
	 * return.
	 */
	public static void main( String[] args )
	{
		try
		{
			if( args.length < 1 || 
				"-help".equals( args[0] ) || 
				"--help".equals( args[0] ) )
			{
				System.err.println( "Usage:  MapTool { context } { commands }" );
				System.err.println( "\nContext is specified as a set of following options:" );
				System.err.println( "    -pt  ###    - specify process template name" );
				System.err.println( "    -pwa ###    - specify private webapp name" );
				System.err.println( "    -ws  ###    - specify workstep name" );
				System.err.println( "    -t   ###    - specify process type" );
				System.err.println( "    -d   ###    - specify process template directory" );
				System.err.println( "    -clear      - clears the context" );
				System.err.println( "    -help       - shows this message" );
				
				System.err.println( "\nValid commands are:" );
				System.err.println( "    deploy      - deploy a map" );
				System.err.println( "    deployAll   - deploy all maps in a process" );
				System.err.println( "    undeploy    - undeploy a map" );
				System.err.println( "    undeployAll - undeploy all maps in a process" );
				System.err.println( "    isDeployed  - check if the fiven map is deployed" );
				System.err.println( "    show        - show a content of a deployed map" );
				System.err.println( "    showLocal   - show a content of a local (not deployed) map" );
				
				return;
			}
			
			Hashtable context = new Hashtable();
			
			try
			{
				// An option moves i by two (args[++i] then ++i) and a command by one. Example:
				// "-pt P deploy" stores P with i=0, runs deploy at i=2, then stops at i=3. An
				// option with no value throws IndexOutOfBoundsException at args[++i].
				for( int i = 0; i < args.length; )
				{
					String s = args[i];
					
					if( "-pt".equalsIgnoreCase(s) )
					{
						context.put( "ProcessTemplateName", args[++i] );
						++i;
					}
					else if( "-pwa".equalsIgnoreCase(s) )
					{
						context.put( "PrivateWebAppName", args[++i] );
						++i;
					}
					else if( "-ws".equalsIgnoreCase(s) )
					{
						context.put( "WorkstepName", args[++i] );
						++i;
					}
					else if( "-t".equalsIgnoreCase(s) )
					{
						context.put( "ProcessType", args[++i] );
						++i;
					}
					else if( "-d".equalsIgnoreCase(s) )
					{
						context.put( "ProcessTemplateDirectory", args[++i] );
						++i;
					}
					else if( "-clear".equalsIgnoreCase(s) )
					{
						// Drops every key set so far; commands after this point see an empty
						// context until new options are given.
						context = new Hashtable();
						++i;
					}
					else if( "deploy".equalsIgnoreCase(s) )
					{
						System.out.println( "deploy:" );
						
						// Runs right away with the context as it stands. Any exception from a
						// command reaches the outer Throwable handler and ends the run.
						cmd_deploy( context, System.out );
						++i;
					}
					else if( "deployAll".equalsIgnoreCase(s) )
					{
						System.out.println( "deployAll:" );
						
						cmd_deployAll( context, System.out );
						++i;
					}
					else if( "undeploy".equalsIgnoreCase(s) )
					{
						System.out.println( "undeploy:" );
						
						cmd_undeploy( context, System.out );
						++i;
					}
					else if( "undeployAll".equalsIgnoreCase(s) )
					{
						System.out.println( "undeployAll:" );
						
						cmd_undeployAll( context, System.out );
						++i;
					}
					else if( "isDeployed".equalsIgnoreCase(s) )
					{
						System.out.println( "isDeployed:" );
						
						cmd_isDeployed( context, System.out );
						++i;
					}
					else if( "show".equalsIgnoreCase(s) )
					{
						System.out.println( "show:" );
						
						cmd_show( context, System.out );
						++i;
					}
					else if( "showLocal".equalsIgnoreCase(s) )
					{
						System.out.println( "showLocal:" );
						
						cmd_showLocal( context, System.out );
						++i;
					}
					else
					{
						// Ends the run at once; commands already run before this word stay done.
						System.err.print( "Incorrect parameter '" + s + "'.  Call MapTool with no parameters for help." );
						System.exit( 1 );
					}
				}
			}
			catch( IndexOutOfBoundsException ex )
			{
				// Only index errors from missing option values land here; other failures go to the
				// outer handler.
				System.err.println( "Incorrect parameter list.  Call MapTool with no parameters for help." );
				System.exit( 1 );
			}
		}
		catch( Throwable ex )
		{
			// Any other error prints a trace and ends the run with status 1.
			System.err.println( "\n*** Got error!\n\nStack trace:" );
			ex.printStackTrace();
			System.exit( 1 );
		}
	}
	
	/**
	 * An explicit -d directory wins. Otherwise the path is built as in MapDeployer: bizsolo.root
	 * for type "BizSolo" (case sensitive), else sbm.application.home, followed by the template
	 * name.
	 */
	private static String getPtDir( Hashtable context ) throws Exception
	{
		Hashtable ht = Config.getConfig();
		
		String dir = ( String ) context.get( "ProcessTemplateDirectory" );
		
		if( dir != null )
			return dir;
		
		String processType = ( String ) context.get( "ProcessType" );
		String processTemplateName = ( String ) context.get( "ProcessTemplateName" );
		
		String processTemplateDirectory;
		
		if( "BizSolo".equals( processType ) )
		{
			processTemplateDirectory = ( String ) ht.get( "bizsolo.root" ) + File.separator + processTemplateName;
		}
		else
		{
			processTemplateDirectory = ( String ) ht.get( "sbm.application.home" ) + File.separator + processTemplateName;
		}

		return processTemplateDirectory;
	}
	
	private static String getMapsDir( String ptDir ) throws Exception
	{
		return new File( ptDir + File.separator + "maps" ).getCanonicalPath();
	}

	private static String getManagedAdaptersDir( Hashtable context ) throws Exception
	{
		return new File( Config.getManagedAdaptersDirectory() ).getCanonicalPath();
	}
	
	/**
	 * Copies every key of from into to, overwriting equal keys, so values taken from the context
	 * win over those loaded from mapping.prop.
	 */
	private static void merge( Hashtable from, Hashtable to ) throws Exception
	{
		for( Enumeration en = from.keys(); en.hasMoreElements(); )
		{
			Object key = en.nextElement();
			to.put( key, from.get( key ) );
		}
	}
	
	/**
	 * Deploys the single workstep named by WorkstepName. Unlike MapDeployer, only mapping.prop
	 * must exist here, and its absence throws instead of being skipped.
	 */
	public static void cmd_deploy( Hashtable context, PrintStream ps ) throws Exception
	{
		Hashtable ht = Config.getConfig();
		
		String ptDir = getPtDir( context );
		String workstepDir = getMapsDir( ptDir ) + File.separator + ( String ) context.get( "WorkstepName" );
		
		File mapdir = new File( workstepDir );
		// Checked before any accessor is created, so a missing folder opens no connection.
		if( !mapdir.exists() || !mapdir.isDirectory() )
		{
			if( ps != null )
				ps.println( "    No maps for deployment can be found." );
			
			return;
		}
		
		MapAccessor mapAccessor = new DatabaseMapAccessor();

		// Has to come before init because init receives ht and reads the flag there.
		checkForDirectConnection( ht );
		
		mapAccessor.init( ht );
		mapAccessor.prepare();

		try
		{
			String pmaps = workstepDir + File.separator; 
			String pmapping = pmaps + "mapping.prop"; 
			File fmapping = new File( pmapping );
			if( fmapping.exists() && fmapping.isFile() )
			{
				Properties props =  new Properties();
				FileInputStream in = new FileInputStream( fmapping );
				try { props.load( in ); } finally { in.close(); }
	
				// ProcessTemplateDirectory reaches the properties only if -d was given, since only
				// the context is merged.
				merge( context, props );
				
				if( ps != null )
				{
					ps.println( "    Deploying map..." );
				}
				
				mapAccessor.storeMapinfo( props );
			}
			else
			{
				throw new Exception( "Missing file " + fmapping );
			}
		}
		finally
		{
			mapAccessor.release();
		}
	}
	
	/**
	 * Scans only the direct children of maps/, not nested folders, and deploys each child that
	 * holds mapping.prop.
	 */
	public static void cmd_deployAll( Hashtable context, PrintStream ps ) throws Exception
	{
		Hashtable ht = Config.getConfig();
		
		String mapslist[];
		
		String processTemplateName = ( String ) context.get( "ProcessTemplateName" );
		String mapsDir = getMapsDir( getPtDir( context ) );

		// The directory is resolved before this check, so a missing template name still raises
		// this exception, not a path error.
		if( processTemplateName == null )
			throw new Exception( "Process name is required for the deployAll operation." );
		
		File mapdir = new File( mapsDir );
		if( !mapdir.exists() || !mapdir.isDirectory() )
		{
			if( ps != null )
				ps.println( "    No maps for deployment can be found." );
			
			return;
		}
		
		MapAccessor mapAccessor = new DatabaseMapAccessor();

		checkForDirectConnection( ht );
		
		mapAccessor.init( ht );
		mapAccessor.prepare();

		try
		{
			mapslist = mapdir.list();
			for( int i = 0; i < mapslist.length; i++)
			{
				String pmaps = mapsDir + File.separator + mapslist[i] + File.separator; 
				String pmapping = pmaps + "mapping.prop"; 
				File fmapping = new File( pmapping );
				if( fmapping.exists() && fmapping.isFile() )
				{
					Properties props =  new Properties();
					FileInputStream in = new FileInputStream( fmapping );
					try { props.load( in ); } finally { in.close(); }
		
					merge( context, props );
					// Set after merge so the folder name overrides any WorkstepName from the
					// context or from the file.
					props.put( "WorkstepName", mapslist[i] );
						
					if( ps != null )
					{
						ps.println( "    Deploying maps for WS '" + mapslist[i] + "'..." );
					}
					
					mapAccessor.storeMapinfo( props );
				}
			}
		}
		finally
		{
			mapAccessor.release();
		}
	}
	
	/**
	 * Passes the context itself as the key to discard; the file system is not checked.
	 */
	public static void cmd_undeploy( Hashtable context, PrintStream ps ) throws Exception
	{
		Hashtable ht = Config.getConfig();

		MapAccessor mapAccessor = new DatabaseMapAccessor();

		checkForDirectConnection( ht );
		
		mapAccessor.init( ht );
		mapAccessor.prepare();

		try
		{
			if( ps != null )
				ps.println( "    Undeploying map..." );
			
			mapAccessor.discardMapinfo( context );
		}
		finally
		{
			mapAccessor.release();
		}
	}
	
	/**
	 * Discards a workstep only if its folder under maps/ still holds mapping.prop; a workstep
	 * whose local folder was removed is not touched.
	 */
	public static void cmd_undeployAll( Hashtable context, PrintStream ps ) throws Exception
	{
		Hashtable ht = Config.getConfig();
		
		String mapslist[];
		
		String processTemplateName = ( String ) context.get( "ProcessTemplateName" );
		String mapsDir = getMapsDir( getPtDir( context ) );

		if( processTemplateName == null )
			throw new Exception( "Process name is required for the deployAll operation." );
		
		File mapdir = new File( mapsDir );
		if( !mapdir.exists() || !mapdir.isDirectory() )
		{
			if( ps != null )
				ps.println( "    The maps directory cannot be found." );
			
			return;
		}
		
		MapAccessor mapAccessor = new DatabaseMapAccessor();

		checkForDirectConnection( ht );
		
		mapAccessor.init( ht );
		mapAccessor.prepare();

		try
		{
			mapslist = mapdir.list();
			for( int i = 0; i < mapslist.length; i++)
			{
				String pmaps = mapsDir + File.separator + mapslist[i] + File.separator; 
				String pmapping = pmaps + "mapping.prop"; 
				File fmapping = new File( pmapping );
				if( fmapping.exists() && fmapping.isFile() )
				{
					// A fresh table per workstep leaves the shared context, and its WorkstepName,
					// as it was for later commands.
					Hashtable context_undeploy = new Hashtable();
					merge( context, context_undeploy );
					context_undeploy.put( "WorkstepName", mapslist[i] );
					
					if( ps != null )
					{
						ps.println( "    Undeploying map for WS '" + mapslist[i] + "'..." );
					}
					
					mapAccessor.discardMapinfo( context_undeploy );
				}
			}
		}
		finally
		{
			mapAccessor.release();
		}
	}
	
	/**
	 * Returns true only when retrieveMapinfo gives a non-null table, and prints the same result as
	 * "Status: true/false".
	 */
	public static boolean cmd_isDeployed( Hashtable context, PrintStream ps ) throws Exception
	{
		Hashtable ht = Config.getConfig();

		MapAccessor mapAccessor = new DatabaseMapAccessor();

		checkForDirectConnection( ht );
		
		mapAccessor.init( ht );
		mapAccessor.prepare();
		
		Hashtable mapinfo = null;
		try
		{
			// A map that cannot be found (retrieveMapinfo throws) is reported as "not deployed".
			try
			{
				mapinfo = mapAccessor.retrieveMapinfo( context );
			}
			catch( Exception ex )
			{
			}
			
			if( ps != null )
				ps.println( "    Status: " + ( mapinfo != null ) );
		}
		finally
		{
			mapAccessor.release();
		}
		
		return mapinfo != null;
	}
	
	/**
	 * Returns the deployed map info after printing it, or null with a message when it is missing
	 * or retrieval threw. The early return still runs release.
	 */
	public static Hashtable cmd_show( Hashtable context, PrintStream ps ) throws Exception
	{
		Hashtable ht = Config.getConfig();

		MapAccessor mapAccessor = new DatabaseMapAccessor();

		checkForDirectConnection( ht );
		
		mapAccessor.init( ht );
		mapAccessor.prepare();
		
		Hashtable mapinfo = null;
		try
		{
			try
			{
				mapinfo = mapAccessor.retrieveMapinfo( context );
			}
			catch( Exception ex )
			{
			}
			
			if( mapinfo == null )
			{
				if( ps != null )
					ps.println( "    Map is not deployed." );
				return null;
			}
			
			printMapinfo( mapinfo, ps );
		}
		finally
		{
			mapAccessor.release();
		}
		
		return mapinfo;
	}
	
	/**
	 * Calls init but neither prepare nor release, and errors from retrieveLocalMapinfo are not
	 * caught, so they propagate to the caller.
	 */
	public static Hashtable cmd_showLocal( Hashtable context, PrintStream ps ) throws Exception
	{
		Hashtable ht = Config.getConfig();
		
		MapAccessor mapAccessor = new DatabaseMapAccessor();

		checkForDirectConnection( ht );
		
		mapAccessor.init( ht );
		
		Hashtable mapinfo = mapAccessor.retrieveLocalMapinfo( context );
		
		if( mapinfo == null )
		{
			if( ps != null )
				ps.println( "    Cannot find local mapinfo." );
			
			return null;
		}

		printMapinfo( mapinfo, ps );
		
		return mapinfo;
	}

	private static void printMapinfo( Hashtable mapinfo, PrintStream ps ) throws Exception
	{
		if( ps == null )
			return;
		
		printHashtable( mapinfo, "    ", ps );
	}
	
	/**
	 * Prints nested Hashtables recursively, indented four more spaces per level, and byte arrays
	 * as text. Other values print with their class name, in Hashtable enumeration order.
	 */
	private static void printHashtable( Hashtable ht, String indent, PrintStream ps ) throws Exception
	{
		ps.println( indent + "{" );
		
		for( Enumeration en = ht.keys(); en.hasMoreElements(); )
		{
			Object key = en.nextElement();
			Object obj = ht.get( key );
			
			String klass = obj.getClass().getName();
			
			if( obj instanceof Hashtable )
			{
				ps.println( indent + key + " = (Hashtable)" );
				printHashtable( (Hashtable)obj, indent + "    ", ps );
			}
			else if( obj instanceof byte[] )
			{
				ps.println( indent + key + " = (byte[])" );
				printByteArray( (byte[])obj, indent + "    ", ps );
			}
			else
			{
				ps.println( indent + key + " = (" + klass + ") " + obj );
			}
		}
		
		ps.println( indent + "}" );
	}
	
	private static void printByteArray( byte[] ba, String indent, PrintStream ps ) throws Exception
	{
		ps.println( "------------------------------" );
		// Decodes with the platform default charset, and the text is printed without the indent.
		ps.println( new String( ba ) );
		ps.println( "------------------------------" );
	}
	
	// WebSphere and Sun application servers use a direct database connection.
	private static void checkForDirectConnection( Hashtable ht )
	{
		// Matching ignores case, so "WebSphere" or "SUN" sets the flag. A missing key or any other
		// value leaves ht unchanged.
		if( ( ( String ) ht.get( "sbm.default.application_server" ) != null ) &&
				( ( ( String ) ht.get( "sbm.default.application_server" ) ).equalsIgnoreCase( "websphere" ) ||
				  ( ( String ) ht.get( "sbm.default.application_server" ) ).equalsIgnoreCase( "sun" ) ) )
		{
			ht.put( DatabaseMapAccessor.CONNECT_DIRECT, "true" );
		}		
	}
}
