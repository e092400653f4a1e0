package com.tonbeller.jpivot.table;

import com.tonbeller.jpivot.olap.model.Axis;
import com.tonbeller.jpivot.olap.model.Cell;
import com.tonbeller.jpivot.olap.model.Member;
import com.tonbeller.jpivot.olap.model.OlapModel;
import com.tonbeller.jpivot.olap.model.Position;
import com.tonbeller.jpivot.olap.model.Result;
import com.tonbeller.wcf.component.Renderable;
import com.tonbeller.wcf.controller.RequestContext;

import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/* Stand-in for JPivot (com.tonbeller.jpivot), which no registry serves: only the members the analysis module (008) calls. */
public class TableComponent implements Renderable {
    private final OlapModel model;
    private boolean dirty;

    public TableComponent(OlapModel model) {
        this.model = model;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    public boolean isDirty() {
        return dirty;
    }

    /**
     * &lt;mdxtable&gt;&lt;head&gt;&lt;row&gt;&lt;cell&gt;column labels&lt;/row&gt;&lt;/head&gt;&lt;body&gt;&lt;row&gt;&lt;cell&gt;row label, then one
     * cell per column with attribute value&lt;/row&gt;...&lt;/body&gt;&lt;/mdxtable&gt; of the model's 2-axis result.
     */
    public Document render(RequestContext context) throws Exception {
        Result result = model.getResult();
        Axis[] axes = result.getAxes();
        List columns = axes[0].getPositions();
        List rows = axes.length > 1 ? axes[1].getPositions() : java.util.Collections.EMPTY_LIST;
        List cells = result.getCells();
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element table = doc.createElement("mdxtable");
        doc.appendChild(table);
        Element head = doc.createElement("head");
        table.appendChild(head);
        Element headRow = doc.createElement("row");
        head.appendChild(headRow);
        headRow.appendChild(cell(doc, ""));
        for (Object column : columns) {
            headRow.appendChild(cell(doc, label((Position) column)));
        }
        Element body = doc.createElement("body");
        table.appendChild(body);
        for (int r = 0; r < rows.size(); r++) {
            Element row = doc.createElement("row");
            body.appendChild(row);
            row.appendChild(cell(doc, label((Position) rows.get(r))));
            for (int c = 0; c < columns.size(); c++) {
                Object value = ((Cell) cells.get(r * columns.size() + c)).getValue();
                Element cell = cell(doc, value == null ? "" : value.toString());
                cell.setAttribute("value", value == null ? "" : value.toString());
                row.appendChild(cell);
            }
        }
        return doc;
    }

    private static Element cell(Document doc, String text) {
        Element cell = doc.createElement("cell");
        cell.setTextContent(text);
        return cell;
    }

    /**
     * Each position's members are joined into one label with " / ", where JPivot's own table gives
     * each member its own heading cell.
     */
    private static String label(Position position) {
        StringBuilder sb = new StringBuilder();
        for (Member m : position.getMembers()) {
            if (sb.length() > 0) {
                sb.append(" / ");
            }
            sb.append(m.getLabel());
        }
        return sb.toString();
    }
}
