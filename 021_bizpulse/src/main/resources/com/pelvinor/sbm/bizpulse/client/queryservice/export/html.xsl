<?xml version="1.0" encoding="UTF-8"?>
<!-- Infopad export (QSInfopadExport XML) as HTML: one table per infopad, a row per infopad row and a
     cell per column, each cell listing its slot values. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/Infopads">
    <html>
      <head><title>Infopads</title></head>
      <body>
        <p>Published <xsl:value-of select="@publishdate"/></p>
        <xsl:for-each select="Infopad">
          <h2><xsl:value-of select="@name"/></h2>
          <p><xsl:value-of select="Description"/></p>
          <table border="1">
            <tr>
              <th><xsl:value-of select="InfopadSchema/InfopadDimension/RowTitle"/></th>
              <xsl:for-each select="InfopadData/Row[1]/Column">
                <th><xsl:value-of select="@collabel"/></th>
              </xsl:for-each>
            </tr>
            <xsl:for-each select="InfopadData/Row">
              <tr>
                <th><xsl:value-of select="@rowlabel"/></th>
                <xsl:choose>
                  <xsl:when test="Column">
                    <xsl:for-each select="Column">
                      <td><xsl:apply-templates select="SlotValue"/></td>
                    </xsl:for-each>
                  </xsl:when>
                  <xsl:otherwise>
                    <td><xsl:apply-templates select="SlotValue"/></td>
                  </xsl:otherwise>
                </xsl:choose>
              </tr>
            </xsl:for-each>
          </table>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
  <xsl:template match="SlotValue">
    <xsl:value-of select="@name"/>: <xsl:value-of select="."/><br/>
  </xsl:template>
</xsl:stylesheet>
