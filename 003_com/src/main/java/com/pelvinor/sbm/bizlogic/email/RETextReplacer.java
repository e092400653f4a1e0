package com.pelvinor.sbm.bizlogic.email;

import java.util.regex.Matcher;

public class RETextReplacer
{
    // the input text
    private String text;

    // the current Matcher from Pattern
    private Matcher matcher;

    // Start index of the current match.
    private int start;

    // End index of the current match.
    private int end;

    // End index of the previous match, -1 before the first one.
    private int prevEnd;

    // The internal result output buffer.
    private StringBuffer buffer;

    public RETextReplacer(Matcher matcher, String originalText)
    {
	this.text = originalText;
	this.matcher = matcher;
	buffer = new StringBuffer();

	end = 0;
	prevEnd = -1;
    }

    /**
     * Call once after each successful find, before the next one, because the match bounds are read
     * from the matcher.
     */
    public void appendReplacement(String replacement)
    {
	// shift the window over
	start = matcher.start();
	end = matcher.end();

	// if it's the first iteration
	if (prevEnd == -1)
	{
	    // add the text before the first match
	    buffer.append(text.substring(0, start));
	}

	// if it's not the first iteration
	else
	{
	    // Add the substring up to this sequence.
	    buffer.append(text.substring(prevEnd, start));

	}

	// shift the window over
	prevEnd = end;

	// add the new replacement
	buffer.append(replacement);
    }

    /**
     * With no matches end is 0 and the whole text is copied. Example: text "a1b2c" with both
     * digits replaced by "X" gives "aXbXc".
     */
    public void appendTrail()
    {
	// Rest of the text after the last match
	buffer.append(text.substring(end, text.length()));
    }

    // Gets the final result
    public String getReplacedText()
    {
	// The buffer is never cleared, so one instance serves one pass.
	return buffer.toString();
    }
}
