/*
 * Builds a JMS message from the channel settings and the mapped dataslot values, then sends it to
 * the channel's destination. createMessage() collects the header properties and the filled XML
 * payload from the base class. It then calls the final createMessage, which opens a short-lived
 * connection and session only to construct the Message. publish() passes that message to
 * doPublish, which looks up the connection factory again and gives it, the destination name and
 * the naming context to the JMS service for sending. getInitialContext picks the server's own
 * naming context for local channels, or builds one from the channel's server properties for remote
 * channels.
 */
package com.pelvinor.sbm.bizlogic.messaging.publisher;

import com.pelvinor.sbm.bizlogic.messaging.MsgErrorHandler;
import com.pelvinor.sbm.bizlogic.util.BLJMSService;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.util.BMJMSService;
import com.pelvinor.sbm.util.ServiceLocator;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.ConnectionFactory;
import javax.jms.Message;
import javax.jms.Session;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Publishes messages to the JMS destination configured on the channel.
 */
public class BLJMSMessagePublisher extends MessagePublisher {
	@Override
	public void init() {
	}

	@Override
	public void destroy() {
	}

	@Override
	public Object createMessage() throws Exception {
		HashMap<String, Object> headerProps = getHeaderProperties();
		String payload = createPayload();
		Message message = createMessage(
				1, headerProps, payload);
		if (isDebug()) {
			// The correlation ID is set only when a SenderCorrelationId header was mapped, so when
			// it is absent nothing is logged.
			String correlationId = message.getJMSCorrelationID();
			if (correlationId != null) {
				getLogger().debugKey("BizLogic_ERR_3141", "MessagePublisher.createMessage",
						new Object[] {getWorkStepName(),
						getProcessInstanceName(),
						getMessageDescriptor().getMessageName(), 
						correlationId});
			}
		}
		return message;
	}

	@Override
	public HashMap publish(Object message) throws Exception {
		Message jmsMsg = (Message) message;
		doPublish(jmsMsg);
		getLogger().debugKey("BizLogic_ERR_3139", "BLJMSMessagePublisher.publish", new Object[] {getMessageDescriptor().getMessageName(), getWorkStepName(),
		getProcessInstanceName()});
		// No reply data is produced, so callers always receive null.
		return null;
	}

	public final Message createMessage(
			int msgType, HashMap<String, Object> msgProps,
			Object msgPayload) throws Exception {
		Channel channel = getChannel();
		Message message = null;
		InitialContext ic = null;
		Connection conn = null;
		Session sess = null;

		// The connection and session exist only to build the message and are closed in the finally
		// block before it is returned; sending opens its own resources in doPublish.
		try {
			ic = getInitialContext(channel);
			ConnectionFactory cf = (ConnectionFactory)
			ic.lookup(channel.getConnectionFactoryName());
			conn = BLJMSService.self().createConnection(cf, null, null);
			sess = BLJMSService.self().createSession(conn);
			message = BLJMSService.self().
			createMessage(sess, msgType, msgPayload, msgProps);
		} catch (NamingException e) {
			throw MsgErrorHandler.createEx("BizLogic_ERR_3618",
					"BLJMSMessagePublisher.createMessage",
					new Object[] {getMessageDescriptor().getMessageName(), 
					getWorkStepName(),getProcessInstanceName()}, e);
		} finally {
			// Only contexts built from the channel's server properties are closed here;
			// local-channel contexts come from ServiceLocator and are left open.
			BMJMSService.close(null, conn, sess);
			if (ic != null && !channel.isLocal()) {
				try {
					ic.close();
				} catch (NamingException e) {
					// nothing more to release
				}
			}
		}
		// If the SenderCorrelationId key is present but its value is null, for example from a
		// mapped dataslot holding null, an error is thrown. If the key is absent, the JMS
		// correlation ID stays unset.
		if (msgProps != null) {
			boolean hasCorrelationId = msgProps.containsKey("SenderCorrelationId");
			if (hasCorrelationId) {
				String correlationId = (String) msgProps.get("SenderCorrelationId");
				if (correlationId == null) {
					throw MsgErrorHandler.createEx("BizLogic_ERR_3142",
							"BLJMSMessagePublisher.createMessage",
							new Object[] {getMessageDescriptor().getMessageName(),
							getWorkStepName(), getProcessInstanceID()});
				}
				message.setJMSCorrelationID(correlationId);
			}
		}
		return message;
	}

	public final void doPublish(Message msg) throws Exception {
		Channel channel = getChannel();
		InitialContext ic = null;

		// Only failures while creating the context are wrapped here; a NamingException from the
		// lookup below propagates unwrapped.
		try {
			ic = getInitialContext(channel);
		} catch (NamingException e) {
			throw MsgErrorHandler.createEx("BizLogic_ERR_3618",
					"BLJMSMessagePublisher.publish",
					new Object[] {getMessageDescriptor().getMessageName(),
					getWorkStepName(),getProcessInstanceName()}, e);
		}

		ConnectionFactory cf = (ConnectionFactory)
		ic.lookup(channel.getConnectionFactoryName());

		/*
		 * pass JMSProvider specific properties: the destination name,
		 * the ConnectionFactory object and the initial context.
		 */
		HashMap<String, Object> jmsProps = new HashMap<String, Object>();
		// The naming context goes to the send call and is not closed in this method, unlike in
		// createMessage.
		jmsProps.put("destination_name", channel.getDestinationName());
		jmsProps.put("factoryobject", cf);
		jmsProps.put("initialcontext", ic);
		BLJMSService.self().sendMessage(
				jmsProps, msg, 6, null);
	}

	private InitialContext getInitialContext(Channel channel) 
	throws NamingException {
		Map<String, String> serverProps = channel.getServerProperties();
		String factoryInitial;
		String providerURL;
		String principal; String credential;
		String channelName = channel.getChannelName();

		// Local channels ignore server properties. With remote JMS enabled, the context is named
		// after the provider with ".jms" appended; otherwise the default context is used.
		if (channel.isLocal()) {
			if (ServiceLocator.self().isRemoteJMS()) {
				String provider = ServiceLocator.self().getJMSProvider();
				return ServiceLocator.self().getInitialContext(provider + ".jms", true);
			}

			return ServiceLocator.self().getInitialContext();
		}

		// Remote channels must supply a non-blank factoryInitial and providerURL; validate throws
		// before any context is built.
		factoryInitial = serverProps.get("factoryInitial");
		validate(factoryInitial, "initial context factory", channelName);

		providerURL = serverProps.get("providerURL");
		validate(providerURL, "provider URL", channelName);

		/*
		 * Principal and credential may not be present.
		 */
		principal = serverProps.get("principal");
		credential = serverProps.get("credential");
		Properties jndiProps = new Properties();
		jndiProps.put("java.naming.factory.initial",
				factoryInitial);
		jndiProps.put("java.naming.provider.url", providerURL);

		/*
		 * principal and credential are optional.
		 */
		if (principal != null) {
			jndiProps.put("java.naming.security.principal", principal);
		}
		if (credential != null) {
			jndiProps.put("java.naming.security.credentials", credential);
		}
		InitialContext ic = new InitialContext(jndiProps);
		return ic;
	}

	private void validate(String stringToValidate,
			String channelProp, String channelName) {
		// A value that is blank after trimming counts as missing, so a whitespace-only URL fails
		// just like a null one.
		if (stringToValidate == null || stringToValidate.trim().length() == 0) {
			throw MsgErrorHandler.createEx("BizLogic_ERR_3619",
					"BLJMSMessagePublisher.validate()",
					new Object[] {channelProp, channelName});
		}
	}
}
