package com.pelvinor.sbm.bpmportal.cache;

import com.pelvinor.sbm.bpmportal.bizsite.api.BizSiteTask;
import com.pelvinor.sbm.bpmportal.bizsite.servlets.BizSiteException;
import com.pelvinor.sbm.bpmportal.domain.BMUserBean;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskFilterQuery;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;
import com.pelvinor.sbm.bpmportal.util.UserProfile;
import com.pelvinor.sbm.bpmportal.web.SessionManagement;
import com.zalrador.userManager.User;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.HttpServletRequest;

/**
 * UserSessionCache is implemented as Singleton and used to create and cache the UserCache
 * attributes for the duration of the user sessoin. When user session is destroyed, this class is
 * used to destroy/cleanup the user specific attributes so that memory is released for other users.
 * 
 * UserSessionCache holds the given user's specific attributes. There is just one copy of class
 * defined for cache. Individual user's cache is identified with a unique session
 * id(JSessionId associated with the current browser session).
 * 
 * The UserSessionCache Data Structure consists of below caches in it
 * 
 * <UserSessionCache> <TaskCache> <UserProfileCache> <MenuCache> <NextAvailbleTaskCache>
 * 
 * UserSessionCache map consists of below caches. TaskCache :This consists of Cached opened tasks.
 * Reference of this is retrieved from UserSessionCache where every details task content is cached
 * in UserSessionCache as structure UserSessionCache --> TaskCache --> (SessionId --> (taskid -->
 * BizsiteTask)object) UserProfileCache :This consists of Cached user profile information
 * MenuCache :This consists of the enabled state of the menu headers NextAvailbleTaskCache :This
 * consists of the task queries and the selected filter used to retrieve the next available task
 * 
 */

public class UserSessionCache {

	public static int z = 0;


  private static volatile UserSessionCache self = null;

  /**
   * The four caches are static but assigned in the constructor, so they are null until self() has
   * been called once.
   */
  private static TaskCache taskCache = null;

  private static NextAvaialbleTaskCache nextAvaialbleTaskCache = null;

  private static UserProfileCache userProfileCache = null;

  private static MenuCache menuCache = null;

  private UserSessionCache() {
    initUserCache();
  }

  /**
   * Creates the single instance on the first call. The second null check under the class lock
   * keeps two threads that both saw null from building two instances.
   */
  public final static UserSessionCache self() {
    if (self == null) {
      synchronized (UserSessionCache.class) {
        if (self == null) {
          self = new UserSessionCache();
        }
      }
    }
    return self;
  }

  /**
   * Each call replaces every cache with a new empty one, discarding anything already cached.
   */
  private final void initUserCache() {
    // initialize the UserSesssionCache with Task, Next Available Task, User
    // Profile and Menu caches
    taskCache = new TaskCache();
    nextAvaialbleTaskCache = new NextAvaialbleTaskCache();
    userProfileCache = new UserProfileCache();
    menuCache = new MenuCache();
  }

  public TaskCache getTaskCache() {
    return taskCache;
  }

  public NextAvaialbleTaskCache getNextAvailableTaskCache() {
    return nextAvaialbleTaskCache;
  }

  public UserProfileCache getUserProfileCache() {
    return userProfileCache;
  }

  public MenuCache getMenuCache() {
    return menuCache;
  }

  /**
   * Removing a session with no entries does nothing. A null jSessionId throws NullPointerException
   * from ConcurrentHashMap.
   */
  public void clearAll(String jSessionId) {
    // clears the sessionId related TaskCache, NextAvaialbleTaskCache,
    // UserProfileInfo and menuCache for that user.

    taskCache.remove(jSessionId);
    nextAvaialbleTaskCache.remove(jSessionId);
    userProfileCache.remove(jSessionId);
    menuCache.remove(jSessionId);
  }

  public class TaskCache {
    // stores the session id as Key, and a HashMap of TaskId
    // to BizsiteTask object as Value
    private ConcurrentHashMap<String, HashMap<String, BizSiteTask>> bizsiteTaskCache = new ConcurrentHashMap<String, HashMap<String, BizSiteTask>>();

    /**
     * Tasks are keyed by the string form of getTaskId(), so get and remove must pass that same
     * string. The per-session map is written back on every put, which is what stores a newly
     * created map.
     */
    public synchronized void put(String jSessionId, BizSiteTask btask) {
      HashMap<String, BizSiteTask> bizsiteTaskInfo = getBizsiteTaskInfo(jSessionId);
      bizsiteTaskInfo.put(String.valueOf(btask.getTaskId()), btask);

      addTaskToCache(jSessionId, bizsiteTaskInfo);
    }

    /**
     * For an unknown session or task this returns null. The empty map built for the lookup is
     * never stored.
     */
    public synchronized BizSiteTask get(String jSessionId, String taskId) {
      HashMap<String, BizSiteTask> bizsiteTaskInfo = getBizsiteTaskInfo(jSessionId);
      return bizsiteTaskInfo.get(taskId);
    }

    public void remove(String jSessionId) {
      getBizSiteTaskCache().remove(jSessionId);
    }

    /**
     * For an unknown session this changes nothing, since the temporary map is not stored.
     */
    public synchronized void remove(String jSessionId, String taskId) {
      HashMap<String, BizSiteTask> bizsiteTaskInfo = getBizsiteTaskInfo(jSessionId);
      bizsiteTaskInfo.remove(taskId);
    }

    public void clear() {
      getBizSiteTaskCache().clear();
    }

    private void addTaskToCache(String jSessionId, HashMap<String, BizSiteTask> btaskmap) {
      getBizSiteTaskCache().put(jSessionId, btaskmap);
    }

    /**
     * 
     * @return The TaskCache map [Map of Map]
     */
    private ConcurrentHashMap<String, HashMap<String, BizSiteTask>> getBizSiteTaskCache() {
      return bizsiteTaskCache;
    }

    /**
     * Returns the stored map for the session, or a new empty one that only a later put() will
     * store.
     */
    private HashMap<String, BizSiteTask> getBizsiteTaskInfo(String jSessionId) {
      HashMap<String, BizSiteTask> btaskmap = getBizSiteTaskCache().get(jSessionId);
      if (btaskmap == null) {
        // if TaskCache does not have task information for this
        // session yet, start with an empty map; put() stores it
        // with the JSessionId as key
        synchronized (UserSessionCache.class) {
          if (btaskmap == null) {
            btaskmap = new HashMap<String, BizSiteTask>();
          }
        }
      }
      return btaskmap;
    }
  }

  public class NextAvaialbleTaskCache {
    private ConcurrentHashMap<String, HashMap<String, Object>> taskQueryCache = new ConcurrentHashMap<String, HashMap<String, Object>>();

    /**
     * A null TaskFilterQuery is rejected before anything is stored; a null TaskQuery or filter id
     * is accepted. Every put overwrites all three values.
     */
    public void put(String jSessionId, TaskQuery tasQuery, TaskFilterQuery taskfilQuery, String selectedFilterId) {
      // both of TaskQuery and TaskFilterQuery object will
      // be used for task retrieval for next available task

      // validate if taskFilterQuery object is not null
      validate(taskfilQuery);
      // stores the named query filter, dynamic filter and
      // selected filter for this user's session
      HashMap<String, Object> taskQueryInfo = getTaskQueryInfo(jSessionId);
      // These keys must match the ones read by the getters below.
      taskQueryInfo.put("namedQueryFilter", tasQuery);
      taskQueryInfo.put("dynamicQueryFilter", taskfilQuery);
      taskQueryInfo.put("selectedFilterId", selectedFilterId);
      getTaskQueryCache().put(jSessionId, taskQueryInfo);

    }

    /**
     * @return The task query for used session
     */
    public TaskQuery getTaskQuery(String jSessionId) {
      // These getters assume put() already ran for the session. For an unknown session the lookup
      // returns null and the next call throws NullPointerException, so check isExist() first.
      HashMap<String, Object> taskQueryMap = getTaskQueryCache().get(jSessionId);
      return (TaskQuery) taskQueryMap.get("namedQueryFilter");
    }

    public TaskFilterQuery getTaskFilterQuery(String jSessionId) {
      HashMap<String, Object> taskQueryMap = getTaskQueryCache().get(jSessionId);

      return (TaskFilterQuery) taskQueryMap.get("dynamicQueryFilter");
    }

    public String getSelectedFilterId(String jSessionId) {
      HashMap<String, Object> taskQueryMap = getTaskQueryCache().get(jSessionId);
      return (String) taskQueryMap.get("selectedFilterId");
    }

    public void remove(String jSessionId) {
      getTaskQueryCache().remove(jSessionId);
    }

    public void clear() {
      getTaskQueryCache().clear();
    }

    public boolean isExist(String jSessionId) {
      if (getTaskQueryCache().containsKey(jSessionId)) {
        return true;
      } else {
        return false;
      }
    }

    private ConcurrentHashMap<String, HashMap<String, Object>> getTaskQueryCache() {
      return taskQueryCache;
    }

    private HashMap<String, Object> getTaskQueryInfo(String jSessionId) {
      HashMap<String, Object> taskQueryInfo = getTaskQueryCache().get(jSessionId);
      if (taskQueryInfo == null) {
        // if Next Available TaskCache does not have Task Query Information
        // for this session yet, start with an empty map; put() stores it
        // with the JSessionId as key
        synchronized (NextAvaialbleTaskCache.class) {
          if (taskQueryInfo == null) {
            taskQueryInfo = new HashMap<String, Object>();
          }
        }
      }
      return taskQueryInfo;
    }

    private void validate(TaskFilterQuery taskfilQuery) {
      if (taskfilQuery == null) {
        throw new RuntimeException("TaskFilterQuery object is null in NextAvaialbleTaskCache.put() method.");
      }
    }
  }

  public class UserProfileCache {
    private ConcurrentHashMap<String, UserProfile> userProfileMap = new ConcurrentHashMap<String, UserProfile>();

    /**
     * The profile is keyed by the id of the request's session. BizSiteException and
     * PortalException pass through unchanged. Any other Throwable, errors included, is wrapped as
     * PortalException "BM_PW2010", so that catch must stay last.
     */
    public void create(BMUserBean userBean, User user, HttpServletRequest request) {
      try {
        UserProfile userProfile = new UserProfile(userBean, user, request);
        validate(userProfile);
        put(SessionManagement.getSession(request).getId(), userProfile);
      } 
      catch (BizSiteException ex) {
        throw ex;
      } 
      catch (PortalException ex) {
        throw ex;
      } 
      catch (Throwable ex) {
        throw PortalUtil.self().getExceptionService().createException("BM_PW2010", null, ex);
      }
    }

    public void remove(String jSessionId) {
      getUserProfileCache().remove(jSessionId);
    }

    /**
     * A missing profile raises the "BM_PW2010" exception instead of returning null.
     */
    public UserProfile get(String jSessionId) {
      UserProfile userProfile = getUserProfileCache().get(jSessionId);
      validate(userProfile);
      return userProfile;
    }

    public void clear() {
      getUserProfileCache().clear();
    }

    /**
     * 
     * @return The User Profile cache
     */
    public ConcurrentHashMap<String, UserProfile> getUserProfileCache() {
      // This returns the live map, so callers can change cached profiles directly.
      return userProfileMap;
    }

    private void validate(UserProfile userProfile) {
      try {
        if (userProfile == null) {
          throw PortalUtil.self().getExceptionService().createException("BM_PW2010", null);
        }
      } 
      catch (BizSiteException ex) {
        throw ex;
      }
    }

    private void put(String jSessionId, UserProfile userProfile) {
      getUserProfileCache().put(jSessionId, userProfile);
    }
  }

  public class MenuCache {
    private ConcurrentHashMap<String, HashMap<String, Boolean>> portalMenuCache = new ConcurrentHashMap<String, HashMap<String, Boolean>>();

    /**
     * The key is String.valueOf(menuId), so a null id is stored under "null". Lookups by name must
     * pass the same string form.
     */
    public synchronized void put(String jSessionId, Long menuId, boolean isEnabled) {
      HashMap<String, Boolean> portalMenuHeaderInfo = getPortalMenuHeaderInfo(jSessionId);
      portalMenuHeaderInfo.put(String.valueOf(menuId), isEnabled);
      addPortalMenuHeaderToCache(jSessionId, portalMenuHeaderInfo);
    }

    public synchronized boolean isMenuHeaderEnabled(String jSessionId, String menuName) {
      HashMap<String, Boolean> portalMenuHeaderInfo = getPortalMenuHeaderInfo(jSessionId);
      // Unboxing a missing entry throws NullPointerException, so only menus already put for this
      // session may be asked about.
      return portalMenuHeaderInfo.get(menuName);
    }

    public void remove(String jSessionId) {
      getPortalMenuHeaderCache().remove(jSessionId);
    }

    /**
     * For an unknown session this changes nothing, since the temporary map is not stored.
     */
    public synchronized void remove(String jSessionId, String menuName) {
      HashMap<String, Boolean> portalMenuHeaderInfo = getPortalMenuHeaderInfo(jSessionId);
      portalMenuHeaderInfo.remove(menuName);
    }

    public void clear() {
      getPortalMenuHeaderCache().clear();
    }

    private void addPortalMenuHeaderToCache(String sessionId, HashMap<String, Boolean> hmap) {
      getPortalMenuHeaderCache().put(sessionId, hmap);
    }

    /**
     * 
     * @return The MenuCache map
     */
    private ConcurrentHashMap<String, HashMap<String, Boolean>> getPortalMenuHeaderCache() {
      return portalMenuCache;
    }

    private HashMap<String, Boolean> getPortalMenuHeaderInfo(String jSessionId) {
      HashMap<String, Boolean> portalMenuHeaderInfo = getPortalMenuHeaderCache().get(jSessionId);
      if (portalMenuHeaderInfo == null) {
        // if MenuCache does not have Menu Cache Information for this
        // session yet, start with an empty map; put() stores it
        // with the JSessionId as key
        synchronized (MenuCache.class) {
          if (portalMenuHeaderInfo == null) {
            portalMenuHeaderInfo = new HashMap<String, Boolean>();
          }
        }
      }
      return portalMenuHeaderInfo;
    }
  }
}
