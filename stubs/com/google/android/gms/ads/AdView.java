// Stand-in for the ad service's banner view (stubs/): an empty frame that never loads an ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

  public AdView(Context context) {
    super(context);
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdSize(AdSize adSize) {
  }

  public void loadAd(AdRequest request) {
  }

  public void pause() {
  }

  public void resume() {
  }

  public void destroy() {
  }
}
