<?xml version="1.0" encoding="UTF-8"?>
<!-- Export of the pivot table (mdxtable/head|body/row/cell) to XSL-FO for FOP (AnalysisPrintServlet, type 1):
     the report title, the table and, when chartimage is given, the chart. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:param name="reportTitle"/>
  <xsl:param name="pageOrientation" select="'portrait'"/>
  <xsl:param name="chartimage"/>
  <xsl:param name="chartheight" select="300"/>
  <xsl:param name="chartwidth" select="500"/>
  <xsl:template match="/mdxtable">
    <fo:root>
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" margin="1cm">
          <xsl:attribute name="page-width"><xsl:choose><xsl:when test="$pageOrientation = 'landscape'">29.7cm</xsl:when><xsl:otherwise>21cm</xsl:otherwise></xsl:choose></xsl:attribute>
          <xsl:attribute name="page-height"><xsl:choose><xsl:when test="$pageOrientation = 'landscape'">21cm</xsl:when><xsl:otherwise>29.7cm</xsl:otherwise></xsl:choose></xsl:attribute>
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-size="10pt">
          <fo:block font-size="14pt" font-weight="bold" space-after="5mm"><xsl:value-of select="$reportTitle"/></fo:block>
          <fo:table table-layout="fixed" width="100%" border="0.5pt solid black">
            <xsl:for-each select="head/row[1]/cell"><fo:table-column/></xsl:for-each>
            <fo:table-header>
              <xsl:for-each select="head/row"><fo:table-row><xsl:for-each select="cell"><fo:table-cell border="0.5pt solid black"><fo:block font-weight="bold"><xsl:value-of select="."/></fo:block></fo:table-cell></xsl:for-each></fo:table-row></xsl:for-each>
            </fo:table-header>
            <fo:table-body>
              <xsl:for-each select="body/row"><fo:table-row><xsl:for-each select="cell"><fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell></xsl:for-each></fo:table-row></xsl:for-each>
            </fo:table-body>
          </fo:table>
          <xsl:if test="$chartimage">
            <fo:block space-before="5mm">
              <fo:external-graphic src="url('file:{$chartimage}')" content-width="{$chartwidth}px" content-height="{$chartheight}px"/>
            </fo:block>
          </xsl:if>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
