/*
 * STAND-IN: a registry adapter, as a registry's maker would ship it, over the requests that the
 * switchboard stand-in (stubs.SwitchboardServer) answers at <apa.switchboard>/registry/<name>/.
 * It reaches the framework only through the jar the switchboard serves at /adapter.jar.
 */
package stubs.registry;

import eu.velvelio.common.framework.FrameworkWrapper;
import eu.velvelio.common.framework.core.exceptions.RIHTTPException;
import eu.velvelio.common.framework.core.impl.ResponseData;

import info.evvono.exceptions.RIException;
import info.evvono.interfaces.CredentialsProvider;
import info.evvono.interfaces.DigitalObjectLocation;
import info.evvono.interfaces.Identifier;
import info.evvono.interfaces.Location;
import info.evvono.interfaces.Manifest;
import info.evvono.interfaces.Registry;
import info.evvono.interfaces.RegistryResponse;
import info.evvono.interfaces.RepInfoLabel;
import info.evvono.interfaces.Repository;
import info.evvono.interfaces.UserPassCredentialsProvider;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.Set;

public abstract class StubRegistry implements Registry {

    private final String name;
    private boolean enabled = true;
    private boolean available = true;
    private boolean writable = false;
    private CredentialsProvider credentialsProvider;

    protected StubRegistry(String name) {
        this.name = name;
    }

    private String base() {
        return System.getProperty("apa.switchboard") + "/registry/" + name + "/";
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }

    private HttpURLConnection open(String request, String method) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(base() + request).openConnection();
        conn.setRequestMethod(method);
        if (credentialsProvider instanceof UserPassCredentialsProvider) {
            UserPassCredentialsProvider userPass = (UserPassCredentialsProvider) credentialsProvider;
            String token = userPass.getUsername() + ":" + userPass.getPassword();
            conn.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString(token.getBytes(StandardCharsets.UTF_8)));
        }
        return conn;
    }

    /** a GET whose answer must be a success, or a refusal carrying the response message */
    private byte[] call(String request) throws RIException {
        try {
            HttpURLConnection conn = open(request, "GET");
            try {
                if (conn.getResponseCode() / 100 != 2) {
                    throw new RIHTTPException(name + " refused " + request + ": " + conn.getResponseCode(), conn.getResponseMessage());
                }
                try (InputStream in = conn.getInputStream()) {
                    return in.readAllBytes();
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new RIException(name + " could not be reached", e);
        }
    }

    private void store(String xml) throws RIException {
        if (!writable) {
            throw new RIException(name + " is not authorised for writing");
        }
        try {
            HttpURLConnection conn = open("store", "POST");
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(xml.getBytes(StandardCharsets.UTF_8));
            }
            if (conn.getResponseCode() / 100 != 2) {
                throw new RIHTTPException(name + " refused to store: " + conn.getResponseCode(), conn.getResponseMessage());
            }
            conn.disconnect();
        } catch (IOException e) {
            throw new RIException(name + " could not be reached", e);
        }
    }

    @Override
    public void storeRepInfoLabel(RepInfoLabel label) throws RIException {
        store(label.serialiseToString());
    }

    @Override
    public void storeManifest(Manifest manifest) throws RIException {
        store(manifest.serialiseToString());
    }

    private static String idQuery(Identifier<?> id, Long version) {
        return "cpid=" + encode(id.getUID()) + (version == null ? "" : "&version=" + version);
    }

    @Override
    public <D extends DigitalObjectLocation> URL getURLforID(Identifier<D> searchTerm, Long version) throws MalformedURLException {
        return new URL(base() + "object?" + idQuery(searchTerm, version));
    }

    @Override
    public <D extends DigitalObjectLocation> RegistryResponse getFromRegistry(Identifier<D> resource, Long version) throws RIException {
        try {
            HttpURLConnection conn = open("object?" + idQuery(resource, version), "GET");
            try {
                if (conn.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                    throw new RIException(name + " does not hold " + resource + (version == null ? "" : " version " + version));
                }
                if (conn.getResponseCode() / 100 != 2) {
                    throw new RIHTTPException(name + " refused " + resource + ": " + conn.getResponseCode(), conn.getResponseMessage());
                }
                try (InputStream in = conn.getInputStream()) {
                    return new ResponseData(name, FrameworkWrapper.getCPID(conn.getHeaderField("X-Data-Type")), in.readAllBytes());
                }
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            throw new RIException(name + " could not be reached", e);
        }
    }

    @SuppressWarnings("unchecked")
    private <D extends DigitalObjectLocation> Set<Identifier<D>> search(String type, String term) {
        Set<Identifier<D>> found = new LinkedHashSet<>();
        try {
            String answer = new String(call("search?type=" + type + (term == null ? "" : "&term=" + encode(term))), StandardCharsets.UTF_8);
            for (String cpid : answer.split("\n")) {
                if (!cpid.isBlank()) {
                    found.add((Identifier<D>) (Identifier<?>) FrameworkWrapper.getCPID(cpid));
                }
            }
        } catch (RIException e) {
            System.err.println(e.getMessage());
        }
        return found;
    }

    @Override
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForManifestsByRIL(String rilCpid) {
        return search("MANIFEST_USING_RIL", rilCpid);
    }

    @Override
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsByManifest(String manifestCpid) {
        return search("RIL_REFERENCING_MANIFEST", manifestCpid);
    }

    @Override
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsByTerm(String searchTerm) {
        return search("RIL_BY_TERM", searchTerm);
    }

    @Override
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForRILsInCategory(String categoryName) {
        return search("RIL_IN_CATEGORY", categoryName);
    }

    @Override
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForManifestsInCategory(String categoryName) {
        return search("MANIFEST_IN_CATEGORY", categoryName);
    }

    @Override
    public <D extends DigitalObjectLocation> Set<Identifier<D>> searchForAllRILs() {
        return search("ALL_RILS", null);
    }

    @Override
    public CredentialsProvider getCredentialsProvider() {
        return credentialsProvider;
    }

    @Override
    public void setCredentialsProvider(CredentialsProvider credentialsProvider) {
        this.credentialsProvider = credentialsProvider;
    }

    @Override
    public void authoriseForReadOnly() throws RIException {
        call("auth");
    }

    @Override
    public void authoriseForReadWrite() throws RIException {
        writable = false;
        call("auth?write=true");
        writable = true;
    }

    @Override
    public <L extends Location> boolean isLocationOf(Identifier<L> cpid, Long version) {
        try {
            HttpURLConnection conn = open("has?" + idQuery(cpid, version), "GET");
            boolean held = conn.getResponseCode() == HttpURLConnection.HTTP_OK;
            conn.disconnect();
            return held;
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public <L extends Location> boolean isLocationOf(Identifier<L> resource) {
        return isLocationOf(resource, null);
    }

    @Override
    public Repository getUploadRepository() {
        return null;
    }

    @Override
    public String getLocationUID() {
        return name;
    }

    @Override
    public int compareTo(Location other) {
        return name.compareTo(other.getLocationUID());
    }

    @Override
    public boolean isWritable() {
        return writable;
    }

    @Override
    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    @Override
    public boolean isAvailable() {
        return available;
    }

    @Override
    public void setAvailable(boolean available) {
        this.available = available;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public boolean isDisabled() {
        return !enabled;
    }

    @Override
    public void setDisabled(boolean disabled) {
        this.enabled = !disabled;
    }

    @Override
    public boolean isReadOnly() {
        return !writable;
    }

    @Override
    public String toString() {
        return name;
    }
}
