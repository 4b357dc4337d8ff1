/* Stands in for the maker's library class sg.bigo.common.permission.PermissionRequest: asks for runtime
 * permissions through a headless fragment and hands the answers on as an rx Observable. */
package sg.bigo.common.permission;

import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public final class PermissionRequest {
    private static final String TAG = "sg.bigo.common.permission";
    private static final int CODE = 0x5e7;
    private final Activity activity;

    public PermissionRequest(Activity activity) {
        this.activity = activity;
    }

    /** One Boolean: true when every permission is granted. */
    public Observable<Boolean> request(String... permissions) {
        return requestEach(permissions).toList().map(results -> {
            for (PermissionResult r : results) if (!r.granted) return false;
            return true;
        });
    }

    /** One PermissionResult a permission. */
    public Observable<PermissionResult> requestEach(String... permissions) {
        List<String> missing = new ArrayList<>();
        List<PermissionResult> granted = new ArrayList<>();
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) granted.add(new PermissionResult(p, true));
            else missing.add(p);
        }
        if (missing.isEmpty()) return Observable.from(granted);
        Holder holder = new Holder();
        activity.getFragmentManager().beginTransaction().add(holder, TAG).commitAllowingStateLoss();
        activity.getFragmentManager().executePendingTransactions();
        holder.requestPermissions(missing.toArray(new String[0]), CODE);
        return Observable.from(granted).concatWith(holder.subject);
    }

    public static final class Holder extends Fragment {
        final PublishSubject<PermissionResult> subject = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != CODE) return;
            for (int i = 0; i < permissions.length; i++) {
                subject.onNext(new PermissionResult(permissions[i], grantResults.length > i && grantResults[i] == PackageManager.PERMISSION_GRANTED));
            }
            subject.onCompleted();
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
