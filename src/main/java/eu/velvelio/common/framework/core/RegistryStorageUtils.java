/*
 * Turns a Manifest or a RepInfo Label into formatted XML by copying its fields onto JAXB beans
 * from the two generated ObjectFactory classes and marshalling them. For a label, each structural,
 * semantic or other section becomes a list holding either one cpid element or a tree of and / or
 * groups built recursively. Identifiers are written as their trimmed UID; a null or blank
 * identifier becomes null, so JAXB omits it. Categories become comma-separated names. JAXB
 * failures are rethrown as RIRuntimeException.
 */
package eu.velvelio.common.framework.core;

import eu.velvelio.common.framework.api.manifest.JAXBCategories;
import eu.velvelio.common.framework.api.manifest.JAXBManifest;
import eu.velvelio.common.framework.api.ril.AndOrType;
import eu.velvelio.common.framework.api.ril.JAXBCpid;
import eu.velvelio.common.framework.api.ril.JAXBRepinfo;
import eu.velvelio.common.framework.api.ril.ListType;

import info.evvono.exceptions.RIRuntimeException;
import info.evvono.interfaces.AndRepInfoGroup;
import info.evvono.interfaces.Identifier;
import info.evvono.interfaces.Manifest;
import info.evvono.interfaces.OrRepInfoGroup;
import info.evvono.interfaces.OtherRepresentationInformation;
import info.evvono.interfaces.RepInfoCategory;
import info.evvono.interfaces.RepInfoGroup;
import info.evvono.interfaces.RepInfoLabel;
import info.evvono.interfaces.RepresentationInformation;
import info.evvono.interfaces.SemanticRepInfo;
import info.evvono.interfaces.StructureRepInfo;

import java.io.StringWriter;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.apache.commons.lang.StringUtils;

/**
 * Writes Manifests and RepInfo Labels as the registry XML that XMLManifest and XMLRepInfoLabel
 * read.
 */
public final class RegistryStorageUtils {

	/**
	 * One factory for the generated manifest beans and one for the RIL beans, created once and
	 * used by every call.
	 */
	private static final eu.velvelio.common.framework.api.manifest.ObjectFactory MANIFEST_FACTORY =
			new eu.velvelio.common.framework.api.manifest.ObjectFactory();
	private static final eu.velvelio.common.framework.api.ril.ObjectFactory RIL_FACTORY =
			new eu.velvelio.common.framework.api.ril.ObjectFactory();

	private RegistryStorageUtils() {
	}

	public static String manifestToXMLString(final Manifest manifest) {
		final JAXBManifest out = MANIFEST_FACTORY.createJAXBManifest();
		out.setCpid(uid(manifest.getManifestCpid()));
		out.setVersion(manifest.getVersion());
		out.setRilcpid(uid(manifest.getRILCpid()));
		// The categories element is set only when there is at least one category, so a manifest
		// without categories gets no empty categories element.
		if (!manifest.getCategories().isEmpty()) {
			final JAXBCategories categories = MANIFEST_FACTORY.createJAXBCategories();
			for (final RepInfoCategory category : manifest.getCategories()) {
				categories.getCategoryList().add(category.getName());
			}
			out.setCategories(categories);
		}
		out.setPpid(uid(manifest.getPpid()));
		out.setName(manifest.getResourceName());
		// A null location stays null rather than calling toExternalForm on it.
		out.setLocation(manifest.getLocation() == null ? null : manifest.getLocation().toExternalForm());
		return marshal(JAXBManifest.class, out);
	}

	public static String rilToXMLString(final RepInfoLabel ril) {
		final JAXBRepinfo out = RIL_FACTORY.createJAXBRepinfo();
		out.setCpid(cpidElement(ril));
		out.setVersion(ril.getVersion());
		out.setLastmodified(ril.getLastModified());
		out.setDisplayname(ril.getDisplayname());
		out.setDescription(ril.getDescription());
		// Children of any other type are skipped. If two children are of the same kind, the later
		// one's list replaces the earlier one's.
		for (final RepresentationInformation section : ril.getRepresentationInformationChildren()) {
			if (section instanceof StructureRepInfo) {
				out.setStructuralRIList(fillSection(RIL_FACTORY.createJAXBStructuralRIList(), section));
			} else if (section instanceof SemanticRepInfo) {
				out.setSemanticRIList(fillSection(RIL_FACTORY.createJAXBSemanticRIList(), section));
			} else if (section instanceof OtherRepresentationInformation) {
				out.setOtherRIList(fillSection(RIL_FACTORY.createJAXBOtherRIList(), section));
			}
		}
		return marshal(JAXBRepinfo.class, out);
	}

	/** a section holds its own cpid, or the and / or group it stands for */
	private static <L extends ListType> L fillSection(final L list, final RepresentationInformation section) {
		// A section with its own CPID is written as a single cpid element and its group is
		// ignored. A section with neither a CPID nor an and / or group leaves the list empty.
		final RepresentationInformation group = section.getRepresentationInformation();
		if (section.getCpid() != null) {
			list.setCpid(cpidElement(section));
		} else if (group instanceof AndRepInfoGroup) {
			list.setAnd(fillGroup(RIL_FACTORY.createJAXBAnd(), (AndRepInfoGroup) group));
		} else if (group instanceof OrRepInfoGroup) {
			list.setOr(fillGroup(RIL_FACTORY.createJAXBOr(), (OrRepInfoGroup) group));
		}
		return list;
	}

	/**
	 * Works depth first: a nested and or or group recurses into a new And or Or bean, and any
	 * other child becomes a cpid element. Everything goes into the one mixed list in the order the
	 * children are iterated.
	 */
	private static <G extends AndOrType> G fillGroup(final G out, final RepInfoGroup group) {
		for (final RepresentationInformation child : group.getRepresentationInformationChildren()) {
			if (child instanceof AndRepInfoGroup) {
				out.getAndOrOrOrCpid().add(fillGroup(RIL_FACTORY.createJAXBAnd(), (AndRepInfoGroup) child));
			} else if (child instanceof OrRepInfoGroup) {
				out.getAndOrOrOrCpid().add(fillGroup(RIL_FACTORY.createJAXBOr(), (OrRepInfoGroup) child));
			} else {
				out.getAndOrOrOrCpid().add(cpidElement(child));
			}
		}
		return out;
	}

	private static JAXBCpid cpidElement(final RepresentationInformation ri) {
		final JAXBCpid cpid = RIL_FACTORY.createJAXBCpid();
		cpid.setValue(uid(ri.getCpid()));
		// Labels get no type attribute. Every other RI gets its type CPID's UID, or no attribute
		// if that UID is null or blank.
		if (!(ri instanceof RepInfoLabel)) {
			cpid.setType(uid(ri.getTypeCpid()));
		}
		cpid.setCategory(categoryCSV(ri.getCategories()));
		return cpid;
	}

	/**
	 * Example: the categories Software and Documentation give "Software,Documentation" in the
	 * set's iteration order. An empty set gives null, so the attribute is left out.
	 */
	private static String categoryCSV(final Set<RepInfoCategory> categories) {
		if (categories.isEmpty()) {
			return null;
		}
		final StringBuilder csv = new StringBuilder();
		for (final RepInfoCategory category : categories) {
			csv.append(csv.length() == 0 ? "" : ",").append(category.getName());
		}
		return csv.toString();
	}

	private static String uid(final Identifier<?> id) {
		// Surrounding spaces are trimmed and a whitespace-only UID gives null; for example, "
		// MAN-CF " is written as MAN-CF.
		return (id == null) ? null : StringUtils.trimToNull(id.getUID());
	}

	private static String marshal(final Class<?> type, final Object jaxbObject) {
		try {
			// A new JAXBContext is built on each call, for the one bean class being written.
			final Marshaller marshaller = JAXBContext.newInstance(type).createMarshaller();
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			final StringWriter xml = new StringWriter();
			marshaller.marshal(jaxbObject, xml);
			return xml.toString();
		} catch (JAXBException e) {
			throw new RIRuntimeException("Unable to write " + type.getSimpleName() + " as XML", e);
		}
	}

}
