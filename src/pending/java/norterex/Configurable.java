package norterex;

import java.util.Map;

public interface Configurable
{
    Map getSettings();
    
    Monitor wrapMonitor(final Monitor monitor);
    
    void configure(final ConfigTarget target);
}
