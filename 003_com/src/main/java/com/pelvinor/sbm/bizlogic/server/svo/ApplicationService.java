/*
 * Static helpers behind Application; the class holds no state. Each stream overload reads the
 * stream into a string with FileUtil and delegates to its String overload. Application creation
 * calls the process-template session bean's createVersion with true, and version creation and
 * replacement go through the given ProcessTemplate. Remote beans come from getRemoteRef, which
 * looks up a home through SBMHomeFactory and reflectively calls its no-argument create, pausing
 * and retrying on failure.
 */
package com.pelvinor.sbm.bizlogic.server.svo;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServerHome;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSB;
import com.pelvinor.sbm.bizlogic.server.ejb.ProcessTemplateSBHome;
import com.pelvinor.sbm.bizlogic.util.BizLogicClientException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Method;
import java.rmi.RemoteException;
import java.util.ArrayList;

/**
 * <p>
 * Helper methods used by Application.
 * </p>
 */
public class ApplicationService {

	/**
	 * @param ses
	 *            Session object record user information
	 * @param xmlContent
	 *            xml content of Application definition with .bpx extension
	 * @return Application object
	 * @throws BizLogicClientException
	 * @throws RemoteException
	 */
	final static Application createVersion(Session ses, ByteArrayInputStream xmlContent)
			throws BizLogicClientException, RemoteException {
		// The stream is converted to its text here, so the String overload receives the definition
		// content itself in the parameter named xmlFileName.
		return createVersion(ses, getContent(xmlContent));
	}

	/**
	 * Create the new Application definition
	 * 
	 * @param ses
	 *            Session object record user information
	 * @param xmlFileName
	 *            XML version of Application definition with .bpx extension
	 * @return Application object
	 * @throws BizLogicClientException
	 * @throws RemoteException
	 */
	final static Application createVersion(Session ses, String xmlFileName)
			throws BizLogicClientException, RemoteException {
		return getProcessTemplateSB().createVersion(ses, xmlFileName, true);
	}

	final static Application create(Session ses, ByteArrayInputStream xmlContent)
			throws BizLogicClientException, RemoteException {
		return create(ses, getContent(xmlContent));
	}

	final static Application create(Session ses, String xmlFileName) throws BizLogicClientException,
			RemoteException {
		return getProcessTemplateSB().createVersion(ses, xmlFileName, true);
	}
	
	final static Application create(Session session, String appName, String xmlFileName)
			throws BizLogicClientException, RemoteException {
		// appName is only checked here and is not passed to createVersion; the rule matches
		// Application.checkAppName.
		if (appName == null || "".equals(appName)) {
			throw new BizLogicClientException("Bizlogic_ERR_3716", new Object[] {appName});
		}
		return getProcessTemplateSB().createVersion(session, xmlFileName, true);
	}

	final static ProcessTemplate createTemplateVersion(ProcessTemplate pt,
			ByteArrayInputStream xmlContent) throws BizLogicClientException, RemoteException {
		return createTemplateVersion(pt, getContent(xmlContent));
	}

	final static ProcessTemplate createTemplateVersion(ProcessTemplate pt, String xmlDefinition)
			throws BizLogicClientException, RemoteException {
		return pt.createVersion(xmlDefinition);
	}

	final static String getContentString(String xmlFileName) {
		return FileUtil.getString(xmlFileName);

	}

	final static String getContent(ByteArrayInputStream xmlContent) {
		return FileUtil.getString(xmlContent);

	}
	
	final static ByteArrayInputStream getContent(String xmlFileName) {
		return FileUtil.getContent(xmlFileName);

	}

	final static ProcessTemplate replaceActiveTemplate(ProcessTemplate pt,
			ByteArrayInputStream xmlContent) throws BizLogicClientException, RemoteException {
		// A null stream selects the no-argument replace, which is what
		// Application.replaceActiveTemplate() relies on when it passes null.
		if (xmlContent != null) {
			return pt.replace(getContent(xmlContent));
		}
		return pt.replace();

	}

	final static long[] getProcessTemplateIDs(ArrayList ptsvos) {
		// A null or empty list gives null rather than an empty array, so callers must check.
		// Otherwise index i holds the ID of list entry i, so the last element belongs to the
		// latest version that Application keeps at the end.
		if (ptsvos != null && !ptsvos.isEmpty()) {
			long ptids[] = new long[ptsvos.size()];
			ProcessTemplate pt;
			for (int i = 0; i < ptsvos.size(); i++) {
				pt = (ProcessTemplate) ptsvos.get(i);
				ptids[i] = pt.getID();
			}
			return ptids;
		}
		return null;
	}

	final static String[] getProcessTemplateNames(ArrayList ptsvos) {
		// Same contract as getProcessTemplateIDs: null for a null or empty list, otherwise names
		// in list order.
		if (ptsvos != null && !ptsvos.isEmpty()) {
			String ptNames[] = new String[ptsvos.size()];
			ProcessTemplate pt;
			for (int i = 0; i < ptsvos.size(); i++) {
				pt = (ProcessTemplate) ptsvos.get(i);
				ptNames[i] = pt.getName();
			}
			return ptNames;
		}
		return null;
	}

	final static BLServer getBLServer() throws BizLogicClientException, RemoteException {
		return (BLServer) getRemoteRef(BLServerHome.class);
	}

	final static ProcessTemplateSB getProcessTemplateSB() throws BizLogicClientException,
			RemoteException {
		return (ProcessTemplateSB) getRemoteRef(ProcessTemplateSBHome.class);
	}

	final static Object getRemoteRef(Class homeClass) throws BizLogicClientException,
			RemoteException {
		// A null server ID makes the lookup use the single-argument lookupHome.
		return getRemoteRef(null, homeClass);
	}

	/**
	 * Looks up the home interface and calls its create method, retrying up to the configured
	 * lookup retry count.
	 */
	final static Object getRemoteRef(String appServerID, Class homeClass)
			throws BizLogicClientException, RemoteException {
		SBMHomeFactory sbmHome = SBMHomeFactory.self();
		Object home = null, remoteRef = null;
		// Attempts are counted from 1 up to the configured retry count. With a count of 3,
		// failures on attempts 1 and 2 sleep and retry, and a failure on attempt 3 throws
		// BizLogic_ERR_1527. With a count of 0 or less the loop never runs and null is returned.
		int retryCnt = 1;
		while (retryCnt <= ServiceLocator.self().getLookupRetryCount()) {
			try {
				if (appServerID == null) {
					home = sbmHome.lookupHome(homeClass);
				}
				else {
					home = sbmHome.lookupHome(appServerID, homeClass);
				}
				// create is found reflectively because only the home's Class is known. A failure
				// in the lookup, in getMethod or inside invoke is caught below and counts as a
				// failed attempt.
				Method createMethod = homeClass.getMethod("create");
				remoteRef = createMethod.invoke(home);
			}
			catch (Exception e) {
				if (retryCnt == ServiceLocator.self().getLookupRetryCount())
					throw new BizLogicClientException("BizLogic_ERR_1527",
							new Object[] {homeClass.getName()}, e);
				else {
					try {
						// An interrupted or failed sleep is ignored, and the next attempt still
						// follows.
						Thread.sleep(ServiceLocator.LOOKUP_RETRY_INTERVAL);
					}
					catch (Throwable th) {
					}
				}
				retryCnt++;
				continue;
			}
			// This is reached only when the attempt threw nothing, so remoteRef holds the created
			// reference.
			break;// successful lookup
		}
		return remoteRef;
	}
}
