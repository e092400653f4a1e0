/*
 * Extends Document with its type fixed to XML and treats the content as text that XPath
 * expressions can be evaluated against.
 */
package com.pelvinor.common.documentrepository;

import java.io.File;
import java.io.FileReader;
import java.sql.Timestamp;

public class XMLDocument extends Document
{
    public XMLDocument (long collectionId)
    {
        super (collectionId);
    }

    public XMLDocument (long collectionId, long docId)
    {
        super (collectionId, docId);
    }

    public XMLDocument (long collectionId, String name, String description,
        String version, Timestamp createdDate, byte[] content)
    {
        // The type is passed as XML_TYPE, which the overrides below then hold fixed.
        super (collectionId, name, IDocument.XML_TYPE, description, version,
            createdDate, content);
    }
	
	@Override
	public int getType ()
    {
        return IDocument.XML_TYPE;
    }
    
    @Override
    public String getTypeString ()
    {
        // This always resolves to "XML", which DocumentBean stores in the TYPE column.
        return Document.DOC_TYPES [IDocument.XML_TYPE];
    }
    
    /**
     * Both type setters ignore their argument, so the type of an XMLDocument cannot change.
     */
    @Override
    public void setTypeString (String typeString) { }
    
    @Override
    public void setType (int type) { }
    
    public void setXML (String xmlString)
    {
        // The text is encoded with the platform default charset, and getXML decodes with that same
        // default.
        setContent (xmlString.getBytes());
    }

    public String getXML ()
    {
        // It throws a NullPointerException when no content has been set.
        return new String (getContent());
    }

    /**
     * Any evaluation failure is swallowed, so a null result can mean either no match or an error.
     */
    public String evaluateXPath (String xpath)
    {
        String result = null;
        try
        {
            result = EvaluateXPath.evaluateXPath (new String (getContent()), xpath);
        }
        catch (Exception ex) { }

        return result;
    }
	
	/**
	 * It reads a fixed local file into the document and prints the result of evaluating the "/"
	 * expression on it.
	 */
	public static void main (String []arg)
	{
	    try
	    {
		    XMLDocument xmlBean = new XMLDocument (1);
			File xmlFile = new File ("C:\\xml\\xalan-j_2_2_D11\\samples\\ApplyXPath\\foo.xml");
			// The buffer is sized from the file length in bytes, and the file is read with a
			// single read call.
			char[] xmlChars = new char [(int) xmlFile.length()];
			try (FileReader fr = new FileReader (xmlFile))
			{
			    fr.read (xmlChars);
			}
			String xmlString = new String (xmlChars);
			xmlBean.setXML(xmlString);		
			String result = EvaluateXPath.evaluateXPath (xmlString, "/");          
			System.out.println (result);
		}
		catch (Exception e) { e.printStackTrace(); }
	}
	
}//--- end of XMLDocument ---//
