/*
 * Server side of the messaging admin web service, exposed through Axis. Add and delete operations
 * write message descriptors through MDService or channels through ChannelService, collect the
 * affected names, and then ask the business logic server to refresh its cache for those names
 * only. A refresh that cannot be done is only logged. Read operations copy entries from the
 * service maps into MessageData or ChannelData beans. Every failure, including the argument
 * checks, reaches the caller as an AxisFault wrapping a RuntimeException.
 */
package com.pelvinor.sbm.messaging.webservice;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.messaging.core.ChannelService;
import com.pelvinor.sbm.messaging.core.MDService;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.ChannelImpl;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.util.LoggerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.axis.AxisFault;

/**
 * Web Service methods to perform admin operations from outside BPMServer applications (from GUI, etc)
 */

public class MessageWebService {

	public void addMessageData(MessageData[] md) throws AxisFault {
		try {
			// Only null is rejected; an empty array stores nothing and still triggers a refresh
			// with an empty name list.
			if (md == null)
				throw AxisFault.makeFault(new RuntimeException("addMessageData(MessageData[]) : MessageData passed cannot be null"));
			List<String> mdNames = new ArrayList<String>();
			for (int i = 0; i < md.length; i++) {
				// Each entry is stored before the next one is tried; if one fails, the earlier
				// ones stay stored and no refresh is sent.
				MDService.self().createOrReplace(md[i].getName(), md[i].getDescriptor(), md[i].getTemplatecontent());
				mdNames.add(md[i].getName());
			}
			refreshMessageDescriptors(mdNames);
		} catch (Throwable ex) { throw AxisFault.makeFault(new RuntimeException(ex)); }
	}

	public MessageData[] getMessageData(String[] messageNames) throws AxisFault {
		try {
			if (messageNames == null || messageNames.length == 0)
				throw AxisFault.makeFault(new RuntimeException("getMessageData(String[]) : Message names passed cannot be null or empty"));
			List<MessageData> result = new ArrayList<MessageData>();
			Map<String, MessageDescriptor> messages = MDService.self().getMessages();
			for (int i = 0; i < messageNames.length; i++) {
				// Names are lowercased for the lookup and unknown names are skipped, so with only
				// "order" stored, a request for ["Order", "x"] returns one element; a null name
				// raises a fault.
				MessageDescriptor message = messages.get(messageNames[i].toLowerCase());
				if (message != null) {
					MessageData data = new MessageData(message.getMessageName(), message.getXML(), message.getTemplateContent());
					result.add(data);
				}
			}
			return result.toArray(new MessageData[result.size()]);
		} catch (Throwable ex) { throw AxisFault.makeFault(new RuntimeException(ex)); }
	}

	public MessageData[] getAllMessageData() throws AxisFault {
		try {
			List<MessageData> result = new ArrayList<MessageData>();
			Map<String, MessageDescriptor> messages = MDService.self().getMessages();
			// Result order follows the iteration order of the map returned by MDService.
			for( MessageDescriptor message : messages.values()) {
				MessageData data = new MessageData(message.getMessageName(), message.getXML(), message.getTemplateContent());
				result.add(data);
			}
			return result.toArray(new MessageData[result.size()]);
		} catch (Throwable th) { throw AxisFault.makeFault(new RuntimeException(th)); }
	}

	public void deleteMessageData(String[] messageNames) throws AxisFault {
		try {
			if (messageNames == null || messageNames.length == 0)
				throw AxisFault.makeFault(new RuntimeException("deleteMessageData(String[]) : Message Names passed cannot be null or empty"));
			List<String> mdNames = new ArrayList<String>();
			// Names go to remove exactly as given, without the lowercasing that getMessageData
			// applies.
			for (String messageName: messageNames) {
				MDService.self().remove(messageName);
				mdNames.add(messageName);
			}
			refreshMessageDescriptors(mdNames);
		} catch (Throwable ex) { throw AxisFault.makeFault(new RuntimeException(ex)); }
	}

	public void addChannelData(ChannelData[] cd) throws AxisFault {
		try {
			// Only null is rejected; an empty array stores nothing and refreshes an empty list.
			if (cd == null)
				throw AxisFault.makeFault(new RuntimeException("addChannelData(ChannelData[]) : ChannelData passed cannot be null or empty"));
			List<String> channelNames = new ArrayList<String>();
			for (int i = 0; i < cd.length; i++) {
				// The channel is built from the bean's name and attributes before being stored; as
				// with messages, a failure partway through leaves earlier channels stored and
				// skips the refresh.
				Channel channel = new ChannelImpl(cd[i].getName(), cd[i].getAttributes());
				ChannelService.self().createOrReplace(channel);
				channelNames.add(cd[i].getName());
			}
			refreshChannels(channelNames);
		} catch (Throwable ex) { throw AxisFault.makeFault(new RuntimeException(ex)); }
	}

	public ChannelData[] getChannelData(String[] channelNames) throws  AxisFault {
		try {
			if (channelNames == null || channelNames.length == 0)
				throw AxisFault.makeFault(new RuntimeException("getChannelData(String[]) : Channel names passed cannot be null or empty"));
			List<ChannelData> result = new ArrayList<ChannelData>();
			Map<String, Channel> channels = ChannelService.self().getChannels();
			for (int i = 0; i < channelNames.length; i++) {
				// Channel names are matched exactly, with no lowercasing, and each result carries
				// the requested name rather than the channel's own name.
				Channel channel = channels.get(channelNames[i]);
				if (channel != null)
					result.add(new ChannelData(channelNames[i], channel.getAttributes()));
			}
			return  result.toArray(new ChannelData[result.size()]);
		} catch (Throwable ex) { throw AxisFault.makeFault(new RuntimeException(ex));    }
	}

	public ChannelData[] getAllChannelData() throws  AxisFault {
		try {
			List<ChannelData> result = new ArrayList<ChannelData>();
			Map<String, Channel> channels = ChannelService.self().getChannels();
			for( Channel channel : channels.values()) {
				// Here the name comes from the channel itself, not from a request.
				result.add(new ChannelData(channel.getChannelName(), channel.getAttributes()));
			}
			return result.toArray(new ChannelData[result.size()]);
		} catch (Throwable ex) { throw AxisFault.makeFault(new RuntimeException(ex));	}
	}

	public void deleteChannelData(String[] channelNames) throws  AxisFault {
		try {
			if (channelNames == null || channelNames.length == 0)
				throw AxisFault.makeFault(new RuntimeException("deleteChannelData(String[]) : Channel names passed cannot be null or empty"));
			List<String> channelNameList = new ArrayList<String>();
			for (int i = 0; i < channelNames.length; i++) {
				// A failure on one name leaves the earlier removals in place and skips the
				// refresh.
				ChannelService.self().removeChannel(channelNames[i]);
				channelNameList.add(channelNames[i]);
			}
			refreshChannels(channelNameList);
		} catch (Throwable ex) { throw AxisFault.makeFault(new RuntimeException(ex)); }
	}

	/**
	 * Tells BusinessLogic server to refresh its cache for these message descriptors
	 */
	private void refreshMessageDescriptors(List<String> descriptorNames) {
		// When ping returns false the refresh is skipped without any log; any exception is logged
		// as a warning and not rethrown, so the change already stored stands even if the server
		// cache stays stale.
		try {
			BLServer bls = BLClientUtil.getBizLogicServer();
			if (bls.ping())
				bls.refreshMessageDescriptors(descriptorNames);
		} catch (Throwable th) {
			LoggerUtil.logSOP("[WARN] Could not connect to EJB Server for refreshing MessageDescriptor. Reason : " + th.getMessage());
		}
	}

	/**
	 * Tells BusinessLogic server to refresh it's cache for these channels
	 */
	private void refreshChannels(List<String> channelNames) {
		// Same pattern as the message descriptor refresh: skipped when ping returns false, and
		// exceptions are logged and swallowed.
		try {
			BLServer bls = BLClientUtil.getBizLogicServer();
			if(bls.ping())
				bls.refreshChannels(channelNames);
		} catch (Throwable th) {
			LoggerUtil.logSOP("[WARN] Could not connect to EJB Server for refreshing Channels. Reason : " + th.getMessage());
		}
	}
}
