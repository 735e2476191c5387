/*
 * Styled editor kit for XML text: it reports the "text/xml" content type and builds its views
 * through one XmlViewFactory held by each kit instance.
 */
package eu.velvelio.toolkits.registrybrowser;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

public class XmlEditorKit
    extends StyledEditorKit {

  private static final long serialVersionUID = 2969169649596107757L;

  private ViewFactory xmlViewFactory = new XmlViewFactory();

  @Override
  public ViewFactory getViewFactory() {
    return xmlViewFactory;
  }

  @Override
  public String getContentType() {
    return "text/xml";
  }

}
