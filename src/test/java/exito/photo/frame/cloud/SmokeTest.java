package exito.photo.frame.cloud;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import exito.photo.frame.cloud.MitUtils.AdsGridServiceUtils.AppController;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void appStarts() {
        assertEquals(AppController.getInstance(), RuntimeEnvironment.getApplication());
        assertEquals("Photo Frame", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
