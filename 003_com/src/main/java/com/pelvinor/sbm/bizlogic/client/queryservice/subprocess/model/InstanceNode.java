/*
 * A node in a tree of process instances: it wraps one instance's NodeData and, for a non-root
 * node, the ParentData that links it to its parent instance. Parent and child references are set
 * only through the protected addChild and setParent, so nodes are linked by code in this package
 * (SubProcessData builds them), while the public methods read the tree. Whether a node is a root
 * or a leaf is decided by these links, not by the data objects, and cleanup drops every reference.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.model;

import java.util.ArrayList;
import java.util.List;

public class InstanceNode
{
  private NodeData nodeData;
  private ParentData parentData;
  /**
   * Stays null for a root; setParent fills it once the node is attached under another.
   */
  private InstanceNode parent;
  private List<InstanceNode> children;

  /**
   * nodeData must be non-null, but parentData may be null, as it is for a root.
   */
  protected InstanceNode(NodeData nodeData, ParentData parentData)
  {
    children = new ArrayList<InstanceNode>();

    if (nodeData == null)
      throw new RuntimeException("Invalid node data <" + nodeData + "> specified");

    this.nodeData = nodeData;
    this.parentData = parentData;
  }

  public long getId()
  {
    return nodeData.getId();
  }

  /**
   * Returns -1 while no parent link is set; otherwise the id comes from parentData, not from the
   * parent node, so the two must agree.
   */
  public long getParentId()
  {
    if (parent == null)
      return -1;

    return parentData.getId();
  }

  public InstanceNode getParent()
  {
    return parent;
  }

  /**
   * Returns the live list rather than a copy, so changes made by a caller alter the tree.
   */
  public List<InstanceNode> getChildren()
  {
    return children;
  }

  public List<Long> getChildrenIds()
  {
    List<Long> piids = new ArrayList<Long>();

    for (InstanceNode child : children) {
      piids.add(child.getId());
    }

    return piids;
  }

  public boolean hasChildren()
  {
    // The null test covers a node whose cleanup has already run.
    if ((children == null) || (children.isEmpty())) {
      return false;
    }

    return true;
  }

  public boolean isRoot()
  {
    if (parent == null)
      return true;

    return false;
  }

  public boolean isLeaf()
  {
    if (hasChildren()) {
      return false;
    }

    return true;
  }

  /**
   * Walks the parent's whole child list to reach its last entry and compares ids, so with children
   * [5, 8, 9] only the node with id 9 gives true. A root gives false and null throws.
   */
  public static boolean isLastChild(InstanceNode childNode)
  {
    if (childNode == null) {
      throw new RuntimeException("Specified InstanceNode parameter is null");
    }

    if (childNode.isRoot())
      return false;

    InstanceNode parent = childNode.getParent();
    InstanceNode lastChild = null;
    for (InstanceNode child : parent.getChildren()) {
      lastChild = child;
    }

    if ((lastChild != null) && (childNode.getId() == lastChild.getId())) {
      return true;
    }

    return false;
  }

  public NodeData getNodeData()
  {
    return nodeData;
  }

  public ParentData getParentData()
  {
    return parentData;
  }

  protected void addChild(InstanceNode child)
  {
    children.add(child);
  }

  protected void setParent(InstanceNode parent)
  {
    this.parent = parent;
  }

  public String toString()
  {
    StringBuilder sb = new StringBuilder();
    sb.append("InstanceNode: <NodeData:").append(nodeData);
    sb.append(" Parent:").append(parentData);
    sb.append(" child:");
    if (hasChildren())
    {
      for (InstanceNode child : children) {
        sb.append(child.getId()).append("#");
      }
    }
    sb.append(">");
    return sb.toString();
  }

  /**
   * After this, getId and getParentData no longer have data to return, so the node must not be
   * used again.
   */
  public void cleanup()
  {
    parent = null;

    if (children != null) {
      children.clear();
    }
    children = null;

    parentData = null;
    nodeData = null;
  }

  protected void finalize() throws Throwable {
    try {
      cleanup();
    } finally {
      super.finalize();
    }
  }
}
