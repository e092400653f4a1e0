package com.pelvinor.bm.analysis;

import com.pelvinor.common.filters.Manager;

public class UserAnalysisManagerFactory {

	private UserAnalysisManagerFactory() {
	}

	private static UserAnalysisManager singleton = null;

	/**
	 * Returns the instance of the user analysis manager. If there is no
	 * instance, creates the instance of UserAnalysisManager.
	 * 
	 * @return singleton
	 */
	public static UserAnalysisManager getManagerInstance() {
		// While AnalysisBean.flag is false, the first call creates the manager with
		// Manager.getInstance() and later calls return the cached one. While the flag is true, the
		// cached value is returned as it is, which may be null.
		boolean flag = AnalysisBean.flag;
	    UserAnalysisManager s = singleton;

	    if(!flag) {
			if (s == null) {
				singleton = getManagerInstance(Manager.getInstance());
			}
			s = singleton;
	    }

		return s;
	}

	/**
	 * Returns the UserAnalysisManager instance with the given manager set on
	 * it.
	 * 
	 * @return UserAnalysisManager instance
	 */
	public static UserAnalysisManager getManagerInstance(Manager dbMgr) {
		// The given manager is set on the instance that UserAnalysisManager.getInstance returns.
		UserAnalysisManager mgrInst = null;

		mgrInst = UserAnalysisManager.getInstance();
		mgrInst.setManager(dbMgr);

		return mgrInst;
	}
}
