package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.userManager.User;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Utility class used to perform manipulation / retrieval of data (<code>java.lang.String</code> objects) associated with
 * a performer in the system.
 */
public class PerformerUtil {

	public static final List<String> getQueues(String user) {
		Session session = SessionManager.getThreadSession();
		return getQueues(session, user);
	} // end getQueues()

	/**
	 * A blank user is an error. With queues disabled the result is an empty list. With the
	 * distributed queue cache enabled, no session, or a session of another user, the result comes
	 * straight from queueManager. Only the session's own user gets queues cached in its
	 * UserProfile.
	 */
	public static final List<String> getQueues(Session session, String user) {
		if (user == null || user.trim().length() == 0) {
			throw new BizLogicException("BizLogic_ERR_4515",
					"PerformerUtil.getQueues()", new Object[] { user });
		}//end if
		// return an empty list of queues.
		if (!SBMUtil.self().isUseQueue()) {
			BLControl.logger.warnKey("BizLogic_ERR_3752",
					"PerformerUtil.getQueues()", new Object[] { user });
			// Each call returns a new empty list after logging a warning.
			return new ArrayList<String>();
		} //end if

		// no user profile caching take from database queue
		if (SBMUtil.self().isQueueDistCacheEnabled()) {
			if (BLControl.util.DEBUG_USER) {
				BLControl.logger.debugKey("BizLogic_ERR_3247",
						"PerformerUtil.getQueues()", new Object[] {
								user,
								"Caching of Queues in Session is disabled" });
			} //end if
			return BLControl.queueManager.getQueues(user);
		} //end if

		// no session available.
		if (session == null) {
			if (BLControl.util.DEBUG_USER) {
				BLControl.logger.debugKey("BizLogic_ERR_3247",
						"PerformerUtil.getQueues()", new Object[] { user,
								"Session is null" });
			} //end if
			return BLControl.queueManager.getQueues(user);
		}//end if

		boolean isSessionUser = false;
		// Compare user names according to the case sensitivity of the user manager.
		if (BLUtil.isUserManagerCaseSensitive()) {
			// Names are compared by the user manager's case rule, so "Bob" matches "bob" only when
			// it is case-insensitive.
			isSessionUser = session.getUser().equals(user);
		} else {
			isSessionUser = session.getUser().equalsIgnoreCase(user);
		} //end if
		// session belongs to a different user.
		if (!isSessionUser) {
			if (BLControl.util.DEBUG_USER) {
				BLControl.logger.debugKey("BizLogic_ERR_3247",
						"PerformerUtil.getQueues()",
						new Object[] { user,
								"Session user is different from the passed user." });
			} //end if
			return BLControl.queueManager.getQueues(user);
		} // end if

		List<String> queues = new ArrayList<String>();
		try {
			UserProfile userProfile = session.getUserProfile();
			if (userProfile == null) {
				// The profile is created on first use and stored on the session, so later calls
				// reuse its cached queues.
				synchronized (session) {
					userProfile = session.getUserProfile();
					if (userProfile == null) {
						userProfile = new UserProfile(session.getUser());
						session.setUserProfile(userProfile);
					} //end if
				} // end synch
			} // end if
			queues = userProfile.getQueues();

			if (queues == null) {
				synchronized (session) {
					queues = userProfile.getQueues();
					if (queues == null) {
						if (BLControl.util.DEBUG_USER) {
							BLControl.logger
									.debugKey(
											"BizLogic_ERR_3247",
											"PerformerUtil.getQueues()",
											new Object[] {
													user,
													"Queues in UserProfile is null" });
						} // end if
						queues = BLControl.queueManager.getQueues(user);
						userProfile.setQueues(queues);
					} // end if
				} // end synch
			} else {
				// With findQueues set, the cached list is merged with a fresh database read on
				// every call. Duplicates are dropped and the order is not kept.
				if (userProfile.isFindQueues()) {
					if (BLControl.util.DEBUG_USER) {
						BLControl.logger
								.debugKey(
										"BizLogic_ERR_3247",
										"PerformerUtil.getQueues()",
										new Object[] {
												user,
												"Find Queues is enabled" });
					} //end if
					// User Queue from DataBase could be different each time.
					HashSet<String> uniqueQueues = new HashSet<String>(queues);
					uniqueQueues.addAll(BLControl.queueManager.getQueues(user));
					queues = new ArrayList<String>(uniqueQueues);
				}//end if
			} //end if
		} catch (Throwable th) {
			// Any failure while building the profile or reading queues is wrapped with the session
			// id and user.
			throw new BizLogicException("BizLogic_ERR_3751",
					"PerformerUtil.getQueues()", new Object[] { Long.valueOf(session.getID()), user }, th);
		} // end try catch

		if (BLControl.util.DEBUG_USER) {
			BLControl.logger.debugKey("BizLogic_ERR_3264",
					"PerformerUtil.getQueues()", new Object[] { user, queues });
		} //end if

		return (queues);
	} // end getQueues

	public static final String getUserEmailAddress(String performerID) {
		User user = BLUtil.getUser(performerID);
		String email = null;
		// A performer id unknown to the user manager is used as the address itself only when
		// external email performers are enabled and it has email form. Otherwise an unknown user
		// yields null.
		if ((user == null)
				&& BLUtil.self().isExternalEmailPerformerEnabled()
				&& BLUtil.isEmailAddress(performerID)) {
			// this means performerID specified for external user listed by
			// e-mail address instead of individual performerID.
			email = performerID;
		} else {
			email = getUserEmailAddress(user);
		} //end if
		return (email);
	} // end getUserEmailAddress()

	/**
	 * Returns null for a null user; otherwise it returns the user's EMAIL attribute.
	 */
	public static final String getUserEmailAddress(User user) {
		if (user != null) {
			BLConstants.single();
			return user.getAttribute("EMAIL");
		}else {
			return null;
		}//end if
	} // end getUserEmailAddress()

}
