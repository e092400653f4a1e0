<?xml version="1.0" encoding="UTF-8"?>
<!-- Persistent-map export (QSPersistentMapExport XML) as Gnumeric-style XML for HSSFSerializer: one
     sheet per map; row 0 names the columns (instance, key, map attributes), then one row per key. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:gmr="http://www.gnumeric.org/v10.dtd">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:template match="/PersistentMaps">
    <gmr:Workbook>
      <gmr:Sheets>
        <xsl:for-each select="PersistentMap">
          <xsl:variable name="attrs" select="MapAttributes"/>
          <gmr:Sheet>
            <gmr:Name><xsl:value-of select="substring(concat(position(), '_', translate(@classname, ':\/?*[]', '_______')), 1, 31)"/></gmr:Name>
            <gmr:Cells>
              <gmr:Cell Row="0" Col="0" ValueType="60">Instance</gmr:Cell>
              <gmr:Cell Row="0" Col="1" ValueType="60">Key</gmr:Cell>
              <xsl:for-each select="$attrs">
                <gmr:Cell Row="0" Col="{position() + 1}" ValueType="60"><xsl:value-of select="@name"/></gmr:Cell>
              </xsl:for-each>
              <xsl:for-each select="MapInstances/MapInstance/MapData/MapKey">
                <xsl:variable name="r" select="position()"/>
                <xsl:variable name="key" select="."/>
                <gmr:Cell Row="{$r}" Col="0" ValueType="60"><xsl:value-of select="ancestor::MapInstance/@name"/></gmr:Cell>
                <gmr:Cell Row="{$r}" Col="1" ValueType="60"><xsl:value-of select="@name"/></gmr:Cell>
                <xsl:for-each select="$attrs">
                  <xsl:variable name="n" select="@name"/>
                  <gmr:Cell Row="{$r}" Col="{position() + 1}" ValueType="60"><xsl:value-of select="$key/Attribute[@name = $n]/@value"/></gmr:Cell>
                </xsl:for-each>
              </xsl:for-each>
            </gmr:Cells>
          </gmr:Sheet>
        </xsl:for-each>
      </gmr:Sheets>
    </gmr:Workbook>
  </xsl:template>
</xsl:stylesheet>
