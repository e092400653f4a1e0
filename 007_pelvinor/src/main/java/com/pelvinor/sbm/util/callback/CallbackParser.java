/*
 * Reads the callback configuration XML under the SBM home directory, builds a class loader over
 * the configured adapter locations, and fills the server and process callback caches. parse loads
 * the document and hands its root to extract, which gathers the ServerCallbacks and
 * ProcessCallbacks Location texts and the CBControl callback path into an FCLService. That loader
 * is set on CBControl before any CallbackState is built, because each CallbackState constructor
 * loads its adapter class through CBControl.getClassLoader(). Each callback element then becomes a
 * set of CallbackState objects, one per state tag present, wrapped in a ServerCallback or
 * ProcessCallback and added to its static cache.
 */
package com.pelvinor.sbm.util.callback;

import com.pelvinor.sbm.util.DOMParser;
import com.pelvinor.sbm.util.SBMException;
import com.pelvinor.sbm.util.dcl.FCLService;
import com.pelvinor.sbm.util.jax.SBMDOMParserFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class CallbackParser {

    /**
     * The callback argument decides whether process callbacks are loaded. Only 1 or 3 includes
     * them, and any other value loads server callbacks alone. IOException and SAXException are
     * printed and rethrown as SBMException with codes 1701 and 1702, while other exceptions pass
     * through unchanged.
     */
    public static void parse(int callback) {

        CBControl.getLogger().debug("CallbackParser.parse(): Entering method");

        try {

            SBMDOMParserFactory parserFactory = SBMDOMParserFactory.self();
            // The path is plain string concatenation, so the SBM home value is used exactly as
            // CBControl returns it, with the fixed file name appended.
            Document document = parserFactory.getDocument(CBControl.getSBMHome() + "/conf/resources/common/"
                    + "sbmcallback.xml");

            Element rootEle = document.getDocumentElement();

            extract(rootEle, callback);

        } catch (IOException ioEx) {
            ioEx.printStackTrace();
            throw new SBMException("SBM_ERR_1701", "CallbackParser.parse", new Object[] { "sbmcallback.xml" });
        } catch (SAXException saxEx) {
            saxEx.printStackTrace();
            throw new SBMException("SBM_ERR_1702", "CallbackParser.parse", new Object[] { "sbmcallback.xml" });
        }
    }

    private static void extract(Element rootEle, int callback) {

        CBControl.getLogger().debug("CallbackParser.extract(): Entering method");

        // The list order is fixed: the server location first, then the process location, then the
        // CBControl callback path last. The FCLService receives the entries in this order.
        ArrayList locations = new ArrayList();

        Element serverCallbacksEle = DOMParser.getChild(rootEle, "ServerCallbacks");
        // A missing ServerCallbacks element, Location child or text only skips that entry. The
        // callback path is still added further on.
        if (serverCallbacksEle != null) {
            Element locationElement = DOMParser.getChild(serverCallbacksEle, "Location");
            if (locationElement != null) {
                String locationServerCB = DOMParser.getText(locationElement);
                if (locationServerCB != null) {
                    locations.add(locationServerCB);
                }
            }
        }

        // This stays null unless callback is 1 or 3, so for other values the process section is
        // neither used as a location source nor parsed.
        Element processCallbacksEle = null;
        if (callback == 1 || callback == 3) {
            processCallbacksEle = DOMParser.getChild(rootEle, "ProcessCallbacks");
            if (processCallbacksEle != null) {
                Element locationElement = DOMParser.getChild(processCallbacksEle, "Location");
                if (locationElement != null) {
                    String locationProcessCB = DOMParser.getText(locationElement);
                    if (locationProcessCB != null) {
                        locations.add(locationProcessCB);
                    }
                }
            }
        }

        // Adding the configured callback path
        locations.add(CBControl.getCallbackPath());

        {
            // Copies the raw list into a String array. For example, with only a server location
            // configured and callback 2, the array holds two entries: that location and the
            // callback path.
            String[] location = new String[locations.size()];
            for (int i = 0; i < locations.size(); i++) {
                location[i] = (String) locations.get(i);
            }

            FCLService fclService = new FCLService(CallbackParser.class.getClassLoader(), CBConstants.CLASSLOADER_NAME,
                    location);

            // This must precede the two parse calls below, since building any CallbackState loads
            // its adapter class and method through this loader and throws SBMException 1705 or
            // 1710 if either cannot be found.
            CBControl.setClassLoader(fclService);
        }

        if (serverCallbacksEle != null) {
            parseServerCallback(serverCallbacksEle);
        }

        if (processCallbacksEle != null
                && (callback == 1 || callback == 3)) {
            parseProcessCallback(processCallbacksEle);
        }
    }

    /**
     * Each ServerCallback child becomes one ServerCallback named by its name attribute. Its states
     * are read as type 0 from the server state tag names, and the result is handed to
     * ServerCallback.addToCache.
     */
    private static void parseServerCallback(Element rootEle) {
        for (Iterator iterator = DOMParser.getChildrenByTagName(rootEle, "ServerCallback"); iterator.hasNext();) {
            CBControl.getLogger().debug("CallbackParser.extract(): Found a servercallback element");
            Element serverCallbackElement = (Element) iterator.next();
            if (serverCallbackElement != null) {
                String serverName = serverCallbackElement.getAttribute("name");
                CBControl.getLogger().debug("CallbackParser.extract(): Found a servername " + serverName);
                CallbackState[] cbStates = getStateArray(serverName, serverCallbackElement, 0,
                        CBConstants.SERVER_STATE_STR);
                ServerCallback scb = new ServerCallback(serverName, cbStates);
                ServerCallback.addToCache(scb);
            }
        }
    }

    /**
     * Runs four passes, each pairing a callback type from 1 to 4 with its element tag and state
     * tag list. These type numbers must match those in getState and in
     * ProcessCallback.isValidState.
     */
    private static void parseProcessCallback(Element processCallbackEle) {
        populateProcessCBCache(processCallbackEle, 1, "ProcessTemplateCallback",
                CBConstants.PT_STATE_STR);
        populateProcessCBCache(processCallbackEle, 2, "ProcessInstanceCallback",
                CBConstants.PI_STATE_STR);
        populateProcessCBCache(processCallbackEle, 3, "WorkstepInstanceCallback",
                CBConstants.WSI_STATE_STR);
        populateProcessCBCache(processCallbackEle, 4, "WorkitemCallback", CBConstants.WI_STATE_STR);
    }

    /**
     * Tries every candidate tag in states and keeps only those present under ele. The result keeps
     * the order of states and may have length zero when no tag is present.
     */
    private static CallbackState[] getStateArray(String name, Element ele, int cbType, String[] states) {
        ArrayList callbackStateArray = new ArrayList();
        for (int i = 0; i < states.length; i++) {
            CallbackState theState = getCallbackState(name, ele, cbType, states[i]);
            if (theState != null) {
                callbackStateArray.add(theState);
            }
        }

        CallbackState[] callbackStates = new CallbackState[callbackStateArray.size()];
        for (int i = 0; i < callbackStateArray.size(); i++) {
            callbackStates[i] = (CallbackState) callbackStateArray.get(i);
        }
        return callbackStates;
    }

    /**
     * Returns null when the tag is absent. Otherwise it reads the invoke attribute, the
     * AdapterClass text and that element's method attribute, and builds a CallbackState, whose
     * constructor loads the class and method and validates the state number.
     */
    private static CallbackState getCallbackState(String name, Element parentElement, int cbType, String tagName) {

        Element elem = DOMParser.getChild(parentElement, tagName);
        if (elem != null) {
            String invoke = elem.getAttribute("invoke");
            int invokeVal = getInvokeVal(invoke);

            Element adapterNameElement = DOMParser.getChild(elem, "AdapterClass");
            String adapterName = DOMParser.getText(adapterNameElement);
            CBControl.getLogger().debug("CallbackParser.getCallbackState(): adapterName " + adapterName);

            String method = adapterNameElement.getAttribute("method");
            CBControl.getLogger().debug("CallbackParser.getCallbackState(): method " + method);

            CBControl.getLogger().debug(
                    "CallbackParser.getCallbackState(): Creating a CallbackState with parent " + name + ", tag "
                            + tagName);

            CallbackState theState = new CallbackState(name, getState(cbType, tagName), adapterName, method, invokeVal);
            return theState;
        }
        return null;
    }

    // Maps a callback type (0 server, 1 template, 2 instance, 3 workstep, 4 workitem) and tag to its state value
    private static int getState(int cbType, String tagName) {

        CBControl.getLogger().debug(
                "CallbackParser.getState(): Entering method with cbType " + cbType + " tagName " + tagName);

        // The same number can mean different tags under different types. For example, 12 is server
        // OnSuspend but instance OnRemove, so a state value is only meaningful together with its
        // callback type.
        if (cbType == 0) {
            if (tagName.equals("OnStart")) {
                return 10;
            } else if (tagName.equals("OnShutdown")) {
                return 11;
            } else if (tagName.equals("OnSuspend")) {
                return 12;
            } else if (tagName.equals("OnResume")) {
                return 13;
            }
        } else if (cbType == 1) {
            if (tagName.equals("OnActivate")) {
                return 2;
            } else if (tagName.equals("OnRemove")) {
                return 3;
            } else if (tagName.equals("OnSuspend")) {
                return 4;
            } else if (tagName.equals("OnResume")) {
                return 5;
            }
        } else if (cbType == 2) {
            if (tagName.equals("OnActivate")) {
                return 7;
            } else if (tagName.equals("OnRemove")) {
                return 12;
            } else if (tagName.equals("OnComplete")) {
                return 11;
            } else if (tagName.equals("OnSuspend")) {
                return 8;
            } else if (tagName.equals("OnResume")) {
                return 9;
            }
        } else if (cbType == 3) {
            if (tagName.equals("OnActivate")) {
                return 18;
            } else if (tagName.equals("OnComplete")) {
                return 21;
            } else if (tagName.equals("OnSuspend")) {
                return 16;
            } else if (tagName.equals("OnResume")) {
                return 17;
            }
        } else if (cbType == 4) {
            if (tagName.equals("OnAvailable")) {
                return 27;
            } else if (tagName.equals("OnAssign")) {
                return 28;
            } else if (tagName.equals("OnRemove")) {
                return 44;
            } else if (tagName.equals("OnComplete")) {
                return 31;
            }
        }
        // Reached for any pair not listed above. For example, cbType 3 with OnRemove, or any
        // cbType outside 0 to 4, yields -1.
        return -1;
    }

    // 0 = after, 1 = before, 2 = both
    private static int getInvokeVal(String invoke) {
        if (invoke == null) {
            return 0;
        }

        // Matching is exact and case-sensitive, so "Before" or any other unlisted value falls
        // through to 0.
        if (invoke.equals("after")) {
            return 0;
        } else if (invoke.equals("before")) {
            return 1;
        } else if (invoke.equals("both")) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * Each element named typeStr gives one ProcessCallback. Its constructor rejects states that do
     * not belong to cbType (SBM_ERR_1719), and addToCache rejects a name already used by any
     * process callback of any type (SBM_ERR_1720).
     */
    private static void populateProcessCBCache(Element processCallbackEle, int cbType, String typeStr, String[] states) {
        for (Iterator iterator = DOMParser.getChildrenByTagName(processCallbackEle, typeStr); iterator.hasNext();) {
            Element ele = (Element) iterator.next();
            String name = ele.getAttribute("name");

            Element filterEle = DOMParser.getChild(ele, "Filter");
            ArrayList arrayFilter = getFilter(filterEle);
            CallbackState[] cbStates = getStateArray(name, ele, cbType, states);
            ProcessCallback pcb = new ProcessCallback(name, cbType, cbStates, arrayFilter);
            CBControl.getLogger().debug("Adding to cache");
            ProcessCallback.addToCache(pcb);
        }
    }

    /**
     * Returns an empty list when there is no Filter element. Each ProcessTemplate child produces
     * one filter, always built with type 1, whatever callback type owns it.
     */
    private static ArrayList getFilter(Element filterEle) {
        ArrayList arrayFilter = new ArrayList();
        if (filterEle == null) {
            return arrayFilter;
        }

        for (Iterator ptIterator = DOMParser.getChildrenByTagName(filterEle, "ProcessTemplate"); ptIterator.hasNext();) {
            Element ptEle = (Element) ptIterator.next();
            String ptName = ptEle.getAttribute("name");

            String isAppNameStr = ptEle.getAttribute("isAppName");
            // Boolean(String) is true only for "true" in any letter case, so any other value gives
            // false and the name is treated as a template name.
            boolean isAppName = (new Boolean(isAppNameStr)).booleanValue();

            ArrayList wsNames = new ArrayList();

            // Workstep names are kept in document order. An empty list lets
            // ProcessCallbackFilter.accept match any workstep of a listed template.
            for (Iterator wsIterator = DOMParser.getChildrenByTagName(ptEle, "Workstep"); wsIterator.hasNext();) {
                Element workstepELe = (Element) wsIterator.next();
                String ws = DOMParser.getText(workstepELe);
                wsNames.add(ws);
            }

            // When isAppName is true, the filter constructor fetches the application's template
            // names through CallbackDAO at this point during parsing.
            ProcessCallbackFilter theFilter = new ProcessCallbackFilter(1, ptName, isAppName, wsNames);
            arrayFilter.add(theFilter);
        }
        return arrayFilter;
    }
}
