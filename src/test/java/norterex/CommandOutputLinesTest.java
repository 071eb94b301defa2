/*
 * Checks how process output is split into lines and routed. ProcessStreams sends its sink's bytes
 * to printErr and its output's bytes to printOut, ending lines at carriage returns and newlines
 * and decoding UTF-8. CountObjectsParser is fed real git count-objects -v output through a
 * LineOutputStream, and the test checks its counts and the summary line it prints.
 */
package norterex;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.jgit.api.Git;
import org.eclipse.jgit.lib.Constants;
import org.eclipse.jgit.lib.ObjectInserter;
import org.eclipse.jgit.lib.Repository;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class CommandOutputLinesTest {
	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	/**
	 * The collector appends each line it receives to out or err, so the tests can compare exact
	 * sequences.
	 */
	private final List out = new ArrayList();
	private final List err = new ArrayList();
	private final CommandOutput collector = new CommandOutput() {
		public void printOut(String line) {
			out.add(line);
		}

		public void printErr(String line) {
			err.add(line);
		}
	};

	@Test
	public void progressAndTextLinesAreSplitDecodedAndRoutedByStream() throws Exception {
		final ProcessStreams streams = new ProcessStreams(collector);
		// Each progress update ends with a bare carriage return, and the final "\r\n" adds no
		// extra line, so exactly two lines are expected.
		streams.getSink().write("Receiving objects:  50%\rReceiving objects: 100%\r\n".getBytes(StandardCharsets.UTF_8));
		// The multi-byte characters must decode intact and the empty line is expected to vanish.
		// "last" has no newline, so it is expected only once the stream is closed.
		streams.getOutput().write("Grüße\n\nlast".getBytes(StandardCharsets.UTF_8));
		streams.getOutput().close();
		assertEquals(Arrays.asList("Receiving objects:  50%", "Receiving objects: 100%"), err);
		assertEquals(Arrays.asList("Grüße", "last"), out);
	}

	@Test
	public void countObjectsOutputOfGitIsParsed() throws Exception {
		final File work = temp.newFolder("repo");
		final Repository repository = Git.init().setDirectory(work).call().getRepository();
		final ObjectInserter inserter = repository.newObjectInserter();
		// Two distinct blobs are written as loose objects with no packing, so count-objects should
		// report 2 loose objects and 0 packs.
		inserter.insert(Constants.OBJ_BLOB, Constants.encode("one\n"));
		inserter.insert(Constants.OBJ_BLOB, Constants.encode("two\n"));
		inserter.flush();
		inserter.release();
		repository.close();

		final Process process = new ProcessBuilder("git", "count-objects", "-v").directory(work).start();
		final CountObjectsParser parser = new CountObjectsParser(collector);
		// Closing the LineOutputStream is what hands an unterminated last line to the parser.
		final OutputStream lines = new LineOutputStream(parser, false);
		StreamUtil.copyStream(process.getInputStream(), lines);
		lines.close();
		assertEquals(0, process.waitFor());
		assertEquals(2, parser.getStats().getLooseObjects());
		assertEquals(0, parser.getStats().getPacks());
		// The parser's first printed line gives the loose-object count as "count: 2".
		assertEquals("count: 2", out.get(0));
	}
}
