/*
 * Holds the working tree last chosen for a quick stash and persists it under one key. describe
 * registers the class with a factory that creates fresh instances.
 */
package norterex;

import java.io.File;

import org.jetbrains.annotations.NotNull;

public final class QuickStashSettings
    implements Settings3
{
    private File workingTree;


    public static SettingsDescriptor describe()
    {
        SettingsRegistry result = new SettingsRegistry();

        result.register( "QuickStashSettings", QuickStashSettings.class, new QuickStashSettingsFactory() );
        return result;
    }


    public File getWorkingTree()
    {
        return workingTree;
    }


    public void setWorkingTree( File workingTree )
    {
        this.workingTree = workingTree;
    }

    // Settings Implementation


    public void writeSettings( @NotNull SettingsWriter writer )
    {
        // Read and write must use the same key, or a stored tree would not be found when reading.
        SettingsHelper.write( writer, "currentWorkingTree", workingTree );
    }


    public void readSettings( @NotNull SettingsReader reader )
        throws PropertyException
    {
        workingTree = SettingsHelper.read( reader, "currentWorkingTree", workingTree );
    }

}
