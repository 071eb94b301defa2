package norterex;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/** Settings for the command that opens a directory. */

public final class DirectoryCommand
   implements Settings3
{
   //--Fields------------------------------------------------------------------

   public static final FieldKey directoryPath = new FieldKey("directoryPath", "Directory Path");

   /**
    * Null until first use or after reading settings without an entry; getFileStarter replaces null
    * with a new instance.
    */
   private ExternalFileCompare fileStarter;

   //--Constructor-------------------------------------------------------------

   public DirectoryCommand()
   {
   }

   //--Methods-----------------------------------------------------------------

   public static SettingsDescriptor getDescriptor()
   {
      SettingsRegistry descriptor = new SettingsRegistry();
      descriptor.register("DirectoryCommand", DirectoryCommand.class, new DirectoryCommandFactory());
      return descriptor;
   }

   public ExternalFileCompare getFileStarter()
   {
      if(fileStarter == null)
         fileStarter = new ExternalFileCompare();
      return fileStarter;
   }

   /** Runs the directory command for the specified path.
     *
     * @param path      the path passed to the command
     * @param attrs     attributes of the background task
     * @param context   context for the background task
     */
   public void openDirectory(File path, Attributes attrs, DialogOwner context)
   {
      // A directory path also serves as the task's working directory; any other path gets none.
      File dir = path.isDirectory() ? path : null;
      new ExternalCompareTask(getFileStarter(), createParams(path), "Opening Directory", dir, attrs, context).execute();
   }

   /** Creates the platform default command unless a custom command is configured. */
   public void prepareStarter()
   {
      // A configured command is kept. Only a missing command, or one equal to the Windows default
      // created earlier, is rebuilt below.
      if((fileStarter != null) && (fileStarter.getCommand() != null))
      {
         // check if the starter was a default created previously

         if(!Platform.isWindows() || !CompareUtils2.equalsNullSafe( fileStarter.getCommand(), "explorer.exe") || !CompareUtils2.equalsNullSafe(fileStarter.getParameters(), "/e," + directoryPath.getValue()))
            return;
      }
      // On platforms other than Windows, Mac and Linux, and on Linux without gnome-terminal, the
      // new starter keeps no command. The panel then shows the option as unchecked.
      fileStarter = new ExternalFileCompare();
      if(Platform.isWindows())
      {
         fileStarter.setCommand("explorer.exe");
         // The parameters hold the directoryPath placeholder text; createParams supplies the
         // actual path when the command runs.
         fileStarter.setParameters("/e, " + directoryPath.getValue());
      }
      else if(Platform.isMac())
      {
         fileStarter.setCommand("/usr/bin/open");
         fileStarter.setParameters(directoryPath.getValue());
      }
      else if(Platform.isLinux())
      {
         String command = "/usr/bin/gnome-terminal";
         // gnome-terminal is used only if that exact file exists.
         if(new File(command).isFile())
         {
            fileStarter.setCommand("/usr/bin/gnome-terminal");
            fileStarter.setParameters("--working-directory " + directoryPath.getValue());
         }
      }
   }

   /**
    * The only parameter is the absolute path under the directoryPath key.
    */
   private Map createParams(File path)
   {
      Map params = new HashMap();
      directoryPath.put(path.getAbsolutePath(), params);
      return params;
   }


   //--Settings3---------------------------------------------------------------

   public void writeSettings(@NotNull SettingsWriter writer)
      throws PropertyException
   {
      writer.writeObject("fileStarter", getFileStarter());
   }

   public void readSettings(@NotNull SettingsReader reader)
      throws PropertyException
   {
      // A missing entry stores null; getFileStarter then creates a fresh starter.
      fileStarter = (ExternalFileCompare)reader.readObject("fileStarter", null);
   }
}
