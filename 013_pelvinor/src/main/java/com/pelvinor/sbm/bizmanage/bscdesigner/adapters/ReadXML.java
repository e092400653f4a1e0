/*
 * Reads a balanced scorecard XML file in one of two ways. loadFile parses against bsc.dtd and
 * walks the DOM with ReadTree, which flattens each value into delimited strings that the get
 * methods return. loadXML parses against bsc_1_1.dtd and walks the DOM with ReadXMLTree, which
 * builds a BalScorecard of perspectives, KPIs and sources that getScorecard returns. Both loads
 * set the static DTD path before parsing and register this object as the entity resolver, so every
 * external entity is read from that local file. Both walks share the tagname field: it holds the
 * last opened element, and a following text node is filed under that name.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import com.pelvinor.common.SBM;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class ReadXML implements EntityResolver{
   
	/**
	 * Path that resolveEntity opens. It is static, so every instance shares it, and it holds
	 * whichever file the latest loadFile or loadXML call chose.
	 */
	static String BSC_DTD_FILE = "";
	
    /**
     * In ReadTree output each name is followed by '|', e.g. "Sales|". bscDesc is replaced rather
     * than appended, so it holds only the last Description seen.
     */
    StringBuffer bscName = new StringBuffer("");
    StringBuffer bscDesc = new StringBuffer("");  
    
    /**
     * One item per Perspective, each ended by '$', e.g. "Finance$Customer$" and "0.4$0.6$". A
     * missing attribute adds no item, so the name and weight lists can fall out of step.
     */
    StringBuffer persName = new StringBuffer("");    
    StringBuffer persWt = new StringBuffer("");
    
    /**
     * KPI items end in '$', and ':' separates perspectives, e.g. "K1$K2$:K3$" for two KPIs under
     * the first perspective and one under the second. kpiWt is filled from Weight element text,
     * not from an attribute.
     */
    StringBuffer kpiName = new StringBuffer("");
    StringBuffer kpiWt = new StringBuffer("");
        
    // Source params
    StringBuffer srcName = new StringBuffer("");
    /**
     * The source-side buffers also get ',' between KPIs; see the KPI branch of ReadTree.
     */
    StringBuffer appName = new StringBuffer("");
    StringBuffer modName = new StringBuffer("");
    StringBuffer infoName = new StringBuffer("");
    
    StringBuffer rowName = new StringBuffer("");
    StringBuffer colName = new StringBuffer("");
    StringBuffer slotName = new StringBuffer("");
        
    /**
     * Per-KPI value buffers filled from element text, with '$' after each item and ':' between
     * perspectives.
     */
    StringBuffer bestVal = new StringBuffer("");
    StringBuffer currVal = new StringBuffer("");
    StringBuffer score = new StringBuffer("");
    StringBuffer worstVal = new StringBuffer("");
    StringBuffer desc = new StringBuffer("");
    StringBuffer unit = new StringBuffer("");

    StringBuffer types = new StringBuffer("");    
    
    /**
     * Edit and display flag buffers keep the raw text, such as "true$false$", with the same
     * separators.
     */
    StringBuffer editCV = new StringBuffer("");    
    StringBuffer displCV = new StringBuffer("");
    StringBuffer editBV = new StringBuffer("");
    StringBuffer displBV = new StringBuffer("");
    StringBuffer editWV = new StringBuffer("");
    StringBuffer displWV = new StringBuffer("");
    StringBuffer editWT = new StringBuffer("");
    StringBuffer displWT = new StringBuffer("");
    StringBuffer editUnit = new StringBuffer("");
    StringBuffer displUnit = new StringBuffer("");
    StringBuffer editSC = new StringBuffer("");
    StringBuffer displSC = new StringBuffer("");
    StringBuffer editDesc = new StringBuffer("");
    StringBuffer displDesc = new StringBuffer("");
    
      
    // process template name
    StringBuffer ptName = new StringBuffer("");
    // workstep, event and dataslot names
    StringBuffer wsName = new StringBuffer("");
    StringBuffer evtName = new StringBuffer("");
    StringBuffer dtName = new StringBuffer("");
    
    /**
     * Name of the element most recently entered by either walk. It is not restored when a child
     * returns, so a text node is matched against the latest opened element, not necessarily its
     * own parent.
     */
    String tagname="";
	
	StringBuffer targetscore = new StringBuffer("");
    StringBuffer editTSC = new StringBuffer("");
    StringBuffer displTSC = new StringBuffer("");
    
	/**
	 * Scratch holders reused for every BalancedScorecard element.
	 */
	Attr bscAttribute = null;
    Attr bscAttribute1 = null;
    
	/**
	 * Parsed DOM. It is set to null when parsing fails, and then no walk runs.
	 */
	Document document=null;
 
	// scorecard object model built by ReadXMLTree
	BalScorecard scorecard=null;
	/**
	 * Most recently created perspective, KPI and source. Later KPI, Source-Ref and text nodes
	 * attach to whichever of these was opened last in document order.
	 */
	BalPerspective persp=null;
	BalKPI kpi=null;
	BalSource source=null;
	
	static{loadConf();}
	
	/**
	 * Parses filePath and fills the string buffers through ReadTree. Parse errors are only logged;
	 * document is then set to null, so the tree is read only when
	 * it is non-null. The buffers are only appended to, so a second load adds after the first.
	 */
	public void loadFile(String filePath){
		try{
			// The DTD path is set before parsing because resolveEntity reads it while parser.parse
			// runs.
			BSC_DTD_FILE = SBMHOME + File.separator + "conf" + File.separator + "resources" + File.separator + "bpmportal" + File.separator + "bsc.dtd";
			
			DocumentBuilderFactory parserFactory = DocumentBuilderFactory
					.newInstance();
			parser = parserFactory.newDocumentBuilder();
			// A file that cannot be opened throws here, and the outer catch logs it and leaves
			// document null.
			InputSource in = new InputSource(new FileInputStream(filePath));
			try {

				// The byte stream is declared as UTF-8 for the parser.
				in.setEncoding(PortalConstants.UTF8);
				// Registering this object sends DTD lookups to resolveEntity.
				parser.setEntityResolver(this);
				document = parser.parse(in);
				if (in != null)
					in.getByteStream().close();
			} catch (Exception ex) {
				// The stream is closed on a parse failure too, and the exception is rethrown to
				// the outer handler, which logs it and clears document.
				in.getByteStream().close();
				throw (ex);
			}
			// A new DocumentBuilder is created on every call and dropped once parsing ends.
			parser = null;
			
		}catch(Exception e)
	    {
	      
	      System.err.println("In ReadXML loadFile catch ex:"+e);
	      document = null;
	    }
		try
	    {
	      if(document!=null)
	        ReadTree(document);
	    }
	    catch(Exception e)
	    {
	      throw e;
	    }
	}
	
  /**
   * Returns the BalScorecard from the latest successful loadXML, or null before one. A loadXML
   * whose parse fails leaves the previous scorecard in place, and loadFile never touches it.
   */
  public BalScorecard getScorecard()
  {    
    return this.scorecard;
  }
    
   
  /**
   * Same parse sequence as loadFile, but against bsc_1_1.dtd, and the DOM is turned into objects
   * by ReadXMLTree. A failure prints a stack trace and the log line, and nothing is built.
   */
  public void loadXML(String filePath) {
		try {
			BSC_DTD_FILE = SBMHOME + File.separator + "conf" + File.separator
					+ "resources" + File.separator + "bpmportal"
					+ File.separator + "bsc_1_1.dtd";
			DocumentBuilderFactory parserFactory = DocumentBuilderFactory
					.newInstance();
			parser = parserFactory.newDocumentBuilder();
			InputSource in = new InputSource(new FileInputStream(filePath));
			try {

				in.setEncoding(PortalConstants.UTF8);
				parser.setEntityResolver(this);
				document = parser.parse(in);
				if (in != null)
					in.getByteStream().close();
			} catch (Exception ex) {
				in.getByteStream().close();
				throw (ex);
			}
			parser = null;
		} catch (Exception e) {
			e.printStackTrace();
			System.err.println("In ReadXML loadFile catch ex:" + e);
			document = null;
		}
		try {
			if (document != null)
				ReadXMLTree(document);
		} catch (Exception e) {
			throw e;
		}
	}
  
  
  // Every external entity is served from the local scorecard DTD
  @Override
  public InputSource resolveEntity(String publicId, String systemId)
        throws SAXException {
	  // Any public or system id gets the same file. The ids are copied onto the returned source,
	  // so the parser still sees the ones it asked for.
	  InputSource in =null;
	    try {
		    in = new InputSource(new FileInputStream(BSC_DTD_FILE));
	        in.setPublicId(publicId);
	        in.setSystemId(systemId);
	        in.setEncoding(PortalConstants.UTF8);
	        return in;
	    } catch(Exception e){
	    	// If the DTD cannot be opened, an InputSource with no stream is returned instead of an
	    	// exception.
	    	return new InputSource();
	    }
  }
  
  /**
   * Depth-first walk that appends to the string buffers. An element sets tagname and handles its
   * attributes before its children are visited, and a text node appends to the buffer chosen by
   * tagname. Nothing is reset, so walking the same tree twice doubles every list.
   */
  public void ReadTree( Node subtree )
  {  
	// shared flag from BalKPI; when set, traversal stops early
	boolean haltFlag = BalKPI.z;
	String nodeValue=null;
    int type = subtree.getNodeType(); 
    switch (type)
    {
      case Node.DOCUMENT_NODE:
        // Only the root element is walked from the document node.
        ReadTree(((Document)subtree).getDocumentElement());   
        if(haltFlag) return;   
      break;
      
      case Node.ELEMENT_NODE:          
        tagname = subtree.getNodeName().trim();                                                                    
        if( (tagname==null) || (tagname.length()==0) ) return;       
        // The attribute map is kept in a field and overwritten by each element.
        attrNode = subtree.getAttributes();
        if(tagname.equals("BalancedScorecard"))
        {
          bscAttribute = (Attr)attrNode.getNamedItem("Name");
          if(bscAttribute!=null) {
            bscName.append(bscAttribute.getValue()).append('|');
          }
          bscAttribute1 = (Attr)attrNode.getNamedItem("Description");
          if(bscAttribute1!=null)
          {
            // This replaces the buffer, so only the last Description attribute survives.
            bscDesc = new StringBuffer(bscAttribute1.getValue());
          }
        }
        if(tagname.equals("Perspective"))
        {
          // Each Perspective after the first appends ':' to every per-KPI buffer, including empty
          // ones, so splitting any buffer on ':' gives one group per perspective. E.g. "K1$"
          // becomes "K1$:", and a buffer with no values so far becomes ":".
          if(persName.length()!=0)
		  {
			  kpiName.append(':');kpiWt.append(':');currVal.append(':');bestVal.append(':');worstVal.append(':');desc.append(':');unit.append(':');score.append(':');types.append(':');editCV.append(':');displCV.append(':');editBV.append(':');displBV.append(':');editWV.append(':');displWV.append(':');editWT.append(':');displWT.append(':');editUnit.append(':');displUnit.append(':');editSC.append(':');displSC.append(':');editDesc.append(':');displDesc.append(':');srcName.append(':');appName.append(':');modName.append(':');infoName.append(':');rowName.append(':');colName.append(':');slotName.append(':');ptName.append(':');wsName.append(':');evtName.append(':');dtName.append(':');targetscore.append(':');editTSC.append(':');displTSC.append(':');
		  }
          persNameAttr = (Attr)attrNode.getNamedItem("Name");
          persWtAttr = (Attr)attrNode.getNamedItem("Weight");
          // A missing attribute adds nothing, not an empty item.
          if(persNameAttr!=null) persName.append(persNameAttr.getValue()).append('$');
          if(persWtAttr!=null) persWt.append(persWtAttr.getValue()).append('$');
        }
        if(tagname.equals("KPI"))
        {
          // Every KPI after the first in the document adds ',' to each source-side buffer, unless
          // the buffer is empty or ends with ':' from a perspective start. E.g. S1 under K1,
          // nothing under K2 and S3 under K3 give "S1$,,S3$". After "S1$:" no comma is added.
          if (kpiName.length()!=0)
		  {
              if(srcName.length()!=0 && srcName.charAt(srcName.length()-1)!=':') srcName.append(',');
              if(appName.length()!=0 && appName.charAt(appName.length()-1)!=':') appName.append(',');
              if(modName.length()!=0 && modName.charAt(modName.length()-1)!=':') modName.append(',');
              if(infoName.length()!=0 && infoName.charAt(infoName.length()-1)!=':') infoName.append(',');
			  if(rowName.length()!=0 && rowName.charAt(rowName.length()-1)!=':') rowName.append(',');
              if(colName.length()!=0 && colName.charAt(colName.length()-1)!=':') colName.append(',');
              if(slotName.length()!=0 && slotName.charAt(slotName.length()-1)!=':') slotName.append(',');
              if(ptName.length()!=0 && ptName.charAt(ptName.length()-1)!=':') ptName.append(',');
              if(wsName.length()!=0 && wsName.charAt(wsName.length()-1)!=':') wsName.append(',');
              if(evtName.length()!=0 && evtName.charAt(evtName.length()-1)!=':') evtName.append(',');
              if(dtName.length()!=0 && dtName.charAt(dtName.length()-1)!=':') dtName.append(',');
          }
          // A KPI without a Name attribute adds no item, but still triggered the separators above.
          kpiNameAttr = (Attr)attrNode.getNamedItem("Name");
          if(kpiNameAttr!=null)
          {
            kpiName.append(kpiNameAttr.getValue()).append('$');
          }
        }
        if(tagname.equals("Source"))
        {
          srcNameAttr = (Attr)attrNode.getNamedItem("Name");
          if(srcNameAttr!=null)
          {
            srcName.append(srcNameAttr.getValue()).append('$');
          }
        }
        NodeList childNodes = subtree.getChildNodes();
        if ( childNodes != null ) 
        {
          int length = childNodes.getLength();
          // Children are visited in document order. With haltFlag set, the loop ends after the
          // first child returns.
          for( int i = 0 ; i < length; i++ ) 
          {
            ReadTree (childNodes.item(i));
            if(haltFlag) break;
          }
        }    
        break;
      case Node.TEXT_NODE:
          // Whitespace-only text between elements is skipped here.
          nodeValue = subtree.getNodeValue();
          if( (nodeValue==null) || (nodeValue.trim().length()==0) ) return;  
			  // Weight text fills kpiWt; a Perspective's own weight comes from its attribute
			  // instead.
			  if(tagname.equals("Weight")){kpiWt.append(nodeValue.trim()).append('$');}
	          // A ProcessTemplate pads each application-side buffer with "null$", and a Module
	          // pads each process-side buffer. This keeps the two kinds of list in step across
	          // mixed sources, e.g. a template source then a module source give ptName "PT$null$"
	          // and modName "null$M$".
	          if(tagname.equals("ProcessTemplate")) {ptName.append(nodeValue.trim()).append('$');appName.append("null$");modName.append("null$");infoName.append("null$");rowName.append("null$");colName.append("null$");slotName.append("null$");}
              if(tagname.equals("Workstep")){wsName.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("Event")){evtName.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("Dataslot")){dtName.append(nodeValue.trim()).append('$');}
	          if(tagname.equals("Application")){appName.append(nodeValue.trim()).append('$');}
	          if(tagname.equals("Module")){modName.append(nodeValue.trim()).append('$');ptName.append("null$");wsName.append("null$");evtName.append("null$");dtName.append("null$");}
		      if(tagname.equals("Infopad")){infoName.append(nodeValue.trim()).append('$');}
              if(tagname.equals("Row")){rowName.append(nodeValue.trim()).append('$');}
              if(tagname.equals("Column")){colName.append(nodeValue.trim()).append('$');}
              if(tagname.equals("Slot")){slotName.append(nodeValue.trim()).append('$');}
              
			  if(tagname.equals("CurrentValue")){currVal.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("BestValue")){bestVal.append(nodeValue.trim()).append('$');}
              if(tagname.equals("WorstValue")){worstVal.append(nodeValue.trim()).append('$');}
              if(tagname.equals("Description")){desc.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("Unit")){unit.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("Score")){score.append(nodeValue.trim()).append('$');}

			  if(tagname.equals("TargetScore")){targetscore.append(nodeValue.trim()).append('$');}

			  if(tagname.equals("Type")){types.append(nodeValue.trim()).append('$');}
			  
			  if(tagname.equals("EditCurrentValue")){editCV.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("DisplayCurrentValue")){displCV.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("EditBestValue")){editBV.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("DisplayBestValue")){displBV.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("EditWorstValue")){editWV.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("DisplayWorstValue")){displWV.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("EditWeight")){editWT.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("DisplayWeight")){displWT.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("EditUnit")){editUnit.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("DisplayUnit")){displUnit.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("EditScore")){editSC.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("DisplayScore")){displSC.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("EditDescription")){editDesc.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("DisplayDescription")){displDesc.append(nodeValue.trim()).append('$');}
			  
			  if(tagname.equals("EditTargetScore")){editTSC.append(nodeValue.trim()).append('$');}
			  if(tagname.equals("DisplayTargetScore")){displTSC.append(nodeValue.trim()).append('$');}
  
			  if(haltFlag) return;
        break;      
	  }
  }
    
  
  public String getBscName()
  {
    return bscName.toString();  
  }

  public String getBscDesc()
  {
    return bscDesc.toString();  
  }
  
  public String getPersName()
  {
    return persName.toString();  
  }

  public String getPersWt()
  {
    return persWt.toString();  
  }

  /**
   * Split first on ':' for perspectives, then on '$' for the KPI names.
   */
  public String getKPIName()
  {
    return kpiName.toString();  
  }

  public String getKPIWt()
  {
    return kpiWt.toString();  
  }
  
  
  
  public String getAppName()
  {
    return appName.toString();  
  }

  public String getModName()
  {
    return modName.toString();  
  }

  public String getInfopadName()
  {
    return infoName.toString();  
  }
  
  
  public String getRowName()
  {
	return rowName.toString();	
  }
  
  public String getColName()
  {
	return colName.toString();	
  }
  public String getSlotName()
  {
	return slotName.toString();	
  }

  public String getBestValue()
  {
	return bestVal.toString();
  }
  
  public String getCurrentValue()
  {
	return currVal.toString();
  }

  public String getWorstValue()
  {
	return worstVal.toString();
  }

  public String getDescription()
  {
	return desc.toString();
  }

  public String getUnit()
  {
	return unit.toString();
  }

  public String getScore()
  {
	return score.toString();
  }
  
  public String getTargetScore()
  {
	return targetscore.toString();
  }

  public String getType()
  {
	return types.toString();
  }
  
  public String getEditCV()
  {
	return editCV.toString();
  }
  
  public String getDisplCV()
  {
	return displCV.toString();
  }

  public String getEditBV()
  {
	return editBV.toString();
  }

  public String getDisplBV()
  {
	return displBV.toString();
  }

  public String getEditWV()
  {
	return editWV.toString();
  }

  public String getDisplWV()
  {
	return displWV.toString();
  }

  public String getEditWT()
  {
	return editWT.toString();
  }

  public String getDisplWT()
  {
	return displWT.toString();
  }

  public String getEditUnit()
  {
	return editUnit.toString();
  }

  public String getDisplUnit()
  {
	return displUnit.toString();
  }

  public String getEditSC()
  {
	return editSC.toString();
  }

  public String getDisplSC()
  {
	return displSC.toString();
  }
  
  public String getEditTSC()
  {
	return editTSC.toString();
  }
  public String getDisplTSC()
  {
	return displTSC.toString();
  }
  
  public String getEditDesc()
  {
	return editDesc.toString();
  }

  public String getDisplDesc()
  {
	return displDesc.toString();
  }
  
    
  public String getPtName()
  {
	return ptName.toString();
  }
    
  public String getWsName()
  {
	return wsName.toString();
  }
  public String getEvent()
  {
	return evtName.toString();
  }
  public String getDataSlot()
  {
	return dtName.toString();
  }
  /**
   * Grouped by ':' per perspective and ',' per KPI, with '$' after each item.
   */
  public String getSrcName()
  {
	return srcName.toString();
  }
  
  	/**
  	 * Scratch attribute holders shared by both walks and overwritten on each element.
  	 * srcRefNameAttr is used only by ReadXMLTree.
  	 */
  	NamedNodeMap attrNode = null;
    Attr persNameAttr = null;
    Attr persWtAttr = null;
    Attr kpiNameAttr = null;
    Attr srcNameAttr = null;
    Attr srcRefNameAttr = null;
    // assigned by loadConf() in the static initializer above
    static String SBMHOME;
    static String SBM_WEB_DIR;
    static String EBMSAPPS;
    
    /**
     * Builder for the current parse; it is null outside loadFile and loadXML.
     */
    DocumentBuilder parser = null; 
    
    /**
     * Returns the application home read by loadConf.
     */
    public String getPathEbms(){
    	return EBMSAPPS;
    }
    
    
    /**
     * Reads three paths from the "SBM" section of the SBM parameters. It runs once when the class
     * is initialised, before any load call builds the DTD path from SBMHOME.
     */
    static void loadConf(){
		SBMHOME =SBM.getParameter("SBM", "oebps.home");
		SBM_WEB_DIR =SBM.getParameter("SBM", "oebps.webappdir");
		EBMSAPPS =SBM.getParameter("SBM", "oebps.application.home");		
	}
 
  	/**
  	 * Depth-first walk that builds the object model. The document node starts a fresh
  	 * BalScorecard, element nodes create and link perspectives, KPIs and sources, and text nodes
  	 * set fields on the current KPI or source according to tagname.
  	 */
  	public void ReadXMLTree( Node subtree ) {
  	    // shared flag from BalKPI; when set, traversal stops early
  	    boolean haltFlag = BalKPI.z;
  	    String nodeValue=null; 	 	
  	  short type;
		    type = subtree.getNodeType();
	    
		    switch (type) {
	      
		    case Node.DOCUMENT_NODE: {
	        
		    	// Creating Empty scorecard
				scorecard = new BalScorecard();
				// The scorecard is created before the root is walked, so every later element has
				// one to attach to.
				ReadXMLTree(((Document)subtree).getDocumentElement());  
		        if(haltFlag) break;    
		    } break;
	      
		    case Node.ELEMENT_NODE: {          
		        tagname = subtree.getNodeName().trim();                                                                    
		        if( (tagname==null) || (tagname.length()==0) ) return;       
		        attrNode = subtree.getAttributes();
		        if(tagname.equals("BalancedScorecard"))
		        {	        
		        	bscAttribute = (Attr)attrNode.getNamedItem("Name");

		          	if(bscAttribute!=null) {
		          		scorecard.setName(bscAttribute.getValue());
		          	}
		          	bscAttribute1 = (Attr)attrNode.getNamedItem("Description");

		        	if(bscAttribute1!=null) {
		        		scorecard.setDescription(bscAttribute1.getValue());
		        	}          
		        }
		        //If Tag is Perspective
		        if(tagname.equals("Perspective")) {
		        	//create a new perspective
		        	persp=new BalPerspective();
		          
		        	persNameAttr = (Attr)attrNode.getNamedItem("Name");
		        	persWtAttr = (Attr)attrNode.getNamedItem("Weight");
		        	if(persNameAttr!=null) persp.setName(persNameAttr.getValue());
		        	if(persWtAttr != null) {
		        		// A weight that is not a number becomes 0, e.g. "high" gives 0.0. A
		        		// missing Weight attribute leaves setWeight uncalled.
		        		float weight = 0;
		        		try{
		        			weight = Float.parseFloat(persWtAttr.getValue());
		        		}catch (Exception e) {

						}
		        		persp.setWeight(new Float(weight));
		        	}
		        	//add perspective to scorecard
		        	if(scorecard.getPerspectiveList()==null)
		        	{
		        		// The list is created on the first perspective, and perspectives are kept
		        		// in document order.
		        		scorecard.setPerspectiveList(new ArrayList());
		        	}
		        	scorecard.getPerspectiveList().add(persp);
		        }
		        //If Tag is KPI
		        if(tagname.equals("KPI")) {	        	
		          
		        	//create a new KPI
		        	kpi=new BalKPI();
		          
		        	kpiNameAttr = (Attr)attrNode.getNamedItem("Name");
		        	
		        	if(kpiNameAttr!=null) {
		        		kpi.setName(kpiNameAttr.getValue());
		        	}
		        	//add KPI to the current perspective
		        	if(persp.getKPIList()==null)
		        	{
		        		persp.setKPIList(new ArrayList());
		        	}
		        	// The KPI joins the most recently opened Perspective.
		        	persp.getKPIList().add(kpi);
		        }
		        //If Tag is Source
		        if(tagname.equals("Source")) {
		        	// Sources belong to the scorecard, not to a KPI; a KPI refers to them by name
		        	// through Source-Ref.
		        	source=new BalSource();
		        	      
		        	srcNameAttr = (Attr)attrNode.getNamedItem("Name");
		        	if(srcNameAttr!=null) {
		        		source.setSource(srcNameAttr.getValue());	
		        	}
		        	//add source to scorecard
		        	if(scorecard.getSourceList()==null) {
		        		scorecard.setSourceList(new ArrayList());
		        	}
		        	
		        	scorecard.getSourceList().add(source);
		        }
		        // If Tag is Source-Ref
		        if(tagname.equals("Source-Ref")) {
		        	// Adds the referenced name string to the most recently opened KPI. The list is
		        	// created even when the Name attribute is missing.
		        	srcRefNameAttr = (Attr)attrNode.getNamedItem("Name");
		        	//the referenced source name is added to the current KPI
		        	if(kpi.getSourceList()==null) {
		        		kpi.setSourceList(new ArrayList());
		        	}
		        	if(srcRefNameAttr!=null){
		        		kpi.getSourceList().add(srcRefNameAttr.getValue());	
		        	}
		        }
		        NodeList childNodes = subtree.getChildNodes();
		        if ( childNodes != null ) {
		        	int length = childNodes.getLength();
		        	// Same order as ReadTree, so a parent's object exists before its children's
		        	// text is read.
		        	for( int i = 0 ; i < length; i++ ) {
		        		ReadXMLTree (childNodes.item(i));
		        		if(haltFlag) break;
		        	}
		        }    
		    } break;
	      
		    case Node.TEXT_NODE: {
		        nodeValue = subtree.getNodeValue();
		          
		        if((nodeValue == null) || (nodeValue.trim().length()==0)) return;
		         
		        // The text is parsed as a double once for every tag, and non-numbers give 0.0:
		        // "12.5" gives 12.5 and "n/a" gives 0.0. Only the numeric tags below use this
		        // value.
		        Double valDouble = new Double(0);
		        try {
		        	valDouble = new Double(nodeValue.trim());	        
		        }catch (Exception e) {

				} 
		        	        
		        if(tagname.equals("Weight")){
		        	kpi.setWeight(valDouble);
		        }
		        if(tagname.equals("ProcessTemplate")) {
		          
		        	// A ProcessTemplate marks the source as template based and clears the
		        	// application-side fields. Values set earlier in the same Source are lost, and
		        	// later ones are kept.
		        	source.setProcessTemplate(nodeValue.trim());
		        	source.setSourceInfo(BalSource.PROCESS_TEMPLATE_STRING);
		        	source.setSourceApp(null);
		        	source.setSourceMod(null);
		        	source.setSourceRow(null);
					source.setSourceCol(null);
					source.setSourceSlot(null);
					source.setSourceInfopad(null);
		        }
		        
		        if(tagname.equals("Workstep")){
		        	source.setWorkstep(nodeValue.trim());
		        }
		        
		        if(tagname.equals("Event")){
		        	source.setEvent(nodeValue.trim());
		        }
				
		        if(tagname.equals("Dataslot")){
		        	source.setDataslot(nodeValue.trim());
		        }
		        
		        if(tagname.equals("Application")){
		        	source.setSourceApp(nodeValue.trim());	
		        }
		        
		        if(tagname.equals("Module"))
		        {
		        	// Module is the mirror case: it marks the source as infopad based and clears
		        	// the process-side fields. Whichever of the two comes last in a Source decides
		        	// its kind.
		        	source.setSourceMod(nodeValue.trim());
		        	
					source.setSourceInfo(BalSource.INFOPAD_STRING);
					
		        	source.setProcessTemplate(null);
		        	source.setWorkstep(null);
		        	source.setEvent(null);
		        	source.setDataslot(null);
		        }
		        
			    if(tagname.equals("Infopad")){
			    	source.setSourceInfopad(nodeValue.trim());
			    }
		        
		        if(tagname.equals("Row")){
		        	source.setSourceRow(nodeValue.trim());
		        }
		        
		        if(tagname.equals("Column")) {
		        	source.setSourceCol(nodeValue.trim());
		        }
		        
		        if(tagname.equals("Slot")) {
		        	source.setSourceSlot(nodeValue.trim());
		        }
		        
			    if(tagname.equals("CurrentValue")){
			    	kpi.setCurrentValue(valDouble);
			    }
			    
			    if(tagname.equals("BestValue")) {
			    	kpi.setBestValue(valDouble);
			    }
			    
			    if(tagname.equals("WorstValue")){
			    	kpi.setWorstValue(valDouble);
			    }
			    
			    if(tagname.equals("Description")) {
			    	kpi.setDescription(nodeValue.trim());
			    }
			    
				if(tagname.equals("Unit")) {
					kpi.setUnit(nodeValue.trim());
				}
				
				if(tagname.equals("Score")){		
					kpi.setScore(valDouble);
				}
				
				if(tagname.equals("TargetScore")) {
					kpi.setTargetScore(valDouble);
				}
				
				// Type text is mapped to a code: "Additive" 0, "Average" 1, "Replace" 2. Anything
				// else, including other letter case, is printed and leaves the KPI's type
				// unchanged.
				if(tagname.equals("Type")){
					String str = nodeValue.trim();
					
					if(str.equals("Additive")){
						kpi.setType(0);
					}else if(str.equals("Average")){
						kpi.setType(1);
					}else if(str.equals("Replace")){
						kpi.setType(2);
					} else{
						 System.out.println("KPI type identified is invalid..."+str);
					}
				}
				
				if(tagname.equals("EditCurrentValue")){				
					// Boolean.valueOf gives true only for "true" in any letter case; "yes" or "1"
					// give false.
					kpi.setCurrValEditable(Boolean.valueOf(nodeValue.trim()));					
				}
				if(tagname.equals("DisplayCurrentValue")){			
					kpi.setCurrValDisplay(Boolean.valueOf(nodeValue.trim()));				
				}
				
				if(tagname.equals("EditBestValue")){				
					kpi.setBestValEditable(Boolean.valueOf(nodeValue.trim()));					
				}
				if(tagname.equals("DisplayBestValue")){			
					kpi.setBestValDisplay(Boolean.valueOf(nodeValue.trim()));				
				}
				if(tagname.equals("EditWorstValue")){				
					kpi.setWorstValEditable(Boolean.valueOf(nodeValue.trim()));					
				}
				if(tagname.equals("DisplayWorstValue")){			
					kpi.setWorstValDisplay(Boolean.valueOf(nodeValue.trim()));				
				}
				if(tagname.equals("EditWeight")){				
					kpi.setWtEditable(Boolean.valueOf(nodeValue.trim()));					
				}
				if(tagname.equals("DisplayWeight")){			
					kpi.setWtDisplay(Boolean.valueOf(nodeValue.trim()));				
				}
				if(tagname.equals("EditUnit")){				
					kpi.setUnitEditable(Boolean.valueOf(nodeValue.trim()));					
				}
				if(tagname.equals("DisplayUnit")){			
					kpi.setUnitDisplay(Boolean.valueOf(nodeValue.trim()));				
				}
				if(tagname.equals("EditScore")){				
					kpi.setScoreEditable(Boolean.valueOf(nodeValue.trim()));					
				}
				if(tagname.equals("DisplayScore")){			
					kpi.setScoreDisplay(Boolean.valueOf(nodeValue.trim()));				
				}
				if(tagname.equals("EditDescription")){				
					kpi.setDescEditable(Boolean.valueOf(nodeValue.trim()));					
				}
				if(tagname.equals("DisplayDescription")){			
					kpi.setDescDisplay(Boolean.valueOf(nodeValue.trim()));				
				}
			    
				if(tagname.equals("EditTargetScore")){				
					kpi.setTargetScoreEditable(Boolean.valueOf(nodeValue.trim()));					
				}
				if(tagname.equals("DisplayTargetScore")){			
					kpi.setTargetScoreDisplay(Boolean.valueOf(nodeValue.trim()));				
				}
				
				if(haltFlag) break;
		    }
		        break;
		    }
  	}
}
