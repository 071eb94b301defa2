/*
 * Stages, checks out and commits working-tree files by running git add, rm, checkout and commit in
 * the repository root, passing paths relative to it. Both commit paths write the message to a
 * temporary file in repoDir, using ENCODING, hand it to git with --file, and delete it in a
 * finally block. executeWithInput commits an explicit file list in length-limited chunks and turns
 * every later chunk into an amendment of the first commit. executeWithOptions runs one commit and
 * can remove MERGE_HEAD first. The four mutating methods are synchronized, so on one instance they
 * never overlap.
 */
package norterex;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jgit.lib.Config;
import org.jetbrains.annotations.NotNull;

public final class GitCommitCommand extends GitCommand implements ProcessRunner {

  /**
   * Charset for commit message files: file.encoding when the system property
   * commit.message.useSystemEncoding is true and file.encoding is set, otherwise UTF-8.
   */
  private static final String ENCODING;
  private static final Logger2 reporter = LoggerFactory.getLogger("norterex.git.commit");
  /** The longest a chunk of path arguments gets, in characters, before it is split. */
  private static final int MAX_ARGS_LENGTH = 8000;

  static {
    String encoding = null;
    if (Boolean.getBoolean("commit.message.useSystemEncoding")) {
      encoding = System.getProperty("file.encoding");
    }
    if (encoding == null) {
      encoding = "UTF-8";
    }
    ENCODING = encoding;
  }

  private final File repoDir;
  private final File gitDir;
  /**
   * Settings from the runner, which FileFilters.matches consults to decide which files can be
   * added.
   */
  private final Attributes attributes;

  public GitCommitCommand(@NotNull PathResolver2 resolver, @NotNull GitRunner runner, @NotNull File repoDir) {
    super(runner, resolver.getRootDirectory(), resolver);
    this.repoDir = repoDir;
    this.gitDir = resolver.getDirectory(GitRepository.GIT_DIR);
    this.attributes = runner.getSettings();
  }

  public synchronized void execute(List filesToAdd, boolean force, boolean remove, @NotNull CommandOutput output, CommitOptions opts) {
    List addable = new ArrayList();
    List removable = new ArrayList();

    // Files that pass the filter are added; the rest are removed with git rm only when remove is
    // true, and otherwise skipped.
    for (File file : (List<File>) toRelativeFiles(filesToAdd)) {
      if (FileFilters.matches(file, attributes)) {
        addable.add(file);
      } else if (remove) {
        removable.add(file);
      }
    }

    if (addable.size() > 0) {
      List args = new ArrayList();

      // --force also adds ignored files.
      if (force) {
        args.add("--force");
      }

      execute("add", addable, args, output, opts);
    }

    if (removable.size() > 0) {
      execute("rm", removable, null, output, opts);
    }
  }

  /**
   * Checks the files out of the index again; force also overwrites local changes.
   */
  public synchronized void addFiles(List files, boolean force, @NotNull CommandOutput output, CommitOptions opts) throws DetailedException {
    List args = new ArrayList();
    if (force) {
      args.add("--force");
    }
    execute("checkout", toRelativeFiles(files), args, output, opts);
  }

  public synchronized void executeWithInput(List filesToCommit, String message, boolean amend, @NotNull CommandOutput output, CommitOptions opts) throws DetailedException {
    List args = new ArrayList();

    // With no files, --allow-empty lets the commit succeed even when nothing has changed.
    if (filesToCommit.isEmpty()) {
      args.add("--allow-empty");
    }

    if (amend) {
      args.add("--amend");
    }

    File file = writeMessageFile(message);
    args.add("--file=" + file.getAbsolutePath());
    // -o (--only) commits just the listed paths and leaves other staged changes out.
    if (!filesToCommit.isEmpty()) {
      args.add("-o");
    }

    List files = toRelativeFiles(filesToCommit);

    boolean amendIt = false;

    try {
      // files are committed in chunks; every chunk after the first one amends the previous commit
      Iterator iterator = new ProgressIterator(partition(files), opts);
      while (iterator.hasNext()) {
        List chunk = (List) iterator.next();
        List runArgs = new ArrayList();

        // Skipped when amend is set, because args already carries --amend. Example: three chunks
        // without amend run commit for chunk one, then commit --amend for chunks two and three,
        // leaving a single commit.
        if (amendIt && !amend) {
          runArgs.add("--amend");
        }

        runArgs.addAll(args);
        runArgs.addAll(toFileArgs(chunk));
        runCommit(runArgs, output);

        amendIt = true;
      }
    } catch (DetailedException e) {
      // With files, earlier chunks may already be committed, so the error says so; with the single
      // empty chunk the original error is rethrown.
      if (files.size() > 0) {
        throw new DetailedException("One of multiple commits has failed, so only a part of all selected files have been committed. " +
                "You may undo the commit or fix the problem and continue to commit the remaining files with having 'amend' option set.", e);
      } else {
        throw e;
      }
    } finally {
      try {
        // A failed delete becomes a DetailedException.
        FileUtils2.delete(file);
      } catch (IOException e) {
        throw new DetailedException(e);
      }
    }
  }

  public synchronized void executeWithOptions(String message, boolean all, boolean amend, boolean simple, boolean allowEmpty, @NotNull CommandOutput output) throws DetailedException {
    File mergeHead = new File(gitDir, "MERGE_HEAD");
    if (simple) {
      // git makes a merge commit while MERGE_HEAD exists, so deleting it forces an ordinary
      // commit. If it cannot be deleted, nothing is committed and no message file is created.
      if (mergeHead.isFile()) {
        if (!mergeHead.delete()) {
          output.printErr("Could not delete file " + mergeHead.getAbsolutePath() + ".");
          throw new DetailedException("Could not enforce simple (not merge) commit.");
        }
      }
    }

    List args = new ArrayList();

    File file = writeMessageFile(message);

    if (all) {
      args.add("--all");
    }

    if (amend) {
      args.add("--amend");
    }

    if (allowEmpty) {
      args.add("--allow-empty");
    }

    args.add("--file=" + file.getAbsolutePath());

    try {
      execute("commit", args, output);
    } finally {
      try {
        FileUtils2.delete(file);
      } catch (IOException e) {
        throw new DetailedException(e);
      }
    }
  }

  /**
   * Returns the text of the commit.template file, or null when it is unset or unreadable. A
   * leading ~/ is expanded to the user's home directory, and relative paths resolve against the
   * repository directory.
   */
  public String describe() {
    Config config;
    try {
      // A configuration that cannot be loaded is logged and treated as having no template.
      config = getRunner().loadConfig(getRepoDir());
    } catch (DetailedException e) {
      reporter.warn("Could not read the configuration of " + getRepoDir().getAbsolutePath(), e);
      return null;
    }
    String path = Settings2.normalize(config.getString("commit", null, "template"));

    if (path == null) {
      return null;
    }

    if (path.startsWith("~/")) {
      // substring(1) keeps the slash: with user.home /home/u, ~/tmpl.txt becomes /home/u/tmpl.txt.
      path = System.getProperty("user.home") + path.substring(1);
    }

    File file = new File(path);

    if (!file.isAbsolute()) {
      file = new File(getRepoDir(), path);
    }

    try {
      FileInputStream stream = new FileInputStream(file);
      try {
        return FileUtils2.readFully(stream);
      } finally {
        FileUtils2.closeQuietly(stream);
      }
    } catch (IOException e) {
      reporter.warn("Could not read commit message template from " + file.getAbsolutePath(), e);

      return null;
    }
  }

  private File writeMessageFile(String message) throws DetailedException {
    try {
      // A null suffix gives the .tmp default; the file is created in repoDir, not in the system
      // temp directory.
      File file = File.createTempFile("commit", null, repoDir);

      Writer writer = new OutputStreamWriter(new FileOutputStream(file), ENCODING);

      try {
        // A null message is written as an empty file, so git still receives a readable --file
        // argument.
        writer.write(message != null ? message : "");
      } finally {
        writer.close();
      }

      return file;
    } catch (IOException e) {
      throw new DetailedException(e);
    }
  }


  /**
   * The files as paths relative to the working tree: repository entries by their path, files
   * below the working tree relative to it.
   */
  private List toRelativeFiles(List entries) {
    List result = new ArrayList(entries.size());
    // The trailing separator stops a sibling such as /repo2/a from matching the root /repo/.
    // /repo/src/A.java becomes src/A.java, and files outside the tree stay absolute.
    String root = getDirectory().getAbsolutePath() + File.separator;
    for (Object entry : entries) {
      if (entry instanceof RepoEntry2) {
        result.add(new File(((RepoEntry2) entry).getPath().getPath()));
      } else if (entry instanceof FilePath) {
        result.add(new File(((FilePath) entry).getPath()));
      } else {
        File file = (File) entry;
        String path = file.getAbsolutePath();
        result.add(path.startsWith(root) ? new File(path.substring(root.length())) : file);
      }
    }
    return result;
  }

  /**
   * Splits the files into chunks whose paths together stay below the command line limit; every
   * chunk holds at least one file.
   */
  private static List partition(List files) {
    List chunks = new ArrayList();
    List chunk = new ArrayList();
    int length = 0;
    for (Object each : files) {
      // Each path costs its length plus one for the separating space. Example: paths of 3999
      // characters cost 4000 each, so two fill exactly 8000 and still share a chunk, and the third
      // starts a new one.
      int fileLength = ((File) each).getPath().length() + 1;
      // The non-empty check puts a single path longer than the limit in a chunk of its own instead
      // of emitting an empty chunk.
      if (!chunk.isEmpty() && length + fileLength > MAX_ARGS_LENGTH) {
        chunks.add(chunk);
        chunk = new ArrayList();
        length = 0;
      }
      chunk.add(each);
      length += fileLength;
    }
    // Without files there is one empty chunk, so the commit still runs.
    if (!chunk.isEmpty() || chunks.isEmpty()) {
      chunks.add(chunk);
    }
    return chunks;
  }

  /** git commit, whose failure is reported as DetailedException. */
  private void runCommit(List args, CommandOutput output) throws DetailedException {
    execute("commit", args, output);
  }

  /** "--" and the paths of the chunk, with '/' as separator; nothing for an empty chunk. */
  private static List toFileArgs(List chunk) {
    List args = new ArrayList(chunk.size() + 1);
    if (chunk.isEmpty()) {
      return args;
    }
    // -- ends the options, so a path beginning with - is read as a file; Windows backslashes
    // become /.
    args.add("--");
    for (Object each : chunk) {
      args.add(((File) each).getPath().replace(File.separatorChar, '/'));
    }
    return args;
  }
}
