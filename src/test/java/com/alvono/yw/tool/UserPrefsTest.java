/*
 * Tests that UserCache reloads the user info from saved preferences after its memory copy is
 * cleared. They also check that null personal data is ignored, and that UserPrefs.clearUserData
 * removes the saved user and the login flag.
 */
package com.alvono.yw.tool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.entity.UserInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPrefsTest {

    @After
    public void tearDown() {
        UserCache.clear();
    }

    @Test
    public void userInfoSurvivesTheMemoryCacheThroughSharedPreferences() {
        UserInfo info = new UserInfo();
        info.setUserID(7);
        info.setToken("t7");
        UserCache.setUserInfo(info);
        // Clearing empties only the memory copy. The next read reloads the id and token from what
        // was saved.
        UserCache.clear();
        assertEquals(7, UserCache.getUserInfo().getUserID());
        assertEquals("t7", UserCache.getUserInfo().getToken());
    }

    @Test
    public void nullIsIgnoredAndLogoutWipesTheSavedUser() {
        PersonalData data = new PersonalData();
        data.setUserName("阿青");
        UserCache.setPersonalData(data);
        // Setting null leaves the saved data alone. After the memory copy is dropped, 阿青 is read
        // back from storage.
        UserCache.setPersonalData(null);
        UserCache.clearPersonalData();
        assertEquals("阿青", UserCache.getPersonalData().getUserName());

        UserPrefs.saveLogin(true);
        UserPrefs.clearUserData();
        // Clearing the memory cache as well makes the null results below come from the wiped
        // storage and not from a stale copy.
        UserCache.clear();
        assertNull(UserCache.getPersonalData());
        assertNull(UserCache.getUserInfo());
        assertEquals(false, UserPrefs.isLoggedIn());
    }
}
