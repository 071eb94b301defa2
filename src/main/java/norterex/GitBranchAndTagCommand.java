/*
 * Runs git branch and git tag in the repository root to create, delete and rename branches, change
 * or clear their upstream, and create and delete tags. Each mutating method builds an argument
 * list in the order git expects and hands it, with the subcommand name, to the inherited execute.
 * Tag messages travel through a temporary file in tempDir that is deleted once git has run.
 * getCurrentBranch, the two list methods and checkoutBranch go through the inherited
 * executeForResult.
 */
package norterex;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class GitBranchAndTagCommand extends GitCommand implements BranchOperations {

  /**
   * Directory that receives the temporary tag message files.
   */
  private final File tempDir;

  public GitBranchAndTagCommand(@NotNull CommandParams params) {
    super(params.getRunner(), params.getRootDirectory(), params.getResolver());
    this.tempDir = params.getTempDir();
  }

  @Override
  public RefName2 getCurrentBranch() throws RefException {
    return executeForResult();
  }

  @Override
  public List listBranches() throws RefException {
    return executeForResult();
  }

  @Override
  public List listTags() throws RefException {
    return executeForResult();
  }

  /**
   * Example: force true, branch feature and start point main give git branch -f --no-track feature
   * main. --no-track keeps git from configuring an upstream even when the start point is a
   * remote-tracking branch, and without a start point git branches from HEAD.
   */
  public void createBranch(@NotNull RefName2 branch, CommitRef startPoint, boolean force, @NotNull CommandOutput output) {
    List args = new ArrayList();

    if (force) {
      args.add("-f");
    }

    args.add("--no-track");
    args.add(branch.getName());

    if (startPoint != null) {
      args.add(startPoint.getName());
    }

    execute("branch", args, output);
  }

  @Override
  public void deleteBranch(@NotNull RefName2 branch, @NotNull CommandOutput output) {
    List args = new ArrayList();

    // -D deletes the branch even when it is not merged; -r makes git look among remote-tracking
    // branches.
    args.add("-D");

    if (branch.isRemote()) {
      args.add("-r");
    }

    args.add(branch.getName());

    execute("branch", args, output);
  }

  @Override
  public void renameBranch(String oldName, String newName, @NotNull CommandOutput output) {
    List args = new ArrayList();

    // -M renames even when a branch called newName already exists, replacing it.
    args.add("-M");

    args.add(oldName);
    args.add(newName);

    execute("branch", args, output);
  }

  @Override
  public void setUpstream(RefName2 ref, RefName2 upstream, @NotNull CommandOutput output) {
    List args = new ArrayList();

    args.add("--set-upstream-to=" + upstream.getName());
    args.add(ref.getName());

    execute("branch", args, output);
  }

  @Override
  public void clearTracking(@NotNull RefName2 branch, @NotNull CommandOutput output) {
    List args = new ArrayList();

    args.add("--unset-upstream");
    args.add(branch.getName());

    execute("branch", args, output);
  }

  @Override
  public void checkoutBranch(RefName2 branch, CommandOutput output) throws RefException {
    executeForResult();
  }

  @Override
  public void createTag(@NotNull String name, CommitRef target, boolean forced, String message, @NotNull CommandOutput output) throws DetailedException {
    // A null message yields no file and no -F, so git makes a lightweight tag; with -F git makes
    // an annotated tag whose message comes from the file.
    File file = createTempMessageFile(message);

    List args = new ArrayList();

    if (forced) {
      args.add("-f");
    }

    if (file != null) {
      args.add("-F");
      args.add(file.getAbsolutePath());
    }

    args.add(name);

    if (target != null) {
      args.add(target.getName());
    }

    try {
      execute("tag", args, output);
    } finally {
      if (file != null) {
        file.delete();
      }
    }
  }

  @Override
  public void deleteTag(@NotNull String name, @NotNull CommandOutput output) {
    List args = new ArrayList();

    args.add("-d");
    args.add(name);

    execute("tag", args, output);
  }

  private File createTempMessageFile(String message) throws DetailedException {
    if (message == null) {
      return null;
    }

    File messageFile;

    try {
      messageFile = File.createTempFile("addTag-", "-message.txt", tempDir);
    } catch (IOException e) {
      throw new DetailedException("Could not create file for saving the tag message.", e);
    }

    try {
      FileUtils2.writeFile(messageFile, message);
    } catch (IOException e) {
      throw new DetailedException("Could not write the tag message to file '" + messageFile.getAbsolutePath() + "'.", e);
    }

    return messageFile;
  }
}
