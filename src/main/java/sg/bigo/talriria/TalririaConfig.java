/*
 * Holds two integer constants; DEFAULT_TYPE takes DEFAULT_MODE's value, 2.
 */
package sg.bigo.talriria;

public final class TalririaConfig {
    public static final Integer DEFAULT_MODE = 2;
    public static final Integer DEFAULT_TYPE = TalririaConfig.DEFAULT_MODE;
}
