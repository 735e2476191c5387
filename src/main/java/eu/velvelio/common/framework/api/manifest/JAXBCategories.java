package eu.velvelio.common.framework.api.manifest;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * The manifest's optional categories element: a category child for each category name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "category" })
@XmlRootElement(name = "categories")
public class JAXBCategories implements Serializable {

  private static final long serialVersionUID = 312;

  protected List<String> category;

  /**
   * @return the live list of category names, created on first access
   */
  public List<String> getCategoryList() {
    if (category == null) {
      category = new ArrayList<String>();
    }
    return this.category;
  }

}
