/*
 * Calls a SOAP operation through the Apache Axis 1 dynamic Call API, building the request from
 * plain arrays. invokeAXIS checks its arguments and takes the values out of the input rows. It
 * registers any custom bean mappings through addUserDefinedTypeMappings and maps type names with
 * getXSDType. It then sets the endpoint, the operation and an optional SOAPAction, and invokes.
 * Class objects for the mappings are loaded once and kept in a shared static cache, and failures
 * leave as AxisFaults whose message carries the call's context, built by the throwAxisFault
 * overloads, which always throw.
 */
package com.pelvinor.sbm.util;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

public class WebServiceInvoker 
{
	/**
	 * Factory used when a complex-type row leaves its serializer column null or empty; the next
	 * constant does the same for the deserializer column.
	 */
	public static final String BEAN_SERIALIZER_CLASS="org.apache.axis.encoding.ser.BeanSerializerFactory";
	public static final String BEAN_DESERIALIZER_CLASS="org.apache.axis.encoding.ser.BeanDeserializerFactory";
	
	/**
	 * Maps a class name to its Class object; getClassObject creates it on first use, and all
	 * callers share it.
	 */
	private static Map ClassObjectCache=null;
	/**
	 * isJavaWebService treats any URL containing this text as a non-Java service.
	 */
	private static String DOTNET_WEBSERVICE_EXT=".asmx";
	/**
	 * Width required of each input row: {part name, type name, value}.
	 */
	private static int NUM_INPUT_ELEMENTS=3;
	/**
	 * Width required of each output row: {part name, type name}; only the type column is read.
	 */
	private static int NUM_OUTPUT_ELEMENTS=2;

	// Package: namespaceURI, Part: operationName
	
	public static final Object invokeAXIS(String endpoint
										, String soapAction
										, String namespaceURI
										, String operationName
										, Object[][] inparams
										, String[][] outparams
										, String[][] wsComplexTypeData) throws AxisFault
	{
		// Declared outside the try so the catch blocks can put the values into the fault message;
		// it stays null when validation fails.
		Object[] inpValues=null;
		// Only the first row of inparams and of outparams has its width checked, and an empty
		// array passes. AxisFault extends RemoteException, so faults thrown here are caught below
		// and wrapped again under "Invoker remote exception".
		try {
				//Check Arguments
				//--URLstr
				if(endpoint==null || "".equals(endpoint)) throw new AxisFault("WebServiceInvoker: Invalid EndPoint");
				//--PackageName
				if(namespaceURI==null || "".equals(namespaceURI)) throw new AxisFault("WebServiceInvoker: Invalid NamespaceURI");
				//--PartName
				if(operationName==null || "".equals(operationName)) throw new AxisFault("WebServiceInvoker: Invalid Operation Name");
				//--InputParams
				if(inparams==null || (inparams.length>0 
						&& inparams[0].length!=NUM_INPUT_ELEMENTS)
					) throw new AxisFault("WebServiceInvoker: Invalid Input Parameters");
				//--OutpuParamInfo
				if(outparams==null || (outparams.length>0 
						&& outparams[0].length!=NUM_OUTPUT_ELEMENTS)
					) throw new AxisFault("WebServiceInvoker: Invalid OutputPartName and Type");
				
				//Construct Data
				inpValues=getInputDSValues(inparams);
				if(inpValues==null) throw new AxisFault("WebService Parameters should not be null");

				// Example: inparams {{"id","int",42}} and outparams {{"result","string"}} give one
				// IN parameter "id" of xsd:int, a return type of xsd:string, and an invoke with
				// [42]. Each setReturnType call replaces the one before, so with several output
				// rows the last row's type is used.
				Service service;
				Call call;
				URL endpointURL;

				// ---Create Call Object from Service (UDDI reference to Service)
				service = new Service();
				// A new Call is built for each invocation, so the mappings and parameters
				// registered on it are not seen by other calls.
				call = (Call) service.createCall();
				
				//-- User Defined Complex Type Mapping 
                if (wsComplexTypeData != null) {
                    // Rows are {namespace URI, type name, class name, serializer factory,
                    // deserializer factory}.
                    addUserDefinedTypeMappings(call,wsComplexTypeData);
                }
				
				//---Add Input and Output Parameters
				//Input
				for(int i=0;i<inparams.length;i++)
                    call.addParameter(
                    					(String) inparams[i][0] //Partname
                    			        , getXSDType((String) inparams[i][1]) //TypeMapping
                    					, ParameterMode.IN
                    					);
				//Output
				for(int i=0;i<outparams.length;i++)
                    call.setReturnType(getXSDType( outparams[i][1]));
				//---Add Endpoint
				try {
						endpointURL = new URL(endpoint);
				} catch(Throwable th) {
						// A parse failure, such as a missing protocol, becomes a fault that names
						// the endpoint, and the outer catch then wraps it once more.
						throw new AxisFault("WebServiceInvoker: Invalid EndPoint:" + endpoint,th);
				}
				call.setTargetEndpointAddress(endpointURL);									

				// The namespace and local name together give the qualified name of the operation
				// element in the request.
				call.setOperationName(new QName(namespaceURI
                                       , operationName));            //PartName
				// The SOAPAction header is set only when a non-empty value is given; otherwise
				// this method leaves it alone.
				if(soapAction!=null && !"".equals(soapAction)) {
                    call.setUseSOAPAction(true);
                    call.setSOAPActionURI(soapAction);
				}
                
				// Returns the response value that Axis deserializes through the declared return
				// type or the registered bean mappings.
				return call.invoke(inpValues);
		} // try 
		catch(ServiceException sex) { throwAxisFault(sex,"Invoker service exception",endpoint,soapAction,namespaceURI,operationName,inpValues);		
		} catch(RemoteException rex) { throwAxisFault(rex,"Invoker remote exception",endpoint,soapAction,namespaceURI,operationName,inpValues);
		} catch(Exception ex) { throwAxisFault(ex,"Invoker other exception",endpoint,soapAction,namespaceURI,operationName,inpValues);
		} 
		// No path reaches this line, because each catch calls throwAxisFault, which always throws.
		// The statement is still needed because that call is declared to return a String.
		return null;
	} 
	
	//---------------------------------------------------------------------
	//User Defined Complex Type Mappings
	//---------------------------------------------------------------------
	private static void addUserDefinedTypeMappings(Call call, String[][] wsComplexTypeData) throws AxisFault
	{
	    //AXIS-RPC/ENC
	    String partURI=null, partName=null;
	    String clsName=null;
	    //ClassObjects
	    Class argClass=null;
	    Class serClass=null, deserClass=null;
	    // The width check and the namespace and name checks run outside the try, so those faults
	    // leave unwrapped. Faults from class loading inside the try are wrapped again as "Invoker
	    // TypeMapping exception".
	    for(int ix=0; ix<wsComplexTypeData.length; ix++) {
		    //Check for ErroneousInfo
		    if(wsComplexTypeData[ix].length!=5) throwAxisFault("Invoker: Incomplete Complex Type Info", new Object[]{"Info length= " + wsComplexTypeData[ix].length});
		    //Obtain PackageName, PartName/TypeName, ClassName, Serializers
		    partURI=wsComplexTypeData[ix][0];
		    partName=wsComplexTypeData[ix][1];
		    if(partURI==null || "".equals(partURI)) throwAxisFault("Invoker: NULL or Empty partURI", new Object[]{});
		    if(partName==null || "".equals(partName)) throwAxisFault("Invoker: NULL or Empty partName", new Object[]{});
		    //Register
		    try {
			    	//Real Complex Types
				    clsName=wsComplexTypeData[ix][2];
			    	// Built-in rows are skipped only after the name checks: "java.lang.String" or
			    	// "java.math.BigDecimal" registers nothing, while a class such as "a.b.Order"
			    	// is mapped.
			    	if(!isComplexType(clsName)) continue;
					//Obtain Class-Objects
				    argClass=getClassObject(clsName);
			    	serClass=getClassObject(wsComplexTypeData[ix][3]);
				    // An empty serializer column falls back to the Axis bean factory, which
				    // handles the class through its bean properties.
				    if(serClass==null) serClass=getClassObject(BEAN_SERIALIZER_CLASS);
			    	deserClass=getClassObject(wsComplexTypeData[ix][4]);
				    if(deserClass==null) deserClass=getClassObject(BEAN_DESERIALIZER_CLASS);
					//Register
				    QName qn = new QName(partURI,partName);
				    call.registerTypeMapping(argClass,qn,serClass,deserClass);
		    } catch(Exception ex) { 
		    	throwAxisFault(ex,"Invoker TypeMapping exception"
		    					,new Object[]{partURI,partName,argClass,serClass,deserClass});
		    } 
	    }
	}

    //---------------------------------------------------------------------
	//Class Loading 
    //---------------------------------------------------------------------
    private static final Class getClassObject(String className) throws AxisFault
    {
    	// A null or empty name returns null, and this is how addUserDefinedTypeMappings detects an
    	// empty factory column.
    	if(className==null || "".equals(className)) return null;
    		
    	Class retClass=null;
    	//Cache Setup
    	synchronized(WebServiceInvoker.class) {
    		// Only the creation is locked, because Hashtable synchronizes get and put itself. Two
    		// threads that miss the same name both load the class and store the same Class.
    		if(ClassObjectCache==null) ClassObjectCache=new Hashtable();
    	}
    	//Retrieve
    	try {
	    		//Check Cache
	    		retClass=(Class)ClassObjectCache.get(className);
	    		if(retClass==null) {
			    	//Load and Cache
	    			retClass=Class.forName(className);
		    		ClassObjectCache.put(className,retClass);
	    		}
    	} catch(Exception ex) { 
    		// A load failure such as ClassNotFoundException is reported with the class name.
    		throwAxisFault(ex,"Invoker getClassObject exception",new Object[]{className});
    	}
    	return retClass;
    }
    
    //---------------------------------------------------------------------
	//Complex Type
    //---------------------------------------------------------------------
    private static final boolean isComplexType(String cname)
    {
    	// A null name gives false. Otherwise the result is true only for a non-empty name outside
    	// java.lang that is neither BigDecimal nor Timestamp.
    	if(cname==null) return false;
    	return ("".equals(cname)
    	 || cname.startsWith("java.lang")
    	 || "java.math.BigDecimal".equals(cname)
    	 || "java.sql.Timestamp".equals(cname)
    	 )
    	 ? false
    	 : true
    	 ;
    }
    
    //---------------------------------------------------------------------
	//Throw Error Info
    //---------------------------------------------------------------------
    private static String throwAxisFault(Exception ex, String msg, Object[] parameters) throws AxisFault
    {
            // For example, msg "Invoker getClassObject exception" with {"a.b.Order"} gives
            // "Invoker getClassObject exception:::, InputParameters:[a.b.Order]". When the cause
            // is itself an AxisFault, "AxisEx:" and its dump follow. The method is declared to
            // return String but always throws.
            StringBuilder emsg = new StringBuilder(msg).append(":::");
            emsg.append(", InputParameters:").append(Arrays.toString(parameters));
            if(ex instanceof AxisFault) emsg.append("AxisEx:") .append(((AxisFault)ex).dumpToString());
            throw new AxisFault(emsg.toString(), ex);
    }

    private static String throwAxisFault(String msg, Object[] parameters) throws AxisFault
    {
            // Same text format without a cause; used for the checks on complex-type rows.
            StringBuilder emsg = new StringBuilder(msg).append(":::");
            emsg.append(", InputParameters:").append(Arrays.toString(parameters));
            throw new AxisFault(emsg.toString());
    }

    //---------------------------------------------------------------------
	//Throw Error Info
    //---------------------------------------------------------------------
    private static String throwAxisFault(Exception ex, String msg, String endpoint, String soapAction
                    ,String namespaceURI, String operation, Object[] parameters) throws AxisFault
    {
            // Adds the endpoint, SOAPAction, namespace and operation to the message. The inputs
            // print as "null" when the fault came before getInputDSValues ran.
            StringBuilder emsg = new StringBuilder(msg).append(":::");
            emsg.append("WebService invocation FAILED for");
            emsg.append(" Endpoint:").append(endpoint);
            emsg.append(" using SOAPAction:").append(soapAction);
            emsg.append(", NamespaceURI:").append(namespaceURI);
            emsg.append(", Operation:").append(operation);
            emsg.append(", InputParameters:").append(Arrays.toString(parameters));
            if(ex instanceof AxisFault) emsg.append("AxisEx:") .append(((AxisFault)ex).dumpToString());
            throw new AxisFault(emsg.toString(),ex);
    }

    //---------------------------------------------------------------------
    //Axis XSD Types
    //---------------------------------------------------------------------
    public static QName getXSDType(String type) 
    {
        QName xsdtype = null;

        // Matching ignores case. "short" maps to XSD short. Null or unrecognised names return null.
        if ("string".equalsIgnoreCase(type))            
                    xsdtype = Constants.XSD_STRING;
        else if ("boolean".equalsIgnoreCase(type))      
                    xsdtype = Constants.XSD_BOOLEAN;
        else if ("decimal".equalsIgnoreCase(type))      
                    xsdtype = Constants.XSD_DECIMAL;
        else if ("int".equalsIgnoreCase(type))      
                    xsdtype = Constants.XSD_INT;
        else if ("integer".equalsIgnoreCase(type))      
        	        xsdtype = Constants.XSD_INTEGER;
        else if ("short".equalsIgnoreCase(type))      
        	        xsdtype = Constants.XSD_SHORT;
        else if ("long".equalsIgnoreCase(type))      
        	        xsdtype = Constants.XSD_LONG;
        else if ("float".equalsIgnoreCase(type))            
                    xsdtype = Constants.XSD_FLOAT;
        else if ("double".equalsIgnoreCase(type))       
                    xsdtype = Constants.XSD_DOUBLE;
        else if ("dateTime".equalsIgnoreCase(type))     
                    xsdtype = Constants.XSD_DATETIME;

        return xsdtype;
    }

    /**
     * Returns false only when the URL contains ".asmx", e.g. "Svc.asmx?WSDL"; null or any other
     * URL gives true.
     */
    public static boolean isJavaWebService(String url) 
    {
            if(url!=null && url.indexOf(DOTNET_WEBSERVICE_EXT)>-1) return false;
            return true;
    }
 
    //---------------------------------------------------------------------
	//Get Input Parameters
    //---------------------------------------------------------------------
    private static Object[] getInputDSValues(Object[][] inparams) 
    {
            // collect the value element of each {name, type, value} entry
            Object[] inpdsValues = new Object[inparams.length];
            // Takes column 2 of each row in order, so the values line up with the parameters that
            // invokeAXIS adds. An empty inparams gives an empty array.
            for (int ix=0; ix<inparams.length; ix++) {
                    inpdsValues[ix] = inparams[ix][2];
            }
            return inpdsValues;
    }

}
