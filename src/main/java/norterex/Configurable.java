/*
 * Supplies properties, wraps a ProcessMonitor, and is configured from an ExecutionResult.
 */
package norterex;

import java.util.Map;

public interface Configurable
{
    Map getProperties();
    
    ProcessMonitor transform(final ProcessMonitor monitor);
    
    void configure(final ExecutionResult outcome);
}
