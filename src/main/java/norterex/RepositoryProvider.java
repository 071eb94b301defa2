/*
 * What the repository list dialog needs from a hosting source: its name, a credentials form,
 * repository fetching, the list its table model is created from, and URL building.
 */
package norterex;

import java.io.IOException;
import java.util.List;

public interface RepositoryProvider {
	String getName();
	CredentialsForm createAccountPanel(DialogOwner owner);
	List fetchRepositories(Credentials settings, LoadContext context) throws IOException, ApiException, PasswordStoreCancelledException;
	List loadAccounts();
	String buildUrl(Object instance, Credentials settings);
}
