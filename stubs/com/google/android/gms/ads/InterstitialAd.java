// Stand-in for the ad service's full-screen ad (stubs/): a request is taken, no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {

  public InterstitialAd(Context context) {
  }

  public void setAdUnitId(String adUnitId) {
  }

  public void setAdListener(AdListener listener) {
  }

  public void loadAd(AdRequest request) {
  }

  public boolean isLoaded() {
    return false;
  }

  public void show() {
  }
}
