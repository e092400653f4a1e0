/*
 * Holds an adapter's configuration form: an ordered list of blocks, each naming its parameters and
 * groups, plus shared name-keyed tables of parameter and group attributes and a synchronous flag.
 * The form is built either from configform XML, which DOM parsing turns into addBlock,
 * addParameter and addGroup calls, or by calling those methods directly, and toString writes it
 * back as XML with encode applied to attribute values. An adapter region Hashtable supplies the
 * context: configFile turns its keys and the Config settings into a workstep-level or global file
 * path, and getFileData keeps a per-region cache of file bytes under Files. getAdapterConfig and
 * generate read and write config.xml through that cache. A block must exist before parameters or
 * groups are added to it, and parameter and group names each share one table across all blocks.
 */
package com.pelvinor.sbm.adapters.framework;

import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.StringReader;
import java.util.Hashtable;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class AdapterConfig {

  /**
   * Written as the version attribute by toString; init does not read it back.
   */
  public static final String VERSION = "1.3";
  public static final String BLOCK_TITLE = "title";
  public static final String BLOCK_DESCR = "description";
  public static final String BLOCK_LABEL = "label";
  public static final String BLOCK_HIDDEN = "hidden";
  public static final String PARAM_NAME = "name";
  public static final String PARAM_ACCESS = "access";
  public static final String PARAM_DESCR = "description";
  public static final String PARAM_LABEL = "label";
  public static final String PARAM_TYPE = "type";
  public static final String PARAM_VALUE = "value";
  public static final String PARAM_MANDATORY = "mandatory";
  public static final String PARAM_IN_BLOCK = "in-block";
  public static final String GROUP_NAME = "name";
  public static final String GROUP_ACCESS = "access";
  public static final String GROUP_DESCR = "description";
  public static final String GROUP_LABEL = "label";
  public static final String GROUP_TYPE = "type";

  public static final String GROUP_IN_BLOCK = "in-block";
  /**
   * Access codes; the shown code stores whatever access string it is given and uses only IO as a
   * default.
   */
  public static final String ACCESS_I = "I";
  public static final String ACCESS_O = "O";
  public static final String ACCESS_IO = "IO";
  public static final String ACCESS_PRESET = "PRESET";
  public static final String ACCESS_HIDDEN = "HIDDEN";
  public static final String ACCESS_CONFIG_ONLY = "CONFIG_ONLY";
  /**
   * Root element name; toString writes it with the synchronous and version attributes, and init
   * reads only the synchronous one.
   */
  private static final String CONFIGFORM = "configform";
  private static final String VERSION_ATTR = "version";
  private static final String CONFIGFORM_SYNC = "synchronous";
  private static final String BLOCK = "block";

  private static final String BLOCK_HIDDEN_DEFAULT = "false";
  private static final String PARAM = "param";

  /**
   * addParameter and addGroup apply the same IO and java.lang.String defaults when they are passed
   * null.
   */
  private static final String PARAM_ACCESS_DEFAULT = ACCESS_IO;
  private static final String PARAM_TYPE_DEFAULT = "java.lang.String";

  private static final String GROUP = "group";
  private static final String GROUP_ACCESS_DEFAULT = ACCESS_IO;
  private static final String GROUP_TYPE_DEFAULT = "java.lang.String";
  /**
   * Keys inside each block Hashtable for its parameter-name Vector, its group-name Vector and its
   * combined order Vector.
   */
  private static final String BLOCK_PARAMS = "params";
  private static final String BLOCK_GROUPS = "groups";
  private static final String BLOCK_ORDER = "order";

  /**
   * Modes for configFile: FOR_READ or FOR_WRITE picks the lookup rule, LOC_WS or LOC_GLOBAL asks
   * for one location outright, and LOC_ANY lets the mode decide.
   */
  public static final int FOR_READ = 0;
  public static final int FOR_WRITE = 1;
  public static final int LOC_ANY = 0;
  public static final int LOC_WS = 1;
  public static final int LOC_GLOBAL = 2;
  public static final int TYPE_PARAMETER = 0;
  public static final int TYPE_GROUP = 1;

  /**
   * Ordered block Hashtables, each keyed by BLOCK_TITLE, BLOCK_LABEL, BLOCK_HIDDEN, BLOCK_PARAMS,
   * BLOCK_GROUPS and BLOCK_ORDER; findBlock matches on the title.
   */
  private Vector blocks = new Vector();
  /**
   * Parameter name to attribute Hashtable, one table for all blocks, so a name reused in a second
   * block replaces the first entry here while both blocks still list it.
   */
  private Hashtable parameters = new Hashtable();
  /**
   * Group name to attribute Hashtable, shared across blocks in the same way as parameters.
   */
  private Hashtable groups = new Hashtable();
  /**
   * Written as the synchronous attribute by toString; init resets it to true before reading the
   * attribute.
   */
  private boolean isSynchronous = true;


  /**
   * Empty form, which is also what the getAdapterConfig factories return on any failure.
   */
  public AdapterConfig() {}


  /**
   * Parses configform XML text; malformed XML, a block without a title or a repeated block title
   * throws from here.
   */
  public AdapterConfig(String XMLdata) throws Exception {
    init(XMLdata);
  }


  /**
   * Reads config.xml from the file that configFile picks for the region in read mode.
   */
  public AdapterConfig(Hashtable adapterregion) throws Exception {
    init(adapterregion);
  }


  /**
   * Any exception, including unparseable text, yields an empty form instead of propagating.
   */
  public static AdapterConfig getAdapterConfig(String XMLdata) throws Exception {
    try {
      return new AdapterConfig(XMLdata);
    } catch (Exception ex) {
      return new AdapterConfig();
    }
  }


  /**
   * Prefers the bytes cached under config.xml in the region's Files table, decoded as UTF-8.
   * Otherwise it reads the file and caches the form's toString output, so the cache holds
   * re-serialized XML and not the file's original bytes. A null region, or any later failure,
   * returns an empty form and caches nothing.
   */
  public static AdapterConfig getAdapterConfig(Hashtable adapterregion) throws Exception {
    try {
      if (adapterregion == null)
        throw new Exception("getConfigFor(null) invoked");

      Hashtable filesdata = getFileData(adapterregion);
      byte[] byteConfig  = (byte[])filesdata.get("config.xml");

      if (byteConfig != null)
      {
        return new AdapterConfig(new String(byteConfig, "UTF-8"));
      }
      else
      {
        // no config found for the current step, do a generate and put result in cache
        AdapterConfig tmpConfig = new AdapterConfig(adapterregion);
        // The cache is filled only after a successful read, so the next call for this region skips
        // the file.
        filesdata.put("config.xml", tmpConfig.toString().getBytes("UTF-8"));
        return tmpConfig;
      }
    } catch (Exception ex) {
      return new AdapterConfig();
    }
  }


  public void init(String XMLdata) throws Exception {
    InputSource inputSource = new InputSource(new StringReader(XMLdata));
    init(inputSource);
  }


  /**
   * Replaces all three collections first, so reusing an instance never mixes old and new entries;
   * an exception partway through leaves the blocks, parameters and groups that were added before
   * it.
   */
  public void init(InputSource inputSource) throws Exception {
    blocks = new Vector();
    parameters = new Hashtable();
    groups = new Hashtable();

    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    // external entities are not resolved
    factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
    factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
    Document document =  factory.
                                   newDocumentBuilder().
                                   parse(inputSource);

    Node rootNode = document.getDocumentElement();
    // Only a synchronous value equal to false, ignoring case, turns the flag off; a missing
    // attribute or a value such as no leaves it true.
    isSynchronous=true;
    NamedNodeMap rootAttrs = rootNode.getAttributes();
    Attr versionAttr = (Attr)rootAttrs.getNamedItem(CONFIGFORM_SYNC);
    if (versionAttr!=null && "false".equalsIgnoreCase(decode(versionAttr.getValue()))) {
      isSynchronous = false;
    }
 
    // Only direct root children named block are read; text, comments and other elements are
    // skipped.
    for (Node node = rootNode.getFirstChild();
          node != null;
          node = node.getNextSibling()) {
      if (BLOCK.equals(node.getNodeName())) {

        String blockName, blockDescr, blockLabel;

        NamedNodeMap attrs = node.getAttributes();

        // The title is required and must be unique, since addBlock throws on a repeated title and
        // that aborts the whole parse.
        Attr attr = (Attr)attrs.getNamedItem(BLOCK_TITLE);
        if (attr == null)
          throw new Exception("Missing name attribute for a block");
        else
          blockName = decode(attr.getValue());

        attr = (Attr)attrs.getNamedItem(BLOCK_DESCR);
        if (attr != null)
          blockDescr = decode(attr.getValue());
        else
          blockDescr = "";

        // The description is used only as the label fallback; the block Hashtable never stores it,
        // so toString cannot write it back.
        attr = (Attr)attrs.getNamedItem(BLOCK_LABEL);
        if (attr != null)
            blockLabel = decode(attr.getValue());
        else
            blockLabel = blockDescr;

        // Only true, ignoring case, hides the block; any other value counts as visible.
        attr = (Attr)attrs.getNamedItem(BLOCK_HIDDEN);
        String isBlockHidden = BLOCK_HIDDEN_DEFAULT;
        if (attr != null)
          isBlockHidden = decode(attr.getValue());

        addBlock(blockName, blockLabel, "true".equalsIgnoreCase(isBlockHidden));

        // Params and groups are added in document order, and BLOCK_ORDER keeps that order for
        // toString.
        for (Node child = node.getFirstChild();
              child != null;
              child = child.getNextSibling()) {
          if (PARAM.equals(child.getNodeName())) {

            attrs = child.getAttributes();

            String paramName = null;
            String paramAccess = null;
            String paramValue = null;
            String paramType = null;
            String paramDescr = null;
            String paramLabel = null;

            // The name is decoded like the other attributes, undoing encode.
            attr = (Attr)attrs.getNamedItem(PARAM_NAME);
            if (attr == null)
              throw new Exception("Missing name attribute for a parameter in block \"" + blockName + "\"");
            else
              paramName = decode(attr.getValue());

            // Like the block attributes, each optional attribute falls back to a default; access
            // defaults to IO.
            attr = (Attr)attrs.getNamedItem(PARAM_ACCESS);
            if (attr != null)
              paramAccess = decode(attr.getValue());
            else
              paramAccess = PARAM_ACCESS_DEFAULT;

            // As with blocks, the description only feeds the label fallback and is not passed to
            // addParameter.
            attr = (Attr)attrs.getNamedItem(PARAM_DESCR);
            if (attr != null)
              paramDescr = decode(attr.getValue());
            else
              paramDescr = "";

            attr = (Attr)attrs.getNamedItem(PARAM_LABEL);
            if (attr != null)
              paramLabel = decode(attr.getValue());
            else
              paramLabel = paramDescr;

            attr = (Attr)attrs.getNamedItem(PARAM_TYPE);
            if (attr != null)
              paramType = decode(attr.getValue());
            else
              paramType = PARAM_TYPE_DEFAULT;

            // A value attribute takes priority over child content; when it is absent and the param
            // holds only text, the value stays empty.
            attr = (Attr)attrs.getNamedItem(PARAM_VALUE);
            if (attr!=null) {
              paramValue = decode(attr.getValue());
            } else {
              paramValue = "";
              // an XML value is given as a child element; the last one wins
              for (Node valueChild = child.getFirstChild(); valueChild != null; valueChild = valueChild.getNextSibling()) {
                if (valueChild.getNodeType()==Node.ELEMENT_NODE) {
                  paramValue = XPathTools.serializeXMLToString(valueChild);
                }
              }
            }

            // An absent mandatory attribute still passes an empty string, so addParameter stores
            // it and toString writes mandatory="". A param read without the attribute therefore
            // gains it on the next write.
            attr = (Attr)attrs.getNamedItem(PARAM_MANDATORY);
            String paramMandatory = "";
            if (attr != null) {
              paramMandatory = decode(attr.getValue());
            }
            // The block was added above, so the block lookup in addParameter succeeds here.
            addParameter(blockName, paramName, paramAccess, paramLabel, paramType, paramValue, paramMandatory);

          } else if (GROUP.equals(child.getNodeName())) {

            attrs = child.getAttributes();

            String groupName = null;
            String groupAccess = null;
            String groupDescr = null;
            String groupLabel = null;
            String groupType = null;

            // Groups carry no value or mandatory attribute, only name, access, label and type.
            attr = (Attr)attrs.getNamedItem(GROUP_NAME);
            if (attr == null)
              throw new Exception("Missing name attribute for a group in block \"" + blockName + "\"");
            else
              groupName = decode(attr.getValue());

            attr = (Attr)attrs.getNamedItem(GROUP_ACCESS);
            if (attr != null)
              groupAccess = decode(attr.getValue());
            else
              groupAccess = GROUP_ACCESS_DEFAULT;

            attr = (Attr)attrs.getNamedItem(GROUP_DESCR);
            if (attr != null)
              groupDescr = decode(attr.getValue());
            else
              groupDescr = "";

            attr = (Attr)attrs.getNamedItem(GROUP_LABEL);
            if (attr != null)
              groupLabel = decode(attr.getValue());
            else
              groupLabel = groupDescr;

            attr = (Attr)attrs.getNamedItem(GROUP_TYPE);
            if (attr != null)
              groupType = decode(attr.getValue());
            else
              groupType = GROUP_TYPE_DEFAULT;

            addGroup(blockName, groupName, groupAccess, groupLabel, groupType);
          }
        }
      }
    }
  }


  /**
   * The first attempt opens the chosen file with a UTF-8 reader. If anything in it throws, the
   * whole lookup is repeated with the platform default charset, so a missing or unlocatable file
   * throws again from the retry.
   */
  public void init(Hashtable adapterregion) throws Exception {
    InputStreamReader inReader = null;
    try {
      inReader = new InputStreamReader(FilePad.getInputStream(configFile(adapterregion, "config.xml", FOR_READ, LOC_ANY)), "UTF-8");
    } catch (Exception e) {
      inReader = new InputStreamReader(FilePad.getInputStream(configFile(adapterregion, "config.xml", FOR_READ, LOC_ANY)));
    }
    InputSource inputSource = new InputSource(inReader);
    init(inputSource);   
  }


  /**
   * Swaps in the given block list only; parameters and groups stay as they were, so the caller
   * must supply blocks whose names match those tables. Null gives an empty list.
   */
  public void init(Vector blocks) {
    if (blocks != null) {
      this.blocks = blocks;
    } else {
      this.blocks = new Vector();
    }
  }


  /**
   * Returns the live Vector; changes made through it bypass the uniqueness check in addBlock.
   */
  public Vector getBlocks() {
    return blocks;
  }


  /**
   * Titles in insertion order, one per block.
   */
  public Vector getBlockTitles() {
    Vector vec = new Vector();
    for (int i = 0; i < blocks.size(); i++) {
      vec.add(((Hashtable)blocks.elementAt(i)).get(BLOCK_TITLE));
    }
    return vec;
  }


  /**
   * Returns the live block Hashtable, or null when no block has that title.
   */
  public Hashtable getBlock(String blockName) throws Exception {
    int blockIndex = findBlock(blockName);
    if (blockIndex < 0) {
      return null;
    } else {
      return (Hashtable)blocks.elementAt(blockIndex);
    }
  }


  public Hashtable getParameters() {
    return parameters;
  }


  /**
   * Entries are parameter names prefixed with P and group names prefixed with G, in the order they
   * were added; null when the block does not exist.
   */
  public Vector getBlockOrder(String blockName) throws Exception {
    int blockIndex = findBlock(blockName);
    if (blockIndex < 0) {
      return null;
    } else  {
      return (Vector)((Hashtable)blocks.elementAt(blockIndex)).get(BLOCK_ORDER);
    }
  }


  /**
   * Live Vector of the block's parameter names; a name added twice appears twice.
   */
  public Vector getParameterNames(String blockName) throws Exception {
    int blockIndex = findBlock(blockName);
    if (blockIndex < 0) {
      return null;
    } else  {
      return (Vector)((Hashtable)blocks.elementAt(blockIndex)).get(BLOCK_PARAMS);
    }
  }


  public Vector getGroupNames(String blockName) throws Exception {
    int blockIndex = findBlock(blockName);
    if (blockIndex < 0) {
      return null;
    } else  {
      return (Vector)((Hashtable)blocks.elementAt(blockIndex)).get(BLOCK_GROUPS);
    }
  }


  /**
   * Looks up across all blocks; null when the name is unknown.
   */
  public Hashtable getParameter(String name) throws Exception {
    Hashtable retval = (Hashtable)parameters.get(name);
    return retval;
  }


  /**
   * Null when the parameter is unknown; otherwise not null, since addParameter stores an empty
   * string for a null value.
   */
  public String getParameterValue(String name) throws Exception {
    Hashtable parameter = (Hashtable)parameters.get(name);
    if (parameter == null) {
      return null;
    } else {
      return (String)parameter.get(PARAM_VALUE);
    }
  }


  /**
   * Rejects a repeated title. A null label is stored as an empty string and the hidden flag as the
   * string true or false, which toString writes unchanged.
   */
  public void addBlock(String title, String label, boolean isHidden) throws Exception {
    if (findBlock(title) >= 0) {
      throw new Exception("Block '" + title + "' already exists");
    } else {
      Hashtable block = new Hashtable();
      block.put(BLOCK_TITLE, title);

      block.put(BLOCK_LABEL, label != null ? label : "");

      if (isHidden) {
        block.put(BLOCK_HIDDEN, "true");
      } else {
        block.put(BLOCK_HIDDEN, "false");
      }

      // Each block starts with its own empty name and order lists, which addParameter and addGroup
      // append to.
      block.put(BLOCK_PARAMS, new Vector());
      block.put(BLOCK_GROUPS, new Vector());

      block.put(BLOCK_ORDER, new Vector());
      blocks.addElement(block);
    }
  }


  /**
   * Drops the block, then removes each of its parameter and group names from the shared tables,
   * even where another block lists the same name.
   */
  public void removeBlock(String name) throws Exception {
    int blockIndex = findBlock(name);
    if (blockIndex < 0) {
      throw new Exception("Block '" + name + "' does not exist");
    } else {
      Hashtable block = (Hashtable)blocks.elementAt(blockIndex);

      Vector params = (Vector)block.get(BLOCK_PARAMS);

      Vector groupNames = (Vector)block.get(BLOCK_GROUPS);

      blocks.remove(blockIndex);

      for (int i = 0; i < params.size(); i++) {
        parameters.remove(params.elementAt(i));
      }

      for (int i = 0; i < groupNames.size(); i++) {
        groups.remove(groupNames.elementAt(i));
      }
    }
  }


  /**
   * Leaves mandatory null, so no mandatory key is stored and toString omits that attribute.
   */
  public void addParameter(String blockName,
                           String name, String access,
                           String label, String type,
                           String value) throws Exception {
    addParameter(blockName, name, access, label, type, value, null);
  }


  /**
   * Appends the name to the block's parameter list and P plus the name to its order list, so name
   * host gives order entry Phost. It then stores the attribute table in the shared map, replacing
   * any earlier parameter of that name. Null access, label, type and value fall back to IO, empty,
   * java.lang.String and empty.
   */
  public void addParameter(String blockName,
                           String name, String access,
                           String label, String type,
                           String value, String mandatory) throws Exception {
    int blockIndex = findBlock(blockName);
    if (blockIndex < 0) {
      throw new Exception("Block '" + blockName + "' does not exist");
    } else {
      Hashtable block = (Hashtable)blocks.elementAt(blockIndex);
      ((Vector)block.get(BLOCK_PARAMS)).add(name);
      ((Vector)block.get(BLOCK_ORDER)).add("P" + name);
      Hashtable param = new Hashtable();

      if (name != null) {
        param.put(PARAM_NAME, name);
        param.put(PARAM_ACCESS, access != null ? access : ACCESS_IO);
        param.put(PARAM_LABEL, label != null ? label : "");
        param.put(PARAM_TYPE, type != null ? type : "java.lang.String");
        param.put(PARAM_VALUE, value != null ? value : "");
        param.put(PARAM_IN_BLOCK, blockName);

        if (mandatory != null) {
          param.put(PARAM_MANDATORY, mandatory);
        }

        parameters.put(name, param);
      } else {
        throw new Exception("Parameter in block '" + blockName + "' must have name");
      }
    }
  }


  /**
   * Removes the shared entry before checking that it existed, then takes the name out of the
   * owning block's lists if that block still exists. Vector.remove drops only the first match, so
   * a name listed twice stays listed once.
   */
  public void removeParameter(String name) throws Exception {
    Hashtable param = (Hashtable)parameters.get(name);
    parameters.remove(name);

    if (param == null) {
      throw new Exception("Parameter " + name + " does not exist");
    } else {
      int blockIndex = findBlock((String)param.get(PARAM_IN_BLOCK));
      if (blockIndex >= 0) {
        Hashtable block = (Hashtable)blocks.elementAt(blockIndex);
        ((Vector)block.get(BLOCK_PARAMS)).remove(name);
        ((Vector)block.get(BLOCK_ORDER)).remove("P" + name);
      }
    }
  }


  /**
   * Mirrors addParameter with a G prefix in the order list, so group net gives order entry Gnet.
   */
  public void addGroup(String blockName,
                       String name, String access,
                       String label, String type) throws Exception {
    int blockIndex = findBlock(blockName);
    if (blockIndex < 0) {
      throw new Exception ("Block '" + blockName + "' does not exist");
    } else {
      Hashtable block = (Hashtable)blocks.elementAt(blockIndex);
      ((Vector)block.get(BLOCK_GROUPS)).add(name);
      ((Vector)block.get(BLOCK_ORDER)).add("G" + name);
      Hashtable group = new Hashtable();
      if (name != null) {
        group.put(GROUP_NAME, name);
        group.put(GROUP_ACCESS, access != null ? access : ACCESS_IO);
        group.put(GROUP_LABEL, label != null ? label : "");
        group.put(GROUP_TYPE, type != null ? type : "java.lang.String");
        group.put(GROUP_IN_BLOCK, blockName);
        groups.put(name, group);
      } else {
        throw new Exception("Group in block '" + blockName + "' must have name");
      }
    }
  }


  public Hashtable getGroup(String name) throws Exception {
    Hashtable retval = (Hashtable)groups.get(name);
    return retval;
  }


  /**
   * Same steps as removeParameter, using the G prefix for the order entry.
   */
  public void removeGroup(String name) throws Exception {
    Hashtable group = (Hashtable)groups.get(name);
    groups.remove(name);
    if (group == null) {
      throw new Exception("Group " + name + " does not exist");
    } else {
      int blockIndex = findBlock((String)group.get(GROUP_IN_BLOCK));
      if (blockIndex >= 0) {
        Hashtable block = (Hashtable)blocks.elementAt(blockIndex);
        ((Vector)block.get(BLOCK_GROUPS)).remove(name);
        ((Vector)block.get(BLOCK_ORDER)).remove("G" + name);
      }
    }
  }


  /**
   * Writes the configform element with the current flag and VERSION, then each block in list order
   * with its params and groups in BLOCK_ORDER order. Every attribute value goes through encode,
   * and the decode in init reverses it on reading.
   */
  @Override
  public String toString() {
    StringBuffer result = new StringBuffer();
    result.append("<").append(CONFIGFORM).append(" ");
    result.append(CONFIGFORM_SYNC).append("=\"");
    result.append(isSynchronous).append("\" ");
    result.append(VERSION_ATTR).append("=\"");
    result.append(VERSION).append("\">\n");

    for (int i = 0; i < blocks.size(); i++) {
      Hashtable block = (Hashtable)blocks.elementAt(i);

      result.append("    <").append(BLOCK);
      result.append(" ").append(BLOCK_TITLE).append("=\"").append(encode((String)block.get(BLOCK_TITLE))).append("\"");
      result.append(" ").append(BLOCK_LABEL).append("=\"").append(encode((String)block.get(BLOCK_LABEL))).append("\"");
      result.append(" ").append(BLOCK_HIDDEN).append("=\"").append(encode((String)block.get(BLOCK_HIDDEN))).append("\"");
      result.append(">\n");

      Vector order = (Vector)block.get(BLOCK_ORDER);
      for (int j = 0; j < order.size(); j++) {
        String objectDescriptor = (String)order.elementAt(j);
        // The first character tells a group from a parameter and the rest is the name looked up in
        // the shared table, so Phost reads the host parameter.
        boolean isGroup = objectDescriptor.startsWith("G");
        String objectname = objectDescriptor.substring(1);
        if (!isGroup) {
          Hashtable param = (Hashtable)parameters.get(objectname);

          result.append("        <").append(PARAM);
          result.append(" ").append(PARAM_NAME).append("=\"").append(encode((String)param.get(PARAM_NAME))).append("\"");
          result.append(" ").append(PARAM_ACCESS).append("=\"").append(encode((String)param.get(PARAM_ACCESS))).append("\"");
          result.append(" ").append(PARAM_LABEL).append("=\"").append(encode((String)param.get(PARAM_LABEL))).append("\"");
          result.append(" ").append(PARAM_TYPE).append("=\"").append(encode((String)param.get(PARAM_TYPE))).append("\"");

          // A value that XPathTools.parse accepts is written as element content instead of an
          // attribute, and init reads it back through its child-element branch.
          boolean isXML = isValidXML((String)param.get(PARAM_VALUE));
          if (!isXML)
            result.append(" ").append(PARAM_VALUE).append("=\"").append(encode((String)param.get(PARAM_VALUE))).append("\"");
          if (param.get(PARAM_MANDATORY) != null)
            result.append(" ").append(PARAM_MANDATORY).append("=\"").append(encode((String)param.get(PARAM_MANDATORY))).append("\"");

          if (!isXML) {
            result.append("/>\n");
          } else {
            // Strips each XML declaration, with the whitespace and line breaks after it, so no
            // declaration appears inside the param element.
            String out = ((String)param.get(PARAM_VALUE)).replaceAll("(?m)<\\?xml[^>]*\\?>\\s*[\\n\\r]*", "");
            result.append(">\n");
            result.append(out);
            // Keeps the closing param tag on its own line.
            if (!out.endsWith("\n")) { result.append("\n"); }
            result.append("</").append(PARAM).append(">\n");
          }
        }
        else {
          if (isGroup) {
            Hashtable group = (Hashtable)groups.get(objectname);
            result.append("        <").append(GROUP);
            result.append(" ").append(GROUP_NAME).append("=\"").append(encode((String)group.get(GROUP_NAME))).append("\"");
            result.append(" ").append(GROUP_ACCESS).append("=\"").append(encode((String)group.get(GROUP_ACCESS))).append("\"");
            result.append(" ").append(GROUP_LABEL).append("=\"").append(encode((String)group.get(GROUP_LABEL))).append("\"");
            result.append(" ").append(GROUP_TYPE).append("=\"").append(encode((String)group.get(GROUP_TYPE))).append("\"");
            result.append("/>\n");
          }
        }
      }
      result.append("    ").append("</").append(BLOCK).append(">\n");
    }

    result.append("</").append(CONFIGFORM).append(">\n");
    return result.toString();
  }


  /**
   * Catches Throwable, so any failure from the parser, not only a parse error, counts as not XML.
   */
  public static boolean isValidXML(String xml) {
    try {
      XPathTools.parse(xml);
      return true;
    } catch (Throwable thr) {
      //normal behavior
    }
    return false;
  }


  /**
   * Writes the toString bytes to the file that configFile picks in write mode, which prefers the
   * workstep location. It then puts the same bytes in the region's cache and sets ConfigUpdated to
   * true. The file is written first, so a failed write leaves the cache and the flag unchanged.
   */
  public void generate(Hashtable adapterregion) throws Exception {
    Hashtable filesdata = getFileData(adapterregion);
    OutputStream AOS = FilePad.getOutputStream(configFile(adapterregion, "config.xml", FOR_WRITE, LOC_ANY));
    byte[] byteConfig  = null;
    try {
      // UTF-8 matches what getAdapterConfig uses when it decodes the cached bytes.
      byteConfig = toString().getBytes("UTF-8");
    }
    catch(Exception e)  // fall back to the platform encoding
    {
      byteConfig = toString().getBytes();
    }
    AOS.write(byteConfig);
    AOS.close();
    filesdata.put("config.xml", byteConfig);
    adapterregion.put("ConfigUpdated", "true");
  }


  /**
   * Creates the Files table on first use and stores it in the region, so every later caller with
   * the same region shares it.
   */
  public static Hashtable getFileData(Hashtable adapterregion) throws Exception {
    Hashtable filesdata = (Hashtable)adapterregion.get("Files");
    if (filesdata==null) {
      filesdata = new Hashtable();
      adapterregion.put("Files", filesdata);
    }
    return filesdata;
  }


  /**
   * For mapping.prop and then config.xml, copies the global file to the workstep path when the
   * workstep file does not exist and the global one does. When AdapterDirectory is set, both
   * lookups return the same path, so nothing is copied.
   */
  public static void makeLocalCopy(Hashtable adapterregion) throws Exception {
    String localFile = configFile(adapterregion, "mapping.prop", FOR_READ, LOC_WS);
    if ((localFile != null) && !FilePad.exists(localFile)) {
      String globalFile = configFile(adapterregion, "mapping.prop", FOR_READ, LOC_GLOBAL);
      if ((globalFile != null) && FilePad.exists(globalFile))
        FilePad.copy(globalFile, localFile);
    }

    String localConfig = configFile(adapterregion, "config.xml", FOR_READ, LOC_WS);
    if ((localConfig != null) && !FilePad.exists(localConfig)) {
      String globalConfig = configFile(adapterregion, "config.xml", FOR_READ, LOC_GLOBAL);
      if ((globalConfig != null) && FilePad.exists(globalConfig)) {
        FilePad.copy(globalConfig, localConfig);
      }
    }
  }


  /**
   * Builds candidate paths from the region and the Config settings and returns one as a canonical
   * path. For example, with sbm.application.home /h, template P, workstep W and no
   * PrivateWebAppName, the workstep path is /h/P/maps/W/config.xml. With AdapterCategory C and
   * AdapterName A under managed adapters directory D, the global path is D/C/A/config.xml.
   */
  public static String configFile(Hashtable adapterregion, String Filename, int ForWrite, int Location) throws Exception {
    Hashtable config = Config.getConfig();
    String WBMhome = (String)config.get("sbm.application.home");
    String BPMhome = (String)config.get("sbm.home");
    String localadphome
            = (adapterregion.get("ManagedAdaptersDir") != null) ? (String)adapterregion.get("ManagedAdaptersDir") : Config.getManagedAdaptersDirectory();
    String pt    = (String)adapterregion.get("ProcessTemplateName");
    String ptdir = (String)adapterregion.get("ProcessTemplateDirectory");
    String owa   = (String)adapterregion.get("PrivateWebAppName");
    String ws    = (String)adapterregion.get("WorkstepName");
    String Cat   = (String)adapterregion.get("AdapterCategory");
    String Type  = (String)adapterregion.get("AdapterName");
    String adirectory = (String)adapterregion.get("AdapterDirectory");

    // An explicit AdapterDirectory overrides everything, whatever the mode or location.
    if (adirectory != null) {
        return adirectory + File.separator + Filename;
    }

    // Without ProcessTemplateDirectory, the template directory is derived from the application
    // home and the template name.
    if (ptdir == null && WBMhome != null && pt != null) {
        ptdir = WBMhome + File.separator + pt;
    }

    File wsCfg = null;
    File globalCfg = null;

    if (WBMhome != null && pt != null && ws != null) {
      // A non-empty PrivateWebAppName puts the path under webapp and that name before maps.
      if (owa != null && !"".equals(owa))
        wsCfg = new File(WBMhome + File.separator + pt + File.separator + "webapp" + File.separator + owa + File.separator+ "maps" + File.separator + ws + File.separator + Filename);
      else
        wsCfg = new File(WBMhome + File.separator + pt + File.separator + "maps" + File.separator + ws + File.separator + Filename);
    }

    // Runs after the block above and overwrites its result whenever a template directory is known,
    // so an explicit ProcessTemplateDirectory takes precedence over the application home.
    if (ptdir != null && ws != null) {
      if (owa != null && !"".equals(owa))
        wsCfg = new File(ptdir + File.separator + "webapp" + File.separator + owa + File.separator+ "maps" + File.separator + ws + File.separator + Filename);
      else
        wsCfg = new File(ptdir + File.separator + "maps" + File.separator + ws + File.separator + Filename);
    }

    if (localadphome != null && Cat != null && Type != null) {
        globalCfg = new File(localadphome + File.separator + Cat + File.separator + Type + File.separator + Filename);
    }

    // LOC_WS and LOC_GLOBAL return their path without checking that it exists, or null when it
    // could not be built.
    if (Location == LOC_WS) {
      return wsCfg != null ? wsCfg.getCanonicalPath() : null;
    }

    if (Location == LOC_GLOBAL) {
      return globalCfg != null ? globalCfg.getCanonicalPath() : null;
    }

    // Reading prefers the workstep file only if it exists, and otherwise takes the global path
    // even if that file is absent; writing takes the workstep path whenever it can be built.
    if (ForWrite == FOR_READ) {
      if (wsCfg != null && FilePad.exists(wsCfg.getCanonicalPath())) {
        return wsCfg.getCanonicalPath();
      }
      if (globalCfg != null) {
        return globalCfg.getCanonicalPath();
      }
    }
    else {
      if (wsCfg != null) {
        return wsCfg.getCanonicalPath();
      }
      if (globalCfg != null) {
        return globalCfg.getCanonicalPath();
      }
    }

    // Reached only when neither path could be built.
    throw new Exception("Cannot locate AdapterConfiguration file: Incomplete context or SBM configuration.");
  }


  public boolean isSynchronous() {
    return isSynchronous;
  }


  /**
   * Affects only what toString writes.
   */
  public void setSynchronous(boolean synchronous) {
    this.isSynchronous = synchronous;
  }


  /**
   * Linear scan returning the first block whose title equals name, or -1; a null name throws
   * NullPointerException once there is at least one block.
   */
  private int findBlock(String name) {
    for (int i = 0; i < blocks.size(); i++) {
      if (name.equals((String)((Hashtable)blocks.elementAt(i)).get(BLOCK_TITLE))) {
        return i;
      }
    }
    return -1;
  }


  /**
   * The five XML special characters become entities and a backslash is doubled. For example, a\b"c
   * becomes a\\b&quot;c. decode reverses this.
   */
  public static String encode(String val) {
    if (val == null) { return null; }
    StringBuffer newbuffer = new StringBuffer();
    char c;
    for (int i = 0; i < val.length(); i++) {
      c = val.charAt(i);
      if (c == '"') {
        newbuffer.append("&quot;");
        continue;
      }
      if (c == '<') {
        newbuffer.append("&lt;");
        continue;
      }
      if (c == '>') {
        newbuffer.append("&gt;");
        continue;
      }
      if (c == '\'') {
        newbuffer.append("&apos;");
        continue;
      }
      if (c == '&') {
        newbuffer.append("&amp;");
        continue;
      }
      // Doubling lets decode turn each backslash pair back into one.
      if (c == '\\') {
        newbuffer.append("\\\\");
        continue;
      }

      newbuffer.append(c);
    }
    return newbuffer.toString();
  }


  /**
   * Single pass, so "&amp;lt;" decodes to "&lt;" and not to "<". An '&' not followed by a known
   * entity name is kept as is.
   */
  public static String decode(String val) {
    if (val == null) { return null; }
    StringBuffer newbuffer = new StringBuffer();
    char c;
    for (int i = 0; i < val.length(); i++) {
      c = val.charAt(i);
      if (c == '&') {
        // Each check requires the entity name to start right after the ampersand. i moves ahead by
        // the name's length and the loop's i++ skips the semicolon, so &lt; at index 0 leaves i at
        // 4 for the next character.
        if (val.indexOf("quot;", i + 1) == (i + 1)) {
          newbuffer.append("\"");
          i += "quot;".length();
          continue;
        }
        if (val.indexOf("lt;", i + 1) == (i + 1)) {
          newbuffer.append("<");
          i += "lt;".length();
          continue;
        }
        if (val.indexOf("gt;", i + 1) == (i + 1)) {
          newbuffer.append(">");
          i += "gt;".length();
          continue;
        }
        if (val.indexOf("apos;", i + 1) == (i + 1)) {
          newbuffer.append("'");
          i += "apos;".length();
          continue;
        }
        if (val.indexOf("amp;", i + 1) == (i + 1)) {
          newbuffer.append("&");
          i += "amp;".length();
          continue;
        }
        newbuffer.append(c);
        continue;
      }
      // A backslash pair at i becomes one backslash and i skips the second one; a lone backslash
      // is copied as is, so the four characters a, backslash, backslash, b decode to a, backslash,
      // b.
      if (val.indexOf("\\\\",i) == i) {
        newbuffer.append("\\");
        i+=1;
        continue;
      }
      newbuffer.append(c);
    }
    return newbuffer.toString();
  }

}
