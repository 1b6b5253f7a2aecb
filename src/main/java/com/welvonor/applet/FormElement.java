package com.welvonor.applet;

import java.awt.Checkbox;
import java.awt.Choice;
import java.awt.Component;
import java.awt.Label;
import java.awt.TextArea;
import java.awt.TextField;

/**
 * Form element.
 */
public class FormElement {
  // GLOBAL DATA

  /**
   * Text form element type
   */
  static public final String TEXT          = "text";
  /**
   * Textarea form element type
   */
  static public final String TEXTAREA      = "textarea";
  /**
   * Checkbox form element type
   */
  static public final String CHECKBOX      = "checkbox";
  /**
   * Select or combo form element type
   */
  static public final String SELECT        = "select";
  /**
   * Hidden form element type (non GUI)
   */
  static public final String HIDDEN        = "hidden";
  /**
   * Credit card number form element type.
   */
  static public final String CREDIT_CARD_NO    = "creditcard_no";
  /**
   * Shipping form element type
   */
  static public final String SHIPPING          = "shipping";
  /**
   * Billing form element type
   */
  static public final String BILLING           = "billing";
  /**
   * Other customer information form element type
   */
  static public final String OTHER             = "other";

  /**
   * Label to print for the FormElement
   */
  public String label     = "";
  /**
   * Form element name.
   */
  public String name      = "";
  /**
   * Form element type
   */
  public String type      = "";
  /**
   * Form element value.
   */
  public String value     = "";
  /**
   * Group the FormElement belongs to.
   */
  public String group     = "";
  /**
   * Maximum number of characters or items for the FormElement type.
   */
  public int maxLength   = 20;
  /**
   * Minimum number of characters or items for the FormElement type.
   */
  public int minLength   = 0;
  /**
   * The Awt component corresponding to the FormElement.
   */
  public Component component = null;
  /**
   * Label AWT component corresponding to the FormElement.
   */
  public Label lComponent    = null;

  /**
   * Set the FormElement's attributes, available are:
   * <ul>
   * <li>type</li>
   * <li>name</li>
   * <li>label</li>
   * <li>maxlength</li>
   * <li>minlength</li>
   * <li>value</li>
   * <li>group</li>
   * </ul>
   */
  public void setAttribute(String attr) {
    Attribute a = Util.getNameValue(attr);
    if (a.name.equalsIgnoreCase("type"))  {
      type = a.value;
      // Text and credit card number elements both use a 20-column text field.
      if (type.equalsIgnoreCase(TEXT) ||
          type.equalsIgnoreCase(CREDIT_CARD_NO)) {
        component = new TextField(20);
      }
      else if (type.equalsIgnoreCase(TEXTAREA)) {
        component = new TextArea(3, 20);
      }
      else if (type.equalsIgnoreCase(CHECKBOX)) {
        component = new Checkbox();
      }
      else if (type.equalsIgnoreCase(SELECT)) {
        component = new Choice();
      }
      else if (type.equalsIgnoreCase(HIDDEN)) {
        // A hidden element gets no component here, but the check further down still gives it a
        // TextField.
        component = null;
      }
    }
    else if (a.name.equalsIgnoreCase("label")) {
      label = a.value;
      // The label component shows the label text followed by a colon.
      lComponent = new Label(label + ":");
    }
    else if (a.name.equalsIgnoreCase("name")) {
      name = a.value;
    }
    else if (a.name.equalsIgnoreCase("value"))  {
      value = a.value;
      // With a component in place, the value goes into it. For a select element, each call appends
      // more items rather than replacing the existing ones.
      setValue(value);
    }
    else if (a.name.equalsIgnoreCase("group")) {
      group = a.value;
    }
    else if (a.name.equalsIgnoreCase("maxlength")) {
      // maxlength and minlength throw NumberFormatException if the value is not an integer.
      maxLength = Integer.parseInt(a.value);
    }
    else if (a.name.equalsIgnoreCase("minlength")) {
      minLength = Integer.parseInt(a.value);
    }
    // Every call ends with both components non-null, so a later "type" attribute replaces this
    // default field.
    if (component == null)
      component = new TextField(20);
    if (lComponent == null)
      lComponent = new Label();
  }

  /**
   * Set the FormElement's value.
   */
  public void setValue(String value) {
    if (component == null)
      this.value = value;
    else
    if (component instanceof TextField)
      ((TextField)component).setText(value);
    else
    if (component instanceof TextArea)
      ((TextArea)component).setText(value);
    else
    if (component instanceof Checkbox)
      ((Checkbox)component).setState(Boolean.valueOf(value.toLowerCase()).booleanValue());
    else
    if (component instanceof Choice) {
      // Select options are given as a single string separated by "|", and each piece becomes one
      // choice.
      String[] sChoice = Util.stringArrayFromString(value, "|");
      Choice cmpChoice = (Choice)component;
      for (int j=0; j < sChoice.length; j++) {
        cmpChoice.addItem(sChoice[j]);
              }
    }
  }

  /**
   * Get the FormElement's value
   */
  public String getValue() {
    if (component == null)
      return value;
    else
    if (component instanceof TextField)
      return ((TextField)component).getText().trim();
    else
    if (component instanceof TextArea)
      return ((TextArea)component).getText().trim();
    else if (component instanceof Checkbox)
      return String.valueOf(((Checkbox)component).getState());
    else 
    if (component instanceof Choice) {
      String value = ((Choice)component).getSelectedItem();
      // A choice with nothing selected returns an empty string instead of null.
      if (value != null) return value;
      else return "";
    }
    else
      return "";
  }
}
