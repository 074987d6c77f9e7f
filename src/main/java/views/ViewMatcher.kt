/*
 * Decides whether a view matches; the tests match views by a list of classes.
 */
package views

import android.view.View

interface ViewMatcher {
    fun matches(view: View): Boolean
}
