/*
 * Test-only Robolectric shadows that switch off Robolectric's own tab and activity-group
 * behaviour, so that tab screens run the real framework code and start each tab's activity.
 */
package com.belrero.cwt;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own TabActivity/TabHost shadows never start a tab's activity; a test class that
 * names these in @Config(shadows) lets the framework's TabHost and LocalActivityManager start the
 * tabs as on a device.
 */
public final class RealTabs {

	private RealTabs() {
	}

	@Implements(ActivityGroup.class)
	public static class RealActivityGroup extends ShadowActivity {
	}

	@Implements(TabActivity.class)
	public static class RealTabActivity extends RealActivityGroup {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** LocalActivityManager's launch asks this, and Robolectric's package manager can't answer. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSdkSandbox {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Answering false sends every tab intent down the ordinary activity launch path.
			return false;
		}
	}
}
