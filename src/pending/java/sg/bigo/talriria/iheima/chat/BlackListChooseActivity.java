package sg.bigo.talriria.iheima.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.common.ToastUtil;
import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseActivity;
import sg.bigo.xhalolib.iheima.contacts.ContactInfoStruct;
import sg.bigo.xhalolib.iheima.content.ContactInfoUtils;
import sg.bigo.xhalolib.iheima.outlets.UserOutlet;
import sg.bigo.xhalolib.iheima.outlets.YYServiceUnboundException;
import sg.bigo.xhalolib.sdk.service.ResultListener;

/**
 * Picks a user to block (BlacklistActivity opens it): "isFromAddBlackList" true lists the friends
 * (contact type 1), false the strangers (type 2). A tap blocks that user and closes the screen.
 */
public class BlackListChooseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private BlackChooseAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talriria_layout_black_choose);
        setTitle(R.string.talriria_add_to_blacklist);
        ListView listView = (ListView) findViewById(R.id.list);
        adapter = new BlackChooseAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        boolean fromContacts = getIntent().getBooleanExtra("isFromAddBlackList", true);
        List<Integer> uids = fromContacts ? ContactInfoUtils.getUidsOfType1(this) : ContactInfoUtils.getUidsOfType2(this);
        List<BlackChooseAdapter.FilterItem> items = new ArrayList<>();
        for (ContactInfoStruct info : ContactInfoUtils.getContactInfos(this, uids)) {
            BlackChooseAdapter.FilterItem item = new BlackChooseAdapter.FilterItem();
            item.uid = info.uid;
            item.name = info.name;
            item.phone2 = info.phone;
            item.sortKey2 = info.pinyin1;
            item.avatarUrl = info.headIconUrl;
            items.add(item);
        }
        adapter.setData(items, new ArrayList<BlackChooseAdapter.FilterItem>());
        adapter.reload();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BlackChooseAdapter.ListItem row = (BlackChooseAdapter.ListItem) adapter.getItem(position);
        if (row == null || !(row.data instanceof BlackChooseAdapter.FilterItem)) {
            return;
        }
        int uid = ((BlackChooseAdapter.FilterItem) row.data).uid;
        try {
            UserOutlet.updateBlackList(new int[]{uid}, true, new ResultListener.Stub() {
                @Override
                public void onSuccess() {
                    finish();
                }

                @Override
                public void onFailure(int errCode) {
                    ToastUtil.show(R.string.talriria_setting_privacy_blacklist_update_failure, Toast.LENGTH_SHORT);
                }
            });
        } catch (YYServiceUnboundException e) {
            e.printStackTrace();
        }
    }
}
