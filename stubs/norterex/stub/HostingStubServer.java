// Replaces the hosting providers' web APIs (GitHub XML API v2, Beanstalk, Codebase API v3, Unfuddle
// API v1) and the program's update server, which can't be had: answers the requests the clients
// send (HostingProviderClient with norterex.hosting.server, UpdateRequest with
// norterex.update.server) from the accounts and repositories in the file it is started with.
package norterex.stub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Usage: {@code java -cp target/norterex.jar norterex.stub.HostingStubServer [--port N] FILE}.
 * <p>
 * FILE holds one account per line, "#" starts a comment:
 * <pre>
 * PROVIDER DOMAIN USER PASSWORD REPOSITORY:VCS...
 * github    -     alice token   tools:git
 * beanstalk acme  bob   secret  web:git docs:subversion
 * codebase  acme  dev   secret  web/site:git web/wiki:svn     (PROJECT/NAME:VCS)
 * unfuddle  acme  carol secret  app:git legacy:svn
 * update 2.2.0 https://example.org/download 2013-05-01        (newest version, its link and date)
 * clone-base file:///srv/repos                                  (Codebase clone URLs, optional)
 * </pre>
 * Requests come as /HOST/PATH (the host the client would have asked, then its path). Basic
 * authentication is checked for the hosting requests: 401 on an unknown user or wrong password.
 */
public final class HostingStubServer {

	private static final class Account {
		final String provider, domain, user, password;
		final List<String[]> repositories = new ArrayList<>(); // {project or null, name, vcs}

		Account(String provider, String domain, String user, String password) {
			this.provider = provider;
			this.domain = domain;
			this.user = user;
			this.password = password;
		}
	}

	private final List<Account> accounts = new ArrayList<>();
	private String latestVersion, latestUrl, latestDate;
	private String cloneBase;

	public static void main(String[] args) throws IOException {
		int port = 8089;
		String file = null;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--port") && i + 1 < args.length)
				port = Integer.parseInt(args[++i]);
			else
				file = args[i];
		}
		if (file == null) {
			System.err.println("Usage: HostingStubServer [--port N] ACCOUNTS_FILE");
			System.exit(2);
		}
		final HostingStubServer stub = new HostingStubServer();
		stub.read(new File(file));
		final HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", exchange -> {
			try {
				stub.handle(exchange);
			} catch (RuntimeException e) {
				e.printStackTrace();
				send(exchange, 500, "text/plain", e.toString());
			}
		});
		server.start();
		System.out.println("Listening on http://127.0.0.1:" + server.getAddress().getPort());
	}

	private void read(File file) throws IOException {
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			final int comment = line.indexOf('#');
			final String[] words = (comment >= 0 ? line.substring(0, comment) : line).trim().split("\\s+");
			if (words[0].isEmpty())
				continue;
			if (words[0].equals("update")) {
				latestVersion = words[1];
				latestUrl = words.length > 2 ? words[2] : null;
				latestDate = words.length > 3 ? words[3] : null;
			} else if (words[0].equals("clone-base")) {
				cloneBase = words[1];
			} else {
				if (words.length < 4)
					throw new IOException("Account line needs PROVIDER DOMAIN USER PASSWORD: " + line);
				final Account account = new Account(words[0], words[1], words[2], words[3]);
				for (int i = 4; i < words.length; i++) {
					final int colon = words[i].lastIndexOf(':');
					final String name = colon >= 0 ? words[i].substring(0, colon) : words[i];
					final String vcs = colon >= 0 ? words[i].substring(colon + 1) : "git";
					final int slash = name.indexOf('/');
					account.repositories.add(new String[] {slash >= 0 ? name.substring(0, slash) : null, slash >= 0 ? name.substring(slash + 1) : name, vcs});
				}
				accounts.add(account);
			}
		}
	}

	private void handle(HttpExchange exchange) throws IOException {
		final String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
		System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI());
		if (path.endsWith("/autoupdate")) {
			send(exchange, 200, "text/plain", updateAnswer(query(exchange.getRequestURI().getRawQuery()).get("version")));
			return;
		}
		// "/acme.beanstalkapp.com/api/repositories.xml" -> host and the path on that host
		final String rest = path.startsWith("/") ? path.substring(1) : path;
		final int slash = rest.indexOf('/');
		final String host = slash >= 0 ? rest.substring(0, slash) : rest;
		final String hostPath = slash >= 0 ? rest.substring(slash) : "/";

		final String[] login = basicLogin(exchange.getRequestHeaders().getFirst("Authorization"));
		final String provider;
		String domain = null;
		String user = login[0];
		if (host.endsWith(".beanstalkapp.com")) {
			provider = "beanstalk";
			domain = host.substring(0, host.indexOf('.'));
		} else if (host.endsWith(".unfuddle.com")) {
			provider = "unfuddle";
			domain = host.substring(0, host.indexOf('.'));
		} else if (host.startsWith("api3.codebasehq.")) {
			// the Codebase login is "domain/user"
			provider = "codebase";
			final int at = user.indexOf('/');
			domain = at >= 0 ? user.substring(0, at) : "";
			user = user.substring(at + 1);
		} else if (hostPath.contains("/repos/show/")) {
			provider = "github";
		} else {
			send(exchange, 404, "text/plain", "Unknown host " + host);
			return;
		}
		final Account account = find(provider, domain, user);
		if (account == null || !account.password.equals(login[1])) {
			exchange.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"" + provider + "\"");
			send(exchange, 401, "text/plain", "Unauthorized");
			return;
		}

		final StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (provider.equals("github")) {
			// /api/v2/xml/repos/show/OWNER: the owner's repositories
			final String owner = hostPath.substring(hostPath.lastIndexOf('/') + 1);
			final Account ownerAccount = find("github", null, owner);
			if (ownerAccount == null) {
				send(exchange, 404, "text/plain", "No user " + owner);
				return;
			}
			xml.append("<repositories type=\"array\">\n");
			for (String[] repository : ownerAccount.repositories) {
				xml.append("<repository>").append(element("name", repository[1])).append(element("description", ""))
					.append(element("homepage", "")).append(element("url", "https://" + host + "/" + owner + "/" + repository[1]))
					.append(element("owner", owner)).append("<private type=\"boolean\">").append("private".equals(repository[2]))
					.append("</private></repository>\n");
			}
			xml.append("</repositories>\n");
		} else if (provider.equals("beanstalk") && hostPath.equals("/api/repositories.xml")) {
			xml.append("<repositories type=\"array\">\n");
			for (String[] repository : account.repositories)
				xml.append("<repository>").append(element("name", repository[1])).append(element("vcs", repository[2])).append("</repository>\n");
			xml.append("</repositories>\n");
		} else if (provider.equals("unfuddle") && hostPath.equals("/api/v1/repositories")) {
			xml.append("<repositories type=\"array\">\n");
			for (String[] repository : account.repositories)
				xml.append("<repository>").append(element("title", repository[1])).append(element("system", repository[2])).append("</repository>\n");
			xml.append("</repositories>\n");
		} else if (provider.equals("codebase") && hostPath.equals("/projects")) {
			xml.append("<projects type=\"array\">\n");
			for (String project : projects(account))
				xml.append("<project>").append(element("name", project)).append(element("permalink", project)).append("</project>\n");
			xml.append("</projects>\n");
		} else if (provider.equals("codebase") && hostPath.endsWith("/repositories") && projects(account).contains(hostPath.substring(1, hostPath.length() - "/repositories".length()))) {
			// /PERMALINK/repositories: the repositories of one project
			final String project = hostPath.substring(1, hostPath.length() - "/repositories".length());
			xml.append("<repositories type=\"array\">\n");
			for (String[] repository : account.repositories) {
				if (!project.equals(repository[0]))
					continue;
				final String suffix = "svn".equals(repository[2]) ? "" : ".git";
				final String url = cloneBase != null ? cloneBase + "/" + project + "/" + repository[1] + suffix
					: "svn".equals(repository[2]) ? "https://" + account.domain + ".codebasehq.com/" + project + "/" + repository[1] + ".svn"
					: "git@codebasehq.com:" + account.domain + "/" + project + "/" + repository[1] + ".git";
				xml.append("<repository>").append(element("name", repository[1])).append(element("permalink", repository[1]))
					.append(element("scm", repository[2])).append(element("clone-url", url)).append("</repository>\n");
			}
			xml.append("</repositories>\n");
		} else {
			send(exchange, 404, "text/plain", "Not found: " + hostPath);
			return;
		}
		send(exchange, 200, "application/xml", xml.toString());
	}

	/** The update answer: the newest version's link when the asking version differs from it. */
	private String updateAnswer(String version) {
		if (latestVersion == null || latestUrl == null || latestVersion.equals(version))
			return "";
		final StringBuilder answer = new StringBuilder();
		answer.append("url=").append(latestUrl).append('\n');
		answer.append("message=Version ").append(latestVersion).append(" is available.\n");
		if (latestDate != null)
			answer.append("releaseDate=").append(latestDate).append('\n');
		return answer.toString();
	}

	private Account find(String provider, String domain, String user) {
		for (Account account : accounts) {
			if (account.provider.equals(provider) && account.user.equals(user) && (domain == null || account.domain.equals(domain)))
				return account;
		}
		return null;
	}

	private static List<String> projects(Account account) {
		final List<String> projects = new ArrayList<>();
		for (String[] repository : account.repositories) {
			if (repository[0] != null && !projects.contains(repository[0]))
				projects.add(repository[0]);
		}
		return projects;
	}

	/** {user, password} from a Basic authorization header; empty strings when there is none. */
	private static String[] basicLogin(String header) {
		if (header == null || !header.startsWith("Basic "))
			return new String[] {"", ""};
		final String decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
		final int colon = decoded.indexOf(':');
		return colon >= 0 ? new String[] {decoded.substring(0, colon), decoded.substring(colon + 1)} : new String[] {decoded, ""};
	}

	private static Map<String, String> query(String rawQuery) throws IOException {
		final Map<String, String> result = new LinkedHashMap<>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				final int equals = pair.indexOf('=');
				if (equals >= 0)
					result.put(URLDecoder.decode(pair.substring(0, equals), "UTF-8"), URLDecoder.decode(pair.substring(equals + 1), "UTF-8"));
			}
		}
		return result;
	}

	private static String element(String name, String text) {
		return "<" + name + ">" + text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;") + "</" + name + ">";
	}

	private static void send(HttpExchange exchange, int code, String type, String body) throws IOException {
		final byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
		exchange.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
