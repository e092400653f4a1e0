/*
 * Base for adapters whose replies arrive later: subclasses implement receive to turn a raw
 * response into an output message. processResponse sets up the workstep context, clears input
 * dataslots, calls receive and maps the result out through the inherited mapper. register passes a
 * correlation id, the work step key and a copy of the context to the Dispatcher. expire returns -1
 * unless overridden.
 */
package com.pelvinor.sbm.adapters.framework.async;

import com.pelvinor.sbm.adapters.framework.ManagedAdapter;

import java.rmi.dgc.VMID;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Properties;

public abstract class AsyncManagedAdapter extends ManagedAdapter
{
  public abstract Object receive(Object paramObject)
    throws Exception;

  /**
   * Ignores both arguments and delegates to the no-argument form.
   */
  public long expire(String corrId, String adapterType)
    throws Exception
  {
    return expire();
  }

  public long expire()
    throws Exception
  {
    return -1L;
  }

  public HashMap processResponse(String PIID, String WSKey, long piID, String wsName, Object response)
  {
    Object outMsg = null;
    try
    {
      Hashtable wsCtx = new Hashtable();
      wsCtx.put("WSKEY", WSKey);
      wsCtx.put("ProcessInstanceID", new Long(piID));

      if (wsName != null)
        wsCtx.put("WorkstepName", wsName);

      // Context is set and input dataslots cleared before receive, so the subclass sees this
      // workstep's context and no leftover inputs.
      setContext(wsCtx);

      setAllInputDataslots(null);

      outMsg = receive(response);
      return new HashMap(mapper.mapOut(outMsg));
    }
    catch (Exception ex)
    {
      // Any failure in receive or mapping is rethrown as an unchecked AdapterException carrying
      // piID, wsName and PIID as message parameters.
      throw AdapterExceptionHandler.self().createException("MAdapter_010", "AsyncManagedAdapter.processResponse()", new Object[] { new Long(piID), wsName, PIID }, ex);
    }
  }

  private HashMap toHashMap(Hashtable ht)
  {
    if (ht == null)
      return null;

    return new HashMap(ht);
  }

  public boolean register(String corrID, long timeout, String NoE)
  {
    // A null or empty id is replaced by getCorrelationId, which by default returns a fresh VMID
    // string on each call.
    if ((corrID == null) || ("".equals(corrID))) {
      corrID = getCorrelationId(wsContext);
    }
    String wsKey = null;
    // The work step key is read from mapinfo, not from wsContext. Without it, registration throws
    // instead of calling the Dispatcher.
    if ((wsKey = (String)mapinfo.get("WSKEY")) == null)
    {
      throw AdapterExceptionHandler.self().createException("MAdapter_073", "AsyncManagedAdapter.register(corr_id, expInterval, recordType)", new Object[] { wsContext });
    }

    return Dispatcher.self().register(corrID, wsKey, toHashMap(wsContext), getClass().getName(), timeout, NoE);
  }

  public String getCorrelationId(Hashtable wsContext)
  {
    return new VMID().toString();
  }

  public void PAKcallerID(String callerID, String callerName, Properties adapterProps)
  {
  }
}
