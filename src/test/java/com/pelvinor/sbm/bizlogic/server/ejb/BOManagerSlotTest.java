/*
 * Exercises an OBJECT dataslot backed by an iBatis SQL map from end to end. A per-template
 * properties folder gets a copy of the shipped IBatisConfig.xml that also registers Cust.xml, and
 * the bo_cust table is created. Only after that is the template installed and the slot read and
 * written through DataSlotSB. The finally block drops the table and empties and removes the
 * folders again.
 */
package com.pelvinor.sbm.bizlogic.server.ejb;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.EngineRun;
import com.pelvinor.sbm.bizlogic.server.ProcessTemplateInstallTest;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.pelvinor.sbm.util.SBMHomeFactory;
import com.pelvinor.sbm.util.SBMUtil;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class BOManagerSlotTest {

  /** an OBJECT slot with a SQL map is a row of a table: inserted at instance creation (its generated key lands in
   * the key slot), read by the default select and written by the default update, with the template's own iBatis
   * config (the shipped one plus its sql map) in its properties folder */
  @Test
  public void sqlMapSlotReadsAndWritesItsRow() throws Exception {
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "BOSlot" + System.currentTimeMillis();
    // The folder is named after the template, so each run, with its timestamped name, gets a
    // folder of its own.
    File dir = new File(SBMUtil.self().getSBMAppsDir() + name + "/properties");
    dir.mkdirs();
    String cfg = new String(getClass().getResourceAsStream("/IBatisConfig.xml").readAllBytes(), "UTF-8");
    Files.writeString(new File(dir, "IBatisConfig.xml").toPath(),
        cfg.replace("</sqlMapConfig>", "<sqlMap resource=\"Cust.xml\"/></sqlMapConfig>"));
    Files.writeString(new File(dir, "Cust.xml").toPath(), "<!DOCTYPE sqlMap PUBLIC \"-//ibatis.apache.org//DTD SQL Map 2.0//EN\""
        + " \"http://ibatis.apache.org/dtd/sql-map-2.dtd\"><sqlMap>"
        + "<insert id=\"addCust\" parameterClass=\"java.util.HashMap\">insert into bo_cust (name) values (#name#)</insert>"
        + "<select id=\"getCust\" resultClass=\"java.util.HashMap\">select id, name from bo_cust where id = #id#</select>"
        + "<update id=\"setCust\">update bo_cust set name = #name# where id = #id#</update></sqlMap>");
    try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
      // id is SERIAL, so each insert generates the key that CopyPK then copies into custId.
      c.createStatement().execute("CREATE TABLE IF NOT EXISTS bo_cust (id SERIAL PRIMARY KEY, name VARCHAR(40))");
      server.createProcessTemplate(s, ProcessTemplateInstallTest.template(name).replace("</Manager>", "</Manager>"
          + "<Dataslot name=\"custId\"><DataType>LONG</DataType><DataValue>0</DataValue></Dataslot>"
          + "<Dataslot name=\"cust\"><DataType>OBJECT</DataType><DataValue>java.util.HashMap</DataValue><SqlMap>"
          + "<Insert id=\"addCust\" parameterClass=\"java.util.HashMap\"><CopyPK fromColumn=\"id\" toDataSlot=\"custId\"/>"
          + "</Insert><Select id=\"getCust\" default=\"true\"><Params><Param name=\"id\" value=\"@custId\"/></Params></Select>"
          + "<Update id=\"setCust\" default=\"true\"/></SqlMap></Dataslot>"), true);
      HashMap cust = new HashMap();
      cust.put("name", "Ada");
      HashMap values = new HashMap();
      values.put("cust", cust);
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), values, true);
      DataSlotSB ds = ((DataSlotSBHome) SBMHomeFactory.self().lookupHome(DataSlotSBHome.class)).create();
      Map row = (Map) ds.getValue(s, pi.getID(), "cust");
      assertEquals("Ada", row.get("name"));
      // The row's id is read as a Number and widened to long, so it can be compared with the value
      // of the LONG key slot.
      assertEquals(ds.getValue(s, pi.getID(), "custId"), ((Number) row.get("id")).longValue());
      row.put("name", "Grace");
      ds.setValue(s, pi.getID(), "cust", row);
      assertEquals("Grace", ((Map) ds.getValue(s, pi.getID(), "cust")).get("name"));
    } finally {
      try (Connection c = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "")) {
        c.createStatement().execute("DROP TABLE IF EXISTS bo_cust");
      }
      // Files are deleted before their folder, because File.delete removes only empty directories.
      // The last call removes the template folder above properties, once it is empty.
      for (File f : dir.listFiles())
        f.delete();
      dir.delete();
      dir.getParentFile().delete();
    }
  }
}
