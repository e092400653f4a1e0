<?xml version="1.0" encoding="UTF-8"?>
<!-- Export of a drill-through table (the DOM of the WCF table component: xtable/thead/th, tbody/tr/td) to an
     HTML table that the spreadsheet opens (AnalysisPrintServlet, type 2). -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/xtable">
    <table border="1">
      <tr><xsl:for-each select="thead/th"><th><xsl:value-of select="."/></th></xsl:for-each></tr>
      <xsl:for-each select="tbody/tr"><tr><xsl:for-each select="td"><td><xsl:value-of select="."/></td></xsl:for-each></tr></xsl:for-each>
    </table>
  </xsl:template>
</xsl:stylesheet>
