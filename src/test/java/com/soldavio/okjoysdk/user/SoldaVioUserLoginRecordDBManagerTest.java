/*
 * Checks the login-record store. Records inserted for several users come back filtered by login
 * type, where queryWithLoginType takes the type's ordinal, with the newest insert first. A second
 * insert for the same user id replaces the earlier row rather than adding a new one.
 */
package com.soldavio.okjoysdk.user;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SoldaVioUserLoginRecordDBManagerTest {

    /**
     * Name and password are derived from the id, so id 1 gives name1 and pwd1; the password check
     * later shows that the surviving row kept its fields.
     */
    private static SoldaVioUserModel user(String userId, SoldaVioSdkLoginType type, String age) {
        SoldaVioUserModel user = new SoldaVioUserModel();
        user.setUserId(userId);
        user.setUserName("name" + userId);
        user.setPassWord("pwd" + userId);
        user.setLoginType(type);
        user.setAge(age);
        return user;
    }

    @Test
    public void recordsComeBackByLoginTypeNewestFirst() {
        Context context = RuntimeEnvironment.getApplication();
        SoldaVioUserLoginRecordDBManager.insert(context, user("1", SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT, "20"));
        SoldaVioUserLoginRecordDBManager.insert(context, user("2", SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE, "20"));
        SoldaVioUserLoginRecordDBManager.insert(context, user("3", SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT, ""));
        // Logging in again with account 1 replaces its row and makes it the newest.
        SoldaVioUserLoginRecordDBManager.insert(context, user("1", SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT, "20"));

        ArrayList<SoldaVioUserModel> accounts = SoldaVioUserLoginRecordDBManager.queryWithLoginType(context,
                SoldaVioSdkLoginType.LOGIN_TYPE_ACCOUNT.ordinal());
        // Inserts go 1, 2, 3, then 1 again, which leaves account rows 3 and then 1 by time. Newest
        // first is therefore 1, 3, and the size of 2 shows that the repeat of 1 replaced its row
        // instead of duplicating it.
        assertEquals(2, accounts.size());
        assertEquals("1", accounts.get(0).getUserId());
        assertEquals("pwd1", accounts.get(0).getPassWord());
        assertEquals("3", accounts.get(1).getUserId());

        ArrayList<SoldaVioUserModel> phones = SoldaVioUserLoginRecordDBManager.queryWithLoginType(context,
                SoldaVioSdkLoginType.LOGIN_TYPE_PHONE_CODE.ordinal());
        assertEquals(1, phones.size());
        assertEquals("2", phones.get(0).getUserId());
    }
}
