// Stand-in for the reward SDK's device id provider: one row, column "uuid", with a UUID that is
// made once and kept in the SDK's preferences.
package jp.co.belvevo.rewardsdk.android.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.UUID;

import jp.co.belvevo.rewardsdk.android.sdk.BelvevoRewardWebExecute;

public class BelvevoUUIDContentProvider extends ContentProvider {
    public static final String COLUMN_UUID = "uuid";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SharedPreferences preferences = getContext().getSharedPreferences(BelvevoRewardWebExecute.PREFERENCES, Context.MODE_PRIVATE);
        String uuid;
        synchronized (BelvevoUUIDContentProvider.class) {
            uuid = preferences.getString(COLUMN_UUID, null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                preferences.edit().putString(COLUMN_UUID, uuid).commit();
            }
        }
        MatrixCursor cursor = new MatrixCursor(new String[] { COLUMN_UUID });
        cursor.addRow(new Object[] { uuid });
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
