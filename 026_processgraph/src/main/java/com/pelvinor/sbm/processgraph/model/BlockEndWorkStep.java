/*
 * Closing step of a block, tagged by the IEndStep marker interface.
 */
package com.pelvinor.sbm.processgraph.model;

public class BlockEndWorkStep extends WorkStep implements IEndStep{
	
	BlockEndWorkStep(){}
    
}
