/**
 * Puts ril package elements, local ones included, in the ril XML namespace.
 */
@XmlSchema(namespace = "http://preservedigital.info/ril", elementFormDefault = XmlNsForm.QUALIFIED)
package eu.velvelio.common.framework.api.ril;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
