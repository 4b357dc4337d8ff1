package sg.bigo.crashreporter.base;

/**
 * A {@code LineFilter<T>} decides whether a line is accepted.
 */
@Deprecated
public interface LineFilter<T> {

    /**
     * Determines is this line accepted.
     * @param line the line to test
     * @return {@code true} if the input object is accepted,
     * otherwise {@code false}
     */
    boolean accept(T line);
}
