/*
 * Subclasses the library's OffersWebView and adds or overrides nothing.
 */
package com.valrelin.tingshu.app.ad;

import com.waps.OffersWebView;

public class MfeAdView extends OffersWebView {
}
