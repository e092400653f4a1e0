/*
 * Resolves user-manager data into delivery targets. getUsers returns the member names of a group.
 * getRecipient turns a list of user names into the set of non-blank "phone" attribute values,
 * fetching each distinct user only once.
 */
package com.pelvinor.sbm.alerts.util;

import com.zalrador.userManager.Group;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class AlertUserManager {

public static String[] getUsers(String grp){
       new UserManager();
         Group userGroup =  UserManager.getGroup(grp.trim());
         String[] users = userGroup.getMemberNames();
         return users;
    }

    private static Set<User> getUsersForAlerts(List<String> users) {
    	Set<User> userSet = new HashSet<User>();
    	Iterator<String> usersIter = users.iterator();
    	Map<String,User> userList = new HashMap<String,User>();
    	while(usersIter.hasNext()) {
    		String name = usersIter.next();
    		// A name that appears more than once in the input is looked up only once and gives a
    		// single map entry.
    		if(!userList.containsKey(name)){
    		User usr = UserManager.getUser(name);
    	    userList.put(name, usr);
    		}
    	}
    	Iterator<Entry<String, User>> mapIter = userList.entrySet().iterator();
    	while(mapIter.hasNext()) {
    		Entry<String, User> entry = mapIter.next();
    		userSet.add(entry.getValue());
    	}
    	return userSet;
    }
    
    public static Set<String> getRecipient(List<String> users) {
    	Set<String> recipients = new HashSet<String>();
    	Set<User> userSet = getUsersForAlerts(users);
    	String phoneNumber;
		// getUsersForAlerts always returns a new set, so this branch is reached only for empty
		// input, which returns an empty set.
		if (userSet == null || userSet.size() == 0) {
			return recipients;
		}
		Iterator<User> iterator = userSet.iterator();

		while(iterator.hasNext()) {
			User usr = iterator.next();
				// Recipients are phone strings, so two users with the same number give one entry;
				// blank values are skipped, and the value is added untrimmed.
				if((phoneNumber = usr.getAttribute("phone")) != null && !phoneNumber.trim().isEmpty()) {
					recipients.add(phoneNumber);
				}
		}
		return recipients;
	}
    	
}
