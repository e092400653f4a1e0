<?xml version="1.0" encoding="UTF-8"?>
<!-- Infopad export (QSInfopadExport XML) as Gnumeric-style XML for HSSFSerializer: one sheet per
     infopad; row 0 names the columns (row label, column label, slot names), then one row per cell. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:gmr="http://www.gnumeric.org/v10.dtd">
  <xsl:output method="xml" encoding="UTF-8"/>
  <xsl:template match="/Infopads">
    <gmr:Workbook>
      <gmr:Sheets>
        <xsl:for-each select="Infopad">
          <gmr:Sheet>
            <gmr:Name><xsl:value-of select="substring(concat(position(), '_', translate(@name, ':\/?*[]', '_______')), 1, 31)"/></gmr:Name>
            <gmr:Cells>
              <gmr:Cell Row="0" Col="0" ValueType="60"><xsl:value-of select="InfopadSchema/InfopadDimension/RowTitle"/></gmr:Cell>
              <gmr:Cell Row="0" Col="1" ValueType="60"><xsl:value-of select="InfopadSchema/InfopadDimension/ColumnTitle"/></gmr:Cell>
              <xsl:for-each select="InfopadSchema/InfopadSlots/SlotInfo">
                <gmr:Cell Row="0" Col="{position() + 1}" ValueType="60"><xsl:value-of select="Name"/></gmr:Cell>
              </xsl:for-each>
              <xsl:for-each select="InfopadData/Row/Column | InfopadData/Row[not(Column)]">
                <xsl:variable name="r" select="position()"/>
                <gmr:Cell Row="{$r}" Col="0" ValueType="60"><xsl:value-of select="ancestor-or-self::Row/@rowlabel"/></gmr:Cell>
                <gmr:Cell Row="{$r}" Col="1" ValueType="60"><xsl:value-of select="@collabel"/></gmr:Cell>
                <xsl:for-each select="SlotValue">
                  <gmr:Cell Row="{$r}" Col="{position() + 1}" ValueType="60"><xsl:value-of select="."/></gmr:Cell>
                </xsl:for-each>
              </xsl:for-each>
            </gmr:Cells>
          </gmr:Sheet>
        </xsl:for-each>
      </gmr:Sheets>
    </gmr:Workbook>
  </xsl:template>
</xsl:stylesheet>
