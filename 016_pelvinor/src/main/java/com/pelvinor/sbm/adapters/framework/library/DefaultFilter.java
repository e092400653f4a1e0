/*
 * Decides which tree nodes pass: folders that are not empty and configuration nodes. Any other
 * node, or an exception while checking, rejects.
 */
package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.interfaces.adapters.IAdapterFolder;
import com.pelvinor.interfaces.adapters.IAdapterNode;
import com.pelvinor.sbm.adapters.framework.designer.AdapterFilter;

public class DefaultFilter implements AdapterFilter {

    public boolean accept(IAdapterNode node) {
        try{
            if (node instanceof IAdapterFolder){
                // Only folders with content are accepted.
                return !((IAdapterFolder)node).isEmpty();
            }else if (node instanceof ConfigurationImpl){
                return true;
            }else{
                return false;
            }
        }catch(Exception e){
            return false;
        }
    }
}
