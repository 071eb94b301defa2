package norterex;

import java.util.Set;

public interface CommandRunner {

	/**
	 * Interface fields are static, so all implementations share this logger.
	 */
	static final Logger2 log = LoggerFactory.getLogger("sg.command");

	/** The same logger, under the name some commands use. */
	static final Logger2 LOG = log;

	Set getKeys();

	void run(RepoSource source, Reporter reporter, ResultHandler handler, ProgressReporter progress, CancelToken cancel) throws DetailedException;
}
