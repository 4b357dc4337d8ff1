/*
 * Declares an empty class whose only member is an unnamed companion object.
 */
package sg.bigo.talriria

class Companion {
    companion object
}
