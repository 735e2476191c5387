/*
 * STAND-IN: one registry's store for the switchboard stand-in: the RIL and manifest XML documents
 * it holds (every version), what the adapter asks of them, and the documents stored to it.
 */
package stubs;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

final class Store {

    /** one version of one RIL or manifest */
    static final class Doc {
        final String xml;
        final boolean ril;
        final String cpid;
        final long version;
        final String text;
        final String rilcpid;
        final Set<String> categories = new LinkedHashSet<>();
        final Set<String> referenced = new LinkedHashSet<>();

        Doc(String xml) {
            this.xml = xml;
            Element root;
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                root = factory.newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
                    .getDocumentElement();
            } catch (Exception e) {
                throw new IllegalArgumentException("Not an XML document: " + e.getMessage(), e);
            }
            ril = "repinfo".equals(root.getLocalName());
            Element cpidElement = child(root, "cpid");
            cpid = cpidElement.getTextContent().trim();
            version = Long.parseLong(child(root, "version").getTextContent().trim());
            if (ril) {
                text = (childText(root, "displayname") + "\n" + childText(root, "description")).toLowerCase();
                rilcpid = null;
                for (String category : cpidElement.getAttribute("category").split(",")) {
                    if (!category.isBlank()) {
                        categories.add(category.trim());
                    }
                }
                for (String section : new String[] {"structuralRIList", "semanticRIList", "otherRIList"}) {
                    Element list = child(root, section);
                    NodeList cpids = list == null ? null : list.getElementsByTagNameNS("*", "cpid");
                    for (int i = 0; cpids != null && i < cpids.getLength(); i++) {
                        referenced.add(cpids.item(i).getTextContent().trim());
                    }
                }
            } else {
                text = "";
                rilcpid = childText(root, "rilcpid").trim();
                NodeList names = root.getElementsByTagNameNS("*", "category");
                for (int i = 0; i < names.getLength(); i++) {
                    categories.add(names.item(i).getTextContent().trim());
                }
            }
        }

        private static Element child(Element parent, String localName) {
            for (org.w3c.dom.Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
                if (node instanceof Element && localName.equals(node.getLocalName())) {
                    return (Element) node;
                }
            }
            return null;
        }

        private static String childText(Element parent, String localName) {
            Element child = child(parent, localName);
            return child == null ? "" : child.getTextContent();
        }
    }

    private final List<Doc> docs = new ArrayList<>();

    synchronized void add(String xml) {
        Doc doc = new Doc(xml);
        docs.removeIf(old -> old.cpid.equals(doc.cpid) && old.version == doc.version);
        docs.add(doc);
    }

    /** @return the given version of cpid, the newest where version is null; or null */
    synchronized Doc get(String cpid, Long version) {
        Doc found = null;
        for (Doc doc : docs) {
            if (doc.cpid.equals(cpid) && (version == null ? found == null || doc.version > found.version : doc.version == version)) {
                found = doc;
            }
        }
        return found;
    }

    /** @return the CPIDs a search of RegistrySearchType finds; none for a missing term */
    synchronized Set<String> search(String type, String term) {
        Set<String> found = new LinkedHashSet<>();
        if (term == null && !"ALL_RILS".equals(type)) {
            return found;
        }
        Predicate<Doc> match;
        switch (String.valueOf(type)) {
            case "RIL_BY_TERM":
                match = doc -> doc.ril && doc.text.contains(term.toLowerCase());
                break;
            case "MANIFEST_USING_RIL":
                match = doc -> !doc.ril && term.equals(doc.rilcpid);
                break;
            case "RIL_REFERENCING_MANIFEST":
                match = doc -> doc.ril && doc.referenced.contains(term);
                break;
            case "RIL_IN_CATEGORY":
                match = doc -> doc.ril && doc.categories.contains(term);
                break;
            case "MANIFEST_IN_CATEGORY":
                match = doc -> !doc.ril && doc.categories.contains(term);
                break;
            case "ALL_RILS":
                match = doc -> doc.ril;
                break;
            default:
                return found;
        }
        for (Doc doc : docs) {
            if (match.test(doc)) {
                found.add(doc.cpid);
            }
        }
        return found;
    }
}
