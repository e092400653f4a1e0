<?xml version="1.0" encoding="UTF-8"?>
<!-- BPMNTransformer step 1: the masters and pages of a diagram-tool XML export (VisioDocument) to plain BPMN.
     A shape that a Connect names as FromSheet is a sequence flow (its BeginX end at the source, its EndX end at
     the target); every other shape with a master is a flow object: start event, end event, or task (any other master).
     Only the first page is the process; the other pages are sub-process pages that BPMNTransformer exports itself. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes" encoding="UTF-8"/>
  <xsl:param name="debug" select="'false'"/>

  <xsl:key name="master" match="Master" use="@ID"/>

  <xsl:template match="/">
    <xsl:variable name="page" select="/VisioDocument/Pages/Page[1]"/>
    <definitions>
      <process>
        <xsl:for-each select="$page/Shapes/Shape[string-length(@Master) != 0]
                              [not(@ID = $page/Connects/Connect/@FromSheet)]">
          <xsl:variable name="master" select="concat(key('master', @Master)/@Name, ' ', key('master', @Master)/@NameU)"/>
          <xsl:variable name="name" select="normalize-space(Text)"/>
          <xsl:choose>
            <xsl:when test="contains($master, 'Start')"><startEvent id="{@ID}" name="{$name}"/></xsl:when>
            <xsl:when test="contains($master, 'End')"><endEvent id="{@ID}" name="{$name}"/></xsl:when>
            <xsl:otherwise><task id="{@ID}" name="{$name}"/></xsl:otherwise>
          </xsl:choose>
        </xsl:for-each>
        <xsl:for-each select="$page/Shapes/Shape[@ID = $page/Connects/Connect/@FromSheet]">
          <xsl:variable name="id" select="@ID"/>
          <sequenceFlow id="{@ID}"
                        sourceRef="{$page/Connects/Connect[@FromSheet = $id][@FromCell = 'BeginX']/@ToSheet}"
                        targetRef="{$page/Connects/Connect[@FromSheet = $id][@FromCell = 'EndX']/@ToSheet}"/>
        </xsl:for-each>
      </process>
    </definitions>
  </xsl:template>
</xsl:stylesheet>
