/*
 * Runs work-item list queries through a QueryService bound to one session and turns each result
 * set into an array of PAKClientWorkitem objects. Each public list method fetches a QSWorkItemRS,
 * passes it to getPAKClientWorkitem, closes it in a finally block and rethrows any Throwable as a
 * PAKException built from the message text. For items that carry additional column data, the data
 * slot templates of their process template are fetched from the BizLogic server. Each column value
 * is then turned into a typed PAKClientData through convert2Object and getChoicesAsString.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.QSWorkItemData;
import com.pelvinor.sbm.bizlogic.util.BLConstants;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.ExceptionService;
import com.pelvinor.sbm.util.LoggerUtil;
import com.zalrador.BizLogic.Server.PAKClientData;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;
import com.zalrador.BizLogic.Server.PAKException;

import java.sql.Timestamp;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class QSAdapter
{
  /**
   * Created once per adapter in the constructor and shared by all four list methods, each of which
   * goes through qs.getWorkItem().
   */
  private QueryService qs = null;
  
  public QSAdapter(Session sess)
  {
    qs = new QueryService(sess);
  }
  
/**
 * Returns an empty array, not null, when the query yields no items; a failure in the query or in
 * the conversion surfaces as a PAKException.
 */
public PAKClientWorkitem[] getAvailableWorkitemList(QSWorkItemFilter fil)
  {
  PAKClientWorkitem[] pcw = null;
  QSWorkItemRS wirs = null;
  try
  {
  wirs = qs.getWorkItem().getAvailableList(fil);
  pcw = getPAKClientWorkitem(wirs);
  }
  catch(Throwable th)
  {
    throw new PAKException(null, ExceptionService.getExceptionMessage(th), 
                           null, null);
  }
  finally
  {
    // Runs whether or not conversion succeeded, so the result set is released even when a
    // PAKException is thrown.
    if (wirs != null)
      wirs.close();
  }
  return pcw;
  }
  
  public PAKClientWorkitem[] getAssignedWorkitemList(QSWorkItemFilter fil)
  {
  PAKClientWorkitem[] pcw = null;
  QSWorkItemRS wirs = null;
  try
  {
  wirs = qs.getWorkItem().getAssignedList(fil);
  pcw = getPAKClientWorkitem(wirs);
  }
  catch(Throwable th)
  {
    throw new PAKException(null, ExceptionService.getExceptionMessage(th), 
                           null, null);
  }
  finally
  {
    if (wirs != null)
      wirs.close();
  }
  return pcw;
  }

  /**
   * Same flow as the other list methods; the user and application lists are handed to the query
   * unchanged.
   */
  public PAKClientWorkitem[] getProxyAssignedList(QSWorkItemFilter fil, List users, List applications)
  {
  PAKClientWorkitem[] pcw = null;
  QSWorkItemRS wirs = null;
  try {
    wirs = qs.getWorkItem().getProxyAssignedList(fil, users, applications);
    pcw = getPAKClientWorkitem(wirs);
  } catch (Throwable th) {
    throw new PAKException(null, ExceptionService.getExceptionMessage(th), null, null);
  } finally {
    if (wirs != null) {
      wirs.close();
    }
  }
  return pcw;
  }
  
public PAKClientWorkitem[] getProxyAvailableList(QSWorkItemFilter fil, List users, List applications)
  {
  PAKClientWorkitem[] pcw = null;
  QSWorkItemRS wirs = null;
  try
  {
  wirs = qs.getWorkItem().getProxyAvailableList(fil, users, applications);
  pcw = getPAKClientWorkitem(wirs);
  }
  catch(Throwable th)
  {
    throw new PAKException(null, ExceptionService.getExceptionMessage(th), 
                           null, null);
  }
  finally
  {
    if (wirs != null)
      wirs.close();
  }
  return pcw;
  }
  
  /**
   * Builds one PAKClientWorkitem per SVO in list order, so pcw[i] corresponds to the i-th item of
   * the result set.
   */
  private PAKClientWorkitem[] getPAKClientWorkitem(QSWorkItemRS wirs)
  {
    PAKClientWorkitem[] pcw=null;
    List wi = wirs.getSVOList();
    Vector processDataInfo = null;
    Long dataInfoPtid = null;
    try {
      // A null or empty list yields a zero-length array.
      if (wi == null || wi.isEmpty())
        return new PAKClientWorkitem[0];
      pcw = new PAKClientWorkitem[wi.size()];
      QSWorkItemData qswi = null;
      PAKClientData[] pcd=null;
    
      for (int itr = 0; itr < wi.size(); ++itr) {
        qswi = (QSWorkItemData) wi.get(itr);
        pcd = null;
        
        long wiid=qswi.getID();
        long ptid=qswi.getProcessTemplateID();
        long piid=qswi.getProcessInstanceID();
        long wsid=qswi.getWorkStepID();
        long starttime=qswi.getStartTime();
        long duedate=qswi.getDueDate();
        int status=qswi.getState();
        BLConstants.single();
        // assign is true only when the item's state equals 28; every other state gives false.
        boolean assign=(status==28)?true:false;
        String priority=qswi.getPriority();
        String winame=qswi.getName();
        String perf=qswi.getPerformer();
        String creator=qswi.getProcessInstanceCreator();
        String piname=qswi.getProcessInstanceName();
        HashMap map = qswi.getAdditionalColumnData();
        // A null column map skips template loading and leaves pcd null, which becomes an empty
        // array below.
        if (map != null) {
          // Loaded from the template of the item with a non-null column map. Later items of the
          // same template reuse it.
          if (processDataInfo == null || dataInfoPtid == null || dataInfoPtid.longValue() != ptid) {
            // Only the last loaded template is kept, so items with template IDs 5, 5, 7, 5 in that
            // order cause three server lookups, not two.
            BLServer blServer = BLClientUtil.getBizLogicServer();
            ProcessTemplate pt = blServer.getProcessTemplate((Session)qswi.getSession(), ptid);
            processDataInfo = pt.getDataSlotTemplateList();
            dataInfoPtid = Long.valueOf(ptid);
          }
          if (!map.isEmpty()) {
            // Sized to the number of map entries; a key that matches no data slot leaves a
            // trailing position null, because matched entries fill from index 0 in iteration
            // order.
            pcd = new PAKClientData[map.size()];
            int counter = 0;
            Set keys = map.keySet();
            Iterator iter = keys.iterator();
            String key;
            String value;
            while (iter != null && iter.hasNext()) {
              key = (String)iter.next();
              value = (String)map.get(key);
              if (processDataInfo != null && !processDataInfo.isEmpty()) {
                for (int i = 0; i < processDataInfo.size(); i++) {
                  DataSlotTemplate dst = (DataSlotTemplate)processDataInfo.elementAt(i);
                  // Slot names are compared ignoring case, so a column key INTERVIEWER matches a
                  // slot named Interviewer.
                  if (dst != null && dst.getName().equalsIgnoreCase(key)) {
                    // getPAKClientData returns null when building or converting fails, so that
                    // position holds null instead of aborting the whole list.
                    pcd[counter] = getPAKClientData(piid, qswi.getProcessTemplateName(), dst, value);
                    counter++;
                  }
                }
              }
            }
          } else
            pcd = new PAKClientData[0];
        }
 
        // setup client data
        if (pcd == null)
          pcd = new PAKClientData[0];
        String ptname = qswi.getProcessTemplateName();
        // No duration is known from the query, so -1 is passed; the end-time argument is also -1.
        long duration = -1;
        PAKClientWorkitem cw = new PAKClientWorkitem(piid, wiid, winame, status, priority, 
        		starttime, -1, duration, null, assign, null, pcd, null, duedate);
        cw.setPerformer(perf);
        cw.setPIname(piname);
        cw.setTemplateId(ptid);
        cw.setPTname(ptname);
        cw.setCreator(creator);
        // The raw query row is attached so callers can still reach fields not copied into the
        // client object.
        cw.setWorkitem(qswi);

        pcw[itr] = cw;
      } // for
    } catch (Throwable th) {
      // Any failure while converting, including a failed template lookup on the server, is
      // rethrown as a PAKException built from the message text.
      throw new PAKException(null, ExceptionService.getExceptionMessage(th),
          null, null);
    }
    return pcw;
  }

  /**
   * Wraps one column value with its slot's metadata; any exception, such as a number that fails to
   * parse, makes it return null.
   */
  private PAKClientData getPAKClientData(long piid, String ptName, DataSlotTemplate dst,
                                         String value)
  {
    try
    {
      PAKClientData pcd = new PAKClientData(piid, ptName, dst.getName(), null, dst.getType(), null,
                                            convert2Object(dst.getType(), value), null, getChoicesAsString(dst.getChoices()), dst.isMultiLine(), dst.getLabel(), dst.isRequired(), false);
      return pcd;
    }
    catch (Throwable th)
    {
      return null;
    }
  }
  

  /**
   * Maps a data slot type name to a Java value: LONG and DOUBLE parse the text and throw on bad
   * input, DATETIME parses a JDBC timestamp string, and any type not listed keeps the string as
   * is.
   */
  private Object convert2Object(String type, String val)
  {
    Object retObject = null;
    BLConstants.single();
    if ("BOOLEAN".equals(type))
    {
      // For example 1 gives TRUE, 0 gives FALSE, true in any case gives TRUE, and null or any
      // other text gives FALSE.
      if ("1".equals(val))
        retObject = Boolean.TRUE;
      else if ("0".equals(val))
        retObject = Boolean.FALSE;
      else
        retObject = Boolean.valueOf(val);
    }
    else if ("LONG".equals(type))
      retObject = Long.valueOf(val);
    else if ("DOUBLE".equals(type))
      retObject = Double.valueOf(val);
    else if ("DATETIME".equals(type))
    {
      // Blank or null text maps to null instead of reaching Timestamp.valueOf, which would reject
      // it; other text must use the yyyy-mm-dd hh:mm:ss form.
      if(null == val || val.trim().length() == 0)
        retObject = null;
      else
      retObject = new DateTime(Timestamp.valueOf(val));
    }
    else
    {
      retObject = val;
    }
    return retObject;
  }

  /**
   * Joins the choices with commas, so [Low, High] becomes Low,High; a null or empty vector gives
   * an empty string.
   */
  private String getChoicesAsString(Vector v)
  {
    StringBuilder retStrBuf = new StringBuilder("");

    if (v != null && !v.isEmpty())
    {
      for (int i = 0; i < v.size(); i++)
      {
        // A comma is added only once the buffer already holds text, so no leading comma is
        // written.
        if ("".equals(retStrBuf.toString()))
          retStrBuf.append((String)v.get(i));
        else
          retStrBuf.append(",").append((String)v.get(i));
      }
    }

    return retStrBuf.toString();
  }
  

  /**
   * Manual check that logs priority conversions in both directions, then times one assigned-list
   * query.
   */
  public static void main(String[] args)
  {
    try
    {
      QSAdapter qsa = new QSAdapter(null);
      LoggerUtil.logSOP(" priority for 10 " + QSUtil.getStringPriority(10));
      LoggerUtil.logSOP(" priority for 20 " + QSUtil.getStringPriority(20));
      LoggerUtil.logSOP(" priority for 30 " + QSUtil.getStringPriority(30));
      LoggerUtil.logSOP(" priority for 40 " + QSUtil.getStringPriority(40));
      LoggerUtil.logSOP(" priority for low " + QSUtil.getIntegerPriority("Low"));
      LoggerUtil.logSOP(" priority for 20 " + QSUtil.getIntegerPriority("Medium"));
      LoggerUtil.logSOP(" priority for 30 " + QSUtil.getIntegerPriority("High"));
      LoggerUtil.logSOP(" priority for 40 " + QSUtil.getIntegerPriority("Critical"));
      
      QSWorkItemFilter fil = new QSWorkItemFilter("BL filter", "Hiring");
      // The condition and order-by are raw SQL fragments over BLIDS and BLWI columns; the order-by
      // appends a third sort key to the base two.
      String condition = " BLIDS.INTERVIEWER = 'ebms' ";
      fil.setCondition(condition);
      String baseOrderBy = " BLWI.DUEDATE desc, BLIDS.INTERVIEWER asc ";
      String orderBy = baseOrderBy + ", BLWI.PROCESS_TEMPLATE_ID desc ";
      fil.setOrderBy(orderBy);
      Date start = new Date();
      PAKClientWorkitem[] pcw=null;
      Date finish = new Date();
      long diff = finish.getTime() - start.getTime();
      start = new Date();
      // Only this call is timed, and the elapsed milliseconds are logged with the number of items
      // returned.
      pcw = qsa.getAssignedWorkitemList(fil);
      finish = new Date();
      diff = finish.getTime() - start.getTime();
      LoggerUtil.logSOP(" pcw size is " + pcw.length + " time taken is " + diff);

    }
    catch (Throwable th)
    {
      LoggerUtil.logStackTrace("QSAdapter.main()", th, null);

    }
  }
}
