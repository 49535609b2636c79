/*
 * RoboSpice service with no cache, inheriting all behavior from UncachedSpiceService.
 */
package ru.bririzo.client.http.service;

import com.octo.android.robospice.UncachedSpiceService;

public class JewishHTTPService extends UncachedSpiceService {

}
