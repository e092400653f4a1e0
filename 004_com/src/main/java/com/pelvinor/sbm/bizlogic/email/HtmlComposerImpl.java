/*
 * Renders slot metadata and values as a three-column HTML table of label, input and help cells,
 * with one row per metadata key in the map's iteration order. create(boolean) makes every row
 * editable or every row read-only, while create() makes only the rows named in outputFields
 * editable. Each row passes through createTableLabelCell, createTableValueCell and
 * createTableHelpCell, and createHtmlInputField picks the input kind from the slot type. The
 * altField flag flips after each row to switch between the normal and Alt cell classes. Nothing
 * resets it, so its parity carries over from one call to the next.
 */
package com.pelvinor.sbm.bizlogic.email;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HtmlComposerImpl extends HtmlComposer {

  /**
   * Opening markup wrapped around all rows; HTML_TABLE_FOOTER closes the same nested tables and
   * the outer row, so the two must change together.
   */
  static final String HTML_TABLE_HEADER =
     HtmlComposer.LINE_SEPERATOR
        + "<table width='100%' border='0' cellspacing='0' cellpadding='0'>"
        + HtmlComposer.LINE_SEPERATOR 
        + "<tr> " + HtmlComposer.LINE_SEPERATOR
        + "<td colspan='3' class='SbmReadOnlyTaskDetails'>"
        + HtmlComposer.LINE_SEPERATOR
        + "<table class='SbmUserDataTable' cellpadding='0' cellspacing='0' border='0' width='100%'>"
        + HtmlComposer.LINE_SEPERATOR;

  static final String HTML_TABLE_FOOTER =
      HtmlComposer.LINE_SEPERATOR + "</table></td>"
        + HtmlComposer.LINE_SEPERATOR + "</tr> " 
        + HtmlComposer.LINE_SEPERATOR
        + "</table>";

  /**
   * The widths 20%, 55% and 25% make up the three cells of one row; each cell has an Alt class
   * used on every other row.
   */
  static final String HTML_TABLE_CELL_LABEL = "<td width='20%' class='SbmLabel'>";
  static final String HTML_TABLE_CELL_VALUE = "<td width='55%' class='SbmValue'>";
  static final String HTML_TABLE_CELL_LABEL_ALT = "<td width='20%' class='SbmLabelAlt'>";
  static final String HTML_TABLE_CELL_VALUE_ALT = "<td width='55%' class='SbmValueAlt'>";
  static final String HTML_TABLE_CELL_HELP = "<td width='25%' class='SbmInfoContainer'>";
  static final String HTML_TABLE_CELL_HELP_ALT = "<td width='25%' class='SbmInfoContainerAlt'>";

  /**
   * Radio options for boolean slots, false first then true; a stored value is checked only if it
   * equals one of these strings exactly.
   */
  private static final String[] BOOLEAN_DS_VALUES = { Boolean.FALSE.toString(), Boolean.TRUE.toString() };

  /**
   * Starts false, so the first row this instance renders uses the non-Alt classes.
   */
  private boolean altField = false;

  public HtmlComposerImpl(Map metaData, Map dataslotValues) {
    super(metaData, dataslotValues);
  }

  /**
   * True builds an all-editable table, false an all-read-only one; both return an empty string
   * when there is no metadata.
   */
  @Override
  public String create(boolean editableFields) {
    return this.createTable(editableFields);
  }

  protected String createTable(boolean editableFields) {
    String table = null;
    if (editableFields) {
      table = createEditableFields();
    }
    else {
      table = createReadOnlyFields();
    }
    return table;
  }

  @Override
  public String create() {
    return createTable();
  }

  /**
   * Mixed mode: a slot is editable only if outputFields lists it, and every row is read-only when
   * outputFields is null. The mandatory script is always prepended, and it is empty when nothing
   * is mandatory.
   */
  protected String createTable() {
    // Do nothing if empty dataslot metadata.
    if (metadata.isEmpty()) {
      return "";
    }
    StringBuffer fieldText = new StringBuffer();
    fieldText.append(appendMandatoryScript());
    fieldText.append(HTML_TABLE_HEADER);
    // iterate through all data slots
    for (Iterator iter = metadata.keySet().iterator(); iter
        .hasNext();) {
      String dsName = (String) iter.next();
      if (outputFields != null && outputFields.contains(dsName)) {
        createEditableField(dsName, fieldText);
      }
      else {
        createReadOnlyField(dsName, fieldText);
      }
    }
    fieldText.append(HTML_TABLE_FOOTER);
    return fieldText.toString();
  }

  /**
   * Passing true as isDisabled makes the value cell always show the stored value, whatever
   * PRINT_OUTPUT_VALUES says.
   */
  protected void createReadOnlyField(String dsName, StringBuffer dsText) {
    dsText.append(HtmlComposer.LINE_SEPERATOR);
    dsText.append("<tr>");
    dsText.append(this.createTableLabelCell(dsName));
    dsText.append(HtmlComposer.LINE_SEPERATOR);
    dsText.append(this.createTableValueCell(dsName, true));
    dsText.append(HtmlComposer.LINE_SEPERATOR);
    dsText.append(this.createTableHelpCell(dsName));
    dsText.append("</tr>");
    dsText.append(LINE_SEPERATOR);
    // Flipped after the row is written, so the next row takes the other class set.
    altField = !altField;
  }

  /**
   * Read-only mode emits no mandatory script, only the header, the rows and the footer.
   */
  protected String createReadOnlyFields() {
    // Do nothing if empty dataslot metadata.
    if (metadata.isEmpty()) {
      return "";
    }
    // iterate through all data slots
    Iterator iter = metadata.keySet().iterator();
    StringBuffer dsText = new StringBuffer(HTML_TABLE_HEADER);
    while (iter.hasNext()) {
      String dsName = (String) iter.next();
      createReadOnlyField(dsName, dsText);
    }
    dsText.append(HTML_TABLE_FOOTER);
    return dsText.toString();
  }

  /**
   * Same row layout as createReadOnlyField but with isDisabled false, so values appear only when
   * PRINT_OUTPUT_VALUES is set.
   */
  protected void createEditableField(String dsName, StringBuffer dsText) {
    dsText.append(HtmlComposer.LINE_SEPERATOR);
    dsText.append("<tr>");
    dsText.append(createTableLabelCell(dsName));
    dsText.append(HtmlComposer.LINE_SEPERATOR);
    dsText.append(createTableValueCell(dsName, false));
    dsText.append(HtmlComposer.LINE_SEPERATOR);
    dsText.append(createTableHelpCell(dsName));
    dsText.append("</tr>");
    altField = !altField;
  }

  protected String createEditableFields() {
    // Do nothing if empty dataslot metadata.
    if (metadata.isEmpty()) {
      return "";
    }
    StringBuffer dsText = new StringBuffer();
    // appendMandatoryScript already returns an empty string for an empty list, so this check only
    // skips the call.
    if (!mandatoryFields.isEmpty()) {
      dsText.append(appendMandatoryScript());
    }
    dsText.append(HTML_TABLE_HEADER);
    // iterate through all data slots
    for (Iterator iter = metadata.keySet().iterator(); iter
        .hasNext();) {
      String dsName = (String) iter.next();
      createEditableField(dsName, dsText);
    }
    dsText.append(HTML_TABLE_FOOTER);
    return dsText.toString();
  }

  protected String createTableLabelCell(String dsName) {
    StringBuilder dsText = new StringBuilder();
    // label cell of table.
    dsText.append(LINE_SEPERATOR);
    if (altField) {
      dsText.append(HTML_TABLE_CELL_LABEL_ALT);
    }
    else {
      dsText.append(HTML_TABLE_CELL_LABEL);
    }
    // A null or blank label falls back to the raw slot name, and a slot listed in mandatoryFields
    // gets the ApRequired asterisk span after it.
    String label = getLabel(dsName);
    if (label == null || label.trim().length() == 0) {
      label = dsName;
    }
    dsText.append(label);
    if (mandatoryFields.contains(dsName)) {
      dsText.append(appendMandatorySymbol());
    }
    dsText.append("</td>");
    dsText.append(LINE_SEPERATOR);
    return dsText.toString();
  }

  /**
   * isDisabled selects the read-only styling and lets the value print whatever PRINT_OUTPUT_VALUES
   * says.
   */
  protected String createTableValueCell(String ds, boolean isDisabled) {
    StringBuilder dsText = new StringBuilder();
    // value cell of the table.
    dsText.append(LINE_SEPERATOR);
    if (altField) {
      dsText.append(HTML_TABLE_CELL_VALUE_ALT);
    }
    else {
      dsText.append(HTML_TABLE_CELL_VALUE);
    }
    dsText.append(createHtmlInputField(ds, isDisabled));
    dsText.append("</td>");
    dsText.append(LINE_SEPERATOR);
    return dsText.toString();
  }

  protected String createTableHelpCell(String dsName) {
    StringBuilder dsText = new StringBuilder();
    dsText.append(LINE_SEPERATOR);
    if (altField) {
      dsText.append(HTML_TABLE_CELL_HELP_ALT);
    }
    else {
      dsText.append(HTML_TABLE_CELL_HELP);
    }
    dsText.append(createHtmlFieldHelp(dsName));
    dsText.append("</td>");
    dsText.append(LINE_SEPERATOR);
    return dsText.toString();
  }

  protected String createHtmlFieldHelp(String dsName) {

    String dsHelpText = "";

    // Help is produced only for document, list and date-time slots. The bundle check comes first
    // because a bundle also passes isDocument.
    if (isDocument(dsName) || isList(dsName) || isDateTime(dsName)) {
      if (this.isDocumentBundle(dsName)) {
        dsHelpText =
            "Please add the document names to the List."
                + " Make sure to attach all the documents selected in the List"
                + " in the reply email, which is generated after pressing the"
                + " complete button."
                + " Only the selected documents in the List will be uploaded to the server"
                + " To discard a document, please deselect it from the List.";
      }
      else if (this.isDocument(dsName)) {
        dsHelpText =
            "Please provide the document name to be attached."
                + " Make sure to attach the specified document in the reply email,"
                + " which is generated after pressing the complete button.";
      }
      else if (isDateTime(dsName)) {
        // Shows sampleDateTimePattern as set by setSampleDateTimePattern; a pattern yyyy-MM-dd
        // reads Example date format: yyyy-MM-dd.
        dsHelpText = "Example date format: " + sampleDateTimePattern;
      }
      else if (this.isList(dsName)) {
        dsHelpText =
            "Please add the items to the List. Only the selected items"
                + " in the List would be part of the reply email,"
                + " which is generated after pressing the complete button."
                + " To delete an item, please deselect it from the list.";
      }
    }
    else {
      // no help for other dataslot types
      return dsHelpText;
    }
    // Builds an info icon whose mouse handlers call showlayer and hidelayer on the element with id
    // help_ plus the slot name, e.g. help_invoice for slot invoice. The floating help span
    // follows, then an inline script that hides it as soon as the script runs.
    StringBuilder dsText = new StringBuilder();
    // help icon with a floating help text layer
    dsText.append("<span onMouseOver=\"this.className='ApImpNoteSel';");
    dsText.append("showlayer('help_").append(dsName);
    dsText.append("');\" onMouseOut=\"this.className='ApImpNote';");
    dsText.append("hidelayer('help_").append(dsName);
    dsText.append("');\" class=\"ApImpNote\">i</span>");
    dsText.append("<span class=yregfloathelp style='position: absolute;'");
    dsText.append(" id='help_").append(dsName).append("'>");
    dsText.append(dsHelpText).append("</span>");
    dsText.append("<script language=\"JavaScript\" type=\"text/javascript\">");
    dsText.append(LINE_SEPERATOR);
    dsText.append("<!--").append(LINE_SEPERATOR);
    dsText.append(" hidelayer('help_").append(dsName)
        .append("')").append(LINE_SEPERATOR);
    dsText.append("//-->").append(LINE_SEPERATOR).append("</script>");
    dsText.append(LINE_SEPERATOR);
    return dsText.toString();
  }

  protected String createHtmlInputField(String dsName, boolean isDisabled) {

    // A missing value renders as empty text.
    String dsValue = getValue(dsName);
    if (dsValue == null) {
      dsValue = "";
    }
    StringBuilder dsText = new StringBuilder();
    if (dsName.startsWith("@")) // names starting with '@' are always read-only
    {
      dsText.append(createHtmlTextField(dsName, dsValue, true));
    }
    // check if dataslot is a List
    else if (this.isList(dsName) || this.isDocumentBundle(dsName)) {
      // List and bundle values are comma-separated, so a,b,c gives three options. An empty value
      // gives a single empty option, because split returns one empty string.
      String[] values = dsValue.split(",");
      // Multi-select, with the add button allowed.
      dsText.append(createHtmlSelectField(dsName, dsValue, values,
          isDisabled, true, true));
    }
    else if (isXML(dsName)) {
      dsText.append(createHtmlTextAreaField(dsName, dsValue, isDisabled));
    }
    else if (isBoolean(dsName)) {
      // The order of checks matters: a boolean slot becomes radios even if it has choices, and XML
      // and multi-line strings become text areas before choices are considered.
      dsText.append(createHtmlRadioField(dsName, BOOLEAN_DS_VALUES,
          dsValue, isDisabled));
    }
    else if (isMultiLineString(dsName)) {
      dsText.append(createHtmlTextAreaField(dsName, dsValue, isDisabled));
    }
    else if (hasChoices(dsName)) {
      // Fixed choices become a single-select list without an add button, and the current value is
      // preselected only if it matches a choice exactly.
      List choices = getChoices(dsName);
      String[] values = null;
      if (choices != null && !choices.isEmpty()) {
        values = new String[choices.size()];
        values = (String[]) choices.toArray(values);
      }
      dsText.append(createHtmlSelectField(dsName, dsValue, values,
          isDisabled, false, false));
    }
    else if (isMap(dsName)) {
      // Map and object slots cannot be rendered; the RuntimeException aborts building the whole
      // table.
      throw new RuntimeException("Map dataslot <" + dsName
          + "> is not supported in Email task completion worksteps !");
    }
    else if (isObject(dsName)) {
      throw new RuntimeException("Object dataslot <" + dsName
          + "> is not supported in Email task completion worksteps !");
    }
    else {
      // Every other slot, including plain strings, date-times and single documents, becomes a
      // one-line text input.
      dsText.append(createHtmlTextField(dsName, dsValue, isDisabled));
    }
    return dsText.toString();
  }

  protected String createHtmlRadioField(String dsName, String[] dsValues,
      String dsValue, boolean isDisabled) {
    StringBuilder dsText = new StringBuilder();
    // One radio per entry, each followed by its text as the visible caption; all share the slot
    // name, so only one can be chosen.
    for (int i = 0; i < dsValues.length; i++) {
      dsText.append(LINE_SEPERATOR);
      dsText.append("<input ");
      dsText.append(createTagAttribute("name", dsName));
      if (isDisabled) {
        dsText.append(createTagAttribute("class", "ApInptTxtReadonly"));
      }
      else {
        dsText.append(createTagAttribute("class", "ApInptRadio"));
      }
      dsText.append(createTagAttribute("type", "radio"));
      dsText.append(createTagAttribute("value", dsValues[i]));
      if (isDisabled) {
        dsText.append(" disabled ");
      }
      // The matching option is checked only when values may be printed or the field is read-only.
      if (dsValues[i].equals(dsValue)) {
        if (PRINT_OUTPUT_VALUES || isDisabled) {
          dsText.append(" checked ");
        }
      }
      dsText.append(">");
      dsText.append(dsValues[i]);
    }
    return dsText.toString();
  }

  protected String createHtmlTextField(String dsName, String value,
      boolean isDisabled) {
    StringBuilder dsText = new StringBuilder();
    dsText.append(LINE_SEPERATOR);
    dsText.append("<input ");
    dsText.append(createTagAttribute("name", dsName));
    if (isDisabled) {
      dsText.append(createTagAttribute("class", "ApInptTxtReadonly"));
    }
    else {
      dsText.append(createTagAttribute("class", "ApInptTxt"));
    }
    dsText.append(createTagAttribute("type", "TEXT"));
    // In editable mode with PRINT_OUTPUT_VALUES off, the value attribute is left out, so the field
    // starts empty.
    if (PRINT_OUTPUT_VALUES || isDisabled) {
      dsText.append(createTagAttribute("value",
                                       getHtmlSafeString(value)));
    }
    if (isDisabled) {
      dsText.append(" disabled ");
    }
    dsText.append(">");
    dsText.append(LINE_SEPERATOR);
    return dsText.toString();
  }

  protected String createHtmlTextAreaField(String dsName, String value,
      boolean isDisabled) {
    StringBuilder dsText = new StringBuilder();
    dsText.append(LINE_SEPERATOR);
    dsText.append("<textarea ");
    dsText.append(createTagAttribute("name", dsName));
    if (isDisabled) {
      dsText.append(createTagAttribute("class", "ApInptTxtReadonly"));
    }
    else {
      dsText.append(createTagAttribute("class", "ApInptTxtArea"));
    }
    dsText.append(createTagAttribute("rows", "5"));
    dsText.append(createTagAttribute("cols", "50"));
    if (isDisabled) {
      dsText.append(" disabled ");
    }
    dsText.append(">");
    // The body text is the escaped value, under the same print rule as text fields.
    if (PRINT_OUTPUT_VALUES || isDisabled) {
      dsText.append(getHtmlSafeString(value));
    }
    dsText.append("</textarea>");
    return dsText.toString();
  }

  protected String createHtmlSelectField(String dsName, String dsValue,
      String[] values, boolean isDisabled, boolean allowMultiSelect,
      boolean allowEditing) {

    StringBuilder dsText = new StringBuilder();
    dsText.append(LINE_SEPERATOR);
    dsText.append("<select ");
    if (isDisabled) {
      dsText.append(createTagAttribute("class", "ApInptTxtReadonly"));
    }
    else {
      dsText.append(createTagAttribute("class", "ApInptSelect"));
    }
    dsText.append(createTagAttribute("name", dsName));
    if (allowMultiSelect) {
      dsText.append(" multiple ");
    }
    if (isDisabled) {
      dsText.append(" disabled ");
    }
    dsText.append(" > ");
    // Options are listed only when there are values and they may be printed; otherwise the select
    // is emitted empty.
    if (values != null
        && (PRINT_OUTPUT_VALUES || isDisabled)) {
      for (int i = 0; i < values.length; i++) {
        String element = values[i];
        dsText.append(LINE_SEPERATOR);
        dsText.append("<option ");
        dsText.append(createTagAttribute("value", getHtmlSafeString(element)));
        // In a multi-select list every option starts selected, except in document bundles, where
        // none does; a single-select list marks only the exact match.
        if (element.equals(dsValue) || allowMultiSelect) {
          if (!isDocumentBundle(dsName)) {
            dsText.append(" selected ");
          }
        }
        dsText.append(">");
        dsText.append(getHtmlSafeString(element));
        dsText.append("</option>");
        dsText.append(LINE_SEPERATOR);
      }
    }
    dsText.append(" </select> ");
    // The add button appears only on editable lists that allow editing, so read-only rows and
    // choice lists get none.
    if (!isDisabled && allowEditing) {
      dsText.append(LINE_SEPERATOR);
      dsText.append(createHtmlAddToListButton(dsName, isDisabled));
    }
    dsText.append(LINE_SEPERATOR);
    return dsText.toString();
  }

  protected String createHtmlAddToListButton(String dsName,
      boolean isDisabled) {
    // The caption depends on the slot kind: Add Document Name for bundles, Add Item for lists, and
    // Add otherwise.
    if (this.isDocumentBundle(dsName)) {
      return createHtmlEditListButton(dsName, "Add Document Name",
                                      isDisabled);
    }
    else if (this.isList(dsName)) {
      return createHtmlEditListButton(dsName, "Add Item", isDisabled);
    }
    return createHtmlEditListButton(dsName, "Add", isDisabled);
  }

  protected String createHtmlDeleteFromListButton(String dsName,
      boolean isDisabled) {
    // The Remove caption sends this button down the removeListOption branch of
    // createHtmlEditListButton.
    return createHtmlEditListButton(dsName, "Remove", isDisabled);
  }

  protected String createHtmlEditListButton(String dsName,
      String namePrefix, boolean isDisabled) {
    StringBuilder dsText = new StringBuilder();
    dsText.append(LINE_SEPERATOR);
    dsText.append("<input ");
    // The name joins the caption and slot name with no separator, so Add Item and slot tags give
    // Add Itemtags.
    dsText.append(createTagAttribute("name", namePrefix + dsName));
    dsText.append(createTagAttribute("class", "ApInButton"));
    dsText.append(createTagAttribute("type", "button"));
    dsText.append(createTagAttribute("value", namePrefix));
    dsText.append(createTagAttribute("onMouseOver",
        "this.className='ApInButtonHover';"));
    dsText.append(createTagAttribute("onMouseOut",
        "this.className='ApInButton';"));
    // add buttons prompt for a new option, any other button removes one
    if ("Add Item".equalsIgnoreCase(namePrefix)
        || "Add Document Name".equalsIgnoreCase(namePrefix)
        || "Add".equalsIgnoreCase(namePrefix)) {
      // getOptionValue receives the click event, the slot name and the slot's label.
      dsText.append(createTagAttribute("onClick",
          "javascript:getOptionValue(event, '" + dsName + "', '"
              + getLabel(dsName) + "');"));
    }
    else {
      dsText.append(createTagAttribute("onClick",
          "javascript:removeListOption('" + dsName + "');"));
    }
    if (isDisabled) {
      dsText.append(" disabled ");
    }
    dsText.append(">");
    dsText.append(LINE_SEPERATOR);
    return dsText.toString();
  }

  protected String createTagAttribute(String name, String value) {
    // Wraps the value in double quotes with a space on each side so attributes can be
    // concatenated; name and tags give name="tags". The value is inserted as given, and callers
    // that need escaping pass it through getHtmlSafeString first.
    return " " + name + "=\"" + value + "\" ";
  }

}
