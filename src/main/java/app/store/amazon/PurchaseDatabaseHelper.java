/*
 * Opens or creates the local SQLite file with one purchases table keyed by receipt id, whose
 * request, user, order and status text columns are all required.
 */
package app.store.amazon;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class PurchaseDatabaseHelper extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "receipts.db";
	private static final int DATABASE_VERSION = 1;

	public PurchaseDatabaseHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(final SQLiteDatabase db) {
		final String sql = "create table purchases(receipt_id text primary key not null, request_id text not null, user_id text not null, order_id text not null, status text not null );";
		Log.i("hero", sql);
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		// Only logs, so a version bump alone changes no table and leaves the schema as onCreate
		// made it.
		Log.w("hero", "Upgrading database from version " + oldVersion + " to "
				+ newVersion);
	}
}
