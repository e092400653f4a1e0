<?xml version="1.0" encoding="UTF-8"?>
<!-- BPMNTransformer step 2: plain BPMN to an SBM process template named by the parameter processname: one atomic
     workstep per flow object (START, END, ACTIVITY), one link per sequence flow, named <source>_<target>. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="xml" indent="yes" encoding="UTF-8" doctype-system="common/processtemplates/processTemplate.dtd"/>
  <xsl:param name="processname"/>

  <xsl:key name="node" match="startEvent | endEvent | task" use="@id"/>

  <xsl:template match="/">
    <Process Name="{$processname}">
      <xsl:for-each select="//process/*[self::startEvent or self::endEvent or self::task]">
        <AtomicWS Name="{@name}">
          <AtomicType>
            <xsl:choose>
              <xsl:when test="self::startEvent">START</xsl:when>
              <xsl:when test="self::endEvent">END</xsl:when>
              <xsl:otherwise>ACTIVITY</xsl:otherwise>
            </xsl:choose>
          </AtomicType>
        </AtomicWS>
      </xsl:for-each>
      <xsl:for-each select="//process/sequenceFlow">
        <xsl:variable name="source" select="key('node', @sourceRef)/@name"/>
        <xsl:variable name="target" select="key('node', @targetRef)/@name"/>
        <Link Name="{$source}_{$target}">
          <Source><xsl:value-of select="$source"/></Source>
          <Target><xsl:value-of select="$target"/></Target>
        </Link>
      </xsl:for-each>
    </Process>
  </xsl:template>
</xsl:stylesheet>
