package eu.velvelio.common.framework.api.ril;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for listType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="listType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice minOccurs="0">
 *         &lt;element ref="{}and"/>
 *         &lt;element ref="{}or"/>
 *         &lt;element ref="{}cpid"/>
 *       &lt;/choice>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "listType", propOrder = { "and", "or", "cpid" })
@XmlSeeAlso( { JAXBOtherRIList.class, JAXBSemanticRIList.class,
    JAXBStructuralRIList.class })
public class ListType implements Serializable {

  // Inherited by the three RI list classes. Changing it breaks reading lists serialized earlier.
  private static final long serialVersionUID = 312;

  // The schema allows at most one of and, or and cpid, or none. The setters do not clear the other
  // two, so callers set just one. If several are set, they are written in the order and, or, cpid.
  protected JAXBAnd and;
  protected JAXBOr or;
  protected JAXBCpid cpid;

  /**
   * Gets the value of the and property.
   * 
   * @return possible object is {@link JAXBAnd }
   * 
   */
  public JAXBAnd getAnd() {
    return and;
  }

  /**
   * Sets the value of the and property.
   * 
   * @param value
   *          allowed object is {@link JAXBAnd }
   * 
   */
  public void setAnd(JAXBAnd value) {
    this.and = value;
  }

  /**
   * Gets the value of the or property.
   * 
   * @return possible object is {@link JAXBOr }
   * 
   */
  public JAXBOr getOr() {
    return or;
  }

  /**
   * Sets the value of the or property.
   * 
   * @param value
   *          allowed object is {@link JAXBOr }
   * 
   */
  public void setOr(JAXBOr value) {
    this.or = value;
  }

  /**
   * Gets the value of the cpid property.
   * 
   * @return possible object is {@link JAXBCpid }
   * 
   */
  public JAXBCpid getCpid() {
    return cpid;
  }

  /**
   * Sets the value of the cpid property.
   * 
   * @param value
   *          allowed object is {@link JAXBCpid }
   * 
   */
  public void setCpid(JAXBCpid value) {
    this.cpid = value;
  }

}
