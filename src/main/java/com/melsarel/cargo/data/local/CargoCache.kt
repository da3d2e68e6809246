/*
 * Keeps a list of ClientCargoDto records and single records by id as JSON files in a private app
 * folder, so they can be read back later. Every save, load and clear runs on the IO dispatcher
 * inside runCatching. Write errors are dropped without notice, and read errors come back as an
 * empty list or null.
 */
package com.melsarel.cargo.data.local

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.melsarel.cargo.data.remote.dto.ClientCargoDto
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class CargoCache @Inject constructor(
    @ApplicationContext context: Context,
    moshi: Moshi
) {
    /**
     * The folder is created once, when the singleton is built; later calls write into it without
     * checking that it still exists.
     */
    private val dir = File(context.filesDir, "cargo_cache_v2").apply { mkdirs() }
    private val listAdapter = moshi.adapter<List<ClientCargoDto>>(
        Types.newParameterizedType(List::class.java, ClientCargoDto::class.java)
    )
    private val detailAdapter = moshi.adapter(ClientCargoDto::class.java)

    private fun listFile() = File(dir, "list.json")
    private fun detailFile(id: String): File {
        // Only letters and digits of the id go into the file name.
        val safe = id.filter { it.isLetterOrDigit() }
        return File(dir, "item_$safe.json")
    }

    suspend fun saveList(items: List<ClientCargoDto>) = withContext(Dispatchers.IO) {
        runCatching {
            // Replaces the whole list file on each call.
            listFile().writeText(listAdapter.toJson(items))
        }
        Unit
    }

    suspend fun loadList(): List<ClientCargoDto> = withContext(Dispatchers.IO) {
        runCatching {
            val f = listFile()
            // A missing file, a parse failure or a null result from fromJson all end as an empty
            // list through orEmpty.
            if (!f.exists()) null else listAdapter.fromJson(f.readText())
        }.getOrNull().orEmpty()
    }

    suspend fun saveDetail(id: String, dto: ClientCargoDto) = withContext(Dispatchers.IO) {
        runCatching {
            detailFile(id).writeText(detailAdapter.toJson(dto))
        }
        Unit
    }

    suspend fun loadDetail(id: String): ClientCargoDto? = withContext(Dispatchers.IO) {
        runCatching {
            val f = detailFile(id)
            if (!f.exists()) null else detailAdapter.fromJson(f.readText())
        }.getOrNull()
    }

    suspend fun clear() = withContext(Dispatchers.IO) {
        runCatching {
            // listFiles returns null if the folder can't be listed, and then nothing is deleted;
            // the list file and all detail files go together.
            dir.listFiles()?.forEach { it.delete() }
        }
        Unit
    }
}
