/*
 * Offers one button that opens the system chooser for openable image content. When the chooser
 * returns RESULT_OK, the returned URI is turned into a file path by FileChooseUtil and wrapped in
 * a one-item LocalMedia list. That list is handed to IntentUtils.intentToPublishWork, and the host
 * activity is finished.
 */
package com.cytetro.cytetro.home.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import com.cytetro.cytetro.R
import com.cytetro.cytetro.library.base.BaseFragment
import com.cytetro.cytetro.util.FileChooseUtil
import com.cytetro.cytetro.util.IntentUtils
import com.cytetro.cytetro.util.LogUtils
import com.luck.picture.lib.entity.LocalMedia

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * A simple [Fragment] subclass.
 * Use the [BrowseLocalFileFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class BrowseLocalFileFragment : BaseFragment() {
    // TODO: Rename and change types of parameters
    private var param1: String? = null
    private var param2: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    companion object {

        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment BrowseLocalFileFragment.
         */
        @JvmStatic
        fun newInstance(param1: String = "", param2: String = "") =
            BrowseLocalFileFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }

        /**
         * Request code sent with the chooser launch.
         */
        var FILE_SELECT_CODE = 100

    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_browse_local_file
    }

    override fun initView() {
        // requireView throws unless the fragment's view exists, so initView has to run after the
        // view is created.
        requireView().findViewById<TextView>(R.id.tv_browse_file).setOnClickListener {
            val intent = Intent(Intent.ACTION_GET_CONTENT)
            intent.type = "image/*"
            intent.addCategory(Intent.CATEGORY_OPENABLE)
            // startActivityForResult throws ActivityNotFoundException when no app can handle the
            // intent; the exception is caught and printed, and the screen stays as it is.
            try {
                startActivityForResult(Intent.createChooser(intent, "选择文件"),
                    FILE_SELECT_CODE
                )
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    override fun lazyLoad() {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick (any code other than RESULT_OK) does nothing, so the screen stays open.
        if (resultCode == Activity.RESULT_OK) {
            val uri = data?.data
            val thisPath = FileChooseUtil.uriToPath(activity, uri)
            LogUtils.e("选择了文件","文件路径："+thisPath)
            val selectorResult: ArrayList<LocalMedia> = ArrayList()
            val localMedia = LocalMedia()
            // The converted path is used as both the real path and the file name.
            localMedia.realPath = thisPath
            localMedia.fileName = thisPath
            selectorResult.add(localMedia)
            activity?.let { IntentUtils.intentToPublishWork(it, selectorResult) }
            // Finishes after the hand-off, so going back does not return to this picker.
            activity?.finish()
        }
    }
}
