/*
 * Saves a project's files-table column layout into a projects file and checks that it comes back
 * after the file is reloaded. The layout goes from a DataTable's sorter into the project's UI
 * settings through loadState, and from the reloaded settings into a new table's sorter through
 * saveState. Between the two steps only the saved file carries the state.
 */
package norterex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.Test;

public class FilesViewColumnsJobTest {
	private static DataTable filesTable() {
		return DataTable.create(TableModel.create(Arrays.asList(new NameColumn(), new SizeColumn(), new FileExtensionLabeler()), false));
	}

	/** Columns hidden in the project window's Table Columns dialog are kept in projects.xml and shown so again. */
	@Test(timeout = 60000)
	public void hiddenFilesColumnsSurviveARestart() throws Exception {
		// Only a unique temporary path is needed: the file is deleted at once so the first load
		// finds no existing file, and the path is removed when the JVM exits.
		final File file = File.createTempFile("projects", ".xml");
		file.delete();
		file.deleteOnExit();
		final Preferences projects = Preferences.load(file, new HashSet(), Preferences.getDescriptor());
		final Project project = new Project(projects);
		projects.add(project);
		final DataTable table = filesTable();
		// As the dialog's OK and SingleCommitAction do.
		table.getSorter().write(Arrays.asList("Name", "Extension"), Collections.singletonList("Size"));
		project.getUi().getFilesTable().loadState(table.getSorter());
		projects.save(file, Preferences.getDescriptor());

		final Preferences reloaded = Preferences.load(file, new HashSet(), Preferences.getDescriptor());
		// A new table, so only the reloaded settings decide which columns end up visible.
		final DataTable shown = filesTable();
		// As ProjectFrame.setSelection does.
		reloaded.getProjectList().get(0).getUi().getFilesTable().saveState(shown.getSorter());
		assertEquals(Arrays.asList("Name", "Extension"), shown.getVisibleColumnNames());
	}
}
