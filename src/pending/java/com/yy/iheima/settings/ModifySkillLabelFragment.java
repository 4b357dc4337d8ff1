/*
 * Builds the skill-label editing screen: a top bar with a back handler and two label cards. One
 * card holds the user's labels with counts and an add slot; the other holds suggested labels
 * without counts. initViews runs from onCreateView, gives each card a listener that shows the
 * clicked position in a toast, then fills both cards from a fixed array of sample strings. The
 * fragment's own onClick and onLabelClicked do nothing.
 */
package com.yy.iheima.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;

import sg.bigo.talriria.R;

public class ModifySkillLabelFragment extends BaseFragment implements View.OnClickListener, LabelContainerView.OnLabelClickListener {


    private DefaultRightTopBar topBar;

    private LabelSettingItemCardView myLabelView;
    private LabelSettingItemCardView suggestLabelView;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_modify_skill_label, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        topBar = (DefaultRightTopBar) view.findViewById(R.id.tb_topbar);
        topBar.setTitle(R.string.setting_personal_profile_skill_label);
        topBar.setBackClickListener(new TopBarBackListener(this));



        myLabelView = (LabelSettingItemCardView) view.findViewById(R.id.my_label);
        // Clearing the compound drawables leaves this card's action text without icons.
        myLabelView.getActionTextView().setCompoundDrawables(null,null,null,null);
        myLabelView.setUnlimitedRows(true);
        myLabelView.setOnLabelClickListener(new LabelContainerView.OnLabelClickListener() {
            @Override
            public void onLabelClicked(int position, LabelContainerView.LabelWithCountView label) {

                // The fragment's own onLabelClicked is not registered on either card, so label
                // clicks reach only these anonymous listeners.
                Toast.makeText(getActivity(), "position========="+position, Toast.LENGTH_SHORT).show();

            }
        });

        suggestLabelView = (LabelSettingItemCardView) view.findViewById(R.id.suggest_label);
        // INVISIBLE rather than GONE keeps the space of the action text in the layout.
        suggestLabelView.getActionTextView().setVisibility(View.INVISIBLE);
        suggestLabelView.setUnlimitedRows(true);
        suggestLabelView.setOnLabelClickListener(new LabelContainerView.OnLabelClickListener() {
            @Override
            public void onLabelClicked(int position, LabelContainerView.LabelWithCountView label) {

                Toast.makeText(getActivity(), "position========="+position, Toast.LENGTH_SHORT).show();

            }
        });

        initLabels();

    }

    @Override
    public void onClick(View v) {
    }


    @Override
    public void onLabelClicked(int position, LabelContainerView.LabelWithCountView label) {
    }


    private void initLabels(){

        fillMyLabels();
        fillSuggestLabels();

    }

    private void fillMyLabels(){

        String[] labels = new String[]{"产品第三方经理","移大幅度动端","互联网","UX","IX的的DC","客户端","快到了疯狂的费率上浮亏大了"};
        // Ten labels are added. getLabelAt(i) right after addLabel relies on the card holding just
        // the labels added so far, indexed from 0. The text cycles with i%6, so i=7 gives
        // labels[1].
        for(int i=0;i<10;i++){

            myLabelView.addLabel();
            LabelContainerView.LabelWithCountView label = myLabelView.getLabelAt(i);

            label.getLabelView().setText(labels[i%6]);
            label.getLabelView().setBackgroundColor(Color.BLUE);

            label.getCountView().setText("2");
            label.getCountView().setBackgroundColor(Color.YELLOW);
        }

        // The add slot is a separate view from the numbered labels and is styled apart from them.
        LabelContainerView.LabelWithCountView addLabelView = myLabelView.getAddLabelView();
        addLabelView.getLabelView().setText("添加");
        addLabelView.setBackgroundColor(Color.GREEN);

    }

    private void fillSuggestLabels(){

        String[] labels = new String[]{"产品第三方经理","移大幅度动端","互联网","UX","IX的的DC","客户端","快到了疯狂的费率上浮亏大了"};
        // Twenty suggestions are added with the same i%6 cycle. Their count views are hidden
        // because suggestions carry no count.
        for(int i=0;i<20;i++){

            suggestLabelView.addLabel();
            LabelContainerView.LabelWithCountView label = suggestLabelView.getLabelAt(i);

            label.getLabelView().setText(labels[i%6]);
            label.getLabelView().setBackgroundColor(Color.BLUE);

            label.getCountView().setVisibility(View.GONE);

        }

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
