package com.pelvinor.util;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
* This is a utility class to obtain MIMETYPE for a filename
* Loads and parses external configuration file, 
* usually installed on an apps server.
* 
* This class is used for determining the MIMETYPE for a file. 
*/
public class MimeType 
{
	//This variable is set if there is a problem
	//loading the Mime types file 
	//This makes all ops fail to avoid unpredictable results.
	private static Exception problem = null;
	
	/**
	 * Maps a file extension to its MIME type. It is filled once in the static block and read-only
	 * afterwards.
	 */
	private static HashMap mimeTypes;	
    
    static {
        mimeTypes = new HashMap();
        loadParseMimeTypes();
    }
  
    /**
     * Strips text after '#', splits on spaces and tabs, and returns {type, ext, ext...} or null. A
     * lone "image/png" yields {"image/png", "png"}, so its subtype doubles as an extension.
     */
    private static String[] parseLine(String line) {
        if(line == null || line.equals("")) return null;
            
        int i = line.indexOf('#');
            
        if (i == 0) return null;
        if (i > 0) line = line.substring(0, i);

        int length = line.length();
        StringBuffer buffer = new StringBuffer();
        ArrayList list = new ArrayList();

        for(i = 0; i < length; i++) {
            char ch = line.charAt(i);

            switch(ch) {
                case ' ':
                case '\t':
                if(buffer.length() > 0) {
                    list.add(buffer.toString());
                    buffer.setLength(0);
                }
                break;

                default:
                    buffer.append(ch);
                    // There is no trailing separator, so the last token is flushed when the final
                    // character is reached.
                    if(i == length-1 && buffer.length() > 0) {
                        list.add(buffer.toString());
                        buffer.setLength(0);
                    }
                    break;
            }
        }

        int number = list.size();
        if(number == 0) return null;

        if(number == 1) {                  
            String tokenOne = (String)list.get(0);
            String tokenTwo = null;
            int indexOfSlash = tokenOne.indexOf('/');

            if(indexOfSlash > 0) {
                tokenTwo = tokenOne.substring(indexOfSlash + 1);
                String[] result = new String[2];
                result[0] = tokenOne;
                result[1] = tokenTwo;
                return result;
            } else {
                return null;
            }
        } else {
            String[] result = new String[number];
            for(i = 0; i < number; i++) 
                result[i] = (String)list.get(i);
            return result;
        }
    }// parseLine

    /**
    * Reads mime.types file. If the file can't be read, the problem
    * is recorded and later lookups fail with it.
    */
    private static void loadParseMimeTypes() {
        BufferedReader buf = null;
        try {
            // A missing file gives a null stream. The reader constructor then throws, and that
            // exception is recorded in problem.
            InputStream is = ResourceUtil.getStreamFromCommonResourcesDir("mime.types");
            InputStreamReader input = new InputStreamReader(is);
            buf = new BufferedReader(input);
            String[] token = null;
            String line = null;
            while((line = buf.readLine()) != null) {
                token = parseLine(line);
                if(token == null) continue;
                for(int i = 1; i < token.length; i++) {
                    // When a later line lists the same extension, it overwrites the earlier type.
                    // Keys are case-sensitive.
                    mimeTypes.put(token[i], token[0]);
                }
            }
        } catch(Exception e) {
            problem = e;
        } finally {
            if(buf != null) {
                try { buf.close(); } catch(Exception e) { }
            }
        }
    }// loadParseMimeTypes

    /**
    * Given a fileName, this returns the MIME type. If nothing is found
    * then null is returned.
    */
    public static String getMimeType(String fileName) throws Exception 
    {
    	// Once loading has failed, every lookup rethrows the same exception.
    	if(problem!=null) throw problem;
        // Only text after the last dot is used, so "a.tar.gz" looks up "gz". ".profile" has its
        // dot at index 0 and returns null.
        int index = fileName.lastIndexOf ('.');
         if(index>0) {
             fileName = fileName.substring(index+1);
            return (String)mimeTypes.get(fileName);
        } else {
            return null;
        }
    }

	///////////////////////////////////////////
	///  Test
	///////////////////////////////////////////
    public static void main(String argv[]) {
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
            
        } catch(Exception e) { e.printStackTrace(); }
    }

}
