/*
 * Filter for collaboration work items with a name and an optional process name; it adds no
 * behaviour and passes both to CWorkItemFilter.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

/**
 * Extends <code>CWorkItemFilter</code>
 * 
 */
public class QSCWorkItemFilter extends CWorkItemFilter {

  static final long serialVersionUID = -7009441281442330805L;

  public QSCWorkItemFilter(String name) {
    this(name, null);
  }

  public QSCWorkItemFilter(String name, String processname) {
    super(name, processname);
  }

}
