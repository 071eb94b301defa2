package norterex;

/**
 * A column, built on OrderedComparator with a caller-given title, whose display text is each
 * GithubRepository's owner; items of any other type fail the cast.
 */
class OwnerColumn extends OrderedComparator
{
	final GitHubProvider provider;

	OwnerColumn(GitHubProvider gitHubProvider, String title)
	{
		super(title);
		provider = gitHubProvider;
	}

	protected String extractOwner(GithubRepository item)
	{
		return item.getOwner();
	}

	@Override
	protected String getDisplayName(Object item)
	{
		return extractOwner((GithubRepository)item);
	}
}
