/*
 * Opens a user's profile screen once that user's simple info arrives, unless the info's status is
 * 2 or 5, in which case a toast is shown instead.
 */
package com.alvevo.wedding.user

import android.content.Context
import android.content.Intent
import com.bralefen.env.AppEnv
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.user.model.UserSimpleInfoBean

class ProfileStartHandler(private val uid: String, private val context: Context) :
	Function1<UserSimpleInfoBean?, Unit> {
	override fun invoke(userSimpleInfoBean: UserSimpleInfoBean?) {
		// Null info still opens the profile, as does any other status; the uid always comes from
		// the constructor, never from the info.
		if (userSimpleInfoBean == null) {
			val intent = Intent()
			intent.putExtra("key_uid", uid)
			intent.setClass(context, UserProfileActivity::class.java)
			context.startActivity(intent)
		} else if (userSimpleInfoBean.status == 2) {//封禁
			ToastUtils.showToast(AppEnv.getContext(), "该用户已封禁，无法操作")
		} else if (userSimpleInfoBean.status == 5) {//注销
			ToastUtils.showToast(AppEnv.getContext(), "该用户已注销，无法操作")
		} else {
			val intent = Intent()
			intent.putExtra("key_uid", uid)
			intent.setClass(context, UserProfileActivity::class.java)
			context.startActivity(intent)
		}
	}
}
