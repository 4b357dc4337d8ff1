package sg.bigo.svcapi.event;

/**
 * The keep-alive machinery as the impl linkd manager names it.
 */
public interface EventSink extends sg.bigo.svcapi.EventSink {
}
