/*
 * Uncached RoboSpice service that replaces the network checker with one that performs no
 * permission check and reports the network as available, so queued requests are not held back by
 * connectivity.
 */
package ru.bririzo.client.http.service;

import android.content.Context;

import com.octo.android.robospice.UncachedSpiceService;
import com.octo.android.robospice.networkstate.NetworkStateChecker;

public class JewishLocalTaskService extends UncachedSpiceService {

  /**
   * One instance, created with the service and returned on every getNetworkStateChecker call.
   */
  private final LocalNetworkStateChecker mLocalNetworkStateChecker = new LocalNetworkStateChecker();

  @Override
  protected NetworkStateChecker getNetworkStateChecker() {
    return mLocalNetworkStateChecker;
  }

  // Local tasks need no network, so it is always reported as available
  private static class LocalNetworkStateChecker implements NetworkStateChecker {

    @Override
    public void checkPermissions(Context context) {
    }

    @Override
    public boolean isNetworkAvailable(Context context) {
      return true;
    }
  }


}
