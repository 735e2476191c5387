/*
 * JAXB binding for a cpid element. The identifier is the element text, and the optional type and
 * category attributes are separate fields, each null when absent. RegistryStorageUtils fills it
 * through the setters: type stays unset for a RepInfo Label, and category stays null when there
 * are no categories.
 */
package eu.velvelio.common.framework.api.ril;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

/**
 * The cpid element: the CPID as text, with optional type and category (comma-separated names)
 * attributes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "value" })
@XmlRootElement(name = "cpid")
public class JAXBCpid implements Serializable {

  private static final long serialVersionUID = 312;

  // The element's text content, holding the CPID's UID.
  @XmlValue
  protected String value;
  @XmlAttribute(name = "type")
  protected String type;
  @XmlAttribute(name = "category")
  protected String category;

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  public String getType() {
    return type;
  }

  public void setType(String value) {
    this.type = value;
  }

  public String getCategory() {
    return category;
  }

  public void setCategory(String value) {
    this.category = value;
  }

}
