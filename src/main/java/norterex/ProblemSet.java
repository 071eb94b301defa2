package norterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.eclipse.jgit.lib.Config;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The problems a check of a repository's configuration finds, as messages.
 */
public final class ProblemSet
{
  private static final ProblemSet EMPTY = new ProblemSet(Collections.emptyList());

  @NotNull private final List problems;


  private ProblemSet(@NotNull List problems)
  {
    this.problems = Collections.unmodifiableList(problems);
  }


  @NotNull
  public static ProblemSet empty()
  {
    return EMPTY;
  }


  /**
   * Checks the effective configuration: commits need a user name and e-mail. The factory is not
   * needed for these checks and may be null.
   */
  @NotNull
  public static ProblemSet load(@NotNull GitRepository repository, @Nullable RepositoryFactory2 factory)
    throws DetailedException
  {
    Config config = repository.getRepository().getConfig();
    List problems = new ArrayList();
    if (isBlank(config.getString("user", null, "name"))) problems.add("The Git user name (user.name) is not set.");
    if (isBlank(config.getString("user", null, "email"))) problems.add("The Git e-mail address (user.email) is not set.");
    return problems.isEmpty() ? EMPTY : new ProblemSet(problems);
  }


  private static boolean isBlank(String value)
  {
    return value == null || value.trim().length() == 0;
  }


  @NotNull
  public List getProblems()
  {
    return problems;
  }


  @Override
  public String toString()
  {
    return problems.toString();
  }
}
