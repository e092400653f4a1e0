package com.pelvinor.sbm.bpmportal.tunnel.core;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.servlet.http.Cookie;

import org.apache.commons.lang.StringUtils;

/**
 * Holds the cookies for each dest node. The per-node lists are plain ArrayLists, so every access
 * to them goes through the lock on the map.
 */
public class CookieHandler {

	/**
	 * Map of the cookies from each dest node
	 */
	
	private Map<String, List<CookieInfo>> cookies = 
			new ConcurrentHashMap<String, List<CookieInfo>>();
	

	/**
	 * Stores the cookie for the given dest node, replacing an existing
	 * cookie with the same name and path
	 * 
	 * @param togoNode
	 *            dest node the cookie belongs to
	 * @param cookie
	 *            A cookie to be stored
	 */	
	
	public void addCookie(String togoNode, Cookie cookie) {

		CookieInfo cinfo = new CookieInfo(cookie);

		try {
		
			// A max age of -1 is a session cookie; it keeps expiryTime -1 and never expires. A max
			// age of 3600 gives now + 3,600,000 ms. A max age of 0 expires once the clock moves
			// past now.
			if(cookie.getMaxAge() > -1){
				// max age is given in seconds
				long validUpto = System.currentTimeMillis()
						+ cookie.getMaxAge() * 1000L;
				cinfo.setExpiryTime(validUpto);
			}
		
	        if(PortalUtil.self().getLogger().isDebugEnabled())
	            PortalUtil.self().getLogger().debug("Adding a cookie to node " + togoNode +
	               		" :: with cookie : " + cookie.getName() 
	               		+ "::" + cookie.getPath()); 	

		} catch(RuntimeException re){
			throw re;
		}
		
		// The lock makes the get-or-create of a node's list and the changes to that list atomic.
		// The ConcurrentHashMap does not cover the lists themselves.
		synchronized (cookies) {

			List<CookieInfo> cookieList = cookies.get(togoNode);

	        if(PortalUtil.self().getLogger().isDebugEnabled())
	           PortalUtil.self().getLogger().debug("List of existing cookies for node ( " + togoNode +
	        			" ) are: " + cookieList);			
			
			if (cookieList == null) {	
				cookieList = new ArrayList<CookieInfo>();	
				cookies.put(togoNode, cookieList);	
			}

			/*
			 * check if there is a cookie with the same name and path and
			 * replace it if matches
			 */
			
			if (cookieList.size() > 0) {
				boolean replaced = false;  								
				for (int i = 0; i < cookieList.size(); i++) {

					CookieInfo cookieInfo = cookieList.get(i);

					if (cookieInfo.getCookie().getName().equals(cookie.getName())) {

						// A cookie is replaced only when both paths are non-blank and equal.
						// Otherwise a cookie with the same name is appended as a second entry.
						if ((!StringUtils.isBlank(cookieInfo.getCookie().getPath())) 
								&& (!StringUtils.isBlank(cookie.getPath()))) {

							/* 
							 * if it has path set and if the path matches with the 
							 * latest, then replace it 
							 */
							
							if (cookieInfo.getCookie().getPath()
									.equals(cookie.getPath())) {

								if (PortalUtil.self().getLogger().isDebugEnabled())
									PortalUtil.self().getLogger().
										debug("Replacing old cookie with the new cookie for ..." + cookie.getName() +
												" :: " + cookieInfo.getCookie().getPath() + " :: " + cookie.getPath());								
									
								// The entry is updated in place, so it keeps its position in the
								// list.
								cookieInfo.setCookie(cinfo.getCookie());
								cookieInfo.setExpiryTime(cinfo.getExpiryTime());
								replaced = true;
							}							
						}
						if(replaced)
							break;	
					}				
				}

				if (!replaced) 
					cookieList.add(cinfo);

			} else 
				cookieList.add(cinfo);

			if (PortalUtil.self().getLogger().isDebugEnabled())
                PortalUtil.self().getLogger().
                	debug("List of existing cookies after adding/replacing the cookie for node ( " + togoNode +
	        			" ) are: " + cookieList);			
		}
	}

	/**
	 * Deletes the cookie from local cache which matched from the passed cookie
	 * name and returns it back to be sent to the client to remove from the client
	 * cache.
	 * 
	 * @param currentNode
	 *            dest node the cookie belongs to
	 * @param cookieName
	 *            name of the cookie to delete
	 */	
	public Cookie deleteCookie(String currentNode, String cookieName) {

		synchronized (cookies) {
			List<CookieInfo> cookieList = cookies.get(currentNode);
			if (cookieList != null) {
				ListIterator<CookieInfo> citr = cookieList.listIterator();
				while(citr.hasNext()){
					CookieInfo cinfo = citr.next();
					// Only the first cookie with this name is removed, whatever its path. Returns
					// null when nothing matches.
					if (cinfo.cookie.getName().equals(cookieName)) {
						citr.remove();
						return cinfo.cookie;
					}
				}							
			} else {
				// Deleting from a node that has never stored a cookie is treated as an error, not
				// as a miss.
				throw new RuntimeException("Delete called with dest node prefix "
						+ currentNode + " for which the list is not initialized...Something wrong!!");
			}
		}
		return null;
	}

	/**
	 * Returns null for an unknown node, otherwise a new list. Expired entries are removed from the
	 * store as a side effect.
	 */
	public List<Cookie> getCookies(String togoNode) {

		synchronized (cookies) {
			List<CookieInfo> cookieList = cookies.get(togoNode);
			if (cookieList != null) {
				List<Cookie> retVal = new ArrayList<Cookie>();
				ListIterator<CookieInfo> citr = cookieList.listIterator();
				while(citr.hasNext()){
					CookieInfo cinfo = citr.next();					
					/* see if the cookie really expired or not */
					if (isExpired(cinfo)) {	
						if(PortalUtil.self().isDebugEnabled())
							PortalUtil.self().getLogger().debug("Cookie ("+cinfo.getCookie().getName()+
									") from node " + togoNode + " is expired so removing it..");
						citr.remove();
						continue;
					}
					retVal.add(cinfo.getCookie());
				}
				return retVal;
			} else {
				return null;
			}
		}
	}
	
	private boolean isExpired(CookieInfo cinfo) {
		
		if(cinfo.getExpiryTime() == -1)
			return false;
		// The comparison is strict, so a cookie is still valid at exactly its expiry millisecond.
		if(System.currentTimeMillis() > cinfo.getExpiryTime())
			return true;
		
		return false;
	}
	
	/**
	 * Cookie object with timeout associated with it
	 */
	private static class CookieInfo {

		private Cookie cookie = null;
		/**
		 * -1 means no expiry time is set.
		 */
		private long expiryTime = -1;

		public CookieInfo(Cookie cookie, long validUpto){
			this.cookie = cookie;
			this.expiryTime = validUpto;
		}
	
		public CookieInfo(Cookie cookie){			
			this.cookie = cookie;
		}
	
		public Cookie getCookie() {
			return this.cookie;
		}
	
		public void setCookie(Cookie cookie){
			this.cookie = cookie;
		}
		
		public long getExpiryTime(){
			return expiryTime;
		}
		
		public void setExpiryTime(long expiryTime){
			this.expiryTime = expiryTime;
		}

		@Override
		public String toString() {			
			return "CookieName: " + this.cookie.getName() + 
					" :: path: " + this.cookie.getPath() + 
					" :: expiryTime: " + this.expiryTime;
		}
	}
}
