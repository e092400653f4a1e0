package com.pelvinor.sbm.bpmportal.bizsite.util;

import java.io.IOException;

import javax.servlet.ServletInputStream;

class MultipartInputStreamHandler {
    ServletInputStream in;
    int totalExpected;
    int totalRead = 0;
    byte[] buf = new byte[8 * 1024];

    public MultipartInputStreamHandler(ServletInputStream in, int totalExpected) {
        this.in = in;
        this.totalExpected = totalExpected;
    }
    
	public String readLine() throws IOException {
		    	
        StringBuffer sbuf = new StringBuffer();
        int result;
        String line;
        
        do {       	
	    	// this reads the line
            result = readLine(buf, 0, buf.length); 
            if (result != -1) {
                sbuf.append(new String(buf, 0, result, "ISO-8859-1"));
            }
        // loop only if the buffer was filled
        } while (result == buf.length);
        
        if (sbuf.length() == 0) {
            return null; // EOF
        }

        // Cut off the trailing \r\n
        sbuf.setLength(sbuf.length() - 2);
       
        line = sbuf.toString();
        return line;
    }
	
	// reads a line up to and including the trailing \n
    public int readLine(byte b[], int off, int len) throws IOException {
        if (totalRead >= totalExpected)
            return -1;        
        if (len > totalExpected - totalRead)
            len = totalExpected - totalRead;

        	int result = in.readLine(b, off, len);
        	
        	if (result > 0)  { // read something
                totalRead += result;
        	}
        	
        	return result;
    }  
}
