/*
 * Terminal work step of a process, tagged by the IEndStep marker.
 */
package com.pelvinor.sbm.processgraph.model;

public class EndWorkStep extends WorkStep implements IEndStep{

	EndWorkStep(){}
	
}
