package eu.velvelio.common.framework.api.ril;

import java.io.Serializable;
import java.util.Calendar;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

import org.w3._2001.xmlschema.Adapter1;
import org.w3._2001.xmlschema.Adapter2;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}cpid"/>
 *         &lt;element ref="{}version"/>
 *         &lt;element ref="{}lastmodified"/>
 *         &lt;element ref="{}displayname"/>
 *         &lt;element ref="{}description"/>
 *         &lt;element ref="{}structuralRIList"/>
 *         &lt;element ref="{}semanticRIList"/>
 *         &lt;element ref="{}otherRIList"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cpid", "version", "lastmodified",
    "displayname", "description", "structuralRIList", "semanticRIList",
    "otherRIList" })
@XmlRootElement(name = "repinfo")
public class JAXBRepinfo implements Serializable {

  // Changing this number makes repinfo objects serialized earlier fail to deserialize.
  private static final long serialVersionUID = 312;

  // Element order follows the XmlType propOrder, which must keep all eight fields listed. The
  // schema requires every element, but nothing here rejects null.
  @XmlElement(required = true)
  protected JAXBCpid cpid;
  // Written as a string through Adapter2 and declared positiveInteger, so only values of one or
  // more meet the schema.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter2.class)
  @XmlSchemaType(name = "positiveInteger")
  protected Long version;

  // Carried in XML as an xs:dateTime string through Adapter1.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter1.class)
  @XmlSchemaType(name = "dateTime")
  protected Calendar lastmodified;
  @XmlElement(required = true)
  protected String displayname;
  @XmlElement(required = true)
  protected String description;
  // The three lists share ListType content and differ only by element name, so each field must
  // hold its own subclass.
  @XmlElement(required = true)
  protected JAXBStructuralRIList structuralRIList;
  @XmlElement(required = true)
  protected JAXBSemanticRIList semanticRIList;
  @XmlElement(required = true)
  protected JAXBOtherRIList otherRIList;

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

  /**
   * Gets the value of the version property.
   * 
   * @return possible object is {@link Long }
   * 
   */
  public Long getVersion() {
    return version;
  }

  /**
   * Sets the value of the version property.
   * 
   * @param value
   *          allowed object is {@link Long }
   * 
   */
  public void setVersion(Long value) {
    this.version = value;
  }

  /**
   * Gets the value of the lastmodified property.
   * 
   * @return possible object is {@link Calendar }
   * 
   */
  public Calendar getLastmodified() {
    // Returns the stored Calendar itself, so changing the result changes this object.
    return lastmodified;
  }

  /**
   * Sets the value of the lastmodified property.
   * 
   * @param value
   *          allowed object is {@link Calendar }
   * 
   */
  public void setLastmodified(Calendar value) {
    // Keeps the given Calendar by reference, so later changes made by the caller show up here.
    this.lastmodified = value;
  }

  /**
   * Gets the value of the displayname property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDisplayname() {
    return displayname;
  }

  /**
   * Sets the value of the displayname property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setDisplayname(String value) {
    this.displayname = value;
  }

  /**
   * Gets the value of the description property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getDescription() {
    return description;
  }

  /**
   * Sets the value of the description property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setDescription(String value) {
    this.description = value;
  }

  /**
   * Gets the value of the structuralRIList property.
   * 
   * @return possible object is {@link JAXBStructuralRIList }
   * 
   */
  public JAXBStructuralRIList getStructuralRIList() {
    return structuralRIList;
  }

  /**
   * Sets the value of the structuralRIList property.
   * 
   * @param value
   *          allowed object is {@link JAXBStructuralRIList }
   * 
   */
  public void setStructuralRIList(JAXBStructuralRIList value) {
    this.structuralRIList = value;
  }

  /**
   * Gets the value of the semanticRIList property.
   * 
   * @return possible object is {@link JAXBSemanticRIList }
   * 
   */
  public JAXBSemanticRIList getSemanticRIList() {
    return semanticRIList;
  }

  /**
   * Sets the value of the semanticRIList property.
   * 
   * @param value
   *          allowed object is {@link JAXBSemanticRIList }
   * 
   */
  public void setSemanticRIList(JAXBSemanticRIList value) {
    this.semanticRIList = value;
  }

  /**
   * Gets the value of the otherRIList property.
   * 
   * @return possible object is {@link JAXBOtherRIList }
   * 
   */
  public JAXBOtherRIList getOtherRIList() {
    return otherRIList;
  }

  /**
   * Sets the value of the otherRIList property.
   * 
   * @param value
   *          allowed object is {@link JAXBOtherRIList }
   * 
   */
  public void setOtherRIList(JAXBOtherRIList value) {
    this.otherRIList = value;
  }

}
