package com.pelvinor.sbm.adapters.framework;

import java.io.InputStream;
import java.net.URL;

/** This class provides a document read from a URL given in the constructor;
* the URL is also returned as the document name
*
*/
public class URLDocumentHolder implements DocumentHolder {

/**
 *  Declarations
 */
private String url = null ;
private String name = null;

/**
 *  This is the constructor
 */
public URLDocumentHolder( String url ) {
    this.url = url ;
}

/**
 *  This method is used to return the docHolder InputStream
 *      @return InputStream the InputStream of this DocHolder
 */
public InputStream getInputStream() {
    // A null url yields a null stream. Any failure, including a malformed URL, is rethrown
    // unchecked with only its message. The caller closes the stream.
    InputStream ret = null;
    try {
        if( url != null) {
            URL u = new URL(url);
            ret = u.openStream();
        }
    }catch (Throwable t ) {
        t.printStackTrace();
        throw new RuntimeException(" from URLDocumentHolder  .... "+t.getMessage()) ;
    }
    return ret;
}

/** This method is used to return the docHolder URL as its name
 *      @return String the URL of this DocHolder
 */
public String getName() {
    // Null when constructed with null.
    return this.url ;
}

}
