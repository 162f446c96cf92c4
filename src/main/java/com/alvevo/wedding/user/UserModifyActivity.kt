/*
 * The profile editor. onCreate builds two pages by hand, fills the base page from the detail
 * cached in UserManager, and connects each row to a dialog. Each change is sent as a single field
 * through UserDetailService.update, and the rows are refilled from the detail that comes back. The
 * tag row mirrors the selection in CharacterSelectViewModel, which is reloaded on every onResume
 * so that changes made in UserTagSelectActivity show up on return. The require page only receives
 * row titles, with no values and no click handlers.
 */
package com.alvevo.wedding.user

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import androidx.lifecycle.Observer
import androidx.viewpager.widget.PagerAdapter
import com.alvevo.ViewModelProviders
import com.bralefen.env.AppEnv
import com.bralefen.imageloader.FrescoImageLoader
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.base.SnackBarActivity
import com.alvevo.wedding.databinding.ActivityUserModifyBinding
import com.alvevo.wedding.databinding.LayoutModifyUserBaseInfoBinding
import com.alvevo.wedding.databinding.LayoutModifyUserRequireInfoBinding
import com.alvevo.wedding.user.model.CharacterSelectViewModel
import com.alvevo.wedding.user.model.UserDetailBean
import com.alvevo.wedding.user.model.UserDetailService

/**
 * 编辑资料: avatar, photos and video, then two tabs, 基本资料 (0) and 择偶要求 (1), from the cached profile.
 * A base-info row opens a text field (or the marriage choices) and saves through user/update; the tag row opens
 * UserTagSelectActivity and shows the selected tags.
 */
class UserModifyActivity : SnackBarActivity() {
    companion object {
        /**
         * Holds the page to open; without it the editor opens page 0.
         */
        private const val KEY_TAB = "key_tab"

        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, UserModifyActivity::class.java))
        }

        @JvmStatic
        fun start(activity: Activity, tab: Int) {
            // ViewPager clamps tab to its two pages, so values outside 0 and 1 open the nearest
            // page.
            activity.startActivity(Intent(activity, UserModifyActivity::class.java).putExtra(KEY_TAB, tab))
        }
    }

    private lateinit var binding: ActivityUserModifyBinding
    private lateinit var base: LayoutModifyUserBaseInfoBinding
    /**
     * Created in onCreate and used in onResume, so the reload in onResume always runs after setup.
     */
    private lateinit var tags: CharacterSelectViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUserModifyBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.userModifyTopBar.setTitleText("编辑资料")
        // Each page is a vertical container kept in this list for the life of the activity. The
        // adapter only adds and removes these same views, so their contents survive page changes.
        val pages = listOf(LinearLayout(this), LinearLayout(this)).onEach { it.orientation = LinearLayout.VERTICAL }
        base = LayoutModifyUserBaseInfoBinding.inflate(layoutInflater, pages[0])
        val require = LayoutModifyUserRequireInfoBinding.inflate(layoutInflater, pages[1])
        val titles = listOf("基本资料", "择偶要求")
        binding.userModifyViewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size
            // An identity check, because instantiateItem returns the page view itself as the key.
            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj
            override fun getPageTitle(position: Int): CharSequence = titles[position]
            override fun instantiateItem(container: ViewGroup, position: Int): Any = pages[position].also { container.addView(it) }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) = container.removeView(obj as View)
        }
        binding.userModifyTabBar.setViewPager(binding.userModifyViewPager)
        binding.userModifyViewPager.currentItem = intent.getIntExtra(KEY_TAB, 0)
        // With no cached detail, the rows stay unfilled until a save succeeds.
        UserManager.getUserDetail()?.let { bind(it, base) }
        // Each Triple holds the row, the dialog title and the server key. Age and height get a
        // numeric input field.
        listOf(Triple(base.nicknameItem, "昵称", "nickname"), Triple(base.ageItem, "年龄", "age"), Triple(base.locationItem, "所在地", "location"),
            Triple(base.intentItem, "交友意向", "intent"), Triple(base.heightItem, "身高", "height"), Triple(base.eduItem, "学历", "education"),
            Triple(base.workItem, "职业", "work"), Triple(base.incomeItem, "收入", "income"), Triple(base.hometownItem, "家乡", "hometown"))
            .forEach { (view, title, key) -> view.setOnClickListener { edit(title, key, key == "age" || key == "height") } }
        // which is 0-based, so adding one gives the server value. Example: picking "离异" (which =
        // 1) saves marriage = 2.
        base.marriageItem.setOnClickListener {
            AlertDialog.Builder(this).setTitle("婚姻状况")
                .setItems(UserManager.marriageNames().toTypedArray()) { _, which -> save("marriage", which + 1) }.show()
        }
        base.tagItem.setTitle("我的标签")
        base.tagItem.setOnClickListener { startActivity(Intent(this, UserTagSelectActivity::class.java)) }
        tags = ViewModelProviders.of(this).get(CharacterSelectViewModel::class.java)
        // Shows the texts of the selected tags joined by "、", and an empty string when none are
        // selected.
        tags.tagList().observe(this, Observer { list -> base.tagItem.setValue(list.filter { it.isSelected }.joinToString("、") { it.text }) })
        require.heightItem.setTitle("身高")
        require.ageItem.setTitle("年龄")
        require.carItem.setTitle("车")
        require.houseItem.setTitle("房")
        require.incomeItem.setTitle("收入")
        require.locationItem.setTitle("所在地")
        require.minEduItem.setTitle("最低学历")
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, including the first, so returning from the tag screen refreshes
        // the row.
        tags.loadTags()
    }

    /** A text field for the row; empty text is refused, numbers (age, height) are sent as numbers. */
    private fun edit(title: String, key: String, number: Boolean) {
        val input = EditText(this).apply { if (number) inputType = InputType.TYPE_CLASS_NUMBER }
        AlertDialog.Builder(this).setTitle(title).setView(input)
            .setPositiveButton("确定") { _, _ ->
                val text = input.text.toString().trim()
                // The dialog closes in both cases. Digits that do not fit an Int become null and
                // are sent as null.
                if (text.isEmpty()) ToastUtils.showToast(AppEnv.getContext(), "请输入$title")
                else save(key, if (number) text.toIntOrNull() else text)
            }
            .setNegativeButton("取消", null)
            .show()
    }

    /** Saves one field through user/update; the cached answer is shown in the rows. */
    private fun save(key: String, value: Any?) {
        // The rows are refilled only on success. A failure shows its message and the old values
        // stay.
        UserDetailService().update(mapOf(key to value)) { result ->
            result.either({ ToastUtils.showToast(AppEnv.getContext(), it.message) }) { bind(it, base) }
        }
    }

    private fun bind(detail: UserDetailBean, base: LayoutModifyUserBaseInfoBinding) {
        // A picture under review is shown in place of the current avatar.
        FrescoImageLoader.getInstance().loadImage(binding.userModifyAvatar, detail.reviewing_avatar ?: detail.avatar, "modify_avatar")
        val photos = detail.show_wall.orEmpty().map { it.content }
        // There are four photo slots; slots without a photo get null.
        listOf(binding.galleryItem1, binding.galleryItem2, binding.galleryItem3, binding.galleryItem4)
            .forEachIndexed { i, view -> view.setImage(photos.getOrNull(i)) }
        binding.galleryItemVideo.setCover(detail.show_video?.video?.thumbnail)
        // For marriage, the server value is mapped through marriageIndexMap to a name. Example: 3
        // gives index 2, "丧偶". Unknown values give null.
        val rows = listOf(
            base.nicknameItem to ("昵称" to detail.nickname),
            base.genderItem to ("性别" to if (detail.isMale) "男" else "女"),
            base.ageItem to ("年龄" to detail.age?.toString()),
            base.locationItem to ("所在地" to detail.location),
            base.intentItem to ("交友意向" to detail.intent),
            base.heightItem to ("身高" to detail.height?.let { "${it}cm" }),
            base.marriageItem to ("婚姻状况" to detail.marriage?.let { m -> UserManager.marriageIndexMap()?.get(m)?.let { UserManager.marriageNames().getOrNull(it) } }),
            base.eduItem to ("学历" to detail.education),
            base.workItem to ("职业" to detail.work),
            base.incomeItem to ("收入" to detail.income),
            base.hometownItem to ("家乡" to detail.hometown)
        )
        rows.forEach { (view, row) ->
            view.setTitle(row.first)
            // Missing fields are passed as null values.
            view.setValue(row.second)
        }
    }
}
