/*
 * Builds lookup tables and an InstanceNode tree for one focus instance (nodePiid) in a root
 * instance's hierarchy, from a map of child id to ParentData and a map of id to NodeData. The
 * constructor runs three steps in a fixed order: it groups child ids under each parent id, expands
 * each parent's children level by level into all descendants, then links nodes by a depth-first
 * walk from the root. All nodes live in one store keyed by id, which the tree, the getters and
 * cleanup share. Methods taking an explicit piid first require it to be the root or a key of the
 * child-parent map.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.model;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class SubProcessData
{
  private long nodePiid;
  private long rootPiid;
  /**
   * Keyed by child instance id; each key is also recorded in rootChildIds.
   */
  private Map<Long, ParentData> rootChildParentMap;
  private Map<Long, NodeData> piidNodeDataMap;
  private final Set<Long> rootChildIds = new HashSet<Long>();
  /**
   * Only ids that are the parent of at least one entry appear as keys, so a leaf has no entry
   * here.
   */
  private final Map<Long, Set<Long>> parentImmediateChildIds = new HashMap<Long, Set<Long>>();
  private final Map<Long, Set<Long>> parentAllChildIds = new HashMap<Long, Set<Long>>();
  /**
   * For each parent, depth to ids at that depth; depth 1 holds the direct children.
   */
  private final Map<Long, Map<Long, Set<Long>>> parentLevelChildIds = new HashMap<Long, Map<Long, Set<Long>>>();

  /**
   * One node per id, created on first request, so parent and child links share the same objects.
   */
  private Map<Long, InstanceNode> instanceNodeStore = new HashMap<Long, InstanceNode>();

  public SubProcessData(long nodePiid, long rootPiid, Map<Long, NodeData> piidNodeDataMap, Map<Long, ParentData> childParentMap)
  {
    if (nodePiid <= 0)
      throw new RuntimeException("Invalid process instance id:" + nodePiid);

    if (rootPiid <= 0) {
      throw new RuntimeException("Invalid root process instance id:" + rootPiid);
    }
    if (childParentMap == null) {
      throw new RuntimeException("Specified parameter childParentMap is null");
    }
    this.nodePiid = nodePiid;
    this.rootPiid = rootPiid;

    this.piidNodeDataMap = piidNodeDataMap;

    this.rootChildParentMap = childParentMap;

    // Creating the root here lets getSubTree and getRootTree return it even when the map is empty
    // and the steps below are skipped.
    if (this.nodePiid == this.rootPiid) {
      getInstanceNodeFromStore(this.rootPiid);
    }

    // With an empty map no tables or other nodes are built, so the per-parent getters return null.
    if (childParentMap.isEmpty()) {
      return;
    }

    // Order matters: the expansion reads the grouping made first, and the tree walk reads it too.
    prepareParentImmediateChildIds();

    prepareAllChildIds();

    buildParentChildTree();
  }

  /**
   * A child whose parent chain never reaches rootPiid is still grouped here and counted in
   * rootChildIds, although it never enters the tree.
   */
  private void prepareParentImmediateChildIds()
  {
    Set<Map.Entry<Long, ParentData>> entrySet = rootChildParentMap.entrySet();

    for (Map.Entry<Long, ParentData> entry : entrySet) {
      long childId = entry.getKey().longValue();
      ParentData parentData = entry.getValue();

      Set<Long> childIds = null;
      if (parentImmediateChildIds.containsKey(parentData.getId())) {
        childIds = parentImmediateChildIds.get(parentData.getId());
      } else {
        childIds = new HashSet<Long>();
      }
      childIds.add(Long.valueOf(childId));
      rootChildIds.add(Long.valueOf(childId));

      parentImmediateChildIds.put(parentData.getId(), childIds);
    }
  }

  /**
   * Example: with 1→{2,3} and 2→{4}, parent 1 gets levels {1:{2,3}, 2:{4}} and all {2,3,4}. Parent
   * 2 gets {1:{4}} and {4}, because 4 has no children and the empty level is not stored.
   */
  private void prepareAllChildIds()
  {
    for (Map.Entry<Long, Set<Long>> entry : parentImmediateChildIds.entrySet())
    {
      long level = 1L;
      boolean hasNextLevel = true;

      Map<Long, Set<Long>> levelChildIds = new HashMap<Long, Set<Long>>();
      levelChildIds.put(Long.valueOf(level), new HashSet<Long>(entry.getValue()));
      level += 1L;

      Set<Long> allChildIds = new HashSet<Long>();
      allChildIds.addAll(entry.getValue());

      while (hasNextLevel)
      {
        // Reset for each level; it turns true only when an id found at this level is itself a
        // parent, so the loop stops once a level holds only leaves.
        hasNextLevel = false;

        Set<Long> childIds = new HashSet<Long>();
        for (Long piid : levelChildIds.get(Long.valueOf(level - 1L)))
        {
          if (parentImmediateChildIds.containsKey(piid))
          {
            for (Long childId : parentImmediateChildIds.get(piid))
            {
              childIds.add(childId);

              if (parentImmediateChildIds.containsKey(childId)) {
                hasNextLevel = true;
              }
            }
          }
        }

        // Empty levels are skipped, so the highest key in the depth map is the deepest level that
        // has ids.
        if ((childIds != null) && (!childIds.isEmpty())) {
          levelChildIds.put(Long.valueOf(level), childIds);
          allChildIds.addAll(childIds);
        }

        if (hasNextLevel) {
          level += 1L;
        }
      }
      parentLevelChildIds.put(entry.getKey(), levelChildIds);
      parentAllChildIds.put(entry.getKey(), allChildIds);
    }
  }

  /**
   * The stack makes this depth-first; children are appended in HashSet iteration order, so sibling
   * order need not match the input map.
   */
  private void buildParentChildTree()
  {
    Stack<Long> piidStack = new Stack<Long>();
    piidStack.push(Long.valueOf(rootPiid));

    InstanceNode parentNode = null;
    Set<Long> childIds = null;
    InstanceNode childNode = null;
    while (!piidStack.isEmpty()) {
      long piid = piidStack.pop().longValue();

      parentNode = getInstanceNodeFromStore(piid);

      childIds = parentImmediateChildIds.get(Long.valueOf(piid));

      if ((childIds == null) || (childIds.isEmpty()))
      {
        continue;
      }

      for (Long childId : childIds) {

        childNode = getInstanceNodeFromStore(childId);

        parentNode.addChild(childNode);
        childNode.setParent(parentNode);

        piidStack.push(childId);
      }
    }
  }

  /**
   * Each id reached must have NodeData in piidNodeDataMap, because InstanceNode rejects null data.
   * The root gets null ParentData and is never given a parent. The containment test is repeated
   * inside the lock on this before a node is created.
   */
  private InstanceNode getInstanceNodeFromStore(long piid)
  {
    InstanceNode iNode = null;
    Long storeKey = Long.valueOf(piid);
    if (!instanceNodeStore.containsKey(storeKey))
    {
      synchronized (this) {
        if (!instanceNodeStore.containsKey(storeKey)) {
          if (piid == rootPiid)
            iNode = new InstanceNode(piidNodeDataMap.get(Long.valueOf(piid)), null);
          else {
            iNode = new InstanceNode(piidNodeDataMap.get(Long.valueOf(piid)), rootChildParentMap
              .get(Long.valueOf(piid)));
          }
          instanceNodeStore.put(storeKey, iNode);
        }
      }
    }
    return instanceNodeStore.get(storeKey);
  }

  public long getProcessInstanceId() {
    return nodePiid;
  }

  /**
   * Gives -1 when the focus instance is the root.
   */
  public long getParentProcessInstanceId() {
    return getSubTree().getParentId();
  }

  public long getRootProcessInstanceId() {
    return rootPiid;
  }

  /**
   * Null when the focus instance has no children, since only parents are keys.
   */
  public Set<Long> getImmediateChildProcessInstanceIds() {
    return parentImmediateChildIds.get(Long.valueOf(nodePiid));
  }

  public Set<Long> getAllChildProcessInstanceIds() {
    return parentAllChildIds.get(Long.valueOf(nodePiid));
  }

  public Map<Long, Set<Long>> getLevelChildProcessInstanceIds() {
    return parentLevelChildIds.get(Long.valueOf(nodePiid));
  }

  public ParentData getParentData() {
    return rootChildParentMap.get(Long.valueOf(nodePiid));
  }

  public boolean isSubProcess() {
    return isSubProcess(nodePiid);
  }

  public InstanceNode getSubTree() {
    return getSubTree(nodePiid);
  }

  /**
   * Null if the map was empty and the focus instance was not the root, because the root node is
   * then never created.
   */
  public InstanceNode getRootTree() {
    return instanceNodeStore.get(Long.valueOf(rootPiid));
  }

  public Set<Long> getRootChildProcessInstanceIds() {
    return rootChildIds;
  }

  public Map<Long, Set<Long>> getParentAllChild() {
    return parentAllChildIds;
  }

  public Map<Long, Set<Long>> getParentImmediateChild() {
    return parentImmediateChildIds;
  }

  public ParentData getParentData(long piid) {
    validateProcessInstanceId(piid);
    return rootChildParentMap.get(Long.valueOf(piid));
  }

  public boolean isSubProcess(long piid) {
    validateProcessInstanceId(piid);
    return piid != rootPiid;
  }

  /**
   * An id in the child-parent map passes validation, but if its parent chain does not reach the
   * root this returns null.
   */
  public InstanceNode getSubTree(long piid) {
    validateProcessInstanceId(piid);
    return instanceNodeStore.get(Long.valueOf(piid));
  }

  public Map<Long, Set<Long>> getLevelChildProcessInstanceIds(long piid) {
    validateProcessInstanceId(piid);
    return parentLevelChildIds.get(Long.valueOf(piid));
  }

  public void traverse(NodeVisitor nodeVisitor) {
    traverse(getSubTree(), nodeVisitor);
  }

  public void traverseRoot(NodeVisitor nodeVisitor) {
    traverse(getRootTree(), nodeVisitor);
  }

  /**
   * Recursive walk: entry on a node, then each child's whole subtree in list order, then exit.
   * With root R and children A and B, the calls are entry R, entry A, exit A, entry B, exit B,
   * exit R.
   */
  public void traverse(InstanceNode instanceNode, NodeVisitor nodeVisitor) {
    if (instanceNode == null) {
      throw new RuntimeException("InstanceNode parameter is null");
    }
    if (nodeVisitor == null) {
      throw new RuntimeException("NodeVisitor parameter is null");
    }
    nodeVisitor.entry(instanceNode);

    if (instanceNode.hasChildren()) {
      for (InstanceNode child : instanceNode.getChildren()) {
        traverse(child, nodeVisitor);
      }
    }
    nodeVisitor.exit(instanceNode);
  }

  /**
   * Once this runs the store is null, so it has to be the last call; a second call returns at
   * once.
   */
  public void cleanup() {
    if (instanceNodeStore == null) {
      return;
    }
    InstanceNode node = null;
    for (Map.Entry<Long, InstanceNode> nodeEntry : instanceNodeStore.entrySet()) {
      node = nodeEntry.getValue();
      if (node != null) {
        node.cleanup();
        nodeEntry.setValue(null);
      }
    }
    instanceNodeStore.clear();
    instanceNodeStore = null;
  }

  protected void finalize() throws Throwable
  {
    try {
      // Only the store is dropped: callers may still hold nodes from getRootTree or getSubTree.
      instanceNodeStore = null;
    } finally {
      super.finalize();
    }
  }

  public String toString() {
    StringBuilder sb = new StringBuilder();

    sb.append(" nodePiid:: ").append(this.nodePiid);
    sb.append(" rootPiid:: ").append(this.rootPiid);
    sb.append(" isSubProcess:: ").append(isSubProcess());
    sb.append(" ParentData:: ").append(getParentData());
    sb.append(" getImmediateChildProcessInstanceIds:: ").append(getImmediateChildProcessInstanceIds());
    sb.append(" childParentMap:: ").append(this.rootChildParentMap);
    sb.append(" getRootChildIds:: ").append(getRootChildProcessInstanceIds());
    sb.append(" parentImmediateChildIds:: ").append(this.parentImmediateChildIds);
    sb.append(" getRootChildParentMap:: ").append(getParentAllChild());
    sb.append(" parentLevelChildIds:: ").append(this.parentLevelChildIds);
    // Dumps the tree from the root, not from the focus instance.
    sb.append(" parentChildTree:: ").append(getSubTreeAsString(this.rootPiid));

    return sb.toString();
  }

  /**
   * Iterative depth-first dump: a popped node is written before its children. Because children are
   * pushed in list order, the last child is printed first. Returns "" when the id has no node.
   */
  private String getSubTreeAsString(long piid) {
    StringBuilder sb = new StringBuilder();

    if (!instanceNodeStore.containsKey(Long.valueOf(piid))) {
      return sb.toString();
    }

    sb.append(System.getProperty("line.separator"));

    InstanceNode iNode = instanceNodeStore.get(Long.valueOf(piid));

    Stack<InstanceNode> stack = new Stack<InstanceNode>();
    stack.push(iNode);

    List<InstanceNode> children = null;
    while (!stack.isEmpty()) {
      iNode = stack.pop();

      sb.append(iNode.toString());
      sb.append(System.getProperty("line.separator"));

      children = iNode.getChildren();
      if (children != null) {
        for (InstanceNode child : children) {
          stack.push(child);
        }
      }
    }

    return sb.toString();
  }

  /**
   * True for the root or any key of the child-parent map, whether or not that id made it into the
   * tree.
   */
  protected boolean isProcessInstanceExist(long piid) {
    return (piid == rootPiid) || (rootChildIds.contains(Long.valueOf(piid)));
  }

  /**
   * Runs before every getter that takes a piid, so an unknown id throws instead of returning null.
   */
  void validateProcessInstanceId(long piid) {
    if (!isProcessInstanceExist(piid))
      throw new RuntimeException("No process instance with piid:" + piid + " found for RPID:" + rootPiid);
  }
}
