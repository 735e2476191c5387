package eu.velvelio.common.framework.api.ril;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElements;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for andOrType complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="andOrType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;choice maxOccurs="unbounded" minOccurs="0">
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
@XmlType(name = "andOrType", propOrder = { "andOrOrOrCpid" })
@XmlSeeAlso({ JAXBAnd.class, JAXBOr.class })
public class AndOrType implements Serializable {

  // Shared by the and and or subclasses. Changing it breaks reading trees serialized earlier.
  private static final long serialVersionUID = 312;

  // One list keeps the and, or and cpid children in document order, and any mix or count is
  // allowed. Only these three classes have an element name mapped.
  @XmlElements( { @XmlElement(name = "and", type = JAXBAnd.class),
      @XmlElement(name = "or", type = JAXBOr.class),
      @XmlElement(name = "cpid", type = JAXBCpid.class) })
  protected List<Serializable> andOrOrOrCpid;

  /**
   * Gets the value of the andOrOrOrCpid property.
   * 
   * <p>
   * This accessor method returns a reference to the live list, not a snapshot.
   * Therefore any modification you make to the returned list will be present
   * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
   * for the andOrOrOrCpid property.
   * 
   * <p>
   * For example, to add a new item, do as follows:
   * 
   * <pre>
   * getAndOrOrOrCpid().add(newItem);
   * </pre>
   * 
   * 
   * <p>
   * Objects of the following type(s) are allowed in the list
   * {@link JAXBAnd } {@link JAXBOr } {@link JAXBCpid }
   * 
   * 
   */
  public List<Serializable> getAndOrOrOrCpid() {
    // The list is created on first access, so this getter never returns null. Until then the field
    // stays null, even after reading an empty element.
    if (andOrOrOrCpid == null) {
      andOrOrOrCpid = new ArrayList<Serializable>();
    }
    return this.andOrOrOrCpid;
  }

}
