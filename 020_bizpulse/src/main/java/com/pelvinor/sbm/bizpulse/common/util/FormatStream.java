package com.pelvinor.sbm.bizpulse.common.util;

import java.io.IOException;
import java.io.Writer;
import java.util.HashSet;
import java.util.Set;

/**
 * Writes parse-tree tokens back as source text, one space between tokens. The style tells the
 * token class (0 identifiers and literals, 1 keywords, 2-6 operators and separators, 7
 * comments); only comments and the registered system operators are treated apart.
 */
public class FormatStream {

  private static final Set sysops = new HashSet();

  private final String indent;
  private final Writer out;
  private final boolean html_mode;
  private final boolean tex_mode;
  private boolean first = true;

  public FormatStream(String indent, Writer out, boolean html_mode, boolean tex_mode) {
    this.indent = indent == null ? "" : indent;
    this.out = out;
    this.html_mode = html_mode;
    this.tex_mode = tex_mode;
  }

  /**
   * Remembers the name of a built-in operator.
   */
  public static void sysop_register(String name) {
    synchronized (sysops) {
      sysops.add(name);
    }
  }

  public static boolean is_sysop(String name) {
    synchronized (sysops) {
      return sysops.contains(name);
    }
  }

  public void fprint(String s, int style) throws IOException {
    if (s == null) return;
    if (first) {
      out.write(indent);
      first = false;
    } else {
      out.write(' ');
    }
    if (style == 7) {
      // a line comment ends its line
      out.write(s.trim());
      if (s.startsWith("//")) out.write('\n');
      return;
    }
    out.write(s);
  }

  public void flush() throws IOException { out.flush(); }
}
