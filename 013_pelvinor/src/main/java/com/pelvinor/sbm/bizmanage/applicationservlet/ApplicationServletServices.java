package com.pelvinor.sbm.bizmanage.applicationservlet;

import com.pelvinor.ejb.bizpulse.manager.BizPulseManager;
import com.pelvinor.ejb.bizpulse.manager.BizPulseManagerHome;
import com.pelvinor.sbm.util.SBMHomeFactory;

import javax.servlet.http.HttpServletRequest;

/**
 * Services of the BizManage application pages.
 */
public class ApplicationServletServices {

	/**
	 * The BizPulse manager bean (its home through SBMHomeFactory) for reading infopads and
	 * scorecards; fails with an IllegalStateException when BizPulse cannot be reached.
	 */
	public static BizPulseManager bizPulseAdminCheck(HttpServletRequest request) {
		try {
			BizPulseManagerHome home = (BizPulseManagerHome) SBMHomeFactory.self().lookupHome(BizPulseManagerHome.class);
			return home.create();
		} catch (Exception e) {
			throw new IllegalStateException("BizPulse manager not reachable", e);
		}
	}
}
