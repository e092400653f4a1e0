/*
 * Exposes a directory as an adapter library. Its root node is a FolderImpl over that directory
 * with the chosen filter, built on the first getRoot call and reused afterwards. loadConfiguration
 * loads a configuration from any given directory, separately from the tree.
 */
package com.pelvinor.sbm.adapters.framework.library;

import com.pelvinor.interfaces.adapters.IAdapterConfiguration;
import com.pelvinor.interfaces.adapters.IAdapterFilter;
import com.pelvinor.interfaces.adapters.IAdapterLibrary;
import com.pelvinor.interfaces.adapters.IAdapterNode;
import com.pelvinor.interfaces.adapters.IMapGenerator;
import com.pelvinor.sbm.adapters.framework.designer.AdapterFilter;

import java.io.File;

/**
 * This class serves as an adapter library with hierarchical structure,
 * rooted at a folder. Configurations can be loaded from it.
 *
 */
public class FileLibrary implements IAdapterLibrary {

    private File file = null;

    private IAdapterFilter filter =  null;

    /**
     * Set only by the three-argument constructor; the other constructors leave it null.
     */
    private IMapGenerator mapGenerator =  null;

    private IAdapterNode  root = null;

    public FileLibrary(File file){
        this.file = file;
        // Without an explicit filter, DefaultFilter is used.
        this.filter = new DefaultFilter();
        this.mapGenerator = null;
    }

    public FileLibrary(File file, IAdapterFilter filter){
        this.file = file;
        this.filter = filter;
        this.mapGenerator = null;
    }

    /**
     * The filter class is loaded by name and built with its no-argument constructor. On failure
     * the error is printed and filter stays null.
     */
    public FileLibrary(File file, String filterClassName){
        this.file = file;
        try{
            this.filter = createInstance(filterClassName);
        }catch(Exception e){
            e.printStackTrace(System.err);
        }
        this.mapGenerator = null;
    }

    public FileLibrary(File file, IAdapterFilter filter, IMapGenerator mapGenerator){
        this.file = file;
        this.filter = filter;
        this.mapGenerator = mapGenerator;
    }

    /**
     * Uses the no-argument ConfigurationImpl constructor. The directory is not checked for being a
     * plain file, and no parent is set.
     */
    public IAdapterConfiguration loadConfiguration(File dir) throws Exception{
        IAdapterConfiguration config = new ConfigurationImpl();
        config.loadFrom(dir);
        return config;
    }
    
    public IAdapterNode getRoot() throws Exception{
        // Built once, then the same node is returned on later calls.
        if (root == null) root = findRoot();
        return root;
    }

    private IAdapterNode findRoot() throws Exception{
        return new FolderImpl(file, filter);
    }

    /**
     * The class must implement AdapterFilter, or the cast throws ClassCastException.
     */
    private AdapterFilter createInstance(String className) throws Exception{
        AdapterFilter filter = null;
        Class filterClass = Class.forName(className);
        filter = (AdapterFilter) filterClass.newInstance();
        return filter;
    }
}
