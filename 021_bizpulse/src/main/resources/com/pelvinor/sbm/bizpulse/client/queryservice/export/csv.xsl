<?xml version="1.0" encoding="UTF-8"?>
<!-- Infopad export (QSInfopadExport XML) as CSV: one line per cell,
     "infopad","row label","column label", then the slot values. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text" encoding="UTF-8"/>
  <xsl:template match="/Infopads">
    <xsl:for-each select="Infopad/InfopadData/Row/Column | Infopad/InfopadData/Row[not(Column)]">
      <xsl:text>"</xsl:text><xsl:value-of select="ancestor::Infopad/@name"/><xsl:text>","</xsl:text>
      <xsl:value-of select="ancestor-or-self::Row/@rowlabel"/><xsl:text>","</xsl:text>
      <xsl:value-of select="@collabel"/><xsl:text>"</xsl:text>
      <xsl:for-each select="SlotValue">
        <xsl:text>,"</xsl:text><xsl:value-of select="."/><xsl:text>"</xsl:text>
      </xsl:for-each>
      <xsl:text>&#10;</xsl:text>
    </xsl:for-each>
  </xsl:template>
</xsl:stylesheet>
