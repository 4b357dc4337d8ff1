package sg.bigo.xhalolib.sdk.service;

/**
 * Binder callback of the promotion web host query: the outlet hands it on as a text result, or a
 * failure code.
 */
public interface PromoHostListener extends StringResultListener {
}
