/*
 * Runtime converters from an XML value to a typed BizPulse value. Each class resolves its
 * XMLAdaptor once in the constructor, from the adaptor type name in the first name option, and
 * keeps the first sub-function as its argument. At eval the argument is computed with get(0, rcx,
 * false), and a null result is passed through as null. Otherwise Value_JAPI.getXMLText extracts
 * the text, which is parsed into the target type. BPRuntimeException is converted via
 * getEvalError, and text that cannot be parsed raises a per-type EvalError.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun_XML;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Time;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.util.List;

/**
 * RFun_XML
 *
 * The RFun_XML contains the runtime implementation of built-in
 * functions (RFun's) for classes in the xml package.
 */
public class RFun_XML 
{
	public static class XMLToByteFun extends Fun_XML.XMLToByteFun implements BSRuntime.RFun {
		private BSValue.XMLAdaptor xmlAdaptor;
	
		protected XMLToByteFun(BSCompiler.SourceLocation src, String xmlAdaptorType, Fun rem) {
			super(src, xmlAdaptorType, rem);
			// Looked up once per function instance; every eval reuses the same adaptor.
			xmlAdaptor = XMLFactory.find(xmlAdaptorType);
		}
	
		/**
		 * n supplies the adaptor type name and fs the argument function; each is read only at
		 * index 0.
		 */
		public XMLToByteFun(BSCompiler.SourceLocation src, List n, List fs) {
			this(src, strOpt(n, 0), aget(fs, 0));
		}
	
		public BSValue.Value eval(BSRuntime.RContext rcx) throws BSValue.EvalException {
			BSValue.Value val = get(0, rcx, false);
			// A null argument value short-circuits to a null result instead of an error.
			if(val == null) return null;
			try {
				String sval = Value_JAPI.getXMLText(xmlAdaptor, val);
				// Byte.parseByte accepts only -128 to 127. Text such as "300" or "1.0" throws
				// NumberFormatException, which is swallowed below and ends in BizPulse_ERR_255.
				if(sval != null)
					return new Value_Core.ByteValue(Byte.parseByte(sval));
			} catch (NumberFormatException ignore) {
			} catch(BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
			// Reached both when the text is null and when parsing failed. The message argument is
			// the original value, not the extracted text.
			throw new Fun.EvalError("BizPulse_ERR_255", 
									"XMLToByteFun, not byte: {0}", val);
		}
	}
	
	/**
	 * Same structure as XMLToByteFun, with int parsing and BizPulse_ERR_256.
	 */
	public static class XMLToIntFun extends Fun_XML.XMLToIntFun implements BSRuntime.RFun {
		private BSValue.XMLAdaptor xmlAdaptor;
	
		protected XMLToIntFun(BSCompiler.SourceLocation src, String xmlAdaptorType, Fun rem) {
			super(src, xmlAdaptorType, rem);
			xmlAdaptor = XMLFactory.find(xmlAdaptorType);
		}
			
		public XMLToIntFun(BSCompiler.SourceLocation src, List n, List fs) {
			this(src, strOpt(n, 0), aget(fs, 0));
		}
	
		public BSValue.Value eval(BSRuntime.RContext rcx) throws BSValue.EvalException {
			BSValue.Value val = get(0, rcx, false);
			if(val == null) return null;
			try {
				String sval = Value_JAPI.getXMLText(xmlAdaptor, val);
				// Integer.parseInt does not trim, so text with surrounding spaces such as " 42" is
				// reported as not int.
				if(sval != null)
					return new Value_Core.IntegerValue(Integer.parseInt(sval));
			} catch (NumberFormatException ignore) {
			} catch(BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
			throw new Fun.EvalError("BizPulse_ERR_256", "XMLToIntFun, not int: {0}", val);
		}
	}
	
	public static class XMLToFloatFun extends Fun_XML.XMLToFloatFun implements BSRuntime.RFun {
		private BSValue.XMLAdaptor xmlAdaptor;
	
		protected XMLToFloatFun(BSCompiler.SourceLocation src, String xmlAdaptorType, Fun rem) {
			super(src, xmlAdaptorType, rem);
			xmlAdaptor = XMLFactory.find(xmlAdaptorType);
		}
	
		public XMLToFloatFun(BSCompiler.SourceLocation src, List n, List fs) {
			this(src, strOpt(n, 0), aget(fs, 0));
		}
	
		public BSValue.Value eval(BSRuntime.RContext rcx) throws BSValue.EvalException {
			BSValue.Value val = get(0, rcx, false);
			if(val == null) return null;
			try {
				String sval = Value_JAPI.getXMLText(xmlAdaptor, val);
				// Double.parseDouble trims whitespace and also accepts forms such as "NaN" or
				// "1e3", so those convert without error.
				if(sval != null)
					return new Value_Core.DoubleValue(Double.parseDouble(sval));
			} catch (NumberFormatException ignore) {
			} catch(BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
			throw new Fun.EvalError("BizPulse_ERR_257", 
										"XMLToFloatFun, not double: {0}", val);
		}
	}
	
	public static class XMLToBooleanFun extends Fun_XML.XMLToBooleanFun implements BSRuntime.RFun {
		private BSValue.XMLAdaptor xmlAdaptor;
	
		protected XMLToBooleanFun(BSCompiler.SourceLocation src, String xmlAdaptorType, 
															Fun rem) {
			super(src, xmlAdaptorType, rem);
			xmlAdaptor = XMLFactory.find(xmlAdaptorType);
		}
	
		public XMLToBooleanFun(BSCompiler.SourceLocation src, List n, List fs) {
			this(src, strOpt(n, 0), aget(fs, 0));
		}
	
		public BSValue.Value eval(BSRuntime.RContext rcx) throws BSValue.EvalException {
			BSValue.Value val = get(0, rcx, false);
			if(val == null) return null;
			try {
				String sval = Value_JAPI.getXMLText(xmlAdaptor, val);
				// Matching is exact and case-sensitive. Only "true" and "false" convert, so
				// "TRUE", "1" or null text fall through to BizPulse_ERR_258.
				if(sval != null) {
					if(sval.equals("true")) return Value_Core.BooleanValue.TRUE;
					if(sval.equals("false")) return Value_Core.BooleanValue.FALSE;
				}
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
			throw new Fun.EvalError("BizPulse_ERR_258", 
									"XMLToBooleanFun, not boolean: {0}", val);
		}
	}

	public static class XMLToStringFun extends Fun_XML.XMLToStringFun implements BSRuntime.RFun {
		private BSValue.XMLAdaptor xmlAdaptor;
	
		protected XMLToStringFun(BSCompiler.SourceLocation src, String xmlAdaptorType, 
															Fun rem) {
			super(src, xmlAdaptorType, rem);
			xmlAdaptor = XMLFactory.find(xmlAdaptorType);
		}
	
		public XMLToStringFun(BSCompiler.SourceLocation src, List n, List fs) {
			this(src, strOpt(n, 0), aget(fs, 0));
		}
	
		public BSValue.Value eval(BSRuntime.RContext rcx) throws BSValue.EvalException {
			BSValue.Value val = get(0, rcx, false);
			if(val == null) return null;
			try {
				String sval = Value_JAPI.getXMLText(xmlAdaptor, val);
				// Unlike the other converters, this never fails on content. Null text falls back
				// to converting the original value with StringValue.toValue.
				if(sval != null)
					return new Value_Core.StringValue(sval);
				return Value_Core.StringValue.toValue(val);
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
		}
	}

	public static class XMLToCharFun extends Fun_XML.XMLToCharFun implements BSRuntime.RFun {
		private BSValue.XMLAdaptor xmlAdaptor;
	
		protected XMLToCharFun(BSCompiler.SourceLocation src, String xmlAdaptorType, 
															Fun rem) {
			super(src, xmlAdaptorType, rem);
			xmlAdaptor = XMLFactory.find(xmlAdaptorType);
		}
	
		public XMLToCharFun(BSCompiler.SourceLocation src, List n, List fs) {
			this(src, strOpt(n, 0), aget(fs, 0));
		}
	
		public BSValue.Value eval(BSRuntime.RContext rcx) throws BSValue.EvalException {
			BSValue.Value val = get(0, rcx, false);
			if(val == null) return null;
			try {
				String sval = Value_JAPI.getXMLText(xmlAdaptor, val);
				// The text must be exactly one character; both "" and "ab" raise BizPulse_ERR_259.
				if(sval != null && sval.length() == 1)
					return new Value_Core.CharacterValue(sval.charAt(0));
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
			throw new Fun.EvalError("BizPulse_ERR_259", 
									"XMLToCharFun, not char: {0}", val);
		}
	}

	public static class XMLToDateFun extends Fun_XML.XMLToDateFun implements BSRuntime.RFun {
		private BSValue.XMLAdaptor xmlAdaptor;
	
		protected XMLToDateFun(BSCompiler.SourceLocation src, String xmlAdaptorType, 
															Fun rem) {
			super(src, xmlAdaptorType, rem);
			xmlAdaptor = XMLFactory.find(xmlAdaptorType);
		}
	
		public XMLToDateFun(BSCompiler.SourceLocation src, List n, List fs) {
			this(src, strOpt(n, 0), aget(fs, 0));
		}
	
		public BSValue.Value eval(BSRuntime.RContext rcx) throws BSValue.EvalException {
			BSValue.Value val = get(0, rcx, false);
			if(val == null) return null;
			try {
				// The text, even when null, is passed unchecked to the DateValue string
				// constructor. Any handling of null or malformed text is left to that constructor.
				String sval = Value_JAPI.getXMLText(xmlAdaptor, val);
				return new Value_Time.DateValue(sval);
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
		}
	}

	public static void decode_register(RFunFactory factory)
	throws BSRuntime.FunRegisterError
	{
		// Only the seven converter classes in this array are handed to the factory.
		Class[] fun_classes = new Class[] {
										XMLToByteFun.class,
										XMLToIntFun.class,
										XMLToFloatFun.class,
										XMLToBooleanFun.class,
										XMLToStringFun.class,
										XMLToCharFun.class,
										XMLToDateFun.class };
		factory.decode_register(fun_classes);
	}
}
