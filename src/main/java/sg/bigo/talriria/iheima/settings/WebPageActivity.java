/*
 * Inflates the tutorial page layout, then passes the saved state to the base class's init, which
 * sets up the page.
 */
package sg.bigo.talriria.iheima.settings;

import android.os.Bundle;

import sg.bigo.talriria.R;

public class WebPageActivity extends BaseWebPageActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.talriria_activity_tutorial_page);

        init(savedInstanceState);
    }
}
