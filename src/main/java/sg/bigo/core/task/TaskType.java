package sg.bigo.core.task;

/**
 * The kind of work a task is, which picks the pool that runs it.
 */
public enum TaskType {
    BACKGROUND,
    IO,
    NETWORK
}
