/*
 * Holds the fixed inputs of a three-way merge: base, left and right files with their display
 * labels, an optional merged output file, and a ReaderFactory for each file.
 * ConflictSolverDialog.mergeFiles reads each input through the factory that matches its file. The
 * merged file and its reader are used only when the merge has a merge target. The constructor
 * stores every reference as given, and the getters return the same objects.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ConflictInputs {
    @NotNull
    private final File baseFile;
    @NotNull
    private final String baseLabel;
    @NotNull
    private final File leftFile;
    @NotNull
    private final String leftLabel;
    @NotNull
    private final File rightFile;
    @NotNull
    private final String rightLabel;
    /**
     * May be null. loadMergeFile requires it to be set whenever the merge supplies a target, and
     * fails otherwise.
     */
    @Nullable
    private final File mergedFile;
    @NotNull
    private final ReaderFactory baseReader;
    @NotNull
    private final ReaderFactory leftReader;
    @NotNull
    private final ReaderFactory rightReader;
    /**
     * Carries no nullness annotation. It is used only by loadMergeFile to wrap a stream opened on
     * the merged file.
     */
    private final ReaderFactory mergedReader;

    public ConflictInputs(@NotNull File baseFile, @NotNull String baseLabel,
                          @NotNull File leftFile, @NotNull String leftLabel,
                          @NotNull File rightFile, @NotNull String rightLabel,
                          @Nullable File mergedFile,
                          @NotNull ReaderFactory baseReader,
                          @NotNull ReaderFactory leftReader,
                          @NotNull ReaderFactory rightReader,
                          ReaderFactory mergedReader) {
        this.baseFile = baseFile;
        this.baseLabel = baseLabel;
        this.leftFile = leftFile;
        this.leftLabel = leftLabel;
        this.rightFile = rightFile;
        this.rightLabel = rightLabel;
        this.mergedFile = mergedFile;
        this.baseReader = baseReader;
        this.leftReader = leftReader;
        this.rightReader = rightReader;
        this.mergedReader = mergedReader;
    }

    public File getBaseFile() {
        return baseFile;
    }

    public String getBaseLabel() {
        return baseLabel;
    }

    public File getLeftFile() {
        return leftFile;
    }

    public String getLeftLabel() {
        return leftLabel;
    }

    public File getRightFile() {
        return rightFile;
    }

    public String getRightLabel() {
        return rightLabel;
    }

    @Nullable
    public File getMergedFile() {
        return mergedFile;
    }

    public ReaderFactory getBaseReader() {
        return baseReader;
    }

    public ReaderFactory getLeftReader() {
        return leftReader;
    }

    public ReaderFactory getRightReader() {
        return rightReader;
    }

    public ReaderFactory getMergedReader() {
        return mergedReader;
    }
}
