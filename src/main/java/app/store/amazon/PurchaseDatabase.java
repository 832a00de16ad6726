/*
 * Stores Amazon purchase records in the "purchases" SQLite table through PurchaseDatabaseHelper,
 * one row per receipt holding request, user and order ids and a status name. open must be called
 * before any insert, query or update, because the database field is assigned only there.
 * insertPurchase writes a row, getPurchaseRecord reads a receipt's row back only for the matching
 * user, and updatePurchaseStatus changes a row's status, optionally only from a given old status.
 * Statuses are stored as enum names and read back with valueOf, falling back to UNKNOWN.
 */
package app.store.amazon;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class PurchaseDatabase {

    public final PurchaseDatabaseHelper helper;
    /**
     * Columns returned by the query; readRecord looks each one up by name, so their order here
     * does not matter.
     */
    public final String[] columns = { "receipt_id", "request_id", "user_id", "order_id", "status" };
    public SQLiteDatabase database;

    public PurchaseDatabase(Context context) {
        helper = new PurchaseDatabaseHelper(context);
    }

    public void close() {
        helper.close();
    }

    public void open() {
        database = helper.getWritableDatabase();
    }

    /**
     * A null requestId, orderId or status throws NullPointerException through toString before
     * anything is inserted.
     */
    public void insertPurchase(String receiptId, String requestId, String userId, String orderId, PurchaseStatus status) {
        Log.d("hero", "createPurchaseSQLData: " + "receiptId (" + receiptId + ")," +
                "userId (" + userId + ")," +
                "orderId (" + orderId + ")," +
                " status (" + status + ")");
        final ContentValues values = new ContentValues();
        values.put("receipt_id", receiptId);
        values.put("request_id", requestId.toString());
        values.put("user_id", userId);
        values.put("order_id", orderId.toString());
        values.put("status", status.toString());

        try {
            // Any SQLException from the insert is caught and logged, so the caller cannot tell
            // whether the row was stored.
            database.insertOrThrow("purchases", null, values);
        } catch (SQLException e) {
            Log.w("hero", "A purchase with given receipt id already exists, simply discard the new purchase record");
        }
    }

    /**
     * Each status is stored as its name, such as "PAID", and read back with valueOf.
     */
    public static enum PurchaseStatus {
        PAID,
        FULFILLED,
        UNAVAILABLE,
        UNKNOWN;

        /**
         * Returns a new array on each call, in declaration order.
         */
        public static PurchaseStatus[] all() {
            return new PurchaseStatus[] {
                    PAID,
                    FULFILLED,
                    UNAVAILABLE,
                    UNKNOWN
            };
        }
    }

    /**
     * Reads the cursor's current row; a status that is null or not an enum name makes valueOf
     * throw, and the record gets UNKNOWN.
     */
    public final PurchaseManager.Entry readRecord(Cursor cursor) {
        PurchaseManager.Entry record = new PurchaseManager.Entry();
        record.setReceiptId(cursor.getString(cursor.getColumnIndex("receipt_id")));
        record.setUserId(cursor.getString(cursor.getColumnIndex("user_id")));
        record.setOrderId(cursor.getString(cursor.getColumnIndex("order_id")));
        record.setRequestId(cursor.getString(cursor.getColumnIndex("request_id")));
        try {
            record.setStatus(PurchaseStatus.valueOf(cursor.getString(cursor.getColumnIndex("status"))));
        } catch (Exception e) {
            record.setStatus(PurchaseStatus.UNKNOWN);
        }
        return record;
    }

    public final PurchaseManager.Entry getPurchaseRecord(String receiptId, String userId) {
        PurchaseManager.Entry record = null;
        Log.d("hero", "getPurchaseRecord: receiptId (" + receiptId + "), userId (" + userId + ")");
        // Matches on receipt id only; the user id is compared after the row is read.
        Cursor cursor = database.query("purchases", columns, "receipt_id = ?", new String[] { receiptId }, null, null, null);
        // On an empty result moveToFirst leaves the cursor after the last row, which the check
        // below detects.
        cursor.moveToFirst();
        if (cursor.isAfterLast()) {
            Log.d("hero", "getPurchaseRecord: no record found for receipt id (" + receiptId + ")");
            cursor.close();
            return record;
        }
        else {
            record = readRecord(cursor);
            cursor.close();
            // User ids match ignoring case, so a stored "AbC" matches "abc"; a row with a null
            // user id is never returned.
            if (record.getUserId() != null && record.getUserId().equalsIgnoreCase(userId)) {
                Log.d("hero", "getPurchaseRecord: record found for receipt id (" + receiptId + ")");
                return record;
            }
            else {
                Log.d("hero", "getPurchaseRecord: user id not match, receipt id (" + receiptId + "), userId (" + userId + ")");
                return  null;
            }
        }
    }

    /**
     * Updates the PurchaseStatus for the matching PurchaseRecord if there's a matching PurchaseRecord in the database.
     *
     * @param receiptId Fulfillment's receipt id.
     * @param status    Fulfillment's purchase status.
     * @param oldStatus The old status that we want to verify matches with the status in the DB. If a null value is passed in to this parameter, then no check is performed.
     * @return True if the record was updated, false otherwise.
     */
    public boolean updatePurchaseStatus(String receiptId, PurchaseStatus oldStatus, PurchaseStatus status) {
        Log.d("hero", "updatePurchaseStatus: receiptId (" + receiptId + "), " +
                         "status:(" + oldStatus + "->" + status + ")");
        String whereClause = "receipt_id = ?";
        String[] whereParams = new String[]{receiptId};
        // With oldStatus PAID the clause becomes "receipt_id = ? and status = ?" with the receipt
        // id and "PAID", so a row already in FULFILLED is left as it is and false is returned.
        if (oldStatus != null) {
            whereClause += " and status = ?";
            whereParams = new String[]{receiptId, oldStatus.toString()};
        }

        final ContentValues values = new ContentValues();
        values.put("status", status.toString());
        // update returns the number of rows changed, which is 0 when no row matches.
        final int updatedRows = database.update("purchases", values, whereClause, whereParams);
        Log.d("hero", "updatePurchaseStatus: updated " + updatedRows);
        return updatedRows > 0;
    }
}
