/*
 * Exercises the infopad query API from the command line. main opens a QueryService session and
 * exports the list of infopads to XML, Excel and HTML files. It then queries two infopads by
 * qualified name, prints their metadata and cells to standard output and exports each as an .xls
 * file. Each test catches and prints its own exceptions, so a failure in one does not stop the
 * next, and QueryService.clean() runs in the finally block of main.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class QSInfopadTest {

	public static void main(String[] args) {

		QueryService qs = null;
		try {
			// The one QSInfopad built on this session serves all three tests, which run in the
			// order list export, two-dimensional, one-dimensional.
			qs = new QueryService("ebms", "<password>");
			QSInfopad qsi = new QSInfopad(qs);
			java.util.TimeZone tz = java.util.TimeZone.getTimeZone("America/Los_Angeles");
			testInfopadListExport(qs,qsi, Locale.US, tz);
			test2DInfopad(qs,qsi);
			test1DInfopad(qs,qsi);
		} finally {
			if (qs != null) {
				// clean is static and is called only when the QueryService constructor returned.
				QueryService.clean();
			}
		}
	}
	
	static void testInfopadListExport(QueryService qs,QSInfopad qsi,Locale locale,TimeZone tz) {
		try
		{
			ByteArrayOutputStream baos = null;
			// The same infopad list is exported three times, once per format key xml, xls and
			// html, each into an in-memory buffer that is then copied to its own file.
			List l = qsi.getInfopads(false);
		
			FileOutputStream fosXML = null;
			fosXML = new FileOutputStream("D:\\temp\\infopadList.xml");
			try {
				baos = qsi.export("xml", l, locale, tz);
				baos.writeTo(fosXML);
			} finally {
				fosXML.close();
			}
			
			FileOutputStream fosExcel = null;
			fosExcel = new FileOutputStream("D:\\temp\\infopadList.xls");
			try {
				baos = qsi.export("xls", l, locale, tz);
				baos.writeTo(fosExcel);
			} finally {
				fosExcel.close();
			}
			
			FileOutputStream fosHTML = null;
			fosHTML = new FileOutputStream("D:\\temp\\infopadList.html");
			try {
				baos = qsi.export("html", l, locale, tz);
				baos.writeTo(fosHTML);
			} finally {
				fosHTML.close();
			}
		}catch(java.io.IOException ex3){
			ex3.printStackTrace();
		}catch(Exception ex2){
			ex2.printStackTrace();
		}
	}

	static void test2DInfopad(QueryService qs,QSInfopad qsi) {

		QSInfopadRS qsirs1 = null;
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {

			QualifiedName qn = new QualifiedName(
					"BalancedScorecard::BalancedScorecard_rules::Finance");
			QSInfopadFilter fil1 = new QSInfopadFilter("DummyFilter1", qn);
			qsirs1 = qsi.getList(fil1);
			printInfopad(qsirs1);
			
			FileOutputStream fosExcel = null;
			// fos keeps a reference so the finally block can close the file if export fails; on
			// success it is closed twice, and a second close of a FileOutputStream has no effect.
			fos = fosExcel = new FileOutputStream("D:\\temp\\2Dinfopad.xls");
			java.util.TimeZone tz = java.util.TimeZone.getTimeZone("America/Los_Angeles");
			baos = qsirs1.export("xls", Locale.US, tz);
			baos.writeTo(fosExcel);
			fosExcel.close();

		} catch (QSException ex1) {
			ex1.printStackTrace();
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}
		finally{
			
			// The result set is closed here whether the print or export succeeded or failed,
			// provided getList returned one.
			if(qsirs1!=null){
				qsirs1.close();
			}
			try{
				if (fos != null) {
					fos.close();
				}
			}catch(IOException ioex){}
		}
	}

	static void test1DInfopad(QueryService qs, QSInfopad qsi) { 
 
		QSInfopadRS qsirs1 = null;
		FileOutputStream fos = null;
		ByteArrayOutputStream baos = null;
		try {
			
			// Same steps as test2DInfopad, on a different qualified name and output file.
			QualifiedName qn2 = new QualifiedName("std::event_lib::index_info_table");
			QSInfopadFilter fil2 = new QSInfopadFilter("DummyFilter2", qn2);
			qsirs1 = qsi.getList(fil2);
			printInfopad(qsirs1);

			FileOutputStream fosExcel = null;
			fos = fosExcel = new FileOutputStream("D:\\temp\\1Dinfopad.xls");
			java.util.TimeZone tz = java.util.TimeZone.getTimeZone("America/Los_Angeles");
			baos = qsirs1.export("xls", Locale.US, tz);
			baos.writeTo(fosExcel);
			fosExcel.close();			
			
		} catch (QSException ex1) {
			ex1.printStackTrace();
		} catch (Exception ex2) {
			ex2.printStackTrace();
		}		
		finally{			
			if(qsirs1!=null){
				qsirs1.close();
			}
			try{
				if (fos != null) {
					fos.close();
				}
			}catch(IOException ioex){}
		}
	}

	/**
	 * Prints metadata, then every cell of the list view as rowLabel,colLabel,count, and for
	 * infopads whose type is not 1 also walks the matrix view.
	 */
	static void printInfopad(QSInfopadRS qsirs) {

		System.out.println("***Printing Infopad START*******************");
		QSInfopadMeta qsim = qsirs.getMeta();
		printInfopadMeta(qsim);

		List qsicdlist = qsirs.getListView();
		Iterator iter = qsicdlist.iterator();
		while(iter.hasNext()) {
			QSInfopadCell qsicd = (QSInfopadCell)iter.next();
			// Every cell is read through the slot name count.
			long iSlot = qsicd.getLongSlot("count");
			String rowLabel = qsicd.getRowLabel();
			String colLabel = qsicd.getColLabel();
			System.out.println(rowLabel+","+colLabel+","+iSlot);
		}

		// type 1 is an array: it has no matrix view
		if(qsim.getType() == 1){
			System.out.println("***Printing Infopad END*********************");
			return;
		}

		// The matrix is walked as [row][col] over 0..getRows()-1 and 0..getCols()-1; for 2 rows
		// and 3 cols that is six positions.
		QSInfopadCell[][] qsicdmatrix = qsirs.getMatrixView();
		int rows = qsim.getRows();
		int cols = qsim.getCols();
		String rowGroupTitle = qsim.getRowGroupTitle();
		String colGroupTitle = qsim.getColGroupTitle();
		System.out.println("Printing matrix of "+rowGroupTitle+" v/s "+colGroupTitle);
		for(int i=0; i<rows; i++){
			for(int j=0; j<cols; j++){
				QSInfopadCell qsicd = qsicdmatrix[i][j];
				// Null positions are skipped, so grid positions without a cell print nothing.
				if(qsicd != null){
					long iSlot = qsicd.getLongSlot("count");
					String rowLabel = qsicd.getRowLabel();
					String colLabel = qsicd.getColLabel();
					System.out.println(rowLabel+","+colLabel+","+iSlot);
				}
			}
		}
		
		System.out.println("***Printing Infopad END*********************");
	}

	/**
	 * Prints every metadata field; type 0 is shown as infopad, 1 as array, and anything else as
	 * INVALID.
	 */
	static void printInfopadMeta(QSInfopadMeta qsim) {
		System.out.println("***Printing InfopadMeta*********************");
		System.out.println("Infopad Name = "+qsim.getName());
		System.out.println("Infopad Application Name = "+qsim.getApplicationName());
		System.out.println("Infopad ModuleName = "+qsim.getModuleName());
		System.out.println("Infopad Id = "+qsim.getInfopadId());
		System.out.println("Infopad Description= "+qsim.getDescription());
		System.out.println("Infopad Dimensions = "+qsim.getTotalDimensions());
		System.out.println("Infopad Rows = "+qsim.getRows());
		System.out.println("Infopad Cols = "+qsim.getCols());
		if(qsim.getType() == 0)
			System.out.println("Infopad Type = infopad");
		else if(qsim.getType() == 1)
			System.out.println("Infopad Type = array");
		else
			System.out.println("Infopad Type = INVALID");
		System.out.println("Infopad Persistent = "+qsim.isPersistent());
		System.out.println("Infopad Dynamic = "+qsim.isDynamic());
		System.out.println("Infopad UserDefined = "+qsim.isUserDefined());
		System.out.println("Infopad RowTitle = "+qsim.getRowGroupTitle());
		System.out.println("Infopad ColTitle = "+qsim.getColGroupTitle());
		QSInfopadCellMeta qsicm = qsim.getCellMeta();
		// Each slot is printed by position and then looked up again by its name, so the index and
		// type from both lookups appear side by side.
		for(int i=0; i<qsicm.getCellSize(); i++){
			System.out.println("SlotName = "+qsicm.getSlotName(i));
			System.out.println("SlotType = "+qsicm.getSlotType(i));
			String slotname = qsicm.getSlotName(i);
			System.out.println("SlotIndex = "+qsicm.getSlotIndex(slotname));
			System.out.println("SlotType = "+qsicm.getSlotType(slotname));
		}
		for(int i=0; i<qsim.getRows(); i++){
			// Labels are requested by 1-based position: with 3 rows the calls are getRowLabel(1),
			// getRowLabel(2) and getRowLabel(3).
			System.out.println("Row Label = "+qsim.getRowLabel(i+1));
		}
		for(int i=0; i<qsim.getCols(); i++){
			System.out.println("Col Label = "+qsim.getColLabel(i+1));
		}
		System.out.println("***Printing InfopadMeta END*****************");
	}
}
