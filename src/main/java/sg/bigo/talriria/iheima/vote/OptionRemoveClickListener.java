/*
 * Removes one option row from CreateVoteActivity when its remove control is clicked. It then shows
 * the add button again and renumbers the titles of the remaining rows.
 */
package sg.bigo.talriria.iheima.vote;

import android.view.View;
import android.view.ViewParent;
import android.widget.TextView;

import sg.bigo.talriria.R;

class OptionRemoveClickListener implements View.OnClickListener {
    final CreateVoteActivity.OptionManager optionManager;
    OptionRemoveClickListener(CreateVoteActivity.OptionManager optionManager) {
        this.optionManager = optionManager;
    }

    @Override
    public void onClick(View v) {
        // The position must be read before the edit text leaves the list; if the last row is
        // removed, the others need no renumbering.
        boolean isLast = optionManager.activity.optionEditTexts.indexOf(optionManager.editText) == (optionManager.activity.optionEditTexts.size() - 1);
        optionManager.activity.optionContainer.removeView(optionManager.itemView);
        optionManager.activity.optionEditTexts.remove(optionManager.editText);
        // For example, with maxOptionCount 8 and 8 options, removing one leaves 7, so the add
        // button becomes visible again.
        if (optionManager.activity.optionEditTexts.size() < optionManager.activity.maxOptionCount) {
            optionManager.activity.addOptionView.setVisibility(View.VISIBLE);
        }

        // renumber the titles of the remaining options
        if(!isLast) {
            // Titles follow list position starting at 1: removing the second of four rows
            // renumbers the remaining rows 1, 2 and 3.
            for(int i = 0, size = optionManager.activity.optionEditTexts.size(); i < size; i++) {
                ViewParent parent = optionManager.activity.optionEditTexts.get(i).getParent();
                // The title is looked up in the edit text's direct parent; a row without it keeps
                // its old text.
                TextView tv = (TextView) ((View) parent).findViewById(R.id.tv_title);
                if(tv != null) {
                    tv.setText("选项" + String.valueOf(i + 1));
                }
            }
        }
    }
}
