package com.pelvinor.sbm.bizlogic.client.queryservice;

import com.pelvinor.sbm.bizlogic.client.queryservice.bizstore.BSProcessInstance;
import com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.dao.QSSubProcessDAO;
import com.pelvinor.sbm.bizlogic.client.queryservice.subprocess.model.SubProcessData;
import com.pelvinor.sbm.bizlogic.server.svo.QSProcessInstanceData;
import com.pelvinor.sbm.util.BMTimer;

/**
 * Process instance queries bound to one QueryService; lookups delegate to QSProcessInstanceDAO.
 */
public class QSProcessInstance extends BSProcessInstance {

    private QueryService qs = null;

    // constructor
    QSProcessInstance(QueryService qs) {
        // Java requires super first, so the superclass receives qs before it is null-checked.
        super(qs);
        if (qs == null) {
            QSExceptionGenerator.generate("QSERROR_002", "QSProcessInstance:QSProcessInstance()");
        } else {
            // The service is validated once here; later calls use the stored qs without checking
            // it again.
            qs.validate();
        }
        this.qs = qs;
    }

    // methods
    /**
     * Return <code>true</code> if process instance exists for given instance id.
     *
     * @param piid Instance id of process instance.
     *
     * @return
     * <code>true</code>, if process instance exists for given instance id.
     * <code>false</code>, otherwise.
     */
    public boolean isProcessInstanceExist(long piid) {
        return QSProcessInstanceDAO.isProcessInstanceExist(piid);
    }

    /**
     * Get <code>QSProcessInstanceData</code> for given process instance id.
     *
     * @param piid Instance id of process instance.
     */
    public QSProcessInstanceData getInstance(long piid) {
        return QSProcessInstanceDAO.getInstance(piid, qs);
    }

    public QSProcessInstanceRS getList(ProcessInstanceFilter fil) {
        // benchmark timing
        BMTimer timer = null;
        // A timer is created only when benchmarking is on; the null check below relies on this.
        if (QSUtil.self().doBenchMark()) {
            timer = new BMTimer("QSProcessInstanceRS::getList(fil)", false,
                QSUtil.self().getLogger());
        }
        QSUtil.self().getLogger().debugKey("QS_Msg_401",
            new Object[] { "QSProcessInstance::getList" });
        // Authorization is checked before the DAO runs the query.
        validate(fil);
        QSProcessInstanceRS pirs = null;
        pirs = QSProcessInstanceDAO.getList(fil, qs);
        if (timer != null) {
            timer.printTime();
        }
        return pirs;
    }

    /**
     * Check for Authorization.
     */
    protected void validate(ProcessInstanceFilter filter) {
        // A null filter skips the check. Only a condition that references the creator needs
        // permission for all instances.
        if (filter != null && QSUtil.hasCreatorInCondition(filter)) {
            if (qs.hasPermissionForAllInstances() == false) {
                QSExceptionGenerator.generate("QS_Msg_084",
                    "QSProcessInstance:validate()", filter.getCondition(),
                    qs.getUser());
            }
        }
    }

    public SubProcessData getSubProcessData(long piid) {
        return QSSubProcessDAO.getSubProcessData(piid);
    }
}
