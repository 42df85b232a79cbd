/*
 * Checks that the app-name string resource keeps its fixed generated id and that this id resolves
 * to the expected title under a plain Application.
 */
package com.valrelin.tingshu;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceIdsTest {
	@Test
	public void resourceIsFoundByTheCommittedId() {
		assertEquals(0x7f0a009a, R.string.app_name);
		assertEquals("听书阁", RuntimeEnvironment.getApplication().getString(R.string.app_name));
	}
}
