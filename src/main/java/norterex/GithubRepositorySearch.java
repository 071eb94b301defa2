/*
 * Client that fetches a GitHub user's repositories as XML and turns each repository element into a
 * GithubRepository. The request path is QUERY_URL, a slash and the encoded account name, and the
 * same account name and token serve as the login. The root element must be named "repositories"
 * and typed "array"; any other root yields an empty list rather than an error. A repository
 * element that fails to parse is logged and skipped, so one bad entry does not lose the rest.
 */
package norterex;

import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

final class GithubRepositorySearch extends HostingProviderClient {
    private static final Logger2 LOG = LoggerFactory.getLogger("github.query.searchRepository");
    private static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

    public GithubRepositorySearch(ProxySettings proxySettings) {
        super(proxySettings);
        if (proxySettings == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
    }

    public List searchRepositories(String accountName, String accountToken) throws IOException, ApiException {
        if (accountName == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (accountToken == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        try {
            // The account name appears twice: encoded in the path, and unencoded as the login
            // passed to query.
            String accountName2 = GithubProvider.QUERY_URL


                    + "/" + PathUtils.encode(accountName);

            HostingResponse response = query(accountName2, accountName, accountToken);
            List result = new ArrayList();

            XmlElement elem = (XmlElement) response.getRoot();
            // Both checks must hold: a root with another name or type attribute skips parsing
            // entirely and returns an empty list.
            if ("repositories".equals(elem.getName()) && "array".equals(elem.getAttribute("type"))) {

                Iterator it = elem.getChildren().iterator();
                while (it.hasNext()) {
                    XmlElement elem2 = (XmlElement) it.next();
                    // The catch is inside the loop, so a ResponseParseException rejects only the
                    // current entry and parsing continues with the next one.
                    try {
                        // Children named other than "repository" are passed over without a log
                        // entry.
                        if ("repository".equals(elem2.getName())) {
                            parseRepository(elem2, result);
                        }
                    } catch (ResponseParseException ex) {
                        LOG.warn("Error parsing the response from '" + accountName2 + "' - will be ignored", ex);
                    }
                }

            }
            if (result == null) {
                throw new IllegalStateException("@NotNull method must not return null");
            }
            return result;
        } catch (IllegalArgumentException ex) {
            if (ex.getMessage().contains("Illegal character(s) in message header value")) {
                throw new IOException("Unfortunately you have run into a JRE bug which occurs for combinations of long usernames and passwords. For GitHub, please use your account's password instead of the API token (see Preferences - GitHub).");
            }
            throw ex;
        }
    }

    /**
     * A missing name, url or owner, or a private element that is not a well-formed boolean, throws
     * ResponseParseException, and searchRepositories then drops the entry. Description and
     * homepage are optional.
     */
    private void parseRepository(XmlElement repo, List result) throws ResponseParseException {
        if (repo == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (result == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        String name = getRequiredElement("name", repo);
        String description = getTextElement("description", repo);
        String homepage = getTextElement("homepage", repo);
        String url = getRequiredElement("url", repo);
        String user = getRequiredElement("owner", repo);
        boolean isPrivate = getBooleanElement("private", repo);


        result.add(new GithubRepository(name, description, url, user));
    }

    /**
     * Optional text: a missing child goes through PathUtils.nullToEmpty instead of raising an
     * error.
     */
    private String getTextElement(String elemName, XmlElement parent) {
        if (elemName == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        return PathUtils.nullToEmpty(parent.getChildText(elemName));
    }

    /**
     * Required text: a null child text raises ResponseParseException naming the element.
     */
    private String getRequiredElement(String elemName, XmlElement parent) throws ResponseParseException {
        if (elemName == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        String text = parent.getChildText(elemName);
        if (text == null) {
            throw new ResponseParseException("no element '" + elemName + "' found");
        }
        return text;
    }

    /**
     * Accepts only a child with attribute type="boolean" and text exactly "true" or "false". A
     * missing element, another type attribute, or text such as "TRUE" or " true" throws
     * ResponseParseException.
     */
    private boolean getBooleanElement(String elemName, XmlElement parent) throws ResponseParseException {
        if (elemName == null) {
            throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
        }
        if (parent == null) {
            throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
        }
        XmlElement elem = (XmlElement) parent.getChild(elemName);
        if (elem == null) {
            throw new ResponseParseException("element '" + elemName + "' expected");
        }
        if (!"boolean".equals(elem.getAttribute("type"))) {
            throw new ResponseParseException("boolean type expected");
        }
        String value = elem.getText();
        if ("true".equals(value)) {
            return true;
        }
        if ("false".equals(value)) {
            return false;
        }
        throw new ResponseParseException("unexpected content found for element '" + elemName + "': '" + value + "'");
    }
}
