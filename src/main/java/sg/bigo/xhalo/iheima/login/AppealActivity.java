package sg.bigo.xhalo.iheima.login;

import sg.bigo.talriria.iheima.settings.FeedBackActivity;

/**
 * Where a blocked account appeals (the "appeal" button of the block notice): the appeal is written
 * and sent as a feedback report; the notice's uid and short_id extras come with the intent.
 */
public class AppealActivity extends FeedBackActivity {
}
