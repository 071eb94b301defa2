/*
 * A column, built on OrderedComparator with a caller-given title, whose display text is each
 * GithubRepository's name; items of any other type fail the cast.
 */
package norterex;

class NameColumn3 extends OrderedComparator
{
	final GitHubProvider provider;

	NameColumn3(GitHubProvider gitHubProvider, String title)
	{
		super(title);
		provider = gitHubProvider;
	}

	protected String extractName(GithubRepository item)
	{
		return item.getName();
	}

	@Override
	protected String getDisplayName(Object item)
	{
		return extractName((GithubRepository)item);
	}
}
