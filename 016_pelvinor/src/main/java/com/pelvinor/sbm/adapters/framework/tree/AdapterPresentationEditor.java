/*
 * Shows details of one adapter as HTML in a card pane, taking the adapter either directly or from
 * inside a search result. setNode extracts and stores the adapter, then create rebuilds the page
 * from its properties. The page has a general table and a technical table, with rows built by
 * appendField. When a configurator property is set, the configuration row holds a link. Activating
 * any link asks the adapter's library to open its configuration UI, with this pane as the parent.
 */
package com.pelvinor.sbm.adapters.framework.tree;

import com.pelvinor.interfaces.adapters.IConstants;
import com.pelvinor.sbm.adapters.framework.I18N;
import com.pelvinor.tools.foundation.graph.GraphNode;
import com.pelvinor.tools.foundation.graph.GraphNodeCardPane;
import com.pelvinor.tools.foundation.graph.SearchGraphNode;
import com.pelvinor.tools.foundation.util.Strings;

import java.net.URL;

import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * AdapterPresentationEditor is a GraphNode viewer and editor of AdapterNode's.
 */

public class AdapterPresentationEditor extends GraphNodeCardPane implements IConstants {

    private static final I18N i18n = I18N.getInstance("adapterframework");

    private AdapterNode adapterNode = null;

    public AdapterPresentationEditor() {
        addHyperlinkListener(new HyperlinkListener() {
            public void hyperlinkUpdate(HyperlinkEvent e) {
                if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                    hyperlinkActivated(e.getURL());
                }
            }
        });
    }

    /**
     * Accepts AdapterNodes and search results that wrap one; every other node is refused.
     */
    public boolean canAccept(GraphNode node)                    { return extractAdapterNode(node) != null; }

    private AdapterNode extractAdapterNode(GraphNode node)  {
        if (node instanceof AdapterNode) {
            return (AdapterNode)node;
        }
        else if (node instanceof SearchGraphNode.SearchResultNode) {
            if (((SearchGraphNode.SearchResultNode)node).getNestedNode() instanceof AdapterNode) {
                return (AdapterNode)((SearchGraphNode.SearchResultNode)node).getNestedNode();
            }
        }
        return null;
    }


    /**
     * A node that is not an adapter stores null, and create then sets empty text, clearing the
     * pane.
     */
    public void setNode(GraphNode node)                         { setAdapterNode(extractAdapterNode(node)); create(); }
    public GraphNode getNode()                                  { return getAdapterNode(); }

    public void setAdapterNode(AdapterNode adapterNode)         { this.adapterNode = adapterNode; }
    public AdapterNode getAdapterNode()                         { return adapterNode; }

    public void create()  {
        showAdapterInfo(getAdapterNode());
    }

    /**
     * The buffer stays empty for a null adapter, so the pane is cleared rather than keeping the
     * previous adapter's page.
     */
    public void showAdapterInfo(AdapterNode adapterNode) {
        StringBuffer html = new StringBuffer();
        if (adapterNode != null) {
            String white = "#FFFFFF";
            String darkgray = "#A0A0A0";
            String headerFontName = "<FONT FACE='Arial, sans-serif' SIZE=+1 COLOR='#FFFFFF'>";

            String adapterLabel = i18n.get("managergui.label.adapter") + " " + adapterNode.getID();

            html.append("<HTML><BODY>");

            html.append("<TABLE WIDTH='100%' CELLSPACING=0 CELLPADDING=2>");
            html.append("<TR><TD BGCOLOR='" + darkgray + "' WIDTH=10> &nbsp; </TD><TD COLSPAN=2 BGCOLOR='" + darkgray + "'>" + headerFontName + adapterLabel + "</TD></TR>");
            appendField(html, i18n.get("managergui.field.category"), adapterNode.getProperty("AdapterCategory"), 150, true);
            // "instance" equal to "true" in any case means preconfigured; anything else, including
            // a missing value (which "" + turns into "null"), means generic.
            appendField(html, i18n.get("managergui.field.configLevel"), "true".equalsIgnoreCase("" + adapterNode.getProperty("instance")) ? i18n.get("managergui.label.preconfiguredAdapter") : i18n.get("managergui.label.genericAdapter"), 150, true);
            // Unlike "instance", "adaplet" must be exactly lowercase "true", and the row shows the
            // resulting boolean as "true" or "false".
            appendField(html, i18n.get("managergui.field.useAsAdaplet"), "" + "true".equals("" + adapterNode.getProperty("adaplet")), 150, true);
            appendField(html, i18n.get("managergui.field.logLevel"), adapterNode.getProperty("log-level"), 150, true);
            Object configurator = adapterNode.getProperty("adapter-configurator");
            String configureGUI = null;
            // The link appears only for a String configurator that Strings.isEmpty does not reject
            // and that is not "-" after trimming; any other value shows "not available".
            if (configurator instanceof String && !Strings.isEmpty((String)configurator) && ! "-".equals(((String)configurator).trim())) {
                // hyperlinkActivated ignores the URL, so the 'CONFIGURE' target only needs to
                // produce a clickable link.
                configureGUI = i18n.get("managergui.label.available") + " &nbsp; [ <A HREF='CONFIGURE'>" + i18n.get("managergui.label.clickToConfigureAdapter") + "</A> ]";
            } else {
                configureGUI = i18n.get("managergui.label.notAvailable");
            }
            appendField(html, i18n.get("managergui.field.configurationGUI"), configureGUI, 150, true);
            html.append("</TABLE>");
            html.append("<BR><BR>");

            html.append("<TABLE WIDTH='100%' CELLSPACING=0 CELLPADDING=2>");
            String technicalInfo = i18n.get("managergui.label.technicalInfo");
            html.append("<TR><TD BGCOLOR='" + darkgray + "' WIDTH=10> &nbsp; </TD><TD COLSPAN=2 BGCOLOR='" + darkgray + "'>" + "<FONT FACE='Arial, sans-serif' COLOR='" + white + "'>" + technicalInfo + "</TD></TR>");
            appendField(html, i18n.get("managergui.field.adapterClass"), adapterNode.getProperty("adapter-class"), 150, false);
            appendField(html, i18n.get("managergui.field.configurator"), adapterNode.getProperty("adapter-configurator"), 150, false);
            appendField(html, i18n.get("managergui.field.mapConfigurator"), adapterNode.getProperty("map-configurator"), 150, false);
            appendField(html, i18n.get("managergui.field.runtimeMapper"), adapterNode.getProperty("runtime-mapper"), 150, false);
            html.append("</TABLE>");
            html.append("</BODY></HTML>");
        }
        setText(html.toString());
    }

    /**
     * Null labels and values become empty cells, and both are inserted into the markup as given. A
     * width above 0 fixes the label column, and highlight false gives both cells the gray
     * background.
     */
    private void appendField(StringBuffer html, String label, Object value, int width, boolean highlight) {
        if (label == null) label = "";
        if (value == null) value = "";

        html.append("<TR><TD BGCOLOR='#F0F0F0' WIDTH=10> &nbsp; </TD>");
        html.append("<TD");
        if (width > 0) html.append(" WIDTH=" + width);
        html.append(" VALIGN=TOP");
        if (!highlight) html.append(" BGCOLOR='#F0F0F0'");
        html.append("><FONT FACE='Arial, sans-serif' SIZE=-1>" + label + "</FONT></TD>");
        html.append("<TD VALIGN=TOP");
        if (!highlight) html.append(" BGCOLOR='#F0F0F0'");
        html.append("><FONT FACE='Arial, sans-serif' SIZE=-1>" + value + "</FONT></TD></TR>");
    }

    private void hyperlinkActivated(URL url) {
        launchAdapterConfigurator();
    }


    public void launchAdapterConfigurator() {
        if (getAdapterNode() != null) {
            AdapterLibrary library = getAdapterNode().getLibrary();
            if (library != null) {
                // Configuration needs both an adapter and its library; if either is missing the
                // click does nothing.
                library.configureAdapter(getAdapterNode(), AdapterPresentationEditor.this);
            }
        }
    }

}
