/*
 * One comparator whose kind picks both element type and order: file names, exit timestamps
 * ascending, BookFile modification time descending, map "name" values, or map-entry Long values
 * descending.
 */
package app.brivilin.platform

import android.app.ApplicationExitInfo
import java.io.File

class SwitchComparator(private val kind: Int) : Comparator<Any?> {
    override fun compare(a: Any?, b: Any?): Int = when (kind) {
        0 -> compareValues((a as File).name, (b as File).name)
        1 -> compareValues((a as ApplicationExitInfo).timestamp, (b as ApplicationExitInfo).timestamp)
        2 -> compareValues((b as BookFile).lastModified, (a as BookFile).lastModified)
        3 -> compareValues((a as Map<*, *>)["name"] as String, (b as Map<*, *>)["name"] as String)
        else -> compareValues((b as Map.Entry<*, *>).value as Long?, (a as Map.Entry<*, *>).value as Long?)
    }
}
