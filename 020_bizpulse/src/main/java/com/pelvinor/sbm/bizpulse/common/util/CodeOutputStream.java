/*
 * Writes code text to an output stream, gzip-compressed if zip_mode is set, and escapes each
 * character of 128 or more. In TeX mode it also escapes TeX reserved characters and wraps the
 * output in a LaTeX group, and in document mode in a whole document. print moves an indent counter
 * on brackets and breaks lines on brackets and semicolons. A static table maps class names to
 * short codes. close must run to write the closing TeX braces.
 */
package com.pelvinor.sbm.bizpulse.common.util;

import java.io.IOException;
import java.io.OutputStream;

public class CodeOutputStream extends OutputStream {
	private java.io.OutputStream out;

	/**
	 * Static, so codes added by register or getCode are shared by every stream.
	 */
	private static final java.util.Hashtable classNameCodeTable = new java.util.Hashtable();

	public boolean format_mode;

	public boolean tex_mode;

	public boolean doc_mode;

	private int indent;

	public CodeOutputStream(java.io.File file, java.io.OutputStream out,
			boolean format_mode, boolean tex_mode, boolean doc_mode,
			boolean zip_mode) throws IOException {
		this.format_mode = format_mode;
		this.tex_mode = tex_mode;
		this.doc_mode = doc_mode;
		indent = 0;

		// The stream is wrapped before the field is set, so the TeX header below is compressed
		// too.
		if (zip_mode) {
			out = new java.util.zip.GZIPOutputStream(out);
		}
		this.out = out;

		if (tex_mode) {
			if (doc_mode) {
				write("\\documentstyle{report}" + "\\begin{document}\n");
				write("\\pagestyle{myheadings}" + "\\markboth{");
				String code = "BizScript code: ";
				code += (file == null ? "" : file.toString());
				// The heading goes through print, so reserved characters in the path are escaped,
				// e.g. "_" becomes "\_".
				print(code);
				write("}{");
				print(code);
				write("}\n");
			}
			// Opens the brace group that close ends with its "}".
			write("{\\small\n" + "\\ \\newline\n");
		}
	}

	public CodeOutputStream(java.io.File file, OutputStream out,
			boolean format_mode, boolean tex_mode, boolean doc_mode)
			throws IOException {
		this(file, out, format_mode, tex_mode, doc_mode, true);
	}

	public CodeOutputStream(OutputStream out, boolean format_mode,
			boolean tex_mode, boolean doc_mode) throws IOException {
		this(null, out, format_mode, tex_mode, doc_mode, false);
	}

	public CodeOutputStream(java.io.File file, boolean format_mode,
			boolean tex_mode, boolean doc_mode) throws IOException {
		this(file, new java.io.FileOutputStream(file), format_mode, tex_mode,
				doc_mode);
	}

	public void close() throws java.io.IOException {
		if (tex_mode) {
			write("}");
			if (doc_mode) {
				write("\\end{document}\n");
			}
		}
		out.flush();
		out.close();
	}

	/**
	 * Copies bytes until read returns -1, straight to the underlying stream with no escaping; in
	 * is left open.
	 */
	public void attachFile(java.io.InputStream in) throws IOException {
		int val;

		do {
			val = in.read();
			if (val > -1) {
				out.write((char) val);
			}
		} while (val > -1);
	}

	public void write(int val) throws IOException {
		// Values below 128 pass through unchanged; a null from unicode2hex aborts with
		// IOException.
		if (val < 128) {
			out.write((char) val);
		} else {
			// non-ASCII characters are written as their hex escape
			String uni_str = FileUtil.unicode2hex(val);
			if (uni_str == null) {
				throw new IOException("invalid hex code: " + val);
			}
			for (int i = 0, n = uni_str.length(); i < n; i++) {
				out.write(uni_str.charAt(i));
			}
		}
	}

	public void write(char c) throws IOException {
		write((int) c);
	}

	public void write(String msg) throws IOException {
		for (int i = 0, n = msg.length(); i < n; i++) {
			write(msg.charAt(i));
		}
	}

	static String tex_reserves = "$&%#{}_\\ ";

	public void tex_write(char c) throws IOException {
		if (tex_mode) {
			// A reserved character, space included, gets a raw backslash and then falls through to
			// write itself; '<' and '>' become math mode, so "a<b" gives "a$<$b".
			if (tex_reserves.indexOf(c) >= 0) {
				out.write('\\');
			} else if (c == '<') {
				write("$<$");
				return;
			} else if (c == '>') {
				write("$>$");
				return;
			}
		}
		write(c);
	}

	public void tex_write(String msg) throws IOException {
		for (int i = 0, n = msg.length(); i < n; i++) {
			tex_write(msg.charAt(i));
		}
	}

	public void print( int i ) throws java.io.IOException {
		if ( tex_mode ) tex_write( "" + i ); else write( "" + i );
	}

	public void print( boolean b ) throws java.io.IOException {
		if ( tex_mode ) tex_write( b ? "true" : "false" ); else write( b ? "true" : "false" );
	}

	public void print( String str ) throws java.io.IOException {
		// ")" and "]" lower the indent and break the line before the token, so they start a line
		// at the outer level. "}" only lowers the indent.
		if ( str.equals( ")" ) || str.equals( "]" ) ) { 
			indent--; LF(); 
		} else if ( str.equals( "}" ) ) indent--;

		if ( tex_mode ) tex_write( str ); else write( str );

		// At indent 0, print("(") writes "(", a newline and three spaces. ";" only breaks the
		// line, and "," adds one space.
		if ( str.equals( "(" ) || str.equals( "[" ) || str.equals( "{" ) ) { 
			indent++; LF(); 
		} else if ( str.equals( ";" ) ) LF(); 
		else if ( str.equals( "," ) ) if ( tex_mode ) tex_write( ' ' ); else write( ' ' );
	}

	public void printsp( String str ) throws java.io.IOException { print( str ); print( " " ); }
	public void printsp( boolean b ) throws java.io.IOException { print( b ); print( " " ); }
	public void printsp( int i ) throws java.io.IOException { print( i ); print( " " ); }

	// ===============================================
	// format mode

	public void print_tab() throws java.io.IOException {
		// One unit per indent level: a TeX box of four escaped spaces, or three plain spaces.
		if ( tex_mode ) { // tex mode
			for (int i=0; i<indent; i++ ) write( tex_tab );
		} else {
			for (int i=0; i<indent; i++ ) tex_write( tab );
		}
	}

	static String tab = "   ";
	static String tex_tab = "\\mbox{\\tt\\ \\ \\ \\ }";

	public void LF() throws java.io.IOException {
		String str = tex_mode ? "\\ \\newline\n" : "\n";
		write( str ); print_tab();
	}

	public void flush() throws java.io.IOException { out.flush(); }

	// -----------------------------------------------------------------
	// code

	public static String getCode( String class_name ) {
		// "a.b.Outer$Inner" gives "Inner" and "a.b.C" gives "C"; a name with neither is kept
		// whole. The result is cached on first lookup.
		String code = (String)classNameCodeTable.get( class_name );
		if ( code == null ) {
			code = class_name;
			int pos = class_name.lastIndexOf( "$" );
			if ( pos >= 0 ) {
				code = class_name.substring( pos+1 );
			} else {
				pos = class_name.lastIndexOf( "." );
				if ( pos >= 0 ) code = class_name.substring( pos+1 );
			}
			classNameCodeTable.put( class_name, code );
		}
		return code;
	}

	public void printCode( String class_name ) throws java.io.IOException {
		if ( tex_mode ) write( "{\\sf " );
		print( getCode( class_name ) );
		if ( tex_mode ) write( "}" );
	}

	/**
	 * Same derivation as getCode, but it always overwrites any cached entry.
	 */
	public static void register( String class_name ) {
		String code = class_name;
		int pos = class_name.lastIndexOf( "$" );
		if ( pos >= 0 ) {
			code = class_name.substring( pos+1 );
		} else {
			pos = class_name.lastIndexOf( "." );
			if ( pos >= 0 ) {
				code = class_name.substring( pos+1 );
			}
		}
		classNameCodeTable.put( class_name, code );
	}
}
