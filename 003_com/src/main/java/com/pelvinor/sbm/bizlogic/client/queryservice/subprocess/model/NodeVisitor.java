/*
 * Callback pair for SubProcessData.traverse: entry before a node's children, exit after.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.model;

public abstract interface NodeVisitor
{
  public abstract void entry(InstanceNode instanceNode);

  public abstract void exit(InstanceNode instanceNode);
}
