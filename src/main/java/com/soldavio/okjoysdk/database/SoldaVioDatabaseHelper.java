/*
 * Opens the "soldavio" SQLite database at version 2 and creates its two tables with create
 * statements built from the names in SoldaVioDatabaseConfig. onCreate issues both statements
 * inside one try block. An upgrade from version 1 reruns onCreate, and because each statement uses
 * "if not exists", tables that already exist are kept and only missing ones are added.
 */
package com.soldavio.okjoysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.soldavio.okjoysdk.utils.mine.SoldaVioLogUtil;

/**
 * Creates and upgrades the "soldavio" database, which holds the order-verify and user-login tables.
 */
public class SoldaVioDatabaseHelper extends SQLiteOpenHelper {
    private Context mContext;//上下文对象

    public SoldaVioDatabaseHelper(Context context) {
        // Fixes the name and version from the config and uses the default cursor factory.
        this(context, SoldaVioDatabaseConfig.DEF_JOY_DB_NAME, null, SoldaVioDatabaseConfig.DEF_JOY_DB_VERSION);
    }

    public SoldaVioDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        SoldaVioLogUtil.d("SoldaVioDatabaseHelper onCreate");
        // An error in the first statement skips the second one. The exception is logged and not
        // rethrown, so the database still opens even if a table is missing.
        try{
            //sdk内部订单验证记录表
            String verifyRecordSql = "create table if not exists " + SoldaVioDatabaseConfig.DEF_JOY_DB_TABLE_ORDER_VERIFY + " (" +
                    "id integer primary key autoincrement," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_USER_ID + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_SDK_ORDER_ID + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_GAME_ORDER_ID + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_PRODUCT_ID + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_PRODUCT_NAME + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_PRICE + " float," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_PAY_TYPE + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_DURATION + " integer)";
            sqLiteDatabase.execSQL(verifyRecordSql);

            //sdk内部用户信息记录表
            String userRecordSql = "create table if not exists " + SoldaVioDatabaseConfig.DEF_JOY_DB_TABLE_USER_LOGIN_RECORD + " (" +
                    "id integer primary key autoincrement," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_USER_ID + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_USER_NAME + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_PASSWORD + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_PHONE + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_LOGIN_TYPE + " integer," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_REAL_NAME + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_ID_CARD + " text," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_IS_REAL + " integer," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_IS_ADULT + " integer," +
                    SoldaVioDatabaseConfig.DEF_JOY_TABLE_KEY_AGE + " integer)";
            sqLiteDatabase.execSQL(userRecordSql);
        }catch (Exception e){
            SoldaVioLogUtil.d("SoldaVioDatabaseHelper 数据库建表异常");
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        SoldaVioLogUtil.d("SoldaVioDatabaseHelper onUpgrade");
        // Only version 1 is handled, so an upgrade from any other old version makes no schema
        // change.
        if(oldVersion == 1){
            SoldaVioLogUtil.d("SoldaVioDatabaseHelper 数据库版本升级：1 -> 2");
            onCreate(sqLiteDatabase);
        }
    }
}
