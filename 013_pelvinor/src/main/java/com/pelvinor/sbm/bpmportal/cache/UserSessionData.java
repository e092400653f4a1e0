package com.pelvinor.sbm.bpmportal.cache;

import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteApp;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.util.NLog;
import com.zalrador.BizLogic.Server.PAKClientWorkitem;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A singleton that holds per-session data, keyed by HttpSessionId, for users logged in to the portal.
 * It holds the BizSite applications, StartWorkItems, and BizLogic access times.
 */
public class UserSessionData
{
  /**
   * Each session's BizSiteApp array, keyed by HttpSessionId; a later add for the same id replaces
   * the earlier array.
   */
  private ConcurrentHashMap<String, BizSiteApp[]> bizSiteAppCache = null;
  /**
   * One inner map per session, keyed by process name, holding that session's start workitems.
   */
  private ConcurrentHashMap<String, Map<String,PAKClientWorkitem>> startWiCache = null;  
  /**
   * Last BizLogic access time in milliseconds per session; only positive values are stored.
   */
  private ConcurrentHashMap<String, Long> bizLogicAccessCache = null;  

  private static volatile UserSessionData self = null;
  /**
   * Double-checked creation, so concurrent first calls get one instance. refresh() and close() set
   * self back to null, so the next call builds a new instance with empty maps.
   */
  public static final UserSessionData self()
  {
    if (self == null)
      synchronized (UserSessionData.class)
      {
        if (self == null)
          self = new UserSessionData();
      }
    return self;
  }

  private UserSessionData()
  {
    bizSiteAppCache = new ConcurrentHashMap<String, BizSiteApp[]>();
    startWiCache = new ConcurrentHashMap<String,Map<String,PAKClientWorkitem>>();
    bizLogicAccessCache = new ConcurrentHashMap<String, Long>();
  }

  /**
   * Replaces this instance's maps with empty ones and drops the singleton. Cache handles obtained earlier still point
   * at this instance, not at the one the next self() creates.
   */
  public synchronized void refresh()
  {  	      
	  bizSiteAppCache  = new ConcurrentHashMap<String, BizSiteApp[]>();
	  startWiCache  = new ConcurrentHashMap<String,Map<String,PAKClientWorkitem>>();
	  bizLogicAccessCache = new ConcurrentHashMap<String, Long>();
	  self = null;
  }

  public static final synchronized void close()
  {
    // self() creates an instance if none exists, so close() always ends with self null.
    self().bizSiteAppCache  = null;
    self().startWiCache  = null;
    self().bizLogicAccessCache  = null;    
    self = null;
  }

  /**
   * Retrieve a handle to the TemplateCache for each loggedin user
   * @return the TemplateCache used by the session
   */
  public TemplateCache getTemplateCache()
  {
    // A new wrapper on each call over the shared map; the wrapper holds no state of its own.
    TemplateCache lcl = new TemplateCache()
    {
      /**
       * @see TemplateCache#add(String, BizSiteApp[])
       * @throws PortalException BM_PW16512 if the HttpSessionId or the BizSiteApp array parameter is null
       */
      public void add(String sessionID, BizSiteApp[] bapps)
      {
        if(null==sessionID)
          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getTemplateCache().TemplateCache().add(str,BizSiteApp[])",new Object[]{"HttpSessionId"});
        if(null==bapps)
          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getTemplateCache().TemplateCache().add(str,BizSiteApp[])",new Object[]{"ProcessTemplates"});
        bizSiteAppCache.put(sessionID, bapps);
      }

      /**
       * @see TemplateCache#get(String)
       * Returns null if the HttpSessionId parameter is null
       */
      public BizSiteApp[] get(String sessionID)
      {
        if (sessionID != null)
          return bizSiteAppCache.get(sessionID);
        else
        {
          if (NLog.portal.isDebugEnabled())
            NLog.portal.debug("The HttpSessionId passed to fetch the ProcessTemplate list is null");
          return null;
        }
      }

      /**
       * @see TemplateCache#isCached(String)
       */
      public boolean isCached(String sessionID)
      {
    
        // A null sessionID is not checked here; ConcurrentHashMap.containsKey throws
        // NullPointerException for it.
        return bizSiteAppCache.containsKey(sessionID);
      }

      /**
       * @see TemplateCache#remove(String)
       * @throws PortalException BM_PW16512 if the HttpSessionId parameter is null
       */
      public BizSiteApp[] remove(String sessionID)
      {
        if(null==sessionID)
          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getTemplateCache().TemplateCache().remove(str)",new Object[]{"HttpSessionId"});
        return bizSiteAppCache.remove(sessionID);
      }
    };
    return lcl;
  }
  
    
 /**
   * Retrieve a handle to the StartWorkItemCache for each loggedin user
   * @return the StartWorkItemCache used by the session
   */
  public StartWorkItemCache getStartWorkItemCache()
  {
    // A new wrapper on each call; all wrappers share startWiCache.
    StartWorkItemCache lcl = new StartWorkItemCache()
    {
      /**
       * @see StartWorkItemCache#add(String,PAKClientWorkitem)
       * @throws PortalException BM_PW16512 if any of the following conditions are valid
       * the HttpSessionId parameter is null
       * the PAKClientWorkitem object passed is null
       */
      public void add(String sessionID, PAKClientWorkitem wi)
      {
    	int count = UserSessionCache.z;
    	if(null==sessionID)
          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getStartWorkItemCache().StartWorkItemCache().add(str,PAKClientWorkitem)",new Object[]{"HttpSessionId"});	
    	if(null==wi)
          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getStartWorkItemCache().StartWorkItemCache().add(str,PAKClientWorkitem)",new Object[]{"PAKClientWorkitem"});	
    	// The inner map is a synchronized HashMap. Put it back after each add so a map created here is
    	// registered for the session.
    	Map m = (Map)startWiCache.get(sessionID);
    	if (m == null)
    	{
    	  m = Collections.synchronizedMap(new HashMap());
    	  Map prev = startWiCache.putIfAbsent(sessionID, m);
    	  if (prev != null)
    	    m = prev;
    	}
          // Keyed by process name, so a second workitem for the same process replaces the first.
          m.put(wi.getProcessName(), wi);    	
          startWiCache.put(sessionID, m);	
          if(PortalUtil.z)
        	{
        		count++;
    			UserSessionCache.z=count;
        	}       	
      }

      /**
       * @see StartWorkItemCache#get(String, String)
       * Returns null if the HttpSessionId or the ProcessTemplateName parameter is null
       */
      public PAKClientWorkitem get(String sessionID, String templn)
      {
        if (sessionID != null)
        {
          if (templn != null)
          {
            Map m = (Map)startWiCache.get(sessionID);
            return m == null ? null : (PAKClientWorkitem) m.get(templn);
          }
          else
          {
            if (NLog.portal.isDebugEnabled())
              NLog.portal.debug("The ProcessTemplateName passed to fetch the StartWorkItem is null");
            return null;
          }
        }
        else
        {
          if (NLog.portal.isDebugEnabled())
            NLog.portal.debug("The HttpSessionId passed to fetch the StartWorkItem is null");
          return null;
        	}
      }

      /**
       * @see StartWorkItemCache#isCached(String, String)
       * @throws PortalException BM_PW16512 if the HttpSessionId parameter is null
       * @throws PortalException BM_PW16512 if the ProcessTemplateName parameter is null
       */
      public boolean isCached(String sessionID, String ptName)
      {
        if(null==sessionID)
          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getStartWorkItemCache().StartWorkItemCache().isCached(str,str)",new Object[]{"HttpSessionId"});	
        if(null==ptName)
          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getStartWorkItemCache().StartWorkItemCache().isCached(str,str)",new Object[]{"Process Template Name"});	

        // Checks the session first so an unknown session yields false instead of a lookup on a
        // missing map.
        boolean lcl = startWiCache.containsKey(sessionID);
        if (lcl == true)
          lcl = ((Map)startWiCache.get(sessionID)).containsKey(ptName);
        return lcl;
      }

      /**
       * @see StartWorkItemCache#remove(String, String)
       * @throws PortalException BM_PW16512 if the HttpSessionId parameter is null
       * @throws PortalException BM_PW16512 if the ProcessTemplateName parameter is null
       */
      public PAKClientWorkitem remove(String sessionID, String ptName)
      {
        if(null==sessionID)
          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getStartWorkItemCache().StartWorkItemCache().remove(str,str)",new Object[]{"HttpSessionId"});	
        if(null==ptName)
          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getStartWorkItemCache().StartWorkItemCache().remove(str,str)",new Object[]{"Process Template Name"});	
        // Expects the session to have an inner map. Removing the last workitem leaves an empty
        // inner map for the session.
        return (PAKClientWorkitem) ((Map)startWiCache.get(sessionID)).remove(ptName);
      }
    };
    return lcl;
  }
  
    /**
     * Retrieve a handle to the BizLogicAccessCache
     * @return the BizLogicAccessCache used by the session
     */
    
	public BizLogicAccessCache getBizLogicAccessCache()
	{
		BizLogicAccessCache lcl = new BizLogicAccessCache()
		{
	
		    /**
		     * @see BizLogicAccessCache#add(String,long)
		     * @throws PortalException BM_PW16512 if the HttpSessionId parameter is null
		     * @throws PortalException BM_PW16512 if the timeInMillis passed is <=0
		     */
		    public void add(String sessionID, long timeInMillis)
		    {
		      	if(null==sessionID)
		          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getBizLogicAccessCache().BizLogicAccessCache().add(str,str,Long)",new Object[]{"HttpSessionId"});	
		    	// Zero and negative times are rejected, so every stored value is positive.
		    	if(timeInMillis<=0)
		          throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getBizLogicAccessCache().BizLogicAccessCache().add(str,str,Long)",new Object[]{"timeInMillis"});	
		    	bizLogicAccessCache.put(sessionID, timeInMillis);    	
		     
		    }
	
		    /**
		     * @see BizLogicAccessCache#get(String)
		     * @throws PortalException BM_PW16512 if the HttpSessionId parameter is null
		     */
		
		    public long get(String sessionID)
		    {
		    	// The empty statement plus else makes this a plain null check: it throws only when
		    	// sessionID is null.
		    	if(sessionID!=null);
		    	else throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getBizLogicAccessCache().BizLogicAccessCache().get(str,str,Long)",new Object[]{"HttpSessionId"});	
		    	
		    	// The stored Long is unboxed, so an unknown session ends in NullPointerException
		    	// rather than a default value.
		    	return (long)bizLogicAccessCache.get(sessionID);
		    }
	
		    /**
		     * @see BizLogicAccessCache#isCached(String)
		     * @throws PortalException BM_PW16512 if the HttpSessionId parameter is null
		     */
		    
		    public boolean isCached(String sessionID)
		    {
		    	if(null!=sessionID);
		    	else throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getBizLogicAccessCache().BizLogicAccessCache().isCached(str,str)",new Object[]{"HttpSessionId"});	
		    	
		    	 return bizLogicAccessCache.containsKey(sessionID);		    	
		    }
	
		    /**
		     * @see BizLogicAccessCache#remove(String)
		     * @throws PortalException BM_PW16512 if the HttpSessionId parameter is null
		     */
		    
		    public long remove(String sessionID)
		    {
		    	if(null!=sessionID);
		    	else throw PortalUtil.self().getExceptionService().createException("BM_PW16512","getBizLogicAccessCache().BizLogicAccessCache().remove(str,str)",new Object[]{"HttpSessionId"});	
		    	// Unboxes the removed value; an id with no entry ends in NullPointerException.
		    	return (long)bizLogicAccessCache.remove(sessionID);
		    }
		    
		    /**
		     * @see BizLogicAccessCache#refresh()
		     * Cache contents refreshed
		     */
		    
			public void refresh() {
				// Guards against close() having nulled the map. Clears only
				// access times, not the other two caches.
				if(null!=bizLogicAccessCache)
					bizLogicAccessCache.clear();				
			}
			
			public int size() {
		    	// Counts sessions with a stored access time.
		    	return bizLogicAccessCache.size();
			}
		};
		return lcl;
	}

  /**
   * A TemplateCache is an engine used to cache, per sessionID, BizSiteApp array data.
   */
  public interface TemplateCache
  {
    /**
     * Adds the BizSiteApp array for the given sessionID
     */
    void add(String sessionID, BizSiteApp[] bapps);

    /**
     * Removes the cached BizSiteApp array for the given sessionID
     * @return the removed BizSiteApp array
     */
    BizSiteApp[] remove(String sessionID);

    /**
     * returns the cached BizSiteApp array corresponding to the given sessionID
     */
    BizSiteApp[] get(String sessionID);

    /**
     * @return if a BizSiteApp array is cached for the given sessionID
     */
    boolean isCached(String sessionID);
  }
  /**
   * A BizLogicAccessCache is an engine used to cache, per sessionID, a time in milliseconds.
   */
  
  public interface BizLogicAccessCache
  {
	  
	  /**
	     * Adds the Long for the given Http Session Id
	     */
	    void add(String sessionID, long timeInMillis);
	    
	    /**
	     * returns the cached long corresponding to the given httpsessionId
	     */
	    long get(String sessionID);
	    
	    /**
	     * Removes the cached long for the given Http Session Id
	     */
	    long remove(String sessionID);	    
	    
	    /**
	     * @return if the cache contains the given sessionId
	     */
	    boolean isCached(String sessionID);
	    
	    /**
	     * Removes all the contents of the cache
	     */
	    void refresh();
	    
	    int size();
	}

  /**
   * A StartWorkItemCache is an engine for caching StartWorkItems.
   */
  public interface StartWorkItemCache
  {
    void add(String sessionID, PAKClientWorkitem wi);

    /**
     * @return the StartWorkItem object
     */
    PAKClientWorkitem get(String sessionID, String templn);

    /**
     * @return a boolean that informs the caller if the given sessionId and template name
     * are already in the cache
     */
    boolean isCached(String sessionID, String templn);

    PAKClientWorkitem remove(String sessionID, String templn);
  }
}
