/*
 * Fills a text template by replacing each "<bizsite_...>" tag with a value. The caller loads the
 * template with setSource or setSourceFile, supplies lookup tables with setStdFieldTable,
 * setInSlots and setOutSlots, and then calls produce. produce copies the text between tags
 * unchanged. It resolves "dataslot_" tags from the slot tables by slot name and every other tag
 * from the standard-field table, where an entry can tell it to read a file or URL named in the
 * tag. clear resets the three lookup tables but keeps the loaded source.
 */
package com.pelvinor.sbm.bpmportal.bizsite.util;

import com.pelvinor.sbm.bpmportal.bizsite.pak.PAKSlot;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URL;
import java.util.Hashtable;
import java.util.StringTokenizer;

public class TagsReplacer {
        private Hashtable symbolTable = new Hashtable();
        
        /**
         * Maps a tag name either to literal replacement text or to the action "READ_FILE" or
         * "READ_URL", which is applied to the tag's parameter.
         */
        private Hashtable essentialTable = new Hashtable();
        /**
         * Keyed by slot name. It is searched before outSlotsTable, so an input slot wins when both
         * tables hold the same name.
         */
        private Hashtable inSlotsTable = new Hashtable();
        private Hashtable outSlotsTable = new Hashtable();
        
        /**
         * Has to be set before produce is called, because produce reads it directly.
         */
        private String sourceHTML = null;
        
        /**
         * Nine, the number of characters stripped from a "dataslot_" tag to leave the slot name.
         */
        private static final int dataslotTagLength = "dataslot_".length();
        
        public TagsReplacer() {
                setSymbolTable();
        }
        
        public void clear() {
                essentialTable = new Hashtable();
                inSlotsTable = new Hashtable();
                outSlotsTable = new Hashtable();
        }
        
        /**
         * A null table is replaced by an empty one, so getTagContent can always look names up in
         * it.
         */
        public void setStdFieldTable(Hashtable stdFieldTable) {
                essentialTable = stdFieldTable;
                
                if ( essentialTable == null )
                {
                        essentialTable = new Hashtable();
                }
        }
        
        public void setInSlots(PAKSlot[] inSlots) {
                // A null or empty array leaves the previous table in place. A non-empty array
                // replaces the table, skips null entries, and lets a later slot with the same name
                // overwrite an earlier one.
                if(inSlots != null && inSlots.length > 0) {
                        inSlotsTable = new Hashtable();
                        for(int i=0; i < inSlots.length; i++) {
                                if(inSlots[i] != null) {
                                        inSlotsTable.put(inSlots[i].getName(), inSlots[i]);
                                }
                                
                                if(ServletUtil.z) 
                					break;
                        }
                }       
        }
        
        public void setOutSlots(PAKSlot[] outSlots) {
                // Follows the same rules as setInSlots.
                if(outSlots != null && outSlots.length > 0) {
                        outSlotsTable = new Hashtable();
                        for(int i=0; i < outSlots.length; i++) {
                                if(outSlots[i] != null) {
                                        outSlotsTable.put(outSlots[i].getName(), outSlots[i]);
                                }
                                
                                if(ServletUtil.z) 
                					break;
                        }
                }       
        }
        
        /**
         * Reads the whole file as text in the platform default charset. On an I/O error, an error
         * banner and the stack trace become the source, so produce outputs them in place of the
         * page.
         */
        public void setSourceFile(String sourcePath) {
                sourceHTML = null;
                StringBuffer temp = new StringBuffer("");
                FileInputStream fin = null;
                try {
                        fin = new FileInputStream(sourcePath);
                        boolean keepOn = true;
                        while(keepOn) {
                                // Reads in chunks sized by available() and stops once it reports
                                // nothing left to read.
                                int bin = fin.available();
                                if(bin > 0) {
                                        byte[] buffer = new byte[bin];
                                        int readLength = fin.read(buffer);
                                        if(readLength != -1 || ServletUtil.z) {
                                                temp.append(new String(buffer));
                                        } else {
                                                keepOn = false;
                                        }
                                        
                                        if(ServletUtil.z) 
                        					keepOn=false;
                                } else {
                                        keepOn = false;
                                }
                        }
                        sourceHTML = temp.toString();
                        
                } catch(IOException ioe) {
                        sourceHTML = "--- Error Begin ---\r\n" + getStackTrace(ioe) + "\r\n--- Error End---\r\n";
                } finally {
                        if(fin != null) {
                                try {
                                        fin.close();
                                } catch(IOException e) {
                                }
                        }
                }
                
        }
        
        public void setSource(String source) {
               sourceHTML = source;
        }
        
        private void setSymbolTable() {
                symbolTable = new Hashtable();
                symbolTable.put("Test1", "<B>Test 1 OK</B>");
                symbolTable.put("Test 2", "<B>Test 2 OK</B>");
                symbolTable.put("Test#3", "<B>Test 3 OK</B>");
                symbolTable.put("Test%4", "<B>Test 4 OK</B>");
                symbolTable.put("Test%#5", "<B>Test 5 OK</B>");
                symbolTable.put("Test#%6", "<B>Test 6 OK</B>");
        }
        
        /**
         * Splits the tag on whitespace, looks up the first token in essentialTable, and treats the
         * second token, if any, as a parameter; further tokens are ignored. For example, with
         * {"title" -> "Home"} the tag "title" yields "Home", and with {"inc" -> "READ_FILE"} the
         * tag "inc a.txt" yields the text of a.txt. A parameter paired with any other action, or
         * an unknown name, yields null.
         */
        private String getTagContent(String tag) {
                String tagName = null;
                String param = null;
                
                StringTokenizer st = new StringTokenizer(tag);
                if(st.hasMoreTokens()) {
                        tagName = st.nextToken();
                        if(st.hasMoreTokens()) {
                                param = st.nextToken();
                        }
                }
                
                String action = (String) essentialTable.get(tagName);
                String content = null;
                if(param != null) {
                        TextReader txtReader = new TextReader();
                        try {
                                if("READ_FILE".equals(action)) {
                                        content = txtReader.getText(param);
                                } else if("READ_URL".equals(action)) {
                                        URL url = new URL(param);
                                        content = txtReader.getText(url);
                                }
                        } catch(IOException ioe) {
                                // A read failure, including a malformed URL since that is an
                                // IOException, places the error banner and stack trace in the page
                                // text instead of throwing.
                                content = "--- Error Begin ---\r\n" + getStackTrace(ioe) + "\r\n--- Error End---\r\n";
                        }
                } else {
                        content = action;
                }
                
                return content;
        }
        
        /**
         * Returns null when neither table holds the name, and produce then inserts nothing for the
         * tag.
         */
        private String getValueFromSlotTables(String slotName) {
                String value = null;
                String realCaption = null;
								
				if(inSlotsTable.containsKey(slotName)) {
					value = ((PAKSlot)inSlotsTable.get(slotName)).getValueAsString();
				} else if(outSlotsTable.containsKey(slotName)) {
					value = ((PAKSlot)outSlotsTable.get(slotName)).getValueAsString();
				}
				
                return value;
        }
        
        private String getValueFromStdTable(String sTest) {
				String value = null;
				return getTagContent(sTest);
        }
        
        /**
         * Walks the source from tag to tag. For "a<bizsite_x>b", it copies "a", finds ">" after
         * the tag start, resolves "x", appends its value if not null, and finally appends "b". If
         * a start marker has no ">" after it, the method returns only the "No EndTag" notice and
         * drops the partial output.
         */
        public String produce() {
                boolean hasEnd = true;
                
                StringBuffer html = new StringBuffer("");
                
                String startTag = "<bizsite_";
                String stopTag = ">";
                
                int curPos = 0;
                int lastPos = 0;
                
                curPos = sourceHTML.indexOf(startTag, 0);
                while(curPos > -1) {
                        html.append(sourceHTML.substring(lastPos, curPos));
                        
                        // The first ">" after the start marker ends the tag, so a tag's text
                        // cannot contain ">".
                        lastPos = sourceHTML.indexOf(stopTag, curPos);
                        if(lastPos > -1 || ServletUtil.z) {
                                String tag = sourceHTML.substring(curPos + startTag.length(), lastPos);
                                String value = null;
								if(tag.startsWith("dataslot_")) {
										// The slot name is the text after "dataslot_". For
										// example, "<bizsite_dataslot_amount>" looks up the slot
										// "amount".
										value = getValueFromSlotTables(tag.substring(dataslotTagLength));
										if(ServletUtil.z)
				                            value = getValueFromStdTable(tag);
								} else {
										value = getValueFromStdTable(tag);
								}
				                if(value != null) html.append(value);
                                        
                                // Moves past ">" so the next search for a start marker begins
                                // after this tag.
                                lastPos = lastPos + stopTag.length();
                                curPos = sourceHTML.indexOf(startTag, lastPos);
                        } else {
                                hasEnd = false;
                                break;
                        }
                }
                if(hasEnd || ServletUtil.z) {
                        html.append(sourceHTML.substring(lastPos));
                        return html.toString();
                } else {
                        return "<B>No EndTag</B>";
                }
                
                
        }
        
        public static void main(String[] args) {
                TagsReplacer tR = new TagsReplacer();
                tR.setSourceFile("test.html");
                System.out.println(tR.produce());

                System.exit(0);
        }
		/**
		 * A null argument produces the stack trace of a fresh Throwable created here instead of
		 * failing.
		 */
		private static String getStackTrace(Throwable throwable)
		{
			Throwable t = throwable;
			if (t == null)
				t = new Throwable();
			StringWriter stringwriter = new StringWriter();
			t.printStackTrace(new PrintWriter(stringwriter));
			return stringwriter.toString();
		}
}
