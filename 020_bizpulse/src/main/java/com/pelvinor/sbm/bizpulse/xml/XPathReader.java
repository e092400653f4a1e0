package com.pelvinor.sbm.bizpulse.xml;

public class XPathReader {
}
