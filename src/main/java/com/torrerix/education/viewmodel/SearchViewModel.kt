/*
 * Sends a photo as Base64 text to the content server's photo search endpoint and publishes the
 * matched questions as LiveData. The request runs in viewModelScope on Dispatchers.IO, so it is
 * cancelled when the model is cleared, and the result is posted back to the main thread.
 */
package com.torrerix.education.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.net.HttpURLConnection
import java.net.URL

/**
 * 拍照搜题：把照片交给内容服务器的搜题接口
 */
class SearchViewModel : ViewModel() {

    /**
     * Null marks a failed search; an empty list means the server answered without results.
     */
    private val searchResult = MutableLiveData<List<String>?>()

    fun getSearchResult(): LiveData<List<String>?> = searchResult

    // image 为照片的 Base64 文本；搜到的题目放进 searchResult，出错时为 null
    fun search(image: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val result = try {
                val connection = URL(JsonEducationViewModel.baseUrl + "/photoSearch").openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8")
                    // The whole Base64 string is sent as the UTF-8 request body.
                    connection.outputStream.use { it.write(image.toByteArray(Charsets.UTF_8)) }
                    if (connection.responseCode == HttpURLConnection.HTTP_OK) {
                        val body = connection.inputStream.bufferedReader(Charsets.UTF_8).use { it.readText() }
                        val results = JsonParser.parseString(body).asJsonObject.getAsJsonArray("results")
                        // String items are taken as text and any other JSON element as its JSON
                        // text; a body without a results array gives an empty list.
                        results?.map { if (it.isJsonPrimitive) it.asString else it.toString() } ?: listOf()
                    } else {
                        // Any status other than 200 yields null.
                        null
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                // Network errors and bodies that aren't a JSON object also end as null.
                null
            }
            searchResult.postValue(result)
        }
    }
}
