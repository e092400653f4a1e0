package com.pelvinor.sbm.bizpulse.engine.db;

import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.QualifiedName;
import com.pelvinor.sbm.bizpulse.common.type.Type_Core;

import java.util.Vector;

class InfopadMapper extends LabeledTensorMapper {
    // idea: extend LabeledTensorMapper with profiling info
    //   move infopad-init into model-loader
    //   add process-backlink to schema
            
    // move getMillisecondsFromUnits into utils
    // move infopadInit|History.xisl to libs
                
    public InfopadMapper(MapperMgr mgr) throws BSValue.EvalException {super(mgr);}
    
    /** one-instance */
    public class InstanceInfopadMapper extends InstanceLabeledTensorMapper {
        
        /** new-1-to-1 */
        public InstanceInfopadMapper(QualifiedName qname, int[] dims, Type_Core.ObjectType vtype, Vector labels) throws BSValue.EvalException {
            super(qname, dims, vtype, labels);
        }
        
        /** restore scoped-instance */
        public InstanceInfopadMapper(QualifiedName qname) throws BSValue.EvalException {super(qname, 1);}
    }
}
