/*
 * Generic parse-tree node that keeps its children in an ordered Vector; TupleNode and ListNode
 * mark the shapes the compiler node classes cast to. The projection methods pull child 0 or 1 out
 * of every tuple child of a list, format renders the children recursively, and toString captures
 * that output as a string. traverse visits nodes in pre-order with an Action. The static one_pass
 * flag is read by the loops here and in other node classes, and when it is set each of those loops
 * stops after its first element.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.util.FormatStream;
import com.pelvinor.sbm.bizpulse.compiler.parser.ParseException;

import java.io.IOException;
import java.io.StringWriter;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Vector;

abstract public class Node {

  public static class NodeError extends ParseException {

    public NodeError (String s) {
      super(s);
    }
  }

  public static abstract class Action {

    public abstract boolean apply(Node node, Object obj) throws Exception;
  }

  public static class TupleNode extends Node {

    public TupleNode (Vector _children) {
      super(_children);
    }
  }

  public static class ListNode extends Node {

    public ListNode () {
      super(new Vector());
    }

    public ListNode (Vector _children) {
      super(_children);
    }
  }

  public Node () {
    _children = new Vector();
  }

  /**
   * The given vector is stored as is, so changes made through either reference are seen by both.
   */
  public Node (Vector _children) {
    this._children = _children;
  }

  public int children_size() {
    return _children.size();
  }

  public void addChild (Node node) {
    _children.addElement (node);
  }
  
  public void insertChildAt (Node node, int index) {
    _children.insertElementAt (node, index);
  }
  
  public void setChildAt (Node node, int index) {
    _children.setElementAt (node, index);
  }
  
  public Node childAt (int index) {
    return (Node)_children.elementAt (index);
  }
  
  public String imageAt (int index) {
    return ((TokenNode)childAt (index)).image();
  }
  
  public Enumeration children() {
    return _children.elements();
  }

  public Iterator iterator() {
    return _children.iterator();
  }

  /**
   * Returns the live vector, not a copy.
   */
  public Vector getChildren() {
    return _children;
  }

  /**
   * Every child must be a TupleNode or a ClassCastException is thrown; children (x, y) and (p, q)
   * give [x, p] here and [y, q] from second_proj_filter.
   */
  public Vector first_proj_filter() {
    boolean once = one_pass;
    Vector first_proj_filtered_children = new Vector();
    for (Enumeration myEnum = children(); myEnum.hasMoreElements();) { 
      first_proj_filtered_children.addElement(((TupleNode)myEnum.nextElement()).childAt(0));
      if (once) break;
    }
    return first_proj_filtered_children;
  }

  public Vector second_proj_filter() {
    boolean once = one_pass;
    Vector second_proj_filtered_children = new Vector();
    for (Enumeration myEnum = children(); myEnum.hasMoreElements();) { 
      second_proj_filtered_children.addElement(((TupleNode)myEnum.nextElement()).childAt(1));
      if (once) break;
    }
    return second_proj_filtered_children;
  }

  /**
   * Appends node's children to this node; the child objects are shared, not duplicated.
   */
  public void copy (Node node) {
    boolean once = one_pass;
    for (Iterator iter = node.iterator(); iter.hasNext();) {
      Node child = (Node)iter.next();
      addChild (child);
      if (once) break;
    }
  }

  public void format (FormatStream fs)
    throws java.io.IOException {
    boolean once = one_pass;
    for (Enumeration myEnum = _children.elements(); myEnum.hasMoreElements(); ) {
      Node child = (Node)myEnum.nextElement();
      child.format (fs);
      if (once) break;
    }
  }

  /**
   * Formats with a fresh FormatStream over a StringWriter; an IOException from formatting makes
   * the result null.
   */
  public String toString() {
    java.io.StringWriter sw;
    try {
      sw = new java.io.StringWriter();
      format (new FormatStream ("", sw, false, false));
      return sw.toString();
    } 
    catch (java.io.IOException ex) {
      return null;
    }
  }

  /**
   * Applies action to this node first; a false result skips this node's whole subtree. With
   * one_pass off, null children are skipped, and exceptions from apply propagate unchanged.
   */
  public void traverse
    (Action action, Object env) throws Exception {
    Enumeration myEnum;
    boolean once = one_pass;

    try {
      if (!action.apply (this, env))
	return;
    }
    catch (Exception ex) {
      throw ex;
    }
    for (myEnum = _children.elements(); myEnum.hasMoreElements();) {
      Node node = (Node)myEnum.nextElement();

      try {
      if (node == null && !once) continue;
      }
      catch(Exception ex) {
        throw ex;
      }        
      node.traverse (action, env);
      if(once) break;
    }
  }

  protected Vector _children;
  /**
   * Shared by every node instance and read at the start of each loop that checks it.
   */
  public static boolean one_pass = false;
}
