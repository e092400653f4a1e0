/*
 * Inserts a group with a DESCRIPTION attribute and a user under organisation H17Org into the realm
 * tables of a local PostgreSQL database. It then checks group search by a name fragment, and the
 * organisation service's views of those rows when the service is built by a Spring bean factory.
 * makeGroup calls removeGroup first so that rows left by an earlier run cannot duplicate, and
 * removeGroup runs again after the class.
 */
package com.pelvinor.sbm.bpmportal.um.search;

import static org.junit.Assert.assertEquals;

import com.pelvinor.common.databases.DatabaseManager;
import com.pelvinor.sbm.bpmportal.dao.UserManagementDao;
import com.pelvinor.sbm.bpmportal.service.IOrganizationService;
import com.pelvinor.sbm.bpmportal.service.OrganizationService;
import com.pelvinor.sbm.bpmportal.um.model.GroupSearchResult;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.beans.factory.support.DefaultListableBeanFactory;
import org.springframework.beans.factory.support.RootBeanDefinition;

/** The organisation and group search beans over a group and a user made in the JDBC realm's tables. */
public class GroupSearchServiceTest {

  private static Connection db() throws Exception {
    // Each call opens a new connection to the local sbm database; the callers close it with
    // try-with-resources.
    return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/sbm", "postgres", "");
  }

  @BeforeClass
  public static void makeGroup() throws Exception {
    removeGroup();
    try (Connection c = db()) {
      Statement s = c.createStatement();
      s.execute("INSERT INTO UMGROUP (GROUP_NAME, ORGANIZATION_NAME) VALUES ('H17ClaimsReviewers', 'H17Org')");
      // The attribute row takes its GROUP_ID from the group inserted just before, so it must run
      // after the UMGROUP insert.
      s.execute("INSERT INTO GROUPATTR (GROUP_ID, ATTR_NAME, ATTR_VALUE) SELECT GROUP_ID, 'DESCRIPTION', 'reviews claims'"
          + " FROM UMGROUP WHERE GROUP_NAME = 'H17ClaimsReviewers'");
      s.execute("INSERT INTO UMUSER (USER_NAME, ORGANIZATION_NAME) VALUES ('h17reviewer', 'H17Org')");
    }
  }

  @AfterClass
  public static void removeGroup() throws Exception {
    try (Connection c = db()) {
      Statement s = c.createStatement();
      // Attributes are deleted before their group, because the subquery finds their GROUP_ID
      // through the UMGROUP row.
      s.execute("DELETE FROM GROUPATTR WHERE GROUP_ID IN (SELECT GROUP_ID FROM UMGROUP WHERE GROUP_NAME = 'H17ClaimsReviewers')");
      s.execute("DELETE FROM UMGROUP WHERE GROUP_NAME = 'H17ClaimsReviewers'");
      s.execute("DELETE FROM UMUSER WHERE USER_NAME = 'h17reviewer'");
    }
  }

  @Test
  public void groupIsFoundByPartialName() {
    // The lowercase fragment 'claimsreview' of H17ClaimsReviewers must find exactly that group,
    // with its DESCRIPTION attribute as the description.
    List<GroupSearchResult> found = new GroupSearchService().searchGroups("claimsreview", false, true);
    assertEquals(1, found.size());
    assertEquals("H17ClaimsReviewers", found.get(0).getName());
    assertEquals("reviews claims", found.get(0).getDescription());
  }

  @Test
  public void organizationServiceListsTheOrganizationsMembers() throws Exception {
    apphost.Start.up(false); // the host's data sources (jdbc/OEBPSPortals)
    DefaultListableBeanFactory factory = new DefaultListableBeanFactory();
    UserManagementDao dao = new UserManagementDao();
    // The DAO reads through the OEBPSPortals data source, which exists only after the host start
    // above.
    dao.setDataSource(DatabaseManager.getDataSource("OEBPSPortals"));
    RootBeanDefinition def = new RootBeanDefinition(OrganizationService.class);
    // The DAO is set as the userManagementDao property when the factory creates the bean.
    def.getPropertyValues().add("userManagementDao", dao);
    factory.registerBeanDefinition("organizationService", def);
    IOrganizationService service = (IOrganizationService) factory.getBean("organizationService");
    // The bean the factory creates must be equal to the one OrganizationService.getInstance
    // returns.
    assertEquals(service, OrganizationService.getInstance());
    assertEquals("H17Org", service.getOrganization("H17Org").getName());
    // Only the first group and the first user are checked, so H17Org is expected to hold just the
    // rows inserted above.
    assertEquals("H17ClaimsReviewers", service.getGroups("H17Org").get(0).getName());
    assertEquals("h17reviewer", service.getUsers("H17Org").get(0).getName());
  }
}
