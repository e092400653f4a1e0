package com.pelvinor.sbm.adapters.framework.designer;

import com.pelvinor.interfaces.adapters.IMapGenerator;

/**
 * <p>The MapGenerator is responsible for generation of the XSL that will
 * execute Adapter deployed in the framework.</p>
 */
public interface MapGenerator extends IMapGenerator {}
