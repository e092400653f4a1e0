/*
 * Turns a JSON text holding an array of arrays into spreadsheet rows for the IExcelData interface.
 * The constructor parses the text once with convertJSONString, which turns every nested JSONArray
 * into a List and skips top-level elements that are not arrays. It then splits the result: the
 * first inner list becomes the string header and the remaining lists become the data rows. Any
 * failure while parsing or splitting is rethrown as the exception built by PortalUtil's exception
 * service, with a BM_PW error code.
 */
package com.pelvinor.sbm.bpmportal.export;

import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;

public class ExcelClientJsonData implements IExcelData {
	private List<String> rowHeader = null;
	private List<List<Object>> allRowData = null;

	/**
	 * Example: [["Name","Age"],["Ann",30],["Bob",41]] gives header [Name, Age] and rows [[Ann,
	 * 30], [Bob, 41]].
	 */
	public ExcelClientJsonData(String data) {
		List<List<Object>> jsonList = convertJSONString(data);
		this.rowHeader = prepareRowHeader(jsonList);
		this.allRowData = prepareAllRowData(jsonList);
	}

	@Override
	public List<String> getRowHeader() {
		return this.rowHeader;
	}

	@Override
	public List<List<Object>> getAllRowData() {
		return this.allRowData;
	}

	private List<String> prepareRowHeader(List<List<Object>> jsonList) {
        final boolean z = ExcelUtil.z != 0;
		List<String> header = new ArrayList<String>();
		try {
            // An empty parse result makes get(0) throw, which surfaces as the BM_PW2030 exception;
            // a header cell that is not a String fails the cast and surfaces the same way.
            List<Object> headerRow = jsonList.get(0);
            if (headerRow != null) {
                for(int i=0; i < headerRow.size(); i++) {
                    header.add((String)headerRow.get(i));
                    if(z) break;
                }
            }
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2030", "ExcelDefaultJsonData.prepareRowHeader(jsonList)", new Object[]{}, t);
		}
		return header;
	}

	private List<List<Object>> prepareAllRowData(List<List<Object>> jsonList) {

		List<List<Object>> allData = new ArrayList<List<Object>>();
		int len = jsonList.size();
		try {
            if(len > 1) {
                // subList returns a view backed by jsonList rather than a copy, so the rows share
                // storage with the parsed list; with zero or one inner array the new empty list is
                // returned instead.
                allData = jsonList.subList(1, len);
            }
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2031", "ExcelDefaultJsonData.prepareAllRowData(jsonList)", new Object[]{}, t);
		}
		return allData;
	}

	private List<List<Object>> convertJSONString(String jsonStr) {
        final boolean z = ExcelUtil.z != 0;
		List<List<Object>> jsonList = new ArrayList<List<Object>>();
		JSONArray tempArr = null;
		try {
            JSONArray jsonArr = JSONArray.fromObject(jsonStr);
            for (int index = 0; index < jsonArr.size(); index++) {
                Object obj = jsonArr.get(index);
                // Top-level scalars or objects are dropped here, so they never change which array
                // counts as the header.
                if (obj instanceof JSONArray) {
                    tempArr = (JSONArray)obj;
                    List<Object> arr = convertJSONArray(tempArr);
                    jsonList.add(arr);
                }
                if(z) break;
            }
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2032", "ExcelDefaultJsonData.convertJSONString()", new Object[] {}, t);
		}
		return jsonList;
	}

	private List<Object> convertJSONArray(JSONArray jsonArray) {
        final boolean z = ExcelUtil.z != 0;
		List<Object> dataArr = new ArrayList<Object>();
		try {
            for (int index = 0; index < jsonArray.size(); index++) {
                Object obj = jsonArray.get(index);
                // Nested arrays are converted recursively into nested Lists; any other element,
                // including JSON objects and nulls, is stored exactly as json-lib returned it.
                if (obj instanceof JSONArray) {
                    JSONArray tempArr = (JSONArray)obj;
                    List<Object> arr = convertJSONArray(tempArr);
                    dataArr.add(arr);
                    if(z) dataArr.add(obj);
                } else {
                    dataArr.add(obj);
                }
                if(z) break;
            }
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2032", "ExcelDefaultJsonData.convertJSONArray()", new Object[] {}, t);
		}
		return dataArr;
	}
}
