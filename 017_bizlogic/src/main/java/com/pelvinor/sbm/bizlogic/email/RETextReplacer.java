package com.pelvinor.sbm.bizlogic.email;

import java.util.regex.Matcher;

/**
 * This class will replace the text matching with the regular expression with text specified.
 *
 */
public class RETextReplacer {
    /** Text (source) in which something is need to be matched and replaced. */
    private final String text;

    /** Regular expression matcher. */
    private final Matcher matcher;

    /** Start position of regular expression matches*/
    private int start;

    /** End position of regular expression matches*/
    private int end;

    /** Position of the end of last regular expression match.*/
    private int prevEnd;

    /** Buffer which holds the text composed by appending replacement string. */
    private final StringBuffer buffer;

    /**
     * Creates instance of the <code>RETextReplacer</code>
     * @param mchr
     * @param baseText
     */
    public RETextReplacer(Matcher mchr, String baseText) {
        text = baseText;
        matcher = mchr;
        buffer = new StringBuffer();

        end = 0;
        // -1 marks that no replacement has been made yet, so the first one copies the text from
        // index 0.
        prevEnd = -1;
    }

    /**
     * Adds replacement string to the buffer.
     * @param repStr
     */
    public void appendReplacement(String repStr) {
        // Must be called right after a successful find() on the same matcher, over the text given
        // to the constructor. Replacements therefore arrive in ascending order and do not overlap.
        start = matcher.start();
        end = matcher.end();

        if (prevEnd == -1) {
            buffer.append(text.substring(0, start));
        } else {
            buffer.append(text.substring(prevEnd, start));
        }

        prevEnd = end;

        buffer.append(repStr);
    }

    /**
     * Appends the trailing text which does not matches with regular expressions.
     */
    public void appendTrail() {
        // Call once after the find loop. If no replacement was made, end is still 0 and the whole
        // text is copied unchanged.
        buffer.append(text.substring(end, text.length()));
    }

    /**
     * Returns the text after it has been updated(replaced) on basis of regular expression.
     * @return
     */
    public String getReplacedText() {
        return buffer.toString();
    }

}
