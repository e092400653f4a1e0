/*
 * Checks how FilterConverter turns a TaskFilterQuery into a QSWorkItemFilter. The application name
 * becomes the process name and an IN condition with a bound parameter, and priority labels are
 * bound as the integers PriorityHelper gives. Conditions are joined with AND only between parts
 * that are present. Each test builds a fresh query and converter and matches the condition text
 * with a regular expression that allows for variable spacing.
 */
package com.pelvinor.sbm.bpmportal.filter.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.pelvinor.sbm.bizlogic.client.queryservice.QSWorkItemFilter;
import com.pelvinor.sbm.bpmportal.filter.model.DynamicCondition;
import com.pelvinor.sbm.bpmportal.filter.model.StringComparatorType;
import com.pelvinor.sbm.bpmportal.filter.model.TableAliasType;
import com.pelvinor.sbm.bpmportal.task.filter.model.TaskFilterQuery;
import com.pelvinor.sbm.util.PriorityHelper;

import java.util.Arrays;

import org.junit.Test;

/** A task filter "application Order, priority high" as the open work item query's condition and bind values. */
public class FilterConverterTest {

  @Test
  public void priorityFilterBecomesBoundWorkItemCondition() {
    TaskFilterQuery query = new TaskFilterQuery();
    query.setApplication(Arrays.asList("Order"));
    query.setPriority(Arrays.asList("high"));

    QSWorkItemFilter filter = FilterConverter.createInstance().getWorkItemFilter(query, null);

    assertEquals("Order", filter.getProcessName());
    // The pattern fixes the table aliases, the order of the two conditions and one placeholder
    // each, while " +" and " *" accept the converter's spacing.
    assertTrue(filter.getCondition(), filter.getCondition().matches("BLPT\\.DISPLAY_NAME IN +\\(\\?\\) +AND BLWI\\.PRIORITY IN +\\(\\?\\) *"));
    // Bind values follow the placeholders in order: the application name first, then the priority
    // label turned into its integer.
    assertEquals(Arrays.asList("Order", PriorityHelper.self().getIntegerPriority("high")), filter.getParameterValues());
  }

  @Test
  public void templateOnlyFilterHasNoDanglingAnd() {
    TaskFilterQuery query = new TaskFilterQuery();
    query.setTemplateName(Arrays.asList("Order1"));

    QSWorkItemFilter filter = FilterConverter.createInstance().getWorkItemFilter(query, null);

    // With only a template set, the condition must stand alone: the pattern allows nothing but
    // spaces before it, so a leading AND would fail the match.
    assertTrue(filter.getCondition(), filter.getCondition().matches(" *BLPT\\.\\w+ IN +\\(\\?\\) *"));
  }

  @Test
  public void dataSlotOnlyFilterStartsWithItsCondition() {
    DynamicCondition amount = new DynamicCondition();
    amount.setTableAlias(TableAliasType.INSTANCE_DATASLOT);
    amount.setColumnName("amount");
    amount.setConditionalOperator(StringComparatorType.EQ);
    amount.setValue((Object) "10");
    TaskFilterQuery query = new TaskFilterQuery();
    query.setDynamicConditions(Arrays.asList(amount));

    String condition = FilterConverter.createInstance().getWorkItemFilter(query, null).getCondition();

    // The dataslot column is upper-cased under the BLIDS alias and its value is bound as a
    // placeholder rather than written into the text.
    assertTrue(condition, condition.matches(" *BLIDS\\.AMOUNT += +\\? *"));
  }
}
