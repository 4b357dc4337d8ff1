/* Stands in for the maker's A/B config library interface sg.bigo.config.CurWorkABListener: its presence
 * marks the A/B library as available. */
package sg.bigo.config;

public interface CurWorkABListener {
}
