/*
 * Treats a dotted expression as a path whose first segment names a process data slot. validate
 * resolves that slot and rejects the expression if the slot is missing (ERR_3906) or is not an
 * object slot (ERR_3907).
 */
package com.pelvinor.sbm.bizlogic.util;

import com.pelvinor.sbm.bizlogic.server.WFDataslot;
import com.pelvinor.sbm.bizlogic.server.WFProcess;

public class BOExpression {

    public static final boolean isObjExpression(String expression) {
        return expression.indexOf(".") > -1;
    }

    public static final String getDataSlotName(String expression) {
        String dsName = expression;
        // Splits at the first dot only, so "order.item.price" gives "order". An expression with no
        // dot is returned whole.
        int exprSepIdx = expression.indexOf(".");
        if (exprSepIdx != -1)
            dsName = expression.substring(0, exprSepIdx);
        return dsName;
    }

    public static final void validate(WFProcess process, String expression) {
        String dsName = getDataSlotName(expression);
        WFDataslot dataSlot = process.getDataslot(dsName, true);
        if (dataSlot == null)
            throw new BizLogicException("BizLogic_ERR_3906", "BOExpression.validate",
                new Object[] { process.getName(), dsName, expression });
        if (!dataSlot.isObject())
            throw new BizLogicException("BizLogic_ERR_3907", "BOExpression.validate",
                new Object[] { process.getName(), dsName, expression });
    }

}
