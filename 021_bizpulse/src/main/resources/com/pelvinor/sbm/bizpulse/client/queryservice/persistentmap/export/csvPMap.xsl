<?xml version="1.0" encoding="UTF-8"?>
<!-- Persistent-map export (QSPersistentMapExport XML) as CSV: one line per key,
     "map","instance","key", then the attribute values in the order of the map attributes. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:template match="/PersistentMaps">
    <xsl:for-each select="PersistentMap/MapInstances/MapInstance/MapData/MapKey">
      <xsl:variable name="key" select="."/>
      <xsl:text>"</xsl:text><xsl:value-of select="ancestor::PersistentMap/@classname"/><xsl:text>","</xsl:text>
      <xsl:value-of select="ancestor::MapInstance/@name"/><xsl:text>","</xsl:text>
      <xsl:value-of select="@name"/><xsl:text>"</xsl:text>
      <xsl:for-each select="ancestor::PersistentMap/MapAttributes">
        <xsl:variable name="n" select="@name"/>
        <xsl:text>,"</xsl:text><xsl:value-of select="$key/Attribute[@name = $n]/@value"/><xsl:text>"</xsl:text>
      </xsl:for-each>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
