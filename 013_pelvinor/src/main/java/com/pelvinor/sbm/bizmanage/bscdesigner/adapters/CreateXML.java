/*
 * Builds the whole scorecard as an in-memory DOM and only then writes it, so an error while
 * building stops before the file is opened. SaveXML walks the perspectives, then each one's KPIs
 * through writeKPI, then the scorecard's sources through writeSource, and child creates and
 * appends every element. GenerateXML relies on the written file: it saves first, then passes the
 * path from getFile to Generator.
 */
package com.pelvinor.sbm.bizmanage.bscdesigner.adapters;

import com.pelvinor.sbm.bizmanage.bscdesigner.Generator;
import com.pelvinor.sbm.bizmanage.util.BizManageConfiguration;
import com.pelvinor.sbm.bpmportal.util.PortalConstants;

import java.io.File;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a BalScorecard as its template &lt;ebmsAppsDir&gt;/&lt;name&gt;/bscTemplates/&lt;name&gt;.xml in the
 * form ReadXML.loadXML reads (bsc_1_1): perspectives with their KPIs, each KPI naming its sources
 * by Source-Ref, and the scorecard's sources after the perspectives.
 */
public class CreateXML {

	public CreateXML() {
	}

	/** writes the template; failures come back as RuntimeException */
	public void SaveXML(BalScorecard bsc) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("BalancedScorecard");
			root.setAttribute("Name", bsc.getName());
			root.setAttribute("Description", bsc.getDescription());
			doc.appendChild(root);
			// getPerspectiveList and, below, getSourceList are used without a null test, unlike a
			// perspective's KPI list, so both must be non-null.
			List perspectives = bsc.getPerspectiveList();
			for (int i = 0; i < perspectives.size(); i++) {
				BalPerspective p = (BalPerspective) perspectives.get(i);
				Element pe = child(doc, root, "Perspective", null);
				pe.setAttribute("Name", p.getName());
				// A null weight leaves the attribute out entirely rather than writing an empty
				// one.
				if (p.getWeight() != null)
					pe.setAttribute("Weight", p.getWeight().toString());
				List kpis = p.getKPIList();
				for (int j = 0; kpis != null && j < kpis.size(); j++)
					writeKPI(doc, pe, (BalKPI) kpis.get(j));
			}
			// Sources are appended after every perspective, so they form the last children of the
			// root.
			List sources = bsc.getSourceList();
			for (int i = 0; i < sources.size(); i++)
				writeSource(doc, root, (BalSource) sources.get(i));

			File file = getFile(bsc.getName());
			// Creates the name/bscTemplates folders when they are missing, before the transformer
			// opens the file.
			file.getParentFile().mkdirs();
			Transformer t = TransformerFactory.newInstance().newTransformer();
			// The declared and written encoding both come from PortalConstants.UTF8, with indented
			// output.
			t.setOutputProperty(OutputKeys.ENCODING, PortalConstants.UTF8);
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			t.transform(new DOMSource(doc), new StreamResult(file));
		} catch (RuntimeException e) {
			// RuntimeExceptions pass through as they are, so they are not wrapped twice; checked
			// parser and transformer errors are wrapped below with the scorecard name.
			throw e;
		} catch (Exception e) {
			throw new RuntimeException("cannot write scorecard " + bsc.getName(), e);
		}
	}

	/**
	 * Writes the template, then generates the scorecard's rules and pages from it (Generator), so
	 * the application can be compiled. Nothing is done for a null scorecard.
	 */
	public void GenerateXML(BalScorecard bsc) {
		if (bsc == null)
			return;
		// Saving must come first because Generator reads the template from disk; if SaveXML
		// throws, generation never starts.
		SaveXML(bsc);
		new Generator(getFile(bsc.getName()).getPath()).generate();
	}

	/**
	 * For the name Sales this gives <ebmsAppsDir>/Sales/bscTemplates/Sales.xml; the name is used
	 * twice, as folder and as file name.
	 */
	static File getFile(String name) {
		return new File(BizManageConfiguration.ebmsAppsDir, name + File.separator + "bscTemplates" + File.separator + name + ".xml");
	}

	private void writeKPI(Document doc, Element parent, BalKPI k) {
		Element ke = child(doc, parent, "KPI", null);
		ke.setAttribute("Name", k.getName());
		// Every child is written even when its value is null, as an empty element, so each KPI
		// always has the same set of tags.
		child(doc, ke, "Weight", k.getWeight());
		child(doc, ke, "Type", k.getTypeStr());
		child(doc, ke, "CurrentValue", k.getCurrentValue());
		child(doc, ke, "BestValue", k.getBestValue());
		child(doc, ke, "WorstValue", k.getWorstValue());
		child(doc, ke, "Description", k.getDescription());
		child(doc, ke, "Unit", k.getUnit());
		child(doc, ke, "Score", k.getScore());
		child(doc, ke, "TargetScore", k.getTargetScore());
		// Flags become the text true or false through Boolean.valueOf.
		child(doc, ke, "EditCurrentValue", Boolean.valueOf(k.getCurrValEditable()));
		child(doc, ke, "DisplayCurrentValue", Boolean.valueOf(k.getCurrValDisplay()));
		child(doc, ke, "EditBestValue", Boolean.valueOf(k.getBestValEditable()));
		child(doc, ke, "DisplayBestValue", Boolean.valueOf(k.getBestValDisplay()));
		child(doc, ke, "EditWorstValue", Boolean.valueOf(k.getWorstValEditable()));
		child(doc, ke, "DisplayWorstValue", Boolean.valueOf(k.getWorstValDisplay()));
		child(doc, ke, "EditWeight", Boolean.valueOf(k.getWtEditable()));
		child(doc, ke, "DisplayWeight", Boolean.valueOf(k.getWtDisplay()));
		child(doc, ke, "EditUnit", Boolean.valueOf(k.getUnitEditable()));
		child(doc, ke, "DisplayUnit", Boolean.valueOf(k.getUnitDisplay()));
		child(doc, ke, "EditScore", Boolean.valueOf(k.getScoreEditable()));
		child(doc, ke, "DisplayScore", Boolean.valueOf(k.getScoreDisplay()));
		child(doc, ke, "EditDescription", Boolean.valueOf(k.getDescEditable()));
		child(doc, ke, "DisplayDescription", Boolean.valueOf(k.getDescDisplay()));
		child(doc, ke, "EditTargetScore", Boolean.valueOf(k.getTargetScoreEditable()));
		child(doc, ke, "DisplayTargetScore", Boolean.valueOf(k.getTargetScoreDisplay()));
		List refs = k.getSourceList();
		for (int i = 0; refs != null && i < refs.size(); i++) {
			// a KPI holds source names; a BalSource stands for its name
			Object ref = refs.get(i);
			// Entries are either BalSource objects or plain name Strings; a null name writes no
			// Source-Ref.
			String name = ref instanceof BalSource ? ((BalSource) ref).getSource() : (String) ref;
			if (name != null)
				child(doc, ke, "Source-Ref", null).setAttribute("Name", name);
		}
	}

	private void writeSource(Document doc, Element parent, BalSource s) {
		Element se = child(doc, parent, "Source", null);
		se.setAttribute("Name", s.getSource());
		// The constant is the receiver, so a null source type takes the event branch instead of
		// failing.
		if (BalSource.INFOPAD_STRING.equals(s.getSourceInfo())) {
			child(doc, se, "Application", s.getSourceApp());
			child(doc, se, "Module", s.getSourceMod());
			child(doc, se, "Infopad", s.getSourceInfopad());
			child(doc, se, "Row", s.getSourceRow());
			child(doc, se, "Column", s.getSourceCol());
			child(doc, se, "Slot", s.getSourceSlot());
		} else {
			child(doc, se, "ProcessTemplate", s.getProcessTemplate());
			child(doc, se, "Workstep", s.getWorkstep());
			child(doc, se, "Event", s.getEvent());
			child(doc, se, "Dataslot", s.getDataslot());
		}
	}

	/** appends an element holding the value as text, empty for null (readers skip empty text) */
	private Element child(Document doc, Element parent, String tag, Object value) {
		Element e = doc.createElement(tag);
		if (value != null)
			e.appendChild(doc.createTextNode(value.toString()));
		parent.appendChild(e);
		// Returned so callers can add attributes, as the Perspective, KPI, Source-Ref and Source
		// callers do.
		return e;
	}
}
