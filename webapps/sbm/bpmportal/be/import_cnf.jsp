<%-- Result page of ImportAnalysisServlet: importError on failure, else VALIDATION_PERSIST_STATS and the deploy status per node. --%>
<%@ page contentType="text/html; charset=UTF-8" import="java.util.Map, org.apache.commons.lang.StringEscapeUtils" %>
<html><head><title>Import Analysis</title></head>
<body>
<% Object error = request.getAttribute("importError");
   if (error != null) { %>
  <p class="error"><%= StringEscapeUtils.escapeHtml(error.toString()) %></p>
<% } else { %>
  <p><%= request.getAttribute("VALIDATION_PERSIST_STATS") %></p>
<%   Map status = (Map) request.getAttribute("importStatusMap");
     if (status != null) for (Object node : status.keySet()) { %>
  <p><%= StringEscapeUtils.escapeHtml(node + ": " + status.get(node)) %></p>
<%   }
   } %>
</body>
</html>
