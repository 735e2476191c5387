/*
 * JAXB adapter between xs:dateTime text and Calendar, using DatatypeConverter. unmarshal passes
 * the text straight to parseDateTime, and a null Calendar marshals to null.
 */
package org.w3._2001.xmlschema;

import java.util.Calendar;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * xs:dateTime text to Calendar and back.
 */
public class Adapter1 extends XmlAdapter<String, Calendar> {

  @Override
  public Calendar unmarshal(final String value) {
    return DatatypeConverter.parseDateTime(value);
  }

  @Override
  public String marshal(final Calendar value) {
    return (value == null) ? null : DatatypeConverter.printDateTime(value);
  }

}
