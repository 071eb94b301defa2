package norterex;

import java.io.OutputStreamWriter;
import java.io.PrintStream;
import java.nio.charset.Charset;

import org.apache.log4j.PatternLayout;
import org.apache.log4j.WriterAppender;

/**
 * A log4j appender that writes the log lines to a print stream in the given encoding.
 */
public final class PrintStreamLogger extends WriterAppender {

	public PrintStreamLogger(PrintStream stream, Charset encoding) {
		super(new PatternLayout("%d{HH:mm:ss,SSS} %-5p [%t] %c - %m%n"), new OutputStreamWriter(stream, encoding));
		setImmediateFlush(true);
	}
}
