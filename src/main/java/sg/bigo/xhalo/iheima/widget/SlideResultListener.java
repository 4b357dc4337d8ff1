/*
 * Declares a callback that receives an int type as the result of a slide.
 */
package sg.bigo.xhalo.iheima.widget;

public interface SlideResultListener {
    public void slideResultByType(int type);
}
