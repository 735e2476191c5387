package eu.velvelio.common.framework.api.manifest;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the eu.velvelio.common.framework.api.manifest
 * package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

  /**
   * Create a new ObjectFactory that can be used to create new instances of
   * schema derived classes for package: eu.velvelio.common.framework.api.manifest
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link JAXBManifest }
   * 
   */
  public JAXBManifest createJAXBManifest() {
    // Each call returns a new manifest with every field null. The registry lets a context built
    // from this package name find the manifest classes.
    return new JAXBManifest();
  }

  /**
   * Create an instance of {@link JAXBCategories }
   * 
   */
  public JAXBCategories createJAXBCategories() {
    // Returns a new, empty object for the optional categories element.
    return new JAXBCategories();
  }

}
