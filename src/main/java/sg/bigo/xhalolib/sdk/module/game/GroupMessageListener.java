package sg.bigo.xhalolib.sdk.module.game;

/**
 * A receiver of group game messages registered with GroupMessageOutlet; the outlet keeps the
 * registered receivers and drops one on removeListener.
 */
public interface GroupMessageListener {
}
