/*
 * Command operations a handler runs against a repository path, a target entry or a ref, reporting
 * text through a CommandOutput. Some also take CommitOptions and a Monitor. Two default methods
 * only give other names to runNamed and check, so implementers supply just the abstract methods.
 * Arguments reach those targets unchanged and in order.
 */
package norterex;

import java.util.List;
import java.util.Map;

public interface CommandHandler2
{
    boolean isReady() throws DetailedException;
    
    void runWithData(final CommandOutput output, final ProgressCallback progress, final CommitOptions options, final Monitor monitor, final ByteCountCallback bytes) throws DetailedException;
    
    void runSimple(final CommandOutput output, final CommitOptions options) throws DetailedException;
    
    void runOnTarget(final EntryInfo target, final CommandOutput output, final CommitOptions options, final Monitor monitor) throws DetailedException;
    
    /**
     * args and env are raw collections, so their element and key types are fixed only by
     * implementations and callers.
     */
    void runWithArgs(final EntryInfo target, final List args, final Map env, final boolean flag, final CommandOutput output, final CommitOptions options, final Monitor monitor) throws DetailedException;
    
    void setup(final FilePath path, final SvnRevisionTarget target, final boolean flag) throws DetailedException;
    
    boolean check(final FilePath path, final boolean flag1, final boolean flag2, final CommandOutput output, final CommitOptions options, final Monitor monitor) throws DetailedException;
    
    /**
     * runNamed and runInRepo declare no checked exception, unlike the rest here, so failures there
     * must be unchecked or be reported through output.
     */
    void runNamed(final String name, final FilePath path, final CommandOutput output);
    
    void runInRepo(final FilePath path, final CommandOutput output);
    
    void cleanRepo(final FilePath path, final CommandOutput output) throws DetailedException;
    
    void runForPair(final RefName2 name, final CommandOutput output) throws DetailedException;
    
    void runWithRef(final EntryInfo target, final RemoteUrl url, final CommandOutput output) throws DetailedException;

    /**
     * Registers the submodule at the path under the name in the SVN configuration; the same as runNamed.
     */
    default void register(final String name, final FilePath path, final CommandOutput output)
    {
        runNamed(name, path, output);
    }

    /**
     * Brings the submodule up to date with its SVN repository; the same as check.
     */
    default boolean fetchSubmodule(final FilePath path, final boolean flag1, final boolean flag2, final CommandOutput output, final CommitOptions options, final Monitor monitor) throws DetailedException
    {
        // flag1 and flag2 keep their positions, so each means here exactly what it means for
        // check.
        return check(path, flag1, flag2, output, options, monitor);
    }
}
