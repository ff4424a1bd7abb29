/*
 * Saves and reads back earlier logins in the user_login_record table, using the shared database
 * from SoldaVioDatabaseManager. insert deletes any row with the same user id and login type and
 * then adds a fresh one, both inside one transaction, so each pair keeps at most one row.
 * queryWithLoginType reads the rows of one login type ordered by id descending and rebuilds
 * SoldaVioUserModel objects from them. The login type is stored as the enum's ordinal, so stored
 * rows depend on the constant order in SoldaVioSdkLoginType.
 */
package com.soldavio.okjoysdk.user;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.soldavio.okjoysdk.database.SoldaVioDatabaseConfig;
import com.soldavio.okjoysdk.database.SoldaVioDatabaseManager;

import java.util.ArrayList;

/**
 * The login record table (user_login_record): one row per user and login type, which the login
 * screens offer as earlier accounts.
 */
public class SoldaVioUserLoginRecordDBManager {

    /**
     * Replaces the user's row for its login type, so the latest login is the newest row. Errors are
     * printed and the transaction is rolled back.
     */
    public static void insert(Context context, SoldaVioUserModel userModel) {
        SQLiteDatabase db = SoldaVioDatabaseManager.getInstance(context).getDatabase();
        db.beginTransaction();
        try {
            // The ordinal as text, for the delete's selection argument; the same ordinal goes into
            // the row below as an int. A null login type throws here, the catch runs, and the
            // table is left unchanged.
            String loginType = String.valueOf(userModel.getLoginType().ordinal());
            // Deleting the old row first keeps one row per user id and login type; without this
            // step each login would add another copy to the earlier-accounts list.
            db.delete(SoldaVioDatabaseConfig.DEF_JOY_DB_TABLE_USER_LOGIN_RECORD,
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_USER_ID + " = ? and " + SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_LOGIN_TYPE + " = ?",
                    new String[]{userModel.getUserId(), loginType});
            ContentValues values = new ContentValues();
            values.put(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_USER_ID, userModel.getUserId());
            values.put(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_USER_NAME, userModel.getUserName());
            values.put(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_PASSWORD, userModel.getPassWord());
            values.put(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_PHONE, userModel.getPhone());
            values.put(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_LOGIN_TYPE, userModel.getLoginType().ordinal());
            values.put(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_REAL_NAME, userModel.getRealName());
            values.put(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_ID_CARD, userModel.getIdCard());
            // SQLite stores the booleans as 1 or 0; queryWithLoginType reads them back as true
            // only when the value is 1.
            values.put(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_IS_REAL, userModel.isReal());
            values.put(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_IS_ADULT, userModel.isAdult());
            // An empty age (not yet verified) stays NULL instead of failing the whole insert.
            if (!TextUtils.isEmpty(userModel.getAge())) {
                // A non-numeric age such as "abc" makes parseInt throw NumberFormatException. The
                // catch then rolls back the delete as well, so the user's old row stays.
                values.put(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_AGE, Integer.parseInt(userModel.getAge()));
            }
            db.insert(SoldaVioDatabaseConfig.DEF_JOY_DB_TABLE_USER_LOGIN_RECORD, null, values);
            // Reached only when every step above has succeeded. Without this call, endTransaction
            // rolls back both the delete and the insert.
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Failures are only printed; the caller gets no signal that the record was not saved.
            e.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * The records of one login type (a SoldaVioSdkLoginType ordinal), newest first. Never null.
     */
    public static ArrayList<SoldaVioUserModel> queryWithLoginType(Context context, int loginType) {
        ArrayList<SoldaVioUserModel> list = new ArrayList<>();
        SQLiteDatabase db = SoldaVioDatabaseManager.getInstance(context).getDatabase();
        // Null columns select every column. Ordering by id descending puts the rows added last
        // first.
        Cursor cursor = db.query(SoldaVioDatabaseConfig.DEF_JOY_DB_TABLE_USER_LOGIN_RECORD, null,
                SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_LOGIN_TYPE + " = ?", new String[]{String.valueOf(loginType)},
                null, null, "id desc");
        try {
            while (cursor.moveToNext()) {
                SoldaVioUserModel userModel = new SoldaVioUserModel();
                // getColumnIndex returns -1 for a missing column, and reading index -1 throws; the
                // finally block still closes the cursor.
                userModel.setUserId(cursor.getString(cursor.getColumnIndex(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_USER_ID)));
                userModel.setUserName(cursor.getString(cursor.getColumnIndex(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_USER_NAME)));
                userModel.setPassWord(cursor.getString(cursor.getColumnIndex(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_PASSWORD)));
                userModel.setPhone(cursor.getString(cursor.getColumnIndex(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_PHONE)));
                // Maps the stored ordinal back through values(). An ordinal outside the enum's
                // range, for example 6 with six constants, throws ArrayIndexOutOfBoundsException.
                userModel.setLoginType(SoldaVioSdkLoginType.values()[cursor.getInt(cursor.getColumnIndex(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_LOGIN_TYPE))]);
                userModel.setRealName(cursor.getString(cursor.getColumnIndex(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_REAL_NAME)));
                userModel.setIdCard(cursor.getString(cursor.getColumnIndex(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_ID_CARD)));
                userModel.setReal(cursor.getInt(cursor.getColumnIndex(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_IS_REAL)) == 1);
                userModel.setAdult(cursor.getInt(cursor.getColumnIndex(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_IS_ADULT)) == 1);
                int ageIndex = cursor.getColumnIndex(SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_AGE);
                // A NULL age, as written for users with an empty age, leaves age null on the model
                // instead of whatever getInt returns for NULL.
                if (!cursor.isNull(ageIndex)) {
                    userModel.setAge(String.valueOf(cursor.getInt(ageIndex)));
                }
                list.add(userModel);
            }
        } finally {
            // Closing the cursor in finally releases it even when a read above throws.
            cursor.close();
        }
        // When no rows match, the result is an empty list, not null.
        return list;
    }
}
