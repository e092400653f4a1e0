package com.pelvinor.sbm.bizlogic.server;

import com.pelvinor.sbm.bizlogic.util.BLControl;
import com.pelvinor.sbm.bizlogic.util.BizLogicException;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.WSDLParser;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents the workstep of type webservice.
 * 
 */
public class WFWebServiceWS extends WFWorkstep {

	static final long serialVersionUID = 1225160275709606655L;

	/**
	 * Width of each part row from the WSDL parser: part name and part type.
	 */
	public static final int NUM_PARTS_ELEMENTS = 2;
	/**
	 * Width of each mapping row passed to setInputDSMappings and setOutputDSMappings.
	 */
	public static final int API_MAPPING_ELEMENTS = 3;

	public static String XSD_URI = "http://www.w3.org/2001/XMLSchema";

	/*
	 * Service, port and operation of the webservice.
	 */
	String service, portName, operation;

	/*
	 * this is a two-dimensional array. 1st dim is for Data slots. 2nd dim is 4,
	 * for following elements - DSName, MsgName, PartName, PartType.
	 */
	String[][] inpParams, outParams;

	/*
	 * Whether this webservice node is synchronous or no-synchronous.
	 */
	boolean synchronous = true;

	/*
	 * Endpoint, SOAP action and namespaces of the webservice.
	 */
	String endpoint, soapAction, namespaceURI, targetNamespace;

	/*
	 * 1st dim is the index of the object data slot. 2nd dim holds target
	 * namespace, class name and fully qualified class name.
	 */
	transient String[][] complexTypeInfo = null;

	/**
	 * Creates a WFWebService.
	 * 
	 * @param name
	 *            Name of the node element.
	 * @param wsdl
	 *            URL of wsdl file
	 * @param endpt
	 *            Endpoint of webservice.
	 * @param wservice
	 *            Name of service from WSDL
	 * @param port
	 *            Name of port from WSDL
	 * @param opn
	 *            Name of operation from WSDL
	 * @param iparams
	 *            array of input datadlot mappings
	 * @param oparams
	 *            array of output datadlot mappings
	 * @param sync
	 *            Whether this node is synchronous. Default is true.
	 * @throws BizLogicException
	 *             Throws exception if the parameters are not correct.
	 */
	public WFWebServiceWS(String name, String wsdl, String endpt,
			String wservice, String port, String opn, String[][] iparams,
			String[][] oparams, boolean sync) {
		// The name is set first so that every validation error below can report it.
		setName(name);

		// 1. validate incoming data
		if ((wsdl == null) || (wsdl.trim().isEmpty()))
			throw new BizLogicException("BizLogic_ERR_3104","WFWebServiceWS()", new Object[] {
					getPTName(), getName() });

		if ((opn == null) || (opn.trim().isEmpty()))
			throw new BizLogicException("BizLogic_ERR_3105","WFWebServiceWS()", new Object[] {
					getPTName(), getName() });

		if (iparams != null) {
			// Only the width of the first row is checked; an empty array passes.
			if (iparams.length > 0 && iparams[0].length != 4)
				throw new BizLogicException("BizLogic_ERR_3106","WFWebServiceWS()", new Object[] {
						opn, getPTName(), getName() });
		} else
			throw new BizLogicException("BizLogic_ERR_3106","WFWebServiceWS()", new Object[] { opn,
					getPTName(), getName() });

		if (oparams != null) {
			// At most one output mapping row is allowed.
			if (oparams.length > 1)
				throw new BizLogicException("BizLogic_ERR_3107","WFWebServiceWS()", new Object[] {
						opn, getPTName(), getName() });
			if (oparams.length > 0 && oparams[0].length != 4)
				throw new BizLogicException("BizLogic_ERR_3107","WFWebServiceWS()", new Object[] {
						opn, getPTName(), getName() });
		} else
			throw new BizLogicException("BizLogic_ERR_3107","WFWebServiceWS()", new Object[] { opn,
					getPTName(), getName() });

		// initialize.
		this.hasPerformer = wsdl;
		this.endpoint = endpt;
		this.service = wservice;
		this.portName = port;
		this.operation = opn;
		this.inpParams = SBMUtil.arrayCopy2D(iparams);
		this.outParams = SBMUtil.arrayCopy2D(oparams);
		this.synchronous = sync;

		this.typeTag = 109;

		// Null becomes empty here, and updateTargetData treats empty as unset. The port and
		// endpoint are then taken from the WSDL.
		if (this.service == null )this.service = "";
		if (this.portName == null) this.portName = "";
		if (this.endpoint == null) this.endpoint = "";

		// parse WSDL and get additional data.
		updateTargetData();
	}

	/*
	 * @see WFNode#getAttributes()
	 */
	@Override
	public HashMap getAttributes() {
		HashMap attributes = new HashMap();
		// this code will make sure that the changes to following parameters get
		// saved.
		attributes.put("PERFORMER", this.hasPerformer);
		attributes.put("WSDL_ENDPOINT", this.endpoint);
		attributes.put("PERFORMER", this.hasPerformer);
		attributes.put("WSDL_SERVICE", this.service);
		attributes.put("WSDL_PORTNAME", this.portName);
		attributes.put("WSDL_OPERATION", this.operation);
		attributes.put("WSDL_INPPARAMS", this.inpParams);
		attributes.put("WSDL_OUTPARAMS", this.outParams);
		attributes.put("SYNCHRONOUS", this.synchronous);
		// The superclass entries are added last, so they override any key of the same name set
		// above.
		attributes.putAll(super.getAttributes());

		return attributes;
	}

	/**
	 * Gets the URL of the WSDL of the web-service.
	 * 
	 * @return URL of the webservice
	 */
	public String getURL() {
		return this.hasPerformer;
	}

	/**
	 * Gets the Service of the WSDL of the web-service.
	 * 
	 * @return Service of the webservice
	 */
	public String getService() {
		return this.service;
	}

	/**
	 * Gets the PortName of the WSDL of the web-service.
	 * 
	 * @return PortName of the webservice
	 */
	public String getPortName() {
		return this.portName;
	}

	/**
	 * Gets the Operation of the WSDL of the web-service.
	 * 
	 * @return Operation of the webservice
	 */
	public String getOperation() {
		return this.operation;
	}

	/**
	 * Gets the input parameters of the WSDL of the web-service.
	 * 
	 * @return input parameters of the webservice
	 */
	public String[] getInpSlotNames() {
		// Column 0 of each mapping row holds the data slot name.
		String[] inpds = new String[this.inpParams.length];
		for (int ix = 0; ix < inpds.length; ix++) {
			inpds[ix] = this.inpParams[ix][0];
		}

		return inpds;
	}

	/**
	 * Gets the output parameters of the WSDL of the web-service.
	 * 
	 * @return output parameters of the webservice
	 */
	public String[] getOutSlotNames() {
		// Column 0 of each output row holds the data slot name.
		String[] outds = new String[this.outParams.length];
		for (int ix = 0; ix < outds.length; ix++) {
			outds[ix] = this.outParams[ix][0];
		}

		return outds;
	}

	/**
	 * Gets the input parameters of the WSDL of the web-service.
	 * 
	 * @return input parameters of the webservice
	 */
	public String[][] getInpParams() {
		return this.inpParams;
	}

	/**
	 * Gets the output parameters of the WSDL of the web-service.
	 * 
	 * @return output parameters of the webservice
	 */
	public String[][] getOutParams() {
		return this.outParams;
	}

	/**
	 * Gets the endpoint of the webservice
	 * 
	 * @return Endpoint of the webservice
	 */
	public String getEndpoint() {
		return this.endpoint;
	}

	/**
	 * Sets the endpoint of the webservice.
	 * 
	 * @param ep
	 *            Endpoint of the webservice.
	 */
	public void setEndpoint(String ep) {
		this.endpoint = ep;
	}
	/**
	 * Gets the SOAPAction URI of the webservice.
	 * 
	 * @return SOAPAction URI of the webservice
	 */
	public String getSOAPAction() {
		return this.soapAction;
	}

	/**
	 * Sets the SOAPAction URI of the webservice.
	 * 
	 * @param sa
	 *            SOAPAction URI of the webservice.
	 */
	public void setSOAPAction(String sa) {
		this.soapAction = sa;
	}

	/**
	 * Sets the service of the web-service.
	 * 
	 * @param service
	 *            service of the web-service.
	 */
	public void setService(String service) {
		this.service = service;
	}

	/**
	 * Sets the port-name of the web-service.
	 * 
	 * @param name
	 *            port-name of the web-service.
	 */
	public void setPortName(String name) {
		this.portName = name;
	}
	
	/**
	 * Sets the WSDL URL of the webservice.
	 * 
	 * @param url
	 *            WSDL URL of the webservice.
	 */
	public void setWSDLURL(String url) {
		this.hasPerformer = url;
	}

	/**
	 * Sets the operation of the web-service.
	 * 
	 * @param opn
	 *            operation of the web-service.
	 */
	public void setOperation(String opn) {
		this.operation = opn;
	}

	/**
	 * Gets the namespaceURL of the webservice.
	 * 
	 * @return namespaceURL of the webservice
	 */
	public String getNamespaceURI() {
		return this.namespaceURI;
	}

	/**
	 * Sets the namespaceURL of the webservice.
	 * 
	 * @param uri
	 *            namespaceURL of the webservice.
	 */
	public void setNamespaceURI(String uri) {
		this.namespaceURI = uri;
	}

	/**
	 * Gets the targetNamespace of the webservice.
	 * 
	 * @return targetNamespace of the webservice
	 */
	public String getTargetNamespace() {
		return this.targetNamespace;
	}

	/**
	 * Sets the targetNamespace of the webservice.
	 * 
	 * @param tns
	 *            targetNamespace of the webservice.
	 */
	public void setTargetNamespace(String tns) {
		this.targetNamespace = tns;
	}

	/**
	 * Tests whether this webservice node is synchronous.
	 * 
	 * @return true, if the webservice is synchronous, false otherwise.
	 */
	public boolean isSynchronous() {
		return this.synchronous;
	}

	/**
	 * Validates and Sets the input parameter.
	 * 
	 * @param imaps
	 *            the input parameters.
	 * @throws BizLogicException
	 *             if the size of parameters is not correct.
	 */
	private void setInputDSMappings(String[][] imaps) {
		// Only the width of the first row is checked against API_MAPPING_ELEMENTS; an empty array
		// passes. Column 0 (data slot) and column 1 (part name) go to columns 0 and 2. Columns 1
		// and 3 stay null until updateTargetData fills in the message name and part type.
		if ((imaps != null) && (imaps.length == 0 || imaps[0].length == API_MAPPING_ELEMENTS)) {
			String[][] ip = new String[imaps.length][4];
			for (int ix = 0; ix < imaps.length; ix++) {
				ip[ix][0] = imaps[ix][0];
				ip[ix][2] = imaps[ix][1];
			}
			this.inpParams = ip;
		} else {
			throw new BizLogicException("BizLogic_ERR_3111", "WFWebService.setInputDSMappings()", new Object[] {
							this.getName(), this.getPTName(), this.hasPerformer , this.operation});
		}
	}

	/**
	 * Validates and Sets the output parameter.
	 * 
	 * @param omaps
	 *            the output parameters.
	 * @throws BizLogicException
	 *             if the size of parameters is not correct.
	 */
	private void setOutputDSMappings(String[][] omaps) {
		// Same layout as the input mappings: column 0 holds the data slot and column 2 holds the
		// part name.
		if ((omaps != null) && (omaps.length == 0 || omaps[0].length == API_MAPPING_ELEMENTS)) {
			String[][] op = new String[omaps.length][4];
			for (int ix = 0; ix < omaps.length; ix++) {
				op[ix][0] = omaps[ix][0];
				op[ix][2] = omaps[ix][1];
			}
			this.outParams = op;
		} else {
			throw new BizLogicException("BizLogic_ERR_3111", "WFWebService.setInputDSMappings()", new Object[] {
					this.getName(), this.getPTName(), this.hasPerformer , this.operation });
		}
	}

	/**
	 * Updates ths data about this node from the documents URL in hasPerformer
	 * attr of this object.
	 * 
	 */
	public final synchronized void updateTargetData() {
		WSDLParser wsdlObj = null;
		String inpMsgName, outMsgName;
		try {

			if (BLControl.util.DEBUG_ENGINE) {
				BLControl.logger.debug("Parsing WSDL:" + this.hasPerformer);
			}

			wsdlObj = new WSDLParser(this.hasPerformer, this.endpoint,this.service, this.portName);

			// for the WebService node, the portname is optional. If specified,
			// it will be validated.
			// else, the first port defined in the wsdl is used.
			if (this.portName == null || this.portName.trim().isEmpty()) {
				// The default port is resolved first because the endpoint, SOAP action and
				// namespace lookups below are all keyed by portName.
				this.portName = wsdlObj.getDefaultPort();
			}

			
			if(this.endpoint == null || this.endpoint.trim().isEmpty()){
				this.endpoint = wsdlObj.getEndpoint(this.portName);
			}

			this.soapAction = wsdlObj.getSOAPActionURI(this.portName,
					this.operation);
			this.namespaceURI = wsdlObj.getNamespaceURI(this.portName,
					this.operation);
			this.targetNamespace = wsdlObj.getTargetNamespace();

			// 1. partname, 2. parttype (e.g. "xsd:String")
			inpMsgName = wsdlObj.getInputMessageName(this.operation);
			outMsgName = wsdlObj.getOutputMessageName(this.operation);
			String[][] inparts = wsdlObj
					.getOperationInputMessageParts(this.operation);
			String[][] outparts = wsdlObj
					.getOperationOutputMessageParts(this.operation);

			// Each part row must be {part name, part type}. An empty array is accepted and only
			// logged as a warning below.
			if ((inparts == null)
					|| (((inparts.length != 0) && (inparts[0].length != NUM_PARTS_ELEMENTS))))
				throw new BizLogicException("BizLogic_ERR_3109", "WFWebService.updateTargetData", new Object[] {
						inpMsgName, this.hasPerformer, this.operation, this.getPTName(), this.getName() });

			if ((outparts == null)
					|| (((outparts.length != 0) && (outparts[0].length != NUM_PARTS_ELEMENTS))))
				throw new BizLogicException("BizLogic_ERR_3110", "WFWebService.updateTargetData", new Object[] {
						outMsgName, this.hasPerformer, this.operation, this.getPTName(), this.getName() });

			if (inparts.length == 0)
				BLControl.logger.warnKey("BizLogic_ERR_3119", new Object[] {
						"Input", inpMsgName, this.hasPerformer,
						this.operation, this.getPTName(), this.getName() });

			if (outparts.length == 0)
				BLControl.logger.warnKey("BizLogic_ERR_3119", new Object[] {
						"Output", outMsgName, this.hasPerformer,
						this.operation, this.getPTName(), this.getName() });

			// The WSDL must declare exactly as many input parts as there are mapping rows, because
			// each part below needs exactly one mapped data slot.
			if (inparts.length != this.inpParams.length)
				throw new BizLogicException("BizLogic_ERR_3114", "WFWebService.updateTargetData", new Object[] {
						this.hasPerformer, this.operation, this.getPTName(), this.getName() });

			// Rows are rebuilt in WSDL part order, matched by part name rather than by position.
			// Example: rows {A, -, x, -} and {B, -, y, -} with WSDL parts [y, x] become {B, msg,
			// y, type} and {A, msg, x, type}. getMappedDS reads the old inpParams, so the swap
			// must wait until the loop ends.
			String[][] ip = new String[inparts.length][4];
			for (int ix = 0; ix < this.inpParams.length; ix++) {
				ip[ix][0] = getMappedDS(inparts[ix][0], this.inpParams);
				ip[ix][1] = inpMsgName;
				ip[ix][2] = inparts[ix][0];
				ip[ix][3] = inparts[ix][1];
			}
			this.inpParams = ip;

			// Same rule for outputs: the WSDL output part count must equal the number of output
			// mapping rows.
			if (outparts.length != this.outParams.length)
				throw new BizLogicException("BizLogic_ERR_3115", "WFWebService.updateTargetData", new Object[] {
						this.hasPerformer, this.operation, this.getPTName(), this.getName() });

			String[][] op = new String[outparts.length][4];
			for (int ix = 0; ix < this.outParams.length; ix++) {
				op[ix][0] = getMappedDS(outparts[ix][0], this.outParams);
				op[ix][1] = outMsgName;
				op[ix][2] = outparts[ix][0];
				op[ix][3] = outparts[ix][1];
			}
			this.outParams = op;

			printInfo();
		} catch (BizLogicException be) {
			throw be;
		} catch (Exception ex) {
			throw new BizLogicException("BizLogic_ERR_3108", "WFWebService.updateTargetData", new Object[] {
					this.hasPerformer, this.getPTName(), this.getName(),this.operation }, ex);
		} finally {
			// The parser is cleaned up on both success and failure.
			if (wsdlObj != null) {
				wsdlObj.clean();
			}
			wsdlObj = null;
		}
	}

	public String[][] getComplexTypeInfo() {

		// The result is computed once and cached. Nothing in this class clears it, and because the
		// field is transient it is rebuilt after deserialization.
		if (this.complexTypeInfo != null)
			return this.complexTypeInfo;

		Vector objDSList = this.getObjectDataSlotList();
		this.complexTypeInfo = new String[objDSList.size()][5];
		String fcname = null, cname = null;
		for (int ix = 0; ix < objDSList.size(); ix++) {
			fcname = null;
			cname = null;
			this.complexTypeInfo[ix][0] = this.targetNamespace;
			WFDataslot ds = (WFDataslot) objDSList.get(ix);
			if (ds.isObject()) {
				fcname = ds.getJavaClassName();
				cname = getObjectClassName(fcname);
			} else if (ds.isDate()) {
				// Date is not part of complex types.
			}
			this.complexTypeInfo[ix][1] = cname;
			this.complexTypeInfo[ix][2] = fcname;
		}

		return this.complexTypeInfo;
	}

	/**
	 * Input slots are collected before output slots. A slot that is both input and output is added
	 * twice.
	 */
	public Vector getWSObjectDataSlotList() {
		WFDataslot ds = null;
		Vector cDSList = new Vector();

		String[] dsNames = getInputSlotsKeys();
		if (dsNames != null) {
			for (int ix = 0; ix < dsNames.length; ix++) {
				ds = getDataslot(dsNames[ix]);
				if ((ds != null) && (ds.isObject() || ds.isDate())) {
					cDSList.add(ds);
				}
			}
		}

		dsNames = getOutputSlotsKeys();
		if (dsNames != null) {
			for (int ix = 0; ix < dsNames.length; ix++) {
				ds = getDataslot(dsNames[ix]);
				if ((ds != null) && (ds.isObject() || ds.isDate())) {
					cDSList.add(ds);
				}
			}
		}

		return cDSList;
	}

	/**
	 * Prints info about this node.
	 *
	 */
	private final void printInfo() {
		BLControl.logger.infoKey("BizLogic_ERR_1005", new Object[] {
				this.hasPerformer, this.getPTName(), this.getName(),
				this.portName, this.endpoint, this.soapAction,
				this.namespaceURI, this.operation, this.targetNamespace });

		// Per-row parameter detail is built only when engine debugging is on. The summary above is
		// always logged.
		if (BLControl.util.DEBUG_ENGINE) {
			StringBuilder buf = new StringBuilder();
			// print input params.
			if (this.inpParams != null && this.inpParams.length > 0) {
				for (int ix = 0; ix < this.inpParams.length; ix++) {
					buf.append("<Input DSName: ").append(this.inpParams[ix][0]);
					buf.append(">");
					buf.append("<Input msgName: ").append(
							this.inpParams[ix][1]);
					buf.append(">");
					buf.append("<Input PartName: ").append(
							this.inpParams[ix][2]);
					buf.append(">");
					buf.append("<Input PartType: ").append(
							this.inpParams[ix][3]);
					buf.append(">");
					buf.append("\n");
				}
			}
			// print output params.
			if (this.outParams != null && this.outParams.length > 0) {
				for (int ix = 0; ix < this.outParams.length; ix++) {
					buf.append("<Output DSName: ").append(
							this.outParams[ix][0]);
					buf.append(">");
					buf.append("<Output msgName: ").append(
							this.outParams[ix][1]);
					buf.append(">");
					buf.append("<Output PartName: ").append(
							this.outParams[ix][2]);
					buf.append(">");
					buf.append("<Output PartType: ").append(
							this.outParams[ix][3]);
					buf.append(">");
					buf.append("\n");
				}
			}
			if (buf.length() > 0)
				BLControl.logger.debug(buf.toString());
		}
	}

	private final String getPTName() {
		// Without a parent process, an empty name is used in messages.
		String ptName = "";
		if (getParentProcess() != null)
			ptName = getProcessName();
		return ptName;
	}

	/*
	 * @see WFNode#setAttributes(java.util.HashMap)
	 */
	@Override
	public void setAttributes(HashMap hm) {
		String[][] imaps = null, omaps = null;
		// Consumed keys are removed so super.setAttributes never sees them.
		for (Iterator iter = hm.keySet().iterator(); iter.hasNext();) {
			String key = (String) iter.next();
			if (key.equals("WSDL_SERVICE")) {
				this.setService((String) hm.get(key));
				iter.remove();
			} else if (key.equals("WSDL_PORTNAME")) {
				this.setPortName((String) hm.get(key));
				iter.remove();
			} else if (key.equals("PERFORMER")) {
				this.setWSDLURL((String) hm.get(key));
				iter.remove();
			} else if (key.equals("WSDL_ENDPOINT")) {	
				this.setEndpoint((String) hm.get(key));
				iter.remove();
			} else if (key.equals("WSDL_OPERATION")) {
				this.setOperation((String) hm.get(key));
				iter.remove();
			} else if (key.equals("INP_DSMAPPINGS")) {
				imaps = (String[][]) hm.get(key);
				iter.remove();
			} else if (key.equals("OUT_DSMAPPINGS")) {
				omaps = (String[][]) hm.get(key);
				iter.remove();
			}
		}

		// Mappings are applied after the loop, so the outcome does not depend on HashMap key order
		// relative to PERFORMER or WSDL_OPERATION.
		if (imaps != null) {
			setInputDSMappings(imaps);
		}
		if (omaps != null) {
			setOutputDSMappings(omaps);
		}

		// after setting the above data, update the properties
		updateTargetData();

		validate();

		// The superclass handles the remaining keys only after this node's WSDL data has been
		// parsed without an exception.
		super.setAttributes(hm);
	}

	/**
	 * Performs validation in this object.
	 * 
	 * @return true if the inherited validation passes and both the input and
	 *         output mappings are valid.
	 */
	@Override
	public boolean validate() {
		if (super.validate() == false)
			return false;

		if (validateMappings(this.inpParams) == false)
			return false;

		if (validateMappings(this.outParams) == false)
			return false;

		return true;
	}

	/**
	 * Validates the data-types of the data slot and its corresponding parameter
	 * in the WSDL. There can be following combinations of the datatypes, in
	 * which case it is deemed to be 'valid'. 1) string ~ string/url/xml/document
	 * 2) int/integer/long/short ~ long 3) float/double ~ double 4) boolean ~
	 * boolean 5) bigdecimal/decimal ~ decimal 6) long/datetime ~ date 7) any
	 * other type ~ object whose simple class name matches the type.
	 */
	private boolean validateMappings(String[][] params) {
		WFDataslot ds = null;
		boolean valid = false;

		// This can occur for oneway parameters.
		if (params.length == 0)
			return true;

		for (int ix = 0; ix < params.length; ix++) {
			ds = getDataslot(params[ix][0]);

			// A row whose data slot cannot be found makes the whole set invalid.
			if (ds == null)
				return false;

			if (params[ix][3] == null) {
				return false;
			} else if ("string".equalsIgnoreCase(params[ix][3])
					&& (ds.isString() || ds.isURL() || ds.isXML()
							|| ds.isDocument())) {
				valid = true;
			} else if (("int".equalsIgnoreCase(params[ix][3])
					|| "integer".equalsIgnoreCase(params[ix][3])
					|| "long".equalsIgnoreCase(params[ix][3])
					|| "short".equalsIgnoreCase(params[ix][3]))
					&& ds.isLong()) {
				valid = true;
			} else if (("float".equalsIgnoreCase(params[ix][3])
					|| "double".equalsIgnoreCase(params[ix][3]))
					&& ds.isDouble()) {
				valid = true;
			} else if ("boolean".equalsIgnoreCase(params[ix][3])
					&& ds.isBoolean()) {
				valid = true;
			} else if (("bigdecimal".equalsIgnoreCase(params[ix][3])
					|| "decimal".equalsIgnoreCase(params[ix][3]))
					&& ds.isDecimal()) {
				valid = true;
			} else if (("long".equalsIgnoreCase(params[ix][3])
					|| "datetime".equalsIgnoreCase(params[ix][3]))
					&& ds.isDate()) {
				valid = true;
			} else {
				// For an object slot, the part type is compared case-insensitively with the simple
				// class name. Any other unmatched slot type throws instead of returning false.
				if (ds.isObject()) {
					String cname = getObjectClassName(ds.getJavaClassName());
					if (params[ix][3].equalsIgnoreCase(cname))
						valid = true;
					else
						return false;
				} else {
					throw new BizLogicException("BizLogic_ERR_3118", "WFWebServiceWS.validate", new Object[] {
									params[ix][3], params[ix][2], ds.getType(), ds.getName(), this.getPTName(), this.getName() });
				}

			}
		}

		return valid;
	}

	/**
	 * Returns the data-slot which matches with <code>partName</code> in the
	 * list of parameters passed.
	 */
	private String getMappedDS(String partName, String[][] params) {
		// A part with no name cannot be mapped, so it is rejected before the search.
		if (partName == null)
			throw new BizLogicException("BizLogic_ERR_3112", "WFWebServiceWS.getMappedDS",
					new Object[] { this.getPTName(), this.getName() });

		// Part names match case-insensitively against column 2, and the first match wins. If
		// nothing matches, 3113 is thrown.
		for (int ix = 0; ix < params.length; ix++) {
			if ((params[ix][2] != null)
					&& (partName.equalsIgnoreCase(params[ix][2])))
				return params[ix][0];
		}

		throw new BizLogicException("BizLogic_ERR_3113", "WFWebServiceWS.getMappedDS", new Object[] {
						partName, this.getPTName(), this.getName(), this.hasPerformer , this.operation});
	}

	/**
	 * Returns the class name from the given fully qualified class name.
	 */
	private String getObjectClassName(String fullyQualifiedClassName) {
		if (fullyQualifiedClassName == null)
			return null;

		String cname = fullyQualifiedClassName;
		// Example: "a.b.Order" gives "Order". A name without a dot is returned whole, trimmed.
		int dotidx = cname.lastIndexOf(".");

		if (dotidx >= 0)
			cname = fullyQualifiedClassName.substring(dotidx + 1);

		return cname.trim();
	}
	
	/**
	 * XSD_URI is static, so the setter below changes the value seen by every instance.
	 */
	public synchronized String getXSDUri() {
		return XSD_URI;
	}

	public synchronized void setXSDUri(String uri) {
		XSD_URI = uri;
	}

}
