/*
 * Brackets a unit of work with a begin call and a matching end call.
 */
package norterex;

public interface Transaction {
    void begin();

    void end();
}
