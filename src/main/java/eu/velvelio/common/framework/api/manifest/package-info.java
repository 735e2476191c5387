/**
 * Puts manifest package elements, local ones included, in the manifest XML namespace.
 */
@XmlSchema(namespace = "http://preservedigital.info/manifest", elementFormDefault = XmlNsForm.QUALIFIED)
package eu.velvelio.common.framework.api.manifest;

import javax.xml.bind.annotation.XmlNsForm;
import javax.xml.bind.annotation.XmlSchema;
