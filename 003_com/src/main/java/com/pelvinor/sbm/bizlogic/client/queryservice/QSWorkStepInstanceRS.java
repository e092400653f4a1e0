package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.server.svo.BLProcess;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class QSWorkStepInstanceRS extends QSResult implements Serializable {

	static final long serialVersionUID = 6706013575770970167L;

	QSWorkStepInstanceRS(HashMap attributes) {
        super(attributes);
    }

    /**
     * Returns a list of WorkStepInstance SVOs from the result set.
     *
     * @return a list of WorkStepInstance svos
     */
    @Override
	public List getSVOList() { return super.getSVOList(); }

    /**
     * Returns a WorkStepInstance SVO at location
     * <I>index</I> from the svosList.
     *
     * @return a WorkStepInstance svo
     */
    @Override
	public BLProcess getSVO(int index) { return super.getSVO(index); }

    /**
     * Returns the specified range of WorkStepInstance svos from index
     * <I>from</I> to <I>to</I> from the svosList.
     *
     * @return a list of WorkStepInstance svos
     */
    @Override
	public List getSVOList(int from, int to) { return super.getSVOList(from, to); }
}
