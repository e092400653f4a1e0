/*
 * Opening step of a block, tagged by the IStartStep marker interface.
 */
package com.pelvinor.sbm.processgraph.model;

public class BlockStartWorkStep extends WorkStep implements IStartStep{ 

	BlockStartWorkStep(){}
    
}
