// Stands in for Android's media provider, which Robolectric lacks: rows in memory, files under the cache dir.
package mediastore

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import android.os.ParcelFileDescriptor

import java.io.File

class MediaStoreProvider : ContentProvider() {
    val rows = LinkedHashMap<Uri, ContentValues>()

    override fun onCreate() = true

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val row = Uri.withAppendedPath(uri, (rows.size + 1).toString())
        rows[row] = ContentValues(values)
        return row
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode))

    fun file(uri: Uri) = File(context!!.cacheDir, uri.path!!.replace('/', '_'))

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int {
        rows[uri]!!.putAll(values)
        return 1
    }

    /**
     * Queries always give null and deletes remove nothing here, whereas Android's media provider
     * returns a cursor and deletes matching rows.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun getType(uri: Uri): String? = null
}
