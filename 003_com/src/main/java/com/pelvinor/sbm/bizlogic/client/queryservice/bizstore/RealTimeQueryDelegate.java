/*
 * Keeps a pair of credentials, opens a QueryService from them when constructed, and can look up
 * application info for a chosen process name. Each of the four query methods follows the same
 * pattern: start a timer labelled with its signature constant, print that label for debugging,
 * call a static RealTime DAO method, print the elapsed time and return the DAO result. The DAO
 * calls receive only the method arguments, so no call order against setProcess is needed for them
 * to run.
 */
package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore;

import com.pelvinor.common.appinfo.AppInfo;
import com.pelvinor.common.appinfo.AppInfoKeeper;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.RealTimeBSPerformerDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.RealTimeBSProcessTemplateDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.RealTimeBSWorkItemDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.RealTimeBSWorkStepTemplateDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepTemplateRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.RealTimeBSPerformerTemplateRS;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.RealTimeBSProcessTemplateData;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.RealTimeBSWorkItemTemplateData;
import com.pelvinor.sbm.util.BMTimer;

import java.sql.Date;

public class RealTimeQueryDelegate {
    /**
     * Username and password are stored as given, with no null or blank check, and then handed to
     * the QueryService constructor.
     */
    private String username = null;
    private String password = null;
    private String processname = null;
    /**
     * Created once per delegate in the constructor and returned as-is by getQueryService.
     */
    private QueryService qs = null;
    /**
     * Stays null until setProcess is called, so getAppInfo returns null before then.
     */
    private AppInfo appInfo = null;

    /**
     * Each constant serves both as the timer label and as the debug message of one query method.
     */
    private static final String GETPROCESSTEMPLATE_PTNAME =
            "RealTimeBSProcessTemplateData::getProcessTemplate(String ptName, Date startDate, Date endDate)";
    private static final String GETWORKSTEPTEMPLATERS =
            "BSWorkStepTemplateRS::getWorkStepTemplates(long ptId, Date startDate, Date endDate)";
    private static final String GETWORKITEMTEMPLATE =
            "RealTimeBSWorkItemTemplateData::getWorkItem(long ptId, String WorkstepName, Date startDate, Date endDate)";
    private static final String GETPERFORMERDATATEMPLATE =
            "RealTimeBSPerformerData getPerformer(long ptId, Date startDate, Date endDate)";

    public RealTimeQueryDelegate(String username, String password) {
        this.username = username;
        this.password = password;
        //init qs
        qs = new QueryService(this.username, this.password);
    }

    public void setProcess(String processname) {
        this.processname = processname;
        // Each call replaces both the process name and the looked-up AppInfo, so only the most
        // recent process is kept.
        appInfo = AppInfoKeeper.getAppInfo(processname);
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public QueryService getQueryService() {
        return qs;
    }

    public RealTimeBSProcessTemplateData getProcessTemplate(String ptName, Date startDate,
            Date endDate) {
        // The timer starts before the debug print and stops after the DAO call, so the printed
        // time includes both.
        BMTimer timer = QSUtil.getTimer(GETPROCESSTEMPLATE_PTNAME);
        QSUtil.printDebugAPI(GETPROCESSTEMPLATE_PTNAME);

        // Arguments are passed through unchecked, so a null name or dates reach the DAO unchanged.
        RealTimeBSProcessTemplateData bsptData =
                RealTimeBSProcessTemplateDAO.getProcessTemplate(ptName, startDate, endDate);
        QSUtil.printTimer(timer);
        return bsptData;
    }

    public BSWorkStepTemplateRS getWorkStepTemplates(long ptId, Date startDate, Date endDate) {
        BMTimer timer = QSUtil.getTimer(GETWORKSTEPTEMPLATERS);
        QSUtil.printDebugAPI(GETWORKSTEPTEMPLATERS);

        BSWorkStepTemplateRS bswstrs =
                RealTimeBSWorkStepTemplateDAO.getWorkStepTemplates(ptId, startDate, endDate);
        QSUtil.printTimer(timer);
        return bswstrs;
    }

    public RealTimeBSWorkItemTemplateData getWorkItem(long ptId, String workstepName,
            Date startDate, Date endDate) {
        BMTimer timer = QSUtil.getTimer(GETWORKITEMTEMPLATE);
        QSUtil.printDebugAPI(GETWORKITEMTEMPLATE);

        RealTimeBSWorkItemTemplateData rTWIData =
                RealTimeBSWorkItemDAO.getWorkItem(ptId, workstepName, startDate, endDate);
        QSUtil.printTimer(timer);
        return rTWIData;
    }

    public RealTimeBSPerformerTemplateRS getPerformer(long ptId, Date startDate, Date endDate) {
        BMTimer timer = QSUtil.getTimer(GETPERFORMERDATATEMPLATE);
        QSUtil.printDebugAPI(GETPERFORMERDATATEMPLATE);

        RealTimeBSPerformerTemplateRS rTPerformerRS =
                RealTimeBSPerformerDAO.getPerformer(ptId, startDate, endDate);
        QSUtil.printTimer(timer);
        return rTPerformerRS;
    }
}
