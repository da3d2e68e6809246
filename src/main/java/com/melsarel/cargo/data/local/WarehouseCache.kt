/*
 * Keeps a list of WarehouseDto records and single records by id as JSON files, using the same
 * scheme as the cargo cache but with its own folder and a "wh_" prefix for detail files. All file
 * work runs on the IO dispatcher inside runCatching, so failures never reach callers. There is no
 * clear method, so these files stay until they are overwritten.
 */
package com.melsarel.cargo.data.local

import android.content.Context
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.melsarel.cargo.data.remote.dto.WarehouseDto
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Singleton
class WarehouseCache @Inject constructor(
    @ApplicationContext context: Context,
    moshi: Moshi
) {
    /**
     * Because this folder is separate, clearing the cargo cache leaves these files alone.
     */
    private val dir = File(context.filesDir, "warehouse_cache_v2").apply { mkdirs() }
    private val listAdapter = moshi.adapter<List<WarehouseDto>>(
        Types.newParameterizedType(List::class.java, WarehouseDto::class.java)
    )
    private val detailAdapter = moshi.adapter(WarehouseDto::class.java)

    private fun listFile() = File(dir, "list.json")

    // Only letters and digits of the id go into the file name.
    private fun detailFile(id: String): File =
        File(dir, "wh_${id.filter { it.isLetterOrDigit() }}.json")

    suspend fun saveList(items: List<WarehouseDto>) = withContext(Dispatchers.IO) {
        // Any write exception is swallowed, and Unit is returned either way.
        runCatching { listFile().writeText(listAdapter.toJson(items)) }
        Unit
    }

    suspend fun loadList(): List<WarehouseDto> = withContext(Dispatchers.IO) {
        runCatching {
            val f = listFile()
            // A missing file yields null, which orEmpty turns into an empty list, just as it does
            // for a parse failure.
            if (!f.exists()) null else listAdapter.fromJson(f.readText())
        }.getOrNull().orEmpty()
    }

    suspend fun saveDetail(id: String, dto: WarehouseDto) = withContext(Dispatchers.IO) {
        runCatching { detailFile(id).writeText(detailAdapter.toJson(dto)) }
        Unit
    }

    suspend fun loadDetail(id: String): WarehouseDto? = withContext(Dispatchers.IO) {
        runCatching {
            val f = detailFile(id)
            // Returns null both when nothing was saved and when the file can't be parsed, so
            // callers can't tell these cases apart.
            if (!f.exists()) null else detailAdapter.fromJson(f.readText())
        }.getOrNull()
    }
}
