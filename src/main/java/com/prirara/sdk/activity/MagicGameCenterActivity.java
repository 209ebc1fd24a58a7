/*
 * Builds the game center list from the intent's parcelable extras and reports closing by local
 * broadcast. The layout and ids are looked up by name in the app's package at run time. The
 * listener id taken from the intent rides along on the close broadcast so that its receiver can
 * tell which caller's game center closed.
 */
package com.prirara.sdk.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirara.sdk.gamecenter.adapter.GameCenterAdapter;
import com.prirara.sdk.gamecenter.adapter.GameCenterLandscapeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The game center screen. In portrait: the main recommendations as a banner, the header and the
 * other games as rows; in landscape only the rows. Taps reach the loader by broadcast (see the
 * adapters); closing, by the close control or back, broadcasts GAME_CENTER_AD_EVENT_CLOSE.
 */
public class MagicGameCenterActivity extends Activity {

  private String listenerId;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(resource("magic_game_center", "layout"));
    Intent intent = getIntent();
    listenerId = intent.getStringExtra("LISTENER_ID");
    List<Object> items = new ArrayList<>();
    RecyclerView list = findViewById(resource("magic_game_center_list", "id"));
    if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
      // Landscape uses only LIST_DATA, four items per row.
      items.addAll(intent.getParcelableArrayListExtra("LIST_DATA"));
      list.setLayoutManager(new GridLayoutManager(this, 4));
      list.setAdapter(new GameCenterLandscapeAdapter(items, listenerId));
    } else {
      // This is add, not addAll: the whole MAIN_DATA list becomes item 0, ahead of the MORE_DATA
      // and LIST_DATA items. That is why items holds mixed types and the adapter's position 0 gets
      // a list.
      items.add(intent.getParcelableArrayListExtra("MAIN_DATA"));
      items.addAll(intent.getParcelableArrayListExtra("MORE_DATA"));
      items.addAll(intent.getParcelableArrayListExtra("LIST_DATA"));
      list.setLayoutManager(new LinearLayoutManager(this));
      list.setAdapter(new GameCenterAdapter(items, listenerId));
    }
    findViewById(resource("magic_game_center_close", "id")).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  private int resource(String name, String type) {
    // getIdentifier returns 0 when no resource of that name and type exists.
    return getResources().getIdentifier(name, type, getPackageName());
  }

  @Override
  public void finish() {
    // A back press reaches here too, since Activity's default back handling calls finish; the
    // broadcast is sent after super.finish.
    super.finish();
    Intent intent = new Intent("GAME_CENTER_AD_ACTION");
    intent.putExtra("GAME_CENTER_AD_EVENT", "GAME_CENTER_AD_EVENT_CLOSE");
    intent.putExtra("GAME_CENTER_AD_EVENT_LISTENER_ID", listenerId);
    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
  }
}
