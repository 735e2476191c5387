/*
 * JAXB adapter between integer text and Long. unmarshal trims the text first, so " 2 " reads as 2,
 * and a null Long marshals to null.
 */
package org.w3._2001.xmlschema;

import javax.xml.bind.DatatypeConverter;
import javax.xml.bind.annotation.adapters.XmlAdapter;

/**
 * Integer text to Long and back.
 */
public class Adapter2 extends XmlAdapter<String, Long> {

  @Override
  public Long unmarshal(final String value) {
    return Long.valueOf(DatatypeConverter.parseLong(value.trim()));
  }

  @Override
  public String marshal(final Long value) {
    return (value == null) ? null : DatatypeConverter.printLong(value.longValue());
  }

}
