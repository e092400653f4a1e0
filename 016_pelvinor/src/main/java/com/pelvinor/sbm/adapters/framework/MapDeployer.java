/*
 * Deploys the map definitions of one process template's worksteps to storage through a
 * DatabaseMapAccessor, either from the command line or by a direct call to deploy. main reads the
 * template name and the optional -t and -d values, calls deploy, and prints how many maps went
 * out. deploy finds the template directory and scans two places with getDirectoryTreeList: maps/
 * and the maps/ folder of each entry under webapp/. Each workstep folder that holds mapping.prop,
 * input.map and output.map has its properties loaded, tagged with context keys and stored. The
 * accessor is set up with init and prepare before the scan and released in a finally block.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.Vector;

public class MapDeployer
{
	/**
	 * Help goes to stderr and the method just returns, so no exit status separates help, bad
	 * arguments or failure from success.
	 */
	public static void main( String[] args )
	{
		try
		{
			if( args.length < 1 || 
				"-help".equals( args[0] ) || 
				"--help".equals( args[0] ) )
			{
				System.err.println( "Usage:  MapDeployer processTemplateName [ -t processType ]" );
				System.err.println( "                    [ -d processTemplateDirectory ]" );
				return;
			}
			
			String processTemplateName = args[0];
			String processType = null;
			String path = null;
			
			try
			{
				// i advances inside the body, so -t and -d each use up the next argument. Example:
				// "proc -t" reads "-t" at i=1 and then args[2], which throws
				// ArrayIndexOutOfBoundsException and is reported by the catch below.
				for( int i = 1; i < args.length; )
				{
					String s = args[i++];
					
					if( "-t".equalsIgnoreCase(s) )
					{
						processType = args[i++];
					}
					else if( "-d".equalsIgnoreCase(s) )
					{
						path = args[i++];
					}
					else
					{
						System.err.println( "Incorrect parameter '" + s + "'" );
						return;
					}
				}
			}
			catch( Exception ex )
			{
				System.err.println( "Incorrect parameter list.  Call MapDeployer without parameters for help." );
				return;
			}
			
			// deploy returns -1 on a name-case mismatch, and that case also falls to the "No maps"
			// message because the test is n > 0.
			int n = deploy( processTemplateName, processType, path, System.err);
			
			if( n > 0 )
			{
				System.err.println( n + " map(s) deployed." );
			}
			else
			{
				System.out.println( "No maps for deployment - check process data." );
			}
		}
		catch( Throwable ex )
		{
			System.err.println( "\n*** Error deploying maps!\n\nStack trace:" );
			ex.printStackTrace();
		}
	}
	
	/**
	 * Passes a null stream, so no per-workstep progress lines are printed.
	 */
	public static int deploy( String processTemplateName, String processType, String dir ) throws Exception
	{
		return deploy( processTemplateName, processType, dir, null );
	}

	/**
	 * Returns the number of map sets stored, or -1 when the template name differs from its
	 * directory name only in letter case. Config, file and accessor errors are thrown to the
	 * caller.
	 */
	public static int deploy( String processTemplateName, String processType, String dir, PrintStream ps ) throws Exception
	{
		Hashtable ht = Config.getConfig();
		
		String processTemplateDirectory;
		
		// Matching is exact and case sensitive; a null or other type resolves under
		// sbm.application.home.
		if( "BizSolo".equals( processType ) )
		{
			processTemplateDirectory = ( String ) ht.get( "bizsolo.root" ) + File.separator + processTemplateName;
		}
		else
		{
			processTemplateDirectory = ( String ) ht.get( "sbm.application.home" ) + File.separator + processTemplateName;
		}
		
		// An explicit directory replaces the computed path and skips the case check entirely.
		if( dir != null )
		{
			processTemplateDirectory = dir;
		}
		else
		{
			File f = new File( processTemplateDirectory );
			
			String processTemplateNameX = f.getName();
			// The canonical name shows the spelling on disk. Example: name "orders" with folder
			// "Orders" gives getName "orders" and canonical "Orders". They match ignoring case but
			// not exactly, so deploy prints the error and returns -1.
			String processTemplateNameObserved = f.getCanonicalFile().getName();
			
			if( processTemplateNameX.equalsIgnoreCase( processTemplateNameObserved ) && 
				!processTemplateNameX.equals( processTemplateNameObserved ) )
			{
				System.err.println(
					"\nError:  '" +
					processTemplateNameX +
					"' does not match directory name '" +
					processTemplateNameObserved + 
					"'.\n\nMapDeployer is case sensitive.  Most probably the " +
					"correct process name is '" +
					processTemplateNameObserved + 
					"'.  However, if you are sure the correct name is '" +
					processTemplateNameX + 
					"', you can run MapDeployer using the '-d' " +
					"option to explicitly specify the process directory.  " +
					"Run MapDeployer with no parameters for help."
				);
				
				return -1;
			}
		}
		
		String mappingsDir = new File( processTemplateDirectory + File.separator + "maps" ).getCanonicalPath();
		String privatewebappDir = new File( processTemplateDirectory + File.separator + "webapp" ).getCanonicalPath();
		
		String maps;
		File mapsDir = new File( mappingsDir );
		
		File privatewebapp = new File( privatewebappDir );
		File mapdir;
		
		MapAccessor mapAccessor = new DatabaseMapAccessor();

		// WebSphere and Sun application servers use a direct database connection.
		if( ( ( String ) ht.get( "sbm.default.application_server" ) != null ) &&
			( ( ( String ) ht.get( "sbm.default.application_server" ) ).equalsIgnoreCase( "websphere" ) ||
			  ( ( String ) ht.get( "sbm.default.application_server" ) ).equalsIgnoreCase( "sun" ) ) )
		{
			// ht is changed in place before init, which receives ht and so sees the
			// direct-connection flag.
			ht.put( DatabaseMapAccessor.CONNECT_DIRECT, "true" );
		}
			
		// Both calls happen before the try, so storeMapinfo runs only on an accessor that has been
		// initialised and prepared.
		mapAccessor.init( ht );
		mapAccessor.prepare();

		int deployedMapCount = 0;
		
		try
		{
			
			if( mapsDir.exists() && mapsDir.isDirectory() )
			{
				// Returns every subfolder at any depth as a "/"-joined relative path. Intermediate
				// folders without the three files are skipped by the test below.
				String[] taskList = getDirectoryTreeList( mapsDir, "" );
				for( int i = 0; i < taskList.length; i++)
				{
					maps = mappingsDir + java.io.File.separator + taskList[i] + java.io.File.separator;
					File mapping = new File( maps + "mapping.prop" ); 
					File map_input = new File( maps + "input.map" ); 
					File map_output = new File( maps + "output.map" ); 
					// input.map and output.map only gate deployment; only mapping.prop is read
					// here.
					if( mapping.exists() && mapping.isFile() &&
						map_input.exists() && map_input.isFile() && 
						map_output.exists() && map_output.isFile() )
					{
						Properties props =  new Properties();
						FileInputStream mappingIn = new FileInputStream( mapping );
						try
						{
							props.load( mappingIn );
						}
						finally
						{
							mappingIn.close();
						}
						// These puts come after load, so they override any same keys in
						// mapping.prop.
						props.put( "ProcessTemplateDirectory", processTemplateDirectory );
			
						props.put( "ProcessTemplateName", processTemplateName );
	
						props.put( "WorkstepName", taskList[i] );
						// Without -t, any ProcessType given in mapping.prop is kept.
						if( processType != null){
							props.put( "ProcessType", processType );
						}
						
						if( ps != null )
						{
							ps.println( "Deploying maps for workstep '" + taskList[i] + "'..." );
						}
						
						mapAccessor.storeMapinfo( props );
						++deployedMapCount;
					}
				}
			}
			if( privatewebapp.exists() && privatewebapp.isDirectory() )
			{
				// Entries that are plain files give a maps path that is not a directory, so they
				// are skipped.
				String[] privatewebapps = privatewebapp.list();
				for( int i = 0; i < privatewebapps.length; i++)
				{
					String privateWebAppMapsDir = privatewebappDir + java.io.File.separator + privatewebapps[i] + java.io.File.separator + "maps" + java.io.File.separator;
					mapdir = new File( privateWebAppMapsDir );
					if( mapdir.exists() && mapdir.isDirectory() )
					{
						String[] taskList = getDirectoryTreeList( mapdir, "" );
						for( int j = 0; j < taskList.length; j++)
						{
							String pmaps = privateWebAppMapsDir + File.separator + taskList[j] + File.separator;
							File pmapping = new File( pmaps + "mapping.prop" ); 
							File pmap_input = new File( pmaps + "input.map" ); 
							File pmap_output = new File( pmaps + "output.map" ); 
							if( pmapping.exists() && pmapping.isFile() &&
								pmap_input.exists() && pmap_input.isFile() && 
								pmap_output.exists() && pmap_output.isFile() )
							{
								Properties props =  new Properties();
								FileInputStream pmappingIn = new FileInputStream( pmapping );
								try
								{
									props.load( pmappingIn );
								}
								finally
								{
									pmappingIn.close();
								}
					
								props.put( "ProcessTemplateDirectory", processTemplateDirectory );
						
								props.put( "ProcessTemplateName", processTemplateName );
					
								// This key is set only for private webapp worksteps; top-level
								// worksteps stored above do not get it.
								props.put( "PrivateWebAppName", privatewebapps[i] );
	
								props.put( "WorkstepName", taskList[j] );
								if( processType != null){
									props.put( "ProcessType", processType );
								}
					
								if( ps != null )
								{
									ps.println( "Deploying maps for Private webapp '" + privatewebapps[i] + "', workstep '" + taskList[j] + "'..." );
								}
					
								mapAccessor.storeMapinfo( props );
								++deployedMapCount;
							}
						}
					}
				}
			}
		}
		finally
		{
			// Runs even when a store throws; the exception then propagates and the partial count
			// is lost.
			mapAccessor.release();
		}
	
		return deployedMapCount;
	}
	
	/**
	 * Depth-first listing of directories below startDir, as paths relative to it joined with "/".
	 * Example: maps/A/B gives ["A", "A/B"]. Files are left out, and the order follows File.list,
	 * which is unspecified.
	 */
	public static String[] getDirectoryTreeList( File startDir, String currDirRel )
	{
		try
		{
			File currDir = new File( startDir + File.separator + currDirRel );
			if( currDir == null || !currDir.isDirectory() )
				return new String[0];
			
			String[] currDirList = currDir.list();
			
			Vector list = new Vector();
			
			for( int i = 0; i < currDirList.length; i++ )
			{
				File fchild = new File( startDir.getCanonicalPath() + File.separator + currDirRel + File.separator + currDirList[i] );
				
				if( fchild.isDirectory() )
				{
					String fileNameRel = ( currDirRel.length() > 0 ? currDirRel + "/" + currDirList[i] : currDirList[i] ); 
				
					list.add( fileNameRel );
				
					// The subtree is appended right after its parent, so a parent always comes
					// before its descendants.
					String[] additionalList = getDirectoryTreeList( startDir, fileNameRel );
					for( int j = 0; j < additionalList.length; j++ )
						list.add( additionalList[j] );
				}
			}
			
			String[] result = new String[ list.size() ];
			for( int i = 0; i < list.size(); i++ )
			{
				result[i] = (String)list.elementAt( i );
			}
			
			return result;
		}
		catch( Exception ex )
		{
			// Any failure, such as File.list returning null for an unreadable folder, gives an
			// empty array for this level and drops what was gathered at it.
			return new String[0];
		}
	}
}
