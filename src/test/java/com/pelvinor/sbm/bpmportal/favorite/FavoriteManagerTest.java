/*
 * Runs one favourite named favTest through add, list, update and delete against the
 * favoriteManager bean from the application context. Before that, it makes sure the
 * PORTAL_FAVORITES table exists and holds no earlier favTest row. The host must be started first
 * so that DBConnection and the context resolve. The later steps depend on the add, since update
 * and delete act on the row it created.
 */
package com.pelvinor.sbm.bpmportal.favorite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.pelvinor.sbm.bpmportal.favorite.api.IFavoriteManager;
import com.pelvinor.sbm.bpmportal.favorite.api.impl.FavoriteManager;
import com.pelvinor.sbm.bpmportal.favorite.model.Favorite;
import com.pelvinor.sbm.bpmportal.util.UtilManager;
import com.zalrador.userManager.DBConnection;

import java.sql.Connection;
import java.sql.Statement;
import java.util.Locale;

import org.junit.Test;

/** A favourite is created, listed, updated and deleted through the portal's favoriteManager bean (FavoriteDAO's maps). */
public class FavoriteManagerTest {

  @Test
  public void favouriteRoundTrip() throws Exception {
    // Starting the host has to come before any DBConnection or bean lookup, both of which follow
    // right away.
    apphost.Start.up(false); // the host's data sources (jdbc/OEBPSPortals)
    Connection conn = DBConnection.getConnection();
    try {
      Statement st = conn.createStatement();
      st.execute("CREATE TABLE IF NOT EXISTS PORTAL_FAVORITES (FAV_ID VARCHAR(64), NAME VARCHAR(255) NOT NULL, "
          + "LANGUAGE VARCHAR(32) NOT NULL, DISPLAY_NAME VARCHAR(255), URL VARCHAR(2000), DESCRIPTION VARCHAR(1024), "
          + "INFORMATION VARCHAR(4000), GROUP_NAMES VARCHAR(4000), PRIMARY KEY (NAME, LANGUAGE))");
      // Removing a leftover favTest row keeps the add from hitting the (NAME, LANGUAGE) primary
      // key of a row left by an earlier run.
      st.execute("DELETE FROM PORTAL_FAVORITES WHERE NAME = 'favTest'");
      st.close();
    } finally {
      DBConnection.closeConnection(conn);
    }
    IFavoriteManager mgr = (IFavoriteManager) UtilManager.getApplicationContext().getBean("favoriteManager");
    Favorite f = new Favorite();
    f.setName("favTest");
    f.setLanguage("en");
    f.setDisplayName("My tasks");
    f.setUrl("/bpmportal/myhome/bizsite.task");
    mgr.add(f);
    boolean listed = false;
    // The whole list is scanned for the name rather than its size checked, so other favourites in
    // the table don't change the outcome.
    for (Favorite each : mgr.getAll())
      listed |= "favTest".equals(each.getName());
    assertEquals(true, listed);

    f.setDisplayName("All my tasks");
    mgr.update(f);
    // getByPK is only reached through a cast to FavoriteManager; Locale.ENGLISH has the language
    // code "en", the value set on the favourite above.
    assertEquals("All my tasks", ((FavoriteManager) mgr).getByPK("favTest", Locale.ENGLISH).getDisplayName());

    mgr.delete("favTest", Locale.ENGLISH);
    // After the delete the same name and locale lookup is expected to give null rather than a
    // stale row.
    assertNull(((FavoriteManager) mgr).getByPK("favTest", Locale.ENGLISH));
  }
}
