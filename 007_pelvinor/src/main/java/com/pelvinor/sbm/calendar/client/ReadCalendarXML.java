package com.pelvinor.sbm.calendar.client;

import com.pelvinor.sbm.calendar.CalDataController;
import com.pelvinor.sbm.calendar.SBMCalendar;
import com.pelvinor.sbm.calendar.util.CalendarUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 
 * This is the class in the client package that writes the xml of the calendar specified
 * to the location specified.
 *
 */
public class ReadCalendarXML {
    private static void readXML(String calName, String location) {
        File outputFile = null;
        
        try {
            outputFile = new File(location);
            // createNewFile returns false when the file already exists, so an existing file is
            // never overwritten and the XML is fetched only after the file was created.
            boolean result = outputFile.createNewFile();
            
            if (result) {
                String xmlStr = CalDataController.self().getCalendarXML(calName);
                FileOutputStream fos = new FileOutputStream(outputFile);
                try {
                    // getBytes() encodes with the platform's default charset.
                    fos.write(xmlStr.getBytes()) ;
                    fos.flush();
                } finally {
                    fos.close();
                }
            } else
                CalendarUtil.printMessage("The file " + location + " cannot be created.");
        } catch (Exception err) {
            CalendarUtil.printMessage("Calendar " + calName + " could not be checked out to location " + location + ":"
            	+ err.getMessage());
            // Deletes the output file after a failure; the inner catch also absorbs the case where
            // outputFile is still null.
            try {
                outputFile.delete();
            } catch (Exception err1) {
            }
        }
    }
    
    private static void printUsage() {
        CalendarUtil.printMessage("Usage: checkoutcalendar <calendar name> <absolute path of xml file with name> ");
    }

	/**
	 * @param args args with field 0 being the name of the calendar and field 1
	 *             being the name and location of the out put xml file.
	 */
    public static void main(final String [] args) {
        if (args.length != 2) {
            printUsage();
            return;
        }
        
        String calName = args[0];
        String location = args[1];
        
        try {
            SBMCalendar.init(null);
           
            readXML(calName, location);
        } catch (Exception err) {
            CalendarUtil.printMessage("Problem with checkoutcalendar " + calName + " to location " + location + " : " + err.getMessage());
        } finally {
            SBMCalendar.clean();
        }
    }

}
