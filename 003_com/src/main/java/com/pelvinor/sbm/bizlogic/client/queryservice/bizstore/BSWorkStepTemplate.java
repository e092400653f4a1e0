package com.pelvinor.sbm.bizlogic.client.queryservice.bizstore;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSExceptionGenerator;
import com.pelvinor.sbm.bizlogic.client.queryservice.QSUtil;
import com.pelvinor.sbm.bizlogic.client.queryservice.QueryService;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.dao.BSWorkStepTemplateDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.svo.BSWorkStepTemplateRS;
import com.pelvinor.sbm.util.BMTimer;

/**
 * bizlogic to provide Query Service apis on work step template(s)
 */
public class BSWorkStepTemplate {
    /**
     * Session checked in the constructor; the template lookup itself takes only the process
     * template id.
     */
    private final QueryService qs;

    /**
     * Used only as the timer and debug label, so its text has no effect on the query.
     */
    private static final String GETWORKSTEPTEMPLATES_PTID =
            "BSProcessTemplateRS::getBSWorkStepTemplates(ptid)";

    /**
     * Public constructor.
     */
    public BSWorkStepTemplate(QueryService qs) {
        // A null session is reported with QSERROR_002; otherwise it is validated before being
        // stored.
        if (qs == null)
            QSExceptionGenerator.generate("QSERROR_002", "BSWorkStepTemplate:BSWorkStepTemplate()");
        else
            qs.validate();
        this.qs = qs;
    }

    /**
     * Retrieves all work step templates for the process template identified.
     *
     * @param ptId Id of the process template whose workstep templates are required
     * @return <TT>BSWorkStepTemplateRS</TT> containing the workstep templates of the process template
     */
    public BSWorkStepTemplateRS getBSWorkStepTemplates(long ptId) {
        BMTimer timer = QSUtil.getTimer(GETWORKSTEPTEMPLATES_PTID);
        QSUtil.printDebugAPI(GETWORKSTEPTEMPLATES_PTID);

        // ptId is passed unchecked; no range test happens here.
        BSWorkStepTemplateRS bsptrs = BSWorkStepTemplateDAO.getWorkStepTemplates(ptId);
        QSUtil.printTimer(timer);
        return bsptrs;
    }
}
