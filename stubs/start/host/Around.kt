/*
 * The start command's input (not part of the app): what is around the phone, one thing a line,
 * `|`-separated, `#` starting a comment. A kind that the host doesn't play is an error.
 */
package host

import java.io.File

class Around(val lines: List<List<String>>) {
    fun of(kind: String): List<List<String>> = lines.filter { it[0] == kind }

    companion object {
        fun read(file: File): Around {
            val lines = file.readLines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }
                .map { line -> line.split('|').map { it.trim() } }
            val kinds = Phone.kinds()
            for (line in lines) require(line[0] in kinds) { "unknown input line kind '${line[0]}' (knows ${kinds.joinToString()})" }
            return Around(lines)
        }
    }
}
