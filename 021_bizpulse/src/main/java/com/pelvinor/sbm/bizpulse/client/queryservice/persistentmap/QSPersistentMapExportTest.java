/*
 * Exports every instance of one persistent map to HTML, CSV and Excel files. main sets up a
 * QueryService and a map service. testPersistentMapExport then lists all instance names of the map
 * and writes each format's export buffer to its own file. Each file is closed in a finally block.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice.persistentmap;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * QSPersistentMapExportTest exercises the export of the QueryService API QS Persistent Map.
 */

public class QSPersistentMapExportTest {

	public static void main(String[] args) {
		
		QueryService qs		       = null;
		List<String> mapInstNames  = new ArrayList();
		
		try {
			qs = new QueryService("ebms", "<password>");
			QSPersistentMapService qspms = new QSPersistentMapService(qs);
			QualifiedName qmapName = new QualifiedName("TestPMap::datamodule::MA");
			testPersistentMapExport(qspms,qmapName);
		   }
		catch ( QSException qse ) {
			System.out.println(">>Got QSException qse:"+qse);
			qse.printStackTrace();
		} finally {
			// The static QueryService state is cleaned only when the constructor succeeded and
			// assigned qs.
			if ( qs != null ) {
				QueryService.clean();
			}
		}
	}
	
	static void testPersistentMapExport(QSPersistentMapService qspms, QualifiedName qmapName) {
		try {
			
			ByteArrayOutputStream baos = null;
			FileOutputStream fosHTML = null;
			QSPersistentMapList mapList = new QSPersistentMapList();
			// One list serves all three exports, so each output file covers the same instances.
			mapList.addAllMapInstanceNames(qmapName);
			 
			// Export to HTML
			fosHTML = new FileOutputStream("D:\\bizpulse\\util\\BPPMapList.html");
			try {
				baos = qspms.export("html", mapList);
				baos.writeTo(fosHTML);
				baos.flush();
			} finally {
				// Closing here releases the file even when export or writeTo throws, before the
				// next format is tried.
				fosHTML.close();
			}

			// Export to CSV
			FileOutputStream fosCSV = null;
			fosCSV = new FileOutputStream("D:\\bizpulse\\util\\BPPMapList.csv");
			try {
				baos = qspms.export("csv", mapList);
				baos.writeTo(fosCSV);
				baos.flush();
			} finally {
				fosCSV.close();
			}
			
			// Export To Excel           		
			FileOutputStream fosExcel = null;
			fosExcel = new FileOutputStream("D:\\bizpulse\\util\\BPPMapList.xls");
			try {
				baos = qspms.export("xls", mapList);
				baos.writeTo(fosExcel);
				baos.flush();
			} finally {
				fosExcel.close();
			}

		} catch (IOException ex3) {
			ex3.printStackTrace();
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}
	}
}
