/*
 * Fetches a named, paged JSON list from the content server on a shared background thread pool,
 * parses it into the requested element class and posts it to a LiveData. Results go to whatever
 * target the caller passes, which can be the instance's own list from getListLiveData.
 */
package com.torrerix.education.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 从内容服务器按名称分页读取 JSON 列表
 */
class JsonEducationViewModel : ViewModel() {
    private val sharedList = MutableLiveData<List<Any?>>()

    /**
     * 本实例的列表 LiveData，可作为 loadList 的 target
     */
    @Suppress("UNCHECKED_CAST")
    fun <T> getListLiveData(): MutableLiveData<List<T>> = sharedList as MutableLiveData<List<T>>

    /**
     * 在后台读取 [key] 的第 [page] 页（每页 [pageSize] 条），解析成 [clazz] 的列表后 post 到 [target]；
     * 失败时 post 空列表
     */
    fun <T> loadList(key: String, page: Int, pageSize: Int, clazz: Class<T>, target: MutableLiveData<in List<T>>) {
        executor.execute {
            val list: List<T> = try {
                // The name is URL-encoded as UTF-8; page and pageSize are appended as given.
                val url = URL(
                    baseUrl + "/list?name=" + URLEncoder.encode(key, "UTF-8") +
                            "&page=" + page + "&pageSize=" + pageSize
                )
                val connection = url.openConnection() as HttpURLConnection
                try {
                    // 10-second limits on connecting and on reading mean a stalled server ends in
                    // the error path.
                    connection.connectTimeout = TIMEOUT_MILLIS
                    connection.readTimeout = TIMEOUT_MILLIS
                    val json = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                    // Builds List<clazz> at runtime because the type of T is erased.
                    val type = TypeToken.getParameterized(List::class.java, clazz).type
                    // A JSON null body parses to null and becomes an empty list.
                    Gson().fromJson<List<T>>(json, type) ?: emptyList()
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // Any failure, including timeouts, error statuses that make inputStream throw and
                // unparseable JSON, posts an empty list, so callers can't tell an error from an
                // empty page.
                emptyList()
            }
            // postValue is used because this runs off the main thread.
            target.postValue(list)
        }
    }

    companion object {
        private const val TIMEOUT_MILLIS = 10_000

        /**
         * Shared by all instances; a cached pool creates threads as needed and reuses idle ones.
         */
        private val executor: ExecutorService = Executors.newCachedThreadPool()

        /**
         * 内容服务器地址，可用系统属性 content.server.url 指定
         */
        @JvmStatic
        var baseUrl: String = System.getProperty("content.server.url") ?: "http://127.0.0.1:8321"
    }
}
