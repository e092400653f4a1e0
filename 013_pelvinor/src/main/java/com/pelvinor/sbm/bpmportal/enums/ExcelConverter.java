package com.pelvinor.sbm.bpmportal.enums;

/**
 * Enum defining the modes in which report data can be exported into MS-Excel.
 * The modes include those in which data is exported using SpreadsheetML and 
 * those in which the file is created using an Excel API.
 *
 */
public enum ExcelConverter {
	
	SPREADSHEETML ("spreadsheetml"),
    EXCELAPI ("excelapi");
	
	private String converter = null;
    
    ExcelConverter (String converter) {
      this.converter = converter;
    }
	
	public boolean isSpreadSheetML () {
        // converter is this constant's own key, so this is true only for SPREADSHEETML.
        return SPREADSHEETML.toString().equalsIgnoreCase (converter);
    }
	
	public boolean isExcelAPI () {
        return EXCELAPI.toString().equalsIgnoreCase (converter);
    }
	      
    @Override
    public String toString () {
      // This returns the lowercase key, not the constant name. So valueOf(toString()) fails; use
      // get() instead.
      return converter;
    }
    
    /**
     * Returns ExcelConverter object corresponding to a given string
     */
    public static ExcelConverter get (String toExport) {
      for (ExcelConverter excelConverter : ExcelConverter.values())
      {
        // The match ignores case. Unknown or null input falls through and returns null.
        if (excelConverter.toString().equalsIgnoreCase(toExport))
          return excelConverter;
      }
      return null;
    }
}
