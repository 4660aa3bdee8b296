package cn.bridevex.midou.utils

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

class UploadUtils {

    fun put(uploadUrl: String, localPath: String): Observable<String> {
        val media = MediaType.parse("image/jpeg; charset=utf-8")
        var fileName: String = localPath.substring(localPath.lastIndexOf("/") + 1, localPath.length)
        val requestBody = RequestBody.create(media, File(localPath))
        val request: Request = Request.Builder()
                .url(uploadUrl)
                .put(requestBody)
                .build()
        // Nothing is sent until subscription; each subscriber builds its own client and sends the
        // same prepared request, then gets the file name, or an error when the upload failed.
        return Observable.create(ObservableOnSubscribe<String> {
            val client: OkHttpClient = OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)
                    .readTimeout(200, TimeUnit.SECONDS)
                    .writeTimeout(600, TimeUnit.SECONDS)
                    .build()
            // execute() blocks the subscribing thread, so subscribe on a background scheduler.
            var response = client.newCall(request).execute()
            response.close()
            if (!response.isSuccessful) throw IOException("upload failed: " + response.code())
            it.onNext(fileName)
            it.onComplete()
        })
    }
}
