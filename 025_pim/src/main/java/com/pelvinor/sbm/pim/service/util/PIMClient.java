/*
 * Command-line entry point for managing process-instance migration maps and filters. main parses
 * the arguments into a command plus options. It wraps each command in InstanceMigration.init and
 * close, and dispatches to the static helpers below. The create commands load XML through
 * getXMLContents, which tries the file system and then the class path, and store it with
 * PIMMap.create or PIMFilter.create. The remove and list commands look up the stored records
 * through PIMMap and PIMFilter and report on standard output.
 */
package com.pelvinor.sbm.pim.service.util;

import com.pelvinor.sbm.bizlogic.client.InputParser;
import com.pelvinor.sbm.pim.common.IMExceptionHandler;
import com.pelvinor.sbm.pim.common.InstanceMigration;
import com.pelvinor.sbm.pim.service.svo.PIMFilter;
import com.pelvinor.sbm.pim.service.svo.PIMMap;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The <code>PIMClient</code> is a class, which contains static public
 * methods for PI migration. It can be used from command line as well.
 *
 */
public class PIMClient
{

	/**
	 * Loads the XML named by xmlFileName, or takes the argument as literal XML if it is not a
	 * loadable .xml name, and stores it as a new map owned by user. main reports success only when
	 * the returned id is not -1, the same value as PIMConstants.INVALID_ID.
	 */
	public static long createMap(String xmlFileName, String user)
	{
		String xml = getXMLContents(xmlFileName);
		PIMMap map = PIMMap.create(xml, user);
		return map.getMapId();
	}

	/**
	 * Same flow as createMap, but it stores a filter and returns the filter id.
	 */
	public static long createFilter(String xmlFileName, String user)
	{
		String xml = getXMLContents(xmlFileName);
		PIMFilter filter = PIMFilter.create(xml, user);
		return filter.getFilterId();
	}

	/**
	 * Returns false and prints a message when no map has this id. A false result makes main skip
	 * its success line.
	 */
	public static boolean removeMap(long mapID)
	{
		PIMMap map = PIMMap.get(mapID);
		if(map != null)
		{
			//remove map
			map.delete();
			return true;
		}
		System.out.println("Can't find the map.");
		return false;
	}

	public static boolean removeFilter(long filterID)
	{
		PIMFilter filter = PIMFilter.get(filterID);
		if(filter != null)
		{
			//remove filter
			filter.delete();
			return true;
		}
		System.out.println("Can't find the filter.");
		return false;
	}

	/**
	 * Prints a five-line block and a blank line for each stored map. Any SQLException is printed
	 * rather than propagated.
	 */
	public static void listMap()
	{
		List mapList = PIMMap.getAllMaps();
		Connection conn = null;
		try
		{
			conn = PIMControl.getConnection();
			Iterator iter = mapList.iterator();
			while(iter.hasNext())
			{
				PIMMap map = (PIMMap)iter.next();
                System.out.println( "Map ID                  : " + map.getMapId() );
                System.out.println( "Map Name                : " + map.getMapName() );
                System.out.println( "Source Process Template : " + map.getSourcePtName() );
                System.out.println( "Target Process Template : " + map.getTargetPtName() );
                System.out.println( "Map XML                 : " + map.getMapXML() );
                System.out.println();
			}
		}
		catch(SQLException sqle)
		{
			System.out.println("Caught SQLException : " + sqle.getMessage());
			sqle.printStackTrace();
		}
		finally
		{
			// Hands the connection back through PIMControl, which returns it to the pool when one
			// is configured and closes it otherwise.
			PIMControl.clean(null, null, conn);
		}
	}

	public static void listFilter()
	{
		List filterList = PIMFilter.getAllFilters();
		Connection conn = null;
		try
		{
			conn = PIMControl.getConnection();
			Iterator iter = filterList.iterator();
			while(iter.hasNext())
			{
				PIMFilter filter = (PIMFilter)iter.next();
                System.out.println( "Filter ID        : " + filter.getFilterId() );
                System.out.println( "Filter Name      : " + filter.getFilterName() );
                System.out.println( "Process Template : " + filter.getProcessTemplateName() );
                System.out.println();
			}
		}
		catch(SQLException sqle)
		{
			System.out.println("Caught SQLException : " + sqle.getMessage());
			sqle.printStackTrace();
		}
		finally
		{
			PIMControl.clean(null, null, conn);
		}
	}
	
	/**
	 * Returns the file's text if xmlFile names a readable .xml file or class-path resource.
	 * Otherwise it returns xmlFile unchanged, so callers may pass raw XML text instead of a name.
	 */
	public static String getXMLContents(String xmlFile)
	{
		InputStream instream = null;
		try
		{
			// The .xml test ignores case and surrounding spaces, but the untrimmed name is what
			// gets opened.
			if(xmlFile.trim().toLowerCase().endsWith(".xml"))
			{
				// Backslashes are turned into slashes so one form works both as a file path and as
				// a class-path resource name, e.g. "maps\m1.xml" becomes "maps/m1.xml".
				xmlFile=xmlFile.replace('\\', '/');
				File xmlFileObj = new File(xmlFile);
				if(xmlFileObj.exists()) //first try to load it from file system
					instream = new FileInputStream(xmlFileObj);
				else //try to load it from the class path
				{
					URL url = PIMClient.class.getClassLoader().getResource(xmlFile);
					if(url != null)
					{
						// From here on, xmlFile holds the resource URL, so an error raised while
						// reading reports the URL rather than the name given.
						xmlFile = url.toString();
						instream = url.openStream();
					}
				}
			}

			if(instream != null)
			{
				ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
				int available = instream.available();
				// available() may be 0 or only part of the stream, so read in chunks
				byte[] bytes = new byte[Math.max(available, 4096)];
				int count;
				while((count = instream.read(bytes)) != -1)
					byteBuffer.write(bytes, 0, count);
				// Decodes the bytes with the platform's default charset.
				xmlFile = byteBuffer.toString();
			}
		}
		catch(Exception e)
		{
			// Any failure, whether opening or reading, surfaces as an unchecked IM_157 exception
			// carrying the name or URL being read.
			throw IMExceptionHandler.self().
			    createException("IM_157", "PIMClient.getXMLContents()", new Object[] {xmlFile}, e);
		}
		finally
		{
			try
			{
				if(instream != null)
					instream.close();
			}
			catch(Exception ignore){}
		}
		return xmlFile;
	}

	public static void printAllUsage()
	{
		System.out.println("Usage: createmap.bat/.sh -u <user_id> -f <file_name>");
		System.out.println("Usage: createfilter.bat/.sh -u <user_id> -f <file_name>");
		System.out.println("Usage: removemap.bat/.sh -mapid <map_id>");
		System.out.println("Usage: removefilter.bat/.sh -filterid <filter_id>");
		System.out.println("Usage: listmap.bat/.sh");
		System.out.println("Usage: listfilter.bat/.sh");
	}

	/**
	 * Option values are typed by the map below: -f is a string, and -mapid and -filterid are
	 * parsed as longs. Every error path exits with status -1.
	 */
	public static void main(String[] args)
	{
		HashMap newOptions = new HashMap();
		newOptions.put("-f", InputParser.STRING_TYPE);
		newOptions.put("-mapid", InputParser.LONG_TYPE);
		newOptions.put("-filterid", InputParser.LONG_TYPE);
		InputParser ip = null;
		try
		{
			ip = InputParser.parseArgs(args, newOptions);
		}
		catch(RuntimeException re)
		{
			printAllUsage();
			re.printStackTrace();
			System.exit(-1);
		}
	    // Reached only if parsing succeeded, because the catch above exits, so ip is not null
	    // here.
	    String command = ip.getCommand();
		String user = ip.getUser();
		String fileName = (String)ip.get("-f");
		Long mapID = (Long)ip.get("-mapid");
		Long filterID = (Long)ip.get("-filterid");

		if(command == null)
		{
			printAllUsage();
			System.exit(-1);
		}

		// Create commands call InstanceMigration.init() with no argument, whereas remove and list
		// commands call init(false).
		if(command.equals("createmap"))
		{
			if(user == null || fileName == null)
			{
				System.out.println("Usage: createmap.bat/.sh -u <user_id> -f <file_name>");
				System.exit(-1);
			}
			else
			{
				InstanceMigration.init();
				long mapid = createMap(fileName, user);
				InstanceMigration.close();
				if(mapid != -1L)
				{
					System.out.println("The Map creation is successful.");
					System.out.println("The Map ID for the newly created map is: " + mapid);
				}
			}
		}
		else if(command.equals("createfilter"))
		{
			if(user == null || fileName == null)
			{
				System.out.println("Usage: createfilter.bat/.sh -u <user_id> -f <file_name>");
				System.exit(-1);
			}
			else
			{
				InstanceMigration.init();
				long filterid = createFilter(fileName, user);
				InstanceMigration.close();
				if(filterid != -1L)
				{
					System.out.println("The Filter creation is successful.");
					System.out.println("The Filter ID for the newly created filter is: " + filterid);
				}
			}
		}
		else if(command.equals("removemap"))
		{
			if(mapID == null)
			{
				System.out.println("Usage: removemap.bat/.sh -mapid <map_id>");
				System.exit(-1);
			}
			else
			{
				InstanceMigration.init(false);
				if(removeMap(mapID.longValue()))
					System.out.println("The Map removal is successful.");
				InstanceMigration.close();
			}
		}
		else if(command.equals("removefilter"))
		{
			if(filterID == null)
			{
				System.out.println("Usage: removefilter.bat/.sh -filterid <filter_id>");
				System.exit(-1);
			}
			else
			{
				InstanceMigration.init(false);
				if(removeFilter(filterID.longValue()))
					System.out.println("The Filter removal is successful.");
				InstanceMigration.close();
			}
		}
		else if(command.equals("listmap"))
		{
			InstanceMigration.init(false);
			listMap();
			InstanceMigration.close();
		}
		else if(command.equals("listfilter"))
		{
			InstanceMigration.init(false);
			listFilter();
			InstanceMigration.close();
		}
		else
		{
			printAllUsage();
			System.exit(-1);
		}
	}
}
