/*
 * Lets the user pick one image with the system picker and uploads it, then returns the outcome to
 * whoever started it. startForResult packs the upload settings into the intent, onCreate opens the
 * picker, onActivityResult passes the chosen uri to upload, and upload reads the bytes and sends
 * them base64-encoded through UploadPictureRequest. The response listener sets the activity result
 * and finishes. pickedUri is kept in the saved state, so a recreated activity uploads the same
 * picture again instead of reopening the picker. Failed reads, cancelled picks and failed uploads
 * all set RESULT_CANCELED and finish.
 */
package com.alvevo.wedding.upload

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.bralefen.utils.ToastUtils
import com.alvevo.wedding.constants.toFailureCodeMsg
import com.jujubyte.lib.net.HttpEngineFactory

/**
 * Lets the user pick a picture from the device and uploads it to the bucket of the STS type. The
 * result (RESULT_OK) carries the path in the bucket (upload_bucket_result_path), the picked file
 * (upload_result_file_uri) and, when asked for, the picture's size (upload_pic_width/height).
 */
class UploadPictureActivity : AppCompatActivity() {

    /**
     * Set at the start of upload and written out in onSaveInstanceState; stays null while the
     * picker is still open.
     */
    private var pickedUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The picker opens only on a fresh start. After recreation the saved uri is uploaded
        // again, and if none was saved nothing is launched.
        if (savedInstanceState == null) {
            val pick = Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE)
            startActivityForResult(pick, REQUEST_PICK)
        } else {
            savedInstanceState.getParcelable<Uri>(KEY_PICKED_URI)?.let { upload(it) }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // May store null when recreation happens before a picture was chosen; onCreate then skips
        // the upload.
        outState.putParcelable(KEY_PICKED_URI, pickedUri)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A foreign request code, a cancelled pick or a result without a uri all end the activity
        // as cancelled.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || uri == null) {
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        upload(uri)
    }

    private fun upload(uri: Uri) {
        pickedUri = uri
        // The whole picture is read into memory. An exception and a null stream both turn into
        // null, which takes the failure branch below.
        val bytes = try {
            contentResolver.openInputStream(uri)?.use { it.readBytes() }
        } catch (e: Exception) {
            null
        }
        if (bytes == null) {
            ToastUtils.showToast(this, "图片读取失败")
            setResult(Activity.RESULT_CANCELED)
            finish()
            return
        }
        // inJustDecodeBounds makes the decode fill only outWidth and outHeight without building a
        // bitmap. These sizes are read in the listener only when the caller asked for them.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, bounds)
        val engine = HttpEngineFactory.create()
        // Missing extras fall back to sts type 0 and null dir and file name. NO_WRAP keeps the
        // base64 text on a single line.
        engine.setRequest(UploadPictureRequest(
            intent.getIntExtra(KEY_STS_TYPE, 0), intent.getStringExtra(KEY_DIR), intent.getStringExtra(KEY_FILE_NAME),
            Base64.encodeToString(bytes, Base64.NO_WRAP)))
        engine.setListener { _, response ->
            if (isDestroyed) return@setListener
            val path = (response.getData() as? UploadResultBean)?.path
            // Success needs both status 200 and a non-null path. A 200 reply without a path counts
            // as a failure and shows the failure message.
            if (response.getStatusCode() == 200 && path != null) {
                val result = Intent()
                result.putExtra("upload_bucket_result_path", path)
                result.putExtra("upload_result_file_uri", uri.toString())
                // The width and height come from the bounds decoded before the upload, not from
                // the server.
                if (intent.getBooleanExtra(KEY_RETURN_SIZE, false)) {
                    result.putExtra("upload_pic_width", bounds.outWidth)
                    result.putExtra("upload_pic_height", bounds.outHeight)
                }
                setResult(Activity.RESULT_OK, result)
            } else {
                ToastUtils.showToast(this, response.toFailureCodeMsg().message)
                setResult(Activity.RESULT_CANCELED)
            }
            // Both branches finish here, which delivers the result that was just set to the
            // caller.
            finish()
        }
        engine.execute()
    }

    companion object {
        /**
         * Used only to match the picker's answer in onActivityResult.
         */
        private const val REQUEST_PICK = 1
        private const val KEY_STS_TYPE = "key_sts_type"
        private const val KEY_DIR = "key_dir"
        private const val KEY_FILE_NAME = "key_file_name"
        private const val KEY_RETURN_SIZE = "key_return_size"
        /**
         * Saved-state key for pickedUri; it never travels in the launching intent.
         */
        private const val KEY_PICKED_URI = "key_picked_uri"

        /**
         * The result goes to fragment when given, else to activity. dir / fileName place the picture in
         * the bucket (null: chosen by the server); returnSize adds the picture's width and height.
         */
        fun startForResult(activity: Activity, fragment: Fragment?, requestCode: Int, stsType: Int,
                           dir: String?, fileName: String?, returnSize: Boolean) {
            // The four extras are read back in upload; returnSize is read in the response
            // listener.
            val intent = Intent(activity, UploadPictureActivity::class.java)
                .putExtra(KEY_STS_TYPE, stsType)
                .putExtra(KEY_DIR, dir)
                .putExtra(KEY_FILE_NAME, fileName)
                .putExtra(KEY_RETURN_SIZE, returnSize)
            // With a fragment, the result goes to the fragment's onActivityResult under
            // requestCode; otherwise it goes to the activity's.
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode)
            } else {
                activity.startActivityForResult(intent, requestCode)
            }
        }
    }
}
