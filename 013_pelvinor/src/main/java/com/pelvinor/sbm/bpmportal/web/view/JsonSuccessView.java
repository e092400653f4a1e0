/*
 * Writes a JSON success body from the model. A ready-made string under "jsondata" is sent as is;
 * otherwise "data" is converted with count metadata and a converter resource keyed by the session
 * id.
 */
package com.pelvinor.sbm.bpmportal.web.view;

import com.pelvinor.sbm.bpmportal.util.JsonUtil;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class JsonSuccessView extends AbstractView {
  
  @Override
  public String getContentType() {
    return "text/json;charset=UTF-8";
  }
  
  @SuppressWarnings("unchecked")
  @Override
  protected void renderMergedOutputModel(Map<String,Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
    String jsonStr = "";
    response.setContentType(getContentType());
    Object obj = model.get("jsondata");
    Object data = model.get("data");
    // count must be an Integer or absent; any other type fails this cast before anything is
    // written.
    Integer count = (Integer) model.get("count");
    // A non-String jsondata is ignored in favour of data; with neither, the body is empty and its
    // length 0.
    if(obj != null && obj instanceof String){
    	jsonStr = (String)obj;
    }else if(data != null){
    	jsonStr = JsonUtil.getJSON(data, JsonUtil.getDataOnlyMetaData(count), JsonUtil.getJsonConverterResource(request.getSession().getId()));
    }//else empty
    // the writer encodes in UTF-8, so the length is counted in bytes
    response.setContentLength(jsonStr.getBytes(StandardCharsets.UTF_8).length);
    response.getWriter().write(jsonStr);
    response.getWriter().flush();
  }
}
