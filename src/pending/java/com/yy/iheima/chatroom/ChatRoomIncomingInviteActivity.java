/*
 * Hosts ChatRoomIncomingInviteFragment as the whole content view. On first creation it hands the
 * fragment the launching intent under the "intent" argument key.
 */
package com.yy.iheima.chatroom;

import android.os.Bundle;

import sg.bigo.xhalo.iheima.BaseActivity;

public class ChatRoomIncomingInviteActivity extends BaseActivity {
    ChatRoomIncomingInviteFragment fragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment itself, so it is only looked up
        // again; adding here would stack a second copy over the same container.
        if (savedInstanceState == null) {
            addFragment();
        } else {
            fragment = (ChatRoomIncomingInviteFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
        }
    }

    private void addFragment() {
        fragment = new ChatRoomIncomingInviteFragment();
        Bundle b = new Bundle();
        b.putParcelable("intent", getIntent());
        fragment.setArguments(b);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content,fragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().beginTransaction().remove(fragment);
    }
}
