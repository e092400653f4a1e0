/*
 * Leaf parse-tree nodes that carry one lexer Token plus the comments attached before it.
 * Subclasses differ mainly in how getObject turns the token image into a value: identifiers and
 * keywords return the raw image, while literal subclasses parse it into a String, Character, Long,
 * Double, Boolean, null or atom name. format prints the attached comments and then the token in a
 * style chosen from its kind. EmptyTokenNode holds no token, so its image is null and format
 * prints only its comments.
 */
package com.pelvinor.sbm.bizpulse.compiler.node;

import com.pelvinor.sbm.bizpulse.common.util.FileUtil;
import com.pelvinor.sbm.bizpulse.common.util.FormatStream;
import com.pelvinor.sbm.bizpulse.compiler.parser.Token;

import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

public abstract class TokenNode
    extends com.pelvinor.sbm.bizpulse.compiler.node.Node {
  public Token token;
  public Vector comments;

  public TokenNode(Token token, Vector comments) {
    this.token = token;
    this.comments = comments;
  }

  /**
   * Returns null for a node built without a token, as EmptyTokenNode is.
   */
  public String image() {
    return (token != null) ? token.image : null;
  }

  public Object getObject() throws NodeError {
    return image();
  }

  // maps a token kind to the style passed to FormatStream.fprint
  private static int getTokenType(int kind) {
    // Bounds are tested in ascending order, so each kind takes the style of the first bound it
    // does not exceed; kinds above every bound get style 7.
    if (kind <= 53) {
      return 0;
    }
    if (kind <= 160) {
      return 1;
    }
    if (kind <= 160) {
      return 1;
    }
    if (kind <= 163) {
      return 2;
    }
    if (kind <= 169) {
      return 3;
    }
    if (kind <= 171) {
      return 4;
    }
    if (kind <= 174) {
      return 6;
    }
    if (kind <= 175) {
      return 5;
    }
    return 7;
  }

  public void format(FormatStream _fs) throws IOException {
    // Comments are printed in style 7, the same style as kinds past the last bound, and always
    // before the token itself.
    if (comments != null && comments.size() != 0) {
      for (Enumeration e = comments.elements(); e.hasMoreElements(); ) {
        Comment c = (Comment) e.nextElement();
        _fs.fprint(c.s, 7);
      }
    }
    if (token != null) {
      _fs.fprint(token.image, getTokenType(token.kind));
    }
  }

  public static class KeywordTokenNode
      extends TokenNode {

    public KeywordTokenNode(Token t, Vector comments) {
      super(t, comments);
    }

  }

  public static class EmptyTokenNode
      extends TokenNode {

    public EmptyTokenNode(Vector comments) {
      super(null, comments);
    }

  }

  public static class IdTokenNode
      extends TokenNode {

    public IdTokenNode(Token t, Vector comments) {
      super(t, comments);
    }

  }

  public abstract static class PrimitiveTokenNode
      extends TokenNode {
    public PrimitiveTokenNode(Token t, Vector comments) {
      super(t, comments);
    }
  }

  public static class StringTokenNode
      extends PrimitiveTokenNode {

    public StringTokenNode(Token t, Vector comments) {
      super(t, comments);
    }

    public Object getObject() throws NodeError {
      // The image is trimmed before parsing, and a null from the parser becomes a NodeError
      // quoting the untrimmed image; the character, integer and double nodes follow the same
      // pattern.
      String v = FileUtil.parseString(token.image.trim());
      if (v != null) {
        return v;
      }
      else {
        throw new NodeError(">> invalid string literal: " + token.image);
      }
    }

  }

  public static class CharacterTokenNode
      extends PrimitiveTokenNode {

    public CharacterTokenNode(Token t, Vector comments) {
      super(t, comments);
     }

    public Object getObject() throws NodeError {
      Character v = FileUtil.parseChar(token.image.trim());
      if (v != null) {
        return v;
      }
      else {
        throw new NodeError(">> invalid character literal: " +
                            token.image);
      }
    }
  }

  public static class IntegerTokenNode
      extends PrimitiveTokenNode {

    public IntegerTokenNode(Token t, Vector comments) {
      super(t, comments);
    }

    public Object getObject() throws NodeError {
      // Integer literals become Long values, not Integer.
      Long v = FileUtil.parseInt(token.image.trim());
      if (v != null) {
        return v;
      }
      else {
        throw new NodeError(">> invalid integer literal: " +
                            token.image);
      }
    }
  }

  public static class DoubleTokenNode
      extends PrimitiveTokenNode {

    public DoubleTokenNode(Token t, Vector comments) {
      super(t, comments);
    }

    public Object getObject() throws NodeError {
      Double v = FileUtil.parseDouble(token.image.trim());
      if (v != null) {
        return v;
      }
      else {
        throw new NodeError(">> invalid double literal: " + token.image);
      }
    }
  }

  public static class BooleanTokenNode
      extends PrimitiveTokenNode {

    public BooleanTokenNode(Token t, Vector comments) {
      super(t, comments);
    }

    public Object getObject() throws NodeError {
      // Any image other than a case-insensitive "true" yields false, with no error for malformed
      // text.
      Boolean b = new Boolean(token.image);
      return b;
    }
  }

  public static class NilTokenNode
      extends PrimitiveTokenNode {

    public NilTokenNode(Token t, Vector comments) {
      super(t, comments);
    }

    public Object getObject() throws NodeError {
      // The nil literal's value is Java null.
      return null;
    }
  }

  public static class AtomTokenNode
      extends PrimitiveTokenNode {

    public AtomTokenNode(Token t, Vector comments) {
      super(t, comments);
    }

    public Object getObject() throws NodeError {
      // Drops the first character of the trimmed image, so a four-character image yields its last
      // three characters.
      return token.image.trim().substring(1);
    }
  }

  /**
   * Holds a source comment's text together with the line and column where it begins and ends;
   * format prints only the text.
   */
  public static class Comment {
    public int beginLine;
    public int beginColumn;
    public int endLine;
    public int endColumn;
    public String s;

    public Comment(int bl, int bc, int el, int ec, String s) {
      beginLine = bl;
      beginColumn = bc;
      endLine = el;
      endColumn = ec;
      this.s = s;
    }
  }

}
