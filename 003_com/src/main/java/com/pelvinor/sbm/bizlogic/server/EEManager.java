/*
 * Declares engine operations on process instances: creating one, optionally starting it and
 * returning a long, removing one, reporting a completed subprocess with its result table, and
 * calling a remote endpoint that returns a Hashtable; every method may throw Exception.
 */
package com.pelvinor.sbm.bizlogic.server;

import java.util.HashMap;
import java.util.Hashtable;

public interface EEManager
{
  long createProcessInstance(String ptName, String piName, String piVersion, String userName, boolean startPI, String sessionId, String comments, String exProcess, String scriptName, HashMap isdata, HashMap options) throws Exception;

  void removeProcessInstance(String sessionId, String caller, String ptName, boolean succeess) throws Exception;

  void subprocessCompleted(String sessionId, String caller, String logmessage, Hashtable hashResult) throws Exception;

  Hashtable callRemoteEP(String sessionId, String caller, String piName, String wsName, String epName, Hashtable input, String performedBy, Hashtable outputMapping) throws Exception;

}
