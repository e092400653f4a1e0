/*
 * A command-line driver that runs the PIM filter, map and migration-info operations one after
 * another and prints each result to standard output. It gets a DataSource by name from
 * ServiceLocator and hands it to PIMControl.init before any PIM call. Filter and map definitions
 * come from XML files that getXMLContents reads from the file system or, failing that, from the
 * classpath. Each delete is followed by a listing, so its effect shows in the output. Any
 * exception ends the run and only its stack trace is printed.
 */
package com.pelvinor.sbm.pim.service.example;

import com.pelvinor.sbm.pim.service.svo.PIMFilter;
import com.pelvinor.sbm.pim.service.svo.PIMInfo;
import com.pelvinor.sbm.pim.service.svo.PIMMap;
import com.pelvinor.sbm.pim.service.util.PIMControl;
import com.pelvinor.sbm.util.ServiceLocator;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

public class Test {

	/**
	 * Steps run strictly in order, and the outer catch covers them all, so the first exception
	 * skips every later step.
	 */
	public static void main(String args[]) {
		try {
			Test test = new Test();
			SBMLogger logger = null;
			// If this lookup or init throws, control goes straight to the outer catch and clean is
			// not reached.
			DataSource ds = ServiceLocator.self().getDataSource("jdbc/BizLogicDB");

			// PIMControl.init runs before any PIM call. Once it succeeds, PIMControl.clean runs
			// whether or not the later steps succeed.
			PIMControl.init(ds, logger);
			try {
			// test Filter APIs
			String filterXML = "InstanceMigrationTest_filter.xml"; 
				
			// If the file is neither on disk nor on the classpath, getXMLContents returns the name
			// unchanged, so create would parse that name rather than XML; on a read error it
			// returns null.
			String xml = getXMLContents(filterXML );
			// create parses the XML against the InstanceFilter schema, adds "ebms" as the creator
			// and stores the result through PIMFilterDAO.
			PIMFilter filter = PIMFilter.create(xml, "ebms");
			System.out.println("filter1 is " + filter.toString());

			System.out.println("Printing all the filters");
			List list = PIMFilter.getAllFilters();
			Iterator iter = list.listIterator();
			while(iter.hasNext()) {
				filter = (PIMFilter) iter.next();
				System.out.println("filter is " + filter.toString());
			}

			System.out.println("Printing filters by ptname");
			list = null;
			list = PIMFilter.getFiltersByPTName("InstanceMigrationTest_Ver1");
			Iterator iter1 = list.listIterator();
			while(iter1.hasNext()) {
				filter = (PIMFilter) iter1.next();
				System.out.println("filter is " + filter.toString());
			}

			System.out.println("deleting filters of InstanceMigrationTest_Ver1");
			PIMFilter.deleteFiltersByPTName("InstanceMigrationTest_Ver1");

			System.out.println("Printing all filters");
			list = null;
			list = PIMFilter.getAllFilters();
			Iterator iter2 = list.listIterator();
			while(iter2.hasNext()) {
				filter = (PIMFilter) iter2.next();
				System.out.println("filter is " + filter.toString());
			}
			// test Map APIs
			String mapXML = "InstanceMigrationTest_map.xml";
			xml = getXMLContents(mapXML );
			// This parses against the InstanceMap schema instead, with the same creator.
			PIMMap map = PIMMap.create(xml, "ebms");
			System.out.println("map1 is " + map.toString());

			System.out.println("Printing all the maps");
			list = PIMMap.getAllMaps();
			Iterator iter3 = list.listIterator();
			while(iter3.hasNext()) {
				map = (PIMMap) iter3.next();
				System.out.println("map is " + map.toString());
			}

			System.out.println("Printing maps by ptnames");
			list = null;
			list = PIMMap.getMapsByPTNames("InstanceMigrationTest_Ver1", "InstanceMigrationTest_Ver2");
			Iterator iter4 = list.listIterator();
			while(iter4.hasNext()) {
				map = (PIMMap) iter4.next();
				System.out.println("map is " + map.toString());
			}

			System.out.println("Printing maps by source ptname");
			list = null;
			list = PIMMap.getMapsBySourcePTName("InstanceMigrationTest_Ver1");
			Iterator iter5 = list.listIterator();
			while(iter5.hasNext()) {
				map = (PIMMap) iter5.next();
				System.out.println("map is " + map.toString());
			}

			System.out.println("Deleting maps by ptnames");
			// The three deletes narrow by both template names, then by source only, then by target
			// only, and each is followed by a full listing.
			PIMMap.deleteMapsByPTNames("InstanceMigrationTest_Ver1", "InstanceMigrationTest_Ver2");

			System.out.println("Printing all the maps");
			list = PIMMap.getAllMaps();
			Iterator iter6 = list.listIterator();
			while(iter6.hasNext()) {
				map = (PIMMap) iter6.next();
				System.out.println("map is " + map.toString());
			}

			System.out.println("Deleting maps by source ptname");
			PIMMap.deleteMapsBySourcePTName("InstanceMigrationTest_Ver1");

			System.out.println("Printing all the maps");
			list = PIMMap.getAllMaps();
			Iterator iter7 = list.listIterator();
			while(iter7.hasNext()) {
				map = (PIMMap) iter7.next();
				System.out.println("map is " + map.toString());
			}

			System.out.println("Deleting maps by target ptname");
			PIMMap.deleteMapsByTargetPTName("InstanceMigrationTest_Ver2");

			System.out.println("Printing all the maps");
			list = PIMMap.getAllMaps();
			Iterator iter8 = list.listIterator();
			while(iter8.hasNext()) {
				map = (PIMMap) iter8.next();
				System.out.println("map is " + map.toString());
			}
			// test MigrationInfo APIs
			PIMInfo mapInfo = PIMInfo.create(1901, 3, "jane", "ds1");
			System.out.println("migrationInfo1 is " + mapInfo.toString());

			mapInfo = PIMInfo.create(1901, 9, "joe", "ds2");
			System.out.println("migrationInfo2 is " + mapInfo.toString());

			System.out.println("Printing all the migrationinfo");
			list = PIMInfo.getAllMigrationInfo();
			Iterator iter9 = list.listIterator();
			while(iter9.hasNext()) {
				mapInfo = (PIMInfo) iter9.next();
				System.out.println("migrationInfo is " + mapInfo.toString());
			}

			System.out.println("Printing migrationinfo by mapId");
			// Both records created above use map id 1901, so this query selects by that shared id.
			list = PIMInfo.getByMapId(1901);
			Iterator iter10 = list.listIterator();
			while(iter10.hasNext()) {
				mapInfo = (PIMInfo) iter10.next();
				System.out.println("mapInfo is " + mapInfo.toString());
			}

			} finally {
				PIMControl.clean();
			}
		}
		catch(Exception err) {
			err.printStackTrace();
		}
	}

	/**
	 * Resolves a name ending in .xml first as a file path, then as a classpath resource, and
	 * returns the contents decoded as a string. An unresolved or non-.xml name is returned
	 * unchanged, and any exception yields null.
	 */
	public static String getXMLContents(String xmlFile) {
		InputStream instream = null;
		try {
			// Only the test is trimmed and lower-cased. For example, " a.XML" passes the test, but
			// the path used afterwards keeps its leading space.
			if(xmlFile.trim().toLowerCase().endsWith(".xml")) {
				// Backslashes become slashes, because classpath resource names use "/" as the
				// separator.
				xmlFile = xmlFile.replace('\\', '/');
				File xmlFileObj = new File(xmlFile);
				if(xmlFileObj.exists()) {
					instream = new FileInputStream(xmlFileObj);
				}
				else {
					// If neither lookup succeeds, instream stays null and the name itself is
					// returned.
					URL url = Test.class.getClassLoader().getResource(xmlFile);
					if(url != null) {
						xmlFile = url.toString();
						instream = url.openStream();
					}
				}
			}
			if(instream != null) {
				ByteArrayOutputStream stBuffer = new ByteArrayOutputStream();
				int available =instream.available();

				// available() may be 0 or partial for URL streams
				byte[] bytes = new byte[available > 0 ? available : 4096];
				int read;
				// The loop runs until read returns -1, so the buffer size only sets the chunk
				// size, never how much is read.
				while ((read = instream.read(bytes)) != -1) {
					// The bytes are collected and decoded once with the platform default charset.
					stBuffer.write(bytes, 0, read);
				}
				xmlFile = stBuffer.toString();
			}
			return xmlFile;
		}
		catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		finally {
			// Close failures are ignored, so they cannot replace the returned value or the
			// exception being handled.
			try {
				if(instream != null)
					instream.close();
			}
			catch(Exception ignore) {
			}
		}
	}
}
