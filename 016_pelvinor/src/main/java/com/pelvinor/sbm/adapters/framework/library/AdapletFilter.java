package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.interfaces.adapters.IAdapterNode;

/**
 * <p>An AdapterFilter is used by the Designer UI to get a filtered list of
 * child nodes from an AdapterNode. This filter accepts only nodes that pass
 * the default filter and whose "adaplet" property is "true".</p>
 */
public class AdapletFilter extends DefaultFilter {

    /*
     *  <p>Accepts or denies the node.</p>
     *
     *  @param  node the node to check.
     *
     *  @return true if node passes the filter or false 
     *          if it does not.
     */
    public boolean accept( IAdapterNode node ) {
	try {
	    
	    /* let parent check for serialized and configuration files */
	    if ( super.accept( node ) == false ) return false;
	    
	    // The match ignores case, so "TRUE" passes. A missing property gives null, which
	    // equalsIgnoreCase on the literal rejects.
	    return ( "true".equalsIgnoreCase(
				     node.getProperty( "adaplet" ) ) );
	}
	catch( Exception e ) {
	    // Any exception from the parent filter or the property lookup rejects the node instead of
	    // propagating.
	    e.printStackTrace( System.err );
	    return false;
	}
	
    } // end accept( IAdapterNode )
    
};
