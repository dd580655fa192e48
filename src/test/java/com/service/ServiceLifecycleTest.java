/*
 * Builds getdataService and setdataService and checks that the stop broadcast makes the poller
 * stop itself, and that destroying either service leaves no pending task on its handler and, for
 * the poller, no receiver.
 */
package com.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galtevik.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

public class ServiceLifecycleTest extends AppTestBase {

	@Test
	public void stopBroadcastStopsPollingAndDestroyReleasesBothServices() {
		ServiceController<getdataService> poller = Robolectric.buildService(getdataService.class).create();
		assertTrue(applicationService.isAppOnForeground());
		Intent stop = new Intent("com.jaldarex.service.stop");
		// Idling delivers the broadcast to the receiver the poller registered on creation.
		app.sendBroadcast(stop);
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(poller.get()).isStoppedBySelf());
		poller.destroy();
		assertFalse(poller.get().handler.hasCallbacks(poller.get().task));
		assertFalse(shadowOf(app).hasReceiverForIntent(stop));

		ServiceController<setdataService> sender = Robolectric.buildService(setdataService.class).create();
		sender.destroy();
		assertFalse(sender.get().handler.hasCallbacks(sender.get().task));
	}
}
