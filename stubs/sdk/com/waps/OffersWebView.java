/*
 * Stand-in for the offers-wall SDK's OffersWebView. The offers service is not rebuilt here: it
 * shows no offers and grants no points.
 */
package com.waps;

public class OffersWebView {
}
