/*
 * Implements the remote operations of EventPublisherSB by handing each call to EPControl, EPUtil
 * or EventChannelDAO. start and stop pass the given credentials to SBMUtil.validateUser before
 * calling EPControl.doStart or doStop, while refresh, getStatus and the channel create, remove and
 * update calls do no credential check. The two channel reads call EPControl.init before querying
 * EventChannelDAO.
 */
package com.pelvinor.sbm.eventpublisher.ejb;

import com.pelvinor.sbm.eventpublisher.sender.EventChannel;
import com.pelvinor.sbm.eventpublisher.sender.EventChannelDAO;
import com.pelvinor.sbm.eventpublisher.util.EPControl;
import com.pelvinor.sbm.eventpublisher.util.EPUtil;
import com.pelvinor.sbm.bizlogic.util.SessionAdapter;
import com.pelvinor.sbm.util.SBMUtil;
import com.zalrador.userManager.DBConnection;

import java.util.Collection;

/**
 * 
 *         Session bean to start /stop/refresh the event publisher and to
 *         manage event channels.
 */
public class EventPublisherSBBean extends SessionAdapter {
   public EventPublisherSBBean() {
   }

   /**
    * Only start sets the data source on DBConnection, using EPUtil's dsName, and it does so before
    * the credential check and the start.
    */
   public void start(String username, String password) {
      // set usedatasource true
      DBConnection.setUseDataSource(EPUtil.self().dsName);
      // check Administrative privilege
      SBMUtil.validateUser(username, password);
      // start operation
      EPControl.doStart();
   }

   public void stop(String username, String password) {
      // check Administrative privilege
      SBMUtil.validateUser(username, password);
      // stop operation
      EPControl.doStop();
   }

   public void refresh() {
      EPControl.doRefresh();
   }

   public int getStatus() {
      return EPUtil.getStatus();
   }

   public void createEventChannel(EventChannel channel) {
      EPControl.createEventChannel(channel);
   }

   public void removeEventChannel(String destName) {
      EPControl.removeEventChannel(destName);
   }

   public void updateEventChannel(EventChannel channel) {
      EPControl.updateEventChannel(channel);
   }

   public EventChannel getEventChannel(String destName) {
      // init runs before every DAO read here, as in getEventChannelList.
      EPControl.init();
      return EventChannelDAO.get(destName);
   }

   public Collection getEventChannelList() {
      EPControl.init();
      return EventChannelDAO.getList();
   }
}
