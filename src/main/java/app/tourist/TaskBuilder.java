/*
 * Creates a named thread for the runnable but does not start it; the caller must call start.
 */
package app.tourist;

public class TaskBuilder {
    public static Thread create(String name, Runnable runnable) {
        return new Thread(runnable, name);
    }
}
