/*
 * Checks a permission for this process's pid and uid and returns PackageManager's granted or
 * denied constant.
 */
package permissions

import android.content.Context
import android.os.Process

object PermissionCheck {
    fun checkSelfPermission(context: Context, permission: String): Int =
        context.checkPermission(permission, Process.myPid(), Process.myUid())
}
