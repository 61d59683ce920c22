/*
 * Models moving one file into a destination on disk. A MoveRequest's FileRegistry yields a
 * FileLoader for its folder, and chooseTarget narrows that folder to a file carrying the source's
 * name. performMove copies the source there and returns the target's file Uri. getDestinationUri
 * short-circuits when source and target resolve to the same canonical path, so no copy is needed.
 */
package unnamed

import android.net.Uri
import java.io.File

/** The file a move starts from; delete() removes it once it is moved. */
class FileEntry(val file: File) {
    /**
     * File.delete returns false instead of throwing when the file cannot be removed, so callers
     * must check the result.
     */
    fun delete() = file.delete()
}

/** A move asked for: the registry gives the loader of the destination. */
class MoveRequest(val registry: FileRegistry)

/** Where files are moved to: a folder, whose loader picks the target inside it. */
class FileRegistry(val folder: File) {
    /**
     * A new loader is made on every call; it holds the folder itself until chooseTarget picks a
     * file inside it.
     */
    fun loader(): ResourceLoader = FileLoader(folder)
}

/** A ResourceLoader over one file on disk (or, as a destination, a folder). */
class FileLoader(val file: File) : ResourceLoader() {
    override fun getSourceFile() = FileEntry(file)

    // A folder takes the source under the source's own name; a file is the target itself.
    override fun chooseTarget(source: FileEntry, request: MoveRequest): ResourceLoader =
        if (file.isDirectory) FileLoader(File(file, source.file.name)) else this

    // Copies the source here and answers this file's Uri.
    override suspend fun performMove(source: FileEntry): Uri {
        // With overwrite true an existing target is replaced; copyTo leaves the source file in
        // place.
        source.file.copyTo(file, true)
        return Uri.fromFile(file)
    }

    // When the target is this very file nothing needs moving: its Uri is the answer.
    override fun getDestinationUri(sourceUri: ResourceLoader): Uri? =
        if (sourceUri is FileLoader && sourceUri.file.canonicalFile == file.canonicalFile) Uri.fromFile(sourceUri.file) else null
}

/** A move that could not finish; code is kept as given. */
class TransferException(message: String, val code: Int) : Exception(message)
