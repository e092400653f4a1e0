<%@ page contentType="text/html; charset=UTF-8" %>
<%-- view "viewAdhocReport": the ad-hoc report (aro) written by AdhocReportViewController --%>
<html><body><a href="${aro.adhocURL}">${aro.reportName}</a> (${aro.applicationName}, ${aro.reportType})</body></html>
