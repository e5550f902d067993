package com.solvovan.mifm.data.repositories

import android.content.Context
import android.graphics.Bitmap
import com.solvovan.mifm.account.exception.UserAccountException
import com.solvovan.mifm.network.api.UserService
import com.xiaomi.accountsdk.account.data.XiaomiUserCoreInfo
import com.xiaomi.accountsdk.account.data.XiaomiUserProfile
import okhttp3.MediaType
import okhttp3.RequestBody
import retrofit2.Call
import java.io.ByteArrayOutputStream

/**
 * 已登录用户的资料（昵称、性别、头像），同步调用，由 UserViewModel 放到后台执行
 */
class UserRepository(private val service: UserService) {

    fun getXiaomiCoreUserInfo(context: Context): XiaomiUserCoreInfo = execute(service.getProfile())

    fun updateXiaomiUserInfo(context: Context, profile: XiaomiUserProfile): XiaomiUserCoreInfo =
            execute(service.updateProfile(profile))

    fun updateXiaomiUserAvatar(context: Context, bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
        return execute(service.updateAvatar(RequestBody.create(MediaType.parse("image/png"), out.toByteArray()))).avatarAddress
    }

    private fun execute(call: Call<XiaomiUserCoreInfo>): XiaomiUserCoreInfo {
        val response = call.execute()
        return response.body() ?: throw UserAccountException("user profile: HTTP ${response.code()}")
    }
}
