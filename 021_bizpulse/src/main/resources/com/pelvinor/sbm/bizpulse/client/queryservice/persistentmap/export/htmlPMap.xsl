<?xml version="1.0" encoding="UTF-8"?>
<!-- Persistent-map export (QSPersistentMapExport XML) as HTML: per map instance a table with a row
     per key and a column per map attribute. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="html" encoding="UTF-8"/>
  <xsl:template match="/PersistentMaps">
    <html>
      <head><title>Persistent Maps</title></head>
      <body>
        <p>Published <xsl:value-of select="@publishdate"/></p>
        <xsl:for-each select="PersistentMap">
          <xsl:variable name="attrs" select="MapAttributes"/>
          <h2><xsl:value-of select="@classname"/></h2>
          <xsl:for-each select="MapInstances/MapInstance">
            <h3><xsl:value-of select="@name"/></h3>
            <table border="1">
              <tr>
                <th>Key</th>
                <xsl:for-each select="$attrs"><th><xsl:value-of select="@name"/></th></xsl:for-each>
              </tr>
              <xsl:for-each select="MapData/MapKey">
                <xsl:variable name="key" select="."/>
                <tr>
                  <th><xsl:value-of select="@name"/></th>
                  <xsl:for-each select="$attrs">
                    <xsl:variable name="n" select="@name"/>
                    <td><xsl:value-of select="$key/Attribute[@name = $n]/@value"/></td>
                  </xsl:for-each>
                </tr>
              </xsl:for-each>
            </table>
          </xsl:for-each>
        </xsl:for-each>
      </body>
    </html>
  </xsl:template>
</xsl:stylesheet>
