/*
 * Hosts an UploadFragment, given the argument type 0, in the content container. It stops live
 * publishing whenever the screen stops for any reason other than back navigation. The backPressed
 * flag is set by the system back key or by onBack, then read and cleared in onStop, so each stop
 * is judged on its own. A room listener is registered in onCreate and removed in onDestroy.
 */
package com.yy.yyconference.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.yy.yyconference.R;
import com.yy.yyconference.base.BaseStatusBarActivity;
import com.yy.yyconference.fragment.UploadFragment;
import com.yy.yyconference.listener.BackListener;
import com.yy.yyconference.session.RoomHttpSession;
import com.yy.yyconference.session.ZalsaZaLiveSession;
import com.yy.yyconference.utils.Logger2;

public class MyFileActivity extends BaseStatusBarActivity implements BackListener {

    private UploadFragment uploadFragment;

    private boolean backPressed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_file);
        // Registered before the restore check so the removal in onDestroy always has a matching
        // registration; roomListener is already non-null here because field initializers run in
        // the constructor, before onCreate.
        RoomHttpSession.getInstance().addRoomListener(roomListener);
        // On restore the fragment manager already holds the fragment, so none is added.
        if (savedInstanceState != null) {
            return;
        }

        // uploadFragment is only assigned on a fresh start; after a restore this field stays null.
        uploadFragment = new UploadFragment();
        Bundle b = new Bundle();
        b.putInt("type", 0);
        uploadFragment.setArguments(b);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.content, uploadFragment, "uploadFragment");
        fragmentTransaction.show(uploadFragment);
        fragmentTransaction.commit();
    }


    @Override
    protected void onResume() {
        super.onResume();
        Logger2.log("onResume");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger2.log("onStop");
        stopLiveSession();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RoomHttpSession.getInstance().removeRoomListener(roomListener);
    }

    @Override
    public void onBackPressed() {
        backPressed = true;
        super.onBackPressed();
    }

    private void stopLiveSession() {
        // A stop that follows back navigation leaves publishing running. Any other stop ends
        // publishing, and the flag is cleared either way so the next stop is judged fresh.
        if (!backPressed) {
            ZalsaZaLiveSession.getInstance().stopPublishing();
        }
        backPressed = false;
    }

    @Override
    public void onBack() {
        backPressed = true;
        finish();
    }

    private RoomHttpSession.RoomListener roomListener = new MyFileFinishListener(this);
}
