/*
 * Builds a new XmlView for every document element a text component asks it to render.
 */
package eu.velvelio.toolkits.registrybrowser;

import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

public class XmlViewFactory
    implements ViewFactory {

  @Override
  public View create(Element element) {
    return new XmlView(element);
  }

}
