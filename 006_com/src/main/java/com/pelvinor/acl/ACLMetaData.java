package com.pelvinor.acl;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXParseException;

/**
 * 
 * This class collects the Resoruce description from Component Resource
 * Definition file.
 */
public class ACLMetaData {

	// Component Level Information

	/**
	 * Component name
	 */
	public static String[] compNames;
	

	//	Resource Level information
	/**
	 * Resource Level information
	 */
	public static Hashtable sbmResources;
	
	/**
	 * Set only once init() has read the whole file. After a failed load it stays false, so the
	 * next getter call tries to load again.
	 */
	private static volatile boolean initilized = false;
	
	/**
	 * This method returns all the component names.
	 * @return a String array that contains all the component names.
	 */
	public static String[] getCompNames() {
		// The flag is read here without the lock. init() takes the lock and checks the flag again
		// before it parses.
		if (!initilized) {
			init();
		}
		return compNames;
	}

	/**
	 * This method returns all the resource names in a given component.
	 * @param compName a String that is a valid component name.
	 * @return a String array that contains all the resource names. If there is no resource
	 *         found, an empty array is returned.
	 */
	public static String[] getResourceTypeByComponent(String compName) {
		if (!initilized) {
			init();
		}
		
		// An unknown component gives null from the table, and the caller then gets an empty
		// result.
		Hashtable hashtable = (Hashtable)sbmResources.get(compName);
		
		if ( hashtable == null ) {
			return new String[0];
		}
		
		String[] names = new String[hashtable.size()];
		int idx = 0;
		// Names come back in the Hashtable's key order, not in file order.
		Enumeration e = hashtable.keys();
		
		while(e.hasMoreElements()) {
			names[idx++] = (String)e.nextElement();
		}
		
		return names;
	}

	/**
	 * This method returns all the actions of a given resource 
	 * in a component.
	 * @param compName a String that is a valid component name.
	 * @param resourceType a String that is a valid resource name.
	 * @return a String array that contains all the action names. If there no action
	 *         found or componet or resource not found, an empty array is returned.
	 */
	public static String[] getResourceActions(String compName, String resourceType) {
		if (!initilized) {
			init();
		}
		
		Hashtable hashtable = (Hashtable)sbmResources.get(compName);
		
		if ( hashtable == null ) {
			return new String[0];
		}
		
		Hashtable hashtable2 = (Hashtable)hashtable.get(resourceType);
		
		if ( hashtable2 == null ) {
			return new String[0];
		}

		// init() always puts an "Action" Vector in every resource table, so v is never null here.
		Vector v = (Vector)hashtable2.get("Action");
		int size = v.size();
		String[] names = new String[size];
		for(int i=0; i<size; i++) {
			names[i] = (String)v.elementAt(i);
		}
		return names;
	}

	/**
	 * This method returns all the available instance names of a given resource 
	 * in a component.
	 * @param compName a String that is a valid component name.
	 * @param resourceType a String that is a valid resource name.
	 * @return a String array that contains all the instance names. If there no instance
	 *         found or componet or resource not found, an empty array is returned.
	 */
	public static String[] getResourceInstances(String compName, String resourceType) {
		if (!initilized) {
			init();
		}
		
		Hashtable hashtable = (Hashtable)sbmResources.get(compName);
		
		if ( hashtable == null ) {
			return new String[0];
		}
		
		Hashtable hashtable2 = (Hashtable)hashtable.get(resourceType);
		
		if ( hashtable2 == null ) {
			return new String[0];
		}
		
		HashMap map = (HashMap)(hashtable2.get("Instance"));
		String[] names = new String[map.size()];
		int idx = 0;
		Set set = map.keySet();
		Iterator e = set.iterator();
		while(e.hasNext()) {
			names[idx++] = (String)e.next();
		}
		// Only instance names are sorted (ascending). The other getters return names unsorted.
		names = ACLUtil.qsort(names, ACLUtil.ASCENDING);
		return names;
	}

	/**
	 * This method returns the instance ID of a given resource instance
	 * in a component.
	 * @param compName a String that is a valid component name.
	 * @param resourceType a String that is a valid resource name.
	 * @param resourceInstance a String that is a valid resource instance.
	 * @return an integer that is the instance ID. If resource instance is not found
	 *         or component/resource is not found, -1 is returned.
	 */
	public static int getResourceInstanceID(String compName, String resourceType, String resourceInstance) {
		if (!initilized) {
			init();
		}
		
		Hashtable hashtable = (Hashtable)sbmResources.get(compName);
		
		if ( hashtable == null ) {
			return -1;
		}
		
		Hashtable hashtable2 = (Hashtable)hashtable.get(resourceType);
		
		if ( hashtable2 == null ) {
			return -1;
		}
		
		HashMap map = (HashMap)(hashtable2.get("Instance"));
		int id = -1;
		Set set = map.keySet();
		Iterator e = set.iterator();
		while(e.hasNext()) {
			String rs = (String)e.next();
			// The instance name must match exactly, including case.
			if (rs.equals(resourceInstance)) {
				HashMap map2 = (HashMap)map.get(rs);
				String value = (String)map2.get("id");
				try {
					// A missing or non-numeric id attribute makes parseInt fail, and the method
					// then returns -1.
					id = Integer.parseInt(value);
					break;
				} catch (NumberFormatException ex) {
					return -1;
				}
			}
		}
		return id;
	}

	/**
	 * This method returns all the available instance-specific action names 
	 * of a given resource instance in a component.
	 * @param compName a String that is a valid component name.
	 * @param resourceType a String that is a valid resource name.
	 * @param resourceInstance a String that is a valid resource instance.
	 * @return a String array that contains all the instance-specific action names. 
	 *         If there no such actions found or resource not available, an empty array is returned.
	 */
	public static String[] getResourceInstanceActions(String compName, String resourceType, String resourceInstance) {
		if (!initilized) {
			init();
		}
		
		Hashtable hashtable = (Hashtable)sbmResources.get(compName);
		
		if ( hashtable == null ) {
			return new String[0];
		}
		
		Hashtable hashtable2 = (Hashtable)hashtable.get(resourceType);
		
		if ( hashtable2 == null ) {
			return new String[0];
		}
		
		HashMap map = (HashMap)(hashtable2.get("Instance"));
		Vector v = null;
		Set set = map.keySet();
		Iterator e = set.iterator();
		while(e.hasNext()) {
			String rs = (String)e.next();
			if (rs.equals(resourceInstance)) {
				HashMap map2 = (HashMap)map.get(rs);
				// Instance-level actions are stored under lower-case "action". Resource-level
				// actions use "Action".
				v = (Vector)map2.get("action");
				break;
			}
		}
		String[] names = null;
		if ( v != null ) {
			int size = v.size();
			names = new String[size];
			for(int i=0; i<size; i++) {
				names[i] = (String)v.elementAt(i);
			}
		} else {
			names = new String[0];
		}
		return names;
	}

	/**
	 * Loads SBMResource.xml from the oebps.home directory. The result is sbmResources: component
	 * name -> (resource name -> {"Action": Vector of names, "Instance": HashMap of instance name
	 * -> {"id": String, "action": Vector}}). Errors are printed, not thrown. sbmResources is still
	 * reset, so lookups give empty results or -1, and compNames may stay null.
	 */
	public synchronized static void init() {
		// Checked again under the lock so that callers racing on first use parse the file only
		// once.
		if (initilized) return;
		sbmResources = new Hashtable();
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// external entities are not resolved
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document doc = builder.parse("file:///"
					+ ACLConfig.getProperty("oebps.home") + "/conf/resources/bpmportal/SBMResource.xml");
			// getElementsByTagName walks all descendants in document order, so nested elements are
			// found too.
			NodeList componentList = doc.getElementsByTagName("Component");
			int size = componentList.getLength();
			compNames = new String[size];
			for(int i=0; i<size; i++) {
				Node componentNode = componentList.item(i);
				Element componentElement = (Element)componentNode;
				NodeList resourcesList = componentElement.getElementsByTagName("ResourceType");
				String cmpName = componentElement.getAttribute("name");
				// If a component name appears twice, compNames keeps both entries, but the later
				// table replaces the earlier one in sbmResources.
				compNames[i] = cmpName;
				Hashtable cmpTable = new Hashtable();
				sbmResources.put(cmpName, cmpTable);
				for(int j=0; j < resourcesList.getLength(); j++) {
					Node resourceNode = resourcesList.item(j);
					String resourceName = ((Element)resourceNode).getAttribute("name");
					Hashtable resourceTable = new Hashtable();
					cmpTable.put(resourceName, resourceTable);
					Vector actV = new Vector();
					HashMap resourceMap = new HashMap();
					resourceTable.put("Action", actV);
					resourceTable.put("Instance", resourceMap);
					
					// This search also reaches Action elements nested inside this resource's
					// Instance elements, so they appear in the resource-level list as well.
					NodeList actionList = ((Element)resourceNode).getElementsByTagName("Action");
					for(int k=0; k<actionList.getLength(); k++) {
						Node actionNode = actionList.item(k);
						// Each Action element needs a text child. Its first child's value is taken
						// as the action name.
						Node a = actionNode.getFirstChild();
						actV.addElement(a.getNodeValue());
					}
					NodeList instanceList = ((Element)resourceNode).getElementsByTagName("Instance");
					for(int k=0; k<instanceList.getLength(); k++) {
						Node instanceNode = instanceList.item(k);
						String instanceName = ((Element)instanceNode).getAttribute("name");
						String instanceID = ((Element)instanceNode).getAttribute("id");
						HashMap instanceMap = new HashMap();
						// A duplicate instance name replaces the earlier entry for this resource.
						resourceMap.put(instanceName, instanceMap);
						instanceMap.put("id", instanceID);
						Vector v = new Vector();
						instanceMap.put("action", v);
						NodeList actionList2 = ((Element)instanceNode).getElementsByTagName("Action");
						for(int m=0; m<actionList2.getLength(); m++) {
							Node actionNode2 = actionList2.item(m);
							Node a = actionNode2.getFirstChild();
							v.addElement(a.getNodeValue());
						}
					}
				}
			}
			// Set only after every component has been read, so a load that fails partway is never
			// marked as done.
			initilized = true;
		} catch (SAXParseException spe) {
			spe.printStackTrace();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Prints sample lookups against the installed resource file.
	 */
	public static void main(String[] args) {
		System.out.println("Testing getResourceTypeByComponent()");
		String[] v = ACLMetaData.getResourceTypeByComponent("BizLogic");
		for(int i=0; i<v.length; i++) {
			System.out.println(v[i]);
		}
		System.out.println("Testing getResourceActions()");
		v = ACLMetaData.getResourceActions("BizLogic", "ProcessTemplate");
		for(int i=0; i<v.length; i++) {
			System.out.println(v[i]);
		}
		System.out.println("Testing getResourceInstances()");
		v = ACLMetaData.getResourceInstances("Administration", "Server");
		for(int i=0; i<v.length; i++) {
			System.out.println(v[i]);
		}
		int id = ACLMetaData.getResourceInstanceID("Administration", "Log", "BizPulse");
		System.out.println("resource ID = " + id);
		v = ACLMetaData.getResourceInstanceActions("Administration", "Application", "BizSolo");
		for(int i=0; i<v.length; i++) {
			System.out.println(v[i]);
		}
	}

}
