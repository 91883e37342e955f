/*
 * A form that creates or edits one contact: a name limited by LengthInputFilter(32) and up to five
 * phone-number rows in a ListView. An intent bundle holding a serialized PhoneContact under
 * "serializable_PHONE_CONTACT" switches it to edit mode, and the boolean "contact_type" sets the
 * title. Typed numbers are read back from the row EditTexts, reduced to digits and stored with
 * ContactService. The activity then finishes with result 2 for an edit or 1 for a new contact,
 * carrying the saved contact under the same key. Leaving with any typed content first asks for
 * confirmation. A deprecated test helper batch-inserts contacts straight into the system contacts
 * provider.
 */
package com.talrovik.fiveonenumber.app.activity;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talrovik.fiveonenumber.xj.R;
import com.talrovik.fiveonenumber.xj.model.PhoneContact;
import com.talrovik.fiveonenumber.xj.service.ContactService;
import com.talrovik.fiveonenumber.xj.ui.ConfirmDialog;
import com.talrovik.fiveonenumber.xj.ui.Toaster;
import com.talrovik.fiveonenumber.xj.util.LengthInputFilter;
import com.talrovik.fiveonenumber.xj.util.PinyinHelper;
import com.talrovik.fiveonenumber.xj.util.StringUtils;
import com.talrovik.view.inject.ViewInject;

import java.util.ArrayList;
import java.util.List;

public class ContactAddOrEditActivity extends BaseActivity {

	/**
	 * The add-number row is hidden when the list reaches exactly this count, and checkCanAdd never
	 * grows the list past it.
	 */
	private static final int MAX_NUMBERS_FOR_ONE = 5;
	@ViewInject(id = R.id.contacts_iv_add_back, click = "onClick")
	private ImageView mivBack;
	@ViewInject(id = R.id.contacts_btn_add_confirm, click = "onClick")
	private Button mbtnConfirm;
	@ViewInject(id = R.id.contacts_et_edit_name)
	private EditText metName;
	@ViewInject(id = R.id.contacts_btn_add_number, click = "onClick")
	private Button mbtnAdd;
	@ViewInject(id = R.id.contacts_tv_name)
	private TextView mtvEditTitle;
	@ViewInject(id = R.id.contacts_ll_edit_add)
	RelativeLayout mrlAddNumberLayout;
	@ViewInject(id = R.id.contacts_lv_edit_numbers)
	private ListView mlvNumbers;
	EditNumbersAdapter mEditNumbersAdapter;
	
	/**
	 * One entry per visible number row; a new contact starts with a single empty entry, which
	 * gives one blank row.
	 */
	List<String> mNumberList = new ArrayList<String>();
	private PhoneContact mPhoneContact;
	boolean mSetFocus;

	boolean mIsEdit;
	/**
	 * Set just before saving so that a second confirm tap returns early; it is never cleared
	 * because the activity finishes.
	 */
	boolean mIsSaving;
	ContactService mContactService;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_contacts_add_new);
		initData();
	}

	private void initData() {
		InputFilter[] filters = { new LengthInputFilter(32) };
		metName.setFilters(filters);

		mContactService = new ContactService(this);

		Bundle bundle = this.getIntent().getExtras();// 获取bundle

		if (bundle != null) {
			// A bundle is taken to mean the contact object is present, since its numbers and name
			// are read right away.
			mPhoneContact = (PhoneContact) bundle.getSerializable("serializable_PHONE_CONTACT");
			mIsEdit = bundle.getBoolean("contact_type");
			mNumberList.addAll(mPhoneContact.getNumbersList());
			String name = mPhoneContact.getDesplayName();
			metName.setText(name);
		} else {
			mIsEdit = false;
			mPhoneContact = new PhoneContact();
			mNumberList.add("");
		}
		updateView();
		mEditNumbersAdapter = new EditNumbersAdapter(this, this, mNumberList,
				R.layout.adapter_contact_edit_item);
		mlvNumbers.setAdapter(mEditNumbersAdapter);
	}

	private void updateView() {
		if (mIsEdit) {
			mtvEditTitle.setText("编辑联系人");
		} else {
			mtvEditTitle.setText("新建联系人");
		}
		updateAddLayoutView();
	}
	
	private void updateAddLayoutView() {
		if (mNumberList.size() == MAX_NUMBERS_FOR_ONE) {
			mrlAddNumberLayout.setVisibility(View.GONE);
		} else {
			mrlAddNumberLayout.setVisibility(View.VISIBLE);
		}
	}
	
	final void handleNumers(){
		int size = mNumberList.size();
		// Typed text lives only in the row EditTexts, so the list is rebuilt from the views. This
		// assumes row i is child i of the ListView.
		mNumberList.clear();
		for(int i = 0; i < size; i++){
			View numberLayout = mlvNumbers.getChildAt(i);
			String number = ((EditText)numberLayout.findViewById(R.id.contacts_et_edit_item_number)).getText().toString();
			// Everything that is not a digit is removed, so "(010) 1234-5678" becomes
			// "01012345678".
			number = number.replaceAll("[\\D]", "");
			mNumberList.add(number);
		}
	}

	private void checkCanAdd() {
		mSetFocus = true;
		
		// Current typing is captured first so that notifyDataSetChanged does not redraw rows with
		// stale text.
		handleNumers();
		// With four entries a fifth blank row is added, and updateAddLayoutView then hides the add
		// row.
		if(mNumberList.size() + 1 <= MAX_NUMBERS_FOR_ONE){
			mNumberList.add("");
			mEditNumbersAdapter.notifyDataSetChanged();
		}
		updateAddLayoutView();
	}
	
	private boolean checkHasName(){
		String name = metName.getText().toString().trim();
		return !StringUtils.isBlank(name);
	}
	
	private boolean checkHasNumber(){
		boolean hasNumber = false;
		// This reads the EditTexts, not mNumberList, so it sees text typed since the last
		// handleNumers call.
		for(int i = 0 ; i < mNumberList.size(); i ++){
			View numberLayout = mlvNumbers.getChildAt(i);
			String number = ((EditText)numberLayout.findViewById(R.id.contacts_et_edit_item_number)).getText().toString();
			if(!StringUtils.isBlank(number)){
				hasNumber = true;
				break;
			}
		}
		return hasNumber;
	}
	
	private boolean checkHasContent(boolean andoperation){
		// true requires both a name and a number, which is the save rule; false accepts either
		// one, which is the discard-warning rule.
		return (andoperation ? checkHasName() && checkHasNumber() : checkHasName() || checkHasNumber());
	}

	private void checkCanConfirm() {

		String name = metName.getText().toString().trim();
		
		if(mIsSaving){
			return;
		}
		
		if(!checkHasName()){
			Toaster.show(this, "联系人不能为空", Toast.LENGTH_LONG);
			return;
		}
		if(!checkHasNumber()){
			Toaster.show(this, "电话号码不能为空", Toast.LENGTH_LONG);
			return;
		}
		// Validation passes here if any row has non-blank text. Rows are then reduced to digits,
		// and rows left blank are dropped from the saved list.
		handleNumers();
		List<String> numberList = new ArrayList<String>();
		for (int i = 0; i < mNumberList.size(); i++) {
			String number = mNumberList.get(i);
			if(!StringUtils.isBlank(number)){
				numberList.add(number);
			}
		}
		// The sort key comes from the pinyin of the trimmed name.
		String key = StringUtils.toSortKey(new PinyinHelper().getPinyin(name));
		mPhoneContact.setNumbersList(numberList);
		mPhoneContact.setDesplayName(name);
		mPhoneContact.setSortKey(key);

		mIsSaving = true;
		// 结果码：编辑为2，新建为1
		int result;
		if (mIsEdit) {
			result = 2;
			// In edit mode the id returned by updateContact replaces the contact's id, so the
			// caller receives the current id.
			int currentId = mContactService.updateContact(mPhoneContact);
			mPhoneContact.setContactId(currentId);
		} else {
			result = 1;
			mContactService.addContact(mPhoneContact);
		}
		Intent contactInfo = new Intent();
		Bundle itemBundle = new Bundle();
		itemBundle.putSerializable("serializable_PHONE_CONTACT",
				mPhoneContact);

		contactInfo.putExtras(itemBundle);
		// The caller can tell an edit (2) from a new contact (1) and reads the contact from the
		// same extra key used for input.
		setResult(result, contactInfo);

		finish();
		Toaster.show(this, "保存成功", Toast.LENGTH_LONG);

	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.contacts_iv_add_back:
			goback();
			break;
		case R.id.contacts_btn_add_confirm:
			checkCanConfirm();
			break;
		case R.id.contacts_btn_add_number:
			checkCanAdd();
			break;
		default:
			break;
		}
	};
	
	private void goback(){
		// Any name or any non-blank number counts as unsaved content and triggers the discard
		// dialog.
		if(checkHasContent(false)){
			new ConfirmDialog(this).build(true, "提示", "你确定要放弃当前编辑吗？", new CloseClickListener(this),
					new NoOpCancelListener(this)).show();
		}else{
			finish();
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The hardware back key goes through the same discard check as the on-screen back
			// button.
			goback();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	
	@Deprecated
	void addContactsForTest(){
		
		// The batch insert runs through a BatchAddTestContactsTask on a new plain thread.
		new Thread(new BatchAddTestContactsTask(this)).start();
		
	}
	
	/**
	 *  测试方法，批量添加联系人
	 * @param list 待插入联系人
	 * @throws OperationApplicationException
	 * @throws RemoteException
	 */
	@Deprecated
	public void BatchAddContact(List<PhoneContact> list)
			throws OperationApplicationException, RemoteException {

		ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();
		for (PhoneContact contact : list) {

			// Each contact adds three operations, so its raw-contact insert sits at its position
			// in the list (the second contact's is at 3). The back references at that index link
			// the name and phone rows to the raw contact's generated id.
			int rawContactInsertIndex = operations.size();
			// A raw contact with null account type and name is created without an account.
			operations.add(ContentProviderOperation
					.newInsert(RawContacts.CONTENT_URI)
					.withValue(RawContacts.ACCOUNT_TYPE, null)
					.withValue(RawContacts.ACCOUNT_NAME, null)
					.withYieldAllowed(true).build());
			operations.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(StructuredName.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE)
					.withValue(StructuredName.DISPLAY_NAME,
							contact.getDesplayName()).withYieldAllowed(true)
					.build());
			// Only the first number of each contact is written; a contact with an empty number
			// list makes get(0) throw.
			operations.add(ContentProviderOperation
					.newInsert(Data.CONTENT_URI)
					.withValueBackReference(Phone.RAW_CONTACT_ID,
							rawContactInsertIndex)
					.withValue(Data.MIMETYPE, Phone.CONTENT_ITEM_TYPE)
					.withValue(Phone.NUMBER, contact.getNumbersList().get(0))
					.withValue(Phone.TYPE, Phone.TYPE_MOBILE)
					.withValue(Phone.LABEL, "")
					.withYieldAllowed(true)// 允许加入await调用
					.build());
		}

		// 真正添加
		if (operations != null) {
			ContentProviderResult[] results;
			// applyBatch runs all operations in one provider call and throws the declared
			// exceptions on failure.
			results = getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, operations);

			// Each result's uri is printed to standard output.
			for (ContentProviderResult result : results) {
				System.out.println("[GlobalVariables->]"
						+ "BatchAddContact " + result.uri.toString());
			}
		}
	}
}
