package com.pelvinor.sbm.messaging.webservice;

import com.pelvinor.sbm.bizlogic.client.BLClientUtil;
import com.pelvinor.sbm.bizlogic.server.ejb.BLServer;
import com.pelvinor.sbm.messaging.core.ChannelService;
import com.pelvinor.sbm.messaging.core.MDService;
import com.pelvinor.sbm.messaging.svo.Channel;
import com.pelvinor.sbm.messaging.svo.ChannelImpl;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.axis.AxisFault;

/**
 * Web Service APIs to handle Messages/Channels
 */

public class MessageWebService
{
  /*
   * INSERT Message Data
   */
  public void addMessageData(MessageData[] md) throws AxisFault
  {
    // Every failure, including the argument checks below, lands in the catch at the bottom, so
    // callers always get an AxisFault wrapping a RuntimeException.
    try
    {
      // A null array is rejected, but an empty one is accepted and leads to a refresh with an
      // empty name list.
      if (md == null)
        throw AxisFault.makeFault(new RuntimeException(
            "addMessageData(MessageData[]) : MessageData passed cannot be null"));

      List<String> mdNames = new ArrayList<String>();
      //1. persist in db
      for (int i = 0; i < md.length; i++)
      {
        // Each descriptor is stored before the next is tried. If one fails, those already stored
        // stay in the database and the refresh below is skipped.
        MDService.self().createOrReplace(md[i].getName(), md[i].getDescriptor(), md[i].getTemplatecontent());
        //maintain list for refresh
        mdNames.add(md[i].getName());
      }

      //2. refresh in core
      refreshMessageDescriptors(mdNames);
    }
    catch (Throwable ex)
    {
      // propagate all exception as RuntimeException(wrapped in AXISFault)
      throw AxisFault.makeFault(new RuntimeException(ex));
    }
    return;
  }

  /**
   * GET Message Data
   * @param messageNames
   * @return
   * @throws AxisFault
   */
  public MessageData[] getMessageData(String[] messageNames) throws AxisFault
  {
    try
    {
      if (messageNames == null || messageNames.length == 0)
        throw AxisFault.makeFault(new RuntimeException("getMessageData(String[]) : " + "Message names passed cannot be null or empty"));

      List<MessageData> result = new ArrayList<MessageData>();
      //passing invalid message names will be ignored
      Map<String, MessageDescriptor> messages = MDService.self().getMessages();
      for (int i = 0; i < messageNames.length; i++)
      {
        // Names missing from the map are skipped, so the result can be shorter than the request.
        // Entries that are found keep the request's order.
        MessageDescriptor message = messages.get(messageNames[i]);
        if (message != null)
        {
          MessageData data = new MessageData(message.getMessageName(), message.getXML(), message.getTemplateContent());
          result.add(data);
        }
      }

      return result.toArray(new MessageData[result.size()]);
    }
    catch (Throwable ex)
    {
      // propagate all exception as RuntimeException(wrapped in AXISFault)
      throw AxisFault.makeFault(new RuntimeException(ex));
    }
  }

  /**
   * GET all Messages
   * @return
   * @throws AxisFault
   */
  public MessageData[] getAllMessageData() throws AxisFault
  {
    try
    {
      List<MessageData> result = new ArrayList<MessageData>();
      Map<String, MessageDescriptor> messages = MDService.self().getMessages();
      // Result order is the iteration order of the map returned by getMessages.
      for (MessageDescriptor message : messages.values())
      {
        MessageData data = new MessageData(message.getMessageName(), message.getXML(), message.getTemplateContent());
        result.add(data);
      }
      return result.toArray(new MessageData[result.size()]);
    }
    catch (Throwable th)
    {
      // propagate all exception as RuntimeException(wrapped in AXISFault)
      throw AxisFault.makeFault(new RuntimeException(th));
    }
  }

  /**
   * DELETE MessageData 
   * @param messageNames
   * @throws AxisFault
   */
  public void deleteMessageData(String[] messageNames) throws AxisFault
  {
    try
    {
      if (messageNames == null || messageNames.length == 0)
        throw AxisFault.makeFault(new RuntimeException("deleteMessageData(String[]) : "
            + "Message Names passed cannot be null or empty"));

      List<String> mdNames = new ArrayList<String>();
      //1. remove from db
      for (String messageName : messageNames)
      {
        // As with add, a failure part way through leaves earlier removals in place and skips the
        // refresh.
        MDService.self().remove(messageName);
        //maintain list for refresh
        mdNames.add(messageName);
      }

      //2. refresh in core
      refreshMessageDescriptors(mdNames);
    }
    catch (Throwable ex)
    {
      // propagate all exception as RuntimeException(wrapped in AXISFault)
      throw AxisFault.makeFault(new RuntimeException(ex));
    }
  }

  /**
   * INSERT ChannelData
   * @param cd
   * @throws AxisFault
   */
  public void addChannelData(ChannelData[] cd) throws AxisFault
  {
    try
    {
      // A null array is rejected here. An empty one passes and refreshes nothing.
      if (cd == null)
        throw AxisFault.makeFault(new RuntimeException("addChannelData(ChannelData[]) : "
            + "ChannelData passed cannot be null or empty"));

      List<String> channelNames = new ArrayList<String>();
      //1. persist in db
      for (int i = 0; i < cd.length; i++)
      {
        Channel channel = new ChannelImpl(cd[i].getName(), cd[i].getAttributes());
        // Channels are stored one by one. A failure keeps the earlier ones and skips the refresh.
        ChannelService.self().createOrReplace(channel);
        //maintain list for refresh
        channelNames.add(cd[i].getName());
      }

      //2. refresh in core
      refreshChannels(channelNames);
    }
    catch (Throwable ex)
    {
      // propagate all exception as RuntimeException(wrapped in AXISFault)
      throw AxisFault.makeFault(new RuntimeException(ex));
    }
    return;
  }

  /**
   * GET ChannelData
   * @param channelNames
   * @return
   * @throws AxisFault
   */
  public ChannelData[] getChannelData(String[] channelNames) throws AxisFault
  {
    try
    {
      if (channelNames == null || channelNames.length == 0)
        throw AxisFault.makeFault(new RuntimeException("getChannelData(String[]) : "
            + "Channel names passed cannot be null or empty"));

      List<ChannelData> result = new ArrayList<ChannelData>();
      //passing in invalid channel names(not in cache) will cause error and throw NullPointer(outer catch block)
      Map<String, Channel> channels = ChannelService.self().getChannels();
      for (int i = 0; i < channelNames.length; i++)
      {
          Channel channel = channels.get(channelNames[i]);
          // The name returned is the one from the request, not read back from the channel.
          result.add(new ChannelData(channelNames[i], channel.getAttributes()));
      }

      return result.toArray(new ChannelData[result.size()]);
    }
    catch (Throwable ex)
    {
      // propagate all exception as RuntimeException(wrapped in AXISFault)
      throw AxisFault.makeFault(new RuntimeException(ex));
    }
  }

  /**
   * GET all the ChannelData
   * @return
   * @throws AxisFault
   */
  public ChannelData[] getAllChannelData() throws AxisFault
  {
    try
    {
      List<ChannelData> result = new ArrayList<ChannelData>();
      Map<String, Channel> channels = ChannelService.self().getChannels();
      // Result order is the iteration order of the map returned by getChannels.
      for (Channel channel : channels.values())
        result.add(new ChannelData(channel.getChannelName(), channel.getAttributes()));

      return result.toArray(new ChannelData[result.size()]);
    }
    catch (Throwable ex)
    {
      // propagate all exception as RuntimeException(wrapped in AXISFault)
      throw AxisFault.makeFault(new RuntimeException(ex));
    }
  }

  /**
   * DELETE ChannelData 
   * @param channelNames
   * @throws AxisFault
   */
  public void deleteChannelData(String[] channelNames) throws AxisFault
  {
    try
    {
      if (channelNames == null || channelNames.length == 0)
        throw AxisFault.makeFault(new RuntimeException("deleteChannelData(String[]) : "
            + "Channel names passed cannot be null or empty"));

      List<String> channelNameList = new ArrayList<String>();
      //1. remove from db
      for (int i = 0; i < channelNames.length; i++)
      {
        // A failure part way through leaves earlier removals in place and skips the refresh.
        ChannelService.self().removeChannel(channelNames[i]);
        //maintain list for refresh
        channelNameList.add(channelNames[i]);
      }

      //2. refresh in core
      refreshChannels(channelNameList);
    }
    catch (Throwable ex)
    {
      // propagate all exception as RuntimeException(wrapped in AXISFault)
      throw AxisFault.makeFault(new RuntimeException(ex));
    }

  }
  
  /**
   * The refresh is best effort. Errors are only printed and never reach the caller, so the
   * database change stands even when the core was not updated.
   */
  private void refreshMessageDescriptors(List<String> descriptorNames)
  {
    try
    {
      // Create  <bl_server> object
      BLServer bls = BLClientUtil.getBizLogicServer();
      // If the server does not answer the ping, the refresh is skipped without any message.
      if (bls.ping())
        bls.refreshMessageDescriptors(descriptorNames);
    }
    catch (Throwable th)
    {
      // if any exception occurred just warn and go on
      System.out.println("[WARN] Could not connect to EJB Server for refreshing MessageDescriptor. " + "Reason " + th.getMessage());
    }
  }
  
  private void refreshChannels(List<String> channelNames)
  {
    try
    {
      // Create  <bl_server> object
      BLServer bls = BLClientUtil.getBizLogicServer();
      // As with descriptors, a failed ping skips the refresh silently.
      if (bls.ping())
        bls.refreshChannels(channelNames);
    }
    catch (Throwable th)
    {
      // if any exception occurred just warn and go on
      System.out.println("[WARN] Could not connect to EJB Server for refreshing Channels. " + "Reason " + th.getMessage());
    }
  }
  
}
