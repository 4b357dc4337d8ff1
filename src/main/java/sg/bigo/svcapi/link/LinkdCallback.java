package sg.bigo.svcapi.link;

import sg.bigo.svcapi.ProtocolSender;
import sg.bigo.svcapi.linkd.ConnStatListener;

/**
 * The linkd connection as its users see it: the sender, plus the listeners of its state.
 */
public interface LinkdCallback extends ProtocolSender {
    void register(ConnStatListener listener);
}
