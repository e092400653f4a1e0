/*
 * Builds an ArchiverConfig from an XML resource found on the resource path. getArchiverConfig
 * finds the resource and calls parse, then validates the result. parse loads the DOM and runs the
 * fill steps in a fixed order, each writing into the same ArchiverConfig. Stores are filled before
 * handlers and BM servers because those two steps look stores up by name. Bad required content is
 * reported through throwEx with a message key. The DataSelect, FileStore, DBStore, Notify and
 * Duration sections are optional: when one is missing, it is logged and skipped.
 */
package com.pelvinor.bm.archiver.util;

import static com.pelvinor.bm.archiver.util.ArchiverUtil.debugKey;
import static com.pelvinor.bm.archiver.util.ArchiverUtil.infoKey;
import static com.pelvinor.bm.archiver.util.ArchiverUtil.isDebugEnabled;
import static com.pelvinor.bm.archiver.util.ArchiverUtil.isValidInteger;
import static com.pelvinor.bm.archiver.util.ArchiverUtil.isValidString;
import static com.pelvinor.bm.archiver.util.ArchiverUtil.throwEx;

import com.pelvinor.bm.archiver.helper.DBStore;
import com.pelvinor.bm.archiver.helper.DataSelect;
import com.pelvinor.bm.archiver.helper.FileStore;
import com.pelvinor.bm.archiver.helper.HandlerMetaData;
import com.pelvinor.sbm.util.ResourceUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.jax.XMLUtil;
import com.pelvinor.sbm.util.jax.XPathUtil;

import java.io.IOException;
import java.net.URL;
import java.util.Map;
import java.util.Properties;

import javax.xml.transform.TransformerException;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigParser {
  /**
   * Passed to XMLUtil.getDocument so the configuration is loaded without asking for XML
   * validation.
   */
  private final static boolean VALIDATE_XML = false;

  /**
   * Returns an ArchiverConfig object configured with all details that are given in the config file.
   * Reads an XML configuration file and extracts the configuration details and creates an
   * ArchiverConfig object.
   * 
   * @param configFileName
   * @return
   */
  public static ArchiverConfig getArchiverConfig(String configFileName) {
    // A null or invalid file name is rejected before any resource lookup is tried.
    if (!isValidString(configFileName)) {
      throwEx("BM_AR03001", "ConfigParser.getArchiverConfig()", configFileName,
          "archiver config file name");
    }

    ArchiverConfig archCfg = null;
    try {
      // The name is resolved as a resource, not a plain file path, so a null URL means the
      // resource was not found.
      URL configUrl = ResourceUtil.getResource(new ConfigParser(), configFileName);
      if (configUrl == null) {
        throwEx("BM_AR03005", "ConfigParser.getArchiverConfig()", configFileName);
      }
      archCfg = parse(configUrl.toString());
    } catch (ArchiverException e) {
      // ArchiverExceptions raised during parsing are rethrown unchanged so their specific message
      // key is kept; any other Throwable, including parser and XPath errors, is wrapped under
      // BM_AR03019 below.
      throw e;
    } catch (Throwable t) {
      throwEx("BM_AR03019", "ConfigParser.getArchiverConfig()", t, new Object[] {configFileName,
          "archiver config file name"});
    }
    // validate runs outside the try block, so its failures are not wrapped by the BM_AR03019
    // handler.
    archCfg.validate();
    infoKey("BM_AR01004", "ArchiverConfig.getArchiverConfig()", configFileName);
    return archCfg;
  }

  private static ArchiverConfig parse(String xmlUrl) throws IOException, SAXException,
      XPathExpressionException, TransformerException {
    ArchiverConfig archiverCfg = new ArchiverConfig();

    // The document is fetched from the URL string built by getArchiverConfig.
    Document document = XMLUtil.getDocument(xmlUrl, VALIDATE_XML);
    if (document == null) {
      throwEx("BM_AR03001", "ConfigParser.parse()", document, "archiver config XML Document");
    }

    // Order matters: fillDataHandlersInfo and fillEventCounterStatus resolve fileStore and dbStore
    // names through archCfg, so fillStoreInfo must run before both.
    fillExtractInfo(document, archiverCfg); // <DataSelect> node.
    fillStoreInfo(document, archiverCfg); // <FileStore>, <DBStore> node.
    fillDataHandlersInfo(document, archiverCfg); // <DataHandlers>.
    fillNotifyInfo(document, archiverCfg); // <Notify> node info.
    fillDurationInfo(document, archiverCfg); // <Duration> node.
    fillEventCounterStatus(document, archiverCfg); // <BMServers> node.

    return archiverCfg;
  }

  /**
   * Populate the extract info objects from the xml.
   * 
   * @param document
   * @throws XPathExpressionException
   */
  private static void fillExtractInfo(Document document, ArchiverConfig archCfg)
      throws XPathExpressionException {
    // The leading // matches DataSelect elements at any depth, not only those directly under the
    // root.
    String xPathQuery = "//DataSelect";
    NodeList selectListNode = (NodeList) XPathUtil.evaluate(document, xPathQuery, null,
        XPathConstants.NODESET);
    // No DataSelect is not an error; it is only logged when debug is on.
    if (!XMLUtil.isValidNodeList(selectListNode)) {
      if (isDebugEnabled()) {
        debugKey("BM_AR00002", "ConfigParser.fillExtractInfo()", "<DataSelect>");
      }
      return;
    }
    for (int i = 0; i < selectListNode.getLength(); i++) {
      Node selectNode = selectListNode.item(i);
      // Whitespace text nodes between elements are skipped so that only element children count.
      if (XMLUtil.isEmptyTextNode(selectNode)) {
        continue;
      }
      // Gives the DataSelect its name from the name attribute; this value is not checked here.
      String dsName = XMLUtil.getAttributeValue(selectNode, "name");
      DataSelect dataSelect = new DataSelect(dsName);

      // Adding childNodes <Table>
      NodeList tableListNode = selectNode.getChildNodes();
      // Each DataSelect must have child nodes; each non-blank child supplies one table through its
      // name attribute.
      if (!XMLUtil.isValidNodeList(tableListNode)) {
        throwEx("BM_AR03020", "ConfigParser.fillExtractInfo()", "<DataSelect> child", "table names");
      }
      for (int j = 0; j < tableListNode.getLength(); j++) {
        Node tableNode = tableListNode.item(j);
        if (XMLUtil.isEmptyTextNode(tableNode)) {
          continue;
        }
        String tableName = XMLUtil.getAttributeValue(tableNode, "name");
        // A table child without a usable name attribute is treated as an error rather than
        // skipped.
        if (!isValidString(tableName)) {
          throwEx("BM_AR03001", "ConfigParser.fillExtractInfo()", tableName,
              "data select table name");
        }
        // Names are trimmed, so name=" ORDERS " is stored as "ORDERS".
        dataSelect.addTableName(tableName.trim());
      }
      archCfg.addDataSelect(dataSelect);
    }
  }

  /**
   * Extract DataHandlers info from document.
   * 
   * @param document
   * @param archCfg
   * @throws XPathExpressionException
   */
  private static void fillDataHandlersInfo(Document document, ArchiverConfig archCfg)
      throws XPathExpressionException {
    // Matches each element directly under DataHandlers; every matched element becomes one handler,
    // and its element name is the handler name.
    String xPathQuery = "/ArchiverConfig/DataHandlers/*";
    NodeList handlersListNode = (NodeList) XPathUtil.evaluate(document, xPathQuery, null,
        XPathConstants.NODESET);
    // Unlike the other optional sections, at least one handler is required.
    if (!XMLUtil.isValidNodeList(handlersListNode)) {
      throwEx("BM_AR03009", "ConfigParser.fillDataHandlersInfo()");
    }

    for (int i = 0; i < handlersListNode.getLength(); i++) {
      Node handlerNode = handlersListNode.item(i);
      if (XMLUtil.isEmptyTextNode(handlerNode)) {
        continue;
      }

      HandlerMetaData handlerInfo = new HandlerMetaData(handlerNode.getNodeName());

      // The handler's class name is the element's first text child.
      String handlerClassName = XMLUtil.getFirstTextChildNode(handlerNode);
      if (!isValidString(handlerClassName)) {
        throwEx("BM_AR03001", "ConfigParser.fillDataHandlersInfo()", handlerClassName,
            "handler Class Name");
      }

      // Handlers without an order attribute are added with order 0.
      int handlerOrder = 0;

      Map<String, String> attributesMap = XMLUtil.getAttributes(handlerNode);
      // Every handler element must carry at least one attribute.
      if (attributesMap == null || attributesMap.isEmpty()) {
        throwEx("BM_AR03127", "ConfigParser.fillDataHandlersInfo()", handlerClassName);
      }

      // Keys are matched case-sensitively, so "Select" falls through to the generic setAttribute
      // branch. For example, <Purge order="2" select="ds1" batch="50">x.Purge</Purge> sets
      // selectData to "ds1", stores batch=50 as a generic attribute and adds the handler at order
      // 2.
      for (Map.Entry<String, String> entry : attributesMap.entrySet()) {
        String key = entry.getKey();
        String value = entry.getValue();
        if (key.equals("select")) {
          if (isValidString(value)) {
            handlerInfo.setSelectData(value.trim());
          }
        } else if (key.equals("fileStore")) {
          if (isValidString(value)) {
            // Looks the name up among stores that fillStoreInfo has already added.
            handlerInfo.setFileStore(archCfg.getFileStore(value.trim()));
          }
        } else if (key.equals("dbStore")) {
          if (isValidString(value)) {
            handlerInfo.setDBStore(archCfg.getDBStore(value.trim()));
          }
        } else if (key.equals("maxRows")) {
          // Blank maxRows, select and store values are ignored silently; only order is strictly
          // checked.
          if (isValidString(value)) {
            handlerInfo.setMaxRows(ArchiverUtil.getIntValue(value));
          }
        } else if (key.equals("order")) {
          // Unlike the other keys, a non-integer order, including an empty one, is an error.
          if (!isValidInteger(value)) {
            throwEx("BM_AR03001", "ConfigParser.fillDataHandlersInfo()", value, handlerClassName
                .trim()
                + " handler order attribute");
          }
          handlerOrder = ArchiverUtil.getIntValue(value);
        } else {
          if (isValidString(value)) {
            handlerInfo.setAttribute(key, value.trim());
          }
        }
      }

      handlerInfo.setHandlerClassName(handlerClassName.trim());
      archCfg.addHandler(handlerOrder, handlerInfo);
    }
  }

  /**
   * File stores are read before database stores; both are added to archCfg through addDataStore.
   */
  private static void fillStoreInfo(Document document, ArchiverConfig archCfg)
      throws XPathExpressionException {
    fillFileStoreInfo(document, archCfg);
    fillDBStoreInfo(document, archCfg);
  }

  /**
   * Populate datastores objects from the xml.
   * 
   * @param document
   * @throws XPathExpressionException
   */
  private static void fillFileStoreInfo(Document document, ArchiverConfig archCfg)
      throws XPathExpressionException {
    String xPathQuery = "//FileStore";
    // Unlike the other queries, this one passes null as the return type; the result is cast to a
    // NodeList.
    NodeList dataStoreListNode = (NodeList) XPathUtil.evaluate(document, xPathQuery, null, null);
    if (!XMLUtil.isValidNodeList(dataStoreListNode)) {
      infoKey("BM_AR01002", "ConfigParser.fillFileStoreInfo()", "FileStore");
      return;
    }
    for (int i = 0; i < dataStoreListNode.getLength(); i++) {
      Node dataStoreNode = dataStoreListNode.item(i);
      if (XMLUtil.isEmptyTextNode(dataStoreNode)) {
        continue;
      }

      NodeList propList = dataStoreNode.getChildNodes();
      // Each FileStore must have child nodes; the name attribute is checked after this.
      if (!XMLUtil.isValidNodeList(propList)) {
        throwEx("BM_AR03020", "ConfigParser.fillFileStoreInfo()", "<FileStore> child",
            "file name and location");
      }

      // Name of the file store.
      String dsName = XMLUtil.getAttributeValue(dataStoreNode, "name");
      if (!isValidString(dsName)) {
        throwEx("BM_AR03001", "ConfigParser.fillFileStoreInfo()", dsName, "FileStore name");
      }

      // Add store info to DataStore list.
      FileStore dataStore = new FileStore(dsName);

      String fPrefix = null;
      String fLocation = null;
      for (int j = 0; j < propList.getLength(); j++) {
        Node propNode = propList.item(j);
        if (XMLUtil.isEmptyTextNode(propNode)) {
          continue;
        }

        String propName = XMLUtil.getAttributeValue(propNode, "name");
        // Property children without a name attribute are skipped rather than rejected.
        if (!isValidString(propName)) {
          continue;
        }

        String propValue = XMLUtil.getAttributeValue(propNode, "value");
        // Names match case-insensitively, and names other than fileNamePrefix and location are
        // ignored. If a name repeats, the later value wins; the value itself is not checked and
        // may be null.
        if ("fileNamePrefix".equalsIgnoreCase(propName)) {
          fPrefix = propValue;
          dataStore.setFileNamePrefix(fPrefix);
        } else if ("location".equalsIgnoreCase(propName)) {
          fLocation = propValue;
          dataStore.setFileLocation(fLocation);
        }
      }
      archCfg.addDataStore(dataStore);
    }
  }

  private static void fillDBStoreInfo(Document document, ArchiverConfig archCfg)
      throws XPathExpressionException {
    String xPathQuery = "//DBStore";
    NodeList dataStoreListNode = (NodeList) XPathUtil.evaluate(document, xPathQuery, null, null);
    // A missing DBStore section is logged at info level and skipped.
    if (!XMLUtil.isValidNodeList(dataStoreListNode)) {
      infoKey("BM_AR01002", "ConfigParser.fillDBStoreInfo()", "DBStore");
      return;
    }
    for (int i = 0; i < dataStoreListNode.getLength(); i++) {
      Node dataStoreNode = dataStoreListNode.item(i);
      if (XMLUtil.isEmptyTextNode(dataStoreNode)) {
        continue;
      }

      NodeList propList = dataStoreNode.getChildNodes();
      if (!XMLUtil.isValidNodeList(propList)) {
        throwEx("BM_AR03020", "ConfigParser.fillDBStoreInfo()", "<DBStore>",
            "database connection information");
      }

      // Name of the database store.
      String dsName = XMLUtil.getAttributeValue(dataStoreNode, "name");
      if (!isValidString(dsName)) {
        throwEx("BM_AR03001", "ConfigParser.fillDBStoreInfo()", dsName, "DBStore name");
      }

      // useBMStore defaults to false; it is read only when the attribute is present.
      boolean useBMStore = false;
      String useBMStoreValue = XMLUtil.getAttributeValue(dataStoreNode, "useBMStore");
      if (isValidString(useBMStoreValue)) {
        useBMStore = ArchiverUtil.getBooleanValue(useBMStoreValue);
      }

      Properties props = new Properties();
      if (useBMStore) {
        // With useBMStore, the BM database properties are the starting set, and the child
        // properties below then override entries with the same name.
        props = ArchiverUtil.getBMDBProperties();
      }

      // The type attribute is passed to DBStore as it is, without any check.
      String dbType = XMLUtil.getAttributeValue(dataStoreNode, "type");
      for (int j = 0; j < propList.getLength(); j++) {
        Node propNode = propList.item(j);
        if (XMLUtil.isEmptyTextNode(propNode)) {
          continue;
        }

        String propName = XMLUtil.getAttributeValue(propNode, "name");
        if (!isValidString(propName)) {
          continue;
        }

        String propValue = XMLUtil.getAttributeValue(propNode, "value");
        // Unlike FileStore, each named DBStore property must have a non-empty value.
        if (!isValidString(propValue)) {
          throwEx("BM_AR03001", "ConfigParser.fillDBStoreInfo()", propValue,
              "DBStore property value");
        }

        // If password is provided in encrypted mode then decrypt it
        // before sending it to DBStore object.
        if ("password".equalsIgnoreCase(propName)) {
          String encrypted = XMLUtil.getAttributeValue(propNode, "encrypted");
          // Decryption happens only when an encrypted attribute is present and parses as true;
          // otherwise the password is stored exactly as written.
          if (isValidString(encrypted) && ArchiverUtil.getBooleanValue(encrypted)) {
            propValue = ArchiverUtil.decryptString(propValue);
          }
        }
        // Every named property is kept, not just known keys, so any connection setting can be
        // passed through.
        props.setProperty(propName, propValue);
      }
      DBStore dataStore = new DBStore(dsName, dbType, props);
      archCfg.addDataStore(dataStore);
    }
  }

  /**
   * Populates notification info from the xml.
   * 
   * @param document
   * @param archCfg
   * @throws XPathExpressionException
   */
  private static void fillNotifyInfo(Document document, ArchiverConfig archCfg)
      throws XPathExpressionException, TransformerException {
    String xPathQuery = "/ArchiverConfig/Notify/@type";
    // The type attribute is read as a string, so a missing Notify element or a missing attribute
    // both come back empty and skip the section.
    String type = XPathUtil.evaluateToString(document, xPathQuery, null, null);
    // If notify type attribute value is not provided then notification part
    // is not specified.
    if (!isValidString(type)) {
      if (isDebugEnabled()) {
        debugKey("BM_AR00002", "ConfigParser.fillNotifyInfo()", "<Notify>");
      }
      return;
    }

    if ("email".equalsIgnoreCase(type)) {
      // Any case of "email" is accepted and stored as lower-case "email"; any other type is
      // rejected below.
      archCfg.setNotifyType("email");

      // Adding child nodes holding email ids
      xPathQuery = "/ArchiverConfig/Notify/*"; // May contain emails
      NodeList emailNodeList = (NodeList) XPathUtil.evaluate(document, xPathQuery, null,
          XPathConstants.NODESET);
      if (!XMLUtil.isValidNodeList(emailNodeList)) {
        throwEx("BM_AR03020", "ConfigParser.fillNotifyInfo()", "<To>", "email id");
      }
      for (int i = 0; i < emailNodeList.getLength(); i++) {
        Node emailNode = emailNodeList.item(i);
        if (XMLUtil.isEmptyTextNode(emailNode)) {
          continue;
        }
        String emailId = XMLUtil.getFirstTextChildNode(emailNode);
        if (!isValidString(emailId)) {
          throwEx("BM_AR03001", "ConfigParser.fillNotifyInfo()", emailId, "email id");
        }
        // Addresses are trimmed before they are stored; they are not otherwise checked.
        archCfg.addNotifyId(emailId.trim());
      }
    } else {
      throwEx("BM_AR03001", "ConfigParser.fillNotifyInfo()", type, "notify type");
    }
  }

  /**
   * Extract Duration info from document.
   * 
   * @param document
   * @param archCfg
   * @throws XPathExpressionException
   */
  private static void fillDurationInfo(Document document, ArchiverConfig archCfg)
      throws XPathExpressionException {
    String xPathQuery = "/ArchiverConfig/Duration";
    Node node = (Node) XPathUtil.evaluate(document, xPathQuery, null, XPathConstants.NODE);
    if (!XMLUtil.isValidNode(node)) {
      if (isDebugEnabled()) {
        debugKey("BM_AR00002", "ConfigParser.fillDurationInfo()", "<Duration>");
      }
      return;
    }

    String durationUnit = XMLUtil.getAttributeValue(node, "type");
    if (!isValidString(durationUnit)) {
      // With no type attribute the unit defaults to "minutes", so <Duration>30</Duration> gives 30
      // minutes.
      durationUnit = "minutes";
    }
    archCfg.setDurationUnit(durationUnit.trim());
    // The duration comes from the element's first text child, parsed by SBMUtil.getLongValue.
    archCfg.setDuration(SBMUtil.getLongValue(XMLUtil.getFirstTextChildNode(node)));
  }

  /**
   * Populates BM servers status info to configure them accordingly.
   * 
   * @param document
   * @param archCfg
   * @throws XPathExpressionException
   */
  private static void fillEventCounterStatus(Document document, ArchiverConfig archCfg)
      throws XPathExpressionException {
    String xPathQuery = "/ArchiverConfig/BMServers";
    Node metersNode = (Node) XPathUtil.evaluate(document, xPathQuery, null, XPathConstants.NODE);
    // Unlike the other sections, BMServers is required.
    if (!XMLUtil.isValidNode(metersNode)) {
      throwEx("BM_AR03020", "ConfigParser.fillEventCounterStatus()", "<BMServers>",
          "BM servers using events");
    }

    NodeList metersNodeList = metersNode.getChildNodes();
    if (!XMLUtil.isValidNodeList(metersNodeList)) {
      throwEx("BM_AR03020", "ConfigParser.fillEventCounterStatus()", "<BMServers>",
          "mentioning valid child nodes");
    }
    for (int i = 0; i < metersNodeList.getLength(); i++) { // Fetching all sub name nodes
      Node meterNode = metersNodeList.item(i);
      if (XMLUtil.isEmptyTextNode(meterNode)) {
        continue;
      }
      String meterName = meterNode.getNodeName();
      String running = XMLUtil.getAttributeValue(meterNode, "running");
      String dbStoreName = XMLUtil.getAttributeValue(meterNode, "dbStore");

      // new Boolean(String) is true only for "true" in any case; a missing or other running value
      // gives false.
      boolean dbflag = new Boolean(running).booleanValue();
      // Element names match case-insensitively against the three known servers; any other element
      // name is an error.
      if ("bizpulse".equalsIgnoreCase(meterName)) {
        archCfg.setBPRunning(dbflag);
        if (isValidString(dbStoreName)) {
          // The store name is resolved against DB stores added earlier; when dbStore is absent,
          // the server's store is left unset.
          archCfg.setBPStore(archCfg.getDBStore(dbStoreName.trim()));
        }
      } else if ("eventpublisher".equalsIgnoreCase(meterName)) {
        archCfg.setEPRunning(dbflag);
        if (isValidString(dbStoreName)) {
          archCfg.setEPStore(archCfg.getDBStore(dbStoreName.trim()));
        }
      } else if ("businessexpert".equalsIgnoreCase(meterName)) {
        archCfg.setBERunning(dbflag);
        if (isValidString(dbStoreName)) {
          archCfg.setBEStore(archCfg.getDBStore(dbStoreName.trim()));
        }
      } else {
        throwEx("BM_AR03001", "ConfigParser.fillNotifyInfo()", meterName, "BM server name");
      }
    }
  }
}
