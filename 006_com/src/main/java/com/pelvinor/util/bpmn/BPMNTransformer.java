/*
 * Converts a Visio XML drawing into SBM process template files by chaining DOM preprocessing with
 * two XSLT stylesheets loaded from the classpath. The constructor parses the drawing and renames
 * shapes on the first page whose labels are blank or repeated. It then serializes the Masters and
 * Pages sections into one string, which modifyXML wraps in a VisioDocument root; VisioBPMN.xsl
 * turns that into process XML, and SBMFormatter.xsl writes the final file. While Pages is being
 * serialized, each collapsed sub-process shape is matched by its label to a page named "Sub: label
 * (1)", and that page goes through the same pipeline into its own template file under the
 * application home. The debug flag and the current sub-process master ID are static, so every
 * instance shares them, and the other methods depend on the constructor having set the flag.
 */
package com.pelvinor.util.bpmn;

import com.pelvinor.common.SBM;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Source;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xerces.dom.DeferredElementImpl;
import org.apache.xerces.util.DOMUtil;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

public class BPMNTransformer {
	private static HashMap hashmap = new HashMap();
	/**
	 * Classpath prefix for both stylesheets; for example "VisioBPMN.xsl" is loaded as
	 * com/pelvinor/util/bpmn/VisioBPMN.xsl.
	 */
	private final String XSL_PARENT_PATH = "com/pelvinor/util/bpmn/";
	/**
	 * Resolved once at class initialization; every sub-process template path is built under this
	 * directory and checked against it.
	 */
	private static final String EBMSAPPS_HOME = SBM.getParameter("SBM","oebps.application.home");
	/**
	 * Static and compared with equals("true") in several methods, so the constructor must assign
	 * it before any of them run; the latest constructor call sets it for all instances.
	 */
	private static String debuglevel = null;
	/**
	 * Overwritten by identifyBPMNSubprocesses just before each call to exportBPMNSubprocesses,
	 * which reads it to pick the shapes to export.
	 */
	private static String subprocessmasterId = null;
	private static File outputfile = null;
	


	/**
	 * Does the whole conversion inside the constructor, so a successfully constructed instance
	 * means the main template file at XML has been written.
	 */
	public BPMNTransformer(String VisioFile, String XSLFile,String XML, String ProcessName,String debug) throws Exception {
		debuglevel = debug;
		if(debuglevel.equals("true")){
			System.out.println(" Visio File  :"+VisioFile);
			System.out.println(" XSL File    :"+XSLFile);
			System.out.println(" XML         :"+XML);
		}
		Document document = null;
		outputfile = new File(XML);
		StringBuffer transformationbuffer = new StringBuffer();
		try {
			// Only the println below is governed by this condition; the parsing lines after it
			// always run.
			if(debuglevel.equals("true"))
				System.out.println("Loading visio document, parsing "+VisioFile+", and setting up Transformation : ");
				InputSource insource = new InputSource(new FileInputStream(VisioFile));
				String emptyStr = "";
	            try
	            {
	                DocumentBuilder db;
	                DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	                db = dbf.newDocumentBuilder();
	                // Every external entity, including a DTD reference in the drawing, is resolved
	                // to empty input, so parsing never fetches anything outside the file.
	                db.setEntityResolver(new EntityResolver() {
	                    public InputSource resolveEntity(String publicId, String systemId) {
	                        return new InputSource(new StringReader(""));
	                    }
	                });
	                insource.setSystemId(emptyStr);
	                document = db.parse(insource);
	            }
	            catch(Exception e)
	            {
	                throw e;
	            }
	            getMasterIDs( document);
	            // Returns the same document object, renamed in place when blank or repeated labels
	            // exist; the renamed labels must be in the DOM before the sections are serialized
	            // below.
	            Document document1 =  preprocessDuplicatedNames(document);
				transformationbuffer.append(getMastersXML(document1));
				// Besides returning the Pages XML, this call writes a template file for each
				// collapsed sub-process, so those files exist before the main file is written.
				String pagesxml = getPagesXML(document1);
				transformationbuffer.append("\n").append(pagesxml);
				// The two sections are joined with a newline and wrapped in one root so that they
				// parse as a single document in TransformBPMN.
				String processtemplatestring = modifyXML(transformationbuffer.toString());
			    String mainProcess =  TransformBPMN(processtemplatestring,"VisioBPMN.xsl",debuglevel);
			    try
			    {
                	FormattingProcessTemplate(mainProcess,"SBMFormatter.xsl",XML,ProcessName);
                	if(debuglevel.equals("true"))
                		System.out.println(" --------------------------------------------- Transformation to SBM is done! ");
                	
			    }
			    catch(Exception e)
			    {
			     throw e;
			    }
		}
		catch (Exception E)
		{
			E.printStackTrace();
			// TransformerConfigurationException extends TransformerException, so it is tested
			// first; in every branch the stack trace has already been printed, and the original
			// exception is rethrown unchanged.
			if (E instanceof TransformerConfigurationException){
				
				TransformerException tfe = (TransformerException) E;
				try
				{
					if(debuglevel.equals("true")){
						tfe.printStackTrace(); 
						System.out.println(" TransformerConfigurationException : "+tfe.toString());
					}
				}	
				catch(Exception e)
				{
					throw e;
				}
				throw tfe;
			}
			if (E instanceof TransformerException) {
				TransformerException tfe = (TransformerException) E;
				try
				{
					if(debuglevel.equals("true")){
					E.printStackTrace(); 
					System.out.println(" Transformer Exception  : "+tfe.toString());
					}
				}
				catch(Exception e)
				{
					throw e;
				}
				throw tfe;
			}else {
				throw E;
			}
		}
		
	}
	
	
	
	/********************************************************************************
	 *                  BPMN Transformation!                                        *
	 *******************************************************************************/
	//Gets the Master Shapes Tag from the visio File.	
	public String getMastersXML(Document document) throws Exception  {
			// One writer collects every Masters element in document order without XML
			// declarations, so the result can be concatenated with other fragments.
			StringWriter outputwriter = new StringWriter();
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t = tf.newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			Element docele = document.getDocumentElement();
			// getElementsByTagName searches all descendants of the root, not only its direct
			// children.
			NodeList masternodes = docele.getElementsByTagName("Masters");
			for (int i = 0; i < masternodes.getLength(); i++) {
				Node writingnode = masternodes.item(i);
				t.transform(
					new DOMSource(writingnode),
					new StreamResult(outputwriter));
			}
		return outputwriter.toString();
			
		}
		
		//Gets the Visio Pages XML from the document 
	public String getPagesXML(Document document) throws Exception  {
			
			// Must run before serialization because creating sub-processes renames labels on
			// sub-process pages in this same DOM, and those changes then appear in the Pages
			// output.
			identifyBPMNSubprocesses(document);	
			StringWriter outputwriter = new StringWriter();
			TransformerFactory tf = TransformerFactory.newInstance();
			Transformer t = tf.newTransformer();
			t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			Element docele = document.getDocumentElement();
			NodeList masternodes = docele.getElementsByTagName("Pages");
			for (int i = 0; i < masternodes.getLength(); i++) {
				Node writingnode = masternodes.item(i);
			
	             t.transform(
	                  new  DOMSource(writingnode),
	                  new  StreamResult(outputwriter)
	                );
			}	
		return outputwriter.toString();
			
		}
	
	public void identifyBPMNSubprocesses(Document document) throws Exception  {
			NodeList masters = null;
			try{
				// Selects the ID attributes of masters whose Name or NameU is the collapsed
				// sub-process master, at any depth under Masters.
				masters  = XPathAPI.selectNodeList(document,"/VisioDocument/Masters//Master[@Name='Sub-Process (collapsed)'" +" "+" or @NameU='Sub-Process (collapsed)']/@ID");
			}
			catch(TransformerException exception)
				{
				exception.printStackTrace();
				}
			
				// Each matching master is handled in turn: its ID is stored in the static field
				// and then every shape drawn from it is exported.
				for(int i=0;i<masters.getLength();i++)
					{
					Node nd = masters.item(i);
					if (nd instanceof Attr){
					Attr attr = (Attr) nd;
					if(attr.getNodeName().equals("ID"))
						subprocessmasterId = attr.getNodeValue();
			    	exportBPMNSubprocesses(document);
					}
					
					}		 	
			}

	public void exportBPMNSubprocesses(Document document)  throws Exception
	   {
	      
	      NodeList subprocesses = null;
	      try{
	      	 // Matches shapes on every page, including shapes nested inside groups, whose Master
	      	 // attribute equals the stored ID.
	      	 subprocesses  = XPathAPI.selectNodeList(document,"/VisioDocument/Pages/Page/Shapes//Shape[@Master='"+ subprocessmasterId+"']");
	      }
	      catch(TransformerException exception)
	      {
	      	exception.printStackTrace();
	      }
	      	for(int i=0;i<subprocesses.getLength();i++)
	      	{
	            Element element = (Element)subprocesses.item(i);
	            if ((DOMUtil.getFirstChildElement(element, "Text")) != null){
	            	Element eleme = DOMUtil.getFirstChildElement(element, "Text");
	            	// The label is the first text node after the Text element's first child, or that
	            	// first child itself when it has no sibling; sibling nodes are skipped until one
	            	// named "#text" is reached.
	            	Node nfirst = eleme.getFirstChild();
	            	Node n = nfirst.getNextSibling();
	            	if (n == null)
	            		n = nfirst;
	            	while(!n.getNodeName().equals("#text"))
	            	{
	            		n = n.getNextSibling();
	            	}
	            	createSBMSubprocess(document,n.getNodeValue());
	           
	            }
	      	}

	   	
	}

	private void createSBMSubprocess(Document document, String subPro)  throws Exception
	   {
	   	   // Throws NullPointerException unless the constructor has already set debuglevel.
	   	   if(debuglevel.equals("true"))
	   	      	System.out.println("-------- creating Subprocess "+subPro);
	       NodeList nlpages = null;
	       DeferredElementImpl nimpl = null;
	       try{
	           nlpages  = XPathAPI.selectNodeList(document,"/VisioDocument/Pages//Page");
	       }
	       catch(TransformerException exception)
	           {
	           	exception.printStackTrace();
	           }
	           // Compares every page name with the expected sub-process page name; each page whose
	           // name matches triggers its own transformation.
	           for(int k = 0;k<nlpages.getLength();k++)
	            {
	                   // This cast requires the page nodes to be Xerces deferred elements, as
	                   // produced by the Xerces parser with its default deferred DOM.
	                   nimpl =(DeferredElementImpl)nlpages.item(k) ;
	                   Attr attr = DOMUtil.getAttr(nimpl, "Name");
	                   String pageName =  attr.getValue();
	                   // A label of " Approve " matches only a page named "Sub: Approve (1)"; the
	                   // label is trimmed, but the page name must match exactly.
	                   if(("Sub: "+subPro.trim()+" (1)").equals(pageName))
	                   {
	                      // Returns the same document object with that page's blank or repeated
	                      // labels renamed in place, so the page element is looked up only
	                      // afterward.
	                      Document newdocument =  preprocessSubprocessDuplicatedNames(document,subPro);
	                  	  Element subpageelement = getSubPageElement(newdocument,subPro);
	                  	  TransformSubprocess(document,subpageelement,subPro);
	                   }

	        	}
	   }
	private void TransformSubprocess(Document document,Element pageele,String subprocesname)  throws Exception{
	  		// Throws IOException before any directory or file is created when the resolved
	  		// template path is outside the application home.
	  		ensureWithinApplicationHome(getTemplatePath(subprocesname));
	  		// For "Approve", the template path is <home>/Approve/processtemplates/Approve.xml, so
	  		// the directory created is <home>/Approve/processtemplates.
	  		File masterfile = new File(getTemplatePath(subprocesname).substring(0, getTemplatePath(subprocesname).lastIndexOf('/')));
	  		masterfile.mkdirs();
	    // The full Masters section of the drawing is reused for each sub-process; only the Pages
	    // content differs from the main run.
	    String masterstring = getMastersXML(document);
	        StringBuffer buffer = new StringBuffer();
	        buffer.append(masterstring);
	        String pagexml = getSubprocessPageXML(document,pageele);
	        buffer.append("\n").append(pagexml);
	        String processtemplatestring = modifyXML(buffer.toString());
	        String mainProcess =  TransformBPMN(processtemplatestring,"VisioBPMN.xsl",debuglevel);
	        try
	        {   FormattingProcessTemplate(mainProcess,"SBMFormatter.xsl",getTemplatePath(subprocesname),subprocesname);
	        	if(debuglevel.equals("true"))
	        	 System.out.println("-------- Transforming Subprocess "+subprocesname.trim()+" is done! ");
	        }
	        catch(Exception e)
	        {
	         throw e;
	        }

	}
	
	private String getSubprocessPageXML(Document document, Element pageele) throws Exception {
		StringWriter outputwriter = new StringWriter();
		// Wraps the single page in a Pages element so the stylesheets see the same structure as in
		// the main flow.
		outputwriter.write("<Pages>");
		TransformerFactory tf = TransformerFactory.newInstance();
		Transformer t = tf.newTransformer();
		t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
    	t.transform(
    			new DOMSource(pageele),
    			new StreamResult(outputwriter)
	        );
		outputwriter.write("</Pages>");
		return outputwriter.toString();
	}

	//@function: Converts the Standard BPMN XML into SBM format by performing a XSLT transformation.
	private String TransformBPMN(String xml, String xslFile,String debug) throws Exception {
		Transformer tr = null;
		StringWriter outputwriter = new StringWriter();
		try {
			ClassLoader classloader = this.getClass().getClassLoader();
			// A missing stylesheet surfaces only when the transformer is built from this stream.
			InputStream inputstream = classloader.getResourceAsStream(XSL_PARENT_PATH + xslFile);
			Source s = new StreamSource(inputstream);
			StreamResult writeto = new StreamResult(outputwriter);
			TransformerFactory transerfactory = TransformerFactory.newInstance();
			tr = transerfactory.newTransformer(s);
			Document document = null;
			try
			{
				DocumentBuilder db;
		        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		        db = dbf.newDocumentBuilder();
		        db.setEntityResolver(new EntityResolver() {
		            public InputSource resolveEntity(String publicId, String systemId) {
		                return new InputSource(new StringReader(""));
		            }
		        });
		        InputSource source = new InputSource(new StringReader(xml));
		        // The system ID only labels the source in parser messages; since it includes the
		        // whole XML text, those messages can be long.
		        source.setSystemId(" Main Process "+xml);
		        document = db.parse(source);
			}
			catch(Exception e){
				throw e;
			}
			DOMSource sources = new DOMSource(document);
	        // Passes the debug flag string, "true" or otherwise, to the stylesheet as its debug
	        // parameter.
	        tr.setParameter("debug",debug );
			tr.transform(sources,writeto);
		} catch (Exception exception) {
			throw exception;
		}

		// Returns the transformed text without an XML declaration check, so the caller must feed
		// it to FormattingProcessTemplate, which parses it again.
		return outputwriter.toString();
	}

	//@function: Formats the BPMN Process Template XML for SBM.
	public void FormattingProcessTemplate(String xml, String xslFile,String fileUrl,String ProcessName) throws Exception {
		
		Transformer transformer = null;
		InputStream inputstream = null;
		Document document = null;
		ClassLoader classloader = this.getClass().getClassLoader();
		inputstream = classloader.getResourceAsStream(XSL_PARENT_PATH + xslFile);
		Source s = new StreamSource(inputstream);
		try
		{
			DocumentBuilder db;
	        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
	        db = dbf.newDocumentBuilder();
	        db.setEntityResolver(new EntityResolver() {
	            public InputSource resolveEntity(String publicId, String systemId) {
	                return new InputSource(new StringReader(""));
	            }
	        });
	        InputSource source = new InputSource(new StringReader(xml));
	        source.setSystemId("");
	        document = db.parse(source);
		}
		catch(Exception e){
			throw e;
		}

		DOMSource sources = new DOMSource(document);
		TransformerFactory transerfactory = TransformerFactory.newInstance();
		transformer = transerfactory.newTransformer(s);
		// The stylesheet receives the process name as its processname parameter; for sub-processes
		// this is the untrimmed label.
		transformer.setParameter("processname",ProcessName);
		// Opening the stream creates or truncates the target file before the transform runs, so a
		// failed transform leaves an empty or partial file; the finally block closes the stream
		// either way.
		FileOutputStream outstream = new FileOutputStream(fileUrl);
		try {
			StreamResult writeto = new StreamResult(outstream);
			transformer.transform(sources, writeto);
		} finally {
			outstream.close();
		}

	}
	
	//@function: Modify the XML file to be consistent and parsable, by performing some string
	//processing on it.  
	private String modifyXML(String storeallpages) throws Exception{
		StringBuffer finallybuffbr = new StringBuffer();
		StringBuffer returnstring = new StringBuffer();
		StringBuffer subbuffr = new StringBuffer();
		// The declaration and VisioDocument root wrap the concatenated fragments, which on their
		// own would have several top-level elements.
		finallybuffbr.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		finallybuffbr.append("<VisioDocument>\n");
		try 
		{
  		   String s = storeallpages;
  		   byte ba[];
		   ba = s.getBytes("utf-8");
  		   char changeallpages[];
  		   changeallpages = s.toCharArray();
		   int searchcount=0;
		   for (int i = 0; i < changeallpages.length; i++)
		   {
		       finallybuffbr.append(changeallpages[i]);
		      // A newline is appended after every second '>' across the whole text; for example
		      // "<a><b>x</b>" gets a newline after "<a><b>" and none after "</b>", because the
		      // count carries on from 1.
		      if(String.valueOf(changeallpages[i]).equalsIgnoreCase(String.valueOf('>'))){
		      	searchcount++;
		      	if(searchcount == 2){
		      		finallybuffbr.append("\n");
		      		searchcount=0;
		      	}
		      }
		      // An apostrophe is marked for replacement by a double quote when the
		      // collected characters contain a space.
		      if(String.valueOf(changeallpages[i]).equalsIgnoreCase(String.valueOf('\''))){
		      	// Runs exactly once, with j equal to i.
		      	for (int j = i; j < i + 1; j++){
		         subbuffr.append(changeallpages[j]);
		          char charbuffer[] = {};
		          charbuffer = subbuffr.toString().toCharArray();
		          boolean containsspecial =  false;
                  try
                  {
		          	for (int m = 0; m < charbuffer.length; m++)
		          	{
		          		if(String.valueOf(charbuffer[m]).equalsIgnoreCase(String.valueOf(' ')))
		          			containsspecial = true;
                    } 	
                   }
                  catch(Exception e)
                  {	throw e;	} 
	             try
	             {
	                if(containsspecial)
	                changeallpages[i] ='"';
	             }
	             catch(Exception e)
	             {
	               throw e;
	             }
		        }
		      }	   
		   }
           finallybuffbr.append("</VisioDocument>");
           returnstring.append(finallybuffbr.toString());
	    }catch(Exception ex){
	    	throw ex;
        }
	    return returnstring.toString();
   	}

	private Document preprocessDuplicatedNames(Document document) throws Exception{
		NodeList nlShapes = null;
		try {
			// Looks only at direct Shape children of the first page's Shapes element, and skips
			// shapes whose Master attribute is missing or empty.
			nlShapes = XPathAPI.selectNodeList(document,"/VisioDocument/Pages//Page[1]/Shapes/Shape[string-length(@Master)!=0]");
		} catch (TransformerException exception) {
			exception.printStackTrace();
		}
		String strId = "", strShapeText = "";
		HashMap hmShapeIds = new HashMap();
		ArrayList rduplicatenames = new ArrayList();
		Properties propshapeidtext = new Properties();
			for (int i = 0; i < nlShapes.getLength(); i++) {
			
				Element element = (Element) nlShapes.item(i);
				Element elementShapeDetails = null;
				// Shapes without a Text child are left out of the map and are never renamed.
				if ((DOMUtil.getFirstChildElement(element, "Text")) == null|| DOMUtil.getAttrValue(element, "Master") == null) {
					continue;
				}
				elementShapeDetails = DOMUtil.getFirstChildElement(element, "Text");
				strId = DOMUtil.getAttrValue(element, "ID");
				strShapeText = DOMUtil.getChildText(elementShapeDetails);
				// Keyed by shape ID, so a repeated ID keeps only the text of its last shape.
				propshapeidtext.put(strId,strShapeText);
			}
		boolean isduplicatenamesExist = IdentifyDuplicateNames(propshapeidtext,rduplicatenames);
		Document ndfinaldocument = null;
		// When renaming happens, the returned document is the argument itself, changed in place.
		if (isduplicatenamesExist == false) {
			return document;
		}
		if (isduplicatenamesExist) {
			ndfinaldocument = fixDuplicateNames(document,propshapeidtext,rduplicatenames);
		} else {
			return document;
		}
		
		return ndfinaldocument;
		}
	private Document fixDuplicateNames(Document document,Properties propshapeidtext, ArrayList rduplicatenames) {
		Node nd = null;
		for (int j = 0; j < rduplicatenames.size(); j++) {
			
			try {
				// Finds the shape again by ID on the first page, which must be the same selection
				// that built the map.
				nd = XPathAPI.selectSingleNode(document,"/VisioDocument/Pages//Page[1]/Shapes/Shape[@ID='" + (String) rduplicatenames.get(j) + "']");
			} catch (TransformerException exception) {
				exception.printStackTrace();
			}
			Element element = (Element) nd;
			try {
				if ((DOMUtil.getFirstChildElement(element, "Text")) != null) {
					Element elementShapeDetails = DOMUtil.getFirstChildElement(element, "Text");
					String childText = getChildTextNode(elementShapeDetails);
					if (childText != null && !(childText.trim().equals(""))) {
						// For a non-blank label, the last child of Text is replaced by the trimmed
						// label plus "_" plus the ID; for example "Review" on shape 3 becomes
						// "Review_3", which makes it unique.
						elementShapeDetails.replaceChild(document.createTextNode(((String) propshapeidtext.get((String) rduplicatenames.get(j))).trim() + "_" + (String) rduplicatenames.get(j)),elementShapeDetails.getLastChild());
					}
					else{
						// For a blank label, the name of the shape's master decides the prefix;
						// for example shape 9 with master "Task" becomes "Task_9", while "Gateway"
						// or any unlisted master name gives just "9".
						String shapetype =  getShapeType(document,(String) rduplicatenames.get(j)).trim();
						if(shapetype.equals("Task")){
							elementShapeDetails.replaceChild(document.createTextNode("Task_"+(String) rduplicatenames.get(j)),elementShapeDetails.getLastChild());
							continue;
						}
						if(shapetype.equals("End")){
							elementShapeDetails.replaceChild(document.createTextNode("End_"+(String) rduplicatenames.get(j)),elementShapeDetails.getLastChild());
							continue;
						}
						if(shapetype.equals("Start")){
							elementShapeDetails.replaceChild(document.createTextNode("Start_"+(String) rduplicatenames.get(j)),elementShapeDetails.getLastChild());
							continue;
						}
						if(shapetype.equals("Subprocess")){
							elementShapeDetails.replaceChild(document.createTextNode("Subprocess_"+(String) rduplicatenames.get(j)),elementShapeDetails.getLastChild());
							continue;
						}
						if(shapetype.equals("Gateway")){
							elementShapeDetails.replaceChild(document.createTextNode((String) rduplicatenames.get(j)),elementShapeDetails.getLastChild());
							continue;
						}
						elementShapeDetails.replaceChild(document.createTextNode((String) rduplicatenames.get(j)),elementShapeDetails.getLastChild());
					}
						
					}
				} catch (Exception e) 
				{	e.printStackTrace();	}
			}
		return document;
		}
	
	
private Document preprocessSubprocessDuplicatedNames(Document document,String subpro) throws Exception{
	
	// Builds the same page name that createSBMSubprocess matched, for example "Sub: Approve (1)".
	String pageName = "Sub: "+subpro.trim()+" (1)";
	
	NodeList nlShapes = null;
	try {
		// Only shapes whose Master attribute is one of the string values "0" to "6" are checked on
		// the sub-process page.
		nlShapes = XPathAPI.selectNodeList(document,"/VisioDocument/Pages//Page[@Name = "+xpathLiteral(pageName)+"]/Shapes/Shape[@Master='0' or @Master='1' or @Master='2' or @Master='3' or @Master='4' or @Master='5' or @Master='6']");
	} catch (TransformerException exception) {
		exception.printStackTrace();
	}
	String strId = "", strShapeText = "";
	HashMap hmShapeIds = new HashMap();
	ArrayList rduplicatenames = new ArrayList();
	Properties propshapeidtext = new Properties();
		for (int i = 0; i < nlShapes.getLength(); i++) {
		
			Element element = (Element) nlShapes.item(i);
			Element elementShapeDetails = null;
			if ((DOMUtil.getFirstChildElement(element, "Text")) != null){
				elementShapeDetails = DOMUtil.getFirstChildElement(element, "Text");
				strId = DOMUtil.getAttrValue(element, "ID");
				// getChildTextNode returns "" when there is no text node, so blank shapes still
				// enter the map and are always marked for renaming.
				strShapeText = getChildTextNode(elementShapeDetails) == null?"":getChildTextNode(elementShapeDetails);
				propshapeidtext.put(strId,strShapeText);
			}
		}
	boolean isduplicatenamesExist = IdentifyDuplicateNames(propshapeidtext,rduplicatenames);
	Document ndfinaldocument = null;
	if (isduplicatenamesExist == false) {
		return document;
	}
	if (isduplicatenamesExist) {
		
		ndfinaldocument = fixSubprocessDuplicateNames(document,propshapeidtext,rduplicatenames,pageName);
	} else {
		return document;
	}
	
	return ndfinaldocument;
	}	
	
	private Element getSubPageElement(Document document, String subprocess) {
		Node docele = null;
			String pageName = "Sub: "+subprocess.trim()+" (1)";
			try {
				// Returns the first page with that name, or null when no page has it.
				docele = XPathAPI.selectSingleNode(document,"/VisioDocument/Pages//Page[@Name = "+xpathLiteral(pageName)+"]");
			} catch (TransformerException exception) {
				exception.printStackTrace();
			}
			Element pageele = (Element)docele;
		return pageele;
	}
	
	private Document fixSubprocessDuplicateNames(Document document,Properties propsubprocessids,ArrayList arrsubprocessids,String pageName) {
		NodeList nlshape = null;
		for (int i = 0; i < arrsubprocessids.size(); i++) {
			try {
				// All shapes with this ID on the page are renamed, not only the first one.
				nlshape = XPathAPI.selectNodeList(document,"/VisioDocument/Pages//Page[@Name = "+xpathLiteral(pageName)+"]/Shapes/Shape[@ID='" + (String) arrsubprocessids.get(i) + "']");
				
			} catch (TransformerException exception) {
				exception.printStackTrace();
			}
			for(int j=0;j<nlshape.getLength();j++)
			{
				Element element = (Element)nlshape.item(j);
				try {
					if ((DOMUtil.getFirstChildElement(element, "Text")) != null) {
						Element elementShapeDetails = DOMUtil.getFirstChildElement(element, "Text");
						String childText = getChildTextNode(elementShapeDetails);
						if (childText != null && !(childText.trim().equals(""))) 
						{
							// Uses the text recorded in the map, plus "_" and the ID, as in
							// fixDuplicateNames.
							elementShapeDetails.replaceChild(document.createTextNode(((String) propsubprocessids.get((String) arrsubprocessids.get(i))).trim() + "_" + (String) arrsubprocessids.get(i)),elementShapeDetails.getLastChild());
							
						} else {
							// The full page name is passed as the page to search; with no Gateway
							// case here, gateways fall through to the bare ID, the same result as
							// on the main page.
							String shapetype =  getSuprocessShapeType(document,(String) arrsubprocessids.get(i),pageName).trim();
							if(shapetype.equals("Task")){
								elementShapeDetails.replaceChild(document.createTextNode("Task_"+(String) arrsubprocessids.get(i)),elementShapeDetails.getLastChild());
								continue;
							}
							
							if(shapetype.equals("End")){
								elementShapeDetails.replaceChild(document.createTextNode("End_"+(String) arrsubprocessids.get(i)),elementShapeDetails.getLastChild());
								continue;
							}
							if(shapetype.equals("Start")){
								elementShapeDetails.replaceChild(document.createTextNode("Start_"+(String) arrsubprocessids.get(i)),elementShapeDetails.getLastChild());
								continue;
							}
							if(shapetype.equals("Subprocess")){
								elementShapeDetails.replaceChild(document.createTextNode("Subprocess_"+(String) arrsubprocessids.get(i)),elementShapeDetails.getLastChild());
								continue;
							}
							
							elementShapeDetails.replaceChild(document.createTextNode((String) arrsubprocessids.get(i)),elementShapeDetails.getLastChild());
							
						}
							
						}
					} catch (Exception e) {
					e.printStackTrace();
				}	
				
			}
			
			}
	return document;
	}
	/**
	 * Fills rduplicatenames with every shape whose text is empty, plus every shape whose text
	 * matches another shape's text ignoring case; for example with 3="Review", 7="review", 9="",
	 * it collects 9, 7 and 3, in whatever order the keys enumerate.
	 */
	private boolean IdentifyDuplicateNames(Properties propshapeidtext, ArrayList rduplicatenames) {
		ArrayList arrkeys = new ArrayList();
		String shape1 = "", shape2 = "";
		Enumeration ekeys = propshapeidtext.keys();
		while (ekeys.hasMoreElements()) {
			arrkeys.add(ekeys.nextElement());

		}
		
		for (int k = 0; k < arrkeys.size(); k++) {

			shape1 = (String) arrkeys.get(k);
			String shaptext = (String) propshapeidtext.get(shape1);
			if(shaptext.equals("")){
				rduplicatenames.add(shape1);
				continue;
			}
			// A shape is added only when another key matches it; because matching is symmetric,
			// both shapes of a pair end up in the list, and contains() keeps each ID in the list
			// at most once.
			for (int l = 0; l < arrkeys.size(); l++) {
				
				shape2 = (String) arrkeys.get(l);
				if(!shape1.equalsIgnoreCase(shape2)){
				
 			    	if(shaptext.equalsIgnoreCase((String)propshapeidtext.get(shape2))){
 			    		
 			    		if(!rduplicatenames.contains(shape2))
						{
 			    			rduplicatenames.add(shape2);
						}
						
					}	
      
		    }
			
		}
	}
		
		// True exactly when at least one shape needs renaming.
		boolean tempflag = false;
		 if (rduplicatenames.size() == 0) {
			tempflag = false;
		} else {
			tempflag = true;
		}
		return tempflag;

	}
	/**
	 * Trims the name at both places it is used; " Approve " gives
	 * <home>/Approve/processtemplates/Approve.xml.
	 */
	public static String getTemplatePath(String subProcess){
		return EBMSAPPS_HOME+"/"+subProcess.trim()+"/"+"processtemplates/"+subProcess.trim()+".xml";
	}

	/**
	 * Quotes a value as an XPath string literal: apostrophe-free values use single quotes, values
	 * without double quotes use double quotes, and values with both are split into concat(); for
	 * example it's "a" becomes concat('it',"'",'s "a"').
	 */
	private static String xpathLiteral(String value) {
		if (value.indexOf('\'') < 0)
			return "'" + value + "'";
		if (value.indexOf('"') < 0)
			return "\"" + value + "\"";
		return "concat('" + value.replace("'", "',\"'\",'") + "')";
	}

	private static void ensureWithinApplicationHome(String path) throws IOException {
		// Canonical paths resolve ".." and symbolic links; the trailing separator stops a sibling
		// such as <home>2 from passing as a prefix of <home>.
		String basePath = new File(EBMSAPPS_HOME + "/").getCanonicalPath();
		if (!basePath.endsWith(File.separator))
			basePath = basePath + File.separator;
		// For a name of "../x", the path resolves to the parent of home plus /x/x.xml, which fails
		// the prefix check and throws.
		String targetPath = new File(path).getCanonicalPath();
		if (!targetPath.startsWith(basePath))
			throw new IOException("Process template path is outside the application home: " + path);
	}

	public void WriteVisioToFile(String stringtoconvert, File file){
	     try
	     {
	       // Encoding to UTF-8 and decoding back yields an equal string; the FileWriter below
	       // writes with the platform default charset.
	       String s = new String(stringtoconvert.getBytes("utf-8"), "utf-8");
	       FileWriter fileWriter = new FileWriter(file);
	       BufferedWriter bw = new BufferedWriter(fileWriter);
	       bw.write(s);
	       bw.close();
	     }
	     catch(IOException e)
	     {
	       e.printStackTrace();
	    }
	  }
	private String getShapeType(Document document,String shapeid)
	{
		Node nodeshapename = null,nodetasktype=null;
		try{
			nodeshapename = XPathAPI.selectSingleNode(document,"/VisioDocument/Pages//Page[1]/Shapes/Shape[@ID='"+shapeid+"']/@Master");
			// The master ID is inserted without quotes, so XPath compares each Master's ID with it
			// as a number; the returned Name is what fixDuplicateNames tests against "Task", "End"
			// and so on.
			nodetasktype = XPathAPI.selectSingleNode(document,"/VisioDocument/Masters//Master[@ID = "+nodeshapename.getNodeValue()+"]/@Name");
			}
		 catch(TransformerException exception)
			{
				exception.printStackTrace();
				return null;
			}
			
			return nodetasktype.getNodeValue();
			
	}
	/**
	 * The third argument is the full page name, for example "Sub: Approve (1)", not the bare
	 * sub-process label.
	 */
	private String getSuprocessShapeType(Document document,String shapeid,String subprocessname)
	{
		
		Node nodeshapename = null,nodetasktype=null;
		try{
			
			nodeshapename = XPathAPI.selectSingleNode(document,"/VisioDocument/Pages//Page[@Name = "+xpathLiteral(subprocessname)+"]/Shapes/Shape[@ID='"+shapeid+"']/@Master");
			
		
		    nodetasktype = XPathAPI.selectSingleNode(document,"/VisioDocument/Masters//Master[@ID = "+nodeshapename.getNodeValue()+"]/@Name");
			
			
		  }
		 catch(TransformerException exception)
		{
			exception.printStackTrace();
			return null;
		}
		
		return nodetasktype.getNodeValue();
		
}

   /**
    * Returns the value of the last direct text child, skipping element children; for example
    * children ["A", element, "B"] give "B", and no text child gives "".
    */
   private String getChildTextNode(Element eleCompProp){
		   NodeList nlShapeTextNodes = eleCompProp.getChildNodes();
		   String childText= null;
		   for(int i=0; i < nlShapeTextNodes.getLength();i++){
			   Node ndShapeText = nlShapeTextNodes.item(i);
			   if(ndShapeText.getNodeValue() != null  && ndShapeText.getNodeName().equals("#text")){
				   childText = ndShapeText.getNodeValue();
		   }
	   }
	   return childText==null?"":childText;
   }

   /**
	* Maps the ID of every named master shape to its name.
	*
	* @return java.util.Properties
   */
   private Properties getMasterIDs(Document document){
		Properties propTempMatchShapeMaster = new Properties();
		// Covers Master elements anywhere in the document; entries missing either Name or ID are
		// skipped, and a repeated ID keeps the last name.
		NodeList nlMasterInfo = document.getDocumentElement().getElementsByTagName("Master");
		for (int i = 0; i < nlMasterInfo.getLength(); i++){
			Element eleMasterInfo = (Element) nlMasterInfo.item(i);
			if(DOMUtil.getAttrValue(eleMasterInfo,"Name") != null && DOMUtil.getAttrValue(eleMasterInfo,"ID") != null){
				propTempMatchShapeMaster.put(DOMUtil.getAttrValue(eleMasterInfo,"ID"),DOMUtil.getAttrValue(eleMasterInfo,"Name"));
			}
		}
		return propTempMatchShapeMaster;
	}

   
	
}
