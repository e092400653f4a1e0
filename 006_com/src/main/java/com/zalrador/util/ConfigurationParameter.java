package com.zalrador.util;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.StringTokenizer;

import org.xml.sax.AttributeList;
import org.xml.sax.HandlerBase;
import org.xml.sax.InputSource;
import org.xml.sax.Parser;
import org.xml.sax.helpers.ParserFactory;

/**
 * Holds one parameter's settings and also serves as the SAX handler that fills them from its
 * "param" XML block.
 */
public class ConfigurationParameter extends HandlerBase
{
  /**
   * The first non-tag line before the paramter block
   */
  public String comment = null;
  /**
   * The parameter name.
   */
  public String param_name = null;
  /**
   * The name, or the alias name.
   */
  public String alias = null;
  /**
   * The English version of alias.
   */
  public String alias_en = null;
  /**
   * The description of this parameter.
   */
  public String description = null;
  /**
   * The English version of description.
   */
  public String description_en = null;
  /**
   * This can be:
   * ANY - any values are accepted
   * number min to max format - a range of values.  For example,
   *   a value 50-500
   * {option1[|option2]...} - multiple values separated by |
   */
  public String legalvalues = null;
  /**
   * The group name.
   */
  public String group = null;
  /**
   * The property which this parameter can be as a key.
   */
  public String property = null;
  /**
   * The value.
   */
  public String value = null;
  /**
   * Whether the value is visible.
   */
  public boolean visible = true;
  /**
   * If true, the application can auto-reload a new value.
   */
  public boolean autoreload = true;
  /**
   * Has XML node for the param tag (<param name="">) ?
   */
  public boolean has_param_comment = false;
  public boolean readonly = false;

  private boolean hasOption = false;
  private String[] options = null;

  // Support for XML parsing
  public void initialize() throws Exception
  {
    // Must run before parse(); until then parser is null.
    parser = ParserFactory.makeParser(parserClass);
    parser.setDocumentHandler(this); // register call back

  }

  public ConfigurationParameter() {}

  public ConfigurationParameter(String comment)
  {
    this.comment = comment;
  }

  public ConfigurationParameter(String prop, String value)
  {
    setProp(prop);
    setValue(value);
  }

  /**
   * Set the configuration data from the specified parameter.
   * @param p the ConfigurationParameter instance
   */
  public void set(ConfigurationParameter p)
  {
    // Only fields that are still null are filled from p; the flags and options are always
    // overwritten, and options becomes the same array p holds.
    if (this.comment == null) {comment = p.getComment();}
    if (this.param_name == null) {param_name = p.getParamname();}
    if (this.alias == null) {
      this.alias = p.getAlias();
      this.alias_en = this.alias;
    }
    if (this.description == null) {
      this.description = p.getDescription();
      this.description_en = this.description;
    }
    if (this.legalvalues == null) {legalvalues = p.getLegalvalues();}
    if (this.group == null) {group = p.getGroup();}
    if (this.property == null) {this.property = p.getProp();}
    if (this.value == null) {value = p.getValue();}
    has_param_comment = p.hasParamComment();
    this.visible = p.IsVisible();
    this.readonly = p.IsReadonly();
    this.autoreload = p.isAutoreload();
    this.hasOption = p.hasOption();
    this.options = p.getOptions();
  }

  public boolean IsVisible()
  {
    return visible;
  }
  public boolean IsReadonly()
  {
    return readonly;
  }
  public String toString()
  {
    return toString(true, true, true, true);
  }
  /**
   * Print out the string presentation of this parameter.
   * @param showValue - if this is set to false, do not show value.
   * @param showXMLComment - if this is set to true, do show XML comment
   * @param hasParamComment - if this is set to true, do show the param
   * comment
   * @param noParamComment - if this is set to true, do show the param
   * value even when the param comment does not exist
   */
  public String toString(boolean showValue, boolean showXMLComment,
      boolean hasParamComment, boolean noParamComment)
  {
    StringBuffer sb = new StringBuffer();
    if (showXMLComment && comment != null) {sb.append(comment);}
    // The block is written when this parameter's own flag matches the argument for that case:
    // hasParamComment for parsed parameters, noParamComment for the rest.
    if ((this.hasParamComment() && hasParamComment)
        || (!this.hasParamComment() && noParamComment))
    {
      // With neither name nor property, only the comment (if any) is written.
      if ((param_name != null) || (property != null))
      {
        // param_name takes precedence over property for the name attribute.
        if (param_name == null && property != null) {
          sb.append("# <param name=\"" + property+"\">" + "\n");
        } else if (param_name != null) {
          sb.append("# <param name=\"" + param_name + "\">" + "\n");
        }
        if (visible) {sb.append("#    <visible>true</visible>\n");}
        else {sb.append("#    <visible>false</visible>\n");}
        if (autoreload) {sb.append("#    <autoreload>true</autoreload>\n");}
        else {sb.append("#    <autoreload>false</autoreload>\n");}
        if (alias == null) {
          sb.append("#    <alias>" + property+"</alias>" + "\n");
        }
        else {
          // alias_en is written, not alias. The two match after parsing, set() or setAlias.
          sb.append("#    <alias>" + alias_en + "</alias>" + "\n");
        }
        if (description == null) {sb.append("#    <description></description>\n");}
        else {
          sb.append("#    <description>" + description_en + "</description>"
              + "\n");
        }
        if (legalvalues == null) {sb.append("#    <legalvalues>ANY</legalvalues>\n");}
        else {
          sb.append("#    <legalvalues>" + legalvalues + "</legalvalues>" + "\n");
        }
        if (group == null) {sb.append("#    <Group>ANY</Group>\n");}
        else {sb.append("#    <Group>" + group + "</Group>" + "\n");}
        if (param_name != null || property != null) {
          sb.append("# </param>\n");
        }
        if (showValue) {
          // No trailing newline; an unset value prints as "null".
          sb.append(property + "=" + value);
        }
      }
    }
    return sb.toString();
  }

  /**
   * Check if this parameter has an XML comment.
   */
  public boolean hasParamComment()
  {
    return has_param_comment;
  }

  /**
   * Parse the XML string and set the parameter (in the object) as specified
   * in this class XML
   * @param xml is XML strings
   * @exception Exception
   */
  public void parse(String xml) throws Exception
  {
    // The callbacks write into _curr, which is static and shared by every instance, so only one
    // parse may run at a time across all instances.
    _curr = this;
    try
    {
      parser.parse(new InputSource(new StringReader(xml)));
      // Set only when parsing succeeds. On failure the flag keeps its previous value, and the
      // thrown exception carries the XML text but not the original cause.
      has_param_comment = true;
    }
    catch (Exception e)
    {
      if (Logger.trace) {Logger.write(e);}
      throw new Exception("Unable to parse (" + xml + ")");
    }
  }

  public void setComment(String comment)
  {
    this.comment = comment;
  }
  public void setProp(String prop)
  {
    this.property = prop;
  }
  public void setValue(String value)
  {
    this.value = value;
  }
  public void setParamname(String paramname)
  {
    this.param_name = paramname;
  }
  public void setVisible(boolean visible)
  {
    this.visible = visible;
  }
  public void setReadonly(boolean readonly)
  {
    this.readonly = readonly;
  }
  /**
   * Set if the applicatione support auto reload.
   * @param autoreload true to set support reload
   */
  public void setAutoreload(boolean autoreload)
  {
    this.autoreload = autoreload;
  }
  /**
   * Set the alias of this parameter.
   * @param alias the parameter alias
   */
  public void setAlias(String alias)
  {
    // alias_en gets the same alias, as parsing and set() give it.
    this.alias_en = alias;
    this.alias = alias;
  }
  /**
   * Set a description of this parameter.
   * @param desc the parameter description
   */
  public void setDescription(String desc)
  {
    // Same as setAlias: description_en gets the same description.
    this.description_en = desc;
    this.description = desc;
  }
  /**
   * Set the legal value of this parameter.
   * This parameter must be in a format such as:
   * ANY - any values are accepted
   * number min to max format - a range of values.  For example,
   *   a value 50-500
   * {option1[|option2]...} - multiple values separated by |
   */
  public void setLegalvalues(String lvalues)
  {
    this.legalvalues = lvalues;
    // lvalues must not be null. Anything except exactly "ANY" (case-sensitive) is split on '|':
    // "low|mid|high" gives three options, "50-500" gives one, and the empty piece in "a||b" is
    // dropped. Passing "ANY" leaves earlier hasOption and options unchanged.
    if (!this.legalvalues.equals("ANY"))
    {
      this.hasOption = true;
      StringTokenizer st = new StringTokenizer(this.legalvalues, "|");
      ArrayList al = new ArrayList();
      while (st.hasMoreTokens()) {
        String option = st.nextToken();
        al.add(option);
      }
      int len = al.size();
      options = new String[len];
      for (int k = 0; k < len; k++) {
        options[k] = (String)al.get(k);
      }
    }
  }
  public void setGroup(String group)
  {
    this.group = group;
  }
  public String getComment()
  {
    return comment;
  }
  public String getParamname()
  {
    return param_name;
  }
  /**
   * Return the parameter alias.
   */
  public String getAlias()
  {
    return alias;
  }
  /**
   * Return the parameter description.
   */
  public String getDescription()
  {
    return description;
  }
  /**
   * Return the legal value.
   */
  public String getLegalvalues()
  {
    return legalvalues;
  }
  public String getGroup()
  {
    return group;
  }
  /**
   * Return true if this parameter has some specified options.
   * @return true if this parameter has some specified options.
   */
  public boolean hasOption()
  {
    return hasOption;
  }
  /**
   * Return the array of specified options or null if this parameter does
   * not have specified options.
   * @return the array of specified options or null if this parameter does
   * not have specified options
   */
  public String[] getOptions()
  {
    return options;
  }
  public String getProp()
  {
    return property;
  }
  public String getValue()
  {
    return value;
  }
  /**
   * Return true if the application can auto reload a new value for this
   * parameter.
   * @return true if the application can auto reload a new value for this
   * parameter
   */
  public boolean isAutoreload()
  {
    return autoreload;
  }

  // Support for XML parsing
  static final String parserClass = "com.microstar.xml.SAXDriver";
  private Parser parser = null;
  private static ConfigurationParameter _curr = null;
  private String token = null;

  /**
   * Names match ignoring case; the first match wins, and null means the attribute is absent.
   */
  public String getAttribute(String name, AttributeList attrs)
  {
    for (int i = 0; i < attrs.getLength(); i++)
      if (attrs.getName(i).toUpperCase().equals(name.toUpperCase()))
        return attrs.getValue(i);
    return null;
  }

  public void startElement(String name, AttributeList attrs)
  {
    String entity = name.toUpperCase();
    // The upper-cased name lets characters() match element names written in any case.
    token = entity;
    if ("PARAM".equals(entity))
    {
      String paramName = getAttribute("name", attrs);
      if (paramName == null || paramName.equals("")) {
        // A missing name is only reported; param_name keeps its previous value and parsing
        // continues.
        System.out.println("Parameter name must be specified");
      } else {
        _curr.param_name = paramName;
      }
    }
  }

  public void characters(char[] ch, int start, int len)
  {
    String val = new String(ch, start, len).trim();
    // Need to filter out '\n' and '\t' characters within a token
    if (ch[0] == '\n' || ch[0] == '\t') {return;}
    if (token.equals("ALIAS")) {
      // Parsed text sets both fields, so alias_en matches alias.
      _curr.alias = _curr.alias_en = val;
    }
    else if (token.equals("DESCRIPTION")) {
      _curr.description = _curr.description_en = val;
    }
    else if (token.equals("LEGALVALUES")) {
      // Stored directly, bypassing setLegalvalues, so hasOption and options are not derived from
      // parsed XML.
      _curr.legalvalues = val;
    }
    else if (token.equals("GROUP")) {
      _curr.group = val;
    }
    else if (token.equals("READONLY")) {
      // Only "true" in any case makes the parameter readonly; any other text gives false. visible
      // and autoreload are never read from the XML.
      _curr.readonly = ("TRUE".equalsIgnoreCase(val));
    }
  }

  public void endElement(String name)
  {
    // Cleared so text after a closing tag is not assigned to the element just closed.
    token = "";
  }

}
