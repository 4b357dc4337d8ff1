package sg.bigo.xhalolib.sdk.outlet;

/** GroupListener with empty callbacks, under the name the group screens use (EmptyCallListener's). */
public class GroupListenerAdapter extends EmptyCallListener {
}
