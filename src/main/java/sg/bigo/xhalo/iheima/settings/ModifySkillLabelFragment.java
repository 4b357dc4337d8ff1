/*
 * Builds a skill-label screen with two label cards, the user's own labels and recommended labels,
 * both filled in initView with fixed sample strings. The top bar's left button pops the host
 * activity's fragment back stack. Tapping one of the user's labels shows a toast with its
 * position; taps on recommended labels have an empty handler.
 */
package sg.bigo.xhalo.iheima.settings;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import sg.bigo.common.ToastUtil;
import sg.bigo.xhalo.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalo.iheima.widget.topbar.DefaultRightTopBar;
import sg.bigo.talriria.iheima.settings.LabelContainerView;
import sg.bigo.talriria.iheima.settings.LabelSettingItemCardView;

public class ModifySkillLabelFragment extends BaseFragment implements View.OnClickListener, LabelContainerView.OnItemClickListener {

    private DefaultRightTopBar mTopbar;
    private View mBackView;
    private LabelSettingItemCardView mMyLabelView;
    private LabelSettingItemCardView mRecommendLabelView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.talriria_fragment_modify_skill_label, container, false);
        initView(root);
        return root;
    }

    private void initView(View root) {
        mTopbar = (DefaultRightTopBar) root.findViewById(R.id.tb_topbar);
        mTopbar.setTitle(R.string.talriria_setting_personal_profile_skill_label);
        mTopbar.setLeftClickListener(new View.OnClickListener() {

            @Override public void onClick(View view) {
                // Pops the back stack of the activity hosting this fragment, which must still be
                // attached when the click arrives.
                getActivity().getSupportFragmentManager().popBackStack();
            }
        });
        mMyLabelView = (LabelSettingItemCardView) root.findViewById(R.id.my_label);
        // The user-label card drops the right text's drawables, while the recommended card hides
        // its right text as INVISIBLE, so that text still takes its space.
        mMyLabelView.getRightTextView().setCompoundDrawables(null, null, null, null);
        // Both cards are set to expand, so all their labels are laid out.
        mMyLabelView.setShouldExpand(true);
        mMyLabelView.setOnItemClickListener(new LabelContainerView.OnItemClickListener() {
            @Override public void onItemClick(int position, LabelContainerView.LabelWithCountView labelWithCountView) {
                ToastUtil.showToast("mMyLabelView : position = " + position, Toast.LENGTH_SHORT);
            }
        });

        mRecommendLabelView = (LabelSettingItemCardView) root.findViewById(R.id.suggest_label);
        mRecommendLabelView.getRightTextView().setVisibility(View.INVISIBLE);
        mRecommendLabelView.setShouldExpand(true);
        mRecommendLabelView.setOnItemClickListener(new LabelContainerView.OnItemClickListener() {
            @Override public void onItemClick(int position, LabelContainerView.LabelWithCountView labelWithCountView) {
            }
        });

        // fill both label views with sample labels
        test();
    }

    private void test() {
        addMyLabel();
        addSuggestLabel();
    }

    private void addMyLabel() {
        String[] mTestLabels = new String[]{"产品第三方经理", "移大幅度动端", "互联网", "UX", "IX的的DC", "客户端", "快到了疯狂的费率上浮亏大了"};
        // Ten labels are added from a seven-entry array; i % 6 only reaches indices 0 to 5, so i =
        // 7 reuses index 1 and the seventh string is never shown.
        for (int i = 0; i < 10; i++) {
            mMyLabelView.addLabelView();
            // getLabelAt(i) is read right after addLabelView, which relies on each new label
            // landing at index i.
            LabelContainerView.LabelWithCountView countView = mMyLabelView.getLabelAt(i);
            countView.getLabelView().setText(mTestLabels[i % 6]);
            countView.getLabelView().setBackgroundColor(Color.BLUE);
            countView.getCountView().setText("2");
            countView.getCountView().setBackgroundColor(Color.YELLOW);
        }

        LabelContainerView containerView = mMyLabelView.getLabelContainer();
        // After the ten labels an extra tile is appended, flagged with setAddLabel(true), and the
        // container itself is registered as its click listener.
        LabelContainerView.LabelWithCountView labelWithCountView = new LabelContainerView.LabelWithCountView(containerView.getContext());
        labelWithCountView.setAddLabel(true);
        labelWithCountView.setOnClickListener(containerView);
        containerView.addView(labelWithCountView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        labelWithCountView.getLabelView().setText("添加");
        labelWithCountView.setBackgroundColor(Color.GREEN);
    }

    private void addSuggestLabel() {
        String[] mTestLabels = new String[]{"产品第三方经理", "移大幅度动端", "互联网", "UX", "IX的的DC", "客户端", "快到了疯狂的费率上浮亏大了"};
        // Twenty recommended labels are added, each with its count badge set to GONE.
        for (int i = 0; i < 20; i++) {
            mRecommendLabelView.addLabelView();
            LabelContainerView.LabelWithCountView countView = mRecommendLabelView.getLabelAt(i);
            countView.getLabelView().setText(mTestLabels[i % 6]);
            countView.getLabelView().setBackgroundColor(Color.BLUE);
            countView.getCountView().setVisibility(View.GONE);
        }
    }

    @Override public void onClick(View view) {

    }

    @Override public void onDestroy() {
        super.onDestroy();
    }

    @Override public void onItemClick(int position, LabelContainerView.LabelWithCountView labelWithCountView) {

    }
}
