/*
 * Renders a PortalException held under the model key "exception" as a JSON error body with success
 * false and its localized message. Cause and stack trace are included unless the portal config
 * hides error details. Any other model value makes rendering throw a portal exception instead of
 * writing a response.
 */
package com.pelvinor.sbm.bpmportal.web.view;

import com.pelvinor.sbm.bpmportal.util.JsonUtil;
import com.pelvinor.sbm.bpmportal.util.PortalException;
import com.pelvinor.sbm.bpmportal.util.PortalUtil;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.view.AbstractView;

public class JsonErrorView extends AbstractView {

  @Override
  public String getContentType() {
    return "text/json;charset=UTF-8";
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  @Override
  protected void renderMergedOutputModel(Map<String, Object> model, HttpServletRequest request, HttpServletResponse response) throws Exception {
    String jsonStr = "";
    response.setContentType(getContentType());
    Map map = new HashMap();
    // A null or non-PortalException value here falls to the else branch, so no body is written.
    Object exceptionObj = model.get("exception");
    
    if (exceptionObj instanceof PortalException) {
    	PortalException ex = (PortalException) exceptionObj;
      map.put("success", false);
      map.put("exceptionLocalizedMessage", PortalUtil.escape(ex.getLocalizedMessage()));
      // Both keys stay present with empty strings when details are hidden, so clients see the same
      // JSON shape either way.
      if(PortalUtil.self().getConfig().isHideErrorDetail()){
          map.put("exceptionCause", "");
          map.put("exceptionStackTrace", "");
      }else{
          map.put("exceptionCause", ex.getCause());
          map.put("exceptionStackTrace", PortalUtil.escape(PortalUtil.getStackTrace(ex)));
      }
      jsonStr = JsonUtil.toJSON(map);
      // the writer encodes in UTF-8, so the length is counted in bytes
      response.setContentLength(jsonStr.getBytes(StandardCharsets.UTF_8).length);
      response.getWriter().write(jsonStr);
      response.getWriter().flush();
    } else {
    	throw PortalUtil.self().getExceptionService().createException("BM_PW21012", "JsonErrorView.renderMergedOutputModel()");
    }
  }
}
