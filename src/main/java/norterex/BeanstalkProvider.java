/*
 * Hosting provider for Beanstalk. create wraps it in a HostingProvider together with its id,
 * display name, domain and help texts. listRepositories queries the account's API and turns each
 * child of the XML root into a HostedRepository. The account's domain name (spokenName) becomes
 * the subdomain of both the request and every clone URL. Only git and subversion repositories are
 * returned, and other kinds are skipped.
 */
package norterex;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class BeanstalkProvider extends AbstractHostingProvider {
	public static HostingProvider create(final ValueStore valueStore, final ProxySettings proxySettings) {
		if (valueStore == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		if (proxySettings == null)
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		final CredentialsMessages messages = new CredentialsMessages("http://beanstalkapp.com/pricing", "Please enter the domain name from your beanstalk account.", "Please enter the user name from your beanstalk account.", "Please enter the password for your beanstalk account.", "Use the same login information as for the beanstalk website and make sure that for 'My Profile' - 'Account' - 'Account Settings' - 'Developer API' is enabled.", "If you don't have an beanstalk account yet, but want to use beanstalk, please register at beanstalk.com." , "Use the password from the beanstalk website.");
		return new HostingProvider("beanstalk", "Beanstalk", "beanstalkapp.com", valueStore, new BeanstalkProvider(proxySettings), false, messages);
	}

	public BeanstalkProvider(final ProxySettings proxySettings) {
		super(proxySettings);
		if (proxySettings == null)
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
	}

	@Override
	public List listRepositories(final String spokenName, final String userName, final String password) throws IOException, ApiException {
		HostingResponse hostingResponse;
		try {
			hostingResponse = query((spokenName + ".beanstalkapp.com/api/repositories.xml"), userName, password);
		} catch (final IOException ex) {
			// A 401 response is rethrown with a hint that the account's Developer API may be
			// disabled. Any other IOException passes through unchanged.
			if (ex instanceof IOExceptionWithCode && ((IOExceptionWithCode)ex).getCode() == 401)
				throw new IOException("Unauthorized request (HTTP 401); did you forget to enable the API in your beanstalk account?");
			throw ex;
		}
		// The HTTPS setting only affects the Subversion URLs built below, because git URLs always
		// use the git@ form.
		final boolean useHttps = isUsingHttps();
		final List repositories = new ArrayList();
		final Iterator iterator = hostingResponse.getRoot().childIterator();
		while (iterator.hasNext()) {
			final XmlNode repositoryNode = (XmlNode)iterator.next();
			final HostedRepository repository = toRepository(repositoryNode, spokenName, useHttps);
			if (repository == null)
				continue;
			repositories.add(repository);
		}
		return repositories;
	}

	private static HostedRepository toRepository(final XmlNode node, final String spokenName, final boolean useHttps) throws ApiException {
		final String repositoryName = XmlUtils.getChild(node, "name").getText();
		final String type = XmlUtils.getChild(node, "vcs").getText();
		if ("git".equals(type))
			return new HostedRepository(repositoryName, null, ("git@" + spokenName + ".beanstalkapp.com:/" + repositoryName + ".git"));
		if ("subversion".equals(type)) {
			final String protocol = (useHttps ? "https" : "http");
			return new HostedRepository(repositoryName, null, (protocol + "://" + spokenName + ".svn.beanstalkapp.com/" + repositoryName));
		}
		return null;
	}
}
