package com.pelvinor.sbm.bizlogic.storeevent;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class BizStoreSchemaViewServiceTest {

  /** a monitor dataslot that is not an instance dataslot column gives a view with as many names as columns */
  @Test
  public void monitorDataslotOutsideInstanceListKeepsNamesAndColumnsInStep() {
    Map<String, Object> viewInfo = new HashMap<String, Object>();
    viewInfo.put(BizStoreSchemaViewService.PT_NAME, "Orders");
    viewInfo.put("MONITOR_DS", "OrderRef");
    viewInfo.put("INSTANCE_DS", Arrays.asList("Amount"));
    String sql = BizStoreSchemaViewService.getSqlCreateProcessView("ORDERS_V", viewInfo);
    String names = sql.substring(sql.indexOf('(') + 1, sql.indexOf(')'));
    String columns = sql.substring(sql.indexOf(" SELECT ") + 8, sql.indexOf(" FROM "));
    assertEquals(sql, columns.split(",").length, names.split(",").length);
  }
}
