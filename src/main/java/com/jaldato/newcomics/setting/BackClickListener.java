/*
 * Handles the back control of the comic download list. When MyApplication.settingActivity is null
 * it first starts SettingActivity with the host's application context, and in both cases it then
 * finishes the host activity.
 */
package com.jaldato.newcomics.setting;

import android.content.Intent;
import android.view.View;

import com.jaldato.newcomics.MyApplication;

class BackClickListener
  implements View.OnClickListener
{
  final ComicDownloadMgrActivity activity;

  BackClickListener(ComicDownloadMgrActivity paramComicDownloadMgrActivity)
  {
    this.activity = paramComicDownloadMgrActivity;
  }

  @Override
  public void onClick(View paramView)
  {
    if (MyApplication.settingActivity == null)
    {
      Intent localIntent = new Intent(this.activity.getActivity().getApplicationContext(), SettingActivity.class);
      this.activity.startActivity(localIntent);
    }
    this.activity.getActivity().finish();
  }
}
