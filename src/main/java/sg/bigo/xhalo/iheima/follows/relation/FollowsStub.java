/*
 * A public class with no members or behavior.
 */
package sg.bigo.xhalo.iheima.follows.relation;

public class FollowsStub {
}
