/*
 * Feeds ready-made SuccessEntity values to BaseViewModelKotlin.launch and checks what happens for
 * a success code, a failure code and an expired-login code. The reply helper parses the JSON with
 * Gson and launches the result into a fresh MutableLiveData. It then drives the main looper until
 * a condition given by the caller holds. String events posted on MessageBus are collected, so the
 * failure path's event can be checked alongside the toast and the LiveData value.
 */
package com.syneren.librarybase.net.kotlin

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syneren.librarybase.net.entity.SuccessEntity
import com.syneren.librarybase.sqlite.litepal.Authentication
import com.syneren.librarybase.sqlite.litepal.cache.UserManager
import me.andy.mvvmhabit.bus.MessageBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.litepal.LitePalApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** launch hands content on only for "40001", logs out on the re-login codes, reports other codes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = LitePalApplication::class)
class BaseViewModelKotlinTest {

    private val vm = BaseViewModelKotlin(RuntimeEnvironment.getApplication())
    private val events = mutableListOf<String>()

    /** Runs one request answering json, until the expected effect is seen. */
    private fun reply(json: String, seen: (MutableLiveData<String>) -> Boolean): MutableLiveData<String> {
        val live = MutableLiveData<String>()
        // The anonymous TypeToken subclass keeps the generic argument, so Gson parses content as a
        // String inside SuccessEntity.
        val entity: SuccessEntity<String> = Gson().fromJson(json, object : TypeToken<SuccessEntity<String>>() {}.type)
        vm.launch({ entity }, live)
        // Runs up to 300 rounds of looper idling and a 10 ms sleep, about three seconds. The
        // LiveData is returned even if the condition never held, and the assertions then fail.
        repeat(300) {
            shadowOf(Looper.getMainLooper()).idle()
            if (seen(live)) return live
            Thread.sleep(10)
        }
        return live
    }

    @Test
    fun handlesEachResponseCode() {
        MessageBus.getDefault().toObservable(String::class.java).subscribe { events.add(it) }
        UserManager.getInstance().saveAccount(Authentication().apply { token = "t1" })

        assertEquals("ok", reply("""{"code":"40001","message":"","content":"ok"}""") { it.value != null }.value)

        val failed = reply("""{"code":"50001","message":"没有权限","content":"x"}""") { events.isNotEmpty() }
        assertNull(failed.value)
        // The list holds exactly one entry, so the success reply before it posted no String event.
        assertEquals(listOf("请求失败"), events)
        assertEquals("没有权限", ShadowToast.getTextOfLatestToast())

        // Waits on the cleared user instead of the LiveData, which is expected to stay empty for
        // this code.
        val expired = reply("""{"code":"30006","message":"登录已过期","content":"x"}""") { UserManager.getInstance().currentUser == null }
        assertNull(expired.value)
        assertNull(UserManager.getInstance().currentUser)
    }
}
