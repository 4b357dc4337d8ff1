/*
 * Lets the user name a room and pick a category tag, then asks CreateRoomViewModel to create it.
 * Both inputs are needed: the tag listener and the name watcher each recolor the create button,
 * and a click checks both again before sending. When the view model posts room info,
 * RoomEnterManager enters that room and the page closes; a failed creation only shows a toast. The
 * activity's lifecycle callbacks are passed on to RoomEnterManager so it can save, restore and
 * cancel an entry in progress.
 */
package sg.bigo.xhalo.iheima.chatroom.create

import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView

import sg.bigo.common.StringFormatter
import sg.bigo.common.ToastUtil
import sg.bigo.xhalo.R
import sg.bigo.xhalo.iheima.BaseActivity
import sg.bigo.talriria.iheima.chatroom.RoomEnterManager
import sg.bigo.xhalo.iheima.chatroom.create.adapter.CategoryAdapter
import sg.bigo.xhalo.iheima.chatroom.create.adapter.CategoryTagListener
import sg.bigo.xhalo.iheima.chatroom.create.viewmodel.CreateRoomViewModel
import sg.bigo.xhalo.iheima.chatroom.fragment.category.CategoryManager
import sg.bigo.talriria.iheima.mode.ModeSelectActivity

/**
 * 创建房间页
 */
class CreateRoomActivity : BaseActivity() {
    /**
     * Built near the end of onCreate; every lifecycle method below checks it for null, so calls
     * made before it exists do nothing.
     */
    private var mChatRoomBaseModel: RoomEnterManager? = null
    private var mCreateRoomViewModel: CreateRoomViewModel? = null
    private var mCreateRoomAdapter: CategoryAdapter? = null
    //标签
    private var mTag:String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_layout_create_room)
        mCreateRoomViewModel = ViewModelProviders.of(this).get(CreateRoomViewModel::class.java)

        //初始化recycleView
        mCreateRoomAdapter = CategoryAdapter()
        findViewById<RecyclerView>(R.id.rv_type).apply {
            adapter = mCreateRoomAdapter
        }
        // Picking a tag can only brighten the button, and only when a name is already typed; it
        // never dims it.
        mCreateRoomAdapter?.tagListener = object : CategoryTagListener{
            override fun onTagSelected(tag: String) {
                val et = findViewById<EditText>(R.id.et_name)
                if (!TextUtils.isEmpty(et.text)) {
                    findViewById<TextView>(R.id.tv_create).setTextColor(Color.parseColor("#FE514D"))
                }
                mTag = tag
            }

        }
        // The list is rebuilt from every key in CategoryManager.nameMap; removal matches the
        // localized tab titles exactly, so a key that differs from them stays in the list.
        mCreateRoomAdapter?.let {
            it.tags.clear()
            it.tags.addAll(CategoryManager.nameMap.keys.toList())
            //标签排除掉关注、推荐、视频这三个
            it.tags.remove(StringFormatter.getString(R.string.follow_tab))
            it.tags.remove(StringFormatter.getString(R.string.recommend_tab))
            it.tags.remove(StringFormatter.getString(R.string.video_tab))
            it.notifyDataSetChanged()
        }


        //关闭
        findViewById<ImageView>(R.id.close).setOnClickListener {
            finish()
        }
        //限制name文字长度
        findViewById<EditText>(R.id.et_name).run {
            // The 12-character cap is enforced after input by the watcher in setMaxLength, not by
            // an input filter.
            setMaxLength(this, 12)
        }
        //创建按钮
        findViewById<TextView>(R.id.tv_create).setOnClickListener {
            //每次点击都去查看输入框里的内容，确保内容不为空
            val et = findViewById<EditText>(R.id.et_name)
            // The name is checked before the tag, so with both missing only the name prompt shows.
            // A name of only spaces passes, since isEmpty checks length only.
            if (TextUtils.isEmpty(et.text.toString())) {
                ToastUtil.show(StringFormatter.getString(R.string.chat_room_category_create_tip))
                return@setOnClickListener
            }
            if (TextUtils.isEmpty(mTag)) {
                ToastUtil.show(StringFormatter.getString(R.string.chat_room_category_create_tip1))
                return@setOnClickListener
            }
            // The name is read from the field again here; the outcome comes back through roomInfo
            // or connectFail, observed below.
            if (mCreateRoomViewModel != null) {
                val etName = findViewById<EditText>(R.id.et_name).text.toString()
                CreateRoomViewModel.createRoom(etName, mTag)
            }
        }
        // Restoring runs on every create; on a first start savedInstanceState is null.
        mChatRoomBaseModel = RoomEnterManager(this, NoOpModelListener())
        if (mChatRoomBaseModel != null) {
            RoomEnterManager.restoreEnteringRoom(savedInstanceState)
        }


        // Enters the created room with mode 1, records event 1 for it, then closes this page.
        mCreateRoomViewModel?.roomInfo?.observe(this, Observer {
            mChatRoomBaseModel?.enterGameLiveRoomWithMode(it, 1)
            ModeSelectActivity.statisEvent(1, it)
            finish()
        })
        // A failure leaves the page open, so the user can send again.
        mCreateRoomViewModel?.connectFail?.observe(this, ConnectFailObserver)
        
        findViewById<TextView>(R.id.tip).text = CategoryManager.getTipText()
    }

    /**
     * Listener registration here is paired with unregistering in onDestroy.
     */
    override fun onYYCreate() {
        super.onYYCreate()
        mChatRoomBaseModel?.registerCallListener()
    }

    override fun onStart() {
        super.onStart()
        mChatRoomBaseModel?.initOwnerUid()
    }

    override fun onResume() {
        super.onResume()
        mChatRoomBaseModel?.cancelEntering()
    }

    override fun onPause() {
        super.onPause()
        if (mChatRoomBaseModel != null) RoomEnterManager.onStart()
    }

    override fun onStop() {
        super.onStop()
        if (mChatRoomBaseModel != null) RoomEnterManager.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (mChatRoomBaseModel != null) RoomEnterManager.saveEnteringRoom(outState)
    }

    override fun onDestroy() {
        super.onDestroy()
        mChatRoomBaseModel?.unregisterCallListener()
    }

    /**
     * A maxLength of -1 turns truncation off.
     */
    private fun setMaxLength(editText: EditText, maxLength: Int) {
        editText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Example: pasting 15 characters gives 15 > 12, so the text becomes its first 12,
                // the cursor moves to the end and a toast shows. setText calls this method again
                // with 12 characters, which passes the check.
                var editStr = s?.toString() ?: ""
                if (maxLength != -1&& editStr.length > maxLength) {
                    editStr = editStr.substring(0, maxLength)
                    editText.setText(editStr)
                    editText.setSelection(maxLength)
                    ToastUtil.show(StringFormatter.getString(R.string.chat_room_category_create_tip2))

                }
                // The button is dimmed to about half alpha (80 of FF) while either the name or the
                // tag is missing, and is full red otherwise.
                if (editStr.isEmpty()||TextUtils.isEmpty(mTag)){
                    findViewById<TextView>(R.id.tv_create).setTextColor(Color.parseColor("#80FE514D"))
                }else{
                    findViewById<TextView>(R.id.tv_create).setTextColor(Color.parseColor("#FE514D"))
                }
            }
        })
    }
}
