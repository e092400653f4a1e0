<?xml version="1.0" encoding="UTF-8"?>
<!-- An ad-hoc report (AdhocFOExporter's adhoc-report XML) as an XSL-FO table: title, application, header row, data rows. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform" xmlns:fo="http://www.w3.org/1999/XSL/Format">
  <xsl:param name="language" select="'en'"/>
  <xsl:template match="/adhoc-report">
    <fo:root language="{$language}">
      <fo:layout-master-set>
        <fo:simple-page-master master-name="page" page-width="29.7cm" page-height="21cm" margin="1cm">
          <fo:region-body/>
        </fo:simple-page-master>
      </fo:layout-master-set>
      <fo:page-sequence master-reference="page">
        <fo:flow flow-name="xsl-region-body" font-size="8pt">
          <fo:block font-size="12pt" font-weight="bold"><xsl:value-of select="project-name"/></fo:block>
          <fo:block space-after="6pt"><xsl:value-of select="application-name"/></fo:block>
          <fo:table table-layout="fixed" width="100%">
            <fo:table-header>
              <fo:table-row font-weight="bold">
                <xsl:for-each select="headers-row/header-name"><fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell></xsl:for-each>
              </fo:table-row>
            </fo:table-header>
            <fo:table-body>
              <xsl:for-each select="data/data-row">
                <fo:table-row>
                  <xsl:for-each select="datavalue"><fo:table-cell border="0.5pt solid black"><fo:block><xsl:value-of select="."/></fo:block></fo:table-cell></xsl:for-each>
                </fo:table-row>
              </xsl:for-each>
              <xsl:if test="not(data/data-row)"><fo:table-row><fo:table-cell><fo:block/></fo:table-cell></fo:table-row></xsl:if>
            </fo:table-body>
          </fo:table>
        </fo:flow>
      </fo:page-sequence>
    </fo:root>
  </xsl:template>
</xsl:stylesheet>
