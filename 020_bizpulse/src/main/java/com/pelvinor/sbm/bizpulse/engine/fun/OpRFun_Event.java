/*
 * Implements the runtime side of the rule-script functions for events. Each nested class extends
 * its compile-time counterpart in OpFun_Rule and adds an eval method. That method evaluates
 * arguments through the inherited get or rindex, casts them to the value types it expects, and
 * hands them to Value_JAPI, an event value, the rule context, the scheduler or SendEmail. The
 * functions build XML events, compile XPath matchers and apply them to values, read and write
 * event properties, discard index entries, send mail and schedule timers. Many evals turn a
 * BPRuntimeException into the error built by the inherited getEvalError. code_register constructs
 * one FACT per function class.
 */
package com.pelvinor.sbm.bizpulse.engine.fun;

import com.pelvinor.sbm.bizpulse.common.intf.BSCompiler;
import com.pelvinor.sbm.bizpulse.common.intf.BSRuntime;
import com.pelvinor.sbm.bizpulse.common.intf.BSValue;
import com.pelvinor.sbm.bizpulse.common.intf.__bpctx;
import com.pelvinor.sbm.bizpulse.compiler.code.Fun;
import com.pelvinor.sbm.bizpulse.compiler.code.OpFun_Rule;
import com.pelvinor.sbm.bizpulse.engine.runtime.RContext;
import com.pelvinor.sbm.bizpulse.engine.runtime.SendEmail;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Collection;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Core;
import com.pelvinor.sbm.bizpulse.engine.value.Value_JAPI;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Rule;
import com.pelvinor.sbm.bizpulse.engine.value.Value_Time;
import com.pelvinor.sbm.bizpulse.xml.XMLFactory;

import java.util.Date;

/**
 * Holds one runtime function class per event-related built-in, plus the shared createXMLEvent
 * helper and code_register.
 */
public class OpRFun_Event {
	/**
	 * Evaluates three arguments (XML text, event name, property map) and builds the event with
	 * createXMLEvent below.
	 */
	public static class CreateXMLEventOpBPFun extends OpFun_Rule.CreateXMLEventOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.CreateXMLEventOpBPFun.FACT {}
		
		public CreateXMLEventOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			try {
				return createXMLEvent(get(0, ctx0, true), get(1, ctx0, true), get(2, ctx0, true));
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
		}
	}

	/**
	 * Takes the same three arguments as CreateXMLEventOpBPFun and builds its result with the same
	 * createXMLEvent helper, so both produce a JavaEventValue of the same shape.
	 */
	public static class CreateJMSEventOpBPFun extends OpFun_Rule.CreateJMSEventOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.CreateJMSEventOpBPFun.FACT {}
		
		public CreateJMSEventOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			try {
				return createXMLEvent(get(0, ctx0, true), get(1, ctx0, true), get(2, ctx0, true));
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
		}
	}

	public static class CreateXPathOpBPFun extends OpFun_Rule.CreateXPathOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.CreateXPathOpBPFun.FACT {}
		
		public CreateXPathOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		/**
		 * Looked up once when the class loads and shared by every eval of every instance of this
		 * function.
		 */
		private static final BSValue.XMLAdaptor xmlAdaptor = XMLFactory.find("dom");

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			// Argument 0 must be a StringValue and argument 1 a MapValue. These casts sit outside
			// the try, so a wrong type surfaces as a ClassCastException rather than
			// BizPulse_ERR_284.
			String xpath = ((Value_Core.StringValue) get(0, ctx0, true)).stringValue();
			Value_Collection.MapValue namespaces = (Value_Collection.MapValue) get(1, ctx0, true);
			java.util.Map map = new java.util.HashMap();
			// Copies the script map into a plain HashMap of strings for the XML adaptor. Every key
			// and value must be a StringValue; for example, a map with one entry k to v becomes a
			// one-entry HashMap k to v.
			for (java.util.Iterator it = namespaces.iterator();it.hasNext();) {
				java.util.Map.Entry the = (java.util.Map.Entry) it.next();
				map.put(
						((Value_Core.StringValue) the.getKey()).stringValue(),
						((Value_Core.StringValue) the.getValue()).stringValue()
				);
			}
			// Any exception thrown while building the matcher, such as one raised for an
			// unparsable expression, is reported as BizPulse_ERR_284 carrying only its message.
			try {
				return Value_JAPI.createJavaObjectValue(
						xmlAdaptor.create_xpath_matcher(xpath, (java.util.Map<String, String>) map)
				);
			} catch (Exception ex) {
				throw new Fun.EvalError("BizPulse_ERR_284", "CreateXPathOpBPFun, error: {0}", ex.getMessage());
			}
		}
	}
	
	public static class SelectNodesOpBPFun extends OpFun_Rule.SelectNodesOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.SelectNodesOpBPFun.FACT {}
		
		public SelectNodesOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			try {
				// Argument 0 must be the JavaObjectValue that CreateXPathOpBPFun returns; it is
				// unwrapped to its XPathMatcher. Argument 1, the value to search, is passed on as
				// evaluated.
				return Value_JAPI.selectNodes(
						(BSValue.XPathMatcher) ((Value_JAPI.JavaObjectValue) get(0, ctx0, true)).objectValue(), 
						get(1, ctx0, true)
				);
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
		}
	}

	public static class SelectSingleNodeOpBPFun extends OpFun_Rule.SelectSingleNodeOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.SelectSingleNodeOpBPFun.FACT {}
		
		public SelectSingleNodeOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			try {
				// Unwraps the matcher the same way as SelectNodesOpBPFun but asks Value_JAPI for a
				// single node.
				return Value_JAPI.selectSingleNode(
						(BSValue.XPathMatcher) ((Value_JAPI.JavaObjectValue) get(0, ctx0, true)).objectValue(),
						get(1, ctx0, true)
				);
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
		}
	}
	
	public static class MatchOpBPFun extends OpFun_Rule.MatchOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.MatchOpBPFun.FACT {}
		
		public MatchOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			try {
				// The Java boolean from Value_JAPI.match is wrapped back into a script
				// BooleanValue.
				return Value_Core.BooleanValue.toValue(
						Value_JAPI.match(
								(BSValue.XPathMatcher) ((Value_JAPI.JavaObjectValue) get(0, ctx0, true)).objectValue(), 
								get(1, ctx0, true)
						)
				);
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
		}
	}

	public static class GetJMSPropertyOpBPFun extends OpFun_Rule.GetJMSPropertyOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.GetJMSPropertyOpBPFun.FACT {}
		
		public GetJMSPropertyOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			// Argument 0 must be a JavaEventValue, such as one built by createXMLEvent, and
			// argument 1 the property name.
			Value_JAPI.JavaEventValue map =
				(Value_JAPI.JavaEventValue) get(0, ctx0, true);
			String name = ((Value_Core.StringValue) get(1, ctx0, true)).stringValue();
			// A missing property yields a null result instead of an empty string. Any other
			// property object is turned into a StringValue through toString, so an Integer 7
			// becomes "7".
			Object v = map.get(name);
			if (v == null)
				return null;
			else
				return new Value_Core.StringValue(v.toString());
		}
	}
	
	public static class GetProcessTemplateIdOpFun extends OpFun_Rule.GetProcessTemplateIdOpFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.GetProcessTemplateIdOpFun.FACT {}
		
		public GetProcessTemplateIdOpFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			// The context must be the engine's RContext, because the template lookup goes through
			// its pctx field.
			RContext ctx = (RContext) ctx0;
			try {
				Value_Core.StringValue v = (Value_Core.StringValue) get(0, ctx0, true);
				// The template name from argument 0 is resolved to a long id, which is returned as
				// an IntegerValue.
				long id = ctx.pctx.getProcessTemplateId(v.stringValue());
				return new Value_Core.IntegerValue(id);
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
		}
	}

	public static class RegisterIndexInfoOpBPFun extends OpFun_Rule.RegisterIndexInfoOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.RegisterIndexInfoOpBPFun.FACT {}
		
		public RegisterIndexInfoOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			return null;
		}
	}

	public static class UnregisterIndexInfoOpBPFun extends OpFun_Rule.UnregisterIndexInfoOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.UnregisterIndexInfoOpBPFun.FACT {}
		
		public UnregisterIndexInfoOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			return null;
		}
	}
	
	public static class DiscardIndexEntryOpBPFun extends OpFun_Rule.DiscardIndexEntryOpBPFun
			implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.DiscardIndexEntryOpBPFun.FACT {
		}

		public DiscardIndexEntryOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			RContext ctx = (RContext) ctx0;

			try {
				// The entry id may be an IntegerValue or a numeric StringValue; "42", for example,
				// becomes 42L. A non-numeric string throws NumberFormatException, which the catch
				// below does not handle, and any other value type throws ClassCastException.
				BSValue.Value vEntryId = get(0, ctx0, true);
				long entryId;
				if (vEntryId instanceof Value_Core.IntegerValue) {
					Value_Core.IntegerValue ev = (Value_Core.IntegerValue) vEntryId;

					entryId = ev.intValue();
				} else {
					Value_Core.StringValue ev = (Value_Core.StringValue) vEntryId;

					entryId = Long.parseLong(ev.stringValue());
				}
				// Discarding is delegated entirely to the rule context, and the function itself
				// yields null.
				ctx.rule_context().discardIndexEntry(entryId);
				
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
			return null;
		}
	}

	public static class DiscardAllIndexEntryOpBPFun extends OpFun_Rule.DiscardAllIndexEntryOpBPFun
			implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.DiscardAllIndexEntryOpBPFun.FACT {
		}

		public DiscardAllIndexEntryOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			RContext ctx = (RContext) ctx0;

			try {
				// Parses the id exactly as DiscardIndexEntryOpBPFun does; the only difference is
				// that discardAllIndexEntry is called on the rule context.
				BSValue.Value vEntryId = get(0, ctx0, true);
				long entryId;
				if (vEntryId instanceof Value_Core.IntegerValue) {
					Value_Core.IntegerValue ev = (Value_Core.IntegerValue) vEntryId;

					entryId = ev.intValue();
				} else {
					Value_Core.StringValue ev = (Value_Core.StringValue) vEntryId;

					entryId = Long.parseLong(ev.stringValue());
				}
				ctx.rule_context().discardAllIndexEntry(entryId);

			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
			return null;
		}
	}
	
	public static class InitEventPropertyOpBPFun extends OpFun_Rule.InitEventPropertyOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.InitEventPropertyOpBPFun.FACT {}
		
		public InitEventPropertyOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			try {
				// Argument 0 must be an EventValue and argument 1 a StringValue holding the
				// property name.
				Value_Rule.EventValue event = (Value_Rule.EventValue) get(0, ctx0, true);
				Value_Core.StringValue name = (Value_Core.StringValue) get(1, ctx0, true);
				BSValue.Value value = get(2, ctx0, false);

				// The script value is converted to a plain Java object before it is stored, so the
				// event keeps Java objects rather than script values.
				event.init_put(name.stringValue(), Value_JAPI.convertToObject(value));
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
			return null;
		}
	}
	
	public static class SetEventPropertyOpBPFun extends OpFun_Rule.SetEventPropertyOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.SetEventPropertyOpBPFun.FACT {}
		
		public SetEventPropertyOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			try {
				Value_Rule.EventValue event = (Value_Rule.EventValue) get(0, ctx0, true);
				String name = ((Value_Core.StringValue) get(1, ctx0, true)).stringValue();
				BSValue.Value value = get(2, ctx0, false);

				// Unlike InitEventPropertyOpBPFun, which calls init_put without it, this stores
				// through put and passes the context's value manager along with the converted
				// object.
				event.put(ctx0.valueMgr(), name, Value_JAPI.convertToObject(value));
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
			return null;
		}
	}
	
	public static class GetEventDate_OpBPFun extends OpFun_Rule.GetEventDate_OpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.GetEventDate_OpBPFun.FACT {}
		
		public GetEventDate_OpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			// Argument 0 only needs to implement BSValue.Event; its Java date is wrapped as a
			// DateValue.
			BSValue.Event event = (BSValue.Event) get(0, ctx0, true);

			return new Value_Time.DateValue(event.getDate());
		}
	}

	public static class GetEventPTNameOpBPFun extends OpFun_Rule.GetEventPTNameOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.GetEventPTNameOpBPFun.FACT {}
		
		public GetEventPTNameOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			// Argument 0 must be an EventValue; its process template name is returned as a new
			// StringValue.
			Value_Rule.EventValue event = (Value_Rule.EventValue) get(0, ctx0, true);
			return new Value_Core.StringValue(event.get_process_template_name());
		}
	}
	
	public static class GetEventPINameOpBPFun extends OpFun_Rule.GetEventPINameOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.GetEventPINameOpBPFun.FACT {}
		
		public GetEventPINameOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			// Reads the process instance name from an EventValue argument and returns it as a
			// StringValue.
			Value_Rule.EventValue event = (Value_Rule.EventValue) get(0, ctx0, true);
			return new Value_Core.StringValue(event.get_process_instance_name());
		}
	}

	public static class GetEventWINameOpBPFun extends OpFun_Rule.GetEventWINameOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.GetEventWINameOpBPFun.FACT {}
		
		public GetEventWINameOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			// Reads the work item name from an EventValue argument and returns it as a
			// StringValue.
			Value_Rule.EventValue event = (Value_Rule.EventValue) get(0, ctx0, true);
			return new Value_Core.StringValue(event.get_workitem_name());
		}
	}
	
	public static class SendMailOpBPFun extends OpFun_Rule.SendMailOpBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.SendMailOpBPFun.FACT {}
		
		public SendMailOpBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		/**
		 * A null argument becomes an empty string, so a missing subject or body gives an empty
		 * field; any other value goes through Value_Core.convertToString.
		 */
		private static String format(BSValue.Value v) {
			return v == null ? "" : Value_Core.convertToString(v);
		}
		
		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			String smtp = __bpctx.conf().MAIL_SERVER();
			String encoding = __bpctx.conf().CHARACTER_ENCODING();
			
			// The server check runs before any argument is evaluated, so a missing configuration
			// fails without evaluating the mail arguments.
			if (smtp == null) {
                throw new Fun.EvalError(
						"BizPulse_ERR_289",
						"SendMailOpBPFun, no SMTP server specification ( SMTPServer ) in ebms.conf"
				);
			}

			SendEmail msg;

			try {
				// A failure while constructing the sender is reported as BizPulse_ERR_290.
				msg = new SendEmail(smtp, encoding);
			} catch (Exception ex) {
				throw new Fun.EvalError("BizPulse_ERR_290", "SendMailOpBPFun, error: {0}", ex.getMessage());
			}

			// parameters: mailto, subject, text
			// or: mailto, mailfrom, subject, text
			int nArgs = size();
			// Arguments are evaluated in order through rindex(i).eval. With three arguments, the
			// sender comes from configuration instead of the script.
			if( nArgs == 3)
			{
				// initialize defaults
				msg.addMailTo( format(rindex(0).eval(ctx0)));
				
				// When no sender is configured, a fixed default address is used and a warning is
				// logged on every such call.
				String sender = __bpctx.conf().SENDER_ADDRESS();
				if (sender == null) {
					sender = "noreply@sender.example";
					__bpctx.warn("BizPulse_WARN_2014", "no sender specification ( SenderAddress ) in bpmevents.conf");
				}
				msg.setMailFrom( sender );

				msg.setSubject(format(rindex(1).eval(ctx0)));
				msg.appendText(format(rindex(2).eval(ctx0)));
			}
			else if( nArgs == 4) 
			{ 
				// set the values as provided
				msg.addMailTo(format(rindex(0).eval(ctx0)));
				// In the four-argument form, argument 1 is the sender, so the subject and text
				// shift one position later than in the three-argument form.
				msg.setMailFrom(format(rindex(1).eval(ctx0)));
				msg.setSubject(format(rindex(2).eval(ctx0)));
				msg.appendText(format(rindex(3).eval(ctx0)));
			}
			
			try {
				// A delivery failure is reported as BizPulse_ERR_291; a successful send yields
				// null.
				msg.send();
			} catch (Exception ex) {
				throw new Fun.EvalError("BizPulse_ERR_291", "SendMailOpBPFun, error: {0}", ex.getMessage());
			}
			return null;
		}
	}
	
	public static class ScheduleBPFun extends OpFun_Rule.ScheduleBPFun implements BSRuntime.RFun {
		static class FACT extends OpFun_Rule.ScheduleBPFun.FACT {}
		
		public ScheduleBPFun(BSCompiler.SourceLocation loc, java.util.List<Fun> args) {
			super(loc, args);
		}

		public BSValue.Value eval(BSRuntime.RContext ctx0) throws BSValue.EvalException {
			// The context must be the engine's RContext, because the scheduler is reached through
			// its rule context.
			RContext ctx = (RContext) ctx0;

			// A null name and -1 mark the values that the chosen argument form leaves out. All
			// five are passed to the scheduler in every case.
			String timerName = null;
			long startTime = -1;
			long endTime = -1;
			long repeat = -1;
			BSValue.Event event1 = null;

			int nArgs = size();

			// The five-argument form is name, start date, end date, repeat count and event. Dates
			// become epoch milliseconds through getTime.
			if( nArgs == 5 )
			{
				// run rule, with name & repeating timer
				timerName = ((Value_Core.StringValue) get(0, ctx0, true)).stringValue();
				startTime = ((BSValue.Date) get(1, ctx0, true)).getTime();
				endTime = ((BSValue.Date) get(2, ctx0, true)).getTime();
				repeat = ((Value_Core.IntegerValue) get(3, ctx0, true)).intValue();
				event1 = (BSValue.Event) get(4, ctx0, true);
			}
			else if( nArgs == 4)
			{
				// run rule, with repeating timer
				startTime = ((BSValue.Date) get(0, ctx0, true)).getTime();
				endTime = ((BSValue.Date) get(1, ctx0, true)).getTime();
				repeat = ((Value_Core.IntegerValue) get(2, ctx0, true)).intValue();
				event1 = (BSValue.Event) get(3, ctx0, true);
			}
			else if( nArgs == 3)
			{
				// run single time with designated name
				timerName = ((Value_Core.StringValue) get(0, ctx0, true)).stringValue();
				startTime = ((BSValue.Date) get(1, ctx0, true)).getTime();
				event1 = (BSValue.Event) get(2, ctx0, true);
			}
			else if( nArgs == 2 )
			{
				// run single time with whatever given start time
				startTime = ((BSValue.Date) get(0, ctx0, true)).getTime();
				event1 = (BSValue.Event) get(1, ctx0, true);
			}
			else
			{
				// Any other argument count is rejected as BizPulse_ERR_287 before anything is
				// scheduled.
				throw new Fun.EvalError("BizPulse_ERR_287", "ScheduleBPFun, code error");
	
			}

			try {
				// Timer creation is handed to the rule context's scheduler. Its BPRuntimeException
				// is converted through getEvalError.
				ctx.rule_context().scheduler().schedule(timerName,
					event1,
					startTime,
					endTime,
					repeat);
			} catch (BSValue.BPRuntimeException ex) {
				throw getEvalError(ex);
			}
			return null;
		}
	}
	
	
	/**
	 * Argument 0 is the XML text, argument 1 the event name and argument 2 a map of string
	 * properties. Each must be of the cast type or a ClassCastException is thrown.
	 */
	public static Value_JAPI.JavaEventValue createXMLEvent(BSValue.Value arg0, BSValue.Value arg1, BSValue.Value arg2) {
		String s = ((Value_Core.StringValue) arg0).stringValue();
		String name = ((Value_Core.StringValue) arg1).stringValue();
		Value_Collection.MapValue map = (Value_Collection.MapValue) arg2;

		// Parses the text into a document through the adaptor registered under "dom".
		Object doc = XMLFactory.unmarshal("", s, "dom");
		// The event is stamped with the time of creation, not with any time taken from the XML or
		// the properties.
		Date date = new Date();
		// The properties are copied into a Hashtable. Hashtable rejects null keys and values, so a
		// key or value whose stringValue is null throws NullPointerException.
		java.util.Hashtable props = new java.util.Hashtable();
		for (java.util.Iterator it = map.iterator();it.hasNext();) {
			java.util.Map.Entry the = (java.util.Map.Entry) it.next();
			props.put(
					((Value_Core.StringValue) the.getKey()).stringValue(),
					((Value_Core.StringValue) the.getValue()).stringValue()
			);
		}
		return new Value_JAPI.JavaEventValue(doc, name, date, props);
	}

	/**
	 * Constructs each function's FACT once. The FACT subclasses here have empty bodies, so
	 * whatever each one does on construction comes from the OpFun_Rule FACT it extends. A nested
	 * function class without a line here never has its FACT built by this method.
	 */
	public static void code_register() throws BSCompiler.CodeRegisterError {
		new CreateXMLEventOpBPFun.FACT();
		new CreateJMSEventOpBPFun.FACT();
		new CreateXPathOpBPFun.FACT();
		new SelectNodesOpBPFun.FACT();
		new SelectSingleNodeOpBPFun.FACT();
		new MatchOpBPFun.FACT();
		new GetJMSPropertyOpBPFun.FACT();
		new GetProcessTemplateIdOpFun.FACT();
		new RegisterIndexInfoOpBPFun.FACT();
		new UnregisterIndexInfoOpBPFun.FACT();
		new DiscardIndexEntryOpBPFun.FACT();
		new DiscardAllIndexEntryOpBPFun.FACT();		
		new InitEventPropertyOpBPFun.FACT();
		new SetEventPropertyOpBPFun.FACT();
		new GetEventDate_OpBPFun.FACT();
		new GetEventPTNameOpBPFun.FACT();
		new GetEventPINameOpBPFun.FACT();
		new GetEventWINameOpBPFun.FACT();
		new SendMailOpBPFun.FACT();
		new ScheduleBPFun.FACT();
	}
}
