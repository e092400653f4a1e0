package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.server.svo.Application;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.SVOFactory;
import com.pelvinor.sbm.bizlogic.server.svo.WorkStepTemplate;
import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ApplicationManager {

    /**
     * Create a version of an application to which XML definition
     * specified belongs. If the application already exists, the
     * activated last version is suspended by sequential versioning
     * and becomes the parent of the new version.
     *
     * @param session the session object
     * @param xmlDefinition the xml definition the application should contain
     * @param activate whether the new version should be activated
     * @return the active version of the application
     */
    public static ProcessTemplate createVersionAndGetTemplate(Session session, String xmlDefinition,
                                                              boolean activate) {
        // Can return null: when activate is false and the previous active version has just been
        // suspended, no version is active.
        WFProcess pt = createAppVersion(session, xmlDefinition, activate);
        // request for latest active version irrespective of what the passed activate is
        return getActiveVersion(session, pt.getAppName());
    }

    /**
     * Create a version of an application to which XML definition
     * specified belongs. If the application already exists, the
     * activated last version is suspended by sequential versioning
     * and becomes the parent of the new version.
     *
     * @param session the session object
     * @param xmlDefinition the xml definition the application should contain
     * @param activate whether the new version should be activated
     * @return the application containing the created version
     */
    public static Application createVersion(Session session, String xmlDefinition,
                                            boolean activate) {
        WFProcess pt = createAppVersion(session, xmlDefinition, activate);
        return getApplication(session, pt.getAppName());
    }

    /**
     * Order: create the template, take it out of the cache, suspend the previous active version,
     * link the new template to it as parent, put the new template back in the cache, and only then
     * activate it. The parent ID is therefore set before the template is cached again or
     * activated.
     */
    private static WFProcess createAppVersion(Session session, String xmlDefinition,
                                              boolean activate) {
        long newptID = ProcessControl.createProcessTemplate(session, xmlDefinition, false); // sequencial versioning
        WFProcess newPT = ProcessControl.getProcessTemplate(newptID);
        String appName = newPT.getAppName();
        if (BLControl.util.DEBUG_CREATE) {
            BLControl.logger.debugKey("Bizlogic_ERR_3206",
                                      "ApplicationManager.createVersion",
                                      new Object[]{newPT.getName(), newptID, appName});
        }

        // remove the new PT from cache; it is added back once versioning is done
        ProcessControl.removeProcessTemplateFromCache(newptID);

        if (BLControl.util.DEBUG_CREATE) {
            BLControl.logger.debugKey("Bizlogic_ERR_3207",
                                      "ApplicationManager.createVersion",
                                      new Object[]{newPT.getName(), new Long(newptID), appName});
        }

        // check whether application with the given application name exists
        if (isApplicationExist(appName)) {
            // get the application with exitisting version information
            Application appsvo = getApplication(session, appName);

            ProcessTemplate lastVersion = appsvo.getLastVersion();
            long lastVersionID = lastVersion.getID();
            WFProcess lastVersionPT = ProcessControl.getProcessTemplate(lastVersionID);

            if (BLControl.util.DEBUG_CREATE) {
                BLControl.logger.debugKey("Bizlogic_ERR_3210",
                                          "ApplicationManager.createVersion",
                                          new Object[]{lastVersionPT.getName(), new Long(lastVersionID)});
            }

            // last version must be either activated or suspended by sequential versioning
            if (!lastVersionPT.isActivated() && !lastVersionPT.isSuspendedBySeqVersion()) {
                // Thrown after the new template has been created and removed from the cache; it is
                // not added back to the cache on this path.
                throw new BizLogicException("Bizlogic_ERR_3718",
                                            "ApplicationManager.createVersion",
                                            new Object[]{lastVersion.getName(),
                                                         appName,
                                                         lastVersion.getStateDescription()});
            } else {
                // if already suspended by sequential versioning, do not try to suspend again
                if (lastVersionPT.isActivated()) {
                    ProcessControl.suspendProcessTemplateBySeqVer(lastVersionID);
                    if (BLControl.util.DEBUG_CREATE) {
                        BLControl.logger.debugKey("Bizlogic_ERR_3211",
                                                  "ApplicationManager.createVersion",
                                                  new Object[]{lastVersionPT.getName(),
                                                               new Long(lastVersionID)});
                    }
                }
                // keep track of first immediate child version of last suspended version
                newPT.setParentID(lastVersionID);
            }
        }

        // add the new application to cache
        ProcessControl.addProcessTemplateToCache(newptID, newPT);

        // Activation is optional. If it is skipped after the previous version was suspended above,
        // the application has no active version.
        if (activate)
            ProcessControl.activateProcessTemplate(newptID);

        if (BLControl.util.DEBUG_CREATE) {
            BLControl.logger.debugKey("Bizlogic_ERR_3212",
                                      "ApplicationManager.createVersion",
                                      new Object[]{newPT.getName(), new Long(newptID), appName});
        }

        return newPT;

    }

    /**
     * <p>
     * Get common data slots across all the versions of an application i.e., return common data slot names
     * and its data types across all versions of specified application name.
     * </p>
     *
     * @param appName application name
     * @return common data slots map
     *
     * @see #getApplication(Session, String)
     */
    public static Map getCommonDataSlots(Session session, String appName) {
        // Keeps only data slots whose name and type match in every version. For example, versions
        // {a:STRING, b:LONG} and {a:STRING, b:DOUBLE} give {a:STRING}. With no versions, an empty
        // map is returned. With one version, its data slots are returned with no intersection.
        Map commonDS = new HashMap();
        Application app = SVOFactory.getApplication(session, appName);
        long[] ptIDs = app.getProcessTemplateIDs();

        if (ptIDs == null || ptIDs.length == 0)
            return commonDS; // empty map
        if (ptIDs.length == 1) {
            return ProcessControl.getProcessTemplate(ptIDs[ 0 ]).getDataSlotsType();
        }

        Map previousMap = null;
        Map currentMap = null;
        for (int idx = 0; idx < ptIDs.length; idx++) {
            WFProcess pt = ProcessControl.getProcessTemplate(ptIDs[ idx ]);
            if (idx == 0)
                previousMap = pt.getDataSlotsType();
            else {
                currentMap = pt.getDataSlotsType();
                commonDS = SBMUtil.getCommonEntries(previousMap, currentMap);
                // Once the intersection is empty, later versions cannot add to it, so the loop
                // stops and returns the empty map.
                if (!commonDS.isEmpty())
                    previousMap = commonDS;
                else {
                    return commonDS; // no name or type match left, stop early
                }
            }
        }
        return commonDS;
    }

    /**
     * <p>
     * Get application object for specified access token and it's application name
     * </p>
     *
     * @param session access token
     * @param appName application name
     * @return application object
     *
     * @see #createVersion(Session, String, boolean)
     * @see com.pelvinor.sbm.bizlogic.server.svo.Application
     */
    public static Application getApplication(Session session, String appName) {
        return SVOFactory.getApplication(session, appName);
    }

    /**
     * <p>
     * Get list of application objects for specified access token.
     * </p>
     *
     * @param session access token
     * @return ArrayList of application objects
     */
    public static ArrayList getApplicationList(Session session) {
        return SVOFactory.getApplicationList(session);
    }

    /**
     * <p>
     * Checks whether application with specified name exists or not.
     * </p>
     *
     * @param appName application name
     * @return true if application found, otherwise false
     */
    public static boolean isApplicationExist(String appName) {
        // A null name counts as not existing and is logged with the same key as a name with no
        // versions.
        if (appName == null) {
            if (BLControl.util.DEBUG_CREATE) {
                BLControl.logger.debugKey("Bizlogic_ERR_3208",
                                          "ApplicationManager.isApplicationExist",
                                          new Object[]{appName});
            }
            return false;
        }

        Collection ptCollection = ProcessControl.getVersions(appName);
        if (ptCollection == null || ptCollection.isEmpty()) {
            if (BLControl.util.DEBUG_CREATE) {
                BLControl.logger.debugKey("Bizlogic_ERR_3208",
                                          "ApplicationManager.isApplicationExist",
                                          new Object[]{appName});
            }
            return false;
        }
        if (BLControl.util.DEBUG_CREATE) {
            BLControl.logger.debugKey("Bizlogic_ERR_3209",
                                      "ApplicationManager.isApplicationExist",
                                      new Object[]{appName});
        }
        return true;
    }

    /**
     * <p>
     * Get an active version of an application.
     * </p>
     *
     * @param session access token
     * @param appName application name
     * @return active version of an application (returns null if does not exist any active version)
     */
    public static ProcessTemplate getActiveVersion(Session session, String appName) {
        // No active version gives null rather than an exception.
        WFProcess activePT = ProcessControl.getActiveProcessTemplate(appName);
        if (activePT == null)
            return null;
        return SVOFactory.getProcessTemplate(session, activePT);
    }

    /**
     * Returns the worksteps for the given worksteptype for all applications and its corresponding processes.
     *
     * @param session Session object
     * @param wsType WSType
     * @return  Map of Map of List of worksteps.
     *
     *
     *  worksteps = {
     *                <AppName, {
     *                        <TemplateName, List of WorkStepTemplateObject>,
     *                        <TemplateName, List of WorkStepTemplateObject>,
     *                        <TemplateName, List of WorkStepTemplateObject>,
     *                }>,
     *                <AppName, {
     *                        <TemplateName, List of WorkStepTemplateObject>,
     *                        <TemplateName, List of WorkStepTemplateObject>,
     *                        <TemplateName, List of WorkStepTemplateObject>,
     *                }>,
     *                <AppName, {
     *                        <TemplateName, List of WorkStepTemplateObject>,
     *                        <TemplateName, List of WorkStepTemplateObject>,
     *                        <TemplateName, List of WorkStepTemplateObject>,
     *                }>,
     *
     *               }
     */
    public static Map<String, Map<String, List<WorkStepTemplate>>> getWorkstepTemplates(
            Session session, int wsType) {
        // Every application name gets an entry, even when its templates hold no worksteps of the
        // given type. A blank name makes the per-application call throw.
        Map<String, Map<String, List<WorkStepTemplate>>> appWorksteps
                = new HashMap<>();
        List<String> appNames = new ArrayList<>(ProcessControl.getAppNames());
        for (String appName : appNames) {
            Map<String, List<WorkStepTemplate>> ptWorksteps
                    = getWorkstepTemplates(session, appName, wsType);
            appWorksteps.put(appName, ptWorksteps);
        }
        return appWorksteps;
    }

    /**
     * Returns the worksteps for the given WSType for the given Application and its corresponding processes.
     *
     * @param session access token
     * @param appName application name
     * @param wsType worksteptype.
     * @return Map of List of WorkstepTemplates
     *
     *
     *  worksteps = {
     *                <TemplateName, {
     *                    List of WorkStepTemplateObjects
     *                }>,
     *                <TemplateName, {
     *                    List of WorkStepTemplateObjects
     *                }>,
     *               }
     */
    public static Map<String, List<WorkStepTemplate>> getWorkstepTemplates(
            Session session, String appName, int wsType) {
        // Blank application names and invalid workstep types are rejected before any template
        // lookup.
        if (appName == null || appName.trim().length() == 0)
            throw new BizLogicException("BizLogic_ERR_4629",
                                        "ApplicationManager.getWorkstepTemplates");
        if (!BLClientUtil.self().isValidWSType(wsType)) {
            throw new BizLogicException("BizLogic_ERR_4701",
                                        "ApplicationManager.getWorkstepTemplates",
                                        new Object[]{Integer.valueOf(wsType)});
        }

        Map<String, List<WorkStepTemplate>> ptWorksteps = new HashMap<>();
        List<WFProcess> ptList = ProcessControl.getAllProcessTemplates(appName);

        for (WFProcess pt : ptList) {
            String ptName = pt.getName();
            List<WorkStepTemplate> worksteps = SVOFactory
                    .getWorkStepTemplateList(session, pt, wsType);
            // Results are keyed by template name. If two templates of the application share a
            // name, the later one in the list replaces the earlier one.
            ptWorksteps.put(ptName, worksteps);
        }

        return ptWorksteps;
    }

}
