/*
 * Shows the SMS conversation with a single phone number and sends new messages to it. Intent
 * extras are read once on the first onResume into contactName, contactNumber and msgContent, and
 * may later be replaced by a contact picked through addContact and onActivityResult.
 * queryRecordsMsg marks that number's messages read and starts an asynchronous load through
 * MessageLoader with a callback on this activity. loadData refills the messages list, which the
 * adapter shares, and hasRecords() then switches between the history header and the recipient
 * input. A broadcast receiver registered in onCreate and removed in onDestroy lets other
 * components prompt a refresh.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrovik.view.inject.ViewInject;
import com.talrovik.fiveonenumber.xj.ActivityStack;
import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.adapter.MessageDetailAdapter;
import com.talrovik.fiveonenumber.xj.async.http.LoginTask;
import com.talrovik.fiveonenumber.xj.async.http.VirtualPhoneStatusTask;
import com.talrovik.fiveonenumber.xj.log.LogUtil;
import com.talrovik.fiveonenumber.xj.model.Message;
import com.talrovik.fiveonenumber.xj.service.MessageLoader;
import com.talrovik.fiveonenumber.xj.service.SessionManager;
import com.talrovik.fiveonenumber.xj.service.sms.SmsSender;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.LoginGate;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.fiveonenumber.xj.widget.TelEditText;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDetailActivity extends BaseActivity {

  public static final int REQUEST_CODE_ADD_CONTACT = 0x11;
  public static final int REQUEST_CODE_FORWARE_SELECT_CONTACT = 0x12;

  /**
   * Holds the launching intent's extras only until the first onResume consumes them; it is then
   * cleared and set to null so later resumes keep the current recipient.
   */
  Bundle mBundle;
  String contactName;
  String contactNumber;
  String msgContent;

  @ViewInject(id = R.id.msg_detail_tv_name)
  TextView tvName;
  @ViewInject(id = R.id.msg_detail_tv_count) 
  TextView tvCount;
  @ViewInject(id = R.id.msg_detail_et_contact)
  TelEditText etContact;
  @ViewInject(id = R.id.msg_detail_et_content)
  EditText etContent;

  @ViewInject(id = R.id.msg_detail_btn_back2, click = "back")
  Button btnBack2;
  @ViewInject(id = R.id.msg_detail_btn_back, click = "back")
  Button btnBack;
  @ViewInject(id = R.id.msg_detail_btn_send, click = "sendMessage")
  Button btnSend;
  @ViewInject(id = R.id.msg_detail_btn_call, click = "outgoing")
  Button btnCall;
  @ViewInject(id = R.id.msg_detail_btn_addContact, click = "addContact")
  Button btnAddContact;

  @ViewInject(id = R.id.msg_detail_ll_record)
  LinearLayout recordLayout;
  @ViewInject(id = R.id.msg_detail_ll_contact)
  LinearLayout contactLayout;

  @ViewInject(id = R.id.msg_detail_lv)
  ListView lvMessageView;

  MessageDetailAdapter adapter;
  MessageLoader service;
  /**
   * The same list instance is handed to the adapter in onCreate, so it is refilled in place rather
   * than replaced; assigning a new list would leave the adapter showing stale rows.
   */
  List<Message> messages = new ArrayList<Message>();

  /**
   * True when the conversation has at least one stored message; it decides which of recordLayout
   * and contactLayout is visible.
   */
  boolean hasRecords;
  boolean isActive;

  BroadcastReceiver mMsgUpdateReceiver = new MessageUpdateReceiver(this);

  /**
   * The first call sets the flag and refreshes the header before reloading; later calls only
   * reload, and loadData then sets the flag from the real result.
   */
  void updateView() {
    if (!hasRecords) {
      hasRecords = true;
      hasRecords();
    }
    queryRecordsMsg(contactNumber, true);
  }

  /**
   * Refreshes the header from the current fields: a blank name is first looked up from the number,
   * the title shows the name or else the formatted number, and the call button's tag always holds
   * the raw number.
   */
  void hasRecords() {
    //记录联系人姓名
    if (StringUtils.isBlank(contactName)) {
      contactName = SessionManager.findContactName(this, contactNumber);
    }

    if (StringUtils.isBlank(contactName)) {
      //没有查找到联系人的姓名
      tvName.setText(StringUtils.formatPhoneNumber(contactNumber));
      btnCall.setTag(contactNumber);//记录电话号码
    } else {//查询到用户名
      tvName.setText(contactName);
      btnCall.setTag(contactNumber);//记录电话号码
    }

    if (hasRecords) {//如果本地存在短信记录，则允许操作该短信最近的联系人
      recordLayout.setVisibility(View.VISIBLE);//显示记录信息
      contactLayout.setVisibility(View.GONE);//隐藏输入信息
    } else {
      recordLayout.setVisibility(View.GONE);//隐藏
      contactLayout.setVisibility(View.VISIBLE);//显示
    }

    if (!StringUtils.isBlank(contactName)) {
      etContact.setText(contactName);
    } else {
      etContact.setText(contactNumber);
    }
  }

  /**
   * A non-empty list is sorted with MessageDateComparator, copied into the shared list and
   * scrolled to its last row; null or empty clears the list. In both cases the header and layouts
   * are recomputed afterwards.
   */
  void loadData(List<Message> list) {
    if (list != null && list.size() > 0) {
      hasRecords = true;
      Collections.sort(list, new MessageDateComparator(this));
      messages.clear();
      messages.addAll(list);
      adapter.notifyDataSetChanged();
      lvMessageView.setSelection(adapter.getCount());//滚动到最底部
    } else {
      hasRecords = false;
      messages.clear();
      adapter.notifyDataSetChanged();
    }

    hasRecords();
  }

  /**
   * Does nothing for a blank address, so a new message with no recipient yet triggers no load.
   */
  void queryRecordsMsg(String address, boolean hasRead) {
    if (!StringUtils.isBlank(address)) {
      Log.e("updateReadStateByNumber", "updateReadStateByNumber");
      service.updateReadStateByNumber(address);
      Log.e("queryAllRecordsByThread_id", "queryAllRecordsByThread_id");
      service.loadMessages(hasRead, address, new MessageListCallback(this));//读取联系人的所有信息
    }
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    boolean handled = true;
    switch (keyCode) {
    case KeyEvent.KEYCODE_BACK:
      back(null);
      break;
    // When the recipient field is focused and shows a contact name, one delete clears the whole
    // recipient rather than a single character. This case always returns true and does not pass
    // the key to super.
    case KeyEvent.KEYCODE_DEL://删除按钮
      if (etContact.isFocused() && !StringUtils.isBlank(contactName)) {
        //需要重置值，清空联系人信息
        this.contactNumber = null;
        this.contactName = null;
        etContact.setText("");
      }
      break;
    default:
      handled = super.onKeyDown(keyCode, event);
      break;
    }
    return handled;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Registered before the views exist and unregistered in onDestroy; the receiver holds this
    // activity.
    registerReceiver(mMsgUpdateReceiver, new IntentFilter("upate_msg_data"));
    service = new MessageLoader(this);
    setContentView(R.layout.view_message_detail);
    Intent intent = getIntent();
    if (intent != null) {
      mBundle = intent.getExtras();
    }

    etContent.addTextChangedListener(new ContentCounterWatcher(this));

    adapter = new MessageDetailAdapter(this, messages, new MessageContentRedirect(this));
    lvMessageView.setAdapter(adapter);

    etContact.addTextChangedListener(new ContactNumberWatcher(this));
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(mMsgUpdateReceiver);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A null Intent means the picker returned nothing, so there is no URI to query.
    if (data == null) {
      return;
    }
    String newContactNumber = null;
    String newContactName = null;
    // 读取联系人
    Uri contactData = data.getData();
    Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
    if (cursor != null && cursor.moveToFirst()) {
      // getColumnIndexOrThrow throws IllegalArgumentException if the picked row lacks the number
      // or display-name column; only the first row is read.
      newContactNumber = cursor.getString(cursor.getColumnIndexOrThrow(Phone.NUMBER));
      // 尝试获取系统联系人姓名 start
      newContactName = cursor.getString(cursor.getColumnIndexOrThrow(Contacts.DISPLAY_NAME));
      // 尝试获取系统联系人姓名 end
    }
    if (cursor != null) {
      cursor.close();
    }
    // Both request codes store the picked contact in the same way; the next onResume then shows
    // and loads it.
    switch (requestCode) {
    case REQUEST_CODE_ADD_CONTACT:
      contactNumber = newContactNumber;
      contactName = newContactName;
      break;
    case REQUEST_CODE_FORWARE_SELECT_CONTACT:// 转发短信-选择联系人
      LogUtil.debug(getClass(), "REQUEST_CODE_FORWARE_SELECT_CONTACT");
      contactNumber = newContactNumber;
      contactName = newContactName;
      break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    LogUtil.debug(getClass(), "=======================onResume");

    if (isActive) {
      autoLogin();
    }

    if (mBundle != null) {
      contactName = mBundle.getString("contactName");
      contactNumber = mBundle.getString("contactNumber");
      msgContent = mBundle.getString("msgContent");
      // Clearing and nulling the bundle makes the extras apply once; otherwise every resume would
      // reset the recipient and the prefilled text.
      mBundle.clear();
      mBundle = null;

      if (!StringUtils.isBlank(contactNumber)) {
        contactNumber = StringUtils.normalizePhoneNumber(contactNumber);
      }
    }

    // With no number the layouts are reset to the recipient input; with a number the field shows
    // it formatted.
    if (StringUtils.isBlank(contactNumber)) {//电话号码为空
      hasRecords = false;
      hasRecords();//重置
    } else {
      etContact.setText(StringUtils.formatPhoneNumber(contactNumber));
    }

    // Focus goes to the recipient field only for a brand-new message; when a recipient is already
    // known it goes to the content field.
    if (StringUtils.isBlank(contactName) && StringUtils.isBlank(contactNumber)) {//不是回复该短信
      etContact.requestFocus();
    } else {
      etContent.requestFocus();
    }

    queryRecordsMsg(contactNumber, true);

    // Prefilled content is how a forwarded message arrives; it is filled in once, so a later
    // resume keeps the user's edits. Blank content leaves the field as it is.
    if (!StringUtils.isBlank(msgContent)) {//转发短信
      etContent.setText(msgContent);
      msgContent = null;
    }
  }

  /**
   * Without a stored user key the session data is cleared; with a key a LoginTask is posted
   * carrying the user number and the key.
   */
  private void autoLogin() {
    String userKey = SessionManager.getUserKey();
    if (StringUtils.isBlank(userKey)) {// 尚未登陆
      SessionManager.clearUserData();
    } else {
      Map<String, Object> map = new HashMap<String, Object>();
      map.put("userNo", SessionManager.getUserNumber());
      new LoginTask(new UserSaveCallback(this), this).postExecute(map, userKey);
    }
  }

  /**
   * 填写的信息，尝试需要验证
   */
  void enterValidatePage() {
    // All activities tracked by ActivityStack are finished first, so the registration screen
    // starts without the earlier screens behind it.
    ActivityStack.getInstance().finishAll();
    startActivity(new Intent(this, RegisterNameActivity.class));
  }

  @Deprecated
  void getVirtualState() {
    String userNo = SessionManager.getUserNumber();
    String virtualPhone = SessionManager.getVirtualPhoneNumber();
    String userKey = SessionManager.getUserKey();
    Map<String, Object> map = new HashMap<String, Object>();
    map.put("userNo", userNo);
    map.put("virtualPhone", virtualPhone);
    new VirtualPhoneStatusTask(new VirtualPhoneCallback2(this), this).postExecute(map, userKey);
  }

  public void outgoing(View view) {
    // LoginGate checks access for the current number before MessageDetailListener acts on it.
    new LoginGate(this).checkAccessWith(contactNumber, new MessageDetailListener(this));
  }

  void sendMessage(View view) {
    // With no history and no number, the recipient comes from the contact field's tag with every
    // non-digit removed, e.g. a tag "12-345 678" gives "12345678"; a null tag becomes "null" and
    // so yields "".
    if (!hasRecords && StringUtils.isBlank(contactNumber)) {
      contactNumber = String.valueOf(etContact.getTag()).replaceAll("[\\D]", "");
    }
    contactNumber = StringUtils.normalizePhoneNumber(contactNumber);
    String content = etContent.getText().toString();

    // A non-blank number shorter than six characters is rejected, and the content must have at
    // least one character; otherwise the message goes out through SmsSender with the session's
    // virtual phone.
    if (!StringUtils.isBlank(contactNumber) && contactNumber.length() < 6) {
      Toaster.show(this, "请输入正确的号码！", 1);
    } else if (content.length() < 1) {
      Toaster.show(this, "请输入短信内容！", 1);
    } else {
      SmsSender sender = new SmsSender(this, new SendMessageCallback2(this));
      sender.sendMsg(contactNumber, content, SessionManager.getVirtualPhone(this));

      InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      // Uses the clicked view's window token, so this path needs the non-null view that a button
      // click supplies.
      imm.hideSoftInputFromWindow(view.getWindowToken(), 0);// 隐藏键盘
    }
  }

  public void back(View view) {
    // Unsent text asks for confirmation through ConfirmDialog; an empty field closes the screen at
    // once. onKeyDown calls this with a null view, which the method does not use.
    if (etContent.getText().toString().length() > 0) {
      new ConfirmDialog(this).build(false, null, "您确定要放弃短信发送吗？", new MessageDetailCloseListener(this),
          new MessageDetailEmptyListener(this)).show();
    } else {
      if (mBundle != null) {
        mBundle.clear();
      }
      finish();
    }
  }

  public void addContact(View view) {
    // Picks from the phone-number directory, so the returned URI points to a row with Phone.NUMBER
    // and the display name that onActivityResult reads.
    Intent addContact = new Intent(Intent.ACTION_PICK);
    addContact.setType("vnd.android.cursor.dir/phone_v2");
    startActivityForResult(addContact, REQUEST_CODE_ADD_CONTACT);
  }

}
