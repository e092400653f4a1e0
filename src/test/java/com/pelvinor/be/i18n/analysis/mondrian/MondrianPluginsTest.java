/*
 * Tests the Business Expert Mondrian plug-ins. BELocalizingDynamicSchemaProcessor replaces %{key}
 * captions in a schema file with text for the connection's locale, here French. SBMDuration
 * formats a cell holding seconds as days, hours, minutes and seconds.
 */
package com.pelvinor.be.i18n.analysis.mondrian;

import static org.junit.Assert.assertEquals;

import com.pelvinor.bm.analysis.SBMDuration;

import java.io.File;
import java.nio.file.Files;

import mondrian.olap.Util;

import org.junit.Test;

public class MondrianPluginsTest {

    @Test
    public void schemaCaptionsComeBackInFrench() throws Exception {
        File schema = File.createTempFile("schema", ".xml");
        schema.deleteOnExit();
        Files.write(schema.toPath(), "<Level name=\"Start Year\" caption=\"%{be.sys.year}\"/>".getBytes("UTF-8"));
        Util.PropertyList connectInfo = new Util.PropertyList();
        connectInfo.put("Locale", "fr_FR");
        connectInfo.put("processName", "ExpenseClaim");
        connectInfo.put("analysisType", "1");
        connectInfo.put("timeRangeType", "0");

        // The processor reads the schema from the file URL and also rewrites connectInfo, whose
        // Locale comes back as fr.
        String localised = new BELocalizingDynamicSchemaProcessor().processSchema(schema.toURI().toString(), connectInfo);

        assertEquals("<Level name=\"Start Year\" caption=\"Ann\u00e9e\"/>", localised);
        assertEquals("fr", connectInfo.get("Locale"));
    }

    @Test
    public void schemaOverTwoLinesWithoutTimeRangeIsLocalised() throws Exception {
        File schema = File.createTempFile("schema", ".xml");
        schema.deleteOnExit();
        // Here the attribute holding the placeholder starts on a new line, and no timeRangeType is
        // given.
        Files.write(schema.toPath(), "<Level name=\"Start Year\"\ncaption=\"%{be.sys.year}\"/>".getBytes("UTF-8"));
        Util.PropertyList connectInfo = new Util.PropertyList();
        connectInfo.put("Locale", "fr_FR");
        connectInfo.put("processName", "ExpenseClaim");
        connectInfo.put("analysisType", "1");

        assertEquals("<Level name=\"Start Year\"\ncaption=\"Ann\u00e9e\"/>",
                new BELocalizingDynamicSchemaProcessor().processSchema(schema.toURI().toString(), connectInfo));
    }

    @Test
    public void durationCellIsWrittenInDaysHoursMinutesSeconds() {
        // 93784.4 seconds splits into 86400 for 1 day, 7200 for 2 hours, 180 for 3 minutes and 4
        // seconds; the 0.4 is dropped.
        assertEquals("1days : 2hours : 3minutes : 4seconds", new SBMDuration().formatCell(93784.4));
    }
}
