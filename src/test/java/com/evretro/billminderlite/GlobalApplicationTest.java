/*
 * Checks that GlobalApplication seeds its settings with USD and dd-MMM-yyyy, and that settings and
 * am are one object. It also checks that a currency set through settings is read back by a new
 * InstallSyncClient.
 */
package com.evretro.billminderlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GlobalApplicationTest {

	@Test
	public void seededSettingsComeBackAndWrittenOnesSurvive() {
		GlobalApplication app = (GlobalApplication) RuntimeEnvironment.getApplication();
		assertSame(app.settings, app.am);
		assertEquals("USD", app.manager.getCurrencyCode());
		assertEquals("dd-MMM-yyyy", app.manager.getDateFormat());

		app.settings.setCurrencyCode("EUR");
		// A separate reader sees EUR, so the value was written to storage and not only held in
		// memory.
		assertEquals("EUR", new InstallSyncClient(app).getCurrencyCode());
	}
}
