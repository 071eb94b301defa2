/*
 * Corrects line endings before a commit. A LineEndingFixer, built from the Git repository and the
 * SVN-Git repository's path cache and file-system provider, names the files whose line endings
 * need fixing. Each of those files is deleted and its path is passed to the command runner's
 * addFiles. open always builds a fixer, while openIfNeeded builds none when there is no HEAD
 * commit; correctLineEndings does nothing when the fixer is null. CommitException from the fixer
 * is wrapped in DetailedException.
 */
package norterex;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class LineEndingCorrector {
   private final LineEndingFixer lineEndingFixer;
   private final CommandParams repository;

   public static LineEndingCorrector open(CommandParams repository) throws DetailedException {
      GitRepository gitRepository = repository.getGitRepository();
      SvnGitRepository svnGitRepository = repository.getSvnGitRepository();

      try {
         return new LineEndingCorrector(LineEndingFixer.create(gitRepository.getRepository(), svnGitRepository.getPathCache(), svnGitRepository.getFsProvider()), repository);
      } catch (CommitException e) {
         throw new DetailedException(e);
      }
   }

   /**
    * Like open, but uses LineEndingFixer.createIfNeeded, and skips creating a fixer at all when
    * getHeadCommitId returns null.
    */
   public static LineEndingCorrector openIfNeeded(CommandParams repository) throws DetailedException {
      GitRepository gitRepository = repository.getGitRepository();
      SvnGitRepository svnGitRepository = repository.getSvnGitRepository();

      try {
         // without a HEAD commit there is nothing to correct
         return gitRepository.getHeadCommitId() == null ? new LineEndingCorrector((LineEndingFixer)null, repository) : new LineEndingCorrector(LineEndingFixer.createIfNeeded(gitRepository.getRepository(), svnGitRepository.getPathCache(), svnGitRepository.getFsProvider()), repository);
      } catch (CommitException e) {
         throw new DetailedException(e);
      }
   }

   /**
    * The fixer may be null; only the repository parameters are required.
    */
   private LineEndingCorrector(LineEndingFixer lineEndingFixer, CommandParams repository) {
      if (repository == null) {
         throw new IllegalArgumentException(String.format("Argument %d for @NotNull parameter of %s.%s must not be null", 1, "norterex/LineEndingCorrector", "<init>"));
      } else {
         this.lineEndingFixer = lineEndingFixer;
         this.repository = repository;
      }
   }

   public void correctLineEndings(CommandOutput output, CommitOptions options) throws DetailedException {
      Collection filesToFix;
      if (this.lineEndingFixer == null) {
         return;
      }
      try {
         // isNotNeeded returns before the progress message, so the message is only reported when
         // files are actually checked.
         if (this.lineEndingFixer.isNotNeeded()) {
            return;
         }

         options.reportMessage("Checking and correcting line endings...");
         filesToFix = this.lineEndingFixer.getFilesToFix();
      } catch (CommitException e) {
         throw new DetailedException(e);
      }

      if (filesToFix.isEmpty()) {
         return;
      }

      List pathsToFix = new ArrayList();

      File fileToFix;
      // The update clause runs after each body, so each file is deleted first and then its path,
      // resolved by the repository's path resolver, is collected.
      for(Iterator iterator = filesToFix.iterator(); iterator.hasNext(); pathsToFix.add(this.repository.getPathResolver().toPath(fileToFix))) {
         fileToFix = (File)iterator.next();
         fileToFix.delete();
      }

      // All collected paths go to addFiles in one call, with false as its flag and the caller's
      // output and options.
      this.repository.getCommandRunner().addFiles(pathsToFix, false, output, options);
   }
}
