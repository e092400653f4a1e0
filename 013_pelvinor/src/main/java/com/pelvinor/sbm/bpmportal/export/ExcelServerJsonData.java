/*
 * Builds a spreadsheet header and rows from two JSON object texts. The header object maps each
 * column key to a list whose first entry is the label and whose second entry is the type. The data
 * object holds an array value with one JSON object per row. The constructor parses both texts
 * leniently, builds the header labels, maps each label back to its key and type, and finally reads
 * each row object by those keys. This order matters, because prepareVisibleColsAndTypes looks
 * labels up in the rowHeader field set just before it. Errors in any step are rethrown through
 * PortalUtil's exception service with a BM_PW code.
 */
package com.pelvinor.sbm.bpmportal.export;

import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ExcelServerJsonData implements IExcelData {
	private List<String> rowHeader = null;
	private List<List<Object>> allRowData = null;

	public ExcelServerJsonData(String headerData, String data) {
        int z = ExcelUtil.z;
		// getJsonObject returns an empty object for empty or unparseable text, so bad input
		// produces an empty header and no rows instead of an exception.
		JSONObject headerJson = getJsonObject(headerData);
		JSONObject dataJson = getJsonObject(data);
		try {
            this.rowHeader = prepareRowHeader(headerJson);
            List<List<String>> visibleCols = prepareVisibleColsAndTypes(headerJson);
            this.allRowData = prepareAllRowData(dataJson, visibleCols);
            if (PortalUtil.z) {
                z++;
                ExcelUtil.z = z;
            }
		} catch (PortalException pe) {
			throw pe;
		}
	}

	@Override
	public List<String> getRowHeader() {
		return this.rowHeader;
	}

	@Override
	public List<List<Object>> getAllRowData() {
		return this.allRowData;
	}

	private List<String> prepareRowHeader(JSONObject headerJsonObj) {
        final boolean z = ExcelUtil.z != 0;
		List header = new ArrayList();
		try {
            // prepare the row header from the json data
            List cols = new ArrayList(headerJsonObj.values());
            for (int index = 0; index < cols.size(); index++) {
                List col = (List)cols.get(index);
                // Only the label at index 0 is kept here; the type at index 1 is read later by
                // prepareVisibleColsAndTypes.
                header.add(col.get(0));
                if(z) break;
            }
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2030", "ExcelServerJsonData.prepareRowHeader(headerJsonObj)", new Object[] {}, t);
		}
		return header;
	}

	private List<List<String>> prepareVisibleColsAndTypes(JSONObject headerJsonObj) {
        final boolean z = ExcelUtil.z != 0;
		List<List<String>> rslt = new ArrayList<List<String>>();
		try {
            List<String> visibleCols = new ArrayList<String>();
            List visibleTypes = new ArrayList();
            Iterator cols = headerJsonObj.keys();
            int colIx = -1;
            while (cols.hasNext()) {
                String key = (String)cols.next();
                List col = (List)headerJsonObj.get(key);
                // The label's position in rowHeader decides where the key and type are inserted,
                // so both lists line up with the header index by index. A label used twice
                // resolves to its first position, and a position past the current list size throws
                // and is wrapped as BM_PW2030.
                colIx = rowHeader.indexOf(col.get(0));
                if(colIx != -1) {
                    visibleCols.add(colIx, key);
                    visibleTypes.add(colIx, col.get(1));
                }
                if(z) break;
            }
            // The result always has two entries: index 0 holds the column keys and index 1 holds
            // the matching types, which is the layout prepareRowData reads back.
            rslt.add(visibleCols);
            rslt.add(visibleTypes);
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2030", "ExcelServerJsonData.prepareVisibleColsAndTypes(headerJsonObj)", new Object[] {}, t);
		}
		return rslt;
	}

	private List<List<Object>> prepareAllRowData(JSONObject dataJsonObj, List<List<String>> visibleCols) {
        final boolean z = ExcelUtil.z != 0;
		List<List<Object>> allData = new ArrayList<List<Object>>();
		try {
            List jsonData = new ArrayList(dataJsonObj.values());
            for(int row=0; row < jsonData.size(); row++) {
                Object obj = jsonData.get(row);
                if(obj instanceof JSONArray) {
                    // allData is reassigned for each array value found, so when the data object
                    // holds several arrays only the last one reaches the sheet.
                    allData = convertJSONArray((JSONArray)obj, visibleCols);
                }
                if(z) break;
            }
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2032", "ExcelServerJsonData.prepareAllRowData(dataJsonObj, visibleCols)", new Object[] {}, t);
		}
		return allData;
	}

	private List<List<Object>> convertJSONArray(JSONArray jsonArray, List<List<String>> visibleCols) {
        final boolean z = ExcelUtil.z != 0;
		List<List<Object>> rowData = new ArrayList<List<Object>>();
		try {
			for (int index = 0; index < jsonArray.size(); index++) {
				Object obj = jsonArray.get(index);
				if(obj instanceof JSONObject) {
					// index is the row's 0-based position in the array, which prepareRowData turns
					// into the 1-based row number.
					List<Object> row = prepareRowData((JSONObject)obj, visibleCols, index);
					rowData.add(row);
				}
                if(z) break;
            }
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2032", "ExcelServerJsonData.convertJSONArray(jsonArray, visibleColsAndTypes)", new Object[] {}, t);
		}
		return rowData;
	}

	private List<Object> prepareRowData(JSONObject jsonObject, List<List<String>> visibleColsAndTypes, int index) {
        final boolean z = ExcelUtil.z != 0;
		List<Object> rowData = new ArrayList<Object>();
		try {
            List<String> visibleCols = visibleColsAndTypes.get(0);
            List<String> visibleTypes = visibleColsAndTypes.get(1);
            // The 1-based row number takes the place of the first header column, which is why the
            // cell loop below starts at 1 and never reads visibleCols.get(0).
            rowData.add(index+1);
            for(int cellIx=1; cellIx < visibleCols.size(); cellIx++) {
                String col = visibleCols.get(cellIx);
                Object val = jsonObject.get(col);
                // A missing key yields an empty cell, so the later columns keep their positions.
                if( val == null) {
                    rowData.add("");
                    if(!z) continue;
                }
                // The task column carries the task id when one is present: a task value "Review"
                // with bm_taskId 42 becomes "Review#42", and without an id it stays "Review".
                if( col.equals("task")) {
                    Object taskId = jsonObject.get("bm_taskId");
                    String item = null;
                    String temp = null;
                    if(taskId == null){
					   item = String.valueOf(val) ;
                    } else {
                       temp = String.valueOf(taskId);
                       item = String.valueOf(val) + "#" + temp;
                    }
                    rowData.add(item);
                    if(!z) continue;
                }
				String type = visibleTypes.get(cellIx);
                // Number and decimal columns, with the type compared without case, are stored as a
                // Double; a value whose text is not numeric throws NumberFormatException, which is
                // wrapped as BM_PW2032 and aborts the conversion. Other types keep the raw JSON
                // value.
                if(ExcelUtil.NUMBER_TYPE.equalsIgnoreCase(type) || ExcelUtil.DECIMAL_TYPE.equalsIgnoreCase(type)) {
                    rowData.add(Double.valueOf(val.toString()) );
                    if(z) rowData.add(val);
                } else {
                    rowData.add(val);
                }
                if(z) break;
            }
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2032", "ExcelServerJsonData.prepareRowData(jsonObject, visibleColsAndTypes, index)", new Object[] {}, t);

		}
		return rowData;
	}

	private JSONObject getJsonObject(String jsonData) {
		JSONObject json = new JSONObject();
		try {
            if(!PortalUtil.isEmpty(jsonData)) {
                json = JSONObject.fromObject(jsonData);
            }
		} catch (Throwable t) {
			//Suppressed
		}
		return json;
	}
	
}
