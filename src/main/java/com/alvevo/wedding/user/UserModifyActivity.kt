package com.alvevo.wedding.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.viewpager.widget.PagerAdapter
import com.bralefen.imageloader.FrescoImageLoader
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.databinding.ActivityUserModifyBinding
import com.alvevo.wedding.databinding.LayoutModifyUserBaseInfoBinding
import com.alvevo.wedding.databinding.LayoutModifyUserRequireInfoBinding
import com.alvevo.wedding.user.model.UserDetailBean

/** 编辑资料: avatar, photos and video, then two tabs, 基本资料 (0) and 择偶要求 (1), from the cached profile. */
class UserModifyActivity : SnackBarActivity() {
    companion object {
        private const val KEY_TAB = "key_tab"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserModifyActivity::class.java))
        }

        @JvmStatic
        fun start(activity: Activity, tab: Int) {
            activity.startActivity(Intent(activity, UserModifyActivity::class.java).putExtra(KEY_TAB, tab))
        }
    }

    private lateinit var binding: ActivityUserModifyBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserModifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.userModifyTopBar.setTitleText("编辑资料")
        val pages = listOf(LinearLayout(this), LinearLayout(this)).onEach { it.orientation = LinearLayout.VERTICAL }
        val base = LayoutModifyUserBaseInfoBinding.inflate(layoutInflater, pages[0])
        val require = LayoutModifyUserRequireInfoBinding.inflate(layoutInflater, pages[1])
        val titles = listOf("基本资料", "择偶要求")
        binding.userModifyViewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
            override fun getPageTitle(position: Int): CharSequence = titles[position]
            override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position].also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        binding.userModifyTabBar.D(binding.userModifyViewPager)
        binding.userModifyViewPager.currentItem = intent.getIntExtra(KEY_TAB, 0)
        UserManager.getUserDetail()?.let { bind(it, base) }
        require.heightItem.setTitle("身高")
        require.ageItem.setTitle("年龄")
        require.carItem.setTitle("车")
        require.houseItem.setTitle("房")
        require.incomeItem.setTitle("收入")
        require.locationItem.setTitle("所在地")
        require.minEduItem.setTitle("最低学历")
    }

    private fun bind(detail: UserDetailBean, base: LayoutModifyUserBaseInfoBinding) {
        FrescoImageLoader.getInstance().loadImage(binding.userModifyAvatar, detail.reviewing_avatar ?: detail.avatar, "modify_avatar")
        val photos = detail.show_wall.orEmpty().map { it.content }
        listOf(binding.galleryItem1, binding.galleryItem2, binding.galleryItem3, binding.galleryItem4)
            .forEachIndexed { i, view -> view.setImage(photos.getOrNull(i)) }
        binding.galleryItemVideo.setCover(detail.show_video?.video?.thumbnail)
        val rows = listOf(
            base.nicknameItem to ("昵称" to detail.nickname),
            base.genderItem to ("性别" to if (detail.isMale) "男" else "女"),
            base.ageItem to ("年龄" to detail.age?.toString()),
            base.locationItem to ("所在地" to detail.location),
            base.intentItem to ("交友意向" to detail.intent),
            base.heightItem to ("身高" to detail.height?.let { "${it}cm" }),
            base.marriageItem to ("婚姻状况" to detail.marriage?.let { UserManager.marriageNames().getOrNull(UserManager.marriageIndexMap()?.get(it) ?: 0) }),
            base.eduItem to ("学历" to detail.education),
            base.workItem to ("职业" to detail.work),
            base.incomeItem to ("收入" to detail.income),
            base.hometownItem to ("家乡" to detail.hometown)
        )
        rows.forEach { (view, row) ->
            view.setTitle(row.first)
            view.setValue(row.second)
        }
    }
}
