/*
 * Loads a placement's ad into a container and reports to a T.
 */
package com.torvolio.ad.advertising.defaultAd;

import android.app.Activity;
import android.view.ViewGroup;

public interface AdListener<T> {
    void loadAd(Activity ctx, String posId, ViewGroup container, T listener);
}
