package com.pelvinor.common.queue;

import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.userManager.Group;
import com.zalrador.userManager.User;
import com.zalrador.userManager.UserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.sql.DataSource;

/**
 * Work queues a user takes part in. The checkout holds no queue store of its own; a queue is a
 * user-manager group, so the queues of a user are the groups that list the user as a member. A
 * work item offered to a queue (AVAILABLEFOR) is then offered to the members of that group.
 */
public class QueueManager {

	/**
	 * @param dataSource the engine data source the callers hand over; the user manager keeps its own
	 *        connection, so it is not used
	 */
	public QueueManager(DataSource dataSource) {
	}

	/**
	 * @return the queue names of the user, empty for an unknown user
	 */
	public List getQueues(String user) {
		ArrayList<String> queues = new ArrayList<String>();
		User u = user == null ? null : UserManager.getUser(user);
		if (u != null) {
			String[] names = u.getAllGroupNames();
			if (names != null)
				queues.addAll(Arrays.asList(names));
		}
		return queues;
	}

	/**
	 * @return true when a queue (user-manager group) of that name exists
	 */
	public boolean isQueue(String name) {
		return UserManager.getGroup(name) != null;
	}

	/**
	 * @return the member names of the queue, empty for an unknown queue
	 */
	public List<String> getQueueMembers(String queue) {
		ArrayList<String> members = new ArrayList<String>();
		Group g = queue == null ? null : UserManager.getGroup(queue);
		if (g != null)
			members.addAll(Arrays.asList(g.getMemberNames()));
		return members;
	}

	/**
	 * @return the EMAIL attribute of the queue, null for an unknown queue
	 */
	public String getEmailAddress(String queue) {
		Group g = queue == null ? null : UserManager.getGroup(queue);
		return g == null ? null : g.getAttribute("EMAIL");
	}

	/**
	 * @return the names in the list that are queues, in list order
	 */
	public List getValidQueueFromList(List names) {
		ArrayList<String> queues = new ArrayList<String>();
		if (names != null)
			for (Object name : names)
				if (name != null && isQueue(name.toString()))
					queues.add(name.toString());
		return queues;
	}

	public static boolean isQueueDistCacheEnabled() {
		return SBMUtil.self().isQueueDistCacheEnabled();
	}
}
