/*
 * Reacts to a RadioGroup's checked-button changes by asking the personal page fragment to show the
 * tab matching the checked id.
 */
package sg.bigo.xhalo.iheima.community.mediashare.personalpage;

import android.widget.RadioGroup;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.community.mediashare.personalpage.VideoCommunityPersonalPageFragment;

/**
* RadioGroup选择监听器
*/
class RadioCheckListener implements RadioGroup.OnCheckedChangeListener {

    final VideoCommunityPersonalPageFragment fragment;

    RadioCheckListener(VideoCommunityPersonalPageFragment f) {
        fragment = f;
    }

    /**
     * Switches between the sample and like lists; any other checked id does nothing.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // checkedId is the id of the newly checked button; the -1 that RadioGroup passes after its
        // check is cleared matches neither branch.
        if (checkedId == R.id.rb_sample) {
            fragment.showSampleTab();
        } else if (checkedId == R.id.rb_like) {
            fragment.showLikeTab();
        }
    }


}
