package com.pelvinor.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Utility class to find out mime type from the file extension.
 * The class parses resource file mime.types and creates hashmap
 * for quick access to memorized data for any requests.
 * 
 * Format of mime.types is flat ASCII text file:
 * <Mime Type> <Ext1> <Ext2> ...
 * 
 * #list continues, comments use '#' and are one line length
 */
public class MimeType {
	
	//File Extension:Mime Type
	private static HashMap mimeTypes = new HashMap(); 
	/**
	 * Records the first load failure. Once set, every getMimeType call throws it, even if some
	 * mappings were loaded first.
	 */
	private static Exception problem = null;
	
	static {
		loadParseMimeTypes();
	}
	
	/**
	 * Returns {mimeType, ext1, ext2, ...}, or null for blank lines, comment-only lines and lines
	 * that yield no usable tokens.
	 */
	private static String[] parseLine(String line) {
		if(line == null || line.equals("")) return null;
		int i = line.indexOf('#');
		if(i == 0) return null;
		if(i > 0) {
			// Drops a trailing comment, so "text/html html htm # web" keeps only the text before
			// '#'.
			line = line.substring(0, i);
		}
		int length = line.length();
		StringBuffer buf = new StringBuffer();
		String[] result = null;
		ArrayList list  = new ArrayList();
		// Splits only on spaces and tabs, and runs of them count as one separator.
		for(int j=0; j<length; j++) {
			// for each character in the line
			char c = line.charAt(j);
			switch(c) {
				case ' ' :
				case '\t' :
					if(buf.length() > 0) {
						// get the token
						list.add(buf.toString());
						buf.setLength(0);
					}
					break;
				default :
					buf.append(c);
					// The last token has no separator after it, so it is flushed here when the
					// line ends on a token character.
					if(j == length - 1 && buf.length() > 0) {
						list.add(buf.toString());
						buf.setLength(0);
					}
			}
		}
		int size = list.size();
		if(size == 0) return null;
		else if(size == 1) {
			String mimeType = (String)list.get(0);
			result = null;
			int k = mimeType.indexOf('/');
			if(k>0) {
				String otherPart = mimeType.substring(k+1);
				result = new String[]{mimeType, otherPart}; 
			}
		} else {
			result = new String[size];
			for(int n=0; n<size; n++) {
				result[n] = (String)list.get(n);
			}
		}
		return result;
	}
	
	private static void loadParseMimeTypes() {		
		BufferedReader reader = null;
		try {
			// If the file cannot be found, this stream is null. The reader constructor below then
			// throws, and the exception is stored in problem.
			InputStream stream = ResourceUtil.getStreamFromCommonResourcesDir("mime.types");
			
			InputStreamReader inreader = new InputStreamReader(stream);
			reader = new BufferedReader(inreader);
			
			String line = null;
			String[] tokens = null;
			while((line = reader.readLine()) != null) {				
				tokens = parseLine(line);								
				if(tokens == null) continue;
				try {
					for (int i=1; i<tokens.length; i++) {
						// Keys are case-sensitive. A later line that lists the same extension
						// overwrites the earlier mapping.
						mimeTypes.put(tokens[i], tokens[0]);
					}					
				} catch (Exception e) {
					throw e;
				}												
			}
		} catch (Exception e) {
			problem = e;				
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Method returns MIME Type corresponding to the provided file name
	 * 
	 */
	public static String getMimeType(String fileName) throws Exception {
		try {
			if (problem != null) throw problem;
		} catch (Exception e) {
			throw e;
		}
		
		// Uses only the text after the last dot, so "a.tar.gz" looks up "gz". A name starting with
		// its only dot, like ".pdf", or with no dot at all returns null.
		int point = fileName.lastIndexOf('.');
		if(point > 0) {
			String fileExtension = fileName.substring(point+1);
			String result = (String)mimeTypes.get(fileExtension);
			return result;
		}
		return null;
	}	

	public static void main(String[] args) {
		try {
			System.out.println("pdf --> " + MimeType.getMimeType("d.pdf"));
			System.out.println("doc --> " + MimeType.getMimeType("mydoc.doc"));
			System.out.println("avi --> " + MimeType.getMimeType("video.avi"));
			System.out.println("mpeg --> " + MimeType.getMimeType("video.mpeg"));
			System.out.println("ppt --> " + MimeType.getMimeType("presentation.ppt"));
			System.out.println("xsl --> " + MimeType.getMimeType("datasheet.xsl"));
			System.out.println("html --> " + MimeType.getMimeType("page.html"));
			System.out.println("htm --> " + MimeType.getMimeType("page.htm"));
			System.out.println("xml --> " + MimeType.getMimeType("xml.xml"));
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
}
