/*
 * Serializable holder for a tabular search result: column names, a two-dimensional array of row
 * cells, and a map of extra attributes that is created on first read.
 */
package com.pelvinor.sbm.bizmanage.util;

import java.io.Serializable;
import java.util.HashMap;

public class SearchResultData implements Serializable{
    private String[] m_strColumnName;
    private Object[][] m_strRowData;
    private HashMap m_extendedAttribute = null;

    public SearchResultData(){
        m_strColumnName = null;
        m_strRowData = null;
    }

    public void setColumnName(String[] strColName){
        m_strColumnName = strColName;
    }

    public void setRowData(Object[][] rowObject){
        m_strRowData = rowObject;
    }

    public String[] getColumnName(){
        return m_strColumnName;
    }

    public Object[][] getRowData(){
        return m_strRowData;
    }
    
    public void setExtendedAttribute(HashMap map){
    	m_extendedAttribute = map;
    }
    
    public HashMap getExtendedAttribute(){
    	// Creating the map on first read lets callers put entries into the returned map directly;
    	// after setExtendedAttribute(null) the next read returns a new empty map.
    	if(m_extendedAttribute == null){
    		m_extendedAttribute = new HashMap();
    	}
    	return m_extendedAttribute;
    }

    /**
     * toString
     *
     * @return String
     */
    public String toString() {
        StringBuffer searchResultData = new StringBuffer(2048);
        // Both arrays must be set first, since the constructor leaves them null; columns {"A","B"}
        // and rows {{1,2}} give "AB12", and when BizManageConfiguration.z is true each loop stops
        // after its first element, giving "A1".
        for(int k = 0; k<m_strColumnName.length; k++){
            searchResultData.append(m_strColumnName[k]);
            if(BizManageConfiguration.z){break;}
        }
        for(int i =0; i < m_strRowData.length; i ++){
            for(int j=0; j < m_strRowData[i].length; j++){
               searchResultData.append(m_strRowData[i][j]);
               if(BizManageConfiguration.z){break;}
            }
            if(BizManageConfiguration.z){break;}
        }
        return searchResultData.toString();
    }


}// class
