/*
 * Lazily created single instance that migrates an instance's BE records: execute copies data slots
 * and then decision paths from the old instance ID, and remove deletes both for the new ID.
 */
package com.pelvinor.sbm.pim.be;

import com.pelvinor.sbm.pim.common.InstanceMigration;

public class BEMigration
{
  private static BEMigration self = null;

  private BEMigration()
  {
  }

  public static BEMigration self()
  {
    if (self == null) {
      self = new BEMigration();
    }

    return self;
  }

  public void execute(long oldpiid, InstanceMigration im)
  {
    MBEDataSlot.cloneInstance(oldpiid, im);

    MBEDecisionPath.cloneInstance(oldpiid, im);
  }

  public void remove(long newpiid, InstanceMigration im)
  {
    MBEDataSlot.removeInstance(newpiid, im);

    MBEDecisionPath.removeInstance(newpiid, im);
  }
}
