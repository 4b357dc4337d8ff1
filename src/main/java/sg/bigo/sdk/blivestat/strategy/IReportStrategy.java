package sg.bigo.sdk.blivestat.strategy;

/**
 * One report channel (http or tcp) and whether reports go through it.
 */
interface IReportStrategy {
    boolean isEnabled();
}
