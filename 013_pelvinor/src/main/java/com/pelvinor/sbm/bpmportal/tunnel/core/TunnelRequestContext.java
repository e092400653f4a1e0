package com.pelvinor.sbm.bpmportal.tunnel.core;

import com.pelvinor.sbm.bpmportal.tunnel.model.TunnelInfo;

/**
 * Context wrapper interface to be passed to the cache.
 */
public interface TunnelRequestContext {

    /**
     * returns instance of TunnelInfo
     * 
     * @return
     */
    public TunnelInfo getTunnelInfo();

    /**
     * returns the xProgress base URL of the registered tunnel
     * 
     * @return
     */
    public String getXProgressBaseURL();

    /**
     * returns the currently loggedin user name
     * 
     * @return the current logged in user name.
     */
    public String getCurrentUserName();

    /**
     * returns the full destination path of the current URL.
     * 
     * @return the current full destination path.
     */
    public String getFullDestPath();

    /**
     * returns prefix path of the destination URL
     * 
     * @return
     */
    public String getDestPrefixPath();

    /**
     * returns prefix path of the tunnel alias.
     * 
     * @return
     */
    public String getSrcPrefixPath();

    /**
     * returns the node/prefixPath where you want to store or received data
     * 
     * @param nodeName
     * @return
     */
    public String getMappedCookiePath(String nodeName);
}
