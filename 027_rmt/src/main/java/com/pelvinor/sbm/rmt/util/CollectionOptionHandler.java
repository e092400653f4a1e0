/*
 * An args4j handler that gathers the arguments after an option into one collection, splitting each
 * argument on commas and trimming and lowercasing every item.
 */
package com.pelvinor.sbm.rmt.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.kohsuke.args4j.CmdLineException;
import org.kohsuke.args4j.CmdLineParser;
import org.kohsuke.args4j.OptionDef;
import org.kohsuke.args4j.spi.OptionHandler;
import org.kohsuke.args4j.spi.Parameters;
import org.kohsuke.args4j.spi.Setter;

public class CollectionOptionHandler extends OptionHandler<Collection<String>> {

	public CollectionOptionHandler(CmdLineParser parser, OptionDef option,
			Setter<? super Collection<String>> setter) {
		super(parser, option, setter);
	}

	@Override
	public String getDefaultMetaVariable() {
		return "";// dummy method override
	}

	@Override
	public int parseArguments(Parameters params) throws CmdLineException {
		int counter = 0;
		List<String> items = new ArrayList<String>();
		while (true) {
			try {
				String param = params.getParameter(counter);
				for (String item : param.split(",")) {
					items.add(item.trim().toLowerCase());
				}
			} catch (CmdLineException e) {
				break;// no more parameters
			}
			counter++;
		}
		setter.addValue((Collection<String>) items);
		return counter;
	}

}
