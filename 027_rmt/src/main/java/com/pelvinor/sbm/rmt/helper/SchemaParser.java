/*
 * Loads an XML options file, validates it against an XSD schema found on the classpath, and turns
 * it into an OptionData map. getRMOptions parses the document with getDocument and collects the
 * root's Option children. It then hands them to getOptionData, which keys each Option by its
 * lowercased name attribute. The schema-file list for each Option comes from the Option's first
 * non-text child: every SchemaFile element under that child becomes one SchemaFileData, holding
 * the element's name attribute and the text of its Schema children.
 */
package com.pelvinor.sbm.rmt.helper;

import com.pelvinor.sbm.rmt.model.OptionData;
import com.pelvinor.sbm.rmt.model.SchemaFileData;
import com.pelvinor.sbm.rmt.util.RMException;
import com.pelvinor.sbm.rmt.util.RMUtil;
import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;
import com.pelvinor.sbm.util.jax.SBMXMLParserFactory;
import com.pelvinor.sbm.util.jax.XMLUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SchemaParser {

	private static final String OPTION_ELEMENT = "Option";
	private static final String NAME_ATT = "name";
	private static final String SCHEMAFILE_ELEMENT = "SchemaFile";
	private static final String SCHEMA_ELEMENT = "Schema";

	public static OptionData getRMOptions(String xmlFile, String schemaFileName) {
		// Parsing runs before the try below, so validation or I/O failures surface as the
		// RuntimeException from getDocument, while failures while walking the tree are rethrown
		// with message id BM_CM_RM014.
		Document xmlDoc = getDocument(xmlFile, schemaFileName);
		List<Node> rootChildList;
		try {
			Node docElem = xmlDoc.getDocumentElement();
			rootChildList = getAllChildNodesByName(docElem, OPTION_ELEMENT);
			return getOptionData(rootChildList);
		} catch (Throwable t) {
			throw RMUtil.self().getExService()
					.createException("BM_CM_RM014",
							"SchemaParser.getRMOptions()", new Object[] {xmlFile }, t);
		}
	}

	private static OptionData getOptionData(List<Node> optNodeList) {
		String optionName = null;
		// A later Option with the same lowercased name replaces the earlier entry, because put
		// overwrites.
		Map<String, List<SchemaFileData>> options = new HashMap<String, List<SchemaFileData>>();
		List<SchemaFileData> schemaFiles = null;
		for (Node optionsNode : optNodeList) {
			if (XMLUtil.isValidNode(optionsNode)) {
				// Lookups must use lowercase keys: an Option with name="Deploy" is stored under
				// "deploy".
				optionName = XMLUtil.getAttributeValue(optionsNode, NAME_ATT)
						.toLowerCase();
				// Only the first non-text child is read, so all SchemaFile elements must sit under
				// one wrapper element inside each Option.
				schemaFiles = getSchemaFileData(XMLUtil
						.getFirstNonTextChildNode(optionsNode));
			}
			options.put(optionName, schemaFiles);
		}
		return new OptionData(options);
	}

	/**
	 * Returns an empty list, never null, when the wrapper node is invalid or has no SchemaFile
	 * children.
	 */
	private static List<SchemaFileData> getSchemaFileData(Node schemaFileNode) {
		List<SchemaFileData> schemaFileData = new ArrayList<SchemaFileData>();
		if (XMLUtil.isValidNode(schemaFileNode)) {
			NodeList schemaFileChildList = schemaFileNode.getChildNodes();
			for (int i = 0; i < schemaFileChildList.getLength(); i++) {
				String schemaFile = null;
				Node schemaFileChild = schemaFileChildList.item(i);
				// With a namespace-aware parser, getNodeName gives the qualified name, so a
				// prefixed element such as x:SchemaFile would not match.
				if (schemaFileChild.getNodeName().equals(SCHEMAFILE_ELEMENT)) {
					NodeList schemasList = schemaFileChild.getChildNodes();
					schemaFile = XMLUtil.getAttributeValue(schemaFileChild,
							NAME_ATT);
					List<String> schemas = new ArrayList<String>();
					if (XMLUtil.isValidNodeList(schemasList)) {
						for (int j = 0; j < schemasList.getLength(); j++) {
							Node schemaNode = schemasList.item(j);
							if (schemaNode.getNodeName().equals(
									SCHEMA_ELEMENT)) {
								// A Schema element with no child nodes adds null to the list.
								schemas.add(getNodeValue(schemaNode));
							}
						}
					}
					schemaFileData.add(new SchemaFileData(schemaFile, schemas));
				}
			}
		}
		return schemaFileData;
	}

	private static Document getDocument(String xmlFile, String schemaFileName) {
		Document xmlDoc = null;
		try {
			HashMap<String, Object> map = new HashMap<String, Object>();
			SBMDOMParserFactory dbFactory = SBMDOMParserFactory.self();
			// These entries set up the builder for namespace-aware XSD validation against the
			// schema stream, and report problems through the factory's own error handler.
			map.put("NAMESPACE_AWARE", new Boolean(true));
			map.put("VALIDATION_TYPE", "XSD");
			map.put("SCHEMA_URI",
					getXSDInputStream(schemaFileName));
			map.put("ERROR_HANDLER",
					dbFactory.getErrorHandler());
			xmlDoc = dbFactory.getDocumentBuilder(map).parse(SBMXMLParserFactory.getInputSource(xmlFile));
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
		return xmlDoc;
	}

	private static InputStream getXSDInputStream(String schemaFileName) {
		// The name is resolved from the class loader's root, so it must not start with a slash.
		InputStream is = SchemaParser.class.getClassLoader().getResourceAsStream(schemaFileName);
		if( is == null ){
			// Stops before parsing starts, so a missing XSD is reported by its file name rather
			// than as a parse error.
			throw RMUtil.self().getExService().createException("BM_CM_RM005", "SchemaParser.getXSDInputStream()", new Object[]{schemaFileName});
		}
		return is;
	}
	
	/**
	 * Matches direct children only, not deeper descendants. Returns null for an invalid node and
	 * an empty list when nothing matches.
	 */
	private static List<Node> getAllChildNodesByName(Node node, String name) {
		List<Node> copyList = null;
		if (XMLUtil.isValidNode(node)) {
			copyList = new ArrayList<Node>();
			NodeList list = node.getChildNodes();
			for (int i = 0, n = list.getLength(); i < n; i++) {
				if (list.item(i).getNodeName().equals(name)) {
					copyList.add(list.item(i));
				}
			}
		}
		return copyList;
	}

	private static String getNodeValue(Node node) {
		String nodeValue = null;
		if (XMLUtil.isValidNode(node)
				&& XMLUtil.isValidNodeList(node.getChildNodes())) {
			// Reads only the first child. Text split across several child nodes yields just the
			// first piece, and a first child that is an element yields null.
			nodeValue = node.getChildNodes().item(0).getNodeValue();
		}
		return nodeValue;
	}

}
