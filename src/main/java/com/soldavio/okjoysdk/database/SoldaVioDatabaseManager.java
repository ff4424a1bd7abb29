/*
 * Gives the SDK one shared database manager that opens the writable database once and exposes both
 * the helper and the open database.
 */
package com.soldavio.okjoysdk.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.api.api.OKJOYSDK;
import com.soldavio.okjoysdk.app.SoldaVioSdkApplication;

public class SoldaVioDatabaseManager {
    private SoldaVioDatabaseHelper databaseHelper;//数据库操作类
    private SQLiteDatabase database;//数据库对象
    private static volatile SoldaVioDatabaseManager mInstance;//当前操作类实例对象

    public static SoldaVioDatabaseManager getInstance(Context context){
        //context为空时依次使用Application和当前Activity的上下文
        if(context == null){
            context = SoldaVioSdkApplication.getAppContext();
            if(context == null){
                context = OKJOYSDK.getInstance().getSdkDispatcher().getmActivity();
            }
        }

        // Double-checked locking on the volatile field creates only one instance. Any context
        // passed after the first call is ignored.
        if(mInstance == null){
            synchronized (SoldaVioDatabaseManager.class){
                if(mInstance == null){
                    // Keeps the application context, so the singleton does not hold on to an
                    // Activity.
                    mInstance = new SoldaVioDatabaseManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    public SoldaVioDatabaseManager(Context context) {
        this.databaseHelper = new SoldaVioDatabaseHelper(context);
        // Opens the database right away on the calling thread, which can run onCreate or
        // onUpgrade. The constructor is public, so calling it directly creates another instance
        // outside the singleton.
        this.database = databaseHelper.getWritableDatabase();
    }

    public SoldaVioDatabaseHelper getDatabaseHelper(){
        return this.databaseHelper;
    }

    public SQLiteDatabase getDatabase(){
        return this.database;
    }
}
