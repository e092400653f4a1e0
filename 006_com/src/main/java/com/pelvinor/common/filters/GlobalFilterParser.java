/*
 * Builds the portal's global task queries from an XML file resolved against the configured home
 * directory. getInstance creates one shared instance on its first call. getQueryList then re-reads
 * the file on every call and makes one GlobalTaskQuery per filter element, named by that element's
 * name attribute. A failure while reading or parsing is logged, not thrown, and the caller gets
 * the queries built before the failure. If the file is missing, that is an empty array.
 */
package com.pelvinor.common.filters;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.query.GlobalTaskQuery;
import com.pelvinor.sbm.bpmportal.query.TaskQuery;
import com.pelvinor.sbm.util.logger.SBMLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The global (everyone's) task filters of the portal, as the DB-setup tool stores them
 * (FilterDBSchema): read from &lt;oebps.home&gt;/conf/resources/bpmportal/GlobalFilters.xml, one
 * &lt;filter name="..."/&gt; per filter, each a global task query with the default conditions.
 */
public class GlobalFilterParser {

  public static final String FILE = "conf/resources/bpmportal/GlobalFilters.xml";

  /**
   * The single shared instance. Later getInstance calls return it and ignore their logger
   * argument.
   */
  private static GlobalFilterParser self = null;

  private SBMLogger logger;

  private GlobalFilterParser(SBMLogger logger) {
    this.logger = logger;
  }

  public static synchronized GlobalFilterParser getInstance(SBMLogger logger) {
    if (self == null)
      self = new GlobalFilterParser(logger);
    return self;
  }

  public TaskQuery[] getQueryList() {
    List<TaskQuery> queries = new ArrayList<TaskQuery>();
    // The relative FILE path is resolved against the oebps.home parameter of the oebps.conf
    // settings.
    File file = new File(SBM.getParameter("oebps.conf", "oebps.home"), FILE);
    try {
      // getElementsByTagName finds filter elements at any depth, in document order, not only
      // direct children of the root.
      NodeList filters = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(file)
          .getElementsByTagName("filter");
      for (int i = 0; i < filters.getLength(); i++) {
        GlobalTaskQuery query = new GlobalTaskQuery(((Element) filters.item(i)).getAttribute("name"));
        query.setFilterTypeId(FilterConstants.GLOBAL_TASK_QUERY);
        queries.add(query);
      }
    } catch (Exception e) {
      // The broad catch covers a missing file, malformed XML and parser setup errors alike.
      logger.error("GlobalFilterParser: cannot read " + file + ": " + e);
    }
    return queries.toArray(new TaskQuery[queries.size()]);
  }
}
