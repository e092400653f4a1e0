package com.tonbeller.wcf.table;

import com.tonbeller.wcf.component.Renderable;
import com.tonbeller.wcf.controller.RequestContext;

import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/* Stand-in for WCF (com.tonbeller.wcf), which no registry serves: only the members the analysis module (008) calls. */
public class TableComponent implements Renderable {
    private final String[] columns;
    private final List<Object[]> rows;
    private boolean pageable = true;

    /** A table of drill-through rows: the column titles and one array of values per row. */
    public TableComponent(String[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
    }

    public void setPageable(boolean pageable) {
        this.pageable = pageable;
    }

    public boolean isPageable() {
        return pageable;
    }

    /** &lt;xtable&gt;&lt;thead&gt;&lt;th&gt;...&lt;/thead&gt;&lt;tbody&gt;&lt;tr&gt;&lt;td&gt;...&lt;/tr&gt;&lt;/tbody&gt;&lt;/xtable&gt; */
    public Document render(RequestContext context) throws Exception {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element table = doc.createElement("xtable");
        doc.appendChild(table);
        Element head = doc.createElement("thead");
        table.appendChild(head);
        for (String column : columns) {
            Element th = doc.createElement("th");
            th.setTextContent(column);
            head.appendChild(th);
        }
        Element body = doc.createElement("tbody");
        table.appendChild(body);
        for (Object[] values : rows) {
            Element tr = doc.createElement("tr");
            body.appendChild(tr);
            for (Object value : values) {
                Element td = doc.createElement("td");
                td.setTextContent(value == null ? "" : value.toString());
                tr.appendChild(td);
            }
        }
        return doc;
    }
}
