/*
 * Keeps pending purchase checks in the order_verify_record SQLite table, using a database handle
 * from SoldaVioDatabaseManager, and looks rows up by sdkOrderId or by userId. Each write (insert,
 * delete, deleteAll, updateDuration) runs in its own transaction that is committed only when no
 * exception was thrown. Exceptions are printed and swallowed, so callers get no sign of a failed
 * write. Reads map each row's columns back onto SoldaVioVerifyOrderModel, including the duration
 * value that SoldaVioVerifyOrderManager uses as its retry step.
 */
package com.soldavio.okjoysdk.pay.Manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldavio.okjoysdk.database.SoldaVioDatabaseManager;
import com.soldavio.okjoysdk.pay.model.SoldaVioVerifyOrderModel;

import java.util.ArrayList;
import java.util.List;

public class SoldaVioVerifyOrderDBManager {

  /**
   * Writes all eight model fields as one new row; nothing here checks for an existing row with the
   * same sdkOrderId.
   */
  public static void insert(Context context, SoldaVioVerifyOrderModel model) {
    SQLiteDatabase db = SoldaVioDatabaseManager.getInstance(context).getDatabase();
    db.beginTransaction();
    try {
      ContentValues cv = new ContentValues();
      cv.put("userId", model.getUserId());
      cv.put("sdkOrderId", model.getSdkOrderId());
      cv.put("gameOrderId", model.getGameOrderId());
      cv.put("productId", model.getProductId());
      cv.put("productName", model.getProductName());
      cv.put("price", model.getPrice());
      cv.put("payType", model.getPayType());
      cv.put("duration", model.getDuration());
      db.insert("order_verify_record", null, cv);
      // db.insert reports a rejected row by returning -1 rather than throwing, so that case still
      // reaches this commit; without this call, endTransaction rolls the insert back.
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }
  }

  public static void delete(Context context, String sdkOrderId) {
    SQLiteDatabase db = SoldaVioDatabaseManager.getInstance(context).getDatabase();
    db.beginTransaction();
    try {
      // Removes every row whose sdkOrderId matches; matching no rows is not an error.
      db.delete("order_verify_record", "sdkOrderId = ?", new String[]{sdkOrderId});
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }
  }

  public static void deleteAll(Context context) {
    SQLiteDatabase db = SoldaVioDatabaseManager.getInstance(context).getDatabase();
    db.beginTransaction();
    try {
      // A null where clause with null arguments deletes every row in the table, for all users.
      db.delete("order_verify_record", null, null);
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Changes only the duration column; if no row has this sdkOrderId, nothing is changed and no
   * error is raised.
   */
  public static void updateDuration(Context context, String sdkOrderId, int newDuration) {
    SQLiteDatabase db = SoldaVioDatabaseManager.getInstance(context).getDatabase();
    db.beginTransaction();
    try {
      ContentValues cv = new ContentValues();
      cv.put("duration", newDuration);
      db.update("order_verify_record", cv, "sdkOrderId = ?", new String[]{sdkOrderId});
      db.setTransactionSuccessful();
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      db.endTransaction();
    }
  }

  /**
   * Returns the first matching row as a model, or null when no row matches.
   */
  public static SoldaVioVerifyOrderModel query(Context context, String sdkOrderId) {
    SQLiteDatabase db = SoldaVioDatabaseManager.getInstance(context).getDatabase();
    Cursor cursor = db.rawQuery("select * from order_verify_record where sdkOrderId = ?", new String[]{sdkOrderId});

    SoldaVioVerifyOrderModel model = null;
    // moveToFirst is false for an empty result, so model stays null; any further matching rows are
    // ignored.
    if(cursor.moveToFirst()) {
      String userId = cursor.getString(cursor
          .getColumnIndex("userId"));
      String gameOrderId = cursor.getString(cursor
          .getColumnIndex("gameOrderId"));
      String productId = cursor.getString(cursor
          .getColumnIndex("productId"));
      String productName = cursor.getString(cursor
          .getColumnIndex("productName"));
      float price = cursor.getFloat(cursor
          .getColumnIndex("price"));
      String payType = cursor.getString(cursor
          .getColumnIndex("payType"));
      int duration =  cursor.getInt(cursor
          .getColumnIndex("duration"));

      model = new SoldaVioVerifyOrderModel();
      model.setUserId(userId);
      // sdkOrderId comes from the argument, not the cursor, because the where clause guarantees
      // they are equal.
      model.setSdkOrderId(sdkOrderId);
      model.setGameOrderId(gameOrderId);
      model.setProductId(productId);
      model.setProductName(productName);
      model.setPrice(price);
      model.setPayType(payType);
      model.setDuration(duration);
    }
    // Reached on both the found and the not-found path, so the cursor is closed either way.
    cursor.close();
    return model;
  }

  /**
   * Returns an empty list rather than null when the user has no rows.
   */
  public static List<SoldaVioVerifyOrderModel> queryWithUserId(Context context, String userId) {
    SQLiteDatabase db = SoldaVioDatabaseManager.getInstance(context).getDatabase();
    Cursor cursor = db.rawQuery("select * from order_verify_record where userId = ?", new String[]{userId});

    List<SoldaVioVerifyOrderModel> models = new ArrayList<>();
    if (cursor.moveToFirst()) {
      // Uses do/while because moveToFirst has already placed the cursor on row one; a plain while
      // on moveToNext would skip it.
      do{
        String sdkOrderId = cursor.getString(cursor.getColumnIndex("sdkOrderId"));
        String gameOrderId = cursor.getString(cursor.getColumnIndex("gameOrderId"));
        String productId = cursor.getString(cursor.getColumnIndex("productId"));
        String productName = cursor.getString(cursor.getColumnIndex("productName"));
        float price = cursor.getFloat(cursor.getColumnIndex("price"));
        String payType = cursor.getString(cursor
            .getColumnIndex("payType"));
        int duration =  cursor.getInt(cursor
            .getColumnIndex("duration"));

        SoldaVioVerifyOrderModel model = new SoldaVioVerifyOrderModel();
        // userId is taken from the argument, which every row in this result already matches.
        model.setUserId(userId);
        model.setSdkOrderId(sdkOrderId);
        model.setGameOrderId(gameOrderId);
        model.setProductId(productId);
        model.setProductName(productName);
        model.setPrice(price);
        model.setPayType(payType);
        model.setDuration(duration);
        models.add(model);
      } while (cursor.moveToNext());
    }
    cursor.close();
    return models;
  }

}
