package com.pelvinor.sbm.bizlogic.client.queryservice;

import java.io.Serializable;
import java.util.List;

/**
 * This class represents query of WorkItem
 */

public class QSWorkItemFilter extends WorkItemFilter implements Serializable{
  static final long serialVersionUID = 9052120165430055794L;
  /**
   * Null until setQueues is called.
   */
  private List<String> queues = null;


  /**
   * Creates an instance of QSWorkItemFilter.
   *
   * @param name the name of the filter.
   */
  public QSWorkItemFilter(String name) {
    this(name, null);
  }

  /**
   * Creates an instance of QSWorkItemFilter.
   *
   * @param name the name of the filter.
   * @param processname the process name.
   */
  public QSWorkItemFilter(String name, String processname) {
    super(name, processname);
  }

  /**
   * Sets the queue names used by this filter.
   * 
   * @param queueNames the queue names; must not be null
   */
  public void setQueues(List<String> queueNames) {
    // An empty list is accepted; hasQueues then reports false and the session's queues are used
    // instead.
    if(queueNames == null){
      throw new RuntimeException("The queueNames passed can not be null.");
    }
    // The list is kept as passed.
    queues = queueNames;
  }

  public List<String> getQueues() {
    return queues;
  }
  
  /** @return true if the filter has one or more queue names set, false otherwise. */
  public boolean hasQueues() {
    return queues != null && !queues.isEmpty();
  }
}
