package com.pelvinor.sbm.util;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Hashtable;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;

/**
 * Invokes the web service using AXIS.
 */
public class WebServiceInvoker {
  public static final String BEAN_SERIALIZER_CLASS = "org.apache.axis.encoding.ser.BeanSerializerFactory";
  public static final String BEAN_DESERIALIZER_CLASS = "org.apache.axis.encoding.ser.BeanDeserializerFactory";
  /**
   * Filled lazily by getClassObject and keyed by class name. Entries are never removed, so a name
   * resolves to the same Class for the life of this class.
   */
  private static Hashtable ClassObjectCache = null;

  /**
   * Used by isJavaWebService: any URL that contains this substring counts as a non-Java service.
   */
  private static String DOTNET_WEBSERVICE_EXT = ".asmx";
  /**
   * Required width of each inparams row: parameter name, type name and value.
   */
  private static int NUM_INPUT_ELEMENTS = 3;
  /**
   * Required width of each outparams row: parameter name and type name.
   */
  private static int NUM_OUTPUT_ELEMENTS = 2;

  /*
   * Executes a WebService call, registering type mappings for any
   * user defined types given in wsComplexTypeData.
   *
   * @param endpoint
   *     the webservice endpoint
   * @param soapAction
   *     the SOAPAction which is optional
   * @param namespaceURI
   *     the targetNamespace of the interface
   * @param operationName
   *     name of the operation to be invoked
   * @param inparams
   *     this input is two dimentional array where first dimension denotes
   *     the number of inputparameters, second dimension will always have 3 elements
   *     which are inputparametername(i.e name in the port type definition),
   *     type of the parameter(say xsd:string as String) and the corresponding
   *     parameter value (Object type)
   * @param outparams
   *     this input is again two dimentional array where first dimension denotes
   *     the number of outputparameters, second dimension will always have 2 elements
   *     which are outputparametername and type of the parameter.. In most of the cases
   *     the outputparams array passed might be empty ant it always returns an Object as the
   *     result
   * @param wsComplexTypeData
   *     optional entries of 5 elements each: part URI, part name, class name,
   *     serializer factory class and deserializer factory class
   */
  public static final Object invokeAXIS(String endpoint, String soapAction,
                                        String namespaceURI, String operationName, Object[][] inparams,
                                        String[][] outparams, String[][] wsComplexTypeData) throws AxisFault {

    Object result = null;
    Object[] inpValues = null;

    try {
      if (endpoint == null || endpoint.equals(""))
        throw new AxisFault("WebServiceInvoker: Invalid EndPoint");

      if (namespaceURI == null || namespaceURI.equals(""))
        throw new AxisFault("WebServiceInvoker: Invalid NamespaceURI");

      if (operationName == null || operationName.equals(""))
        throw new AxisFault("WebServiceInvoker: Invalid Operation Name");

      // Only row 0 is checked for width, and later rows are assumed to match. An empty array is
      // accepted and gives a call with no arguments.
      if (inparams == null || (inparams.length != 0 && inparams[0].length != NUM_INPUT_ELEMENTS))
        throw new AxisFault("WebServiceInvoker: Invalid Input Parameters");

      if (outparams == null || (outparams.length != 0 && outparams[0].length != NUM_OUTPUT_ELEMENTS)) {
        throw new AxisFault("WebServiceInvoker: Invalid OutputPartName and Type");
      }

      //Get all the Input DS values in one single array
      inpValues = getInputDSValues(inparams);
      if (inpValues == null)
        throw new org.apache.axis.AxisFault("WebService Parameters should not be null");

      Service service = new Service();
      Call call = (Call) service.createCall();
      // Mappings are registered on the Call before invoke, so complex argument and return values
      // can be serialized.
      if (wsComplexTypeData != null)
        addUserDefinedTypeMappings(call, wsComplexTypeData);

      if (inparams != null) {
        for (int i = 0; i < inparams.length; i++) {
          String inputParamName = (String) inparams[i][0];
          String inputParamType = (String) inparams[i][1];
          // Parameters are added in row order, which is the same order getInputDSValues uses for
          // the values. An unrecognised type name gives a null XSD type.
          call.addParameter(inputParamName, getXSDType(inputParamType), ParameterMode.IN);
        }
      }

      if (outparams != null) {
        // Each row overwrites the return type, so only the last row's type takes effect. An empty
        // outparams leaves the return type unset.
        for (int i = 0; i < outparams.length; i++) {
          String outputParamType = (String) outparams[i][1];
          call.setReturnType(getXSDType(outputParamType));
        }
      }

      URL endpointURL = null;
      try {
        endpointURL = new URL(endpoint);
      }
      catch (Exception ex) {
        throw new AxisFault("WebServiceInvoker: Invalid EndPoint:" + endpoint);
      }
      call.setTargetEndpointAddress(endpointURL);
      call.setOperationName(new javax.xml.namespace.QName(namespaceURI, operationName));
      // The SOAPAction header is switched on only for a non-empty action.
      if (soapAction != null && !soapAction.equals("")) {
        call.setUseSOAPAction(true);
        call.setSOAPActionURI(soapAction);
      }
      // Now finally invoking the service
      result = call.invoke(inpValues);
    }
    catch (ServiceException ex) {
      throwAxisFault(ex, "Invoker service exception", endpoint, soapAction, namespaceURI, operationName, inpValues);
    }
    catch (RemoteException ex) {
      // AxisFault is a RemoteException, so the validation faults thrown above also land here and
      // are wrapped again with the call details.
      throwAxisFault(ex, "Invoker remote exception", endpoint, soapAction, namespaceURI, operationName, inpValues);
    }
    catch (Exception ex) {
      throwAxisFault(ex, "Invoker other exception", endpoint, soapAction, namespaceURI, operationName, inpValues);
    }
    // Reached only on success, because every catch above throws.
    return result;
  }

  private static void addUserDefinedTypeMappings(Call call, String[][] wsComplexTypeData) throws AxisFault {
    String partURI = null;
    String partName = null;
    String clsName = null;
    Class argClass = null;
    Class serClass = null;
    Class deserClass = null;
    for (int ix = 0; ix < wsComplexTypeData.length; ix++) {
      // Each row must hold exactly 5 entries. throwAxisFault always throws, so processing stops at
      // the first bad row.
      if (wsComplexTypeData[ix].length != 5)
        throwAxisFault("Invoker: Incomplete Complex Type Info", new Object[]{"Info length= " + wsComplexTypeData[ix].length});
      partURI = wsComplexTypeData[ix][0];
      partName = wsComplexTypeData[ix][1];
      if ((null == partURI) || partURI.equals("")) throwAxisFault("Invoker: NULL or Empty partURI", new Object[0]);
      if ((null == partName) || partName.equals("")) throwAxisFault("Invoker: NULL or Empty partName", new Object[0]);
      try {
        clsName = wsComplexTypeData[ix][2];
        // if its not a simple type, then its a complex type
        if (isComplexType(clsName)) {
          argClass = getClassObject(clsName);
          serClass = getClassObject(wsComplexTypeData[ix][3]);
          // A null or empty factory name falls back to the Axis bean serializer. The same rule
          // applies to the deserializer below.
          if (serClass == null)
            serClass = getClassObject(BEAN_SERIALIZER_CLASS);
          deserClass = getClassObject(wsComplexTypeData[ix][4]);
          if (deserClass == null)
            deserClass = getClassObject(BEAN_DESERIALIZER_CLASS);
          QName qn = new QName(partURI, partName);
          call.registerTypeMapping(argClass, qn, serClass, deserClass);
        }
      }
      catch (Exception ex) {
        throwAxisFault(ex, "Invoker TypeMapping exception", new Object[]{partURI, partName, argClass, serClass, deserClass});
      }
    }
  }

  /**
   * Loads a class by name, caching the result. Returns null for a null or empty name.
   */
  private static final Class getClassObject(String className) throws AxisFault {
    // Returning null here is what lets callers fall back to the bean factory defaults.
    if (className == null || className.equals(""))
      return null;
    Class retClass = null;
    if (ClassObjectCache == null)
      ClassObjectCache = new Hashtable();
    try {
      retClass = (Class) ClassObjectCache.get(className);
      if (retClass == null) {
        // Class.forName(String) resolves through the class loader that loaded WebServiceInvoker.
        retClass = Class.forName(className);
        ClassObjectCache.put(className, retClass);
      }
    }
    catch (Exception ex) {
      // Nothing is cached for a class that fails to load, so the next lookup tries again.
      throwAxisFault(ex, "Invoker getClassObject exception", new Object[]{className});
    }
    return retClass;
  }

  /**
   * Checks whether its SimpleType or ComplexType
   */
  private static final boolean isComplexType(String cname) {
    if (cname == null)
      return false;
    // The prefix test also matches subpackages such as java.lang.reflect.
    if (cname.equals("") || cname.startsWith("java.lang") || cname.equals("java.math.BigDecimal") ||
        cname.equals("java.sql.Timestamp"))
      return false;
    else
      return true;
  }

  /**
   * Throws a consolidated AxisFault as a result of Error/Exception.
   */
  private static String throwAxisFault(Exception ex, String msg, Object[] parameters) throws AxisFault {
    // Both overloads declare String but never return normally. Arrays.toString prints a null array
    // as "null".
    StringBuffer emsg = new StringBuffer(msg).append(":::");
    emsg.append(", InputParameters:").append(Arrays.toString(parameters));
    if (ex instanceof AxisFault)
      emsg.append("AxisEx:").append(((AxisFault) ex).dumpToString());
    // The original exception is kept as the cause.
    throw new AxisFault(emsg.toString(), ex);
  }

  /**
   * Throws a consolidated AxisFault as a result of Error/Exception.
   */
  private static String throwAxisFault(String msg, Object[] parameters) throws AxisFault {
    StringBuffer emsg = new StringBuffer(msg).append(":::");
    emsg.append(", InputParameters:").append(Arrays.toString(parameters));
    throw new AxisFault(emsg.toString());
  }

  /**
   * Throws a consolidated AxisFault as a result of Error/Exception.
   */
  private static String throwAxisFault(Exception ex, String msg, String endpoint, String soapAction,
                                       String namespaceURI, String operation, Object[] parameters) throws AxisFault {
    StringBuffer emsg = new StringBuffer(msg).append(":::");
    emsg.append("WebService invocation FAILED for");
    emsg.append(" Endpoint:").append(endpoint);
    emsg.append(" using SOAPAction:").append(soapAction);
    emsg.append(", NamespaceURI:").append(namespaceURI);
    emsg.append(", Operation:").append(operation);
    emsg.append(", InputParameters:").append(Arrays.toString(parameters));
    if (ex instanceof AxisFault)
      emsg.append("AxisEx:").append(((AxisFault) ex).dumpToString());
    throw new AxisFault(emsg.toString(), ex);
  }

  /**
   * Maps a simple type name to its XSD QName; returns null for an unknown name.
   */
  public static QName getXSDType(String type) {
    QName xsdtype = null;
    // Matching ignores case, and a null type throws NullPointerException. "short" is sent as XSD
    // short.
    if (type.equalsIgnoreCase("string"))
      xsdtype = org.apache.axis.Constants.XSD_STRING;

    else if (type.equalsIgnoreCase("boolean"))
      xsdtype = org.apache.axis.Constants.XSD_BOOLEAN;

    else if (type.equalsIgnoreCase("decimal"))
      xsdtype = org.apache.axis.Constants.XSD_DECIMAL;

    else if (type.equalsIgnoreCase("int"))
      xsdtype = org.apache.axis.Constants.XSD_INT;

    else if (type.equalsIgnoreCase("integer"))
      xsdtype = org.apache.axis.Constants.XSD_INTEGER;

    else if (type.equalsIgnoreCase("short"))
      xsdtype = org.apache.axis.Constants.XSD_SHORT;

    else if (type.equalsIgnoreCase("long"))
      xsdtype = org.apache.axis.Constants.XSD_LONG;

    else if (type.equalsIgnoreCase("float"))
      xsdtype = org.apache.axis.Constants.XSD_FLOAT;

    else if (type.equalsIgnoreCase("double"))
      xsdtype = org.apache.axis.Constants.XSD_DOUBLE;

    else if (type.equalsIgnoreCase("dateTime"))
      xsdtype = org.apache.axis.Constants.XSD_DATETIME;

    return xsdtype;
  }

  public static boolean isJavaWebService(String url) {
    // The match is case-sensitive and can occur anywhere in the URL. A null URL counts as a Java
    // service.
    if (url != null && url.indexOf(DOTNET_WEBSERVICE_EXT) > -1)
      return false;
    else
      return true;
  }

  //Returns all the Input DS values in one single Object array
  private static Object[] getInputDSValues(Object[][] inparams) {
    // Index 2 of each row is the value. For example, rows {a,string,"x"} and {b,int,5} give ["x",
    // 5].
    Object[] inpdsValues = new Object[inparams.length];
    for (int ix = 0; ix < inparams.length; ix++) {
      inpdsValues[ix] = inparams[ix][2];
    }
    return inpdsValues;
  }

}
