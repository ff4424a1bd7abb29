/*
 * Checks that SoldaVioCurrentUserManager round-trips a saved user. The read-back model is a
 * distinct object carrying the saved id, login type, token and adult flag, and the user name can
 * be read on its own. After deleteUser, getUser returns null.
 */
package com.soldavio.okjoysdk.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SoldaVioCurrentUserManagerTest {

    @Test
    public void savedUserIsReadBackFromStorageAndForgottenOnDelete() {
        Context context = RuntimeEnvironment.getApplication();
        SoldaVioUserModel user = new SoldaVioUserModel();
        user.setUserId("10001");
        user.setUserName("player1");
        user.setLoginType(SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE);
        user.setToken("token-1");
        user.setAdult(true);
        SoldaVioCurrentUserManager.saveUser(context, user);

        SoldaVioUserModel read = SoldaVioCurrentUserManager.getUser(context);
        // assertNotSame shows that getUser builds a fresh model rather than handing back the saved
        // instance, so the values below had to be read back.
        assertNotSame(user, read);
        assertEquals("10001", read.getUserId());
        assertEquals(SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE, read.getLoginType());
        assertEquals("token-1", read.getToken());
        assertTrue(read.isAdult());
        assertEquals("player1", SoldaVioCurrentUserManager.getUserName(context));

        SoldaVioCurrentUserManager.deleteUser(context);
        assertNull(SoldaVioCurrentUserManager.getUser(context));
    }
}
