/*
 * Declares the method set of the process-template session bean. Its business methods count and
 * list process instances per template, look up data-slot, work-step, milestone and alert
 * definitions, and install, replace, version, validate, export as XML and remove templates. They
 * also switch templates between active, suspended and resumed states and read or write global data
 * slots. Nearly every business method takes a Session first, then a template id, a template name
 * or a file path. The interface also carries the EJB container callbacks and a few accessor pairs
 * that take no Session, so one implementing class serves both business callers and the container.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.DataSlotTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplateList;
import com.pelvinor.sbm.bizlogic.server.svo.TimerActionList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepInstanceList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.Session;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.SessionContext;

import weblogic.ejb.container.interfaces.WLEnterpriseBean;

/**
 * Extending WLEnterpriseBean lets WebLogic's EJB container handle any implementing bean through
 * this type.
 */
public interface ProcessTemplateSBBean_qbdhj4_Intf extends WLEnterpriseBean {
  public int getActivatedProcessInstanceCount(Session s,long templateId);

  public ProcessInstanceList getActivatedProcessInstanceList(Session s,long templateId);

  public ProcessInstanceList getProcessInstanceList(Session s,long templateId);

  /**
   * Array form of the instance-list query, taking several template ids in one call rather than a
   * single id.
   */
  public ProcessInstanceList getProcessInstanceList(Session s,long[] templateIds);

  public ProcessInstanceList getSuspendedProcessInstanceList(Session s,long templateId);

   public ProcessInstanceList getProcessInstanceList(Session s,long templateId,String filterType);

  public int getProcessInstanceCount(Session s,long templateId);

  public int getSuspendedProcessInstanceCount(Session s,long templateId);
 
  /**
   * The two getDataSlotInfo overloads differ in return type: naming a work step gives a Hashtable,
   * omitting it gives a Vector, so callers must read the result as the matching raw collection.
   */
  public Hashtable getDataSlotInfo(Session s,long templateId,String wstName,boolean includeDetails);

  public Vector getDataSlotInfo(Session s,long templateId,boolean includeDetails);

  public List getWSAlertInfo(Session s,String wstName);

  public List getAlertInfo(Session s,String templateName);

  public WorkStepTemplate getWorkStepTemplate(Session s,long templateId,String name, boolean DetailsFlag);

  public void createDataSlotIndexesForPTR(Session s,long ptrId);

  public void updateNewDataSlotsForPTR(Session s,long ptrId);

  /**
   * Three replace overloads pick the template by id alone, by id plus a file path, or by path
   * alone, and each returns the resulting ProcessTemplate.
   */
  public ProcessTemplate replace(Session s,long templateId) ;

  public ProcessTemplate replace(Session s,long templateId,String path) ;
  
  public ProcessTemplate replace(Session s,String path) ;

  public TimerActionList getOverDueAction(Session s,long templateId, boolean includeDetails);

  public ProcessTemplateList getVersions(Session s,long templateId);

  public ProcessTemplate getParent(Session s,long templateId);

  public boolean isApplicationExist(Session s,String templateName);

  public ProcessInstance getProcessInstance(Session s,long templateId);

  public void removeProcessInstance(Session s,long templateId);

  /**
   * Unlike removeProcessInstance, which returns nothing, this variant returns a long.
   */
  public long removeAllProcessInstance(Session s,long templateId);

  public boolean isAlertCacheEnabled(Session s);

  public DataSlotTemplate getDataSlotTemplate(Session s,long templateId,String name,boolean DetailsFlag);

  public Vector getDataSlotTemplateList(Session s,long templateId, Vector dsNameList, boolean includeDetails);

  public Vector getDataSlotTemplateList(Session s,long templateId, boolean includeDetails);

  public Vector getWorkStepTemplateList(Session s,long templateId, boolean includeFYI, boolean includeDetails);

  public Vector getFYI(Session s,long templateId, boolean includeDetails);

  public Map getNames(Session s);

  public List getList(Session s, EnumSet options);

  public boolean isExist(Session s,long templateId);

  public boolean isExist(Session s,String templateName);

  public ProcessTemplateList getProcessTemplateList(Session s,String userName, String templateName);

  /**
   * The getConsent/setConsent, getString/setString, getMyObjectDS/setMyObjectDS and
   * getAmount/setAmount pairs take no Session, unlike the business methods.
   */
  public boolean getConsent();

  public Vector getRollbackPoints(Session s,long templateId,boolean DetailsFlag);

  public void remove(Session s,long templateId);

  public void remove(Session s,String templateName,boolean includeAllVersions);

  public void remove(Session s,Vector templateIds);

  public Vector getDataSlotNameList(Session s,long templateId,boolean DetailsFlag);

  public void setConsent(boolean flag);

  public String getString();

  public void setString(String str);

  public void enableAlertCache(Session s);

  public void disableAlertCache(Session s);

  public WorkStepInstanceList getWorkStepInstanceList(Session s, long ptid, String name);

  /**
   * Data-slot values and process data arrive as raw, untyped HashMaps, passed next to the
   * startProcess flag.
   */
  public ProcessInstance createProcessInstance(Session  ss, 
                          String templatePath, 
                          HashMap dsData, 
                          HashMap processData, boolean startProcess) ;
  
  /**
   * Takes a map from slot name to value; the two-argument overload drops both the template id and
   * the newCopy flag.
   */
  public void save(Session ss, long templateId, HashMap slotNameValueMap, boolean newCopy);

  public void save(Session ss, HashMap slotNameValueMap);

  public Object getMyObjectDS();

  public void setMyObjectDS(Object dsObject);

  public void setAmount(long amount);

  public long getAmount();

  public String getXML(Session s, long templateId, boolean includeRoutingData);

  public String getXMLFileName(Session s, long templateId, boolean _includeRD);

  public void clearAlertCache(Session s);

  public void clearAlertCache(Session s, String modelName);

  public Vector getWorkStepTemplateList(Session s, long templateId, boolean includeDetails);

  public Map validateProcessTemplate(Session s, String path);

  /**
   * activate takes only an id, while suspend and resume each accept an id, a template name or a
   * Vector of ids.
   */
  public void activate(Session s,long templateId);

  public void suspend(Session s,long templateId);

  public void suspend(Session s, String templateName);

  public void suspend(Session s, Vector templateIds);

  public void resume(Session s, long templateId);

  public void resume(Session s, String templateName);

  public void resume(Session s, Vector templateIds);

  /**
   * reinstall takes a path plus a validation flag and returns a ProcessTemplate.
   */
  public ProcessTemplate reinstall(Session s,String path,boolean valdationEnabled);

  /**
   * Global data slots are written either as a whole Map or as one name and value, and are read
   * back in the same two ways.
   */
  public void updateGlobalDataSlots(Session s, long templateId, Map dataSlots) ;

  public void updateGlobalDataSlot(Session s, long templateId, String dsName, Object dsValue) ;

  public Map getGlobalDataSlots(Session s, long templateId) ;

  public Object getGlobalDataSlot(Session s, long templateId, String dsName) ;
  
  public WorkStepTemplate getStartWorkStep(Session s, long templateId,boolean includeDetails);
  
  public HashMap getAttributes(Session s,long processTemplateId,boolean includeDetails);
  
  public HashMap validateForUpdate(Session s, long templateId);
  
  public HashMap validateForUpdate(Session s, long templateId, String modelName);
  
  /**
   * Both overloads take an int start offset, and the second also takes a filter string.
   */
  public Map getWorkstepTemplates(Session s, int startOffset);
  
  public Map getWorkstepTemplates(Session s, String filter, int startOffset);
  
  /**
   * The two version-creating methods take the same arguments but return different types: a
   * ProcessTemplate or an Application.
   */
  public ProcessTemplate createVersionAndGetTemplate(Session s,String templatePath,boolean includeAllVersions);
  public Application createVersion(Session s,String templatePath,boolean includeAllVersions);
 
  public String getMilestoneDescription(Session s, long pTemplateId, String msName);
 
  public Map getMilestoneList(Session s, long pTemplateId);

  public void execute();

  /**
   * Under the EJB session-bean lifecycle, the container calls setSessionContext before ejbCreate,
   * so the context is in place when creation logic runs.
   */
  public void ejbCreate();

  public void ejbActivate();

  public void ejbPassivate();

  public void ejbRemove();

  public void setSessionContext(SessionContext context);

  public SessionContext getEJBContext();
}
