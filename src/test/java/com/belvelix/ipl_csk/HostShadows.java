/*
 * Robolectric shadows that let the tab screens run inside tests. LocalActivityManagerShadow keeps
 * one activity controller per tab id. It records the last lifecycle state the host dispatched and
 * moves every started tab to it, so a tab started late catches up. ContextImplShadow filters
 * broadcasts by the app's granted permissions before Robolectric delivers them.
 */
package com.belvelix.ipl_csk;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part for TabActivity (registered in robolectric.properties): Robolectric's own shadows
 * of the tab classes only record specs, so these empty ones let the framework code run, and the
 * LocalActivityManager starts each tab's activity with Robolectric and moves it with its parent.
 * Robolectric also hands a broadcast to the receiver that it names even when the broadcast asks for
 * a receiver permission that the app lacks; Android does not deliver it, and nor does ContextImpl here.
 */
public class HostShadows {

	@Implements(className = ShadowContextImpl.CLASS_NAME)
	public static class ContextImplShadow extends ShadowContextImpl {
		@Override
		@Implementation
		protected void sendBroadcast(Intent intent, String receiverPermission) {
			Context app = RuntimeEnvironment.getApplication();
			// Broadcasts with a null permission, or one the app holds, go on to Robolectric's
			// delivery. Any other broadcast is dropped with no error.
			if (receiverPermission == null || app.getPackageManager().checkPermission(receiverPermission,
					app.getPackageName()) == PackageManager.PERMISSION_GRANTED)
				super.sendBroadcast(intent, receiverPermission);
		}
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ShadowActivity {
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	@Implements(LocalActivityManager.class)
	public static class LocalActivityManagerShadow {
		/**
		 * moveTo acts only on RESUMED, PAUSED, STOPPED and DESTROYED. In the initial 0 state or in
		 * CREATED, a new child is left just created.
		 */
		private static final int CREATED = 1, RESUMED = 2, PAUSED = 3, STOPPED = 4, DESTROYED = 5;

		@RealObject
		private LocalActivityManager real;
		/**
		 * LinkedHashMap keeps children in the order their tabs were first started, which is the
		 * order dispatch moves them in.
		 */
		private final Map<String, ActivityController<? extends Activity>> children = new LinkedHashMap<>();
		private String currentId;
		private int state;

		@Implementation
		protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
			// A second start under the same id reuses the existing child and ignores the new
			// intent.
			ActivityController<? extends Activity> child = children.get(id);
			if (child == null) {
				Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
				child = Robolectric.buildActivity(cls, intent);
				// The child's parent is set to the manager's mParent, so getParent() on the tab
				// returns the hosting activity.
				Shadows.shadowOf(child.get()).setParent((Activity) ReflectionHelpers.getField(real, "mParent"));
				children.put(id, child);
				child.create();
				// A tab started after the host resumed goes straight through start, postCreate and
				// resume.
				moveTo(child, state);
			}
			currentId = id;
			return child.get().getWindow();
		}

		private static void moveTo(ActivityController<? extends Activity> child, int state) {
			// RESUMED runs start and postCreate as well as resume, so it follows the path a newly
			// created child takes.
			if (state == RESUMED)
				child.start().postCreate(null).resume();
			else if (state == PAUSED)
				child.pause();
			else if (state == STOPPED)
				child.stop();
			else if (state == DESTROYED)
				child.destroy();
		}

		private void dispatch(int newState) {
			// The state is stored before the children move, so tabs started afterwards are brought
			// to the same state in startActivity.
			state = newState;
			for (ActivityController<? extends Activity> child : children.values())
				moveTo(child, newState);
		}

		@Implementation
		protected void dispatchCreate(Bundle state) {
			// Create only records the state; the children move on the first resume.
			this.state = CREATED;
		}

		@Implementation
		protected void dispatchResume() {
			dispatch(RESUMED);
		}

		@Implementation
		protected void dispatchPause(boolean finishing) {
			dispatch(PAUSED);
		}

		@Implementation
		protected void dispatchStop() {
			dispatch(STOPPED);
		}

		@Implementation
		protected void dispatchDestroy(boolean finishing) {
			dispatch(DESTROYED);
		}

		@Implementation
		protected Activity getActivity(String id) {
			ActivityController<? extends Activity> child = children.get(id);
			// Returns null for an id that was never started.
			return child == null ? null : child.get();
		}

		@Implementation
		protected Activity getCurrentActivity() {
			// Before any tab starts, currentId is null and this returns null.
			return getActivity(currentId);
		}

		@Implementation
		protected String getCurrentId() {
			return currentId;
		}
	}
}
