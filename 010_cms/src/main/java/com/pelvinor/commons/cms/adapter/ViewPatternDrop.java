/*
 * Drops every database view whose name matches one of the patterns passed as adapter parameters.
 * execute checks and removes the Database entry, turns each remaining value into a pattern, gets
 * the matching names from the inherited getViewsWithRegEx and passes them to dropAllViews, whose
 * list of failures is the result.
 */
package com.pelvinor.commons.cms.adapter;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ViewPatternDrop extends AbstractAdapter implements IConfigurationAdapter {

  @Override
  public Object execute(Map<String, Object> params, Connection conn, Logger logger) {
    // Fewer than two entries are rejected, since one is the Database entry and at least one
    // pattern is expected beside it.
    if (params == null || params.size() <= 1) {
      throw new RuntimeException("Incorrect number of values passed to adapter"
          + " -  Context:ViewPatternDrop.execute()");
    }

    // A copy is changed instead of the caller's map, and LinkedHashMap keeps the caller's
    // iteration order for the patterns.
    Map<String, Object> cparams = new LinkedHashMap<String, Object>();

    cparams.putAll(params);

    String database = (String) cparams.get("Database");
    if (!isValidDatabaseType(database)) {
      throw new RuntimeException("Not a valid database type: " + database
          + " - " + " Context:ViewPatternDrop.execute()");
    }
    cparams.remove("Database");

    // every remaining value is a view name pattern
    List<String> viewPatterns = new ArrayList<String>();
    Collection<Object> patterns = cparams.values();
    Iterator<Object> patternIte = patterns.iterator();
    while (patternIte.hasNext()) {
      viewPatterns.add(patternIte.next().toString());
    }
    List<String> viewNames = getViewsWithRegEx(viewPatterns, database, conn);
    return dropAllViews(viewNames, conn);
  }

  /**
   * Each drop is tried on its own, so one failure does not stop the rest; an empty list means
   * every view was dropped or none matched.
   */
  private List<Throwable> dropAllViews(List<String> viewNames, Connection conn) {
    List<Throwable> error = new ArrayList<Throwable>();
    for (String view : viewNames) {
      try {
        dropView(view, conn);
      }
      catch (Throwable th) {
        error.add(th);
      }
    }
    return error;
  }
}
