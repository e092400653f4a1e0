/*
 * Checks web-service steps end to end against a local stub SOAP service started on a free port
 * with the JDK HttpServer. Each test builds a WSDL whose address points back at the stub, then
 * installs a template whose WebServiceWS names that WSDL and an operation and ties slots to
 * message parts. The first three tests start an instance and poll until the step after the call is
 * offered. Their stub answers GET with the WSDL and any other request with a SOAP envelope. The
 * last test only installs the template and sets input mappings on the parsed step. Every test
 * stops the stub and removes the template in finally.
 */
package com.pelvinor.sbm.bizlogic.server;

import static org.junit.Assert.assertEquals;

import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.bizlogic.server.svo.DateTime;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessInstance;
import com.pelvinor.sbm.bizlogic.server.svo.ProcessTemplate;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItemList;
import com.pelvinor.sbm.bizlogic.server.svo.WorkItem;
import com.pelvinor.sbm.bizlogic.util.Session;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.util.HashMap;

import org.junit.Test;

public class WebServiceStepTest {

  /** a web-service step goes over JMS to BLWebServiceMDB, whose WSDLManager reads the WSDL, calls the
   * SOAP operation with the input slot, puts the answer into the output slot and moves on */
  @Test
  public void webServiceStepCallsServiceAndMovesOn() throws Exception {
    // Port 0 lets the system pick a free port, read back on the next line, so repeated runs do not
    // clash. The stub listens only on the loopback address.
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/ws";
    // RPC/encoded WSDL with one operation, upper, that takes string part in and returns string
    // part out. Its soap:address is the stub's own URL, so the engine's call comes back to this
    // handler.
    String wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:t' targetNamespace='urn:t'>"
        + "<message name='inMsg'><part name='in' type='xsd:string'/></message>"
        + "<message name='outMsg'><part name='out' type='xsd:string'/></message>"
        + "<portType name='PT'><operation name='upper'><input message='tns:inMsg'/><output message='tns:outMsg'/></operation></portType>"
        + "<binding name='B' type='tns:PT'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
        + "<operation name='upper'><soap:operation soapAction='urn:upper'/><input><soap:body use='encoded' namespace='urn:t'/></input>"
        + "<output><soap:body use='encoded' namespace='urn:t'/></output></operation></binding>"
        + "<service name='S'><port name='P' binding='tns:B'><soap:address location='" + url + "'/></port></service></definitions>";
    http.createContext("/ws", x -> {
      // The body is read in every case; for the GET that fetches the WSDL it is empty.
      String in = new String(x.getRequestBody().readAllBytes(), "UTF-8");
      // The regex keeps the text of the last in element in the request (its leading .* is greedy)
      // and upper-cases it, so hello comes back as HELLO. If the body has no such element,
      // replaceAll leaves it unchanged and the whole request is upper-cased instead.
      String out = "GET".equals(x.getRequestMethod()) ? wsdl
          : "<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'"
              + " xmlns:xsd='http://www.w3.org/2001/XMLSchema'><e:Body><t:upperResponse xmlns:t='urn:t'><out xsi:type='xsd:string'>"
              + in.replaceAll("(?s).*<in[^>]*>([^<]*)</in>.*", "$1").toUpperCase() + "</out></t:upperResponse></e:Body></e:Envelope>";
      byte[] b = out.getBytes("UTF-8");
      x.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
      // The length passed here is sent as Content-Length, so it is taken from the UTF-8 bytes
      // rather than from the string's length.
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
      // Closing the exchange ends the response, so the client is not left waiting for more data.
      x.close();
    });
    http.start();
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "WebSvc" + System.currentTimeMillis();
    // ds names the slot, and pi or po names the part, matching the in and out parts of the WSDL.
    // Datainput and Dataoutput list the same two slots.
    String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<Dataslot name=\"word\"><DataType>STRING</DataType><DataValue>hello</DataValue></Dataslot>"
        + "<Dataslot name=\"answer\"><DataType>STRING</DataType></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<WebServiceWS name=\"Call\"><Performer wsdl=\"" + url + "?wsdl\" operation=\"upper\"/>"
        + "<Datainput>word</Datainput><Dataoutput>answer</Dataoutput>"
        + "<WebServiceParameter ds=\"word\" pi=\"in\"/><WebServiceParameter ds=\"answer\" po=\"out\"/>"
        + "<ClosedConnection>true</ClosedConnection></WebServiceWS>"
        + "<AtomicWS name=\"After\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>Call</Target></Link>"
        + "<Link name=\"L2\"><Source>Call</Source><Target>After</Target></Link>"
        + "<Link name=\"L3\"><Source>After</Source><Target>End</Target></Link></Process>\n";
    ProcessTemplate pt = server.createProcessTemplate(s, xml, true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      WorkItemList l = pi.getWorkItemList();
      // The call does not finish within createProcessInstance, so this polls every 250 ms for up
      // to 40 rounds, about 10 s, until a work item appears. If none appears, the get below
      // throws.
      for (int i = 0; i < 40 && l.list.isEmpty(); i++) {
        Thread.sleep(250);
        l = pi.getWorkItemList();
      }
      // Default value hello of the word slot, upper-cased by the stub.
      assertEquals("HELLO", pi.getDataSlotValue("answer"));
      assertEquals("After", ((WorkItem) l.list.get(0)).getWorkStepName());
      // The instance is removed here, ahead of its template, which is removed in finally.
      pi.remove();
    } finally {
      pt.remove();
      // A delay of 0 stops the stub at once, without waiting for open exchanges.
      http.stop(0);
    }
  }

  /** a dateTime answer of the service is stored in a DATETIME output slot and the step moves on */
  @Test
  public void dateTimeAnswerFillsDateTimeSlot() throws Exception {
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/ws";
    // Same layout as the first test, but operation due returns part out typed xsd:dateTime.
    String wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:t' targetNamespace='urn:t'>"
        + "<message name='inMsg'><part name='in' type='xsd:string'/></message>"
        + "<message name='outMsg'><part name='out' type='xsd:dateTime'/></message>"
        + "<portType name='PT'><operation name='due'><input message='tns:inMsg'/><output message='tns:outMsg'/></operation></portType>"
        + "<binding name='B' type='tns:PT'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
        + "<operation name='due'><soap:operation soapAction='urn:due'/><input><soap:body use='encoded' namespace='urn:t'/></input>"
        + "<output><soap:body use='encoded' namespace='urn:t'/></output></operation></binding>"
        + "<service name='S'><port name='P' binding='tns:B'><soap:address location='" + url + "'/></port></service></definitions>";
    http.createContext("/ws", x -> {
      // The request is read and discarded, and the answer is the same fixed dateTime whatever was
      // sent.
      x.getRequestBody().readAllBytes();
      String out = "GET".equals(x.getRequestMethod()) ? wsdl
          : "<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'"
              + " xmlns:xsd='http://www.w3.org/2001/XMLSchema'><e:Body><t:dueResponse xmlns:t='urn:t'><out xsi:type='xsd:dateTime'>"
              + "2024-05-06T07:08:09.000Z</out></t:dueResponse></e:Body></e:Envelope>";
      byte[] b = out.getBytes("UTF-8");
      x.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    http.start();
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "WebSvcDt" + System.currentTimeMillis();
    String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<Dataslot name=\"word\"><DataType>STRING</DataType><DataValue>hello</DataValue></Dataslot>"
        + "<Dataslot name=\"due\"><DataType>DATETIME</DataType></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<WebServiceWS name=\"Call\"><Performer wsdl=\"" + url + "?wsdl\" operation=\"due\"/>"
        + "<Datainput>word</Datainput><Dataoutput>due</Dataoutput>"
        + "<WebServiceParameter ds=\"word\" pi=\"in\"/><WebServiceParameter ds=\"due\" po=\"out\"/>"
        + "<ClosedConnection>true</ClosedConnection></WebServiceWS>"
        + "<AtomicWS name=\"After\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>Call</Target></Link>"
        + "<Link name=\"L2\"><Source>Call</Source><Target>After</Target></Link>"
        + "<Link name=\"L3\"><Source>After</Source><Target>End</Target></Link></Process>\n";
    ProcessTemplate pt = server.createProcessTemplate(s, xml, true);
    try {
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), new HashMap(), true);
      WorkItemList l = pi.getWorkItemList();
      for (int i = 0; i < 40 && l.list.isEmpty(); i++) {
        Thread.sleep(250);
        l = pi.getWorkItemList();
      }
      // After is checked first: had the call failed, no work item would appear and this check
      // would fail before the slot is read.
      assertEquals("After", ((WorkItem) l.list.get(0)).getWorkStepName());
      // The due slot holds a DateTime whose getTime must equal this millisecond value, the instant
      // in the stub's fixed answer.
      assertEquals(1714979289000L, ((DateTime) pi.getDataSlotValue("due")).getTime());
      pi.remove();
    } finally {
      pt.remove();
      http.stop(0);
    }
  }

  /** a DATETIME input slot is sent to the service as a dateTime part, not as an empty value */
  @Test
  public void dateTimeSlotIsSentToService() throws Exception {
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/ws";
    // Here the input part is xsd:dateTime and the output is a string, so the stub can echo back
    // exactly the text the engine sent.
    String wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:t' targetNamespace='urn:t'>"
        + "<message name='inMsg'><part name='in' type='xsd:dateTime'/></message>"
        + "<message name='outMsg'><part name='out' type='xsd:string'/></message>"
        + "<portType name='PT'><operation name='echo'><input message='tns:inMsg'/><output message='tns:outMsg'/></operation></portType>"
        + "<binding name='B' type='tns:PT'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
        + "<operation name='echo'><soap:operation soapAction='urn:echo'/><input><soap:body use='encoded' namespace='urn:t'/></input>"
        + "<output><soap:body use='encoded' namespace='urn:t'/></output></operation></binding>"
        + "<service name='S'><port name='P' binding='tns:B'><soap:address location='" + url + "'/></port></service></definitions>";
    http.createContext("/ws", x -> {
      String in = new String(x.getRequestBody().readAllBytes(), "UTF-8");
      String out = "GET".equals(x.getRequestMethod()) ? wsdl
          : "<e:Envelope xmlns:e='http://schemas.xmlsoap.org/soap/envelope/' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'"
              + " xmlns:xsd='http://www.w3.org/2001/XMLSchema'><e:Body><t:echoResponse xmlns:t='urn:t'><out xsi:type='xsd:string'>"
              + in.replaceAll("(?s).*<in[^>]*>([^<]*)</in>.*", "$1") + "</out></t:echoResponse></e:Body></e:Envelope>";
      byte[] b = out.getBytes("UTF-8");
      x.getResponseHeaders().add("Content-Type", "text/xml; charset=utf-8");
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    http.start();
    BLServer server = EngineRun.server();
    Session s = server.connect("ebms", "ebms");
    String name = "WebSvcDtIn" + System.currentTimeMillis();
    String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<Dataslot name=\"due\"><DataType>DATETIME</DataType></Dataslot>"
        + "<Dataslot name=\"answer\"><DataType>STRING</DataType></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<WebServiceWS name=\"Call\"><Performer wsdl=\"" + url + "?wsdl\" operation=\"echo\"/>"
        + "<Datainput>due</Datainput><Dataoutput>answer</Dataoutput>"
        + "<WebServiceParameter ds=\"due\" pi=\"in\"/><WebServiceParameter ds=\"answer\" po=\"out\"/>"
        + "<ClosedConnection>true</ClosedConnection></WebServiceWS>"
        + "<AtomicWS name=\"After\"><AtomicType>ACTIVITY</AtomicType><Performer>ebms</Performer></AtomicWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>Call</Target></Link>"
        + "<Link name=\"L2\"><Source>Call</Source><Target>After</Target></Link>"
        + "<Link name=\"L3\"><Source>After</Source><Target>End</Target></Link></Process>\n";
    ProcessTemplate pt = server.createProcessTemplate(s, xml, true);
    try {
      HashMap ds = new HashMap();
      // The instance starts with due already set, through the second map of createProcessInstance.
      ds.put("due", new DateTime(1714979289000L));
      ProcessInstance pi = server.createProcessInstance(s, name, new HashMap(), ds, true);
      WorkItemList l = pi.getWorkItemList();
      for (int i = 0; i < 40 && l.list.isEmpty(); i++) {
        Thread.sleep(250);
        l = pi.getWorkItemList();
      }
      assertEquals("After", ((WorkItem) l.list.get(0)).getWorkStepName());
      // The expected text is the serialised form of 1714979289000 ms, the same instant the
      // previous test received as an answer.
      assertEquals("2024-05-06T07:08:09.000Z", pi.getDataSlotValue("answer"));
      pi.remove();
    } finally {
      pt.remove();
      http.stop(0);
    }
  }

  /** input mappings set as attributes, one row {slot, part, type} per part, map the part to the new slot */
  @Test
  public void inputMappingsSetAsAttributes() throws Exception {
    HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
    String url = "http://127.0.0.1:" + http.getAddress().getPort() + "/ws";
    String wsdl = "<definitions xmlns='http://schemas.xmlsoap.org/wsdl/' xmlns:soap='http://schemas.xmlsoap.org/wsdl/soap/'"
        + " xmlns:xsd='http://www.w3.org/2001/XMLSchema' xmlns:tns='urn:t' targetNamespace='urn:t'>"
        + "<message name='inMsg'><part name='in' type='xsd:string'/></message>"
        + "<message name='outMsg'><part name='out' type='xsd:string'/></message>"
        + "<portType name='PT'><operation name='upper'><input message='tns:inMsg'/><output message='tns:outMsg'/></operation></portType>"
        + "<binding name='B' type='tns:PT'><soap:binding style='rpc' transport='http://schemas.xmlsoap.org/soap/http'/>"
        + "<operation name='upper'><soap:operation soapAction='urn:upper'/><input><soap:body use='encoded' namespace='urn:t'/></input>"
        + "<output><soap:body use='encoded' namespace='urn:t'/></output></operation></binding>"
        + "<service name='S'><port name='P' binding='tns:B'><soap:address location='" + url + "'/></port></service></definitions>";
    // This stub answers every request, whatever its method, with the WSDL; no SOAP call is made in
    // this test.
    http.createContext("/ws", x -> {
      byte[] b = wsdl.getBytes("UTF-8");
      x.sendResponseHeaders(200, b.length);
      x.getResponseBody().write(b);
      x.close();
    });
    http.start();
    Session s = EngineRun.server().connect("ebms", "ebms");
    String name = "WebSvcMap" + System.currentTimeMillis();
    // This template has no ClosedConnection element and no default value for word, and no instance
    // of it is started.
    String xml = "<?xml version=\"1.0\"?>\n<!DOCTYPE Process SYSTEM \""
        + new File("common/processtemplates/processTemplate.dtd").toURI() + "\">\n"
        + "<Process name=\"" + name + "\"><Application name=\"" + name + "\"/><Manager>ebms</Manager>"
        + "<Dataslot name=\"word\"><DataType>STRING</DataType></Dataslot>"
        + "<Dataslot name=\"answer\"><DataType>STRING</DataType></Dataslot>"
        + "<AtomicWS name=\"Start\"><AtomicType>START</AtomicType></AtomicWS>"
        + "<WebServiceWS name=\"Call\"><Performer wsdl=\"" + url + "?wsdl\" operation=\"upper\"/>"
        + "<Datainput>word</Datainput><Dataoutput>answer</Dataoutput>"
        + "<WebServiceParameter ds=\"word\" pi=\"in\"/><WebServiceParameter ds=\"answer\" po=\"out\"/></WebServiceWS>"
        + "<AtomicWS name=\"End\"><AtomicType>END</AtomicType></AtomicWS>"
        + "<Link name=\"L1\"><Source>Start</Source><Target>Call</Target></Link>"
        + "<Link name=\"L2\"><Source>Call</Source><Target>End</Target></Link></Process>\n";
    ProcessTemplate pt = EngineRun.server().createProcessTemplate(s, xml, true);
    try {
      // Looks up the engine-side WFWebServiceWS for step Call through ProcessControl by template
      // ID, instead of going through the client-side ProcessTemplate.
      WFWebServiceWS ws = (WFWebServiceWS) ProcessControl.getProcessTemplate(pt.getID()).getWorkstep("Call");
      HashMap attrs = new HashMap();
      // Each row is {slot, part, type}. The template tied word to part in; after setAttributes,
      // the first input slot name is expected to be answer.
      attrs.put("INP_DSMAPPINGS", new String[][] { { "answer", "in", "string" } });
      ws.setAttributes(attrs);
      assertEquals("answer", ws.getInpSlotNames()[0]);
    } finally {
      pt.remove();
      http.stop(0);
    }
  }
}
