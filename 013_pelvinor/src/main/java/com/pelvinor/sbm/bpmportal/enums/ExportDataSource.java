package com.pelvinor.sbm.bpmportal.enums;

/**
 * Enum defining the available modes for exporting report data.
 * Report data can be exported in the following forms:
 * 1. Server Data: Usually happens in the case of chart widget
 * 2. Client Data: This will send the report data fetched in the client 
 * 3. Entire Report Data: This will export the entire report data (no paging)  
 *
 */
public enum ExportDataSource {
	
	
	/**
     * The PDF data is generated using the data which is fetched and saved
     * on the server once the report data is opened.
     */
   JSON_SERVER_DATA ("jsonServerData"),
   
   /**
    * The client data is sent to the server to generate the PDF.
    */
   CLIENT_DATA ("clientData"),
   
   /**
    * Report data is static and no data needs to be sent to generate the PDF.
    */
   REPORT_DATA ("reportData");
   
   private String dataSource = null;
   
   ExportDataSource (String dataSource) {
     this.dataSource = dataSource;
   }
   
   public static boolean isClientData(String dataSource) {
       // The match is case-sensitive, unlike ExcelConverter, so "ClientData" is false. Null input
       // gives false.
       return CLIENT_DATA.toString().equals(dataSource);
   }

   public static boolean isJsonServerData(String dataSource) {
       return JSON_SERVER_DATA.toString().equals(dataSource);
   }
   
   public static boolean isReport(String dataSource) {
       return REPORT_DATA.toString().equals(dataSource);
   }

   @Override
   public String toString () {
     // This returns the key such as "clientData", not the constant name. So valueOf(toString())
     // throws.
     return dataSource;
   }
   
   /**
    * Returns ExportDataSource object corresponding to a given string
    */
   public static ExportDataSource get (String toExport) {
     for (ExportDataSource dataSource : ExportDataSource.values())
     {
       // This is an exact, case-sensitive key match. Unknown or null input returns null.
       if (dataSource.toString().equals(toExport))
         return dataSource;
     }
     return null;
   }
   
}
