package com.pelvinor.sbm.bizlogic.messaging;

import com.pelvinor.sbm.bizlogic.server.JSTools;
import com.pelvinor.sbm.bizlogic.util.BLUtil;
import com.pelvinor.sbm.bizlogic.util.ProcessContext;
import com.pelvinor.sbm.messaging.util.MessagingUtil;

public class MessageHelper extends JSTools {
    /**
     * The process instance id, workstep id and workstep name from the context are passed to
     * JSTools.
     */
    public MessageHelper(ProcessContext ctx) {
        super(ctx.getProcessInstanceID(),ctx.getWorkstepID(),ctx.getWorkstepName());
    }
    
    /** convert java object to XML and encode XML */
    public String convertObjectToEncodedXML(Object obj){
        // Object to XML, then base64. convertEncodedXMLToObject undoes these steps in reverse
        // order.
        String xml = convertObjectToXML(obj);
        return encode(xml);
    }

    /** decode XML and convert XML to java object*/
    public Object convertEncodedXMLToObject(String encodedXML) {
        String xml = decode(encodedXML);
        return convertXMLToObject(xml);
    }

    /** convert java object to XML simply using toString(java object) */
    public String convertObjectToXML(Object obj){
        // A null object is rejected with an exception instead of being converted.
        if(obj==null) throw new RuntimeException("Context: MessageHelper.convertObjectToXML() | Object value cannot be null");
        return BLUtil.self().getDataTransformer().toString(obj);
    }

    /** convert XML to java object simply using fromString(java String) */
    public Object convertXMLToObject(String xml){
        // Null, empty and whitespace-only strings are all rejected.
        if(xml==null || xml.trim().length()==0) throw new RuntimeException("Context: MessageHelper.convertXMLToObject() | Null or empty value passed for xml string");
        return BLUtil.self().getDataTransformer().fromString(xml);
    }

    /** encode String*/
    public String encode(String str){
        if(str==null || str.trim().length()==0) throw new RuntimeException("Context: MessageHelper.encode() | Null or empty string value passed");
        return MessagingUtil.encodeString(str,"base64");
    }

    /** decode String*/
    public String decode(String encStr){
        if(encStr==null || encStr.trim().length()==0) throw new RuntimeException("Context: MessageHelper.decode() | Null or empty string value passed");
        // getBytes() uses the platform default charset.
        return MessagingUtil.decodeString(encStr.getBytes(),"base64");
    }
}
