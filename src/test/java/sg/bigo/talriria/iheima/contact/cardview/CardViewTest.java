/*
 * Checks the expand and collapse behaviour of a profile card built from an attribute set. One
 * helper builds an EmailCardView with the expandable attribute and puts a given number of row
 * views in its container. A second helper counts the visible rows, and a third looks for the
 * toggle among the card's children. Each test sets the expanded state first and only then reads
 * row visibility and the toggle text. A plain card and an expandable card with a single row both
 * end up with no toggle.
 */
package sg.bigo.talriria.iheima.contact.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import sg.bigo.common.AppContext;
import sg.bigo.talriria.R;

/**
 * A profile card: an expandable card collapses to its first row behind a "show all" toggle and
 * opens again on a tap; a plain card keeps every row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CardViewTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The expandable flag goes in as its string form, "true" or "false". The rows are added after
     * the card is built, so each test calls setExpanded before counting them.
     */
    private EmailCardView card(boolean expandable, int rows) {
        AppContext.init(app);
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.cardView13, String.valueOf(expandable)).build();
        EmailCardView card = new EmailCardView(app, attrs);
        ViewGroup container = card.findViewById(R.id.container);
        for (int i = 0; i < rows; i++) {
            container.addView(new SingleTextItemView(app, null));
        }
        return card;
    }

    /**
     * Counts only children whose own visibility is VISIBLE, so rows hidden by a collapse are
     * skipped; three rows collapsed give 1.
     */
    private static int visibleRows(EmailCardView card) {
        ViewGroup container = card.findViewById(R.id.container);
        int n = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i).getVisibility() == View.VISIBLE) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void expandableCardCollapsesToFirstRowAndToggles() {
        EmailCardView card = card(true, 3);
        card.setExpanded(true);
        assertEquals(3, visibleRows(card));
        card.setExpanded(false);
        assertEquals(1, visibleRows(card));
        // The one row left visible must be the first child, not either of the others.
        ViewGroup container = card.findViewById(R.id.container);
        assertEquals(View.VISIBLE, container.getChildAt(0).getVisibility());

        CardView.ExpandView toggle = findToggle(card);
        // While collapsed, the toggle shows the expand string. After the click all three rows show
        // and the text switches to the unexpand string.
        assertEquals(app.getString(R.string.talriria_relation_expand), toggle.textView.getText().toString());
        toggle.performClick();
        assertEquals(3, visibleRows(card));
        assertEquals(app.getString(R.string.talriria_relation_unexpand), toggle.textView.getText().toString());
    }

    @Test
    public void cardCollapsedAtFirstShowsItsFirstRowAndToggle() {
        EmailCardView card = card(true, 3);
        card.setExpanded(false);
        assertEquals(1, visibleRows(card));
        assertEquals(app.getString(R.string.talriria_relation_expand), findToggle(card).textView.getText().toString());
    }

    @Test
    public void plainOrSingleRowCardShowsNoToggle() {
        EmailCardView plain = card(false, 3);
        plain.setExpanded(true);
        assertEquals(3, visibleRows(plain));
        assertNull(findToggle(plain));

        EmailCardView single = card(true, 1);
        single.setExpanded(true);
        assertEquals(1, visibleRows(single));
        assertNull(findToggle(single));
    }

    /**
     * Looks only at the card's direct children and returns the first ExpandView, or null when the
     * card holds none.
     */
    private static CardView.ExpandView findToggle(EmailCardView card) {
        for (int i = 0; i < card.getChildCount(); i++) {
            if (card.getChildAt(i) instanceof CardView.ExpandView) {
                return (CardView.ExpandView) card.getChildAt(i);
            }
        }
        return null;
    }
}
