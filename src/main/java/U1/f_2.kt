package U1

import android.graphics.Path
import androidx.core.graphics.PathParser

/**
 * One command of SVG path data (the command letter and its values), as CommonUtils' path parser
 * builds it; androidx.core's own node type can't be built outside its package, so [b] hands the
 * nodes on to PathParser as path data.
 */
class f_2(@JvmField val a: Char, @JvmField val b: FloatArray) {

    constructor(node: f_2) : this(node.a, node.b.copyOf())

    companion object {
        @JvmStatic
        fun b(nodes: Array<f_2>, path: Path) {
            val data = nodes.joinToString(" ") { node -> node.a + node.b.joinToString(",") }
            path.addPath(PathParser.createPathFromPathData(data))
        }
    }
}
