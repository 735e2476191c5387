package eu.velvelio.common.framework.api.ril;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the eu.velvelio.common.framework.api.ril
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
   * schema derived classes for package: eu.velvelio.common.framework.api.ril
   * 
   */
  public ObjectFactory() {
  }

  /**
   * Create an instance of {@link JAXBRepinfo }
   * 
   */
  public JAXBRepinfo createJAXBRepinfo() {
    // The registry makes every class in this package known to a context built from the package
    // name. Each method returns a new instance with all fields null.
    return new JAXBRepinfo();
  }

  /**
   * Create an instance of {@link JAXBCpid }
   * 
   */
  public JAXBCpid createJAXBCpid() {
    return new JAXBCpid();
  }

  /**
   * Create an instance of {@link JAXBStructuralRIList }
   * 
   */
  public JAXBStructuralRIList createJAXBStructuralRIList() {
    return new JAXBStructuralRIList();
  }

  /**
   * Create an instance of {@link ListType }
   * 
   */
  public ListType createListType() {
    return new ListType();
  }

  /**
   * Create an instance of {@link JAXBAnd }
   * 
   */
  public JAXBAnd createJAXBAnd() {
    // JAXBAnd and JAXBOr start with a null child list, and the first getAndOrOrOrCpid call creates
    // it.
    return new JAXBAnd();
  }

  /**
   * Create an instance of {@link AndOrType }
   * 
   */
  public AndOrType createAndOrType() {
    // AndOrType and ListType carry no root element, so their own instances can only be written
    // inside an enclosing element.
    return new AndOrType();
  }

  /**
   * Create an instance of {@link JAXBOr }
   * 
   */
  public JAXBOr createJAXBOr() {
    return new JAXBOr();
  }

  /**
   * Create an instance of {@link JAXBSemanticRIList }
   * 
   */
  public JAXBSemanticRIList createJAXBSemanticRIList() {
    return new JAXBSemanticRIList();
  }

  /**
   * Create an instance of {@link JAXBOtherRIList }
   * 
   */
  public JAXBOtherRIList createJAXBOtherRIList() {
    return new JAXBOtherRIList();
  }

}
