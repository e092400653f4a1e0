/*
 * Generates a script element that defines sbm.adaplet.invoke. The function selects a data source
 * by adapter path, sends page control values to the adapter through adapterDWR and writes the
 * results back into the page controls. Callers set the fields and add data sources, then call
 * getJS. Each source becomes one branch, built from a context map, an input map and adapter calls
 * chosen by the types of its fields and controls.
 */
package com.pelvinor.sbm.bpmportal.tag.datasources.bean;

import java.util.ArrayList;
import java.util.Iterator;

public class ApplicationBean {
	String appName;
	String appType;
	/**
	 * When true, the context map takes _PT_NAME from parentAppName, adds _PWA_NAME and leaves
	 * _P_TYPE empty.
	 */
	private boolean privateWebApp = false;
	private String parentAppName = null;
	
	/**
	 * Insertion order sets the order of the if / else if branches in the script.
	 */
	ArrayList<DataSourceBean> dataSources= new ArrayList<DataSourceBean>(); 
	
	public String getAppName() {
		return appName;
	}
	
	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getAppType() {
		return appType;
	}

	public void setAppType(String appType) {
		this.appType = appType;
	}

	public void addDatasource(DataSourceBean ds){
		dataSources.add(ds);
	}
	
	/**
	 * With sources "A" then "B" the body reads if(adapterPath == "A") {...} else if(adapterPath ==
	 * "B") {...}, so at most one branch runs; with no sources the function does nothing.
	 */
	public String getJS() {
		StringBuffer JS = new StringBuffer();
		JS.append("\n");
		JS.append("<script language=\"JavaScript\">\n");
		JS.append("<!--\n");
		JS.append("sbm.adaplet.invoke = function(adapterPath, callbackFunction)\n");
		JS.append("{\n");
		
		boolean first = true;
		for (Iterator iterator = dataSources.iterator(); iterator
				.hasNext();) {
			DataSourceBean ds = (DataSourceBean) iterator.next();
			
			if(first){
				first = false;
				JS.append("  ");
			} else
				JS.append(" else ");
			
			JS.append(getJSForDS(ds));			
		}
		JS.append("\n}\n");
		JS.append("-->\n");
		JS.append("</script>\n");
		
		return JS.toString();
	}
	
	private String getJSForDS(DataSourceBean ds) {
		ArrayList allDatafields = ds.getDatafields();
		StringBuffer JS = new StringBuffer();
		JS.append("if(adapterPath == \""+ds.getName()+"\") {\n");
		
		JS.append(getProcessContextMap(ds));
		
		JS.append(getInputDataslotsMap(allDatafields));

		// With a field typed exactly "Object", a table control adds the plain call and a chart
		// control adds a render call, so having both gives two calls and having neither gives
		// none; otherwise the plain call is always emitted.
		if(ds.hasObjectDatafield()) {
			if(ds.hasTableDataControl())
				JS.append(invokeAdapletForNonChartControls(allDatafields));
			if(ds.hasChartDataControl()) {
				JS.append(invokeAdapletForChartControls(allDatafields));
			}
		} else
			JS.append(invokeAdapletForNonChartControls(allDatafields));
		
		JS.append("  }");
		
		return JS.toString();
	}
	
	private String getProcessContextMap(DataSourceBean ds) {		
		StringBuilder buff = new StringBuilder();
		buff.append("    processContextMap = {");
		String appType = this.appType;
		// _P_TYPE is "BizSolo" only for app type "bizsolo", in any case, on a non-private app;
		// working on a local copy keeps the field unchanged.
		if("bizsolo".equalsIgnoreCase(appType) && !isPrivateWebApp())
			appType = "BizSolo";
		else
			appType = "";
		
		buff.append("'_P_TYPE':'" + appType + "',");
		buff.append("'_PT_NAME':'" + (isPrivateWebApp() ? getParentAppName() : appName) + "',");
		if(isPrivateWebApp())
			buff.append("'_PWA_NAME':'" + appName + "',");
		buff.append("'_WS_NAME':'" + ds.getName() + "',");
		buff.append("'_CLASS_NAME':'" + ds.getClassName() + "'");
		buff.append("};\n");
		
		return buff.toString();
	}
	
	/**
	 * Adds one entry per control of each "send" field, keyed by the field name and read with
	 * pwr.util.getValue; a field with two controls repeats its key, and no send fields give {}.
	 */
	private String getInputDataslotsMap(ArrayList<DataFieldBean> datafields) {
		StringBuilder buff = new StringBuilder();
		buff.append("    inputDataslotsMap = {");
		
		boolean first = true;
		
		for (Iterator iterator = datafields.iterator(); iterator.hasNext();) {
			DataFieldBean df = (DataFieldBean) iterator.next();
			
			if("send".equals(df.getAccess())) {
				for (Iterator iterator2 = df.getDatacontrols().iterator(); iterator2.hasNext();) {
					DataControlBean dc = (DataControlBean) iterator2.next();
					if(first) {
						first = false;
					} else {
						buff.append(",");
					}
					
					buff.append("'");
					buff.append(df.getName());
					buff.append("':");
					buff.append("pwr.util.getValue('" + dc.getControlId() + "')");
				}
			}
		}		
		buff.append("};\n");
		
		return buff.toString();
	}
	
	/**
	 * The callback fills the controls of every receive field and then evaluates callbackFunction,
	 * but only when the result map has no exception; otherwise it only alerts.
	 */
	private String invokeAdapletForNonChartControls(ArrayList<DataFieldBean> datafields) {
		StringBuilder buff = new StringBuilder();
		
		buff.append("    adapterDWR.executeAdapter(processContextMap, inputDataslotsMap, function(map){\n");
		buff.append("      if(map['exception'] != undefined)\n");
		buff.append("        alert(\"Exception in adapter execution...\"+map['exception']);\n");
		buff.append("      else\n");
		buff.append("      {\n");
		
		for (Iterator iterator = datafields.iterator(); iterator.hasNext();) {
			DataFieldBean df = (DataFieldBean) iterator.next();
			
			if("receive".equals(df.getAccess())) {
				for (Iterator iterator2 = df.getDatacontrols().iterator(); iterator2.hasNext();) {
					DataControlBean dc = (DataControlBean) iterator2.next();
					
					// Object dataslots only feed table controls; other controls are skipped
					if (df.getType().equalsIgnoreCase("Object")) {
						if (dc.getType().equalsIgnoreCase("Table"))
							buff.append("        sbm.adaplet.renderTable('" + dc.getControlId() + "',map['"+df.getName() + "']);\n");
						continue;
					}
					
					// Checkbox and radio controls of non-Object fields go through
					// sbm.utils.addData, with the control type passed along.
					if(dc.getType().equalsIgnoreCase("checkbox") || dc.getType().equalsIgnoreCase("radio")) {
						buff.append("      sbm.utils." + "addData" + "('" + dc.getControlId() + "','" + dc.getType() + "',map['"+df.getName() + "']);\n");
						continue;
					}
					
					String functionName = "setValue";					
					// List fields clear the control's options first so repeated calls don't stack
					// them; other types use setValue.
					if(df.getType().equalsIgnoreCase("List")) {
						buff.append("        pwr.util.removeAllOptions('" + dc.getControlId() + "');\n");
						functionName = "addOptions";
					}
						
					buff.append("        pwr.util." + functionName);
					buff.append("('" + dc.getControlId() + "',map['"+df.getName() + "'])");
					buff.append(";\n");
				}
			}
		}		

		buff.append("        eval(callbackFunction)");
		
		buff.append("      }\n");
		buff.append("    });\n");
		
		return buff.toString();
	}
	
	/**
	 * Returns after the first Object field with a Chart control, so only that control gets
	 * chartMap and a renderChart call; no match gives an empty string.
	 */
	private String invokeAdapletForChartControls(ArrayList<DataFieldBean> allDatafields) {
		StringBuilder buff = new StringBuilder();
		
		for (Iterator iterator = allDatafields.iterator(); iterator.hasNext();) {
			DataFieldBean df = (DataFieldBean) iterator.next();
			
			if("receive".equals(df.getAccess())) {
				for (Iterator iterator2 = df.getDatacontrols().iterator(); iterator2.hasNext();) {
					DataControlBean dc = (DataControlBean) iterator2.next();
					
					if(df.getType().equalsIgnoreCase("Object") && dc.getType().equalsIgnoreCase("Chart")) {
											
						buff.append(getChartMapForControl(dc));
						
						buff.append("    adapterDWR.renderChart(processContextMap, inputDataslotsMap, chartMap, function(map){\n");
						buff.append("      if(map['exception'] != undefined)\n");
						buff.append("        alert(\"Exception in adapter execution...\"+map['exception']);\n");
						buff.append("      else\n");
						buff.append("      {\n");
						buff.append("        document.getElementById('" + dc.getControlId() + "').innerHTML = map['"+df.getName()+"']");
						buff.append("      }\n");
						buff.append("    });\n");
						
						return buff.toString();
					}						
				}
			}
		}
		
		return buff.toString();
	}
	
	/**
	 * The control's chart map text goes in as it stands between the braces.
	 */
	private String getChartMapForControl(DataControlBean dc) {
		StringBuilder buff = new StringBuilder();		
		buff.append("    chartMap = {");
		buff.append(dc.getChartMap());
		buff.append("};\n");
		
		return buff.toString();
	}

	public void setPrivateWebApp(boolean _isPrivateWebApp) {
		this.privateWebApp = _isPrivateWebApp;
	}

	public boolean isPrivateWebApp() {
		return privateWebApp;
	}

	public void setParentAppName(String _parentAppName) {
		this.parentAppName = _parentAppName;
	}

	public String getParentAppName() {
		return parentAppName;
	}
}
