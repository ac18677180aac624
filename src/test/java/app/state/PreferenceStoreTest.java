/*
 * Checks that clearSession clears the session values while keeping the member's own preference
 * file. Default prefs and the prefs of member 7 are set up first, then session and member values
 * are written, the session is cleared, and the member file is attached again to read its values
 * back.
 */
package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import uk.Moment;
import uk.co.zalroria.zalroria.entity.Member;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreTest {

    @Test
    public void signingOutClearsTheSessionAndDetachesTheMemberFile() throws Exception {
        // The store is a shared instance, so this test's values may persist into other tests in
        // the same process.
        PreferenceStore store = PreferenceStore.getInstance();
        Application app = RuntimeEnvironment.getApplication();
        store.initDefaultPrefs(app);
        // Only the id is given, which is enough to attach the member's file.
        Member member = new ObjectMapper().readValue("{\"id\":7}", Member.class);
        store.initMemberPrefs(app, member);
        store.setAuthToken("token");
        store.setConfirmed(true);
        store.recordNotificationRequest(1000L);
        store.setLastShown(Moment.ofEpochMilli(5000L));
        assertEquals(5000L, store.getLastShown().toEpochMilli());

        store.clearSession();

        assertNull(store.getAuthToken());
        assertFalse(store.isConfirmed());
        // The notification request recorded at 1000 is counted before the clear and 0 after it.
        assertEquals(0, store.getNotificationRequestCount());
        // Null here shows that the member file is detached by the clear, not that its contents are
        // gone.
        assertNull(store.getLastShown());
        // The member's own file survives sign-out.
        store.initMemberPrefs(app, member);
        // The 5000 written before sign-out reappears, so the value lives in the member's file.
        assertEquals(5000L, store.getLastShown().toEpochMilli());
    }
}
