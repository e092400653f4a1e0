package com.pelvinor.sbm.bizmanage.util;

/**
 * This Object holds the cached file info.
 * 
 */
class FileCacheInfo {
    // time of file modification, to identify reuse of file
    long timeStamp = 0;
    
    // Data representation for the file, can be any as long as difference is
    // maintained by Reader Class which reads from this file
    Object data = null;
}
