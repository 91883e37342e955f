/*
 * Shows one phone contact passed in through the launching intent, with its display name, its list
 * of numbers and a toggled "more" panel offering delete and add-to-blacklist. Data enters in
 * onCreate through initData, which reads the serialized contact extra. Editing starts another
 * screen for a result, and a returned code of 2 replaces the contact and refills the number list
 * the adapter already holds. The mIsEdited flag is set only by that result and decides whether
 * leaving the screen hands the updated contact back to the caller. Adding to the blacklist first
 * checks session state: no user key opens login, no virtual number opens a confirm dialog, several
 * numbers open a picker popup, and a single number goes straight to the blacklist screen.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.SelectPopWindow;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: ContactDetailsActivity
 * @Description: 联系人详情页面
 * 
 */
public class ContactDetailsActivity extends BaseActivity implements Handler.Callback {

    /** 编辑联系人请求码 */
    private final static int REQUESTCODE_EDIT_CONTACT = 0x02;

    /** 返回 */
    @ViewInject(id = R.id.contacts_detail_btn_back, click = "onClick")
    private Button mivBack;

    /** 编辑 */
    @ViewInject(id = R.id.contacts_btn_detail_edit, click = "onClick")
    private Button mbtnEdit;

    /** 更多 */
    @ViewInject(id = R.id.contacts_btn_detail_more, click = "onClick")
    private Button mbtnMore;

    /** 显示名称 */
    @ViewInject(id = R.id.contacts_tv_detail_name)
    private TextView mtvName;

    /** 显示号码列表 */
    @ViewInject(id = R.id.contacts_lv_detail_numbers)
    private ListView mlvNumbers;

    /** 更多布局 */
    @ViewInject(id = R.id.contacts_ll_more)
    private LinearLayout mllMoreLayout;

    /** 添加黑名单 */
    @ViewInject(id = R.id.contacts_tv_add_blacklist, click = "onClick")
    private TextView mtvAddBlacklist;

    /** 删除联系人 */
    @ViewInject(id = R.id.contacts_tv_delete, click = "onClick")
    private TextView mtvDelete;

    /** 列表适配器 */
    private ContactNumbersAdapter mNumbersAdapter;

    /** 联系人实体对象 */
    PhoneContact mPhoneContact;

    /** 号码数据集合List */
    private List<String> mNumbers = new ArrayList<String>();

    /** 选择弹出窗口 */
    SelectPopWindow mSelectPopWindow;

    /** 是否编辑 */
    private boolean mIsEdited;

    /**
     * Handles no message and returns false for every message.
     */
    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    /**
     * @Title: initData
     * @Description: 初始化数据
     * @return void 返回类型
     */
    private void initData() {
        // Precondition: the launching intent must carry a PhoneContact under this key, because the
        // bundle and the contact are both dereferenced without checks.
        Bundle mBundle = getIntent().getExtras();
        mPhoneContact = (PhoneContact) mBundle.get("serializable_PHONE_CONTACT");

        // The adapter keeps a reference to this exact list object, so later updates must change
        // its contents in place rather than assign a new list to mNumbers.
        mNumbers = this.mPhoneContact.getNumbersList();
        mNumbersAdapter = new ContactNumbersAdapter(this, this, mNumbers, R.layout.adapter_contact_detail_item);
        mlvNumbers.setAdapter(mNumbersAdapter);
        // A blank display name leaves the name view's layout text as it is; the popup created next
        // is built once here and reused by every showNumberOption call.
        this.showName();
        // 初始化弹出窗
        this.mSelectPopWindow = new SelectPopWindow(this);
    }

    /**
     * @Title: goEdit
     * @Description: 进入编辑页面
     * @return void
     */
    private void goEdit() {
        // Closes the more panel so it is not still open when the edit screen returns.
        this.dismissMoreView();

        Intent mIntent = new Intent();
        mIntent.setClass(this, ContactAddOrEditActivity.class);
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("serializable_PHONE_CONTACT", this.mPhoneContact);
        mBundle.putBoolean("contact_type", true);
        mIntent.putExtras(mBundle);
        // The reply arrives in onActivityResult, which tests only the result code, not this
        // request code.
        startActivityForResult(mIntent, REQUESTCODE_EDIT_CONTACT);
    }

    /**
     * @Title: showName
     * @Description: 显示联系人名称
     * @return void 返回类型
     */
    private void showName() {
        if (!StringUtils.isBlank(mPhoneContact.getDesplayName())) {
            mtvName.setText(mPhoneContact.getDesplayName());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 2 counts as a saved edit; any other code, such as a cancelled edit,
        // leaves the screen unchanged. In this branch data is expected to be non-null and to hold
        // the edited contact.
        if (resultCode == 2) {
            this.mIsEdited = true;
            Bundle bundle = data.getExtras();
            mPhoneContact = (PhoneContact) bundle.getSerializable("serializable_PHONE_CONTACT");
            showName();
            // Clearing and refilling the shared list, then notifying, lets the existing adapter
            // redraw without being replaced.
            mNumbers.clear();
            mNumbers.addAll(mPhoneContact.getNumbersList());
            mNumbersAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Mirrors the on-screen back button: the result is set only after an edit, and the key is
        // consumed by returning true.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mIsEdited) {
                setResult();
            }

            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity, meaning it was not consumed by a child view, closes
        // the more panel.
        this.dismissMoreView();
        return super.onTouchEvent(event);
    }

    /*
     * (non-Javadoc)
     * @see com.talrovik.fiveonenumber.app.activity.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.view_contact_details);
        initData();
    }

    /**
     * @Title: refreshMoreLayoutView
     * @Description: 更新是否显示更多布局
     * @return void 返回类型
     */
    private void refreshMoreLayoutView() {
        // Toggles between VISIBLE and GONE, so two taps on "more" return the panel to its previous
        // state.
        if (mllMoreLayout.getVisibility() == View.VISIBLE) {
            mllMoreLayout.setVisibility(View.GONE);
        } else {
            mllMoreLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * @Title: setResult
     * @Description: 设置返回结果
     * @return void 返回类型
     */
    final void setResult() {
        Intent intent = new Intent();
        // Starts at 2, the same code onActivityResult uses for an edited contact.
        int resultCode = 2;

        Bundle mBundle = new Bundle();
        mBundle.putSerializable("serializable_PHONE_CONTACT", this.mPhoneContact);
        intent.putExtras(mBundle);

        // Both callers here invoke setResult() only when mIsEdited is true, so this branch is
        // skipped and the caller receives code 2. With the flag false, the later call with code 3
        // overrides the earlier call with code 2, because the last result set before finish wins.
        if (!mIsEdited) {
            intent.putExtra("serializable_PHONE_CONTACT", this.mPhoneContact);
            setResult(2, intent);

            resultCode = 3;
        }

        setResult(resultCode, intent);
    }

    /**
     * @Title: deleteContact
     * @Description: 删除联系人操作
     * @return void 返回类型
     */
    private void deleteContact() {

        // open dialog
        new ConfirmDialog(this).build(false, null, "确认删除联系人吗？", new DeleteContactClickListener(this),
                new NoOpDetailDismissListener(this)).show();
    }

    /**
     * @Title: openDialog
     * @Description: 打开对话框
     * @return void 返回类型
     */
    private void openDialog(String aTitle, String aMessage, String aFirstText, String aSecondText) {
        // Uses caller-supplied title and button texts; confirming goes to DialServiceClickListener
        // and cancelling to NoOpDetailCancelListener.
        new ConfirmDialog(this).build(false, aTitle, aMessage, aFirstText, aSecondText,
                new DialServiceClickListener(this), new NoOpDetailCancelListener(this)).show();
    }

    /**
     * @Title: dismissMoreView
     * @Description: 隐藏更多视图
     * @return void 返回类型
     */
    void dismissMoreView() {
        if (mllMoreLayout.getVisibility() == View.VISIBLE) {
            mllMoreLayout.setVisibility(View.GONE);
        }
    }

    // onClick
    public void onClick(View v) {

        // Each id here is bound to this method by the @ViewInject click attribute on the matching
        // field.
        switch (v.getId()) {
        case R.id.contacts_detail_btn_back:

            if (mIsEdited) {
                setResult();
            }

            finish();
            break;

        case R.id.contacts_btn_detail_edit:
            goEdit();
            break;

        case R.id.contacts_btn_detail_more:
            refreshMoreLayoutView();
            break;

        case R.id.contacts_tv_delete:
            deleteContact();
            break;

        case R.id.contacts_tv_add_blacklist:

            checkCanGoAddBlackList();

            break;

        default:
            break;
        }

    }

    /**
     * @Title: checkCanGoAddBlackList
     * @Description: 检查能够跳转到添加黑名单界面
     * @return void 返回类型
     */
    private void checkCanGoAddBlackList() {
        // Closes the more panel before any of the screens or popups below open.
        if (mllMoreLayout.getVisibility() == View.VISIBLE) {
            mllMoreLayout.setVisibility(View.GONE);
        }

        // The checks run in order: login is required before a virtual number is checked, and both
        // must pass before a number is chosen.
        if (StringUtils.isBlank(SessionManager.getUserKey())) {
            enterLogin();
        } else if (StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())) {
            getOrChooseNumber();
        } else if (this.mPhoneContact.getNumbersList().size() > 1) {
            showNumberOption(this.mPhoneContact);
        } else {

            // With exactly one number, for example a list holding a single entry, that entry goes
            // straight to the blacklist screen.
            goBlacklist(this.mPhoneContact.getDesplayName(), this.mPhoneContact.getNumbersList().get(0));

        }
    }

    /**
     * @Title: enterValidatePage
     * @Description: 验证页面
     * @return void 返回类型
     */
    void enterValidatePage() {
        startActivity(new Intent(this, RegisterNameActivity.class));
    }

    /**
     * @Title: enterLogin
     * @Description: 登录
     * @return void 返回类型
     */
    void enterLogin() {
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * @Title: gotoGetAttribute
     * @Description: 去属地界面
     * @return void 返回类型
     */
    private void gotoGetAttribute() {
        Intent mainIntent = new Intent().setClass(this, ChooseAttributionsActivity.class);
        startActivity(mainIntent);
    }

    /**
     * @Title: getOrChooseNumber
     * @Description: 获取号码或选择号码
     * @return void 返回类型
     */
    void getOrChooseNumber() {

        // The dialog offers ChooseAttributionClickListener as the confirm action and
        // NoOpDetailClickListener as the other button.
        new ConfirmDialog(this).build(false, null, "您还没有小号，马上领取？", new ChooseAttributionClickListener(this),
                new NoOpDetailClickListener(this)).show();
    }

    /**
     * @Title: showNumberOption
     * @Description: 展示号码选择
     * @param aPhoneContact
     * @return void 返回类型
     */
    void showNumberOption(PhoneContact aPhoneContact) {
        // Inflated with no parent because the view is placed in the popup window rather than in
        // this activity's layout.
        View showContactView = LayoutInflater.from(this).inflate(R.layout.popwindow_select_parent, null);
        TextView ptv = (TextView) showContactView.findViewById(R.id.popwindow_tv_select_title);
        ptv.setText("请选择电话号码");

        ListView numberList = (ListView) showContactView.findViewById(R.id.popwindow_lv);
        numberList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_expandable_list_item_1, aPhoneContact
                .getNumbersList()));
        // Number taps are handled by BlacklistNumberItemClickListener, which is given the contact
        // whose numbers this list shows.
        numberList.setOnItemClickListener(new BlacklistNumberItemClickListener(this, aPhoneContact));

        this.mSelectPopWindow.setContentView(showContactView);
        // Anchored to the decor view at the bottom with zero offsets, so the picker appears along
        // the bottom edge of the window.
        this.mSelectPopWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * @Title: goBlacklist
     * @Description: 进入黑名单页面
     * @param aName
     * @param aPhoneNumber
     * @return void 返回类型
     */
    final void goBlacklist(String aName, String aPhoneNumber) {
        Intent addBlacklistInt = new Intent();
        addBlacklistInt.setClass(this, AddContactToBlacklistActivity.class);
        // The name extra comes from mPhoneContact, not from the aName argument, while the number
        // extra comes from aPhoneNumber.
        addBlacklistInt.putExtra("contactName", this.mPhoneContact.getDesplayName());

        addBlacklistInt.putExtra("contactNumber", aPhoneNumber);

        startActivity(addBlacklistInt);
    }
}
