package com.zalrador.util;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ConfigurationParameterTest {

    /** a parameter built with setters prints the alias and description it was given */
    @Test
    public void toStringPrintsTheAliasAndDescriptionSet() {
        ConfigurationParameter p = new ConfigurationParameter("sbm.port", "8080");
        p.setAlias("Port");
        p.setDescription("The port");
        String s = p.toString();
        assertTrue(s, s.contains("<alias>Port</alias>") && s.contains("<description>The port</description>"));
    }
}
