/*
 * Loads the package tab with two chained requests: first the user's packages, then the gift
 * details for their ids. Only after both does it fill the adapter and hide the progress bar. The
 * details map is kept in mGiftInfos, so a click can pass a package with its gift details to the
 * callback from setGiftActivityCallBack.
 */
package sg.bigo.talriria.iheima.gift;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sg.bigo.talriria.R;
import sg.bigo.talriria.iheima.BaseFragment;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageGiftItem;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.PackageInfo;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV3;
import sg.bigo.xhalolib.sdk.protocol.chatroom.random.gift.VGiftInfoV4;

/**
 * The package tab: the gifts the user owns (PackageInfo id = gift type, count = how many), with the
 * gift details fetched for those ids. It reuses the common tab's layout.
 */
public class TalririaPackageGiftFragment extends BaseFragment implements View.OnClickListener {
    private GiftClickListener mGiftActivityCallBack;
    private PackageGiftAdapter mGiftAdapter;
    private ProgressBar mLoadingPb;
    private final Map<Integer, VGiftInfoV4> mGiftInfos = new HashMap<>();

    public void setGiftActivityCallBack(GiftClickListener listener) {
        this.mGiftActivityCallBack = listener;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View root = View.inflate(getActivity(), R.layout.talriria_common_gift_fragment, null);
        this.mLoadingPb = (ProgressBar) root.findViewById(R.id.pg_loading);
        ListView giftList = (ListView) root.findViewById(R.id.list_gift);
        this.mGiftAdapter = new PackageGiftAdapter(getActivity(), this);
        giftList.setAdapter(this.mGiftAdapter);
        // Loading starts as soon as the views exist. load checks the progress bar for null, so it
        // can also be called before this point.
        load();
        return root;
    }

    /** Fetches the user's packages, then the details of their gifts, and shows them. */
    public void load() {
        if (this.mLoadingPb != null) {
            this.mLoadingPb.setVisibility(View.VISIBLE);
        }
        GiftManager.getInstance().fetchPackageInfos(new GiftManager.GiftListener() {
            @Override
            public void onPackageListLoaded(final List<PackageInfo> packages) {
                // Ids are collected in package order, duplicates included, as the input of the
                // details request.
                List<Integer> ids = new ArrayList<>();
                for (PackageInfo p : packages) {
                    ids.add(p.id);
                }
                GiftManager.getInstance().fetchGiftInfos(ids, new GiftManager.GiftListener() {
                    @Override
                    public void onGiftMapLoaded(Map<Integer, VGiftInfoV4> map) {
                        // packages is taken from the outer callback, so this is where both answers
                        // meet.
                        showPackages(packages, map);
                    }
                });
            }
        });
    }

    private void showPackages(List<PackageInfo> packages, Map<Integer, VGiftInfoV4> map) {
        // The map is replaced, not merged, so details from an earlier load do not linger.
        this.mGiftInfos.clear();
        this.mGiftInfos.putAll(map);
        List<PackageGiftItem> items = new ArrayList<>();
        for (PackageInfo p : packages) {
            VGiftInfoV4 v4 = map.get(p.id);
            // A package whose gift is unknown is not shown.
            if (p.count > 0 && v4 != null) {
                // A package with a count of 0 or less is skipped too. The V4 details are copied
                // field by field into a V3 object; any field not copied keeps the V3 default.
                VGiftInfoV3 gift = new VGiftInfoV3();
                gift.typeId = v4.typeId;
                gift.name = v4.name;
                gift.url = v4.url;
                gift.vmTypeId = v4.vmTypeId;
                gift.vmCount = v4.vmCount;
                items.add(new PackageGiftItem(gift, p));
            }
        }
        // The adapter or the bar can still be null if load was called before onCreateView.
        if (this.mGiftAdapter != null) {
            this.mGiftAdapter.setGifts(items);
        }
        if (this.mLoadingPb != null) {
            this.mLoadingPb.setVisibility(View.GONE);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        // Only the three cell ids react, only when the cell's tag is a PackageGiftItem, and only
        // while the fragment is attached with a callback set.
        if ((id == R.id.child0 || id == R.id.child1 || id == R.id.child2) && view.getTag() instanceof PackageGiftItem
                && this.mGiftActivityCallBack != null && !isDetached() && getActivity() != null) {
            PackageInfo p = ((PackageGiftItem) view.getTag()).packageInfo;
            // The details come from the latest load's map and can be null if that load had no
            // entry for this id.
            this.mGiftActivityCallBack.onPackageGiftClick(p, this.mGiftInfos.get(p.id));
        }
    }
}
