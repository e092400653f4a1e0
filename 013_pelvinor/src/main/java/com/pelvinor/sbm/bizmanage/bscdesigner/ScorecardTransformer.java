package com.pelvinor.sbm.bizmanage.bscdesigner;

import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Turns a scorecard definition (the XML the designer writes, see adapters.CreateXML and ReadXML)
 * into a Scorecard: BalancedScorecard Name; Perspective Name, Weight; KPI Name with child elements
 * Weight, CurrentValue, BestValue, WorstValue, Description, Unit, Type, TargetScore and the
 * Edit.../Display... flags; its sources either by Source-Ref Name to a Source of the scorecard or
 * as Source elements inside the KPI (older files). A Source with ProcessTemplate becomes an
 * EventSource (Workstep, Event, Dataslot), one with Application/Module an InfopadSource (Infopad,
 * Row, Column, Slot).
 */
public class ScorecardTransformer {

	/** the Scorecard of the file; null when it cannot be read */
	public static Scorecard transform(String fileName) {
		try (InputStream in = new FileInputStream(fileName)) {
			return transform(in);
		} catch (Exception e) {
			PortalUtil.self().getLogger().error("cannot read scorecard " + fileName, e);
			return null;
		}
	}

	/** the Scorecard of the stream; null when it cannot be read */
	public static Scorecard transform(InputStream input) {
		try {
			DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
			// the DTD named in a DOCTYPE is not needed to read the file
			builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
			Element root = builder.parse(input).getDocumentElement();
			Scorecard scorecard = new Scorecard(root.getAttribute("Name"));
			HashMap sources = new HashMap();
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling())
				if (is(n, "Source"))
					sources.put(((Element) n).getAttribute("Name"), source((Element) n));
			for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (!is(n, "Perspective"))
					continue;
				Element pe = (Element) n;
				Perspective perspective = new Perspective(pe.getAttribute("Name"), pe.getAttribute("Weight"));
				for (Node k = pe.getFirstChild(); k != null; k = k.getNextSibling())
					if (is(k, "KPI"))
						perspective.addKPI(kpi((Element) k, sources));
				scorecard.addPerspective(perspective);
			}
			return scorecard;
		} catch (Exception e) {
			PortalUtil.self().getLogger().error("cannot read scorecard", e);
			return null;
		}
	}

	private static KPI kpi(Element ke, HashMap sources) {
		KPI kpi = new KPI(ke.getAttribute("Name"));
		for (Node n = ke.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n.getNodeType() != Node.ELEMENT_NODE)
				continue;
			String tag = n.getNodeName();
			String v = n.getTextContent().trim();
			if (tag.equals("Source-Ref")) {
				Source s = (Source) sources.get(((Element) n).getAttribute("Name"));
				if (s != null)
					kpi.addSource(s);
			} else if (tag.equals("Source")) {
				Source s = source((Element) n);
				if (s != null)
					kpi.addSource(s);
			} else if (tag.equals("Weight")) kpi.setWeight(v);
			else if (tag.equals("CurrentValue")) kpi.setCurrentValue(v);
			else if (tag.equals("BestValue")) kpi.setBestValue(v);
			else if (tag.equals("WorstValue")) kpi.setWorstValue(v);
			else if (tag.equals("Description")) kpi.setDescription(v);
			else if (tag.equals("Unit")) kpi.setUnit(v);
			else if (tag.equals("Type")) kpi.setType(v);
			else if (tag.equals("TargetScore")) kpi.setTargetScore(v);
			else if (tag.equals("EditCurrentValue")) kpi.setEditCurrentValue(v);
			else if (tag.equals("DisplayCurrentValue")) kpi.setDisplayCurrentValue(v);
			else if (tag.equals("EditBestValue")) kpi.setEditBestValue(v);
			else if (tag.equals("DisplayBestValue")) kpi.setDisplayBestValue(v);
			else if (tag.equals("EditWorstValue")) kpi.setEditWorstValue(v);
			else if (tag.equals("DisplayWorstValue")) kpi.setDisplayWorstValue(v);
			else if (tag.equals("EditWeight")) kpi.setEditWeight(v);
			else if (tag.equals("DisplayWeight")) kpi.setDisplayWeight(v);
			else if (tag.equals("EditUnit")) kpi.setEditUnit(v);
			else if (tag.equals("DisplayUnit")) kpi.setDisplayUnit(v);
			else if (tag.equals("EditScore")) kpi.setEditScore(v);
			else if (tag.equals("DisplayScore")) kpi.setDisplayScore(v);
			else if (tag.equals("EditDescription")) kpi.setEditDescription(v);
			else if (tag.equals("DisplayDescription")) kpi.setDisplayDescription(v);
			else if (tag.equals("EditTargetScore")) kpi.setEditTargetScore(v);
			else if (tag.equals("DisplayTargetScore")) kpi.setDisplayTargetScore(v);
		}
		return kpi;
	}

	/** an EventSource or InfopadSource; null for a Source naming neither a template nor a module */
	private static Source source(Element se) {
		if (text(se, "ProcessTemplate") != null) {
			EventSource s = new EventSource();
			s.setProcessTemplate(text(se, "ProcessTemplate"));
			if (text(se, "Workstep") != null) s.setWorkstep(text(se, "Workstep"));
			if (text(se, "Event") != null) s.setEvent(text(se, "Event"));
			if (text(se, "Dataslot") != null) s.setDataslot(text(se, "Dataslot"));
			return s;
		}
		if (text(se, "Module") == null && text(se, "Application") == null)
			return null;
		InfopadSource s = new InfopadSource();
		if (text(se, "Application") != null) s.setApplication(text(se, "Application"));
		if (text(se, "Module") != null) s.setModule(text(se, "Module"));
		if (text(se, "Infopad") != null) s.setInfopad(text(se, "Infopad"));
		if (text(se, "Row") != null) s.setRow(text(se, "Row"));
		if (text(se, "Column") != null) s.setColumn(text(se, "Column"));
		if (text(se, "Slot") != null) s.setSlot(text(se, "Slot"));
		return s;
	}

	/** the trimmed text of the first child element named tag; null when absent or empty */
	private static String text(Element parent, String tag) {
		NodeList list = parent.getElementsByTagName(tag);
		if (list.getLength() == 0)
			return null;
		String v = list.item(0).getTextContent().trim();
		return v.length() == 0 ? null : v;
	}

	private static boolean is(Node n, String tag) {
		return n.getNodeType() == Node.ELEMENT_NODE && n.getNodeName().equals(tag);
	}
}
