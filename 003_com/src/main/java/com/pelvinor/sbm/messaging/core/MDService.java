/*
 * Stores message descriptors through MessageDescriptorDAO and serves parsed descriptors from an
 * in-memory cache keyed by message name. Descriptors arrive as objects, as name/description/XML
 * strings, or as XML files that MDParser parses, and the createOrReplace variants ask the DAO
 * whether the name exists before choosing an insert or an update. Reads check mdCache first and
 * fall back to the stored XML, parsing it and caching the result; getMessages loads every stored
 * descriptor and caches each one. The create and update paths never touch the cache, while remove
 * and doRefresh evict entries, and refresh evicts locally or, in a cluster, sends a JMS request
 * instead. One shared instance is reached through self(), and close() drops it so the next self()
 * starts with an empty cache.
 */
package com.pelvinor.sbm.messaging.core;

import com.pelvinor.sbm.messaging.dao.MessageDescriptorDAO;
import com.pelvinor.sbm.messaging.svo.MessageDescriptor;
import com.pelvinor.sbm.messaging.util.MessagingExceptionHandler;
import com.pelvinor.sbm.messaging.util.MessagingUtil;
import com.pelvinor.sbm.util.BMJMSService;
import com.pelvinor.sbm.util.FileUtil;
import com.pelvinor.sbm.util.SBMUtil;
import com.pelvinor.sbm.util.ServiceLocator;

import java.io.File;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Does file/dB storage of messageDescriptor(MD).
 *
 */
public class MDService {

    /**
     * Lazily built shared instance. It is null until the first self() call and becomes null again
     * after close().
     */
    private static MDService self;

    /**
     * Parsed descriptors keyed by the exact name string passed in or returned by the DAO, with no
     * case folding. Hashtable synchronizes each get, put and remove on its own.
     */
    private final Hashtable<String, MessageDescriptor> mdCache;


    private MDService() {
        mdCache = new Hashtable<String, MessageDescriptor>();
        if (SBMUtil.self().isDebugEnabled()) {
            System.out.println("MDService.init<>");
        }
    }

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two threads that both saw null from each building an instance.
     */
    public static MDService self() {
        if (self == null) {
            synchronized (MDService.class) {
                if (self == null) {
                    self = new MDService();
                }
            }
        }
        return self;
    }

    /**
     * Only clears the static reference, holding the same class lock as the creation block in
     * self(). Callers that still hold the old instance keep using it and its cache.
     */
    public static final synchronized void close() {
        self = null;
        if (SBMUtil.self().isDebugEnabled()) {
            System.out.println("MDService.close()");
        }
    }

    /**
     * Inserts with no existence check, so handling of a duplicate name is left to the DAO.
     */
    public void create(MessageDescriptor messageDescriptor) {
        if (messageDescriptor == null) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2032", "MessageDescriptorService.create(MD)");
        }
        MessageDescriptorDAO.create(messageDescriptor);
    }

    /**
     * Creates a messageDescriptor or replaces the existing one with a new one
     * from arguments.
     *
     * @param messageName
     * @param description
     * @param messageXML  Messagedescriptor in XML format
     */
    public void createOrReplace(String messageName, String description, String messageXML) {
        // Whitespace-only values count as blank, so "  " trims to length 0 and fails. The
        // arguments are checked in order (name, then description, then XML), each with its own
        // error key, so only the first blank one is reported.
        if (messageName == null || messageName.trim().length() == 0) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2003", "MDService.createOrReplace(S,S,S)");
        }
        if (description == null || description.trim().length() == 0) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2013", "MDService.createOrReplace(S,S,S)");
        }
        if (messageXML == null || messageXML.trim().length() == 0) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2014", "MDService.createOrReplace(S,S,S)");
        }

        // The XML is stored exactly as given and is not parsed here, so malformed XML only fails
        // later, when getMessageDescriptor parses it.
        if (MessageDescriptorDAO.messageExists(messageName)) {
            MessageDescriptorDAO.updateMessage(messageName, description, messageXML);
        } else {
            MessageDescriptorDAO.create(messageName, description, messageXML);
        }
    }

    /**
     * Creates a messageDescriptor or replaces the existing one with a new one
     * from arguments.
     *
     * @param messageFile
     */
    public void createOrReplace(File messageFile) {
        // Parsing happens before any database access, so a missing or unparsable file throws
        // first. The existence check uses the name inside the parsed descriptor, not the file
        // name.
        MessageDescriptor md = getMessageDescriptor(messageFile);
        if (MessageDescriptorDAO.messageExists(md.getMessageName())) {
            update(md);
        } else {
            create(md);
        }
    }

    /**
     * Creates a messageDescriptor or replaces the existing one with a new one
     * from arguments.
     *
     * @param messageDescriptor
     */
    public void createOrReplace(MessageDescriptor messageDescriptor){
	    // Checking for null here makes the error name createOrReplace rather than the create or
	    // update call made below.
	    if (messageDescriptor == null) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2032", "MessageDescriptorService.createOrReplace(MD)");
        }
        if (MessageDescriptorDAO.messageExists(messageDescriptor.getMessageName())) {
            update(messageDescriptor);
        } else {
            create(messageDescriptor);
        }
    }

    /**
     * Always inserts, unlike createOrReplace(File), which checks whether the name already exists.
     */
    public void create(File messageFile) {
        MessageDescriptor md = getMessageDescriptor(messageFile);
        create(md);
    }

    public MessageDescriptor getMessageDescriptor(File messageFile) {
        // A null file gives SBM_ERR_2015 and a file that does not exist gives SBM_ERR_2016 with
        // its absolute path. Otherwise the whole file is read into a string and parsed.
        if (messageFile == null) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2015", "MDService.getMessageDescriptor(File)");
        }
        if (!messageFile.exists()) {

            throw MessagingExceptionHandler.self().createException("SBM_ERR_2016", "MDService.getMessageDescriptor(File)",
                    new Object[]{messageFile.getAbsolutePath()});
        }
        MessageDescriptor md = null;
        String xml = FileUtil.getString(messageFile);
        try {
            md = MDParser.parseMessage(xml);
        } catch (Throwable th) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2017", "MDService.getMessageDescriptor(File)",
                    new Object[]{messageFile.getAbsolutePath()});
        }
        return md;
    }

    public void update(MessageDescriptor messageDescriptor) {
        if (messageDescriptor == null) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2032", "MessageDescriptorService.update(MD)");
        }
        MessageDescriptorDAO.updateMessage(messageDescriptor);
    }

    public MessageDescriptor getMessageDescriptor(String messageName) {
        if (messageName == null || messageName.trim().length() == 0) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2003", "MDService.getMessageDescriptor(S)");
        }
        // A cache hit returns the shared cached instance without touching the database. A miss
        // loads the XML, parses it and caches the result under the requested name.
        MessageDescriptor messageDescriptor = mdCache.get(messageName);
        if (messageDescriptor == null) {
            String xml = MessageDescriptorDAO.getMessageXML(messageName);
            // Null XML means no stored descriptor has this name. Nothing is cached in that case,
            // so a later call queries the database again.
            if (xml == null) {
                throw MessagingExceptionHandler.self().createException("SBM_ERR_2036", "MDService.getMessageDescriptor(S)",
                        new Object[]{messageName});
            }
            // Unlike the file path, parse failures here are not wrapped and propagate as MDParser
            // throws them. The cache put happens only after a successful parse.
            messageDescriptor = MDParser.parseMessage(xml);
            mdCache.put(messageName, messageDescriptor);
            if (SBMUtil.self().isDebugEnabled()) {
                SBMUtil.self().getLogger().debugKey("SBM_ERR_2037", new Object[]{messageDescriptor.getMessageName(), messageDescriptor.toString()});
            }
        }

        return messageDescriptor;
    }

    public void remove(String messageName) {
        if (messageName == null || messageName.trim().length() == 0) {
            throw MessagingExceptionHandler.self().createException("SBM_ERR_2003", "MDService.remove(S)");
        }
        // The database row is deleted before the cache entry is evicted, so if the DAO throws, the
        // cached descriptor stays.
        MessageDescriptorDAO.removeMesageDescriptor(messageName);
        mdCache.remove(messageName);
        if (SBMUtil.self().isDebugEnabled()) {
            SBMUtil.self().getLogger().debugKey("SBM_ERR_2038", new Object[]{messageName});
        }
    }

    public Map<String, MessageDescriptor> getMessages() {
        // All name-to-XML pairs come from one DAO call. Each one is parsed, placed in a new result
        // map and also cached. A parse failure stops the loop, but entries handled before it stay
        // cached.
        Map<String, String> xmlValues = MessageDescriptorDAO.getMessages();
        Set<String> msgNames = xmlValues.keySet();
        String msgName;
        String xml;
        Map<String, MessageDescriptor> messages = new HashMap<String, MessageDescriptor>();
        for (Iterator<String> items = msgNames.iterator(); items.hasNext();) {
            msgName = items.next();
            xml = xmlValues.get(msgName);
            MessageDescriptor descriptor = MDParser.parseMessage(xml);
            messages.put(msgName, descriptor);
            mdCache.put(msgName, descriptor);
            if (SBMUtil.self().isDebugEnabled()) {
                SBMUtil.self().getLogger().debugKey("SBM_ERR_2037", new Object[]{msgName, descriptor.toString()});
            }
        }
        return messages;
    }

    /**
     * @param messageDescriptorNames those MD which need to be removed from cache
     */
    public synchronized void doRefresh(List<String> messageDescriptorNames) {
        // A null list does nothing. Names that are not cached are ignored, because
        // Hashtable.remove returns null for them. This is the purely local eviction step.
        if (messageDescriptorNames != null) {
            for (String mdName : messageDescriptorNames) {
                mdCache.remove(mdName);
                if (SBMUtil.self().isDebugEnabled()) {
                    SBMUtil.self().getLogger().debugKey("SBM_ERR_2038", new Object[]{mdName});
                }
            }
        }
    }

    /**
     * Evicts the given MDs from the cache; in a cluster the request is sent to all nodes.
     *
     * @param msgNames
     */
    public synchronized void refresh(List<String> msgNames) {
        HashMap<String, Object> selectors = null;
        // In a cluster this node does not call doRefresh here. Eviction depends on receivers of
        // the BLSERVICEMDB message, which carries the operation name, the list of names and a TYPE
        // selector with an empty body. Outside a cluster the eviction runs directly.
        if (ServiceLocator.self().isCluster()) {
            selectors = new HashMap<String, Object>();
            selectors.put("CLUSTER_OPERATION", "REFRESH_MESSAGE_DESCRIPTORS");
            selectors.put("MESSAGEDESCRIPTOR_NAMES", msgNames);
            selectors.put("TYPE", "BLSERVICEMDB");
            MessagingUtil.sendJMSMessage("BLSERVICEMDB", "", BMJMSService.TEXT_MESSAGE, selectors);
        } else {
            doRefresh(msgNames);
        }
    }

    public boolean isMessageExist(String messageName) {
        // Passes straight to the DAO, with none of the blank-name checks the other methods apply.
        return MessageDescriptorDAO.messageExists(messageName);
    }


}
