/*
 * Exercises the property-file command end to end against a local PostgreSQL database. A
 * class-level setup runs the product's table scripts once. Each test then checks a file in through
 * the command's main method, reads it back through the singleton or the validator, and removes it.
 * The file path given to -checkin is the key for every later lookup, checkout and removal.
 */
package com.pelvinor.sbm.prop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bizlogic.client.ClientRun;
import com.pelvinor.sbm.util.SQLScriptRunner;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The PropertyFileManager command: check a file in to SBM_PROPERTYFILE, check it out, remove it; PropertyFileValidator
 * reads an XML property file kept there against pfconfig.xsd.
 */
public class PropertyFileManagerTest {

  @BeforeClass
  public static void createTables() throws Exception {
    Connection conn = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
    try {
      // Each name becomes <SBM root>/dbscripts/postgresql/<name>.sql. A new runner is built for
      // each script, and all the scripts share the one connection, one after another in the order
      // listed.
      for (String s : "SBMCommonCreate sbmportalcreate XMLDocRepositoryCreate process BLTablesCreate BizPulse BP_JMS JDBCRealm ACLCreate".split(" "))
        new SQLScriptRunner().runScript(SBM.getSBMRoot() + "/dbscripts/postgresql/" + s + ".sql", conn);
    } finally {
      // Closing in finally means a script that throws part way through still releases the
      // connection.
      conn.close();
    }
  }

  @Test
  public void checkinCheckoutRemove() throws Exception {
    File dir = Files.createTempDirectory("pf").toFile();
    File in = new File(dir, "pftest.properties");
    Files.write(in.toPath(), "a.b=1\nc=two\n".getBytes("UTF-8"));
    // The full temp path, not the short name given as the third -checkin argument, is what
    // isExists, getContent, -checkout and -remove are given below.
    String name = in.getPath();
    PropertyFileManager.main(new String[] {"-checkin", name, "pftest"});
    assertTrue(PropertyFileManager.self().isExists(name));
    // The stored content must match byte for byte, trailing newline included.
    assertEquals("a.b=1\nc=two\n", PropertyFileManager.self().getContent(name));

    File out = new File(dir, "out.properties");
    PropertyFileManager.main(new String[] {"-checkout", name, out.getPath()});
    assertEquals("a.b=1\nc=two\n", new String(Files.readAllBytes(out.toPath()), "UTF-8"));

    PropertyFileManager.main(new String[] {"-remove", name});
    // After -remove the same path key must no longer be found.
    assertFalse(PropertyFileManager.self().isExists(name));
  }

  @Test
  public void validatorPrintsThePropertiesOfAnXmlFileInTheDatabase() throws Exception {
    File in = new File(Files.createTempDirectory("pf").toFile(), "pfvalid.xml");
    Files.write(in.toPath(), ("<?xml version=\"1.0\"?><properties xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\""
        + " xsi:noNamespaceSchemaLocation=\"pfconfig.xsd\"><group name=\"db\" prefix=\"jdbc\">"
        + "<property name=\".url\" value=\"x\"/></group></properties>").getBytes("UTF-8"));
    // The validator reads the file from the database by this same path key, so the check-in must
    // come first.
    PropertyFileManager.main(new String[] {"-checkin", in.getPath(), "pfvalid"});
    String out = ClientRun.run("", PropertyFileValidator.class, in.getPath());
    // Removal comes before the assertions so a failing assertion does not leave the row in the
    // table.
    PropertyFileManager.main(new String[] {"-remove", in.getPath()});
    // The group prefix "jdbc" joined to the property name ".url" gives "jdbc.url", and the group's
    // name "db" is expected under "jdbc.name".
    assertTrue(out, out.contains("[jdbc.url : value = x]"));
    assertTrue(out, out.contains("[jdbc.name : value = db]"));
  }
}
