package com.pelvinor.sbm.pim.bizstore;

import com.pelvinor.sbm.pim.common.InstanceMigration;

/**
 * BizStore migration class.
 *
 */
public class BSMigration {
    // Singleton
    private static BSMigration self = null;

    /** 
     * Constructor
     */
    private BSMigration() {
    }

    /**
     * Returns singleton instance of this class.
     *
     * @return BSMigration instance.
     */
    public static BSMigration self() {
        // Created on first use; the instance holds no state of its own.
        if(self == null)
            self = new BSMigration();

        return self;
    }
    
    /**
     * Migrates instance data from old instance to newly returned process instance id.
     *
     * @param oldpiid Old process instance ID.
     * @param im Instance of InstanceMigration.
     */
    public void execute(long oldpiid, InstanceMigration im) {
    	// Process instance first, then worksteps, then workitems.
    	MBSProcessInstance.clone(oldpiid, im);
        MBSWorkstepInstance.clone(oldpiid, im);
        MBSWorkitem.clone(oldpiid, im);
    }
    
    /**
     * Instance data slots first, then global ones.
     */
    public void executeForDS(long oldpiid, InstanceMigration im) {
    	MBSDataSlot.cloneInstance(oldpiid, im);
    	MBSDataSlot.cloneGlobal(im);
    }
    
    public void copyActiveWorkitems(long newpiid, InstanceMigration im) {
    	MBSWorkitem.copyActiveWorkitems(newpiid, im);
    }

    /**
     * Also removes instance data slots; global slots are handled by restoreGlobalDSValues.
     */
    public void remove(long newpiid, InstanceMigration im) {
        MBSProcessInstance.remove(newpiid, im);
        MBSWorkstepInstance.remove(newpiid, im);
        MBSWorkitem.remove(newpiid, im);
        MBSDataSlot.removeInstance(newpiid, im);
    }

    public void restoreGlobalDSValues(InstanceMigration im) {
    	MBSDataSlot.restoreGlobal(im);
    }
}
