/*
 * RoboSpice service whose createCacheManager returns a bare CacheManager with no persisters added,
 * so nothing is registered for caching results.
 */
package ru.bririzo.client.http.service;

import android.app.Application;

import com.octo.android.robospice.SpiceService;
import com.octo.android.robospice.persistence.CacheManager;
import com.octo.android.robospice.persistence.exception.CacheCreationException;

public class CachedJewishHTTPService extends SpiceService {

  @Override
  public CacheManager createCacheManager(Application application) throws CacheCreationException {
    return new CacheManager();
  }
}
