/*
 * Opens the family menu on any click of the attached view, passing the activity's mRoleType as it
 * stands at click time.
 */
package sg.bigo.talriria.iheima.family;

import android.view.View;

class ActionButtonClickListener implements View.OnClickListener 
{
	final FamilyDetailInfoActivity detailActivity;

	ActionButtonClickListener(FamilyDetailInfoActivity activity) 
	{
		this.detailActivity = activity;
	}

	@Override
	public void onClick(View v)
	{
		detailActivity.showMyFamilyMenu(detailActivity.mRoleType);
	}
}
