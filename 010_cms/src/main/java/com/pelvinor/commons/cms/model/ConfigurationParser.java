/*
 * Turns an XML configuration string into a ConfigurationManagerData tree, validating it against an
 * XSD loaded from the classpath before any value is read. getConfigurationManagerData parses the
 * document, takes the root's name and description, then hands each Schema child to
 * getConfigurationData. That method walks the schema's children in document order and sends each
 * recognised action element to the matching get...Data builder. Each builder reads child elements
 * and attributes into one action object and lets the action's own continueOnError attribute
 * override the value inherited from its Schema element.
 */
package com.pelvinor.commons.cms.model;

import com.pelvinor.commons.cms.util.CMUtil;
import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;
import com.pelvinor.sbm.util.jax.XMLUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * ConfigurationParser is a class which is responsible for parsing the XML
 * configuration file and getting the instance of ConfigurationManagerData class 
 * populated with all the data present in the XML file.
 * 
 */
public class ConfigurationParser {

    /**
     * Child element whose text becomes the description of a schema or an action; the root's
     * description is read differently, from its first non-text child.
     */
    private static final String DESCRIPTION_ELEMENT             = "Description";
    private static final String MODULE_ATT                      = "module";
    /**
     * Read both on Schema elements, where it sets the default, and on every action element, where,
     * when present, it replaces that default.
     */
    private static final String CONTINUEONERR_ATT          		= "continueOnError";
    private static final String LOGERROR_ATT                    = "logError";
    private static final String NAME_ATT                        = "name";
    private static final String SCHEMA_ELEMENT                  = "Schema";
    /**
     * Despite the ATT suffix this is matched against child element names inside a Schema, and its
     * trimmed text becomes the base location for SQLScript paths that follow it.
     */
    private static final String CONFIGURATION_LOCATION_ATT      = "Location";
 
    // SQLScript related Constants
    private static final String SCRIPT_ELEMENT                  = "SQLScript";
    /**
     * Attribute holding the script path for both SQLScript and CommandScript elements.
     */
    private static final String FILE_ATT                        = "file";

    // JavaAdapter related constants
    private static final String ADAPTER_ELEMENT                 = "JavaAdapter";
    /**
     * Container element whose Param children become the parameter map of a JavaAdapter or
     * CommandScript action.
     */
    private static final String PARAMS_MAP_ELEMENT              = "ParamsMap";
    private static final String ADAPTER_CLASS_ELEMENT           = "Class";
    private static final String PARAM_ELEMENT                   = "Param";
    /**
     * Param names are trimmed before use while values are stored as read, so spaces around a value
     * are kept.
     */
    private static final String PARAM_NAME_ATT                  = "name";
    private static final String PARAM_VALUE_ATT                 = "value";

    // CopyFile related constants
    private static final String COPYFILE_ELEMENT                = "CopyFile";    
    private static final String COPYDIR_ELEMENT                 = "CopyDir";
    private static final String MOVEFILE_ELEMENT                = "MoveFile";
    private static final String MOVEDIR_ELEMENT					= "MoveDir";
    /**
     * Read by the copy and move builders; it is false unless the attribute text is "true" in any
     * letter case.
     */
    private static final String COPYFILE_OVERWRITE_ATT          = "overwrite";
    private static final String COPYFILE_BACKUPLOC_ATT          = "backupDir";
    /**
     * From and To child elements are shared by CopyFile, CopyDir, MoveFile and MoveDir; the copy
     * builders collect every To, the move builders keep only one.
     */
    private static final String COPYFILE_FROM_ELEMENT           = "From";
    private static final String COPYFILE_TO_ELEMENT             = "To";    
    
    //CommandScript Related Constants
    private static final String COMMAND_ELEMET 					= "CommandScript";
    /**
     * Read only by the CopyFile and CopyDir builders; move and make-directory actions ignore it.
     */
    private static final String PRESERVEDATE_ATT 				= "preserveDate";
    
    //MakeDir related constants
    private static final String MAKEDIR_ELEMENT       = "MakeDir";
    /**
     * The base directory and directory name are given as child elements of MakeDir, not as
     * attributes.
     */
    private static final String MAKEDIR_BASEDIR_ELEMENT		= "BaseDirectory";
    private static final String MAKEDIR_DIRNAME_ELEMENT    = "DirectoryName";
    
    /**
     * returns the ConfigurationManagerData instance after populating it with all 
     * the data present in the XML file.
     * 
     * @param xmlStr
     *            String which contains the complete XML data which should be 
     *            parsed
     * @param xsdFile
     *            location of XML Schema Definition. This is a reference to the 
     *            schema which should be validated with each file to be parsed.
     * @return instance of ConfigurationManagerData class
     * 
     */
    public static ConfigurationManagerData getConfigurationManagerData( String xmlStr,
            String xsdFile) {       
        // Parsing and schema validation run before the try block, so their failures carry
        // getDocument's BM_CM_SM001 message instead of being rewrapped below.
        Document document = getDocument(xmlStr, xsdFile);
        ConfigurationManagerData smData = null;
        try {
            Element element = document.getDocumentElement();
            // The root element's name attribute names the whole configuration-manager data object.
            String name = XMLUtil.getAttributeValue(element, NAME_ATT);
            smData = new ConfigurationManagerData(name);

            // Only the text of the node returned by XMLUtil.getFirstNonTextChildNode is used; its
            // name is not checked against Description here.
            smData.setDescription(getNodeValue(XMLUtil.getFirstNonTextChildNode(element)));

            // Only direct children of the root named Schema are collected, and each becomes one
            // ConfigurationData in document order.
            List<ConfigurationData> configurationData = getConfigurationData(getAllChildNodesByName(element,
                    SCHEMA_ELEMENT));
            smData.setConfigurationData(configurationData);
            return smData;            
        } catch (Throwable th) {
            // Any Throwable raised while reading the parsed document is wrapped with message key
            // BM_CM_SM023, with the original kept as the cause.
            throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM023",                 
                    "ConfigurationParser.getConfigurationManagerData()"), th);            
        }
    }
    
    /**
     * Builds one ConfigurationData per Schema node; within a schema, actions are appended to one
     * list in the order their elements appear in the XML.
     */
    private static List<ConfigurationData> getConfigurationData( List<Node> nodes) {
        
        List<ConfigurationData> ConfigurationDataList = new ArrayList<ConfigurationData>();
        for (Node ConfigurationNode : nodes) {
            ConfigurationData configurationData = null;
            // A fresh action list is made for every schema node so actions from one schema never
            // end up in the next.
            List<Object> actionData = new ArrayList<Object>();
            String name = null;
            if (XMLUtil.isValidNode(ConfigurationNode)) {
                name = XMLUtil.getAttributeValue(ConfigurationNode, NAME_ATT);
                configurationData = new ConfigurationData(name);
                // new Boolean(String) yields true only for the text "true" ignoring case; a
                // missing attribute gives null and so false, which every action below then
                // inherits unless it sets its own.
                boolean continueOnError = new Boolean(XMLUtil.getAttributeValue(ConfigurationNode,
                        CONTINUEONERR_ATT)).booleanValue();
                configurationData.setContinueOnError(continueOnError);
                Node childNode = null;
                String childNodeName = null;
                NodeList actionNodes = ConfigurationNode.getChildNodes();
                String location = null;

                // Children are scanned in document order and each name is tested against every
                // action type in turn, so whitespace text and comment nodes simply match nothing.
                for (int cnt = 0; cnt < actionNodes.getLength(); cnt++) {
                    childNode = actionNodes.item(cnt);
                    childNodeName = childNode.getNodeName();
                    if (DESCRIPTION_ELEMENT.equals(childNodeName)) {
                        configurationData.setDescription(getNodeValue(childNode));
                    }

                    // The location lives in a local updated as the loop goes, so a SQLScript
                    // receives whatever Location came before it, null if none, and a second
                    // Location applies only to scripts after it.
                    if (CONFIGURATION_LOCATION_ATT.equals(childNodeName)) {
                        location = getNodeValue(childNode);
                        location = location.trim(); //To prevent whitespaces at start or end
                    }
                 
                    //Create SQLScriptData objects for configurationData
                    if ( SCRIPT_ELEMENT.equals(childNodeName)) {
                        // The schema's continueOnError and the current location are passed down;
                        // the builder joins the location only to paths not starting with FILE:/.
                        SQLScriptData scriptdata = getSQLScriptData(childNode, continueOnError, location);
                        actionData.add(scriptdata); 
                    } 

                    //Create JavaAdapterData for configurationData
                    if(ADAPTER_ELEMENT.equals(childNodeName)) {
                        // JavaAdapter actions get no name suffix on their description, unlike the
                        // file, directory and command actions below.
                        JavaAdapterData adapterData = getJavaAdapterData(childNode, continueOnError);                        
                        actionData.add(adapterData);    
                    }

                  //Create CopyFile Data for configurationData
                    if ( COPYFILE_ELEMENT.equals(childNodeName)) {
                        CopyFileData cpyFileData = getCopyFileData(childNode, continueOnError);          
                        
                        // The source name is appended in parentheses: if
                        // getFromLocation().getName() returns a.xml, description "Copy config"
                        // becomes "Copy config(a.xml)", and with no description it is just
                        // "(a.xml)".
                        if(cpyFileData.getDescription() == null)                              
                            cpyFileData.setDescription("(" + cpyFileData.getFromLocation().getName() + ")");                         
                        else
                            cpyFileData.setDescription(cpyFileData.getDescription() + "(" +
                                    cpyFileData.getFromLocation().getName() + ")");
                             
                        actionData.add(cpyFileData);
                    }
                    
                  //Create CopyDir Data for configurationData
                    if ( COPYDIR_ELEMENT.equals(childNodeName)) {
                        // Same suffix rule as CopyFile, using the name of the CopyDir source
                        // location.
                        CopyDirData cpyDirData = getCopyDirData(childNode, continueOnError);              
                        
                        if(cpyDirData.getDescription() == null)                              
                            cpyDirData.setDescription("(" + cpyDirData.getFromLocation().getName() + ")");                        
                        else 
                            cpyDirData.setDescription(cpyDirData.getDescription() + "(" +
                                    cpyDirData.getFromLocation().getName() + ")");
                        
                        actionData.add(cpyDirData);
                    }
                    
                  //Create CommandScriptData objects for ConfigurationData
                    if( COMMAND_ELEMET.equals(childNodeName)) {
                        // CommandScript is passed null instead of the schema's Location, so the
                        // Location element is not offered to it as a base path.
                        CommandScriptData cmdScriptData = getCommandScriptData(childNode, continueOnError, null);
                        
                        // The suffix is the script file's name: if getScriptFile().getName()
                        // returns deploy.sh and there is no Description, the description is
                        // "(deploy.sh)".
                        if(cmdScriptData.getDescription() == null)
                            cmdScriptData.setDescription("(" + cmdScriptData.getScriptFile().getName() + ")");
                        else
                            cmdScriptData.setDescription(cmdScriptData.getDescription() + "(" +
                                    cmdScriptData.getScriptFile().getName() + ")");
                        
                        actionData.add(cmdScriptData);
                    }
                    
                  //Create MoveFile data for Configuration
                    if ( MOVEFILE_ELEMENT.equals(childNodeName)) {
                        // MoveFile uses getFromFile for the suffix; the null-or-append rule is the
                        // same as for the copy actions.
                        MoveFileData moveFileData = getMoveFileData(childNode, continueOnError);              
                        
                        if(moveFileData.getDescription() == null)                              
                            moveFileData.setDescription("(" + moveFileData.getFromFile().getName() + ")");                        
                        else 
                            moveFileData.setDescription(moveFileData.getDescription() + "(" +
                                    moveFileData.getFromFile().getName() + ")");
                        
                        actionData.add(moveFileData);
                    }
                    
                  //Create MoveDir data for Configuration
                    if ( MOVEDIR_ELEMENT.equals(childNodeName)) {
                        // MoveDir uses getFromDir for the suffix under the same rule.
                        MoveDirData moveDirData = getMoveDirData(childNode, continueOnError);              
                        
                        if(moveDirData.getDescription() == null)                              
                            moveDirData.setDescription("(" + moveDirData.getFromDir().getName() + ")");                        
                        else 
                            moveDirData.setDescription(moveDirData.getDescription() + "(" +
                            		moveDirData.getFromDir().getName() + ")");
                        
                        actionData.add(moveDirData);
                    }
                    
                  //Create MakeDir data for Configuration
                    if ( MAKEDIR_ELEMENT.equals(childNodeName)) {
                        // The MakeDir suffix is the name of the base directory, not of the
                        // directory being created.
                        MakeDirData makeDirData = getMakeDirData(childNode, continueOnError);              
                        
                        if(makeDirData.getDescription() == null)                              
                            makeDirData.setDescription("(" + makeDirData.getBaseDir().getName() + ")");                        
                        else 
                            makeDirData.setDescription(makeDirData.getDescription() + "(" +
                        		makeDirData.getBaseDir().getName() + ")");
                        
                        actionData.add(makeDirData);
                    }
                    
                }
            }
            // The action list is set even when empty, so a Schema with no recognised actions
            // yields an empty list rather than null.
            configurationData.setActionData(actionData);
            ConfigurationDataList.add(configurationData);
        }
        return ConfigurationDataList;
    }

    /**
     * getSQLScriptData() method takes a SQLScript element node as input and
     * splits it into various subparts related to SQLScriptData and populates the
     * SQLScriptData instance and returns it. If Node passed is null, it returns
     * null.
     * 
     * @param scriptnode SQLScript element Node
     * @return instance of SQLScriptData
     */
    public static SQLScriptData getSQLScriptData(Node scriptnode, boolean continueOnError,String location) {
        // Returns null when XMLUtil.isValidNode rejects the node; otherwise module, logError and
        // continueOnError are all set on the result.
        SQLScriptData sQLScriptData = null;
        if (XMLUtil.isValidNode(scriptnode)) {
            String module = XMLUtil.getAttributeValue(scriptnode, MODULE_ATT);
            String scriptloc = XMLUtil.getAttributeValue(scriptnode, FILE_ATT);
            boolean contOnError = false;
            // The node's own continueOnError wins whenever present, even "false" under a schema
            // set to true; only a missing attribute falls back to the schema value.
            if (XMLUtil.getAttributeValue(scriptnode, CONTINUEONERR_ATT) != null) {
            	contOnError = new Boolean(XMLUtil.getAttributeValue(scriptnode, CONTINUEONERR_ATT)).booleanValue() ;
            } else {
            	contOnError = continueOnError ;
            }

            // logError has no inherited default: an absent attribute or any text other than "true"
            // gives false.
            boolean logError = new Boolean(XMLUtil.getAttributeValue(scriptnode, LOGERROR_ATT)).booleanValue() ;
            
            Node childNode = null;
            NodeList scriptChildNodes = null;
            // The file path is trimmed, then a path not beginning with FILE:/ in any letter case
            // is joined to the location through CMUtil.getAbsolutePath when CMUtil.isValidString
            // accepts that location; FILE:/ paths are kept as written.
            scriptloc = scriptloc.trim();
            //prepend the location to the script file path
            if( !scriptloc.toUpperCase().startsWith("FILE:/") )
                            if(CMUtil.self().isValidString(location))
                                scriptloc = CMUtil.self().getAbsolutePath(location,scriptloc);
            sQLScriptData = new SQLScriptData(scriptloc);
            sQLScriptData.setModule(module);
            sQLScriptData.setLogError(logError);
            sQLScriptData.setContinueOnError(contOnError);
            

            scriptChildNodes = scriptnode.getChildNodes();

            // Only Description children are read here; if several appear, the text of the last one
            // is kept.
            if (XMLUtil.isValidNodeList(scriptChildNodes)) {
                for (int cnt = 0; cnt < scriptChildNodes.getLength(); cnt++) {
                    childNode = scriptChildNodes.item(cnt);
                    if (childNode.getNodeName().equals(DESCRIPTION_ELEMENT)) {
                        sQLScriptData.setDescription(getNodeValue(childNode));
                    }
                }
            }
        }
        return sQLScriptData;
    }
    
    /**
     * getJavaAdapterData() method takes Adapter Node as input and splits it into various
     * subparts related to JavaAdapterData and populates the JavaAdapterData instance and 
     * returns it. If Node passed is null, it returns null.
     *
     * @param  adapternode  JavaAdapterData element Node
     * @return  instance of JavaAdapterData
     */
    public static JavaAdapterData getJavaAdapterData(Node adapternode,boolean continueOnError) {
        // The adapter object is created only when a Class child is met, so Class must come before
        // ParamsMap and Description in the element for their values to have an object to land in.
        JavaAdapterData adapterData = null;
        if(XMLUtil.isValidNode(adapternode)) {
            Node childNode = null;
            NodeList adapterChildNodes = adapternode.getChildNodes();
            if(XMLUtil.isValidNodeList(adapterChildNodes)) {
                for(int cnt=0; cnt < adapterChildNodes.getLength();cnt++) {
                    childNode = adapterChildNodes.item(cnt);
                    // ctr is reset for every child and set to 1 only for a ParamsMap child, so
                    // duplicate numbering restarts in each ParamsMap.
                    int ctr = 0;
                    if(childNode.getNodeName().equals(ADAPTER_CLASS_ELEMENT)) {
                        adapterData = new JavaAdapterData(getNodeValue(childNode).trim());
                    }
                    if(childNode.getNodeName().equals(PARAMS_MAP_ELEMENT)) {
                    	//keeping the count of number of repeating parameters
                        ctr = 1;
                        // A LinkedHashMap keeps the parameters in the order their Param elements
                        // appear.
                        Map<String,Object> params = new LinkedHashMap<String,Object>();
                        Node paramNode = null;
                        NodeList paramsChildNodes = childNode.getChildNodes();
                        for(int nodecnt=0; nodecnt < paramsChildNodes.getLength();nodecnt++) {
                            paramNode = paramsChildNodes.item(nodecnt);
                            if(paramNode.getNodeName().equals(PARAM_ELEMENT)) {                            	
                                String name = XMLUtil.getAttributeValue(paramNode,PARAM_NAME_ATT).trim();
                                String value = XMLUtil.getAttributeValue(paramNode,PARAM_VALUE_ATT);
                                //Checks for repeated key and if it is repeated a number appears with key. 
                                if (!params.containsKey(name))
                                	params.put(name, value);
                                else {
                                	// A repeated name gets the running counter appended: three
                                	// Params named host are stored as host, host1 and host2, each
                                	// keeping its own value.
                                	name = name + ctr++;
                                	params.put(name, value);
                                }
                            }   
                        }
                        adapterData.setParams(params);
                    }
                    if(childNode.getNodeName().equals(DESCRIPTION_ELEMENT)) {
                        adapterData.setDescription(getNodeValue(childNode));
                    }
                }
            }
            // Attributes are read after the children, so module, continueOnError and logError are
            // applied to the adapter object built from the Class child.
            String module = XMLUtil.getAttributeValue(adapternode, MODULE_ATT);
            boolean contOnError = false;
            // As for scripts, a present continueOnError attribute overrides the schema default,
            // and only its absence falls back to it.
            if (XMLUtil.getAttributeValue(adapternode, CONTINUEONERR_ATT)!=null) {
            	contOnError = new Boolean(XMLUtil.getAttributeValue(adapternode, CONTINUEONERR_ATT)).booleanValue() ;
			} else {
				contOnError = continueOnError ;
			}

            // logError is false unless its text is "true" ignoring case; there is no schema-level
            // default for it.
            boolean logError = new Boolean(XMLUtil.getAttributeValue(adapternode,LOGERROR_ATT)).booleanValue();
            adapterData.setModule(module);
            adapterData.setContinueOnError(contOnError);
            adapterData.setLogError(logError);
        }    
        return adapterData;
    }
    
    /**
     * getCommandScriptData() method takes a CommandScript element node as input and
     * populates the CommandScriptData instance and returns it. If Node passed is
     * null, it returns null.
     * 
     * @param scriptnode CommandScript element Node
     * @param continueOnError default value used when the node has no continueOnError attribute
     * @param location base location prepended to a relative script file path
     * @return instance of CommandScriptData
     */
    public static CommandScriptData getCommandScriptData(Node scriptnode,boolean continueOnError,String location) {
    	CommandScriptData cmdScriptData = null;
    	if(XMLUtil.isValidNode(scriptnode)) {
    		Node childNode = null;
			// The file attribute is trimmed before the FILE:/ test, and the location is joined
			// under the same conditions as for SQLScript.
			String scriptloc = XMLUtil.getAttributeValue(scriptnode,FILE_ATT).trim();
			//prepend the location to the script file path
			if( !scriptloc.toUpperCase().startsWith("FILE:/") )
                            if(CMUtil.self().isValidString(location))
                                scriptloc = CMUtil.self().getAbsolutePath(location,scriptloc);
    		// Unlike the adapter, the object exists before the children are scanned, so ParamsMap
    		// and Description may appear in any order inside CommandScript.
    		cmdScriptData = new CommandScriptData(scriptloc);
    		NodeList scriptChildNodes = scriptnode.getChildNodes();
    		
    		if(XMLUtil.isValidNodeList(scriptChildNodes)) {
    			for (int cnt = 0; cnt < scriptChildNodes.getLength(); cnt++) {
                    childNode = scriptChildNodes.item(cnt);
                    if(childNode.getNodeName().equals(PARAMS_MAP_ELEMENT)) {
                        // The duplicate counter starts at 1 for each ParamsMap, as for adapters.
                        int ctr = 1;
                        // A TreeMap orders parameters by name rather than XML order: Params named
                        // b then a are stored as a, b.
                        Map<String,String> params = new TreeMap<String,String>();
                        Node paramNode = null;
                        NodeList paramsChildNodes = childNode.getChildNodes();
                        for(int nodecnt=0; nodecnt < paramsChildNodes.getLength();nodecnt++) {
                            paramNode = paramsChildNodes.item(nodecnt);
                            if(paramNode.getNodeName().equals(PARAM_ELEMENT)) {                            	
                                String name = XMLUtil.getAttributeValue(paramNode,PARAM_NAME_ATT).trim();
                                String value = XMLUtil.getAttributeValue(paramNode,PARAM_VALUE_ATT);
                                if (!params.containsKey(name))
                                	params.put(name, value);
                                else {
                                	// Duplicates are renamed in the order they are met, so a
                                	// second and third run become run1 and run2 before TreeMap
                                	// sorting places them.
                                	name = name + ctr++;
                                	params.put(name, value);
                                }
                            }   
                        }
                        cmdScriptData.setParams(params);
                    }
    				if (childNode.getNodeName().equals(DESCRIPTION_ELEMENT)) {
    					cmdScriptData.setDescription(getNodeValue(childNode));
    				}
    			}
    		        		
    		}
                // module, logError and continueOnError follow the same rules as the other
                // builders, with only continueOnError inheriting the schema value.
                String module = XMLUtil.getAttributeValue(scriptnode, MODULE_ATT);
                boolean contOnError = false;
                if (XMLUtil.getAttributeValue(scriptnode, CONTINUEONERR_ATT)!=null) {
                	contOnError = new Boolean(XMLUtil.getAttributeValue(scriptnode, CONTINUEONERR_ATT)).booleanValue() ;
    			} else {
    				contOnError = continueOnError ;
    			}

                boolean logError = new Boolean(XMLUtil.getAttributeValue(scriptnode,LOGERROR_ATT)).booleanValue();
                cmdScriptData.setModule(module);
                cmdScriptData.setLogError(logError);
                cmdScriptData.setContinueOnError(contOnError);

    	}
   		
    	return cmdScriptData;
    }

    /**
     * getCopyFileData() method takes CopyFile Node as input and splits it into various 
     * subparts related to CopyFileData and populates the CopyFileData instance and returns it.
     * If Node passed is null, it returns null.
     *
     * @param  copyFilenode  CopyFileData element Node
     * @return  instance of CopyFileData
     */
    public static CopyFileData getCopyFileData (Node copyFilenode ,boolean continueOnError)  {
        // The locals start as null or an empty list, so a CopyFile with no From gives a null
        // source and one with no To gives an empty target list.
        CopyFileData cpyFileData = null;
        String fromLocation = null;
        List<String> toLocation = new ArrayList<String>();
        String description = null;
        
        if (XMLUtil.isValidNode(copyFilenode)) {
            Node childNode = null;
            NodeList cpyFileChildNodes = copyFilenode.getChildNodes ();
            if(XMLUtil.isValidNodeList(cpyFileChildNodes)) {
                for(int cnt=0; cnt < cpyFileChildNodes.getLength();cnt++) {
                    childNode = cpyFileChildNodes.item(cnt);
                    // A repeated From replaces the earlier one, while every To is appended, so one
                    // source can have several targets kept in XML order.
                    if(childNode.getNodeName().equals(COPYFILE_FROM_ELEMENT)) {
                        fromLocation = getNodeValue(childNode).trim();
                    }
                    if(childNode.getNodeName().equals(COPYFILE_TO_ELEMENT)) {
                        toLocation.add(getNodeValue(childNode).trim());
                    }
                    if (childNode.getNodeName().equals(DESCRIPTION_ELEMENT)) {
                        description = getNodeValue(childNode);
                    }    
                }
            }
            // The object is built only after all children are read, so child order inside CopyFile
            // does not matter.
            cpyFileData = new CopyFileData(fromLocation,toLocation);
            cpyFileData.setDescription(description);
            // backupDir is optional; when present its trimmed text is turned into a File by
            // CMUtil.getFile, otherwise the backup location stays null.
            String backupLocation = XMLUtil.getAttributeValue(copyFilenode ,COPYFILE_BACKUPLOC_ATT);
            File backupFile = null;
            if (backupLocation != null) {
                backupLocation = backupLocation.trim();
                backupFile = CMUtil.self().getFile(backupLocation);
            }
            String module = XMLUtil.getAttributeValue(copyFilenode, MODULE_ATT);
            boolean contOnError = false;
            if (XMLUtil.getAttributeValue(copyFilenode, CONTINUEONERR_ATT)!=null) {
            	contOnError = new Boolean(XMLUtil.getAttributeValue(copyFilenode, CONTINUEONERR_ATT)).booleanValue() ;
			} else {
				contOnError = continueOnError ;
			}

        
            // logError, overwrite and preserveDate have no inherited defaults and are false unless
            // their text is "true" ignoring case.
            boolean logError = new Boolean(XMLUtil.getAttributeValue(copyFilenode, LOGERROR_ATT)).booleanValue();
            boolean overwrite = new Boolean(XMLUtil.getAttributeValue(copyFilenode, COPYFILE_OVERWRITE_ATT)).booleanValue();
            boolean preserveDate = new Boolean(XMLUtil.getAttributeValue(copyFilenode, PRESERVEDATE_ATT)).booleanValue();
            
            cpyFileData.setBackupLocation(backupFile);
            cpyFileData.setOverwrite(overwrite);
            cpyFileData.setPreserveDate(preserveDate);
            cpyFileData.setModule(module);
            cpyFileData.setLogError(logError);
            cpyFileData.setContinueOnError(contOnError);
        }
        
        return cpyFileData;
    }
    
    
    /**
     * getCopyDirData() method takes CopyDir Node as input and splits it into various 
     * subparts related to CopyDirData and populates the CopyDirData instance and returns it.
     * If Node passed is null, it returns null.
     *
     * @param  copyDirnode  CopyDirData element Node
     * @return  instance of CopyDirData
     */
    public static CopyDirData getCopyDirData (Node copyDirnode ,boolean continueOnError)  {
        // Follows getCopyFileData step for step: the last From, every To, an optional backupDir
        // and the same boolean attributes, producing a CopyDirData.
        CopyDirData copyDirData = null;
        String fromLocation = null;
        List<String> toLocation = new ArrayList<String>();
        String description = null;
        
        if (XMLUtil.isValidNode(copyDirnode)) {
            Node childNode = null;
            NodeList childNodes = copyDirnode.getChildNodes ();
            if(XMLUtil.isValidNodeList(childNodes)) {
                for(int cnt=0; cnt < childNodes.getLength();cnt++) {
                    childNode = childNodes.item(cnt);
                    if(childNode.getNodeName().equals(COPYFILE_FROM_ELEMENT)) {
                        fromLocation = getNodeValue(childNode).trim();
                    }
                    if(childNode.getNodeName().equals(COPYFILE_TO_ELEMENT)) {
                        toLocation.add(getNodeValue(childNode).trim());
                    }
                    if (childNode.getNodeName().equals(DESCRIPTION_ELEMENT)) {
                        description = getNodeValue(childNode);
                    }    
                }
            }
            copyDirData = new CopyDirData(fromLocation,toLocation);
            copyDirData.setDescription(description);
            String backupLocation = XMLUtil.getAttributeValue(copyDirnode ,COPYFILE_BACKUPLOC_ATT);
            File backupFile = null;
            if (backupLocation != null) {
                backupLocation = backupLocation.trim();
                backupFile = CMUtil.self().getFile(backupLocation);
            }
            String module = XMLUtil.getAttributeValue(copyDirnode, MODULE_ATT);
            boolean contOnError = false;
            if (XMLUtil.getAttributeValue(copyDirnode, CONTINUEONERR_ATT)!=null) {
            	contOnError = new Boolean(XMLUtil.getAttributeValue(copyDirnode, CONTINUEONERR_ATT)).booleanValue() ;
			} else {
				contOnError = continueOnError ;
			}

            boolean logError = new Boolean(XMLUtil.getAttributeValue(copyDirnode, LOGERROR_ATT)).booleanValue();
            boolean overwrite = new Boolean(XMLUtil.getAttributeValue(copyDirnode, COPYFILE_OVERWRITE_ATT)).booleanValue();
            boolean preserveDate = new Boolean(XMLUtil.getAttributeValue(copyDirnode, PRESERVEDATE_ATT)).booleanValue();
            
            copyDirData.setBackupLocation(backupFile);
            copyDirData.setOverwrite(overwrite);
            copyDirData.setPreserveDate(preserveDate);
            copyDirData.setModule(module);
            copyDirData.setLogError(logError);
            copyDirData.setContinueOnError(contOnError);
        }
        
        return copyDirData;
    }
    
    
    /**
     * This method is used to get the MoveFile Data based on the Element 
     * passed as moveFilenode.
     *
     * @param moveFilenode MoveFile element Node
     * @param continueOnError default value used when the node has no continueOnError attribute
     * @return MoveFile data
     */
    public static MoveFileData getMoveFileData(Node moveFilenode, boolean continueOnError) {
    	// A move has one source and one target; with the else-if chain each child matches at most
    	// one case, and a repeated From or To keeps the last value.
    	MoveFileData moveFileData = null;
		String fromFile = null;
		String toFile = null;
		String description = null;
		
		if(XMLUtil.isValidNode(moveFilenode)) {
			Node childNode = null;
			NodeList moveFileChildNodes = moveFilenode.getChildNodes();
			if(XMLUtil.isValidNodeList(moveFileChildNodes)) {
				for(int cnt=0; cnt < moveFileChildNodes.getLength(); cnt++) {
					childNode = moveFileChildNodes.item(cnt);
					String childNodeName = childNode.getNodeName();
					if(COPYFILE_FROM_ELEMENT.equals(childNodeName)) {
						fromFile = getNodeValue(childNode).trim();
					} else if(COPYFILE_TO_ELEMENT.equals(childNodeName)) {
						toFile = getNodeValue(childNode).trim();
					}else if(DESCRIPTION_ELEMENT.equals(childNodeName)) {
						description = getNodeValue(childNode);
					}
				}
			}
			moveFileData = new MoveFileData(fromFile, toFile);
			moveFileData.setDescription(description);	
			String module = XMLUtil.getAttributeValue(moveFilenode, MODULE_ATT);
			boolean contOnError = false;
			if(XMLUtil.getAttributeValue(moveFilenode, CONTINUEONERR_ATT) != null) {
				contOnError = new Boolean(XMLUtil.getAttributeValue(moveFilenode, CONTINUEONERR_ATT)).booleanValue() ;
			} else {
				contOnError = continueOnError;
			}
			// overwrite is read for moves as well, but preserveDate and backupDir are not.
			boolean overwrite = new Boolean(XMLUtil.getAttributeValue(moveFilenode, COPYFILE_OVERWRITE_ATT)).booleanValue();
			boolean logError = new Boolean(XMLUtil.getAttributeValue(moveFilenode, LOGERROR_ATT)).booleanValue();
			moveFileData.setModule(module);
			moveFileData.setContinueOnError(contOnError);
			moveFileData.setOverwrite(overwrite);
			moveFileData.setLogError(logError);
		}		
    	return moveFileData;
    }
    
    /**
     * This method is used to get the MoveDir Data based on the Element 
     * passed as moveDirnode.
     *
     * @param moveDirnode MoveDir element Node
     * @param continueOnError default value used when the node has no continueOnError attribute
     * @return MoveDir data
     */
    public static MoveDirData getMoveDirData(Node moveDirnode, boolean continueOnError) {
    	// Same structure as getMoveFileData, building a MoveDirData from the last From and To
    	// children.
    	MoveDirData moveDirData = null;
		String fromDir = null;
		String toDir = null;
		String description = null;
		
		if(XMLUtil.isValidNode(moveDirnode)) {
			Node childNode = null;
			NodeList childNodes = moveDirnode.getChildNodes();
			if(XMLUtil.isValidNodeList(childNodes)) {
				for(int cnt=0; cnt < childNodes.getLength(); cnt++) {
					childNode = childNodes.item(cnt);
					String childNodeName = childNode.getNodeName();
					if(COPYFILE_FROM_ELEMENT.equals(childNodeName)) {
						fromDir = getNodeValue(childNode).trim();
					} else if(COPYFILE_TO_ELEMENT.equals(childNodeName)) {
						toDir = getNodeValue(childNode).trim();
					}else if(DESCRIPTION_ELEMENT.equals(childNodeName)) {
						description = getNodeValue(childNode);
					}
				}
			}
			moveDirData = new MoveDirData(fromDir, toDir);
			moveDirData.setDescription(description);	
			String module = XMLUtil.getAttributeValue(moveDirnode, MODULE_ATT);
			boolean contOnError = false;
			if(XMLUtil.getAttributeValue(moveDirnode, CONTINUEONERR_ATT) != null) {
				contOnError = new Boolean(XMLUtil.getAttributeValue(moveDirnode, CONTINUEONERR_ATT)).booleanValue() ;
			} else {
				contOnError = continueOnError;
			}
			boolean overwrite = new Boolean(XMLUtil.getAttributeValue(moveDirnode, COPYFILE_OVERWRITE_ATT)).booleanValue();
			boolean logError = new Boolean(XMLUtil.getAttributeValue(moveDirnode, LOGERROR_ATT)).booleanValue();
			moveDirData.setModule(module);
			moveDirData.setContinueOnError(contOnError);
			moveDirData.setOverwrite(overwrite);
			moveDirData.setLogError(logError);
		}
		
    	return moveDirData;
    }
    
    
    /**
     * This method is used to get the MakeDir Data based on the Element passed as makeDirnode.
     *
     * @param makeDirnode MakeDir element Node
     * @param continueOnError default value used when the node has no continueOnError attribute
     * @return MakeDir data
     */
    public static MakeDirData getMakeDirData(Node makeDirnode, boolean continueOnError) {
    	// Reads the BaseDirectory and DirectoryName children, both trimmed; a missing one stays
    	// null and is passed to MakeDirData as null.
    	MakeDirData makeDirData = null;
		String dirLocation = null;
		String dirName = null;
		String description = null;
		
		if(XMLUtil.isValidNode(makeDirnode)) {
			Node childNode = null;
			NodeList childNodes = makeDirnode.getChildNodes();
			if(XMLUtil.isValidNodeList(childNodes)) {
				for(int cnt=0; cnt < childNodes.getLength(); cnt++) {
					childNode = childNodes.item(cnt);
					if(childNode.getNodeName().equals(MAKEDIR_BASEDIR_ELEMENT)) {
						dirLocation = getNodeValue(childNode).trim();
					}
					if(childNode.getNodeName().equals(MAKEDIR_DIRNAME_ELEMENT)) {
						dirName = getNodeValue(childNode).trim();
					}
					if(childNode.getNodeName().equals(DESCRIPTION_ELEMENT)) {
						description = getNodeValue(childNode);
					}
				}
			}
			makeDirData = new MakeDirData(dirLocation, dirName);
			makeDirData.setDescription(description);	
			String module = XMLUtil.getAttributeValue(makeDirnode, MODULE_ATT);
			boolean contOnError = false;
			if(XMLUtil.getAttributeValue(makeDirnode, CONTINUEONERR_ATT) != null) {
				contOnError = new Boolean(XMLUtil.getAttributeValue(makeDirnode, CONTINUEONERR_ATT)).booleanValue() ;
			} else {
				contOnError = continueOnError;
			}
			// MakeDir reads no overwrite attribute; only module, continueOnError and logError are
			// set.
			boolean logError = new Boolean(XMLUtil.getAttributeValue(makeDirnode, LOGERROR_ATT)).booleanValue();
			makeDirData.setModule(module);
			makeDirData.setContinueOnError(contOnError);
			makeDirData.setLogError(logError);
		}		
    	return makeDirData;
    }
   
    /**
     * This method is used to get the document object related to the XML string
     * and XSD file passed.
     * 
     * @param xmlStr
     *            XML in string format
     * @param xsdFile
     *            XML Schema Definition
     * @return Document instance
     */
    private static Document getDocument(String xmlStr, String xsdFile) {
        
        Document document = null;
        try {
            // Parser options go to SBMDOMParserFactory as a property map: namespace awareness, XSD
            // validation, the schema stream and the factory's own error handler.
            HashMap<String,Object> props = new HashMap<String,Object>();
            SBMDOMParserFactory parserFactory = SBMDOMParserFactory.self();
            props.put("NAMESPACE_AWARE", new Boolean(true));
            props.put("VALIDATION_TYPE", "XSD");
            // The schema is supplied as a classpath InputStream under the SCHEMA_URI key, so a
            // missing XSD fails here before any parsing starts.
            props.put("SCHEMA_URI",
                    getXMLConfigurationInputStream(xsdFile));
            props.put("ERROR_HANDLER", parserFactory
                    .getErrorHandler());
            // The XML is parsed from the string content itself, not from a file path.
            document = parserFactory.getDocument(xmlStr, props);
        } catch (Throwable th) {
            // Any failure, including the RuntimeException from getXMLConfigurationInputStream for
            // a missing XSD, is rewrapped with key BM_CM_SM001 and keeps its cause.
            throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM001",                  
                    "ConfigurationParser.getDocument()"), th);
        }
        return document;
    }
    
    /**
     * This method is used to get the input stream out of the XSD file.
     * 
     * @param xsdFile
     *            XML Schema Definition     
     * @return input stream object
     */
    private static InputStream getXMLConfigurationInputStream(String xsdFile) {
        // xsdFile is a resource name resolved by this class's own class loader, not a filesystem
        // path.
        ClassLoader loader = ConfigurationParser.class.getClassLoader();
        InputStream xsdInputStream = loader.getResourceAsStream(xsdFile);
        // A null stream means the resource was not found, reported with key BM_CM_SM002 together
        // with the resource name.
        if (xsdInputStream == null)
            throw new RuntimeException(CMUtil.self().prepareMessage("BM_CM_SM002",                  
                    "ConfigurationParser.getXMLConfigurationInputStream()", xsdFile));
        return xsdInputStream;
    }
    
    /**
     * gets all the children nodes of a particular name which has to be retrieved
     * 
     * @param parentNode 
     *            node whose children to be retrieved
     * @param childNodeName 
     *            name of child node to be retrieved
     * @return node list which were retrieved
     */
    private static List<Node> getAllChildNodesByName(Node parentNode, String childNodeName) {
        
        // Returns null when XMLUtil.isValidNode rejects the parent; otherwise a list, possibly
        // empty, of direct children only, in document order, with no descent into grandchildren.
        if (XMLUtil.isValidNode(parentNode)) {
            
            List<Node> childNodes = new ArrayList<Node>();
            Node node = null;

            NodeList nodelist = parentNode.getChildNodes();

            for (int cnt = 0; cnt < nodelist.getLength(); cnt++) {
                if (nodelist.item(cnt).getNodeName() == childNodeName) {
                    node = nodelist.item(cnt);
                    childNodes.add(node);
                }

            }         
            return childNodes;
        } else {
            return null;
        }
    }
    
    /**
     * input will be the node type having text. Retrieves the text written
     * inside that selected node
     * 
     * @param node
     *            node from which the value has to be retrieved
     * @return value of the node, in String format.
     * 
     */
    private static String getNodeValue(Node node) {
        // Returns the value of the first child only, which for an element holding plain text is
        // that text; an element without children gives null, so callers that trim the result need
        // the element to have content.
        if (XMLUtil.isValidNode(node)
                && XMLUtil.isValidNodeList(node.getChildNodes())) {
            // When the content is split into several child nodes, as in <From>a<!--x-->b</From>,
            // only the first piece, here "a", is returned.
            return node.getChildNodes().item(0).getNodeValue();
        }
        return null;
    }
}
