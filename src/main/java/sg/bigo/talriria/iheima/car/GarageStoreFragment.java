package sg.bigo.talriria.iheima.car;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.opensource.svgaplayer.SVGAImageView;

/**
 * The car store of the garage screens. It buys for the signed-in user, or gives to receiverUid
 * when GiveGarageActivity set one; the test-drive preview plays in the host screen's views.
 */
public class GarageStoreFragment extends Fragment {
    int receiverUid;
    Context context;
    private View testDriverLayout;
    private SVGAImageView driverSVGAView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new GridView(inflater.getContext());
    }

    public void setToUid(int uid) {
        receiverUid = uid;
    }

    public void setTestDriverLayout(View layout) {
        testDriverLayout = layout;
    }

    public void setDriverSVGAView(SVGAImageView view) {
        driverSVGAView = view;
    }
}
