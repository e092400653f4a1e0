/*
 * Checks two rules for building queries. processQuery turns a due-date condition that carries a
 * preset description into a concrete timestamp at the start of the current month. A condition with
 * no test operator adds nothing to the where clause.
 */
package com.pelvinor.common.filters;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.bpmportal.query.data.general.GDueDate;
import com.pelvinor.sbm.bpmportal.query.data.general.GInstanceID;
import com.pelvinor.sbm.bpmportal.query.expr.ConditionExpr;

import java.util.Calendar;

import org.junit.Test;

public class FilterUtilTest {

  @Test
  public void outOfTheBoxDueDateBecomesTheFirstMinuteOfThisMonth() {
    GDueDate due = new GDueDate();
    due.setDesc(FilterConstants.DUETHIS_M_STIME);
    TaskQuery query = new TaskQuery("overdue");
    query.addConditionExpr(due);
    FilterUtil.processQuery(query);

    // The expected value is the local calendar moved to day 1 at 00:00:00.000 of the current
    // month; on the 17th at 15:30, for example, it becomes the 1st at midnight.
    Calendar first = Calendar.getInstance();
    first.set(Calendar.DAY_OF_MONTH, 1);
    first.set(Calendar.HOUR_OF_DAY, 0);
    first.set(Calendar.MINUTE, 0);
    first.set(Calendar.SECOND, 0);
    first.set(Calendar.MILLISECOND, 0);
    assertEquals(first.getTimeInMillis(), ((GDueDate) query.getWhereExprs()[0].getDataColumn()).getWhereClauseValue());
  }

  @Test
  public void unfilledLaterConditionsAddNoConnector() {
    TaskQuery query = new TaskQuery("byId");
    ConditionExpr id = new ConditionExpr(new GInstanceID(42));
    id.setTestCondition("=");
    query.addConditionExpr(id);
    // This second condition has no test operator, so the clause keeps only the first condition and
    // adds no connector after it.
    query.addConditionExpr(new GInstanceID(7));
    assertEquals("BLPI.PROCESS_INSTANCE_ID=42", query.getWhereClause());
  }
}
