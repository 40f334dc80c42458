/*
 * Cancel action of the download confirmation dialog. Clicking it does nothing, and the held toggle
 * listener is never used.
 */
package com.jaldato.newcomics.setting;

import android.view.View;

class EmptyClickListener
  implements View.OnClickListener
{
  final DownloadToggleClickListener toggleListener;

  EmptyClickListener(DownloadToggleClickListener paramDownloadToggleClickListener)
  {
    this.toggleListener = paramDownloadToggleClickListener;
  }

  @Override
  public void onClick(View paramView)
  {
  }
}
