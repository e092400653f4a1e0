<?xml version="1.0" encoding="UTF-8"?>
<!-- Export of the pivot table (the DOM of the JPivot table component: mdxtable/head|body/row/cell) to an
     HTML table that the spreadsheet opens (AnalysisPrintServlet, type 0). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:param name="reportTitle"/>
  <xsl:template match="/mdxtable">
    <html><body>
      <xsl:if test="$reportTitle"><b><xsl:value-of select="$reportTitle"/></b></xsl:if>
      <table border="1">
        <xsl:for-each select="head/row"><tr><xsl:for-each select="cell"><th><xsl:value-of select="."/></th></xsl:for-each></tr></xsl:for-each>
        <xsl:for-each select="body/row"><tr><xsl:for-each select="cell"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:for-each>
      </table>
    </body></html>
  </xsl:template>
</xsl:stylesheet>
