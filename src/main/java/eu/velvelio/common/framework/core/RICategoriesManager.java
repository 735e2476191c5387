package eu.velvelio.common.framework.core;

import eu.velvelio.common.framework.core.http.HttpURLConnectionFactory;
import eu.velvelio.common.framework.core.impl.CoreRepInfoCategory;
import eu.velvelio.common.framework.utils.Misc;

import info.evvono.exceptions.RIException;
import info.evvono.interfaces.RepInfoCategory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Manage predefined and registry sourced Representation Information Types.
 * <p>
 * Handles the upstream provision of Representation Information Types from a URL-based resource
 * below the switchboard location given by the apa.switchboard system property.
 * </p>
 *
 */
public final class RICategoriesManager {

	/* ******************
	 * STATIC STUFF     *
	 ******************** */

	private static final Logger LOG = Logger.getLogger(RICategoriesManager.class);

	/** Registry category prefix */
	private static final String REG_CATEGORY_PREFIX = "Other/Registry/";

	/** Category name pattern */
	private static final Pattern CATNAME = Pattern.compile("^[A-Za-z0-9-_/]+$");

	public static RICategoriesManager get() { return SINGLETON; }

	private static final RICategoriesManager SINGLETON;
	static {

		try {
			SINGLETON = new RICategoriesManager();
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}

	}

	/* *************************
	 * INSTANCE STUFF          *
	 ***************************/

	private final Set<RepInfoCategory> predefCategories;

	private RICategoriesManager() throws IOException {

		final String categoriesURL = System.getProperty("apa.switchboard") + "/categories";

		final HttpURLConnection categoriesResource = HttpURLConnectionFactory.get().getConnectedConnection(categoriesURL);
		BufferedReader streamReader = null;

		Set<String> predefCatStrings = new HashSet<>();
		String line;
		try {
			streamReader = new BufferedReader(new InputStreamReader(categoriesResource.getInputStream(), Misc.UTF8));
			while ((line = streamReader.readLine()) != null) {
				line = StringUtils.trimToNull(line);
				if (line != null) {
					predefCatStrings.add(line);
				}
			}
		} finally {
			IOUtils.closeQuietly(streamReader);
			categoriesResource.disconnect();
		}

		if (LOG.isTraceEnabled()) { LOG.trace("Found " + predefCatStrings.size() + " categories at " + categoriesURL); }

		RepInfoCategory predefCat;
		final Set<RepInfoCategory> predefCats = new HashSet<>(predefCatStrings.size(), 1F);
		final CacheWrapper cacheWrapper = CacheWrapper.getInstance();

		for (final String catStr : predefCatStrings) {

			try {

				predefCat = new CoreRepInfoCategory(catStr);
				cacheWrapper.putInCache(CacheWrapper.CacheType.RI_TYPE_CATEGORIES, catStr, predefCat);
				if (!StringUtils.startsWithIgnoreCase(catStr, REG_CATEGORY_PREFIX)) {
					predefCats.add(predefCat);
				}

			} catch (RIException rie) {
				LOG.warn("RIException loading predefined categories: " + rie.getMessage());
			}

		}

		predefCategories = Collections.unmodifiableSet(predefCats);

		LOG.debug("RI category manager constructed");

	}

	/**
	 * Gets a set of {@link RepInfoCategory} objects which are defined in the
	 * underlying data.
	 *
	 * @return a set of {@link RepInfoCategory} objects.
	 */
	public Set<RepInfoCategory> getAllPredefinedCategories () { return predefCategories; }

	/**
	 * Return a RepInfoCategory by name. If the category doesn't exist, it will
	 * be created.
	 *
	 * @param categoryName
	 *            The name of the category to retrieve or create.
	 * @return The found or created category.
	 * @throws RIException
	 *             if the name is blank or invalid, or the category can not be created.
	 */
	public RepInfoCategory getRepInfoCategoryByName(final String categoryName) throws RIException {

		final String trimmedCategoryName = StringUtils.trimToNull(categoryName);

		if ((trimmedCategoryName != null) && CATNAME.matcher(trimmedCategoryName).matches()) {

			final CacheWrapper cacheWrapper = CacheWrapper.getInstance();
			RepInfoCategory cat = cacheWrapper.getFromCache(CacheWrapper.CacheType.RI_TYPE_CATEGORIES, trimmedCategoryName);

			if ( cat == null ) { // try for pre-defined
				for ( RepInfoCategory predefCat : getAllPredefinedCategories() ) {

					if ( trimmedCategoryName.equals(predefCat.getName()) ) {

						cat = predefCat;
						break;

					}

				}
			}

			try {

				if (cat == null) { cat = new CoreRepInfoCategory(trimmedCategoryName); }
				cacheWrapper.putInCache(CacheWrapper.CacheType.RI_TYPE_CATEGORIES, trimmedCategoryName, cat);

				return cat;

			} catch (RIException rie) {

				throw new RIException("Exception creating new category '" + categoryName + "'", rie);

			}

		} else {

			throw new RIException("Illegal RI Type Category name requested: " + categoryName);

		}

	}

	/**
	 * Convert a comma-separated list of category names to a set of RepInfoCategory
	 * objects.
	 *
	 * @param csvCatNames
	 *            A list in the format "A, B, X, Y, blah" etc.
	 * @return the categories for all valid names; empty if the list is blank.
	 */
	public Set<RepInfoCategory> getRepInfoCategoriesByCSV ( final String csvCatNames ) {

		if ( StringUtils.isNotBlank(csvCatNames) ) {

			final Set<RepInfoCategory> cats = new HashSet<>();
			for (final String cat : StringUtils.split(csvCatNames, ',')) {

				try {

					final RepInfoCategory riCat = getRepInfoCategoryByName(cat);
					if (riCat != null) { cats.add(riCat); }

				} catch (RIException e) {

					LOG.error(e);

				}

			}

			return cats;

		}

		if ( LOG.isDebugEnabled() ) {
			LOG.debug("List of RI type categories is empty");
		}

		return Collections.emptySet();

	}

}
