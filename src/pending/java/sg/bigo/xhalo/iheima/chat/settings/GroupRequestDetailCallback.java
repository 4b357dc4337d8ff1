package sg.bigo.xhalo.iheima.chat.settings;

import android.widget.Toast;

import sg.bigo.xhalo.R;
import sg.bigo.xhalo.iheima.MyApplication;
import sg.bigo.xhalolib.sdk.outlet.GroupListener;
import sg.bigo.talriria.iheima.chat.settings.GroupRequestDetailActivity;

class GroupRequestDetailCallback extends GroupListener {
   final GroupRequestDetailActivity activity;

   GroupRequestDetailCallback(GroupRequestDetailActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onHandleRequestResult(boolean isSuc, int errorCode, int groupId, int dealWith, int isZone) {
      // Progress is hidden for both outcomes.
      this.activity.hideProgress();
      if(isSuc) {
         // Toast duration 0 is Toast.LENGTH_SHORT. Only success closes this detail screen.
         Toast.makeText(MyApplication.getAppContext(), MyApplication.getAppContext().getResources().getString(R.string.talriria_group_option_success), 0).show();
         this.activity.finish();
      } else {
         // Codes 404, 409 and 509 each get a fixed message. Any other code is appended to a
         // generic failure text.
         switch(errorCode) {
         case 404:
            Toast.makeText(MyApplication.getAppContext(), "该用户已经不在家族中或者请求信息已失效", 0).show();
            break;
         case 409:
            Toast.makeText(MyApplication.getAppContext(), "操作失败，TA已加入其它家族", 0).show();
            break;
         case 509:
            Toast.makeText(MyApplication.getAppContext(), "操作失败，请求已失效", 0).show();
            break;
         default:
            Toast.makeText(MyApplication.getAppContext(), "处理请求失败 " + errorCode, 0).show();
         }
      }

   }
}
