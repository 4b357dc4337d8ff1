/*
 * Full-screen activity that shows the album message passed in its intent, starting with
 * AlbumViewerFragment and switching to AlbumGridViewerFragment when the grid button is pressed.
 * The grid is pushed on the back stack, and tapping a cell moves the viewer to that position and
 * pops back. On recreation both fragments are found by tag, and their listener and message are set
 * again because neither is kept in the fragment arguments.
 */
package sg.bigo.talriria.iheima.chat.message.picture;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentTransaction;

import sg.bigo.talriria.R;
import sg.bigo.xhalo.iheima.BaseScaleAplhaActivity;
import sg.bigo.xhalolib.iheima.datatypes.YYExpandMessage;
import sg.bigo.xhalo.iheima.chat.message.picture.AlbumViewerFragment;

public class AlbumViewerActivity extends BaseScaleAplhaActivity implements AlbumGridViewerFragment.OnAlbumViewerItemClickListener, AlbumViewerFragment.OnGridClickListener {
	
	/**
	 * 传过来的数据是YYExpandMessage
	 */
	public static final String KEY_YYEXPAND_MESSAGE = "message";
	
	private static final String TAG_ALBUM_VIEWER = "album_viewer";
	private static final String TAG_ALBUM_GRID = "album_grid";
	
	private AlbumViewerFragment mAlbumViewerFragment = null;
	private YYExpandMessage message;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.talriria_activity_pic_browser);
		Intent intent = getIntent();
		// The message is null if the extra is missing; the grid's setYYExpandMessage ignores null.
		message = (YYExpandMessage) intent.getParcelableExtra(KEY_YYEXPAND_MESSAGE);
		mAlbumViewerFragment = (AlbumViewerFragment) getSupportFragmentManager().findFragmentByTag(TAG_ALBUM_VIEWER);
		// A grid restored from saved state gets the message and listener again, since it cannot
		// recover them by itself.
		AlbumGridViewerFragment grid = (AlbumGridViewerFragment) getSupportFragmentManager().findFragmentByTag(TAG_ALBUM_GRID);
		if (grid != null) {
			grid.setYYExpandMessage(message);
			grid.setOnAlbumViewerItemClickListener(this);
		}
		boolean restored = mAlbumViewerFragment != null;
		if (!restored) {
			mAlbumViewerFragment = AlbumViewerFragment.getInstance(null);
		}
		mAlbumViewerFragment.setOnClickGridViewerListener(this);
		mAlbumViewerFragment.setYYExpandMessage(message);
		// Only a fresh viewer is added; a restored one is already in the container.
		if (!restored) {
			getSupportFragmentManager().beginTransaction().add(R.id.fl_pic_browser_content, mAlbumViewerFragment, TAG_ALBUM_VIEWER).commit();
		}
	}
	
	@Override
	public void onItemClickAlbum(AdapterView<?> parent, View view, int position) {
		if(mAlbumViewerFragment != null){
			// The grid reports the album index, which becomes the viewer's current page before the
			// grid is popped.
			mAlbumViewerFragment.setCurrentItem(position);
			getSupportFragmentManager().popBackStack();
		}
	}

	@Override
	public void onClickGridViewerBtn(View v) {
		// Replace plus addToBackStack lets the back button or a cell tap pop the grid and bring
		// the viewer back; the four animations cover push and pop.
		AlbumGridViewerFragment fragment = AlbumGridViewerFragment.getInstance(null);
		fragment.setYYExpandMessage(message);
		fragment.setOnAlbumViewerItemClickListener(this);
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		ft.setCustomAnimations(R.anim.talriria_push_left_in, R.anim.talriria_push_left_out, R.anim.talriria_push_right_in,
				R.anim.talriria_push_right_out);
		ft.replace(R.id.fl_pic_browser_content, fragment, TAG_ALBUM_GRID);
		ft.addToBackStack((String) null);
		ft.commit();
	}

}
