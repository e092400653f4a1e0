package com.pelvinor.sbm.bizmanage.applicationservlet;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The attributes of a form tag of an application page. */
public class FormTagElementTest {

  @Test
  public void emptyValueKeepsTheNextAttribute() {
    FormTagElement tag = new FormTagElement("input type='text' value='' name='city'");
    assertEquals("", tag.getElementValue("value"));
    assertEquals("city", tag.getElementValue("name"));
  }
}
