/*
 * Fragment tab that lists the latest call records of the user's virtual number and steers the user
 * to login, number claiming or real-name registration when there is nothing to list. onResume
 * first sets the header and empty-state text from session state through updateVirtualPhoneState,
 * then getLastRecords asks CallRecordService to load records, with a listener that holds this
 * fragment. A broadcast receiver registered in onActivityCreated and unregistered in onDestroy
 * listens for two actions. Long-pressing a row opens a pop-up whose rows share one listener that
 * leads to executeAction, and mLasts is the list that both the adapter and the click handlers
 * index.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.RecordsLastAdapter;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.model.RecordsLast;
import com.talrovik.fiveonenumber.xj.model.VirtualPhone;
import com.talrovik.fiveonenumber.xj.service.CallRecordService;
import com.talrovik.fiveonenumber.xj.service.ContactService;
import com.talrovik.fiveonenumber.xj.service.PhoneCaller;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.SelectPopWindow;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.LoginGate;
import com.talrovik.fiveonenumber.xj.util.MessageRouter;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CallRecords extends BaseFragment {
    /**
     * 虚号
     */
    @ViewInject(id = R.id.records_nv_virtual_phone, click = "onClick")
    TextView tvVirtualPhone;

    /**
     * 没有数据
     */
    @ViewInject(id = R.id.records_tv_nodata, click = "onClick")
    TextView tvNoData;

    /**
     * Its enabled state, not its visibility, shows whether the virtual number is disabled:
     * updateVirtualPhoneState enables it only when powerFlag is nonzero.
     */
    @ViewInject(id = R.id.records_tv_disable)
    TextView tvDisble;

    @ViewInject(id = R.id.records_iv_notice, click = "onClick")
    ImageView mivNotice;

    /**
     * 通话记录列表
     */
    @ViewInject(id = R.id.records_lv_records, itemClick = "lvOnItemClick", itemLongClick = "lvItemLongClick")
    ListView lvRecordsListView;

    @ViewInject(id = R.id.records_rl_contentLayout)
    RelativeLayout rlContentLayout;

    RecordsLastAdapter mCallRecordsAdapter;

    /**
     * Created once and handed to the adapter in initAdapter. lvOnItemClick and lvItemLongClick
     * index this same list by row position, so it must stay the adapter's list and not be replaced
     * by a new one.
     */
    List<RecordsLast> mLasts = new ArrayList<RecordsLast>();
    CallRecordService service;

    /**
     * Built at field initialisation with this fragment, registered in onActivityCreated and
     * unregistered in onDestroy, so those two calls must stay paired.
     */
    BroadcastReceiver mRecordsReceiver = new CallRecordsReceiver(this);

    SelectPopWindow mSelectPopWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.view_call_records, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        /**
         * 注册通话记录读取广播事件
         */
        IntentFilter intentFilter = new IntentFilter();
        // Only these two action strings reach mRecordsReceiver, so a sender must use the same
        // literals.
        intentFilter.addAction("update_virtual_state");
        intentFilter.addAction("has_new_call_log");
        getActivity().registerReceiver(mRecordsReceiver, intentFilter);

        // 关闭软键盘
        getView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Returning false lets the touch continue to normal handling after the keyboard is
                // hidden.
                return false;
            }
        });

        lvRecordsListView
                .setOnScrollListener(new CallRecordsDismissKeyboardListener(this));

        rlContentLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                // Unlike the root view's listener, this one returns true and so consumes the touch
                // on the content layout itself.
                return true;
            }
        });

        tvNoData.setOnTouchListener(new CallRecordsNoDataTouchListener(this));

        initAdapter();

        // One pop-up window is reused for every long press, and showFuncOption swaps its content
        // view each time.
        mSelectPopWindow = new SelectPopWindow(getActivity());

    }

    @Override
    public void onResume() {
        super.onResume();
        // 用户是否有小号
        updateVirtualPhoneState();

        // Runs after updateVirtualPhoneState, so when a number exists the empty-state text chosen
        // there is overwritten by the loading text until the listener responds.
        getLastRecords();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Resets the header to white, disables tvDisble and hides the notice icon, then picks one of
     * three states. With no user key it shows a login prompt, and with no stored VirtualPhone it
     * shows a claim prompt. Otherwise it shows the number, and the list is visible only if mLasts
     * already holds rows.
     */
    void updateVirtualPhoneState() {
        LogUtil.debug(getClass(), "updateVirtualPhoneState");
        tvVirtualPhone.setTextColor(Color.WHITE);
        tvDisble.setEnabled(false);
        mivNotice.setVisibility(View.GONE);
        if (StringUtils.isBlank(SessionManager.getUserKey())) {
            tvVirtualPhone.setText("51小号");
            tvNoData.setText("您还未登录，点击登录");
            tvNoData.setVisibility(View.VISIBLE);
            lvRecordsListView.setVisibility(View.GONE);
        } else {
            VirtualPhone loadVirtualPhone = SessionManager
                    .getVirtualPhone(getActivity());
            if (tvVirtualPhone == null || loadVirtualPhone == null) {
                tvVirtualPhone.setText("51小号");
                tvNoData.setText("你还没有小号，马上领取");
                tvNoData.setVisibility(View.VISIBLE);
                lvRecordsListView.setVisibility(View.GONE);
            } else {
                int validType = SessionManager.getVirtualPhone(getActivity())
                        .getIsValid();
                // For getUserCnet 0 the text depends on getIsValid: 0 asks for real-name
                // registration, 1 says there are no records, and any other value keeps the
                // previous text. For 1 the no-records text is set whatever the validity, and other
                // values change nothing.
                switch (SessionManager.getUserCnet()) {
                    case 0:
                        if (validType == 0) {
                            Spanned fromHtml = Html
                                    .fromHtml("您还未实名登记，请尽快到小号归属地电信营业厅进行实名登记");
                            tvNoData.setText(fromHtml);
                        } else if (validType == 1) {
                            tvNoData.setText("您还没有通话记录，赶快给您的好友拨打电话吧");
                        }
                        break;
                    case 1:
                        tvNoData.setText("您还没有通话记录，赶快给您的好友拨打电话吧");
                        break;
                    default:
                        break;
                }
                if (mLasts != null && mLasts.size() > 0) {
                    tvNoData.setVisibility(View.GONE);
                    lvRecordsListView.setVisibility(View.VISIBLE);
                } else {
                    tvNoData.setVisibility(View.VISIBLE);
                    lvRecordsListView.setVisibility(View.GONE);
                }
                tvVirtualPhone.setText(StringUtils.formatPhoneNumber(loadVirtualPhone
                        .getVirtualPhone()));
                // powerFlag 0 keeps the number fully opaque. Any other value drops alpha to 40 of
                // 255, about 16 percent, and enables tvDisble.
                if (loadVirtualPhone.getPowerFlag() == 0) {
                    tvVirtualPhone.setTextColor(Color.argb(255, 255, 255, 255));
                    tvDisble.setEnabled(false);
                } else {
                    tvVirtualPhone.setTextColor(Color.argb(40, 255, 255, 255));
                    tvDisble.setEnabled(true);
                }
            }
        }
    }

    /**
     * Called through the click values in ViewInject. The virtual-number header switches the host
     * to page index 3, which requires the host activity to be MainFramwork, or the cast fails.
     */
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.records_tv_nodata:
                actionNoData();
                break;
            case R.id.records_nv_virtual_phone:
                ((MainFramwork) getActivity()).setCurrentItem(3);
                break;
            case R.id.records_iv_notice:
                Intent goIntent = new Intent()
                        .setClass(getActivity(), ActivePhoneNumber.class);
                startActivity(goIntent);
                break;
        }
    }

    /**
     * Repeats the checks of updateVirtualPhoneState in the same order. Tapping the empty-state
     * text leads to login, to the claim dialog, or to registration when the carrier flag and
     * validity are both 0, and in any other case it does nothing.
     */
    void actionNoData() {
        String userKey = SessionManager.getUserKey();
        String mobileNumber = SessionManager.getVirtualPhoneNumber();
        if (StringUtils.isBlank(userKey)) {
            enterLogin();
        } else {
            if (StringUtils.isBlank(mobileNumber)) {
                getOrChooseNumber();
            } else {
                if (SessionManager.getUserCnet() == 0
                        && SessionManager.getVirtualPhone(getActivity())
                        .getIsValid() == 0) {
                    // 电信实名登记检测
                    enterValidatePage();
                }
            }
        }
    }

    void enterLogin() {
        Intent goIntent = new Intent(getActivity(), LoginActivity.class);
        startActivity(goIntent);
    }

    void enterValidatePage() {
        Intent goIntent = new Intent(getActivity(), RegisterNameActivity.class);
        startActivity(goIntent);
    }

    /**
     * Adds a device contact named 51小号 that holds the stored virtual number. With no VirtualPhone
     * in the session, nothing is added.
     */
    void add51Number2Contact() {
        VirtualPhone loadVirtualPhone = SessionManager
                .getVirtualPhone(getActivity());
        if (loadVirtualPhone != null) {
            PhoneContact contact = new PhoneContact();
            contact.setDesplayName("51小号");
            contact.setNumbersList(new ArrayList<String>(Arrays.asList(loadVirtualPhone.getVirtualPhone())));
            ContactService contactService = new ContactService(getActivity());
            contactService.addContact(contact);
        }
    }

    /**
     * Without a user key or a virtual number, only the list is hidden and no load starts.
     * Otherwise the loading text is always shown, because visibility is set just before the check,
     * and a new CallRecordService is created for each load.
     */
    void getLastRecords() {
        if (StringUtils.isBlank(SessionManager.getUserKey())) {
            lvRecordsListView.setVisibility(View.GONE);
        } else if (StringUtils.isBlank(SessionManager.getVirtualPhoneNumber())) {
            lvRecordsListView.setVisibility(View.GONE);
        } else {
            tvNoData.setVisibility(View.VISIBLE);
            if (tvNoData.getVisibility() == View.VISIBLE) {
                tvNoData.setText("正在读取通话记录数据...");
            }
            service = new CallRecordService(getActivity());
            service.loadRecords(true, new CallRecordsNumbersListener(this));
        }
    }

    /**
     * The confirm listener holds this fragment, and CallRecordsEmptyListener is passed as the
     * other button's action.
     */
    void getOrChooseNumber() {
        new ConfirmDialog(getActivity()).build(false, null, "您还没有小号，马上领取？", new CallRecordsToNumberListener(this), new CallRecordsEmptyListener(this)).show();
    }

    final void gotoGetAttribute() {
        Intent goIntent = new Intent()
                .setClass(getActivity(), ChooseAttributionsActivity.class);
        startActivity(goIntent);
    }

    private void gotoActive() {
        String message = "请免费拨打123456789并按”1“进行身份核对";
        String confirmStr = "立即拨打";
        String cancelStr = "取消";
        String title = "您的号码可能未激活";

        new ConfirmDialog(getActivity()).build(false, title, message, confirmStr, cancelStr, new CallRecordsDialListener(this), new CallRecordsIgnoreListener(this)).show();
    }

    /**
     * Requires the host activity to be MainFramwork, and null is passed as the view argument.
     */
    void hideKeyboard() {
        ((MainFramwork) getActivity()).hideKeyboard(null);
    }

    /**
     * Passes the session's area id and area name as the extras areaId and areaName.
     */
    final void gotoChooseNumber() {
        Intent intent = new Intent(getActivity(), Choose51NumberActivity.class);
        intent.putExtra("areaId", SessionManager.getAreaId());
        intent.putExtra("areaName", SessionManager.getAreaName());
        startActivity(intent);
    }

    void initAdapter() {
        mCallRecordsAdapter = new RecordsLastAdapter(getActivity(), mLasts,
                R.layout.adapter_records_item);
        lvRecordsListView.setAdapter(mCallRecordsAdapter);
    }

    /**
     * Dials the number of the tapped row, with position indexing mLasts directly.
     */
    public void lvOnItemClick(AdapterView<?> parent, View view, int position, long id) {
        PhoneCaller.getInstance().callPhoneDigits(mLasts.get(position).getNumber());
    }

    /**
     * Returning true marks the long press as handled.
     */
    public boolean lvItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        ((MainFramwork) getActivity()).hideKeyboard(view);
        String contactName = mLasts.get(position).getName();
        String contactNumber = mLasts.get(position).getNumber();
        showFuncOption(contactName, contactNumber);
        return true;
    }

    /**
     * All six rows share one CallRecordActionListener that holds the name and number. With a blank
     * name the card row reads 保存联系人 and the title shows the number; otherwise the row reads 发送名片
     * and the title shows the name.
     */
    void showFuncOption(String contactName, String contactNumber) {
        CallRecordActionListener callRecordActionListener = new CallRecordActionListener(this, contactName, contactNumber);
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popwindow_select_item, null);
        contentView.findViewById(R.id.contacts_ll_function_send_message)
                .setOnClickListener(callRecordActionListener);
        contentView.findViewById(R.id.contacts_ll_function_call)
                .setOnClickListener(callRecordActionListener);
        contentView.findViewById(R.id.contacts_ll_function_send_card)
                .setOnClickListener(callRecordActionListener);
        TextView sendCardText = (TextView) contentView.findViewById(R.id.contacts_tv_send_card_content);
        if (StringUtils.isBlank(contactName)) {
            sendCardText.setText("保存联系人");
        } else {
            sendCardText.setText("发送名片");
        }
        contentView.findViewById(R.id.contacts_ll_function_copy_number)
                .setOnClickListener(callRecordActionListener);
        contentView.findViewById(R.id.contacts_ll_function_addto_blacklist)
                .setOnClickListener(callRecordActionListener);
        contentView.findViewById(R.id.contacts_ll_function_delete_call_records)
                .setOnClickListener(callRecordActionListener);
        TextView tvName = (TextView) contentView.findViewById(R.id.contacts_tv_function_name);
        tvName.setText(StringUtils.isBlank(contactName) ? contactNumber : contactName);
        mSelectPopWindow.setContentView(contentView);
        // Anchored to the fragment's root view at the bottom, with no offset.
        mSelectPopWindow.showAtLocation(this.getView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onActivityCreated; without it the receiver stays
        // registered after the fragment is gone.
        getActivity().unregisterReceiver(mRecordsReceiver);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * 长按事件弹框操作时执行的逻辑
     */
    void executeAction(String name, String number, int actionId) {
        // actionId is a row id from showFuncOption, and an id with no matching case does nothing.
        Bundle extras;
        switch (actionId) {
            case R.id.contacts_ll_function_send_message:
                extras = new Bundle();
                extras.putString("contactName", name);
                extras.putString("contactNumber", number);
                // The bundle carries contactName and contactNumber for MessageRouter to route.
                new MessageRouter(getActivity()).route(extras,
                        new CallRecordsSelectCallback(this));
                break;
            case R.id.contacts_ll_function_call:
                new LoginGate(getActivity()).checkAccess(number);
                break;
            case R.id.contacts_ll_function_send_card:
                // With a blank name, the add-or-edit screen opens with a PhoneContact holding only
                // this number, under the key serializable_PHONE_CONTACT. Otherwise the message
                // content is the name in parentheses followed by the number, for example (A)123,
                // joined from a one-element array.
                if (StringUtils.isBlank(name)) {
                    Intent intent = new Intent(getActivity(), ContactAddOrEditActivity.class);
                    PhoneContact contact = new PhoneContact();
                    List<String> numbersList = new ArrayList<String>();
                    numbersList.add(number);
                    contact.setNumbersList(numbersList);
                    intent.putExtra("serializable_PHONE_CONTACT", contact);
                    getActivity().startActivity(intent);
                } else {
                    extras = new Bundle();
                    extras.putString(
                            "msgContent",
                            StringUtils.join(new String[]{"(" + name + ")" + number}));
                    new MessageRouter(getActivity()).route(extras,
                            new CallRecordsDismissCallback(this));
                }
                break;

            case R.id.contacts_ll_function_copy_number: {
                ClipboardManager cmb = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                // A null label is given, and the clip holds only the number as plain text.
                ClipData clip = ClipData.newPlainText(null, number);
                cmb.setPrimaryClip(clip);
                Toaster.show(getActivity(), "复制成功", 1);
                break;
            }

            case R.id.contacts_ll_function_addto_blacklist: {
                // Started with startActivity, not for a result, so nothing is returned to this
                // fragment.
                Intent intent = new Intent(getActivity(),
                        AddContactToBlacklistActivity.class);
                intent.putExtra("contactName", name);
                intent.putExtra("contactNumber", number);
                getActivity().startActivity(intent);
                break;
            }

            case R.id.contacts_ll_function_delete_call_records:
                // The confirm listener is given the number of the long-pressed row.
                new ConfirmDialog(getActivity()).build(false, null, "您确定要删除通话记录吗？", new CallRecordsNumberClickListener(this, number), new CallRecordsEmptyListener(this)).show();
                break;
        }
    }

}
