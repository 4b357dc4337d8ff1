/*
 * Declares the single callback a registry invokes to make a listener refresh its view.
 */
package sg.bigo.talriria.iheima;

public interface TargetViewListener {

    void updateTargetView();
}
