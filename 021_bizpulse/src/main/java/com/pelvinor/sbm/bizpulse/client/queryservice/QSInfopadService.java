/*
 * Reads one slot value from one cell of a named infopad. Each public getter builds a filter for
 * the infopad's qualified name, narrowed to one row and column given either as label strings or as
 * integer indexes. It runs that filter through a new QSInfopad and reads the named slot from the
 * first cell returned, as a String, long, double or Object. No state is kept between calls, so
 * each lookup performs its own query.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSException;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;

import java.util.List;

public final class QSInfopadService {

	private QSInfopadService(){}

	/**
	 * Narrows by row and column labels; the int overload below narrows by position instead, and
	 * both name the filter DummyFilter.
	 */
	private static QSInfopadFilter getInfopadFilter(String infopadname,String row, String col) throws QSException {
		QualifiedName qn = new QualifiedName(infopadname);
		QSInfopadFilter fil=new QSInfopadFilter("DummyFilter",qn);
		fil.setRowFilter(row);
		fil.setColFilter(col);
		return fil;
	}

	private static QSInfopadFilter getInfopadFilter(String infopadname,int row, int col) throws QSException {
		QualifiedName qn = new QualifiedName(infopadname);
		QSInfopadFilter fil = new QSInfopadFilter("DummyFilter",qn);
		fil.setRowIndexFilter(row);
		fil.setColIndexFilter(col);
		return fil;
	}

	private static QSInfopadCell getInfopadCell(QSInfopadFilter fil) throws QSException {
		QSInfopadRS qsirs = null;
		// A new QSInfopad is made per lookup with the no-argument constructor, so nothing is
		// cached across calls.
		QSInfopad qsi = new QSInfopad();
		qsirs = qsi.getList(fil);
		QSInfopadCell qsicd = null;
		List qsicdlist = qsirs.getListView();
		// An empty result goes to QSExceptionGenerator with message key QS_Msg_1013 rather than
		// yielding a cell.
		if(qsicdlist.size()>0){
			// Only the first cell is used; if the filter matches several cells, the rest are
			// ignored.
			qsicd = (QSInfopadCell)qsicdlist.get(0);
		}else{
			QSExceptionGenerator.generate("QS_Msg_1013", "QSInfopadService.getInfopadCell", new Object[0]);
		}
		return qsicd;
	}

	/**
	 * Row and col here are indexes; the String overload below selects by label, with otherwise
	 * identical steps.
	 */
	public static String getStringSlot(String infopadname, int row, int col, String slotname) throws QSException {
		String slotVal = null;
		QSInfopadFilter fil = getInfopadFilter(infopadname,row,col);
		QSInfopadCell qsicd = getInfopadCell(fil);
		slotVal = qsicd.getStringSlot(slotname);
		return slotVal;
	}

	public static String getStringSlot(String infopadname, String row, String col, String slotname) throws QSException {
		String slotVal = null;
		QSInfopadFilter fil = getInfopadFilter(infopadname,row,col);
		QSInfopadCell qsicd = getInfopadCell(fil);
		slotVal = qsicd.getStringSlot(slotname);
		return slotVal;
	}

	public static long getLongSlot(String infopadname, int row, int col, String slotname) throws QSException {
		long slotVal = 0;
		QSInfopadFilter fil = getInfopadFilter(infopadname,row,col);
		QSInfopadCell qsicd = getInfopadCell(fil);
		// Conversion of the slot to long is left to QSInfopadCell.getLongSlot, and this result
		// replaces the local zero default.
		slotVal = qsicd.getLongSlot(slotname);
		return slotVal;
	}

	public static long getLongSlot(String infopadname, String row, String col, String slotname) throws QSException {
		long slotVal = 0;
		QSInfopadFilter fil = getInfopadFilter(infopadname,row,col);
		QSInfopadCell qsicd = getInfopadCell(fil);
		slotVal = qsicd.getLongSlot(slotname);
		return slotVal;
	}

	public static double getDoubleSlot(String infopadname, int row, int col, String slotname) throws QSException {
		double slotVal = 0.0;
		QSInfopadFilter fil = getInfopadFilter(infopadname,row,col);
		QSInfopadCell qsicd = getInfopadCell(fil);
		slotVal = qsicd.getDoubleSlot(slotname);
		return slotVal;
	}

	public static double getDoubleSlot(String infopadname, String row, String col, String slotname) throws QSException {
		double slotVal = 0.0;
		QSInfopadFilter fil = getInfopadFilter(infopadname,row,col);
		QSInfopadCell qsicd = getInfopadCell(fil);
		slotVal = qsicd.getDoubleSlot(slotname);
		return slotVal;
	}

	public static Object getObjectSlot(String infopadname, int row, int col, String slotname) throws QSException {
		Object slotVal = null;
		QSInfopadFilter fil = getInfopadFilter(infopadname,row,col);
		QSInfopadCell qsicd = getInfopadCell(fil);
		// Returns the raw slot value via getSlotValue without any type conversion.
		slotVal = qsicd.getSlotValue(slotname);
		return slotVal;
	}

	public static Object getObjectSlot(String infopadname, String row, String col, String slotname) throws QSException {
		Object slotVal = null;
		QSInfopadFilter fil = getInfopadFilter(infopadname,row,col);
		QSInfopadCell qsicd = getInfopadCell(fil);
		slotVal = qsicd.getSlotValue(slotname);
		return slotVal;
	}
}
