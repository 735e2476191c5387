package eu.velvelio.common.framework.api.manifest;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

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
 *         &lt;element ref="{}rilcpid"/>
 *         &lt;element ref="{}categories" minOccurs="0"/>
 *         &lt;element ref="{}ppid"/>
 *         &lt;element ref="{}name" minOccurs="0"/>
 *         &lt;element ref="{}location"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cpid", "version", "rilcpid", "categories",
    "ppid", "name", "location" })
@XmlRootElement(name = "manifest")
public class JAXBManifest implements Serializable {

  // Changing this number makes manifests serialized earlier fail to deserialize.
  private static final long serialVersionUID = 312;

  // The XmlType propOrder fixes the element order cpid, version, rilcpid, categories, ppid, name,
  // location, and every bound field must stay listed there. Required fields are not checked for
  // null when they are set.
  @XmlElement(required = true)
  protected String cpid;
  // Carried in XML as a string through Adapter2 and declared positiveInteger, so only values of
  // one or more meet the schema. The Java field itself accepts any Long or null.
  @XmlElement(required = true, type = String.class)
  @XmlJavaTypeAdapter(Adapter2.class)
  @XmlSchemaType(name = "positiveInteger")
  protected Long version;

  @XmlElement(required = true)
  protected String rilcpid;
  // Optional: a null categories leaves the element out of the document.
  protected JAXBCategories categories;
  @XmlElement(required = true)
  protected String ppid;
  // Optional like categories: a null name writes no name element.
  protected String name;
  @XmlElement(required = true)
  protected String location;

  /**
   * Gets the value of the cpid property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getCpid() {
    return cpid;
  }

  /**
   * Sets the value of the cpid property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setCpid(String value) {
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
   * Gets the value of the rilcpid property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getRilcpid() {
    return rilcpid;
  }

  /**
   * Sets the value of the rilcpid property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setRilcpid(String value) {
    this.rilcpid = value;
  }

  /**
   * Gets the value of the categories property.
   * 
   * @return possible object is {@link JAXBCategories }
   * 
   */
  public JAXBCategories getCategories() {
    return categories;
  }

  /**
   * Sets the value of the categories property.
   * 
   * @param value
   *          allowed object is {@link JAXBCategories }
   * 
   */
  public void setCategories(JAXBCategories value) {
    this.categories = value;
  }

  /**
   * Gets the value of the ppid property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getPpid() {
    return ppid;
  }

  /**
   * Sets the value of the ppid property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setPpid(String value) {
    this.ppid = value;
  }

  /**
   * Gets the value of the name property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getName() {
    return name;
  }

  /**
   * Sets the value of the name property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setName(String value) {
    this.name = value;
  }

  /**
   * Gets the value of the location property.
   * 
   * @return possible object is {@link String }
   * 
   */
  public String getLocation() {
    return location;
  }

  /**
   * Sets the value of the location property.
   * 
   * @param value
   *          allowed object is {@link String }
   * 
   */
  public void setLocation(String value) {
    this.location = value;
  }

}
