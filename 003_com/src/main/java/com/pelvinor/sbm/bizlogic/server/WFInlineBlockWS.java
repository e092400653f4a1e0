/*
 * Defines an inline block workstep, tagged type 114, that points to its block start workstep by
 * name within the same parent process. setBlockStartWSName sets the name and checks it is not
 * blank. The name is reported as BLOCKSTART_NAME in the attributes and resolved through the parent
 * process by getBlockStartWS. validate requires the name and empty input and output slots.
 */
package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;

import java.util.HashMap;

public class WFInlineBlockWS extends WFWorkstep {

    static final long serialVersionUID = -8883066533648665548L;
    
    /**
     * Stays null until set; both getBlockStartWS and validate depend on it.
     */
    String blockStartWSName = null;
    
    /**
     * Constructor.
     * 
     * @param name
     *            name of the WFInlineBlockWS.
     * 
     */
    public WFInlineBlockWS(String name) {
        setName(name);
        setType(114);
    }
    
  
    public void setBlockStartWSName(String wsName){
        // Null, empty or whitespace-only names such as "  " raise error 4504 and leave the
        // previous name in place.
        if (wsName == null || wsName.trim().isEmpty()) {
            throw new BizLogicException("BizLogic_ERR_4504", "WFInlineBlockWS.setBlockStartWSName()", new Object[]{parentProcess.getName(), "BlockStart", wsName, getName(), BLUtil.getStringWSType(getType())});       
        }
        this.blockStartWSName = wsName;       
    }
      
    public String getBlockStartWSName() {
        return blockStartWSName;
    }
    
    public WFWorkstep getBlockStartWS() {
        // The lookup runs on every call against the parent process's current worksteps.
        return this.parentProcess.getWorkstep(blockStartWSName);
    }
    
    @Override
    public HashMap getAttributes() {
        HashMap attributes = new HashMap();
        attributes.put("BLOCKSTART_NAME", blockStartWSName);
        attributes.putAll(super.getAttributes());
        return attributes;
    }

    @Override
    public void setAttributes(HashMap hm) {       
        // BLOCKSTART_NAME is not read back here; the whole map goes to the superclass unchanged.
        super.setAttributes(hm);
    }
    
    @Override
    public boolean validate() {
        // An inline block carries no data slots, so any input or output slots raise error 3747
        // naming the offending kind.
        if(inputSlots != null && !inputSlots.isEmpty()){
            throw new BizLogicException("BizLogic_ERR_3747", "WFInlineBlockWS.validate", new Object[]{parentProcess.getName(), getName(), "InlineBlock", "input"}); 
        }
        if(outputSlots != null && !outputSlots.isEmpty()){
            throw new BizLogicException("BizLogic_ERR_3747", "WFInlineBlockWS.validate", new Object[]{parentProcess.getName(), getName(), "InlineBlock", "output"}); 
        }
        if(blockStartWSName == null || blockStartWSName.trim().isEmpty()){
            throw new BizLogicException("BizLogic_ERR_4501", "WFInlineBlockWS.validate", new Object[]{parentProcess.getName(), blockStartWSName, getName()});
        }
        // Superclass checks run only after the block-specific checks have passed.
        super.validate(); 
        
        return true;
    }

}
