/*
 * Empty marker type bounding the config BaseComponent accepts.
 */
package sg.bigo.core.base;

public interface ComponentConfig {
}
