/*
 * Specializes Document for XML content, fixing its type to 1 and adding string access to the
 * content and single-expression XPath evaluation.
 */
package com.pelvinor.common.documentrepository;

import java.io.File;
import java.io.FileReader;
import java.sql.Timestamp;

public class XMLDocument extends Document{

  public XMLDocument(long collectionId){
    super(collectionId);
  }

   public XMLDocument(long collectionId, long docId){
    super(collectionId, docId);
  }


  public XMLDocument(long collectionId, String name, String version, String description,
    Timestamp expirationDate,byte[] content)
  {
    super ( collectionId, name, 1, version, description, expirationDate, content );
  }

  public int getType() { return 1; }
  public String getTypeString() { return DOC_TYPES [1]; }
  /**
   * Type setters ignore their input, so the type reported stays 1 whatever is passed.
   */
  public void setTypeString( String typeString ) {  }
  public void setType( int type ) { }
  /**
   * String and bytes convert with the platform default charset in both directions.
   */
  public void setXML(String xmldocument){
    setContent(xmldocument.getBytes());
  }
  public String getXML(){
    return  new String(getContent());
  }
  /**
   * Any failure, including null or empty content or a bad expression, is swallowed and gives null.
   */
  public String evaluateXPath(String xpath){
   String res = null;
   try{
    res = EvaluateXPath.evaluateXPath(new String(getContent()),xpath );
   }
   catch(Exception ex){
     // ignore exception here, null is returned
   }
   return res;    
  }  
  public  static void main(String argv[]){
     try{
       {
          XMLDocument xmldoc = new XMLDocument(1);
        File file = new File(
        "C:\\xml\\xalan-j_2_2_D11\\samples\\ApplyXPath\\foo.xml");
       // File length counts bytes; reading stops at end of input, so len holds the chars actually
       // read, which can be fewer.
       int flsize = (int) file.length();
       char fst[ ] = new char[flsize];
       FileReader fr = new FileReader(file);
       int len = 0;
       try {
         int n;
         while (len < flsize && (n = fr.read(fst, len, flsize - len)) > 0) len += n;
       } finally {
         fr.close();
       }
       String txmldoc = new String(fst, 0, len);
       xmldoc.setXML(txmldoc);
       // The root path "/" prints the whole parsed document without an XML declaration.
       System.out.println(EvaluateXPath.evaluateXPath(txmldoc,"/"));
       }
     }
     catch(Exception ex){
       ex.printStackTrace();
     }
  }
}
