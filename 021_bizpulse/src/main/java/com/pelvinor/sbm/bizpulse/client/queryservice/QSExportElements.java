/*
 * Builds an XML export of infopad query results as a TX parser document tree. createDocument sets
 * the XML version, encoding and a DTD reference. writeRootInfopads then appends the Infopads root
 * after that DTD, and writeInfopad adds one Infopad per result set, giving it a description, a
 * schema section and a data section. The schema holds the type, the dimensions and the slot
 * definitions. Data is written as a row/column matrix or as a flat list of rows, chosen by the
 * meta type. Each writer reads what it needs from the result set's meta, and each text value goes
 * through getString.
 */
package com.pelvinor.sbm.bizpulse.client.queryservice;

import com.ibm.xml.parser.DTD;
import com.ibm.xml.parser.ExternalID;
import com.ibm.xml.parser.TXDocument;
import com.ibm.xml.parser.TXElement;
import com.ibm.xml.parser.TXText;
import com.pelvinor.sbm.util.SBMUtil;

import java.text.NumberFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Holds the tag and attribute names that must match the referenced DTD, plus static writers that
 * each append one element to a given parent and return it for nesting.
 */
class QSExportElements {
	static final String XML_DTD = "infopad.dtd";
	static final String XML_VERSION = "1.0";
	static final String XML_ENCODING = "UTF-8";

	static final String TAG_INFOPADS = "Infopads";
	static final String TAG_INFOPAD = "Infopad";
	static final String TAG_DESCRIPTION = "Description";
	
	static final String TAG_INFOPADSCHEMA = "InfopadSchema";
	static final String TAG_INFOPADTYPE = "InfopadType";
	static final String TAG_TYPE = "Type";
	static final String TAG_PTYPE = "PType";
	static final String TAG_RTYPE = "RType";

	static final String TAG_INFOPADDIMENSION = "InfopadDimension";
	static final String TAG_ROWS = "Rows";
	static final String TAG_ROWTITLE = "RowTitle";
	static final String TAG_COLUMNS = "Columns";
	static final String TAG_COLUMNTITLE = "ColumnTitle";
	
	static final String TAG_INFOPADSLOTS = "InfopadSlots";
	static final String TAG_SLOTINFO = "SlotInfo";
	static final String TAG_NAME = "Name";
	static final String TAG_INDEX = "Index";
	static final String TAG_SUBTYPE = "SubType";

	static final String TAG_INFOPADDATA = "InfopadData";
	static final String TAG_ROW = "Row";
	static final String TAG_COLUMN = "Column";
	static final String TAG_SLOTVALUE = "SlotValue";

	static final String ATTR_PUBLISHDATE = "publishdate";
	static final String ATTR_SBMVERSION = "sbmversion";
	static final String ATTR_SBMBUILD = "sbmbuild";
	static final String ATTR_NAME = "name";
	static final String ATTR_APPNAME = "appname";
	static final String ATTR_MODULENAME = "modulename";
	static final String ATTR_ID = "id";
	static final String ATTR_ROWID = "rowid";
	static final String ATTR_ROWLABEL = "rowlabel";
	static final String ATTR_COLID = "colid";
	static final String ATTR_COLLABEL = "collabel";
	static final String ATTR_INDEX = "index";
	
	/**
	 * Limits the decimals getString writes for Double values: 1.23456 becomes "1.2346".
	 * NumberFormat.getInstance uses the JVM default locale, not the locale passed to
	 * writeRootInfopads, so grouping and decimal marks follow that default, e.g. "12,345.5" in
	 * English.
	 */
	static final int MAX_FRACTION_DIGITS = 4;
	static TXDocument createDocument() {
		String fileNameDtd = XML_DTD;
		TXDocument document = new TXDocument();
		document.setVersion(XML_VERSION);
		document.setEncoding(XML_ENCODING);
		String filePathDtd = "file:///" + SBMUtil.self().ABSOLUTE_CONF_PATH + SBMUtil.self().BIZPULSE_RESOURCES_PATH + fileNameDtd;
		DTD dtd = document.createDTD(TAG_INFOPADS, new ExternalID(filePathDtd));
		document.appendChild(dtd);
		return document;
	}
	
	/**
	 * Appends directly to the document, so it belongs once per document after createDocument. The
	 * publish date is formatted by QSInfopadUtil using the caller's locale and time zone.
	 */
	static TXElement writeRootInfopads(TXDocument document, QSInfopadRS qsirs, Locale locale, TimeZone tz) {
		qsirs.getMeta();
		TXElement elemInfopads = document.createElement(TAG_INFOPADS);
		document.appendChild(elemInfopads);
		elemInfopads.setAttribute(ATTR_PUBLISHDATE, QSInfopadUtil.getDate(locale, tz));
		elemInfopads.setAttribute(ATTR_SBMVERSION, QSInfopadUtil.getSBMVersion());
		elemInfopads.setAttribute(ATTR_SBMBUILD, QSInfopadUtil.getSBMBuild());
		return elemInfopads;
	}
	
	/**
	 * The numeric id becomes text by concatenation with "". A null description becomes an empty
	 * Description element. The schema is written before the data, and that order is the child
	 * order in the output.
	 */
	static TXElement writeInfopad(TXDocument document, TXElement elemInfopads, QSInfopadRS qsirs) {
		QSInfopadMeta qsim = qsirs.getMeta();
		TXElement elemInfopad = document.createElement(TAG_INFOPAD);
		elemInfopads.appendChild(elemInfopad);
		elemInfopad.setAttribute(ATTR_NAME, qsim.getName());
		elemInfopad.setAttribute(ATTR_APPNAME, qsim.getApplicationName());
		elemInfopad.setAttribute(ATTR_MODULENAME, qsim.getModuleName());
		elemInfopad.setAttribute(ATTR_ID, "" + qsim.getInfopadId());

		TXElement elemDescription = document.createElement(TAG_DESCRIPTION);
		elemDescription.addTextElement(new TXText(getString(qsim.getDescription())));		
		elemInfopad.appendChild(elemDescription);

		writeInfopadSchema(document, elemInfopad, qsirs);
		writeInfopadData(document, elemInfopad, qsirs);
		return elemInfopad;
	}
	
	static TXElement writeInfopadSchema(TXDocument document, TXElement elemInfopad, QSInfopadRS qsirs) {
		qsirs.getMeta();
		TXElement elemInfopadSchema = document.createElement(TAG_INFOPADSCHEMA);
		elemInfopad.appendChild(elemInfopadSchema);
		writeInfopadType(document, elemInfopadSchema, qsirs);
		writeInfopadDimension(document, elemInfopadSchema, qsirs);
		writeInfopadSlots(document, elemInfopadSchema, qsirs);
		return elemInfopadSchema;
	}

	/**
	 * The numeric type indexes STRARRAY_INFOPAD_TYPES directly, so a type outside that array's
	 * range throws ArrayIndexOutOfBoundsException. The two boolean flags become the words
	 * persistent/transient and dynamic/static.
	 */
	static TXElement writeInfopadType(TXDocument document, TXElement elemInfopadSchema, QSInfopadRS qsirs) {
		QSInfopadMeta qsim = qsirs.getMeta();
		TXElement elemInfopadType = document.createElement(TAG_INFOPADTYPE);
		elemInfopadSchema.appendChild(elemInfopadType);
		
		TXElement elemType = document.createElement(TAG_TYPE);
		int type = qsim.getType();
		elemType.addTextElement(new TXText(QSInfopadConstants.STRARRAY_INFOPAD_TYPES[type]));
		elemInfopadType.appendChild(elemType);
		
		TXElement elemPType = document.createElement(TAG_PTYPE);
		String ptype;
		if (qsim.isPersistent()) {
			ptype = "persistent";
		} else {
			ptype = "transient";
		}
		elemPType.addTextElement(new TXText(ptype));
		elemInfopadType.appendChild(elemPType);
		
		TXElement elemRType = document.createElement(TAG_RTYPE);
		String rtype;
		if (qsim.isDynamic()) {
			rtype = "dynamic";
		} else {
			rtype = "static";
		}
		elemRType.addTextElement(new TXText(rtype));
		elemInfopadType.appendChild(elemRType);
		return elemInfopadType;
	}
	
	/**
	 * Row and column counts are written as decimal text. Null group titles become empty text
	 * through getString.
	 */
	static TXElement writeInfopadDimension(TXDocument document, TXElement elemInfopadSchema, QSInfopadRS qsirs) {
		QSInfopadMeta qsim = qsirs.getMeta();
		TXElement elemInfopadDimension = document.createElement(TAG_INFOPADDIMENSION);
		elemInfopadSchema.appendChild(elemInfopadDimension);
		
		TXElement elemRows = document.createElement(TAG_ROWS);
		int rows = qsim.getRows();
		elemRows.addTextElement(new TXText("" + rows));
		elemInfopadDimension.appendChild(elemRows);
		
		TXElement elemRowTitle = document.createElement(TAG_ROWTITLE);
		elemRowTitle.addTextElement(new TXText(getString(qsim.getRowGroupTitle())));
		elemInfopadDimension.appendChild(elemRowTitle);
		
		TXElement elemColumns = document.createElement(TAG_COLUMNS);
		int columns = qsim.getCols();
		elemColumns.addTextElement(new TXText("" + columns));
		elemInfopadDimension.appendChild(elemColumns);
		
		TXElement elemColumnTitle = document.createElement(TAG_COLUMNTITLE);
		elemColumnTitle.addTextElement(new TXText(getString(qsim.getColGroupTitle())));
		elemInfopadDimension.appendChild(elemColumnTitle);
		return elemInfopadDimension;
	}
	
	
	/**
	 * Writes one SlotInfo for each position 0 to getCellSize()-1 in the cell meta, in that order.
	 */
	static TXElement writeInfopadSlots(TXDocument document, TXElement elemInfopadSchema, QSInfopadRS qsirs) {
		QSInfopadMeta qsim = qsirs.getMeta();
		TXElement elemInfopadSlots = document.createElement(TAG_INFOPADSLOTS);
		elemInfopadSchema.appendChild(elemInfopadSlots);
		
		QSInfopadCellMeta qsicm = qsim.getCellMeta();
		for (int i = 0; i < qsicm.getCellSize(); i++) {
			writeSlotInfo(document, elemInfopadSlots, qsicm, i);
		}
		return elemInfopadSlots;
	}
	
	
	/**
	 * The Index written is the 0-based position, not the 1-based database slot index that addSlot
	 * receives. Name and type are written as the cell meta returns them.
	 */
	static TXElement writeSlotInfo(TXDocument document, TXElement elemInfopadSlots, QSInfopadCellMeta qsicm, int slotIndex) {
		TXElement elemSlotInfo = document.createElement(TAG_SLOTINFO);
		elemInfopadSlots.appendChild(elemSlotInfo);
		
		TXElement elemName = document.createElement(TAG_NAME);
		String name = qsicm.getSlotName(slotIndex);
		elemName.addTextElement(new TXText(name));
		elemSlotInfo.appendChild(elemName);
		
		TXElement elemIndex = document.createElement(TAG_INDEX);
		elemIndex.addTextElement(new TXText("" + slotIndex));
		elemSlotInfo.appendChild(elemIndex);
		
		TXElement elemType = document.createElement(TAG_TYPE);
		String type = qsicm.getSlotType(slotIndex);
		elemType.addTextElement(new TXText(type));
		elemSlotInfo.appendChild(elemType);
		
		return elemSlotInfo;
	}

	
	static TXElement writeInfopadData(TXDocument document, TXElement elemInfopad, QSInfopadRS qsirs) {
		QSInfopadMeta qsim = qsirs.getMeta();
		TXElement elemInfopadData = document.createElement(TAG_INFOPADDATA);
		elemInfopad.appendChild(elemInfopadData);
		int type = qsim.getType();
		// type 0 is written as a row/column matrix, other types as a flat list of rows
		if (type == 0) {
			writeInfopadRows(document, elemInfopadData, qsirs);
		} else {
			writeArrayRows(document, elemInfopadData, qsirs);
		}
		return elemInfopadData;
	}
	
	
	/**
	 * Each cell in the list view gets its own new Row, with rowid taken from the cell's row index.
	 * Its slot values sit directly under that Row with no Column level, so two cells with the same
	 * row index produce two Row elements with the same rowid.
	 */
	static void writeArrayRows(TXDocument document, TXElement elemInfopadData, QSInfopadRS qsirs) {
		qsirs.getMeta();
		List qsicdlist = qsirs.getListView();
		Iterator iter = qsicdlist.iterator();
		while (iter.hasNext()) {
			QSInfopadCell qsicd = (QSInfopadCell)iter.next();
			TXElement elemRow = writeRow(document, elemInfopadData, qsirs, qsicd.getRowIndex());
			writeSlotValueList(document, elemRow, qsirs, qsicd);
		}
	}
	
	/**
	 * rowid and colid run from 1 to the row and column counts, while the matrix is 0-based; row 1,
	 * column 2 reads qsicdmatrix[0][1]. The matrix must be at least rows by cols. A null cell
	 * still gets its Column, and its slot values are written empty.
	 */
	static void writeInfopadRows(TXDocument document, TXElement elemInfopadData, QSInfopadRS qsirs) {
		QSInfopadMeta qsim = qsirs.getMeta();
		qsim.getCellMeta();
		QSInfopadCell[][] qsicdmatrix = qsirs.getMatrixView();
		for (int rowIndex=1; rowIndex<=qsim.getRows(); rowIndex++) {
			TXElement elemRow = writeRow(document, elemInfopadData, qsirs, rowIndex);
			for (int colIndex=1; colIndex<=qsim.getCols(); colIndex++) {
				QSInfopadCell qsicd = qsicdmatrix[rowIndex-1][colIndex-1];
				TXElement elemCol = writeColumn(document, elemRow, qsirs, colIndex);
				writeSlotValueList(document, elemCol, qsirs, qsicd);
			}
		}
	}
	
	
	/**
	 * The row index is passed to getRowLabel unchanged: 1-based from the matrix path, or the
	 * cell's own row index from the list path.
	 */
	static TXElement writeRow(TXDocument document, TXElement elemInfopadData, QSInfopadRS qsirs, int rowIndex) {
		QSInfopadMeta qsim = qsirs.getMeta();
		TXElement elemRow = document.createElement(TAG_ROW);
		elemInfopadData.appendChild(elemRow);
		elemRow.setAttribute(ATTR_ROWID, "" + rowIndex);
		elemRow.setAttribute(ATTR_ROWLABEL, getString(qsim.getRowLabel(rowIndex)));
		return elemRow;
	}
	
	static TXElement writeColumn(TXDocument document, TXElement elemRow, QSInfopadRS qsirs, int colIndex) {
		QSInfopadMeta qsim = qsirs.getMeta();
		TXElement elemColumn = document.createElement(TAG_COLUMN);
		elemRow.appendChild(elemColumn);
		elemColumn.setAttribute(ATTR_COLID, "" + colIndex);
		elemColumn.setAttribute(ATTR_COLLABEL, getString(qsim.getColLabel(colIndex)));
		return elemColumn;
	}
	
	/**
	 * Writes one SlotValue for each slot in the cell meta, so every row or column carries the full
	 * slot list even when the cell is null.
	 */
	static void writeSlotValueList(TXDocument document, TXElement elemRowOrColumn, QSInfopadRS qsirs, QSInfopadCell qsicd) {
		QSInfopadMeta qsim = qsirs.getMeta();
		QSInfopadCellMeta qsicm = qsim.getCellMeta();
		for (int i=0; i<qsicm.getCellSize(); i++) {
			writeSlotValue(document, elemRowOrColumn, qsirs, qsicd, i);
		}
	}
	
	
	/**
	 * For a null cell the text is empty, but the name and index attributes are still set from the
	 * cell meta. A null slot value also becomes empty text through getString.
	 */
	static TXElement writeSlotValue(TXDocument document, TXElement elemRowOrColumn, QSInfopadRS qsirs, QSInfopadCell qsicd, int slotIndex) {
		QSInfopadMeta qsim = qsirs.getMeta();
		QSInfopadCellMeta qsicm = qsim.getCellMeta();
		TXElement elemSlotValue = document.createElement(TAG_SLOTVALUE);
		elemRowOrColumn.appendChild(elemSlotValue);
		
		String strValue = null;
		if (qsicd != null) {
			Object o = qsicd.getSlotValue(slotIndex);
			strValue = getString(o);
		} else {
			strValue = "";
		}
		elemSlotValue.addTextElement(new TXText(strValue));
		elemSlotValue.setAttribute(ATTR_NAME, qsicm.getSlotName(slotIndex));
		elemSlotValue.setAttribute(ATTR_INDEX, "" + slotIndex);
		return elemSlotValue;
	}
	
	/**
	 * Returns "" for null. Doubles are formatted with at most four fraction digits; every other
	 * type uses toString, so Long values come out without grouping.
	 */
	static String getString(Object o) {
		String s = "";
		if (o != null) {
			if (o instanceof Double) {
				Double d = (Double)o;
				NumberFormat nf = NumberFormat.getInstance();
				nf.setMaximumFractionDigits(MAX_FRACTION_DIGITS);
				s = nf.format(d.doubleValue());
			} else {
				s = o.toString();
			}
		}
		return s;
	}
	
}
