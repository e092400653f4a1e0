/*
 * A command-line tool that rewrites a text file from one character encoding into another, line by
 * line. With any count of arguments other than four, it prints usage and the platform default
 * encoding and returns. Otherwise it reads args[1] decoded as args[0] and writes args[3] encoded
 * as args[2].
 */
package com.zalrador.common.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Properties;

public class ConvertFileEncoding {

    public static void
    main (String args [])
    {
		if (args.length != 4) {
			System.out.println("Usage:");
			System.out.println("   convertEncoding input_encoding input_file output_encoding output_file");
			System.out.println("");
			Properties p = System.getProperties();
			System.out.println("Current OS file encoding:");
			System.out.println("   " + p.getProperty("file.encoding"));
			System.out.println("");
			System.out.println("Important:");
			System.out.println("   In order to properly use this utility, user must know the file");
			System.out.println("   encoding for source file and target file.  Otherwise, the file");
			System.out.println("   might be coverted incorrectly.");
			return;
		}

		try (
			BufferedReader 	reader = 
				new BufferedReader(
					new InputStreamReader(new FileInputStream(args[1]), args[0]));

			BufferedWriter 	writer = 
				new BufferedWriter(
					new OutputStreamWriter(new FileOutputStream(args[3]), args[2]))
		) {

			String	strLine;
			// readLine strips each terminator, so newLine writes the platform separator after
			// every line, including the last.
			while ((strLine = reader.readLine()) != null) {
				try {
					writer.write(strLine);
					writer.newLine();				
				} catch (Exception e) {
					throw e;
				}
			}

			writer.flush();
			writer.close();
			reader.close();
		} catch (Exception e) {
			System.out.println("Error:");
			System.out.println(e.getMessage());
			e.printStackTrace(System.out);
		}
	}
}
