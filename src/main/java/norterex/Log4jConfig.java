package norterex;

import java.util.Properties;

/**
 * A log4j configuration: the properties of a log4j.properties file.
 */
public final class Log4jConfig extends Properties {
}
