/*
 * Command-line tool that unzips a gzip-compressed .bpo file given as the first argument into a
 * .bpa file in the same directory. It prints one line saying whether it worked.
 */
package com.pelvinor.sbm.bizpulse.compiler.tool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;

public class BPDisassembler {

    public static void main(String[] args) {
	try {

	    // With no argument this throws ArrayIndexOutOfBoundsException, which the catch below
	    // reports as a failure.
	    String bpo_file_path = args[0];

	    // A file name with no dot gets ".bpo" appended.
	    if (new File(bpo_file_path).getName().indexOf('.') < 0) {
		bpo_file_path += ".bpo";
	    }

	    // The extension is replaced, so "a.v2.bpo" writes "a.v2.bpa" beside it.
	    int dot = bpo_file_path.lastIndexOf('.');
	    String bpa_file_path = bpo_file_path.substring(0, dot) + ".bpa";

	    try (FileInputStream s = new FileInputStream(new File(bpo_file_path));
		 InputStream gs = new GZIPInputStream(s);
		 OutputStream out = new FileOutputStream(new File(bpa_file_path))) {

	    int c = gs.read();
	    while (c > -1) {
		// read() yields 0 to 255, and write(int) keeps the low 8 bits, so each byte is copied
		// unchanged despite the char cast.
		char ch = (char) c;
		out.write(ch);
		c = gs.read();
	    }

	    out.flush();
	    out.close();
	    }

	    System.out.println(">> done successfully.. created file: " + bpa_file_path);
	}
	catch (Exception ioe) {
	    System.out.println(">> failed disassemble.");
	}
    }
}
