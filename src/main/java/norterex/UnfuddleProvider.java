/*
 * Lists the repositories of an account on a hosted service through its XML API and turns each git
 * or svn entry into a HostedRepository with a clone URL. create bundles a provider with the form's
 * prompt texts into a HostingProvider. listRepositories queries the account's subdomain and lets
 * toRepository convert each entry, skipping entries of other systems.
 */
package norterex;

import java.net.MalformedURLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class UnfuddleProvider extends AbstractHostingProvider
{
	/**
	 * Both arguments must be non-null. The messages object carries the sign-up page and the
	 * prompts shown by the account form.
	 */
	public static HostingProvider create(ValueStore configuration, ProxySettings proxySettings)
	{
		if(configuration == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		if(proxySettings == null)
		{
			throw new IllegalArgumentException("Argument 1 for @NotNull parameter must not be null");
		}
		else
		{
			CredentialsMessages credentialsmessages = new CredentialsMessages("http://unfuddle.com/accounts/plans", "Please enter the domain name from your unfuddle account.", "Please enter the user name from your unfuddle account.", "Please enter the password for your unfuddle account.", "Use the same login information as for the unfuddle website.", "If you don't have an unfuddle account yet, but want to use unfuddle, please register at unfuddle.com.", "Use the password from the unfuddle website.");
			return new HostingProvider("unfuddle", "Unfuddle", "unfuddle.com", configuration, new UnfuddleProvider(proxySettings), false, credentialsmessages);
		}
	}

	public UnfuddleProvider(ProxySettings proxysettings)
	{
		super(proxysettings);
		if(proxysettings == null)
		{
			throw new IllegalArgumentException("Argument 0 for @NotNull parameter must not be null");
		}
		else
		{
			return;
		}
	}

	@Override
	public List listRepositories(String s, String s1, String s2)
			throws MalformedURLException, HostingException
	{
		// The host is s followed by the service's domain suffix, then the repositories API path;
		// s1 and s2 go to query unchanged.
		HostingResponse hostingresponse = query(s + ".unfuddle.com" + "/api/v1/repositories", s1, s2);
		ArrayList arraylist = new ArrayList();
		Iterator iterator = hostingresponse.getRoot().iterator();
		do
		{
			if(!iterator.hasNext())
			{
				break;
			}
			HostedRepository repository = toRepository((XmlElement)iterator.next(), s, usingHttps());
			// Entries whose system is neither git nor svn come back null and are skipped, so the
			// list may be empty.
			if(repository != null)
			{
				arraylist.add(repository);
			}
		} while(true);
		return arraylist;
	}

	/**
	 * For git it builds an SSH URL from s and the title: s "team" and title "web" give
	 * git@team.<domain>:team/web.git. For svn it uses https when flag is true and http otherwise,
	 * with a path from s alone, so every svn repository of an account gets the same URL. Any other
	 * system gives null.
	 */
	private static HostedRepository toRepository(XmlElement xmlelement, String s, boolean flag)
			throws HostingException
	{
		String s1 = XmlUtils.getChildElement(xmlelement, "title").getText();
		String s2 = XmlUtils.getChildElement(xmlelement, "system").getText();
		if("git".equals(s2))
		{
			return new HostedRepository(s1, null, "git@" + s + ".unfuddle.com" + ":" + s + "/" + s1 + ".git");
		}
		if("svn".equals(s2))
		{
			String s3 = flag ? "https" : "http";
			return new HostedRepository(s1, null, s3 + "://" + s + ".unfuddle.com" + "/svn/" + s + "_svn");
		}
		else
		{
			return null;
		}
	}
}
