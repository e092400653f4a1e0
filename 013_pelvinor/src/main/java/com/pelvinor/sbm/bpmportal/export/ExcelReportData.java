/*
 * Builds a spreadsheet header and rows from a raw report list. Element 0 of that list is a list of
 * String arrays that describe the columns, and each later element is a list of string cells. Both
 * the header and each row get an extra leading column: the "No." label in the header and the row's
 * position in each row. Failures in either step are rethrown through PortalUtil's exception
 * service as BM_PW2030 or BM_PW2031.
 */
package com.pelvinor.sbm.bpmportal.export;

import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.ArrayList;
import java.util.List;

public class ExcelReportData implements IExcelData {
	private List<String> rowHeader = null;
	private List<List<Object>> allRowData = null;

	public ExcelReportData(ArrayList reportData) {
		this.rowHeader = prepareRowHeader(reportData);
		this.allRowData = prepareAllRowData(reportData);
	}

	@Override
	public List<String> getRowHeader() {
		return this.rowHeader;
	}

	@Override
	public List<List<Object>> getAllRowData() {
		return this.allRowData;
	}

	private List<String> prepareRowHeader(ArrayList reportData) {
        final boolean z = ExcelUtil.z != 0;
		List<String> header = new ArrayList<String>();
		try {
            // An empty report list makes get(0) throw, and a null header entry yields an empty
            // header without the "No." column.
            ArrayList headerArray = (ArrayList)reportData.get(0);
            if (headerArray != null) {
                header.add(ExcelUtil.NUMBER);//add no. column to prepare report data
                for(int i=0; i < headerArray.size(); i++) {
                    String[] val = (String[])headerArray.get(i);
                    // Index 1 of each column descriptor is the label shown in the sheet, so every
                    // descriptor needs at least two entries or the step fails as BM_PW2030.
                    header.add(val[1]);
                    if(z) break;
                }
            }
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2030", "ExcelReportData.prepareRowHeader(reportData, ignoreColIx)", new Object[] {},  t);
		}
		return header;
	}

	private List<List<Object>> prepareAllRowData(ArrayList reportData) {
        final boolean z = ExcelUtil.z != 0;
		List<List<Object>> allData = new ArrayList<List<Object>>();
		try {
            for(int row=1; row < reportData.size(); row++) {
                ArrayList rowArray = (ArrayList)reportData.get(row);
                List <Object> rowData = new ArrayList<Object>();
                // The loop starts at 1, so the first data row is numbered 1 in the "No." column.
                rowData.add(row);
                for(int cell=0; cell < rowArray.size(); cell++) {
                    Object obj = rowArray.get(cell);
                    Double val = null;
                    if(obj != null) {
                        // A cell that is not a String fails this cast outside the inner try, which
                        // aborts the whole conversion as BM_PW2031.
                        String tmp = ((String)obj).trim();
                        try {
                            // Numeric text becomes a Double so the cell can be written as a
                            // number: " 12.5 " becomes 12.5, while "abc" stays as the trimmed
                            // string "abc".
                            val = Double.valueOf(tmp);
                            rowData.add(val);
                        } catch (Throwable err){
                            rowData.add(tmp);
                        }
                        if(z) rowData.add("");
                    } else {
                        rowData.add("");
                    }
                    if(z) break;
                }
                allData.add(rowData);
                if(z) break;
            }
		} catch (Throwable t) {
			throw PortalUtil.self().getExceptionService()
			.createException("BM_PW2031", "ExcelReportData.prepareAllRowData(reportData, ignoreColIx)", new Object[] {}, t);
		}
		return allData;
	}
}
