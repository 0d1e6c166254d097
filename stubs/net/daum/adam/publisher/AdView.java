/*
 * Stand-in for the ad service's banner view, which no package registry serves. It takes the
 * settings and listeners that the player screens hand it, and loads and shows no ad.
 */
package net.daum.adam.publisher;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import net.daum.adam.publisher.impl.AdError;

public class AdView extends View {

	public enum AnimationType { FLIP_HORIZONTAL }

	public interface OnAdClickedListener { void OnAdClicked(); }

	public interface OnAdFailedListener { void OnAdFailed(AdError error, String message); }

	public interface OnAdLoadedListener { void OnAdLoaded(); }

	public interface OnAdWillLoadListener { void OnAdWillLoad(String url); }

	public interface OnAdClosedListener { void OnAdClosed(); }

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnAdClickedListener(OnAdClickedListener listener) {}

	public void setOnAdFailedListener(OnAdFailedListener listener) {}

	public void setOnAdLoadedListener(OnAdLoadedListener listener) {}

	public void setOnAdWillLoadListener(OnAdWillLoadListener listener) {}

	public void setOnAdClosedListener(OnAdClosedListener listener) {}

	public void setClientId(String id) {}

	public void setRequestInterval(int seconds) {}

	public void setAdCache(boolean cache) {}

	public void setAnimationType(AnimationType type) {}

	/** Frees the banner; this stand-in holds none. */
	public void destroy() {}
}
