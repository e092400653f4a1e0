/*
 * Rebuilds a process-template XML string by parsing it into a DOM and writing each node back,
 * recursively, into one static StringBuffer. The first two updateTemplate overloads drive write(),
 * which fills in runtime data as it goes: workstep status comes from a status map, DataValue text
 * comes from a dataslot value map, and workstep names can get a loop-counter suffix. A name stack
 * (dstracker) tells each status and value lookup which workstep or dataslot it is inside. The
 * String overload drives writeTemplate(), which copies the template without runtime data. All
 * state is static, and the entry points are synchronized so that one run at a time owns it.
 */
package com.pelvinor.sbm.bizmanage.pieditor;

import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizmanage.aim.AimUtil;
import com.pelvinor.sbm.bizmanage.processstatusviewer.servlet.ProcessDesignerServlet;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.xerces.util.DOMUtil;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class TemplateModifier
  implements EntityResolver
{
  private static HashMap wsStatus;
  private static HashMap dsValues;
  private static HashMap wsLoopCounters;
  private static StringBuffer updatedXML;
  private static Stack dstracker;
  /**
   * Set by each element in write(): true only while the children of a DataValue element are
   * written, so text there is replaced by the dataslot value.
   */
  private static boolean isDataValue = false;
  private static boolean isPortal = false;
  private static boolean isLoopCounterAvailable = false;

  /**
   * Reads the keys XML, WS_STATUS, DS_VALUES and WS_LOOPCOUNTER from aValues and resets the output
   * buffer and name stack before parsing. Any failure, including a missing XML entry failing at
   * getBytes, reaches the outer catch and is rethrown as IllegalStateException.
   */
  public static synchronized String updateTemplate(Map aValues, boolean isDebug)
  {
    String aXML = (String)aValues.get("XML");
    wsStatus = (HashMap)aValues.get("WS_STATUS");
    dsValues = (HashMap)aValues.get("DS_VALUES");
    updatedXML = new StringBuffer();
    dstracker = new Stack();
    try {
      wsLoopCounters = (HashMap)aValues.get("WS_LOOPCOUNTER");
      if (wsLoopCounters != null) {
        try {
          if (wsLoopCounters.size() > 0)
            isLoopCounterAvailable = true;
        }
        catch (Exception ex) {
          throw ex;
        }
      }

      DocumentBuilderFactory factory = 
        DocumentBuilderFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      DocumentBuilder builder = 
        factory.newDocumentBuilder();
      // The resolver below serves the DOCTYPE's DTD from the classpath rather than from the path
      // written in the document.
      builder.setEntityResolver(new TemplateModifier());
      InputSource mySource = 
        new InputSource(
        new ByteArrayInputStream(aXML.getBytes("UTF-8")));
      mySource.setEncoding("UTF-8");
      mySource.setSystemId("");
      Document document = builder.parse(mySource);
      try {
        write(document);

        if (isDebug) {
          System.out.println(aXML);
          System.out.println("==========");
          System.out.println("==========");
          System.out.println(updatedXML.toString());
        }
      }
      catch (Exception ex) {
        throw ex;
      }
    }
    catch (Exception e) {
      System.out.println("error occured in modifier");
      e.printStackTrace();
      throw new IllegalStateException(e);
    }
    return updatedXML.toString();
  }

  /**
   * Rewrites the DTD reference before parsing and stores the result back into the caller's map.
   * The portal flag selects the DOCTYPE path that write() emits, and the finally block clears it
   * so it cannot carry into later calls.
   */
  public static synchronized String updateTemplate(Map aValues, boolean isDebug, boolean ptype)
  {
    isPortal = ptype;
    String xml = (String)aValues.get("XML");
    xml = ProcessDesignerServlet.changeDTDReference(xml);
    aValues.put("XML", xml);
    try {
      return updateTemplate(aValues, isDebug);
    } finally {
      isPortal = false;
    }
  }

  /**
   * Template-only path: needs no status, value or counter maps, and the portal flag makes the
   * DOCTYPE use the portal path.
   */
  public static synchronized String updateTemplate(String aXML)
  {
    updatedXML = new StringBuffer();
    isPortal = true;
    try {
      DocumentBuilderFactory factory = 
        DocumentBuilderFactory.newInstance();
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      DocumentBuilder builder = 
        factory.newDocumentBuilder();
      builder.setEntityResolver(new TemplateModifier());
      InputSource mySource = 
        new InputSource(
        new ByteArrayInputStream(aXML.getBytes("UTF-8")));
      mySource.setEncoding("UTF-8");
      mySource.setSystemId("");
      Document document = builder.parse(mySource);
      writeTemplate(document);
    }
    catch (Exception e) {
      System.out.println("error occured in modifier");
      e.printStackTrace();
      isPortal = false;
      throw new IllegalStateException(e);
    }

    isPortal = false;
    return updatedXML.toString();
  }

  /**
   * Must run only from updateTemplate, which sets the static buffer, stack and maps this method
   * reads. Node types are the DOM constants: 9 document, 1 element, 5 entity reference, 4 CDATA, 3
   * text, 7 processing instruction, 10 document type.
   */
  public static void write(Node node)
  {
    boolean z = ProcessInstanceEditor.z;
    if (node == null)
    {
      return;
    }

    short type = node.getNodeType();

    switch (type)
    {
    case 9:
      // The declaration is always written as UTF-8, whatever the source declared.
      updatedXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      NodeList children = node.getChildNodes();
      int len = children.getLength();
      for (int i = 0; 
        i < len; i++) {
        write(children.item(i));
        if (z) break;
      }
      break;
    case 1:
      updatedXML.append("<");
      updatedXML.append(node.getNodeName());

      boolean isDataslot = node.getNodeName().equals("Dataslot");
      isDataValue = node.getNodeName().equals("DataValue");
      // Any element whose name ends in WS, for example AtomicWS, is treated as a workstep.
      boolean isWorkstep = node.getNodeName().endsWith("WS");
      boolean isSaveDS = node.getNodeName().equals("SaveDataslots");
      boolean addStatus = false;

      // Sorting matters here: a case-sensitive order puts Name or name before status. The
      // workstep's own name is therefore pushed before its status attribute peeks the stack.
      Attr[] attrs = sortAttributes(node.getAttributes());
      for (int j = 0; j < attrs.length; j++) {
        Attr attr = attrs[j];

        updatedXML.append(" ");
        updatedXML.append(attr.getNodeName());
        updatedXML.append("=\"");
        boolean isStatus = (isWorkstep) && (attr.getNodeName().equals("status"));
        if (isStatus)
          addStatus = true;
        boolean isName = (attr.getNodeName().equals("Name")) || (attr.getNodeName().equals("name"));
        // For a name attribute isStatus is false, so the name gets its loop counter. For example,
        // Approve with counter 3 is written as Approve(3), while the raw name is still what gets
        // pushed.
        if ((isLoopCounterAvailable) && (isWorkstep) && (isName)) {
          updatedXML.append(normalize(isStatus ? translateWorkstep(wsStatus.get(dstracker.peek())) : appendWithLoopCounter(attr.getNodeValue())));
          if (z)
            updatedXML.append(normalize(isStatus ? translateWorkstep(wsStatus.get(dstracker.peek())) : attr.getNodeValue()));
        } else {
          updatedXML.append(normalize(isStatus ? translateWorkstep(wsStatus.get(dstracker.peek())) : attr.getNodeValue()));
        }
        updatedXML.append("\"");

        // Dataslot, workstep and SaveDataslots names are all pushed, but only Dataslot pops after
        // its children. Workstep and SaveDataslots names therefore stay on the stack for later
        // peeks.
        if (((isDataslot) || (isWorkstep) || (isSaveDS)) && (isName))
        {
          dstracker.push(attr.getNodeValue());
        }
        if (z) break;
      }
      // Worksteps without a status attribute get one from the runtime status map
      if ((isWorkstep) && (!addStatus)) {
        updatedXML.append(" status=\"");
        // A workstep with no name attribute reaches this peek with nothing pushed for it. On an
        // empty stack, peek throws EmptyStackException, and updateTemplate then fails with it.
        updatedXML.append(translateWorkstep(wsStatus.get(dstracker.peek())));
        updatedXML.append("\"");
      }
      updatedXML.append(">");

      NodeList children2 = node.getChildNodes();
      if (children2 != null) {
        int len2 = children2.getLength();
        for (int i = 0; 
          i < len2; i++) {
          write(children2.item(i));
          if (z) break;
        }
        // An empty element, such as <DataValue/>, still gets the dataslot value written when it is
        // a DataValue.
        if (children2.getLength() == 0)
          updateDataslotValue();
      }
      // Cleared after the children so that text following this element is not treated as a data
      // value.
      isDataValue = false;
      if (isDataslot)
      {
        dstracker.pop();
      }
      break;
    case 5:
      updatedXML.append("&");
      updatedXML.append(node.getNodeValue());
      updatedXML.append(";");
      break;
    case 4:
      updatedXML.append("<![CDATA[");
      updatedXML.append(node.getNodeValue());
      updatedXML.append("]]>");
      break;
    case 3:
      // Text in a DataValue is dropped and replaced by the current dataslot's value, unless the
      // enclosing element has type OBJECT, in which case the text is copied as is.
      if ((isDataValue) && 
        (!isObjectDataslotChild(node))) {
        updateDataslotValue();
        break;
      }
      if (isLoopCounterAvailable) {
        updatedXML.append(normalize(appendWithLoopCounter(node.getNodeValue())));
        break;
      }

      updatedXML.append(normalize(node.getNodeValue()));
      break;
    case 7:
      updatedXML.append("<?");
      updatedXML.append(node.getNodeName());
      String data = node.getNodeValue();
      if ((data != null) && (data.length() > 0)) {
        updatedXML.append(" " + data);
      }
      updatedXML.append("?>");
      break;
    case 10:
      // The source DOCTYPE is replaced by a fixed relative path; portal runs use the ebmsapps
      // path.
      if (!(isPortal))
      {
        updatedXML.append("<!DOCTYPE Process SYSTEM \"../../common/processtemplates/processTemplate.dtd\" >\n");
        if (z)
          updatedXML.append("<!DOCTYPE Process SYSTEM \"../ebmsapps/common/processtemplates/processTemplate.dtd\" >\n");
      } else { updatedXML.append("<!DOCTYPE Process SYSTEM \"../ebmsapps/common/processtemplates/processTemplate.dtd\" >\n");
      }
      break;
    }
    // Runs after the first switch, so an element's closing tag follows all of its children.
    switch (type)
    {
    case 1:
      updatedXML.append("</");
      updatedXML.append(node.getNodeName());
      updatedXML.append(">");
    }
  }

  /**
   * Mirrors write() without status, value or loop-counter lookups or the name stack. Attributes
   * and text are copied and escaped, and the DOCTYPE always uses the portal path.
   */
  public static void writeTemplate(Node node)
  {
    boolean z = ProcessInstanceEditor.z;
    if (node == null) {
      return;
    }

    short type = node.getNodeType();

    switch (type) {
    case 9:
      updatedXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
      NodeList children = node.getChildNodes();
      int len = children.getLength();
      for (int i = 0; 
        i < len; i++) {
        writeTemplate(children.item(i));
        if (z) break;
      }
      break;
    case 1:
      updatedXML.append("<");
      updatedXML.append(node.getNodeName());

      boolean isWorkstep = node.getNodeName().endsWith("WS");
      boolean addStatus = false;
      boolean isAtomicWS = node.getNodeName().startsWith("Atomic");

      Attr[] attrs = sortAttributes(node.getAttributes());
      for (int j = 0; j < attrs.length; j++) {
        Attr attr = attrs[j];
        boolean isStatus = (isWorkstep) && (attr.getNodeName().equals("status"));
        if (isStatus)
          addStatus = true;
        updatedXML.append(" ").append(attr.getNodeName()).append("=\"");
        updatedXML.append(normalize(attr.getNodeValue())).append("\"");
        if (z) break;
      }

      // An Atomic...WS element with no status attribute is written with status ACTIVE. Other
      // worksteps without one get no status.
      if ((isWorkstep) && (!addStatus) && (isAtomicWS)) {
        updatedXML.append(" status=\"ACTIVE\"");
      }
      updatedXML.append(">");

      NodeList children2 = node.getChildNodes();
      if (children2 != null) {
        int len2 = children2.getLength();
        for (int i = 0; 
          i < len2; i++) {
          writeTemplate(children2.item(i));
          if (z) break;
        }
      }
      break;
    case 5:
      updatedXML.append("&");
      updatedXML.append(node.getNodeValue());
      updatedXML.append(";");
      break;
    case 4:
      updatedXML.append("<![CDATA[");
      updatedXML.append(node.getNodeValue());
      updatedXML.append("]]>");
      break;
    case 3:
      updatedXML.append(normalize(node.getNodeValue()));
      break;
    case 7:
      updatedXML.append("<?");
      updatedXML.append(node.getNodeName());
      String data = node.getNodeValue();
      if ((data != null) && (data.length() > 0)) {
        updatedXML.append(" " + data);
      }
      updatedXML.append("?>");
      break;
    case 10:
      updatedXML.append("<!DOCTYPE Process SYSTEM \"../ebmsapps/common/processtemplates/processTemplate.dtd\" >\n");
      break;
    }
    switch (type) {
    case 1:
      updatedXML.append("</");
      updatedXML.append(node.getNodeName());
      updatedXML.append(">");
    }
  }

  /**
   * Selection sort by String.compareTo, which is case-sensitive, so uppercase names come first.
   * For example, id, Name, status becomes Name, id, status. A null map gives an empty array.
   */
  public static Attr[] sortAttributes(NamedNodeMap attrs)
  {
    boolean z = ProcessInstanceEditor.z;
    int len = attrs != null ? attrs.getLength() : 0;

    Attr[] array = new Attr[len];
    int i = 0;
    while (i < len) {
      array[i] = ((Attr)attrs.item(i));
      i++;
      if (z)
        break;
    }
    i = 0;

    // Each pass finds the smallest remaining name and swaps it into position i. Swapping only when
    // index differs leaves elements that are already in place untouched.
    while (i < len - 1) {
      String name = array[i].getNodeName();
      int index = i;
      int j = i + 1;
      while (j < len) {
        String curName = array[j].getNodeName();
        if (curName.compareTo(name) < 0) {
          name = curName;
          index = j;
        }
        j++;
        if (z)
          break;
      }
      if (index != i) {
        Attr temp = array[i];
        array[i] = array[index];
        array[index] = temp;
      }
      i++;
      if (z)
        break;
    }
    return array;
  }

  /**
   * Escapes the characters that would break element text or a double-quoted attribute. For
   * example, a<b"c becomes a&lt;b&quot;c. A null input gives an empty string.
   */
  public static String normalize(String s)
  {
    boolean z = ProcessInstanceEditor.z;
    StringBuffer str = new StringBuffer();

    int len = s != null ? s.length() : 0;
    int i = 0;
    while (i < len) {
      char ch = s.charAt(i);
      switch (ch)
      {
      case '<':
        str.append("&lt;");
        break;
      case '>':
        str.append("&gt;");
        break;
      case '&':
        str.append("&amp;");
        break;
      case '"':
        str.append("&quot;");
        break;
      default:
        str.append(ch);
      }
      i++;
      if (z)
        break;
    }

    return str.toString();
  }

  /**
   * Returns the bundled DTD from the system class loader and keeps the caller's public and system
   * ids on the source. If building it throws, it falls back to an InputSource for the original
   * system id.
   */
  @Override
  public InputSource resolveEntity(String PublicId, String SystemId)
    throws SAXException, IOException
  {
    try
    {
      InputSource is = new InputSource(ClassLoader.getSystemClassLoader()
        .getResourceAsStream("com/pelvinor/designer/core/processTemplate.dtd"));
      is.setPublicId(PublicId);
      is.setSystemId(SystemId);
      return is;
    } catch (Exception e) {
      System.out.println("Problem resolving dtd reference;");
    }return new InputSource(SystemId);
  }

  /**
   * Looks up the dataslot named at the top of dstracker, matching keys case-insensitively; the
   * first match in the map's iteration order wins. A missing value, or one whose text is <null> in
   * any case, is written as the text null. A DateTime with no string value writes nothing. Other
   * values are written through AimUtil.getXmlSafeString.
   */
  public static void updateDataslotValue()
  {
    boolean z = ProcessInstanceEditor.z;
    if (isDataValue)
    {
      Object value = null;
      String DS_Name = (String)dstracker.peek();

      for (String key : (Set<String>)dsValues.keySet()) {
        if (key.equalsIgnoreCase(DS_Name)) {
          value = dsValues.get(key);
          break;
        }
      }
      if (value == null)
        value = "null";
      if ("<null>".equalsIgnoreCase(value.toString()))
        value = "null";
      if (value instanceof DateTime)
      {
        if (((DateTime)value).getStringValue() == null) {
          return;
        }
        updatedXML.append(AimUtil.getXmlSafeString(value.toString()));
        if (!z)
          return;
      }
      updatedXML.append(AimUtil.getXmlSafeString(value.toString()));
    }
  }

  /**
   * Maps runtime workstep states to template status words. For example, W_ACTIVATED becomes
   * ACTIVE, a null status becomes UNKNOWN, and any unlisted string becomes INACTIVE. A non-String
   * status fails the cast.
   */
  public static String translateWorkstep(Object status)
  {
    String myStatus = (String)status;
    if (myStatus == null) {
      return "UNKNOWN";
    }

    if (myStatus.equals("W_CREATED"))
      return "INACTIVE";
    if (myStatus.equals("W_COMPLETED"))
      return "COMPLETED";
    if (myStatus.equals("W_ACTIVATED")) {
      return "ACTIVE";
    }
    if (myStatus.equals("W_SUSPENDED")) {
      return "SUSPENDED";
    }
    if (myStatus.equals("W_SKIPPED")) {
      return "SKIPPED";
    }

    return "INACTIVE";
  }

  /**
   * True only when the text's parent is a DataValue element whose own parent carries type OBJECT.
   * The type attribute is read through Xerces DOMUtil.
   */
  private static boolean isObjectDataslotChild(Node n)
  {
    boolean retVal = false;
    Node parentNode = n.getParentNode();
    if ((parentNode.getNodeName().equals("DataValue")) && 
      (parentNode.getNodeType() == 1)) {
      Element parent = DOMUtil.getParent((Element)parentNode);
      retVal = DOMUtil.getAttr(parent, "type").getValue()
        .equals("OBJECT");
    }

    return retVal;
  }

  /**
   * Appends the counter in parentheses only when it parses to more than 1. For example, Review
   * with counter 1 stays Review, and with counter 2 it becomes Review(2). A non-numeric counter
   * throws NumberFormatException, which updateTemplate wraps in IllegalStateException.
   */
  private static String appendWithLoopCounter(String wsName)
  {
    if (wsLoopCounters != null) {
      String counter = (String)wsLoopCounters.get(wsName);
      if ((counter != null) && (Integer.valueOf(counter).intValue() > 1)) {
        return wsName + "(" + counter + ")";
      }
    }

    return wsName;
  }
}
