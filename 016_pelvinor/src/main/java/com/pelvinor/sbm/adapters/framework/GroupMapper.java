/*
 * Turns mapping definitions, given as XML or as property-file bytes, into per-parameter entry
 * tables, then uses them to copy and type-convert values between hashtables. setMapinfo builds
 * inputMap and outputMap through buildMap, and must run before mapIn, mapOut or any lookup method,
 * since all of them read those two fields. mapIn and mapOut both go through map, which, for each
 * entry, either reads a named, possibly indexed, value from the incoming table or takes the
 * literal text, passes it through convert and stores it under the entry's name. The static helpers
 * do the type conversion, date parsing and hex-string object serialization.
 */
package com.pelvinor.sbm.adapters.framework;

import com.pelvinor.sbm.bizlogic.server.svo.DocumentDS;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Properties;
import java.util.TimeZone;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class GroupMapper implements Mapper {

    /**
     * Message source for every error this class raises; the messages are looked up by key.
     */
    private static final I18N i18n = I18N.getInstance("adapterframework");

    public static final String VERSION = "1.2";

    /**
     * The three keys used inside each per-parameter entry table: the source name or literal text,
     * where the value comes from, and the target type name.
     */
    public static final String PARAM_VALUE = "PARAM_VALUE";

    public static final String PARAM_SOURCE = "PARAM_SOURCE";

    public static final String PARAM_TYPE = "PARAM_TYPE";

    /**
     * Source markers: DATASLOT comes from a leading '@', PARAMETER from a leading '#'. A leading
     * backslash stores an empty source, so the rest is taken as a literal.
     */
    public static final String PARAM_SOURCE_DATASLOT = "DATASLOT";

    public static final String PARAM_SOURCE_PARAMETER = "PARAMETER";

    /**
     * A type name that makes convert treat the value as a hex string of a serialized object.
     */
    public static final String SERIALIZED_TYPE = "_SERIALIZED_";

    /**
     * Element and attribute names read by loadXMLMap; the root element must be named "map" and
     * holds "param" children.
     */
    public static final String MAP_NODE = "map";

    public static final String VERSION_ATTRIBUTE = "version";

    public static final String PARAM_NODE = "param";

    public static final String NAME_ATTR = "name";

    public static final String TYPE_ATTR = "type";

    public static final String VALUE_ATTR = "value";

    /**
     * Target parameter name to entry table, built from the INPUT_MAP bytes; it stays null until
     * setMapinfo succeeds.
     */
    private Hashtable inputMap;

    /**
     * Entry tables built from the OUTPUT_MAP bytes; the reverse and group lookups search it by
     * PARAM_VALUE.
     */
    private Hashtable outputMap;

    /**
     * Same as the two-argument form, with ${...} property substitution turned on.
     */
    public static Hashtable buildMap(byte[] instream) throws Exception {
        return buildMap(instream, true);
    } // end of static buildMap

    public static Hashtable buildMap(byte[] instream, boolean resolveProperties)
            throws Exception {

        Document doc = null;

        // try to parse as xml first; otherwise treat it as a property file
        try {
            // Any parse exception, including one from malformed XML, sends the bytes down the
            // property-file path instead.
            doc = XPathTools.parse(new ByteArrayInputStream(instream));
        } catch (Exception e) {
            // not an xml. Process as a property file
            try {
                return loadPropertyMap(instream, resolveProperties);
            } catch (Exception ee) {
                // The property loader's own exception is replaced by a fixed message, so its
                // detail does not reach the caller.
                throw new Exception(i18n.get("mapper.group.error.0"));
            }
        }

        // This is an xml.
        try {
            // XML that parses but breaks the map rules is reported with the nested exception and
            // its message.
            return loadXMLMap(doc, resolveProperties);
        } catch (Exception e) {
            throw new Exception(
                    i18n.get("mapper.group.error.1", new Object[] {
                            e, e.getMessage() }));
        }
    }// end of buildMap

    /**
     * Group 1 is the prefix, group 3 the optional resource name before a colon, group 4 the
     * property name and group 5 the suffix. "a${cfg.properties:host}b" gives "a",
     * "cfg.properties", "host", "b". Because the leading (.*) is greedy, only the last ${...} in a
     * value is substituted.
     */
    static private final Pattern propertyPattern = Pattern
            .compile("^(.*)\\$\\{(([^\\}:]*):)?([^\\}]+)\\}(.*)$");

    // Mapper : <key>=<type>:<value> (\ is for escaping)
    private static Hashtable loadPropertyMap(byte[] in, boolean resolveProperties)
            throws Exception {
        // Each property key becomes one parameter name mapped to its own entry table.
        Hashtable map = new Hashtable();
        Properties props = new Properties();
        props.load(new ByteArrayInputStream(in));
        for (Enumeration e = props.propertyNames(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            Hashtable entry = new Hashtable();
            map.put(key, entry);
            String value = props.getProperty(key);
            // The type is the text before the first colon and the rest is the value.
            // "count=java.lang.Integer:#total" gives type java.lang.Integer, source PARAMETER and
            // value "total". A value with no colon makes substring throw, which buildMap reports
            // with its generic error.
            int separator = value.indexOf(":");
            entry.put(PARAM_TYPE, value.substring(0, separator));
            // Decoding runs before the prefix check, so the prefix is tested on the decoded text.
            value = AdapterConfig.decode(value.substring(separator + 1));
            // Exactly one leading marker character is stripped. The backslash case lets a literal
            // that itself starts with '@' or '#' keep that character.
            if (value.startsWith("@")) {
                entry.put(PARAM_SOURCE, PARAM_SOURCE_DATASLOT);
                value = value.substring(1);
            } else if (value.startsWith("#")) {
                entry.put(PARAM_SOURCE, PARAM_SOURCE_PARAMETER);
                value = value.substring(1);
            } else if (value.startsWith("\\")) {
                entry.put(PARAM_SOURCE, "");
                value = value.substring(1);
            } else {
                // Only unprefixed literals get substitution. If the property is absent, string
                // concatenation inserts the text "null".
                if (resolveProperties) {
                    Matcher matcher = propertyPattern.matcher(value);
                    if (matcher.matches()) {
                        String propValue = getPropertyValue(matcher.group(3),
                                matcher.group(4));
                        value = matcher.group(1) + propValue + matcher.group(5);
                    }
                }
            }
            entry.put(PARAM_VALUE, value);
        } // end of for ..keysIterator

        return map;
    } // end of static loadPropertyMap

    /**
     * Resolves one ${...} reference. With a resource name it reads that classpath properties file,
     * and an "alias" entry there names another file to check first. With no resource name it asks
     * the global Config.
     */
    private static String getPropertyValue(String propertyFile, String property)
            throws Exception {
        if (propertyFile != null && propertyFile.trim().length() > 0) {
            ClassLoader classLoader = GroupMapper.class.getClassLoader();
            Properties props = new Properties();
            // The name is trimmed before lookup. Properties.load throws on the null stream
            // returned for a missing resource.
            InputStream propStream = classLoader.getResourceAsStream(propertyFile.trim());
            try {
                props.load(propStream);
            } finally {
                if (propStream != null)
                    propStream.close();
            }
            // A non-null value from the aliased file wins. A failure or a null there falls back to
            // this file's own property.
            String alias = props.getProperty("alias");
            if (alias != null && alias.trim().length() > 0) {
                try {
                    String retval = getPropertyValue(alias.trim(), property);
                    if (retval != null)
                        return retval;
                } catch (Exception e) {
                } // always fall back to this file
            }
            return props.getProperty(property);
        } else {
            // Config values are turned into text with toString; an absent key gives null.
            Object obj = Config.getConfig().get(property);
            return obj != null ? obj.toString() : null;
        }

    }

    /**
     * Walks the root's direct children and builds one entry per "param" element, using the same
     * prefix and substitution rules as the property path.
     */
    private static Hashtable loadXMLMap(Document xmlDoc, boolean resolveProperties)
            throws Exception {

        Hashtable map = new Hashtable();
        Node rootNode = xmlDoc.getDocumentElement();
        // A wrong root element name fails the whole map rather than yielding an empty one.
        if (!MAP_NODE.equals(rootNode.getNodeName())) {
            throw new Exception(
                    i18n.get("mapper.group.error.2",
                            new Object[] { rootNode.getNodeName() }));
        } // if invalid mapper rootnode

        // Children that are not "param" elements, such as whitespace text or comments, are
        // skipped.
        Node paramNode = rootNode.getFirstChild();
        while (paramNode != null) {
            if (PARAM_NODE.equals(paramNode.getNodeName())) {
                String name = null;
                // A missing or empty type attribute leaves the default String type.
                String type = "java.lang.String";
                String value = null;
                NamedNodeMap attributes = paramNode.getAttributes();
                Attr attribute = (Attr) attributes.getNamedItem(NAME_ATTR);
                // A param with no name, or an empty one, fails the whole map.
                if (attribute == null || "".equals(attribute.getValue()))
                    throw new Exception(i18n.get("mapper.group.error.3"));
                name = attribute.getValue();
                attribute = (Attr) attributes.getNamedItem(TYPE_ATTR);
                if (!(attribute == null || "".equals(attribute.getValue())))
                    type = attribute.getValue();

                attribute = (Attr) attributes.getNamedItem(VALUE_ATTR);
                String xmlValue = null;
                // With no value attribute, the content is used instead: text children are decoded
                // and joined, but the first element child is serialized to a string and replaces
                // all of them. For <param name="x">abc<doc/></param> the value is the serialized
                // <doc/>, and "abc" is dropped.
                if (attribute == null) {
                    StringBuffer decodeBuffer = new StringBuffer();
                    // Take PCDATA or Element node value
                    for (Node cdataNode = paramNode.getFirstChild(); cdataNode != null; cdataNode = cdataNode
                            .getNextSibling()) {
                        if (cdataNode.getNodeType() == Node.TEXT_NODE) {
                            decodeBuffer.append(AdapterConfig
                                    .decode(cdataNode.getNodeValue()));
                        } else if (cdataNode.getNodeType() == Node.ELEMENT_NODE) {
                            xmlValue = XPathTools.serializeXMLToString(cdataNode);
                            break;
                        }
                    } // for cdataNode
                    value = xmlValue != null ? xmlValue
                            : decodeBuffer.toString();
                } else {
                    // When the attribute is present but empty, the value is an empty string.
                    value = AdapterConfig
                            .decode((attribute == null || "".equals(attribute
                                    .getValue())) ? "" : attribute.getValue());
                }
                Hashtable entry = new Hashtable();

                entry.put(PARAM_TYPE, type);
                // Serialized element content goes through the same prefix and ${...} handling as
                // plain text.
                if (value.startsWith("@")) {
                    entry.put(PARAM_SOURCE, PARAM_SOURCE_DATASLOT);
                    value = value.substring(1);
                } else if (value.startsWith("#")) {
                    entry.put(PARAM_SOURCE, PARAM_SOURCE_PARAMETER);
                    value = value.substring(1);
                } else if (value.startsWith("\\")) {
                    entry.put(PARAM_SOURCE, "");
                    value = value.substring(1);
                } else {
                    if (resolveProperties) {
                        Matcher matcher = propertyPattern.matcher(value);
                        if (matcher.matches()) {
                            String propValue = getPropertyValue(matcher.group(3),
                                    matcher.group(4));
                            value = matcher.group(1) + propValue + matcher.group(5);
                        }
                    }
                }
                entry.put(PARAM_VALUE, value);
                // A later param with the same name replaces an earlier one.
                map.put(name, entry);
            } // if PARAM_NODE
            paramNode = paramNode.getNextSibling();
        } // while for paramNode
        return map;
    } // end of static loadXMLMap

    public void setMapinfo(Hashtable mapDetails) throws Exception {
        // Property substitution is on by default.
        setMapinfo(mapDetails, true);
    }

    /**
     * mapDetails must hold byte arrays under INPUT_MAP and OUTPUT_MAP. A missing or wrongly typed
     * entry fails and is wrapped here. If only the output map fails, inputMap has already been
     * replaced.
     */
    public void setMapinfo(Hashtable mapDetails, boolean resolveProperties)
            throws Exception {
        try {
            // Load Input Map
            inputMap = buildMap(
                    ((byte[]) mapDetails
                            .get("INPUT_MAP")),
                    resolveProperties);
            outputMap = buildMap(
                    ((byte[]) mapDetails
                            .get("OUTPUT_MAP")),
                    resolveProperties);
        } catch (Exception e) {
            throw new Exception(i18n.get("mapper.group.error.4",
                    new Object[] { e }));
        }

    } // end of setMapinfo

    /**
     * Removes every String value equal to "<NULL>" from the caller's table in place, then maps it
     * with inputMap. convert produces that same marker for null input, so such values count as
     * absent.
     */
    public Object mapIn(Hashtable hdata) throws Exception {
        try {
            // Clean map for <NULL>
            if (hdata != null) {
                for (Enumeration e = hdata.keys(); e.hasMoreElements();) {
                    Object key = e.nextElement();
                    Object val = hdata.get(key);
                    if (val instanceof String && "<NULL>".equals((String) val))
                        hdata.remove(key);
                }
            }

            // A null hdata is allowed; map then fills only the literal entries.
            return map(hdata, inputMap);
        } catch (Exception e) {
            throw new Exception(i18n.get("mapper.group.error.5",
                    new Object[] { e }));
        }
    } // end of mapIn

    public Hashtable mapOut(Object out) throws Exception {
        try {
            // The argument must be a Hashtable; a failed cast is wrapped like any other mapping
            // error.
            return map((Hashtable) out, outputMap);
        } catch (Exception e) {
            throw new Exception(i18n.get("mapper.group.error.6",
                    new Object[] { e }));
        }
    } // end of mapOut

    // for the moment return just 1 parameter source.. not multiple
    public String getInputSource(String paramName) throws Exception {
        // Returns the entry's source name, with "@" added when either source marker is set.
        // "#total" gives "@total", and the literal "abc" stays "abc". An unknown name fails inside
        // the try and yields null.
        String sourceName = "";
        String paramSource = "";
        String paramType = "";

        try {
            sourceName = (String) ((Hashtable) inputMap.get(paramName))
                    .get(PARAM_VALUE);
            paramSource = (String) ((Hashtable) inputMap.get(paramName))
                    .get(PARAM_SOURCE);
            paramType = (String) ((Hashtable) inputMap.get(paramName))
                    .get(PARAM_TYPE);
            if (paramSource != null && !"".equals(paramSource))
                sourceName = "@" + sourceName;
            else
                sourceName = "" + sourceName;

        } catch (Exception e) {
            sourceName = null;
        }
        return sourceName;
    } // end of getInputSource

    /**
     * Reverse lookup in outputMap: it returns "@" plus the first key whose entry value equals
     * paramName. Hashtable enumeration order is not fixed, so if several entries share the value,
     * which one is returned is not fixed either.
     */
    public String getOutputDestination(String paramName) throws Exception {
        if (paramName == null)
            return null;
        for (Enumeration e = outputMap.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            Hashtable entry = ((Hashtable) outputMap.get(key));
            if (entry != null
                && paramName.equals((String) entry.get(PARAM_VALUE))) {
                return "@" + key;
            }
        }
        return null;
    } // end of getOutputDestination

    /**
     * Uses the same search as getOutputDestination but returns the matching entry's declared type.
     */
    public String getOutputDestinationType(String paramName) throws Exception {
        if (paramName == null)
            return null;
        for (Enumeration e = outputMap.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            Hashtable entry = ((Hashtable) outputMap.get(key));
            if (entry != null
                && paramName.equals((String) entry.get(PARAM_VALUE))) {
                return (String) entry.get(PARAM_TYPE);
            }
        }
        return null;
    } // end of getOutputDestinationType

    // use the output destinations to identify the list for groupname
    public Vector getOutputDestinationsForGroup(String groupName)
            throws Exception {
        Vector groupDests = new Vector();
        if (groupName == null)
            return groupDests;

        // Matches output entries whose value is groupName followed by "[". With key slotA and
        // value rows[2], the result is [null, null, "@slotA"], padded with nulls.
        String groupStartString = groupName + "[";
        int startLen = groupStartString.length();

        for (Enumeration e = outputMap.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            Hashtable entry = ((Hashtable) outputMap.get(key));
            if (entry != null) {
                String paramName = (String) entry.get(PARAM_VALUE);
                if (paramName.startsWith(groupStartString)) {
                    try {
                        // The index is the text between the prefix and the next ']'. A non-numeric
                        // index, or a missing ']', is skipped silently.
                        int index = Integer.parseInt(paramName.substring(startLen,
                                paramName.indexOf("]", startLen)));
                        if (index >= 0) {
                            if (index >= groupDests.size())
                                groupDests.setSize(index + 1);
                            groupDests.setElementAt("@" + key, index);
                        }
                    } catch (Exception ie) {
                    }
                }
            }
        }
        return groupDests;
    } // end of getOutputDestinationsForGroup

    public Vector getInputSourcesForGroup(String groupName) throws Exception {
        Vector groupSources = new Vector();
        if (groupName == null)
            return groupSources;

        String groupStartString = groupName + "[";
        int startLen = groupStartString.length();
        for (Enumeration e = inputMap.keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (key.startsWith(groupStartString)) {
                Hashtable entry = (Hashtable) inputMap.get(key);
                String groupList = (entry.get(PARAM_SOURCE) != null
                        && !"".equals(entry.get(PARAM_SOURCE)) ? "@" : "")
                        + entry.get(PARAM_VALUE);
                try {
                    int index = Integer.parseInt(key.substring(startLen,
                            key.indexOf("]", startLen)));
                    if (index >= 0) {
                        if (index >= groupSources.size())
                            groupSources.setSize(index + 1);
                        groupSources.setElementAt(groupList, index);
                    }
                } catch (Exception ee) {
                }
            }
        }
        return groupSources;
    } // end of getInputSourcesForGroup

    /**
     * Builds a new table from the mapper's entries. A sourced entry reads its value name from
     * container, and a literal entry converts its own text. An empty value is mapped only for
     * String targets, which then receive "". If container is null, sourced entries are skipped.
     */
    private Hashtable map(Hashtable container, Hashtable mapper) throws Exception {
        Hashtable outputContainer = new Hashtable();
        for (Enumeration e = mapper.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String value = (String) (((Hashtable) mapper.get(name))
                    .get(PARAM_VALUE));
            String source = (String) (((Hashtable) mapper.get(name))
                    .get(PARAM_SOURCE));
            String type = (String) (((Hashtable) mapper.get(name))
                    .get(PARAM_TYPE));
            try {
                // Example: name qty, type Integer, source DATASLOT, value items[0] and container
                // {items: ["3.7"]} give qty=3. A missing source value becomes the "<NULL>" marker.
                if ((value != null && !"".equals(value))
                    || "java.lang.String".equals(type)) {
                    if (source != null && !"".equals(source)) {
                        if (container != null)
                            putInData(outputContainer, name,
                                    convert(getFromData(container, value), type));
                    } else if (source == null || "".equals(source))
                        putInData(outputContainer, name, convert(value, type));
                }
            } catch (Exception ee) {
                // The failing source value and target name are added to the message, so a bad
                // entry can be traced.
                throw new Exception(
                        i18n.get("mapper.group.error.7",
                                new Object[] { value, name, ee }));
            }
        }
        return outputContainer;
    }

    /**
     * An indexed name such as x[2] reads element 2 of the Vector stored under x. An absent Vector
     * or an out-of-range index gives null, and a non-Vector value under that name throws on the
     * cast.
     */
    private Object getFromData(Hashtable container, String name)
            throws Exception {
        if (container == null)
            return null;
        int index = getIndexFrom(name);
        if (index >= 0) {
            java.util.Vector vec = (java.util.Vector) container
                    .get(getNameFrom(name));
            if (vec != null && index < vec.size())
                return vec.elementAt(index);
            return null;
        }
        return container.get(name);
    }

    /**
     * An indexed name writes into a Vector under the base name, creating it if needed. Writing
     * rows[2] into an empty table gives rows = [null, null, value].
     */
    private void putInData(Hashtable container, String name, Object value)
            throws Exception {
        if (container == null)
            return;
        int index = getIndexFrom(name);
        if (index >= 0) {
            String finalName = getNameFrom(name);
            java.util.Vector vec = (java.util.Vector) container.get(finalName);
            if (vec == null) {
                vec = new java.util.Vector();
                container.put(finalName, vec);
            }
            // pad with nulls up to the requested index
            while (index > (vec.size() - 1))
                vec.add(null);
            vec.set(index, value);
            return;
        }
        container.put(name, value);
    }

    /**
     * Parses the digits between the first '[' and the next ']'. "a[]" or "a[x]" throws. A negative
     * index such as [-1] returns -1, so the name is then used verbatim.
     */
    private int getIndexFrom(String identifier) throws Exception {
        int left = identifier.indexOf('[');
        if (left < 0)
            return -1;
        int right = identifier.indexOf(']', left);
        if (right < 0)
            return -1;
        return new Integer(identifier.substring(left + 1, right)).intValue();
    }

    /**
     * Returns the text before the first '[', or the whole identifier when there is none.
     */
    private String getNameFrom(String identifier) throws Exception {
        int left = identifier.indexOf('[');
        if (left < 0)
            return identifier;
        else
            return identifier.substring(0, left);
    }

    /**
     * The checks run in order: null input or type gives the "<NULL>" marker; Object or an exact
     * class match returns the value unchanged; then come document holders, serialized strings,
     * arrays, lists and vectors. A Vector headed for a scalar type is reduced to its first
     * element, or "" when empty, so ["5"] to Long gives 5.
     */
    public static Object convert(Object value, String type) throws Exception {
        if (value == null || type == null)
            return "<NULL>";
        String valueName = value.getClass().getName();
        if ("java.lang.Object".equals(type) || valueName.equals(type))
            return value;
        if ("com.pelvinor.sbm.adapters.framework.DocumentHolder".equals(type)) {
            return convertToDocumentHolder(value);
        }
        if (SERIALIZED_TYPE.equals(type)) {
            return deserializeFromString((String) value);
        }
        // "[]" must come after at least one character. "java.lang.Integer[]" builds an Integer
        // array and converts each element recursively.
        int arrayIndex = type.indexOf("[]");
        if (arrayIndex > 0) {
            return convertToArray(value, type.substring(0, arrayIndex));
        }
        if ("java.util.List".equals(type) || "java.util.ArrayList".equals(type)) {
            List list = convertToList(value);
            if (list != null)
                return list;
        }
        if ("java.util.Vector".equals(type)) {
            Vector vector = convertToVector(value);
            if (vector != null)
                return vector;
        } // end of handling for java.util.Vector

        if (value instanceof Vector) {
            Vector vector = (Vector) value;
            if (vector.size() > 0) {
                value = vector.elementAt(0);
            } else
                value = "";
        } // end of value instanceof Vector
        return decode(encode(value), encodeNumeric(value), type, valueName);
    }

    /**
     * Wraps the value by its runtime class: DocumentDS, HashMap, or a path string that decides
     * between URL and file. Any other type gives null.
     */
    private static DocumentHolder convertToDocumentHolder(Object value)
            throws Exception {
        DocumentHolder docH = null;
        if (value instanceof DocumentDS) {
            docH = new BLDocumentHolder((DocumentDS) value);
        } else if (value instanceof HashMap) {
            docH = new BSDocumentHolder((HashMap) value);
        } else if (value instanceof String) {
            String spath = (String) value;
            if (isURL(spath))
                docH = new URLDocumentHolder(spath);
            else
                docH = new FileDocumentHolder(new File(spath));
        }
        return docH;
    }

    private static boolean isURL(String path) {
        // Only a prefix test, so "https" addresses count as URLs, and so would a file path that
        // starts with those letters.
        return ((path != null) && path.startsWith("http"));
    }// end of isURL

    /**
     * A Vector is returned as the same instance. Object arrays are copied with their nulls, while
     * List items that are null are dropped. Primitive arrays and other types throw.
     */
    private static Vector convertToVector(Object object) throws Exception {
        Vector vec = null;
        if (object instanceof Vector) {
            vec = (Vector) object;
        } else if (object instanceof Object[]) {
            vec = new Vector();
            Object[] values = (Object[]) object;
            for (int iter = 0; iter < values.length; iter++) {
                vec.add(values[iter]);
            }
        } else if (object instanceof List) {
            vec = new Vector();
            for (Object item : (List) object) {
                if (item == null)
                    continue;
                vec.add(item);
            }
        } else {
            throw new Exception(
                    i18n.get("mapper.group.error.8",
                            new Object[] { object.getClass().getName() }));
        }
        return vec;
    }

    private static Object convertToArray(Object object, String type)
            throws Exception {
        if (object == null)
            return null;
        Vector vec = null;
        if (object instanceof Vector) {
            vec = (Vector) object;
        } else
            vec = convertToVector(object);

        if (vec == null)
            return null;

        // The element type must be a class that Class.forName can load. Each slot receives the
        // recursively converted element.
        Object array = java.lang.reflect.Array.newInstance(Class.forName(type),
                vec.size());
        for (int iter = 0; iter < vec.size(); iter++) {
            java.lang.reflect.Array.set(array, iter,
                    convert(vec.elementAt(iter), type));
        }
        return array;
    } // end of static convertToArray

    private static List convertToList(Object object) throws Exception {
        // A Vector is a List, so it is returned here unchanged as well.
        if (object instanceof List)
            return (List) object;

        if (object == null)
            return null;
        Vector vec = null;
        if (object instanceof Vector) {
            vec = (Vector) object;
        } else
            vec = convertToVector(object);

        if (vec == null)
            return null;

        List list = new ArrayList();
        for (int iter = 0; iter < vec.size(); iter++) {
            list.add(vec.get(iter));
        }
        return list;
    } // end of static convert To List

    // for the moment just send back a String as the encoded obj
    private static Object encode(Object orig) {
        // A Date becomes FULL date-time text in the default locale and time zone, which is the
        // first format getTime tries when parsing it back.
        if (orig instanceof Date) {
            DateFormat fmt = DateFormat.getDateTimeInstance(DateFormat.FULL,
                    DateFormat.FULL);
            return fmt.format((Date) orig);
        }
        return orig.toString();
    } // end of encode

    /**
     * Gives the text used for numeric targets: a Date becomes epoch milliseconds and a Boolean
     * becomes "1" or "0". So true converted to Integer gives 1, and a Date converted to Long gives
     * its millis.
     */
    private static String encodeNumeric(Object orig) {
        if (orig instanceof Date) {
            return new Long(((Date) orig).getTime()).toString();
        }
        if (orig instanceof Boolean) {
            return (((Boolean) orig).booleanValue() ? "1" : "0");
        }
        return orig.toString();
    }

    private static java.sql.Timestamp getTime(String str) throws Exception {
        try {
            // First tries the JDBC timestamp text form; failures fall through to the next attempt.
            return java.sql.Timestamp.valueOf(str);
        } catch (Exception e) {
        }
        int[] formats = new int[] { DateFormat.FULL, DateFormat.LONG,
                DateFormat.MEDIUM, DateFormat.SHORT };
        // Tries all sixteen date and time style pairs in the default locale, then date-only
        // styles, then a spreadsheet serial number.
        for (int k = 0; k < formats.length; k++) {
            for (int i = 0; i < formats.length; i++) {
                try {
                    DateFormat fmt = DateFormat.getDateTimeInstance(formats[k],
                            formats[i]);
                    return new java.sql.Timestamp(fmt.parse(str).getTime());
                } catch (Exception e) {
                }
            }
        }
        for (int i = 0; i < formats.length; i++) {
            try {
                DateFormat fmt = DateFormat.getDateInstance(formats[i]);
                return new java.sql.Timestamp(fmt.parse(str).getTime());
            } catch (Exception e) {
            }
        }
        try {
            return getExcelTime(new Double(str));
        } catch (Exception e) {
        }
        throw new Exception(i18n.get("mapper.group.error.9",
                new Object[] { str }));
    } // end of getTime

    private static java.sql.Timestamp getExcelTime(Double d) throws Exception {
        // Days become milliseconds, truncated to a long, and then the default zone's raw offset is
        // removed, which leaves daylight saving out. With a zero offset, 25569.5 gives 43,200,000
        // ms, which is noon on the first day of 1970.
        long time = (long) (d.doubleValue() * 24 * 3600 * 1000) // days to
                                                                // millisec
                - TimeZone.getDefault().getRawOffset() // timezone offset
                - (25569L * 24L * 3600L * 1000L); // millisec between the
                                                  // spreadsheet epoch and
                                                  // 1st Jan, 1970
        return new java.sql.Timestamp(time);
    }

    /**
     * String targets take the encoded text. Most numeric targets parse the numeric text through
     * Double and then narrow it, so "3.9" to Integer gives 3 and "300" to Byte gives 44. Float,
     * BigDecimal and BigInteger parse the text directly, so "3.5" to BigInteger throws. Any type
     * not listed here throws.
     */
    private static Object decode(Object orig, String numOrig, String type,
            String origType) throws Exception {
        String strOrig = (String) orig;
        if ("java.lang.String".equals(type))
            return strOrig;
        if ("java.lang.Byte".equals(type)) {
            return new Byte(new Double(numOrig).byteValue());
        }
        if ("java.lang.Long".equals(type)) {
            return new Long(new Double(numOrig).longValue());
        }
        if ("java.lang.Short".equals(type)) {
            return new Short(new Double(numOrig).shortValue());
        }
        if ("java.lang.Integer".equals(type)) {
            return new Integer(new Double(numOrig).intValue());
        }
        if ("java.lang.Double".equals(type)) {
            return new Double(numOrig);
        }
        if ("java.lang.Float".equals(type)) {
            return new Float(numOrig);
        }
        if ("java.math.BigDecimal".equals(type)) {
            return new BigDecimal(numOrig);
        }
        if ("java.math.BigInteger".equals(type)) {
            return new BigInteger(numOrig);
        }
        if ("java.sql.Timestamp".equals(type)) {
            return getTime(strOrig);
        }
        if ("java.lang.Boolean".equals(type)) {
            // "TRUE" in any case is true; otherwise any number greater than zero is true, and text
            // that is not a number is false.
            if ("true".equalsIgnoreCase(strOrig))
                return new Boolean(true);
            try {
                return new Boolean(new Double(strOrig).doubleValue() > 0);
            } catch (Exception ee) {
                return new Boolean(false);
            }
        }
        throw new Exception(
                i18n.get("mapper.group.error.10",
                        new Object[] { origType, type }));
    } // end of decode

    /**
     * Java-serializes the object and writes the bytes as uppercase hex, two characters per byte.
     */
    public static String serializeToString(Object instance) throws Exception {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        (new ObjectOutputStream(bos)).writeObject(instance);
        return hexEncode(bos.toByteArray());
    }

    public static Object deserializeFromString(String instanceString)
            throws Exception {
        byte[] bytes = hexDecode(instanceString);
        ByteArrayInputStream bis = new ByteArrayInputStream(bytes);
        ObjectInputStream ois = new ObjectInputStream(bis);
        // The object-input filter held by SimpleMapper is set before reading. Input shorter than
        // two characters decodes to null, and the stream constructor then throws.
        ois.setObjectInputFilter(SimpleMapper.VALUE_CLASSES);
        return ois.readObject();
    }

    static String hexEncode(byte[] bytes) throws Exception {
        StringBuffer buffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble comes first. Masking with 0xF removes sign extension, so byte 0xAC
            // (-84) gives 'a', then 'c', which become "AC".
            int ascii = Character.forDigit((bytes[i] >> 4) & 0xF, 16);
            if (Character.isLetter(ascii))
                ascii = ascii - 32; // convert to upper case
            buffer.append((char) ascii);
            ascii = Character.forDigit(bytes[i] & 0xF, 16);
            if (Character.isLetter(ascii))
                ascii = ascii - 32; // convert to upper case
            buffer.append((char) ascii);
        }
        return buffer.toString();
    } // end of static hexEncode

    /**
     * Each pair of characters is read as one byte in base 16, so "0AFF" gives {0x0A, -1}. Null or
     * one-character input returns null, and an odd length throws when the last pair is cut short.
     */
    static byte[] hexDecode(String instring) throws Exception {
        if (instring == null)
            return null;
        int instringlen = instring.length();

        if (instringlen < 2)
            return null;

        byte[] byteArray = new byte[instringlen / 2];
        int index = 0;
        for (int i = 0; i < instringlen; i += 2) {
            String instr = instring.substring(i, i + 2);
            byteArray[index++] = (byte) (Integer.parseInt(instr, 16));
        }
        return byteArray;
    } // end of static method hexDecode

} // end of class
