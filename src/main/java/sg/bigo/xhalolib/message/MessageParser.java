/*
 * Contract for a component that enriches message lists and passes them, with the caller's flag, to
 * ParseCallback listeners that can be added and removed.
 */
package sg.bigo.xhalolib.message;

import java.util.List;

import sg.bigo.xhalolib.iheima.datatypes.YYMessage;

public interface MessageParser {
    void addListener(ParseCallback parseCallback);

    void parseMessages(boolean flag, List<YYMessage> list);

    void removeListener(ParseCallback parseCallback);

    public interface ParseCallback {
        void onMessagesParsed(boolean flag, List<YYMessage> list);
    }
}
