package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSResult;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Result set of work step instances. Its constructor is package-private, so only classes in this
 * package, such as BSSVOFactory, can build it.
 */
public class BSWorkStepInstanceRS extends QSResult implements Serializable {

    static final long serialVersionUID = -4139309862482118850L;

    private static final String BSWORKSTEPINSTANCERS = "BSWorkStepInstanceRS";

    BSWorkStepInstanceRS(HashMap attributes) {
        super(attributes);
    }

    /**
     * <p>
     * Returns the <code>BSWorkStepInstanceData</code> object at the given
     * index in this result.
     * </p>
     *
     * @return The <code>BSWorkStepInstanceData</code> object at the given
     *         index
     */
    public BSWorkStepInstanceData get(int index) {
        // The element at the given index must be a BSWorkStepInstanceData, otherwise the cast
        // throws ClassCastException.
        return (BSWorkStepInstanceData) super.get(index, BSWORKSTEPINSTANCERS);
    }

}
