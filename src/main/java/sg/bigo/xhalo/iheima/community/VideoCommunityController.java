package sg.bigo.xhalo.iheima.community;

/**
 * Marks the activity that hosts the community's focus, found and personal pages; the pages keep
 * it when attached (they call nothing on it).
 */
public interface VideoCommunityController {
}
