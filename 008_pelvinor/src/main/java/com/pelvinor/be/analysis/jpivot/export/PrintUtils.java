package com.pelvinor.be.analysis.jpivot.export;

import com.pelvinor.common.SBM;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.StringWriter;

/**
 * Utility methods for the print export.
 */
public class PrintUtils {
  
   public static int state;
    private PrintUtils() {}
    /**
     * Load the contents of a file and return as a string.
     *
     * @param filename
     *            The name of the file to load, relative to sbm.home/conf.
     *
     * @return The contents of the file.
     *
     */
    public static String contents(String filename) {
        // loader
        FileReader fr = null;
        try {
            String file =
                    SBM.getParameter("SBM", "sbm.home") + "/conf/" + filename;
            fr = new FileReader(new File(file));
        } catch (FileNotFoundException fnfe) {
            return "File '" + filename + "' not found.\n";
        }

        // compose to StringWriter
        StringWriter sw = new StringWriter();
        int count, bufferSize = 1024 * 4;
        char[] cbuf = new char[bufferSize];
        try {
            while ((count = fr.read(cbuf)) != -1) {
                sw.write(cbuf, 0, count);
            }
            sw.close();
        } catch (IOException ioe) {
            return "IO Error reading file '" + filename + "'.\n";
        } finally {
            try {
                fr.close();
            } catch (IOException ignored) {
            }
        }
        String contents = sw.toString();
        contents = contents.trim();
        return contents;
    }

	
}
